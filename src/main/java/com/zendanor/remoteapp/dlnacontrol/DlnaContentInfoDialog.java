/*
 * Info dialog for one browsed item. Each setter and onCreate call refresh(), so the base dialog
 * redraws from the getters below. Title and total time come from the described item. Adding to a
 * playlist is offered only for music items that are not containers, and adding to favorites is
 * never offered. The playing item is stored, but no getter here reads it.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.views.ContentInfoDialogBase;

public class DlnaContentInfoDialog extends ContentInfoDialogBase {
    private ContentInfo mContentInfo = null;
    private ContentInfo mPlayingContentInfo = null;

    public DlnaContentInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    /****************************************************************
     * Protected Methods                                            *
     * *************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Refreshing after base creation lets values set before the dialog was shown appear at
        // once.
        refresh();
    }

    /****************************************************************
     * Public Methods                                               *
     * *************************************************************/
    public void setContentInfo( ContentInfo contentInfo ) {
        mContentInfo = contentInfo;

        refresh();
    }

    public void setPlayingContentInfo( ContentInfo contentInfo ) {
        mPlayingContentInfo = contentInfo;

        refresh();
    }

    /****************************************************************
     * Overridden Methods                                           *
     * *************************************************************/
    @Override
    protected String getContentText() {
        String content = "";
        // With no item, the content text is an empty string rather than null.
        if ( mContentInfo != null ) {
            content += mContentInfo.getTitle();
        }
        return content;
    }

    @Override
    protected String getContentTimeText() {
        String timeText = null;
        // The time text stays null for a missing item or a non-positive total time; for example,
        // getTotalTime() of 0 gives null.
        if ( mContentInfo != null &&
             mContentInfo.getTotalTime() > 0 ) {
            timeText = mContentInfo.getTotalTimeString();
        }
        return timeText;
    }

    @Override
    protected boolean isEnableAddFavorite() {
        boolean ret = false;
        ret = false;
        LogUtil.d("isEnableAddFavorite ret:"+ret);
        return ret;
    }

    @Override
    protected boolean isEnableAddPlaylist() {
        boolean ret = false;
        // All three must hold: an item is set, it is not a container, and its type is TYPE_MUSIC.
        if ( mContentInfo != null && !mContentInfo.isContainer() && mContentInfo.getType() == ContentInfo.TYPE_MUSIC ) {
            ret = true;
        }
        LogUtil.d("isEnableAddPlaylist ret:"+ret);
        return ret;
    }

    @Override
    protected Object getContentInfo() {
        // Returns the described item, not the playing one.
        return mContentInfo;
    }
}
