/*
 * Sends playback, browse and search commands for a networked player ("renderer") through native
 * JNI calls, and keeps listeners informed of the player's reported state. Most public command
 * methods only post a message; handleMessage then runs the matching *Impl method under
 * mLockObject, with a connection timeout started and cancelled around each command. While
 * getExpired() is true, most incoming messages are copied into mMessageStack instead of running.
 * The next message handled after expiry clears replays them together with itself. State monitoring
 * is reference-counted in mMonitoringCount and caches the latest status in mNetUsbStatus (API
 * version 100) or mNetworkStatus (other versions); the onXxx methods update those caches and
 * forward each change to every registered NetUsbListener. A few queries, such as getNetUsbStatus,
 * favorites and stop_stop_cursor, call native code directly on the caller's thread and bypass the
 * message queue.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;

/**
 * Holds no fields of its own beyond constants; the renderer, listener set, lock object, message
 * stack, monitoring count and status caches all come from AbsNetUsbManagerImpl.
 */
final class NetUsbManagerImpl extends AbsNetUsbManagerImpl {

    private static final boolean DEBUG = false;
    /**
     * Number of JNI_stop calls that stop_stop_cursor issues before it sends its cursor command.
     */
    private static final int STOP_TIMES = 2;
    /**
     * Pause in milliseconds after each of those stop calls, so with STOP_TIMES at 2 a caller of
     * stop_stop_cursor blocks for about 500 ms before the cursor command is sent.
     */
    private static final int CURSOR_INTERVAL = 250;

    NetUsbManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    void init() {
        // -1 marks the Spotify result as unknown, so the next getSpotifyAccEnter call asks the
        // renderer instead of returning a cached value.
        mGetSpotifyAccEnterResult = -1;
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Only posts the request; the reference counting happens later in
        // startStateMonitoringImpl, so two calls need two endStateMonitoring calls before native
        // monitoring stops.
        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    void startBrowseScrollMonitoring(String ul, int lineNo) {
        LogUtil.IN();
        // lineNo travels in arg1 and the string in obj; handleMessage passes them to
        // startBrowseScrollMonitoringImpl in the order (obj, arg1).
        sendMessage(START_SCROLL_MONITORING, lineNo, 0, ul);
    }

    @Override
    void endBrowseScrollMonitoring() {
        sendMessage(END_SCROLL_MONITORING, 0, 0, null);
    }

    void onPlayStatusChanged(int status) {
        // mNetUsbStatus is null whenever monitoring has ended or the renderer was reset, and then
        // only the listeners hear of the change; the cache is not rebuilt here.
        if (mNetUsbStatus != null) {
            mNetUsbStatus.setPlayStatus(status);
        }

        // Listener iteration happens while holding the lock on mNetUsbListeners, which every
        // notification path in this class also takes.
        synchronized (mNetUsbListeners) {
            LogUtil.d("status=" + status);

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.PLAY_STATUS_KEY, status);
            }
        }
    }

    void onModeStatusChanged(int status) {
        if (mNetUsbStatus != null) {
            mNetUsbStatus.setModeStatus(status);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("mode=" + status);

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.MODE_STATUS_KEY, status);
            }
        }
    }

    void onFlagLineChanged(String[] chFlags, String[] szLines) {
        // Each array replaces the cached one as a whole; nothing is merged with the previous lines
        // or flags.
        if (mNetUsbStatus != null) {
            mNetUsbStatus.setChFlags(chFlags);
            // The flags and the lines are stored separately.
            mNetUsbStatus.setSzLines(szLines);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.IN();
            // The debug loop reads szLines by index up to chFlags.length, so szLines must be at
            // least as long as chFlags.
            for (int i = 0; i < chFlags.length; i++) {
                LogUtil.d("    [" + i + "] " + chFlags[i] + " : " + szLines[i]);
            }

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(chFlags, szLines);
            }
        }
    }

    void onExistArtChanged(boolean status) {
        if (mNetUsbStatus != null) {
            mNetUsbStatus.setExistArt(status);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("existArt=" + status);

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.ART_KEY, status);
            }
        }
    }

    void onNetPChanged(boolean status) {
        if (mNetUsbStatus != null) {
            mNetUsbStatus.setNetP(status);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("netP : " + status);

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.NET_P_KEY, status);
            }
        }
    }

    void onNetworkStatus(NetworkStatus status) {
        // The whole update, including the field-by-field comparison and the final broadcast, runs
        // under the listener lock, so listeners never see a half-updated mNetworkStatus from this
        // path.
        synchronized (mNetUsbListeners) {
            if (status != null) {
                LogUtil.d("Type=" + status.getModeStatus()
                        + ", Screen=" + status.getScreen()
                        + ", ScreenID=" + status.getScreenId()
                        + ", PlayStatus=" + status.getPlayStatus()
                        + ", Contents=" + status.getPlayContents()
                        + ", Title=" + status.getTitle()
                        + ", ListMax=" + status.getListMax()
                        + ", ListPosition=" + status.getListPosition());
                // Without a previous status every field is notified once
                if(mNetworkStatus == null)
                {
                    mNetworkStatus = status;
                    IndividualUpdate(status, false);
                }
                else
                {
                    // At this point mNetworkStatus still holds the previous status, which
                    // IndividualUpdate compares against, so the assignment below must stay after
                    // this call.
                    IndividualUpdate(status, true);
                }
            }

            // Also runs when status is null, which clears the cache, so the next non-null status
            // takes the first-status branch and notifies every field again.
            mNetworkStatus = status;

            // Each listener also receives the complete status object, null included, in addition
            // to any per-field notifications sent above.
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotifyNetworkStatus(status);
            }
        }
    }

    // Notifies listeners of the fields that differ from the current status, or of all fields when compare is false
    private void IndividualUpdate(NetworkStatus status, boolean compare)
    {
        // Every comparison reads mNetworkStatus as the old value. On the first status both sides
        // are the same object, so no field differs, and only compare == false makes each
        // notification fire.
        boolean changed = false;
        changed = mNetworkStatus.getModeStatus() != status.getModeStatus();
        if (changed == true || compare == false) {
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.MODE_STATUS_KEY, status.getModeStatus());
            }
        }

        // Lines are compared first, case-insensitively; flags are compared only when the lines
        // match. Example: old lines ["Album","b"] and new ["ALBUM","B"] count as unchanged, so the
        // flags decide.
        String[] cur = mNetworkStatus.getSzLines();
        String[] tar = status.getSzLines();

        changed = cur.length != tar.length;
        if (changed == false) {
            for (int i = 0; i < cur.length; i++) {
                if (cur[i].equalsIgnoreCase(tar[i]) == false) {
                    changed = true;
                    break;
                }
            }
        }
        if (changed == false) {
            cur = mNetworkStatus.getChFlags();
            tar = status.getChFlags();

            changed = cur.length != tar.length;
            if (changed == false) {
                for (int i = 0; i < cur.length; i++) {
                    if (cur[i].equalsIgnoreCase(tar[i]) == false) {
                        changed = true;
                        break;
                    }
                }
            }
        }
        // A change in either array sends one combined notification that carries both the new flags
        // and the new lines.
        if (changed == true || compare == false) {
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(status.getChFlags(), status.getSzLines());
            }
        }

        // The remaining fields are checked one by one, and each one that changed gets its own
        // notification, in this order: play status, art, netP, then contents.
        changed = mNetworkStatus.getPlayStatus() != status.getPlayStatus();
        if (changed == true || compare == false) {
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.PLAY_STATUS_KEY, status.getPlayStatus());
            }
        }

        changed = mNetworkStatus.isExistArt() != status.isExistArt();
        if (changed == true || compare == false) {
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.ART_KEY, status.isExistArt());
            }
        }

        changed = mNetworkStatus.isNetP() != status.isNetP();
        if (changed == true || compare == false) {
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.NET_P_KEY, status.isNetP());
            }
        }

        changed = mNetworkStatus.getPlayContents() != status.getPlayContents();
        if (changed == true || compare == false) {
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(NetUsbListener.PLAY_CONTENTS_KEY, status.getPlayContents());
            }
        }
    }

    @Override
    void requestNetUsbStatus() {
        LogUtil.IN();

        // The result does not come back from this call; requestNetUsbStatusImpl later hands it to
        // each listener's onNotifyStatusObtained.
        sendMessage(REQUEST_STATUS, 0, 0, null);
    }

    @Override
    NetUsbStatus getNetUsbStatus() {
        LogUtil.IN();

        // Runs synchronously on the caller's thread without mLockObject and without the expiry
        // check, so it is not queued while expired. It returns null when no renderer is set.
        NetUsbStatus status = null;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // The timeout count covers only the native query and is cancelled right after it,
            // whatever the query returned.
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            status = JNI_getNetUsbStatus(rendererInfo.getUdn());

            cancelConnectionTimeoutCount(connection);
        }

        return status;
    }

    @Override
    int getUsbPortStatus() {
        // -1 is returned unchanged when no renderer is set, because the native query is never made
        // then.
        int status = -1;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            status = JNI_getUsbPortStatus(rendererInfo.getUdn());

            cancelConnectionTimeoutCount(connection);
        }
        return status;
    }

    @Override
    int getSpotifyAccEnter() {
        LogUtil.IN();

        // Returns the cached value without any native call unless the cache is still -1. With no
        // renderer the result stays -1 and is stored as -1, so the next call tries again.
        int result = mGetSpotifyAccEnterResult;

        if(mGetSpotifyAccEnterResult == -1){
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                int status = JNI_getSpotifyAccEnter(rendererInfo.getUdn());
                result = -1;

                // Native -1 is passed through as -1. Otherwise 0 maps to 0, 1 maps to 1, and any
                // other value maps to 2; for example, a native 7 yields 2.
                if (status != -1)
                {
                    switch (status) {
                    case 0:
                        result = 0;
                        break;
                    case 1:
                        result = 1;
                        break;
                    default:
                        result = 2;
                        break;
                    }
                }
            }

            // Only a result other than -1 sticks; once it is stored, later calls skip the renderer
            // until init resets the cache.
            mGetSpotifyAccEnterResult = result;
        }

        return result;
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // Queues 2013 after the renderer is switched. Because 2013 passes the expired check, this
        // also flushes any stacked commands, unless the new renderer is expired too.
        super.setRenderer(renderer);

        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    void setvTunerPlay(String title, String desc, String mimeType) {
        LogUtil.IN();
        // The three strings are packed into one SetvTunerPlayParam. handleMessage reads desc back
        // as mUrl and passes it on as the url argument.
        sendMessage(SET_VTUNER_PLAY, 0, 0, new SetvTunerPlayParam(title, desc, mimeType));
    }

    @Override
    void playPause(boolean isAuto) {
        LogUtil.IN();
        // isAuto is autoboxed into obj, and handleMessage casts it back to Boolean for
        // playPauseImpl; PLAY, PAUSE, STOP, REPEAT, SHUFFLE and GO_TO_PLAYVIEW carry their flag
        // the same way.
        sendMessage(PLAY_PAUSE, 0, 0, isAuto);
    }

    @Override
    void playPause2() {
        LogUtil.IN();
        sendMessage(PLAY_PAUSE2, 0, 0, null);
    }

    @Override
    void play(boolean isAuto) {
        LogUtil.IN();
        sendMessage(PLAY, 0, 0, isAuto);
    }

    @Override
    void pause(boolean isAuto) {
        LogUtil.IN();
        sendMessage(PAUSE, 0, 0, isAuto);
    }

    @Override
    void stop(boolean isAuto) {
        LogUtil.IN();
        sendMessage(STOP, 0, 0, isAuto);
    }

    @Override
    void startFwd() {
        LogUtil.IN();
        sendMessage(START_FWD, 0, 0, null);
    }

    @Override
    void startRwd() {
        LogUtil.IN();
        sendMessage(START_RWD, 0, 0, null);
    }

    @Override
    void endFwdRwd() {
        LogUtil.IN();
        sendMessage(END_FWD_RWD, 0, 0, null);
    }

    @Override
    void skip(int value, boolean isAuto) {
        LogUtil.IN();
        // The skip amount travels in arg1 and the auto flag in obj; skipImpl receives them in that
        // order.
        sendMessage(SKIP, value, 0, isAuto);
    }

    @Override
    void repeat(boolean isAuto) {
        LogUtil.IN();
        sendMessage(REPEAT, 0, 0, isAuto);
    }

    @Override
    void shuffle(boolean isAuto) {
        LogUtil.IN();
        sendMessage(SHUFFLE, 0, 0, isAuto);
    }

    @Override
    void cursor(int value, boolean notify) {
        LogUtil.IN();

        // notify becomes isStopCmd in cursorImpl, and COMMAND_CURSOR is reported to listeners only
        // when it is true.
        sendMessage(CURSOR, value, 0, notify);
    }

    @Override
    void page(int value) {

        LogUtil.IN();

        sendMessage(PAGE, value, 0, null);
    }

    @Override
    int favorites() {
        LogUtil.IN();

        // Unlike most commands, this call goes straight to native on the caller's thread, with no
        // queue and no timeout count. It returns 0 when no renderer is set.
        int result = 0;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            result = JNI_favorites(rendererInfo.getUdn());
        }

        // COMMAND_FAVORITES is reported even when no renderer was set and nothing was sent.
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_FAVORITES)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_FAVORITES);
            }
        }

        return result;
    }

    @Override
    void home() {
        LogUtil.IN();

        sendMessage(HOME, 0, 0, null);
    }

    @Override
    void searchByCharacter(String searchString) {
        LogUtil.IN();

        sendMessage(SEARCH_BY_CHARACTER, 0, 0, searchString);
    }

    @Override
    void TextSearchStart() {
        LogUtil.IN();

        sendMessage(TEXT_SEARCH_START, 0, 0, null);
    }

    @Override
    void sendPopupOkCancel(boolean netP, String id, String password) {
        LogUtil.IN();
        // null id and password become empty strings before queuing, so sendPopupOkCancelImpl and
        // the native call always get non-null strings.
        if (id == null) {
            id = "";
        }
        if (password == null) {
            password = "";
        }
        sendMessage(POPUP_OK_CANCEL, 0, 0, new SendPopupOkCancel(netP, id, password));
    }

    @Override
    public void stop_stop_cursor(int value){
        // Runs on the caller's thread, outside the message queue and mLockObject, so it is not
        // deferred while expired. It does nothing at all, not even a listener notification, when
        // no renderer is set.
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            // Sends JNI_stop with isAuto false STOP_TIMES times and sleeps CURSOR_INTERVAL after
            // each call, including the last, so the cursor command follows the final stop by 250
            // ms.
            for (int i = 0; i < STOP_TIMES; i++) {
                JNI_stop(udn, false);

                try {
                    Thread.sleep(NetUsbManagerImpl.CURSOR_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // After the cursor command, listeners always get COMMAND_CURSOR here, unlike
            // cursorImpl, which reports it only for isStopCmd.
            JNI_cursor(udn, value);

            synchronized (mNetUsbListeners) {
                LogUtil.d("onCommandFinished(COMMAND_CURSOR)");
                for (NetUsbListener listener : mNetUsbListeners) {
                    listener.onCommandFinished(NetUsbListener.COMMAND_CURSOR);
                }
            }
        }
    }

    @Override
    void setScrollPosition(int scrollposition) {
        // Values below 1 are accepted here and rejected only later, in setScrollPositionImpl.
        sendMessage(SET_SCROLL_POSITION, scrollposition, 0, null);
    }

    @Override
    void sendDirectCommand(String cmdString) {
        LogUtil.IN();

        sendMessage(SEND_DIRECT_COMMAND, 0, 0, cmdString);
    }

    @Override
    void sendFilteredFavorite(int no) {
        LogUtil.IN();
        sendMessage(SEND_FILTERED_FAVORITE, no, 0, null);
    }

    @Override
    String[] requestFilteredFavorite(String cursor, int[] count) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        String[] list = null;

        // Taking mLockObject makes this native query wait until any handleMessage run in progress
        // has finished, and blocks handleMessage while the query runs.
        synchronized (mLockObject) {
            if (rendererInfo != null){
                DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                // cursor and count go to native unchanged; the method returns null when no
                // renderer is set.
                list = JNI_getFilteredFavoritesList(rendererInfo.getUdn(), cursor, count);

                cancelConnectionTimeoutCount(connection);
            }
        }

        return list;
    }

    @Override
    public void handleMessage(Message msg) {
        // All command handling holds mLockObject, the same lock as requestFilteredFavorite, so
        // native commands from the queue never overlap that query.
        synchronized (mLockObject) {
            // While expired, messages are only queued and run with the next handled one
            final boolean expired = getExpired();
            // While expired, only SET_RENDERER runs at once, and END_MONITORING runs only when
            // nothing is stacked. An END_MONITORING that arrives behind stacked messages is
            // deferred too, so it cannot run ahead of them.
            if (expired && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // A message with what 0 is never stored, whether expired or not; when expired it
                // is dropped.
                if(msg.what != 0){
                    // The copy is needed because Android's Looper recycles msg once handleMessage
                    // returns, and a stacked reference would otherwise point at a reused Message.
                    Message msg2 = new Message();
                    msg2.copyFrom(msg);
                    mMessageStack.push(msg2);
                    LogUtil.i("Message push to stack only : msg.what=" + msg2.what);
                }

                return;
            }

            // When not expired, the original msg can be stacked without copying, because the stack
            // is cleared before this method returns.
            if(msg.what != 0 && !expired){
                mMessageStack.push(msg);
            }

            // Runs every stacked message in push order, the current one last, then clears the
            // stack, so commands sent while expired are replayed once the next message arrives
            // after expiry; while expired, only the current one runs. Each command gets its own
            // connection timeout that is cancelled after it runs.
            for(Message resampleMsg : expired ? Collections.singletonList(msg) : mMessageStack){
                LogUtil.i("Stack message.what=" + resampleMsg.what);

                // Each replayed command gets a fresh Connection; the monitoring and status paths
                // pass its flag to their retry loops.
                DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                switch (resampleMsg.what) {
                    case START_MONITORING:
                        startStateMonitoringImpl(connection);
                        break;

                    case END_MONITORING:
                        endStateMonitoringImpl(connection);
                        break;

                    case REQUEST_STATUS:
                        requestNetUsbStatusImpl(connection);
                        break;

                    case SET_RENDERER:
                        setRendererImpl(connection);
                        break;

                    case SET_VTUNER_PLAY:
                        SetvTunerPlayParam param = (SetvTunerPlayParam)resampleMsg.obj;
                        setvTunerPlayImpl(connection, param.mTitle, param.mUrl, param.mMimeType);
                        break;

                    case PLAY_PAUSE:
                        playPauseImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case PLAY_PAUSE2:
                        playPause2Impl(connection);
                        break;

                    case PLAY:
                        playImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case PAUSE:
                        pauseImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case GO_TO_PLAYVIEW:
                        setGoToPlayViewImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case STOP:
                        stopImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case SKIP:
                        skipImpl(connection, resampleMsg.arg1, (Boolean)resampleMsg.obj);
                        break;

                    case REPEAT:
                        // Starts the DMFAHandler tracking guard timer before the repeat command is
                        // sent; shuffle below does the same with its own label.
                        DMFAHandler.trackingGuardTimerStartAfterDataGet(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "iPod/USB - Repeat Mode",
                                "", 0, 5000, 0);
                        repeatImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case SHUFFLE:
                        DMFAHandler.trackingGuardTimerStartAfterDataGet(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "iPod/USB - Random Mode",
                                "", 0, 5000, 0);
                        shuffleImpl(connection, (Boolean)resampleMsg.obj);
                        break;

                    case CURSOR:
                        cursorImpl(connection, resampleMsg.arg1, (Boolean)resampleMsg.obj);
                        break;

                    case PAGE:
                        pageImpl(connection, resampleMsg.arg1);
                        break;

                    case HOME:
                        homeImpl(connection);
                        break;

                    case TEXT_SEARCH_START:
                        TextSearchStartImpl(connection);
                        break;

                    case SEARCH_BY_CHARACTER:
                        searchByCharacterImpl(connection, (String)resampleMsg.obj);
                        break;

                    case POPUP_OK_CANCEL:
                        SendPopupOkCancel parameters = (SendPopupOkCancel)resampleMsg.obj;
                        sendPopupOkCancelImpl(connection, parameters);
                        break;

                    case START_SCROLL_MONITORING:
                        startBrowseScrollMonitoringImpl(connection, (String)resampleMsg.obj, resampleMsg.arg1);
                        break;

                    case END_SCROLL_MONITORING:
                        endBrowseScrollMonitoringImpl(connection);
                        break;

                    case SET_SCROLL_POSITION:
                        setScrollPositionImpl(connection, resampleMsg.arg1);
                        break;

                    case START_FWD:
                        setFwdRwdImpl(connection, ACTION_START_FWD);
                        break;

                    case START_RWD:
                        setFwdRwdImpl(connection, ACTION_START_RWD);
                        break;

                    case END_FWD_RWD:
                        setFwdRwdImpl(connection, ACTION_END_FWD_RWD);
                        break;

                    case SEND_DIRECT_COMMAND:
                        sendDirectCommandImpl(connection, (String)resampleMsg.obj);
                        break;

                    case SEND_FILTERED_FAVORITE:
                        setFilteredFavoriteNo(connection, resampleMsg.arg1);
                        break;

                    // Unknown codes do nothing, but they still get a connection that is started
                    // and cancelled.
                    default:
                        break;
                }
    
                cancelConnectionTimeoutCount(connection);
            }

            // While expired the stack is left alone, so commands deferred earlier survive a
            // SET_RENDERER or END_MONITORING run and wait for the next message handled after
            // expiry clears.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
        RendererInfo rendererInfo = getRendererInfo();
        // With no renderer, or a LEGOAVR renderer, the method returns before the count is
        // incremented, so the matching end call later finds a lower count.
        if (rendererInfo == null) {
            return;
        }
        if (rendererInfo.isLEGOAVR()) {
            // LEGOAVRでは接続しない
            return;
        }

        // Only the first start opens native monitoring. Example: start, start, end leaves the
        // count at 1 and monitoring running.
        if (mMonitoringCount == 0) {
            stateMonitoring(connection, rendererInfo);
        }

        mMonitoringCount++;
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        // An end at count 0 is ignored, so extra end calls cannot drive the count negative.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;

            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");

                JNI_endStateMonitoring();
                // Both caches are dropped when the last user leaves, so the next monitoring
                // session or status request fetches fresh status.
                mNetworkStatus = null;
                mNetUsbStatus = null;
            }
        }
    }

    private void startBrowseScrollMonitoringImpl(DlnaManagerService.Connection connection, String UL, int lineNo) {
        LogUtil.i("BrowseScrollMonitoring --->");

        JNI_startBrowseScrollMonitoring(UL, lineNo);
    }

    private void endBrowseScrollMonitoringImpl(DlnaManagerService.Connection connection) {
        LogUtil.i("BrowseScrollMonitoring <---");

        JNI_endBrowseScrollMonitoring();
    }

    private void setRendererImpl(DlnaManagerService.Connection connection) {
        // A renderer switch ends monitoring whatever the count. For example, with the count at 3,
        // it closes native monitoring and resets the count to 0, so the three earlier start calls
        // no longer need matching end calls.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");

            JNI_endStateMonitoring();
            mNetworkStatus = null;
            mNetUsbStatus = null;
            mMonitoringCount = 0;
        }
    }

    private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");

        String udn = rendererInfo.getUdn();

        // API version 100 renderers report a NetUsbStatus, while all other versions report a
        // NetworkStatus; only the matching cache is filled here.
        if (rendererInfo.getApiVersion() == 100) {
            NetUsbStatus net = null;
            // Retries the native query until it returns a status or connection.flag turns false;
            // nothing in this method changes the flag.
            while (net == null && connection.flag) {
                net = JNI_getNetUsbStatus(udn);
            }
            mNetUsbStatus = net;

        } else {
            NetworkStatus net = null;
            while (net == null && connection.flag) {
                net = JNI_getNetworkStatus(udn);
            }
            mNetworkStatus = net;
        }

        // this is handed to native monitoring as its callback object. A returned status replaces
        // mNetworkStatus only when it is a NetworkStatus, so an API 100 renderer keeps the
        // mNetUsbStatus fetched above.
        NetUsbStatus status = JNI_startStateMonitoring(udn, this);
        if (status != null) {
            if (status instanceof NetworkStatus) {
                mNetworkStatus = (NetworkStatus)status;
            }
        }
    }

    private void requestNetUsbStatusImpl(DlnaManagerService.Connection connection) {
        RendererInfo rendererInfo = getRendererInfo();
        NetUsbStatus status = null;
        if (rendererInfo != null) {
            if (rendererInfo.getApiVersion() == 100) {
                // The cache is fetched only when empty, using the same retry loop as
                // stateMonitoring; otherwise the status is served from the cache without a native
                // call.
                if (mNetUsbStatus == null) {
                    NetUsbStatus st = null;
                    String udn = rendererInfo.getUdn();

                    while (st == null && connection.flag) {
                        st = JNI_getNetUsbStatus(udn);
                    }

                    mNetUsbStatus = st;
                }
                // A NetworkStatus is assignable to NetUsbStatus, so both branches deliver through
                // the same listener callback.
                status = mNetUsbStatus;
            } else {
                if (mNetworkStatus == null) {
                    NetworkStatus st = null;
                    String udn = rendererInfo.getUdn();

                    while (st == null && connection.flag) {
                        st = JNI_getNetworkStatus(udn);
                    }

                    mNetworkStatus = st;
                }
                status = mNetworkStatus;
            }
        }

        synchronized (mNetUsbListeners) {
            for (NetUsbListener listener : mNetUsbListeners) {
                if(listener != null){
                    // status may be null when no renderer is set or the retry loop ended on a
                    // false flag; listeners receive that null as it is.
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setvTunerPlayImpl(
            DlnaManagerService.Connection connection,
            String title, String url, String mimeType) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // All player commands follow this pattern: send only when a renderer is set, then
            // report COMMAND_PLAYER to every listener even if nothing was sent.
            JNI_setvTunerPlay(rendererInfo.getUdn(), title, url, mimeType);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void playPauseImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_playPause(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void playPause2Impl(DlnaManagerService.Connection connection) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_playPause2(rendererInfo.getUdn());
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void playImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_play(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void pauseImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_pause(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void stopImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_stop(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void skipImpl(DlnaManagerService.Connection connection, int skip, boolean isAutomatic) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_skip(rendererInfo.getUdn(), skip, isAutomatic);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void repeatImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_repeat(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void shuffleImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_shuffle(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void cursorImpl(DlnaManagerService.Connection connection, int cursorMenuStatus, boolean isStopCmd) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // The cursor command is sent whenever a renderer is set. The COMMAND_CURSOR report
            // depends on isStopCmd and is skipped entirely when there is no renderer.
            JNI_cursor(rendererInfo.getUdn(), cursorMenuStatus);

            if (isStopCmd) {
                synchronized (mNetUsbListeners) {
                    LogUtil.d("onCommandFinished(COMMAND_CURSOR)");

                    for (NetUsbListener listener : mNetUsbListeners) {
                        listener.onCommandFinished(NetUsbListener.COMMAND_CURSOR);
                    }
                }
            }
        }
    }

    private void pageImpl(DlnaManagerService.Connection connection, int pageMenuStatus) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Page, home and text-search commands report nothing to listeners after sending.
            JNI_page(rendererInfo.getUdn(), pageMenuStatus);
        }
    }

    private void homeImpl(DlnaManagerService.Connection connection) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_home(rendererInfo.getUdn());
        }
    }

    private void TextSearchStartImpl(DlnaManagerService.Connection connection) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_textsearchstart(rendererInfo.getUdn());
        }
    }

    private void searchByCharacterImpl(DlnaManagerService.Connection connection, String search) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            // API 100 takes only the first character, upper-cased, and sends its hexadecimal
            // character code. Example: "beatles" becomes "B" and then "42", and "7" becomes "37".
            if (rendererInfo.getApiVersion() == 100) {
                if (search.length() >= 1) {
                    char specChar = '0';

                    search = search.substring(0, 1).toUpperCase();
                    // A first character outside A–Z and 0–9 after upper-casing, such as "é"
                    // (upper-cased to "É"), sends nothing; an empty string also sends nothing.
                    if (search.matches("[A-Z0-9]")) {
                        specChar = search.toCharArray()[0];
                        JNI_searchByCharacter(udn, Integer.toHexString(specChar));
                    }
                }
            } else {
                // Other API versions receive the search string unchanged.
                JNI_searchByCharacter(udn, search);
            }
        }
    }

    private void sendPopupOkCancelImpl(DlnaManagerService.Connection connection, SendPopupOkCancel parameter) {
        RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            String udn = renderer.getUdn();
            // Nothing is sent while mNetworkStatus is null, for example after monitoring has ended
            // or for an API 100 renderer that never received a NetworkStatus.
            if (mNetworkStatus != null) {
                // The current screen id chooses between the text-search variant of the popup
                // command and the plain one; the comparison ignores case.
                if(mNetworkStatus.getScreenId().equalsIgnoreCase("270"))
                {
                    JNI_popupOkCancelTextSearch(udn, parameter.mStatus, parameter.mId, parameter.mPassword);
                }
                else
                {
                    JNI_popupOkCancel(udn, parameter.mStatus, parameter.mId, parameter.mPassword);
                }
            }
        }
    }

    @Override
    void setGoToPlayView(boolean isAuto) {
        LogUtil.IN();
        sendMessage(GO_TO_PLAYVIEW, 0, 0, isAuto);
    }

    private void setGoToPlayViewImpl(DlnaManagerService.Connection connection, boolean isAuto) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setGoToPlayView(rendererInfo.getUdn(), isAuto);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_GO_TO_PLAYVIEW)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_GO_TO_PLAYVIEW);
            }
        }
    }

    private void setScrollPositionImpl(DlnaManagerService.Connection connection, int scrollposition) {
        // Positions below 1, such as 0 or negatives, are logged as errors and never reach native
        // code.
        if (scrollposition < 1) {
            LogUtil.e(scrollposition + " is Illegal value!");
            return;
        }
        JNI_setScrollPosition(scrollposition);
    }

    @Override
    int toggleIPodOperationMode() {
        // 1 is returned when no renderer is set. The call runs on the caller's thread with no
        // timeout count around it.
        int result = 1;

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            result = JNI_toggleIPodOperationMode(rendererInfo.getUdn());
        }

        return result;
    }

    @Override
    int setChangeUsbPort() {
        // -1 is returned when no renderer is set; otherwise the native call runs inside its own
        // timeout count.
        int result = -1;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null){
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            result = JNI_setChangeUsbPort(rendererInfo.getUdn());
            cancelConnectionTimeoutCount(connection);
        }
        return result;
    }

    private void sendDirectCommandImpl(DlnaManagerService.Connection connection, String cmdStr) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            LogUtil.d("Sending directCmd: " + cmdStr);
            JNI_sendDirectCommand(udn, cmdStr);
        }
    }

    private void showNetworkStatusLog(NetworkStatus status) {
        // Logs every field of the status on its own line; a null status logs nothing.
        if (status == null) {
            return;
        }
        LogUtil.d("--- NetworkStatus ---");
        LogUtil.d("Type = " + status.getModeStatus());
        LogUtil.d("Screen = " + status.getScreen());
        LogUtil.d("ScreenID = " + status.getScreenId());
        LogUtil.d("IconId = " + status.getIconId());
        LogUtil.d("Title = " + status.getTitle());
        LogUtil.d("PlayStatus = " + status.getPlayStatus());
        LogUtil.d("Contents = " + status.getPlayContents());
        LogUtil.d("ListMax = " + status.getListMax());
        LogUtil.d("ListPosition = " + status.getListPosition());
        LogUtil.d("Repeat = " + status.getRepeat());
        LogUtil.d("Shuffle = " + status.getShuffle());
        LogUtil.d("Track = " + status.getTrack());
        LogUtil.d("Artist = " + status.getArtist());
        LogUtil.d("BitRate = " + status.getBitRate());
        LogUtil.d("format = " + status.getFormat());
        LogUtil.d("stationtitle = " + status.getStationtitle());
        LogUtil.d("Thumbs = " + status.getThumbs());
        LogUtil.d("FavoriteContetnts = " + status.getPlayFavoriteContents());
        LogUtil.d("---------------------");
    }

    private void setFwdRwdImpl(DlnaManagerService.Connection connection, int kind) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // kind is one of ACTION_START_FWD, ACTION_START_RWD or ACTION_END_FWD_RWD, chosen by
            // the message code in handleMessage.
            JNI_setFwdRwd(rendererInfo.getUdn(), kind);
        }

        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(NetUsbListener.COMMAND_PLAYER);
            }
        }
    }

    private void setFilteredFavoriteNo(DlnaManagerService.Connection connection, int no) {
        // Pads to at least two digits: 3 becomes "03" and 12 stays "12", while 123 stays "123" and
        // -5 becomes "-5".
        String commandparam = String.format("%1$02d", no);

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // The number goes out as the "position" argument of the SetFilteredFavoritePlay
            // command; the native int result is ignored.
            JNI_setSendCommandString(rendererInfo.getUdn(), "SetFilteredFavoritePlay",
                    "position", commandparam);
        }
    }

    private native void JNI_startBrowseScrollMonitoring(String url, int lineNo);

    private native void JNI_endBrowseScrollMonitoring();

    /**
     * Receives this manager as its callback object and may return an initial status, which
     * stateMonitoring uses only when it is a NetworkStatus.
     */
    private native NetUsbStatus JNI_startStateMonitoring(String udn, Object object);

    private native void JNI_endStateMonitoring();

    private native NetworkStatus JNI_getNetworkStatus(String udn);

    private native NetUsbStatus JNI_getNetUsbStatus(String udn);

    private native void JNI_playPause(String udn, boolean isAuto);

    private native void JNI_playPause2(String udn);

    private native void JNI_play(String udn, boolean isAuto);

    private native void JNI_pause(String udn, boolean isAuto);

    private native void JNI_stop(String udn, boolean isAuto);

    private native void JNI_skip(String udn, int skip, boolean isFwdCmd);

    private native void JNI_repeat(String udn, boolean isAuto);

    private native void JNI_shuffle(String udn, boolean isAuto);

    private native void JNI_cursor(String udn, int cursorMenuStatus);

    private native void JNI_page(String udn, int pageMenuStatus);

    private native void JNI_home(String udn);

    private native void JNI_searchByCharacter(String udn, String key);

    private native void JNI_textsearchstart(String udn);

    private native int JNI_favorites(String udn);

    private native void JNI_popupOkCancel(String udn, boolean netP, String id,
            String password);

    private native void JNI_popupOkCancelTextSearch(String udn, boolean netP, String id,
            String password);

    private native void JNI_setvTunerPlay(String udn, String title,
            String desc, String type);

    private native void JNI_setScrollPosition(int scrollposition);

    /**
     * count is an int array passed straight through from requestFilteredFavorite's caller.
     */
    private native String[] JNI_getFilteredFavoritesList(String udn, String cursor, int[] count);

    private native int JNI_setSendCommandString(String udn, String method, String name, String value);

    private native int JNI_getSpotifyAccEnter(String udn);

    private native int JNI_toggleIPodOperationMode(String udn);

    private native int JNI_getUsbPortStatus(String udn);

    private native int JNI_setChangeUsbPort(String udn);

    private native void JNI_sendDirectCommand(String udn, String cmdString);

    private native void JNI_setGoToPlayView(String udn, boolean isAuto);

    private native void JNI_setFwdRwd(String udn, int kind);
}
