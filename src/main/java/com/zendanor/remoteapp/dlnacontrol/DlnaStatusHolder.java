/*
 * Keeps process-wide static state for the DLNA screens. The ContentPlayerControl, the
 * ControlMediaServer and the queue view are each held through a WeakReference, so the holder does
 * not keep them alive. It also stores the zone status, the function-name map, the search text and
 * the last object id. Many queries forward to the ControlMediaServer and fall back to false, an
 * empty string or no action once it has been collected. setDlnaControl and setContentPlayerControl
 * must have been called before any getter that dereferences those references directly.
 */
package com.zendanor.remoteapp.dlnacontrol;

import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueView;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class DlnaStatusHolder {

    /**
     * Read through get(), which returns null once the control has been garbage collected.
     */
    private static WeakReference<ContentPlayerControl> mContentPlayerControl;
    private static WeakReference<ControlMediaServer> mDlnaControl;
    private static WeakReference<DlnaQueueView> mQueueView;

    private static ZoneStatus mZoneStatus;
    private static LinkedHashMap<String, String> mFunctionNames;

    private static String mSearchText;
    private static String mLastObjectId;

    private static boolean sNeedStopMusicServer = true;

    private DlnaStatusHolder() {}

    public static void setContentPlayerControl(ContentPlayerControl contentPlayerControl) {
        mContentPlayerControl = new WeakReference<ContentPlayerControl>(contentPlayerControl);
    }

    /**
     * Stores the zone and rebuilds the function-name map from its default and renamed names.
     */
    public static void setZoneStatus(ZoneStatus zone) {
        mZoneStatus = zone;
        setFunctions(zone.getDefaultNames(), zone.getRenamedFunctions());
    }

    /**
     * Pairs the arrays by index into a new map that replaces the old one. For example,
     * defaultNames {A, B} with renamedFunctions {X, Y} maps A to X and B to Y. renamedFunctions
     * must be at least as long as defaultNames, and a repeated default name keeps the last renamed
     * value.
     */
    public static void setFunctions( String[] defaultNames, String[] renamedFunctions ) {
        mFunctionNames = new LinkedHashMap<String, String>();

        for ( int i = 0; i<defaultNames.length; i++ ) {
            mFunctionNames.put(defaultNames[i], renamedFunctions[i]);
        }
    }

    public static void setDlnaControl(ControlMediaServer dlnaControl) {
        mDlnaControl = new WeakReference<ControlMediaServer>(dlnaControl);
    }

    public static void setSearchText(String searchText) {
        mSearchText = searchText;
    }

    public static void setLastObjectId(String objectId) {
        mLastObjectId = objectId;
    }

    /**
     * Throws if setContentPlayerControl was never called. Returns null once the referenced control
     * has been collected.
     */
    public static ContentPlayerControl getContentPlayerControl() {
        return mContentPlayerControl.get();
    }

    public static ShortcutInfo getShortcutInfo() {
        return HomeStatusHolder.getShortcutInfo();
    }

    public static ZoneStatus getZoneStatus() {
        return mZoneStatus;
    }

    public static LinkedHashMap<String, String> getFunctions() {
        return mFunctionNames;
    }

    /**
     * Returns null for a name not in the map. The map exists only after setFunctions or
     * setZoneStatus has run.
     */
    public static String getRenamedFunction(String function) {
        return mFunctionNames.get(function);
    }

    public static ControlMediaServer getDlnaControl() {
        return mDlnaControl.get();
    }

    public static String getSearchText() {
        return mSearchText;
    }

    public static String getLastObjectId() {
        return mLastObjectId;
    }

    /**
     * Returns an empty string rather than null when there is no control or no selected server.
     */
    public static String getServerUdn() {
        String udn = "";

        ContentPlayerControl control = getContentPlayerControl();
        if (control != null) {
            ServerInfo serverInfo = control.getServer();
            if (serverInfo != null) {
                udn = serverInfo.getUdn();
            }
        }

        return udn;
    }

    public static boolean isLocalMusic() {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            return dlna.isLocalMusic();
        } else {
            return false;
        }
    }

    /**
     * Gives an empty string rather than null when the ControlMediaServer has been collected.
     */
    public static String getRootObjectId() {
        ControlMediaServer dlna = getDlnaControl();
        if (dlna == null) {
            return "";
        }

        return dlna.getRootObjectId();
    }

    public static void setQueueView(DlnaQueueView view) {
        mQueueView = new WeakReference<DlnaQueueView>(view);
    }

    /**
     * Does nothing until a queue view is registered, or once it has been collected. Unlike the
     * other accessors, it also checks the reference itself for null.
     */
    public static void updateQueue() {
        if (mQueueView == null) {
            return;
        }

        DlnaQueueView view = mQueueView.get();
        if (view == null) {
            return;
        }

        view.updateQueueList();
    }

    public static void closeQueueView() {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            dlna.closeQueueFrame();
        }
    }

    public static boolean isQueueShown() {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            return dlna.isShownQueueFrame();
        } else {
            return false;
        }
    }

    public static void refreshCurrentContentList() {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            dlna.refreshCurrentContentList();
        }
    }

    public static boolean isStopGetContentForAddedQueue() {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            return dlna.isStopGetContentForAddedQueue();
        } else {
            return false;
        }
    }

	/**
	 * Returns false when the ControlMediaServer is gone. The value is kept in that object, not in
	 * a field here.
	 */
	public static boolean isNeedStopMusicServer() {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            return dlna.isNeedStopMusicServer();
        } else {
            return false;
        }
	}
	
	public static void setNeedStopMusicServer(boolean needStopMusicServer) {
        ControlMediaServer dlna = mDlnaControl.get();
        if (dlna != null) {
            dlna.setNeedStopMusicServer(needStopMusicServer);
        }
	}
}
