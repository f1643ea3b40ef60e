package com.zendanor.remoteapp.service;

import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DlnaManagerService extends Service {

    /*******************************/
    /***** Variable declaration *****/
    /*******************************/

    private DlnaManagerCommon mDlnaManagerCommon = null;

    /** Handler */
    private EventHandler mEventHandler = null;
    private TimerHandler mTimerHandler = null;

    /** Looper **/
    private Looper mServiceLooper;

    /** RendererInfo */
    private RendererInfo mRendererInfo = null;

    /** Flag for connecting the renderer. */
    private volatile boolean mIsConnectingRenderer = false;

    /** Bonjour */
    private static BonjourSearch searchAirplay = null;
    private static BonjourSearch searchSpotify = null;

    /** List of found Renderers. */
    private List<RendererInfo> mRendererInfos = null;

    /***********************/
    /***** Binding class *****/
    /***********************/

    public class DlnaManagerBinder extends Binder {

        public DlnaManagerService getService() {
            LogUtil.IN();
            return DlnaManagerService.this;
        }
    }

    /*******************/
    /***** Handler *****/
    /*******************/

    /**
     * Message what: 0 = renderer connected, 1 = connection timeout,
     * 2 = renderer notify, 3 = pause, 4 = resume.
     */
    private class EventHandler extends Handler {

        EventHandler() {
            // mServiceLooper must already be set when this handler is created, because the handler
            // is bound to that looper for its whole life.
            super(mServiceLooper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // Connected.
                LogUtil.d("sendRendererNotify, true");
                mDlnaManagerCommon.onRendererNotify(true);

            } else if (msg.what == 1) {
                // This only acts if no reconnect happened during the 10-second wait. A reconnect
                // removes this message and sets mIsConnectingRenderer again.
                if (mIsConnectingRenderer) {
                    mIsConnectingRenderer = false;
                    LogUtil.d("sendRendererNotify, false");
                    // Removes the Renderer if timeout.
                    RendererInfo rendererInfo = getRenderer();
                    if (rendererInfo != null) {
                        // The device is removed from the native layer before the selection is
                        // cleared, while its UDN is still reachable through getRenderer().
                        JNI_removeDevice(rendererInfo.getUdn());
                    }

                    setRenderer(null);

                    // Connection failed.
                    mDlnaManagerCommon.onRendererNotify(false);
                }
            } else if (msg.what == 2) {
                RendererNotify notify = (RendererNotify) msg.obj;
                onRendererNotifyImpl(notify.udn, notify.connection);
            } else if(msg.what == 3) {
                pauseImpr();
            } else if(msg.what == 4) {
                resumeImpr();
            }
        }
    }

    /**
     * Message what: 1 = connection timeout, 2 = standby timeout.
     */
    private class TimerHandler extends Handler {
        TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // While the hide-sources screen is showing, the timeout is dropped. The flag stays
            // true, the renderer is kept, and no timeout is reported.
            if (msg.what == 1) {
                if(HomeStatusHolder.getHideSourcesScreenIsShowing()) {
                    LogUtil.d("CONNECTION_TIMEOUT_NOTIFY HIDE SHOURCES SCREEN IS SHOWING !!!!!");
                    return;
                }
                LogUtil.w("Connection Timeout !");
                Connection connection = (Connection)msg.obj;
                // Clearing the flag lets whoever holds this Connection see that the timeout
                // already fired.
                connection.flag = false;

                String udn = null;
                // The UDN is read under mRendererLock, so the renderer cannot be swapped between
                // marking it expired and reading its UDN.
                synchronized (AbsManagerImpl.mRendererLock) {
                    if (mRendererInfo != null) {
                        mRendererInfo.setExpired(true);
                        udn = mRendererInfo.getUdn();
                    }
                }

                if (udn != null) {
                    setExpireRendererInfos(udn, true);
                }
                setRenderer(null);

                // A connection timeout also drops the renderer from the list and from the native
                // layer. A standby timeout only marks it expired and deselects it.
                synchronized (mRendererInfosLock) {
                    Iterator<RendererInfo> it = mRendererInfos.iterator();
                    while (it.hasNext()) {
                        RendererInfo info = it.next();
                        if (info != null) {
                            String curUdn = info.getUdn();
                            // When udn is null nothing matches, so the list is left unchanged.
                            if ((curUdn != null) && curUdn.equalsIgnoreCase(udn)) {
                                it.remove();
                                LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is removed.");
                            }
                        }
                    }
                }

                if (udn != null) {
                    JNI_removeDevice(udn);
                }
                mDlnaManagerCommon.onConnectionTimeout(msg.what);

            } else if (msg.what == 2) {
                LogUtil.w("Standby Timeout !");
                Connection connection = (Connection)msg.obj;
                connection.flag = false;

                String udn = null;
                synchronized (AbsManagerImpl.mRendererLock) {
                    if (mRendererInfo != null) {
                        mRendererInfo.setExpired(true);
                        udn = mRendererInfo.getUdn();
                    }
                }

                if (udn != null) {
                    setExpireRendererInfos(udn, true);
                }
                setRenderer(null);
                mDlnaManagerCommon.onConnectionTimeout(msg.what);
            }
        }
    }

    /*****************/
    /***** Public methods *****/
    /*****************/

    void startGeneralStateMonitoring() {
    }

    void endGeneralStateMonitoring() {
    }

    void stopGetContentList() {
        mAbsContentPlayerManagerImpl.stopGetContentList();
    }

    /**
     * Passes the search arguments through unchanged to the content player manager.
     */
    void startSearchContents(String TargetObjectId, String SearchObjectId, String SearchCriteria, int[] ranges) {		mAbsContentPlayerManagerImpl.startSearchContentList(TargetObjectId, SearchObjectId, SearchCriteria, ranges);
    }

    void stopSearchContentList() {
        mAbsContentPlayerManagerImpl.stopSearchContentList();
    }

    /**
     * Returns 0 when no content player manager exists.
     */
    int getDMCAutoPlayMode() {
        if (mAbsContentPlayerManagerImpl != null) {
            return mAbsContentPlayerManagerImpl.getAutoPlayMode();
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl == null !" ) ;
            return 0;
        }
    }

    /**
     * Returns false when no content player manager exists.
     */
    public boolean isDMCPlaying(boolean isBonjour) {
        boolean isDMCPlaying = false;
        if (mAbsContentPlayerManagerImpl != null) {
            isDMCPlaying = mAbsContentPlayerManagerImpl.isDMCPlaying(isBonjour);
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl is null");
        }
        return isDMCPlaying;
    }
    public boolean isDMCPlaying(boolean isBonjour, boolean isCheckPrePosition) {
        boolean isDMCPlaying = false;
        if (mAbsContentPlayerManagerImpl != null) {
            isDMCPlaying = mAbsContentPlayerManagerImpl.isDMCPlaying(isBonjour, isCheckPrePosition);
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl is null");
        }
        return isDMCPlaying;
    }

    /**
     * Stop services for the music server
     * @param nsQFlag ,<BR>
     * false: only sends the stop commands.<BR>
     * true: also stops the playback and waits up to 10 seconds for the renderer to be alive again.<BR>
     */
    public void stopForMusicServer(boolean nsQFlag, boolean checkContentProvider) {
        LogUtil.d("stopForMusicServer : " + nsQFlag);
        // Renderers with a model type of 0 or less get no stop commands.
        if (getRenderer().getModelType() <= 0) {
            return;
        }
        String code[] = new String[] { "NS9J", "NS9M" };

        // Each command is followed by a 250 ms pause, so this step alone blocks the calling thread
        // for about 500 ms.
        for (int i=0; i<code.length; i++) {
            netUsbsendDirectCommand(code[i]);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With nsQFlag set, the call can block for about 10.75 s in total: 500 ms of commands, 250
        // ms after the stop, and up to ten 1-second waits.
        if (nsQFlag) {
            // When checkContentProvider is set and a content player manager exists, external
            // control replaces the stop-and-left sequence.
            if (checkContentProvider && mAbsContentPlayerManagerImpl != null) {
                mAbsContentPlayerManagerImpl.setExternalContol();
            } else {
                for (int i=0; i<1; i++) {
                    netUsbStop(false);
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                netUsbLeft();
            }
            LogUtil.d("stopForMusicServer After Interval Start");
            for (int j=0; j<10; j++) {
                try {
                    LogUtil.d("stopForMusicServer After Interval Thread sleep : " + j);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The wait ends early on the first 1-second check that finds the renderer alive
                // again.
                if (mRendererInfo != null && mRendererInfo.isAlive()) {
                    LogUtil.d("stopForMusicServer After Interval End : get Alive");
                    break;
                }
                // Reaching this line means all ten checks passed without the renderer coming back
                // alive.
                if (j==9) LogUtil.d("stopForMusicServer After Interval End : Time Out");
            }
        }
    }

    /**
     * Returns null when no content player manager exists.
     */
    public ParamStatus getExternalControl(boolean isBonjour) {
        ParamStatus externalControl = null;
        if (mAbsContentPlayerManagerImpl != null) {
            externalControl = mAbsContentPlayerManagerImpl.getExternalControl(isBonjour);
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl is null");
        }
        return externalControl;
    }

    /**
     * Gets the available system favorite number.
     *
     * @return system favorite number.
     */
    String getAvailableSystemFavoriteNo() {
        return mAbsHomeImpl.getAvailableSystemFavoriteNo();
    }

    /**
     * Sets the DMS.
     *
     * @param serverInfo
     */
    void setServer(ServerInfo serverInfo) {
        mAbsContentPlayerManagerImpl.setServer(serverInfo);
    }


    void setServer(String udn) {
        mAbsContentPlayerManagerImpl.setServer(udn);
    }

    public boolean checkContent(String contentId) {
        return mAbsContentPlayerManagerImpl.checkContent(contentId);
    }

    /**
     * Sets the content.<br>
     *
     * @param contentId : Contents ID.
     */
    void setContent(String contentId) {
        mAbsContentPlayerManagerImpl.setContent(contentId);
    }

    public LinkedHashMap<Integer , ContentInfo> getQueueList(boolean isAllGet) {
        return mAbsContentPlayerManagerImpl.getQueueList(isAllGet);
    }

    public List<ContentInfo> getQueue(boolean last) {
        return mAbsContentPlayerManagerImpl.getQueueContentInfoList(last);
    }

    public int getPlayingQueueContentId() {
        return mAbsContentPlayerManagerImpl.getPlayingQueueContentId();
    }

    public ContentInfo getPlayingQueueContentInfo() {
        return mAbsContentPlayerManagerImpl.getPlayingQueueContentInfo();
    }

    public int getQueueAddableContentCount(boolean isBonjour, ContentPlayerQueueManager.QueueMode type) {
        return mAbsContentPlayerManagerImpl.getQueueAddableContentCount(isBonjour, type);
    }

    public void addContentToQueue(boolean first, List<ContentInfo> contentInfo, ContentPlayerQueueManager.QueueMode type) {
        mAbsContentPlayerManagerImpl.addContentToQueue(first, contentInfo, type);
    }
    public void addContentToQueue(boolean first, List<ContentInfo> contentInfo, int contentId) {
        mAbsContentPlayerManagerImpl.addContentToQueue(first, contentInfo, contentId);
    }

    public void updateQueueThumbnail(boolean isBonjour, String contentId, byte[] thumb) {
        mAbsContentPlayerManagerImpl.updateQueueThumbnail(isBonjour, contentId, thumb);
    }

    public void clearQueue(boolean isBonjour) {
        mAbsContentPlayerManagerImpl.clearQueue(isBonjour);
    }

    public void deleteQueue(boolean isBonjour, List<Integer> queueIds) {
        mAbsContentPlayerManagerImpl.deleteQueue(isBonjour, queueIds);
    }

    public void replaceQueueContentOrder(boolean isBonjour, List<Integer> nowOrder, int newOrder) {
        mAbsContentPlayerManagerImpl.replaceQueueContentOrder(isBonjour, nowOrder, newOrder);
    }

    public void setAddQueueMode(boolean isBonjour, ContentPlayerQueueManager.QueueMode addQueueMode) {
        mAbsContentPlayerManagerImpl.setAddQueueMode(isBonjour, addQueueMode);
    }

    public ContentPlayerQueueManager.QueueMode getAddQueueMode(boolean isBonjour) {
        return mAbsContentPlayerManagerImpl.getQueueMode(isBonjour);
    }

    public void startPlayQueue(boolean isBonjour, int queue_id){
        mAbsContentPlayerManagerImpl.startPlayQueue(isBonjour, queue_id);
    }

    /*******************************/
    /***** Method for Content Player *****/
    /*******************************/

    void contentPlayerPlay () {
        mAbsContentPlayerManagerImpl.play();
    }

    void contentPlayerPause () {
        mAbsContentPlayerManagerImpl.pause();
    }

    void contentPlayerStop () {
        mAbsContentPlayerManagerImpl.stop();
    }

    void contentPlayerSkip (int direction) {
        mAbsContentPlayerManagerImpl.skip(direction);
    }

    void contentPlayerSeek (int seekBarPosition) {
        mAbsContentPlayerManagerImpl.seek(seekBarPosition);
    }

    void contentPlayerSetVolume (float volume) {
        mAbsContentPlayerManagerImpl.setVolume(volume);
    }

    void contentPlayerSetMute (boolean muteStatus) {
        mAbsContentPlayerManagerImpl.setMute(muteStatus);
    }

    public void contentPlayerSetRepeatMode (boolean isBonjour, int repeatMode) {
        mAbsContentPlayerManagerImpl.setRepeatMode(isBonjour, repeatMode);
    }

    public int getRepeatMode(boolean isBonjour) {
        return mAbsContentPlayerManagerImpl.getRepeatMode(isBonjour);
    }
    public int getShuffleMode(boolean isBonjour) {
        return mAbsContentPlayerManagerImpl.getShuffleMode(isBonjour);
    }

    void contentPlayerStartShufflePlay (boolean isBonjour) {
        mAbsContentPlayerManagerImpl.startShufflePlay(isBonjour);
    }

    void contentPlayerStartShuffle (boolean isBonjour) {
        mAbsContentPlayerManagerImpl.startShuffle(isBonjour);
    }

    void contentPlayerStopShuffle (boolean isBonjour) {
        mAbsContentPlayerManagerImpl.stopShuffle(isBonjour);
    }

    void contentPlayerSetPlaylist (boolean isBonjour, int playlistNo) {
        mAbsContentPlayerManagerImpl.setPlaylist(isBonjour, playlistNo);
    }

    int contentPlayerFavorites () {
        return mAbsContentPlayerManagerImpl.favorites();
    }

    void reloadDmsList() {
        mAbsContentPlayerManagerImpl.reloadDmsList();
    }

    void setServerToLocal () {
        mAbsContentPlayerManagerImpl.setServerToLocal();
    }

    boolean isContentPlayerPlayingLocalServer () {
        return mAbsContentPlayerManagerImpl.isPlayingLocalServer();
    }

    void activateLocalContent (String udn) {
        mAbsContentPlayerManagerImpl.activateLocalContent(udn);
    }
    public void initServerContent(boolean isUpdateLibrary) {
        mAbsContentPlayerManagerImpl.initServerContent(isUpdateLibrary);
    }

    /**
     * Sets the dSystem Favorite.
     *
     * @param number
     */
    int setAddToSystemFavorite(String number) {
        return mAbsHomeImpl.setAddToSystemFavorite(number);
    }

    int setDeleteSystemFavorite(String number) {
        return mAbsHomeImpl.setDeleteSystemFavorite(number);
    }

    /**
     * Determines whether AV receiver or not. <br>
     *
     * @return true AVreceiver
     * @return false
     */
    boolean isAVReciver () {
        return mDlnaManagerCommon.getRenderer().isTypeAvReceiver();
    }

    /**
     * Commands are dropped without notice when no direct command manager exists.
     */
    void sendDirectCommand(String cmd) {
        if (mAbsDirectCommandManagerImpl != null) {
            mAbsDirectCommandManagerImpl.sendDirectCommand(cmd);
        }
    }

    /************************************************************/
    /******************** Renderer Notify ***********************/
    /************************************************************/

    void onRendererNotifyImpl(String udn, boolean connection) {
        LogUtil.d("udn=" + udn + " connection=" + connection);
        // Lock order here is mRendererLock first, then mRendererInfosLock. Any other path that
        // needs both must take them in the same order, or the two threads can deadlock.
        synchronized (AbsManagerImpl.mRendererLock) {
            RendererInfo rendererInfo;
            synchronized (mRendererInfosLock) {
                rendererInfo = mRendererInfo;
                if (mRendererInfos != null) {
                    Iterator<RendererInfo> it = mRendererInfos.iterator();
                    while (it.hasNext()) {
                        RendererInfo info = it.next();
                        // Every entry with this UDN is dropped first, so a reconnect re-adds one
                        // fresh entry from the native layer rather than keeping a duplicate.
                        if (udn.equalsIgnoreCase(info.getUdn())) {
                            it.remove();
                            LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is removed.");
                        }
                    }
                    if (connection) {
                        RendererInfo info = JNI_getRendererByUdn(udn);
                        if (info != null) {
                            // Only renderers of the app's own brand are listed.
                            int brandCode = -1;
                            if (RemoteApp.isDenonApp()) {
                                brandCode = 0;
                            } else if (RemoteApp.isMarantzApp()) {
                                brandCode = 1;
                            }
                            if (info.getBrandCode() == brandCode) {
                                mRendererInfos.add(info);
                                LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is added.");
                            }
                        }
                    }
                }
            }

            if (mDlnaManagerCommon != null) {
                mDlnaManagerCommon.onSsdpNotify(udn, connection);
            }

            // The steps below apply only when the notify is for the selected renderer. Other
            // renderers just update the list and, on disconnect, are removed from the native
            // layer.
            if (rendererInfo != null && udn.equalsIgnoreCase(rendererInfo.getUdn())) {
                rendererInfo.setAlive(connection);
                // A disconnect that arrives while no connection is in progress only marks the
                // renderer not alive. It does not start the timeout, and the native device is
                // kept.
                if (!mIsConnectingRenderer && !connection) {
                    return;
                }
                LogUtil.d("name=" + rendererInfo.getFriendlyName());
                Message msg = mEventHandler.obtainMessage();
                msg.obj = connection;
                if (connection) {
                    mIsConnectingRenderer = true;
                    // A reconnect cancels any pending 10-second timeout, so a short drop never
                    // reaches onRendererNotify(false).
                    if (mEventHandler.hasMessages(1)) {
                        mEventHandler.removeMessages(1);
                    }
                    rendererInfo.setExpired(false);
                    RendererInfo detail = getRendererDetail(udn);
                    if (detail == null) {
                        detail = JNI_getRendererByUdn(udn);
                    }
                    // Name and IP are copied only when the detail's UDN matches the selected
                    // renderer. This way a stale or wrong native record cannot overwrite them.
                    if (detail != null && detail.getUdn().equalsIgnoreCase(rendererInfo.getUdn())) {
                        rendererInfo.setFriendlyName(detail.getFriendlyName());
                        rendererInfo.setIpAddress(detail.getIpAddress());
                    }
                    msg.what = 0;
                    mEventHandler.sendMessage(msg);
                } else {
                    rendererInfo.setExpired(true);
                    // Reports the disconnection only if the renderer does not come back within 10 seconds.
                    if (!mEventHandler.hasMessages(1)) {
                        msg.what = 1;
                        // If the timeout fires after 10000 ms with mIsConnectingRenderer still
                        // set, EventHandler drops the renderer and reports the failed connection.
                        mEventHandler.sendMessageDelayed(msg, 10000L);
                    }
                }
                return;
            }

            if (!connection) {
                JNI_removeDevice(udn);
            }
        }
    }

    /**
     * Native notifies are posted to EventHandler rather than handled directly. They are then
     * processed one at a time, in arrival order, on mServiceLooper.
     */
    void onRendererNotify(String udn, boolean connection) {
        Message msg = mEventHandler.obtainMessage();
        msg.what = 2;
        msg.obj = new RendererNotify(udn, connection);
        mEventHandler.sendMessage(msg);
    }

    /************************************************************/
    /********************* Timer Handling ***********************/
    /************************************************************/

    Connection startConnectionTimeoutCount() {
        // The message is obtained from mEventHandler, but sendMessageDelayed on mTimerHandler
        // retargets it. It is therefore handled by TimerHandler, after 31000 ms.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 1;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, 31000L);
        // The returned Connection is the key for cancelling this message. Its flag turns false
        // once the timeout has fired.
        return (Connection) msg.obj;
    }

    void cancelConnectionTimeoutCount(Connection connection) {
        // Only the message whose obj is this same Connection instance is removed. Other pending
        // timeouts stay queued.
        mTimerHandler.removeMessages(1, connection);
    }

    Connection startStanbyTimeoutCount() {
        Message msg = mEventHandler.obtainMessage();
        msg.what = 2;
        msg.obj = new Connection();
        // The standby timeout fires after 160000 ms, which is 160 seconds.
        mTimerHandler.sendMessageDelayed(msg, 160000L);
        return (Connection) msg.obj;
    }

    void cancelStanbyTimeoutCount(Connection connection) {
        mTimerHandler.removeMessages(2, connection);
    }

    /**
     * Marks every listed entry with this UDN, matched case-insensitively, so the list agrees with
     * the current renderer's expired state. A null udn matches no entry.
     */
    private void setExpireRendererInfos(String udn, boolean isExpire) {
        synchronized (mRendererInfosLock) {
            for (RendererInfo rendererInfo : mRendererInfos) {
                if (rendererInfo != null) {
                    String serviceUdn = rendererInfo.getUdn();
                    if (serviceUdn != null && serviceUdn.equalsIgnoreCase(udn)) {
                        rendererInfo.setExpired(isExpire);
                    }
                }
            }
        }
    }

    void removeFromRendererList(RendererInfo renderer) {
        LogUtil.IN();
        // The native device is removed while the list lock is still held. A concurrent notify
        // therefore cannot re-add the renderer between the two steps.
        synchronized (mRendererInfosLock) {
            mRendererInfos.remove(renderer);
            JNI_removeDevice(renderer.getUdn());
        }
    }

    /*************************************************************/
    /************************** Log *****************************/
    /*************************************************************/

    public static String generateLogId() {
        return JNI_getLogId();
    }

    public static void uploadLogs(String logId) {
        JNI_uploadLog(logId);
    }

    public static void uiLog(String str) {
        JNI_uiLog(str);
    }

    public static void setIpaddressInfo(String ip, String subnet, String gateway) {
        JNI_setIpaddressInfo(ip, subnet, gateway);
    }

    
	/** Starts searching AirPlay devices after a delay. */
    private static void bonjour(final Context context) {
    	LogUtil.d("Controller running " );
    	// new Handler() binds to the calling thread's Looper, so this must be called on a thread
    	// that has one.
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
    	    @Override
    	    public void run() {

    	    	Log.d("Controller running ", "tested ok");
    	        /* search airplay devices */
    	    	if(searchAirplay == null){
    	    		searchAirplay = new BonjourSearch(context, BonjourSearch.SearchType.AIRPLAY, new BonjourSearch.Filter().add("manufacturer", "Sound United")) {
			            @Override
			            public void onDeviceFound (final String ip, final String name) {
			                // Each AirPlay device found is handed to the native layer by IP
			                // address for discovery.
			                JNI_discoverByIPAddress(ip);
			            }
			        };
    	    	}
    	}
    	}, 10000L );
    }

    private static void bonjourOff() {

        if (searchAirplay != null) {
        	searchAirplay.stop();
        }
        // Both fields are cleared even if stop was never called, so the next bonjour call starts a
        // new search.
        searchAirplay = null;

        if (searchSpotify != null) {
            searchSpotify.stop();
        }
        searchSpotify = null;
    }
    /**
     * Carries one native notify to EventHandler as a what == 2 message.
     */
    private static class RendererNotify {
        String udn;
        boolean connection;
        RendererNotify(String udn, boolean connection) {
            this.udn = udn;
            this.connection = connection;
        }
    }

    /***************************/
    /****** Native Library ******/
    /***************************/
    private native void JNI_searchDevice();
    private native void JNI_resume();
    private native void JNI_searchDeviceDMS();
    private native void JNI_searchTarget(String searchTarget);

    private static native void JNI_discoverByIPAddress(String ip);
    private static native void JNI_setHeosUsername(String username);
    private static native String JNI_getLogId();
    private native int JNI_reloadRendererDetail(String udn);
    private native RendererInfo[] JNI_getRendererList();
    private native RendererInfo JNI_getRendererByUdn(String udn);
    private native RendererInfo JNI_getRendererByIp(String ip);
    private native RendererInfo JNI_getRendererDetail(String udn);
    private native void JNI_removeDevice(String udn);
    private native String JNI_checkDeviceDescription(String description, String contentId);
    private static native void JNI_uiLog(String str);
    private static native void JNI_uploadLog(String logId);
    private static native void JNI_setIpaddressInfo(String ip, String subnet, String gateway);

    private native void JNI_pause();
    private native int JNI_restart();
    private native void JNI_stop();
    private native int JNI_start(Object obj);


    /*********************************/
    /****** Variable declaration *****/
    /*********************************/

    /** Renderer. */
    private Object mRendererInfosLock = new Object();
    /** Abstract */
    private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;
    private AbsHomeImpl mAbsHomeImpl;
    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;

    static class Connection {
        /**
         * Starts true and is set false on the TimerHandler thread. It is volatile so other threads
         * see the change.
         */
        volatile boolean flag = true;
    }

}
