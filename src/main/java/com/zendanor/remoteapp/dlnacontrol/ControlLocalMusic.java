/*
 * Shows the device's own music through the media-server browsing control. It switches the player
 * control to the local server and prefixes the root object id with the local-content prefix. It
 * reports itself as local music and treats every back press as handled.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;

public class ControlLocalMusic extends ControlMediaServer{
    /* ============================================================
     * Constructor
     * ============================================================ */
    public ControlLocalMusic(Context context) {
        super(context);
    }

    public ControlLocalMusic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlLocalMusic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void changeToInitScreen() {
        // Without a player control there is no server to switch, so the init screen is left as it
        // is.
        if ( mContentPlayerControl == null ) {
            return;
        }

        // Stores ObjectID to be a current root id
        DlnaStatusHolder.setLastObjectId( getRootObjectId() );

        // Sets the server to local.
        mContentPlayerControl.setServerToLocal();
        ServerInfo server = mContentPlayerControl.getServer();
        // The subtitle is refreshed only when the local server is known; otherwise the old
        // subtitle stays.
        if ( server != null ) {
            refreshSubTitle( server.getFriendlyName() );
        }

        // Displays the content list.
        changeScreen(ScreenMode.CONTENT_LIST, false);
    }

    @Override
    public boolean doBackAction() {
        boolean ret = super.doBackAction();
        // Even when the base class does not consume back, this control reports it handled, so back
        // never leaves through this screen.
        if (!ret) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void returnToTopScreen() {
        doReturnToTop();
    }

    /* ============================================================
     * Get information
     * ============================================================ */
    @Override
    public String getRootObjectId() {
        String objectId = super.getRootObjectId();
        String prefix = LocalContentDirectory.getObjectIdPrefix( getContext() );
        // The prefix goes in front of the base id: with base id "0" and prefix P, the result is P
        // followed by "0".
        objectId = prefix + objectId;
        return objectId;
    }

    @Override
    public boolean isLocalMusic() {
        return true;
    }
}
