/*
 * Drives a real dock device through native calls keyed by the current renderer's UDN. Each request
 * method only logs and queues a message with a code and an int argument. handleMessage later
 * dispatches that message under mLockObject to a private Impl method and wraps the work in a
 * connection timeout count. State monitoring is reference-counted in mMonitoringCount, so only the
 * first start and the last end reach native code. Changes reported through onDetectedChanged,
 * onModeStatusChanged and onFlagLineChanged are stored in mDockStatus and passed synchronously to
 * every registered DockListener.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DockStatus;

/**
 * Dockな機器に対する処理を提供します。<br>
 *
 */
final class DockManagerImpl extends AbsDockManagerImpl
{

    /**
     * Counts start requests not yet balanced by an end; only the step from 0 to 1 starts native
     * monitoring and only 1 to 0 ends it. Example: start, start gives 2 with one native start; one
     * end gives 1 and monitoring continues; a second end gives 0 and calls JNI_endStateMonitoring.
     */
    private int mMonitoringCount = 0;


    DockManagerImpl(final Looper looper)
    {
        super(looper);
    }

    /**
     * DockStateMonitoringの開始
     */
    @Override
    void startStateMonitoring()
    {
        LogUtil.IN();

        sendMessage(START_MONITORING, 0, 0, null);
    }

    /**
     * DockStateMonitoringの終了
     */
    @Override
    void endStateMonitoring()
    {
        LogUtil.IN();

        sendMessage(END_MONITORING, 0, 0, null);
    }

    /**
     * Dock接続状態が変化したときにコールされます。
     */
    void onDetectedChanged(boolean detected)
    {
        // The stored status is updated before listeners run, so a listener that reads mDockStatus
        // sees the new value.
        mDockStatus.setDectected(detected);

        // Listeners are called while holding the list's lock, so the list cannot change mid-loop;
        // they run on the calling thread, not the message thread.
        synchronized (mDockListeners) {
            LogUtil.d("detected=" +detected);
            for (DockListener listener : mDockListeners) {
                listener.onNotify(DockListener.DETECT_KEY, detected);
            }
        }
    }

    /**
     * モードが変化したときにコールされます。
     */
    void onModeStatusChanged(final int mode)
    {
        mDockStatus.setModeStatus(mode);

        synchronized (mDockListeners) {
            LogUtil.d("mode=" +mode);
            for (DockListener listener : mDockListeners) {
                // The mode goes out as an int notification under MODE_KEY, while detection uses
                // the boolean overload under DETECT_KEY.
                listener.onNotify(DockListener.MODE_KEY, mode);
            }
        }
    }

    /**
     * Flag情報更新要求
     */
    void onFlagLineChanged(final String[] chflags, final String[] values)
    {
        // The flags and the lines are stored separately.
        mDockStatus.setChFlags(chflags);
        mDockStatus.setSzLines(values);

        synchronized (mDockListeners) {
            // The loop indexes values with the positions of chflags, so values must be at least as
            // long as chflags.
            for (int ii=0; ii<chflags.length; ii++) {
                LogUtil.d("    [" +ii +"] " +chflags[ii] +" : " +values[ii]);
            }

            for (DockListener listener : mDockListeners) {
                listener.onNotify(chflags, values);
            }
        }
    }

    @Override
    void requestDockStatus()
    {
        LogUtil.IN();

        sendMessage(REQUEST_STATUS, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo rendererInfo)
    {
        LogUtil.IN();

        // The base class stores the new renderer first; the queued SET_RENDERER then stops
        // monitoring that was running against the previous one.
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }
 /**
     * PlayPause処理
     */
    @Override
    void playPause()
    {
        LogUtil.IN();

        sendMessage(PLAY_PAUSE, 0, 0, null);
    }

    /**
     * Stop処理
     */
    @Override
    void stop()
    {
        LogUtil.IN();

        sendMessage(STOP, 0, 0, null);
    }

    /**
     * Skip処理
     */
    @Override
    void skip(final int offset)
    {
        LogUtil.IN();

        // The offset rides in arg1 and reaches skipImpl as msg.arg1; cursor, repeat, shuffle,
        // switchMode and page pass their int the same way.
        sendMessage(SKIP, offset, 0, null);
    }
    /**
     * Cursor処理
     */
    @Override
    void cursor(final int index)
    {
        LogUtil.IN();

        sendMessage(CURSOR, index, 0, null);
    }

    @Override
    void repeat(final int mode)
    {
        LogUtil.IN();

        sendMessage(REPEAT, mode, 0, null);
    }

    @Override
    void shuffle(final int mode)
    {
        LogUtil.IN();

        sendMessage(SHUFFLE, mode, 0, null);
    }

    @Override
    void switchMode(final int mode)
    {
        LogUtil.IN();

        sendMessage(SWITCH_MODE, mode, 0, null);
    }
    @Override
    void switchBrowseRemote()
    {
        LogUtil.IN();

        sendMessage(SWITCH_BROWSE_REMOTE, 0, 0, null);
    }
    @Override
    void menuOnOff()
    {
        LogUtil.IN();

        sendMessage(MENU_ON_OFF, 0, 0, null);
    }
    @Override
    void page(final int mode)
    {
        LogUtil.IN();

        sendMessage(PAGE, mode, 0, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(final Message msg)
    {
        // All dispatch runs under mLockObject, so requests are handled one at a time, in queue
        // order.
        synchronized (mLockObject) {
            // 期限切れ後はレンダラー設定と監視終了のみ処理する
            if (getExpired()) {
                // After expiry these two codes are still let through so that native monitoring can
                // be shut down and the count reset; every other request is dropped.
                if (msg.what != SET_RENDERER
                        &&  msg.what != END_MONITORING) {
                    return;
                }
            }

            // The returned connection's flag bounds the retry loops in stateMonitoring and
            // requestDockStatusImpl; the count is cancelled after the switch for every code,
            // including unknown ones.
            final DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            switch (msg.what) {
                case START_MONITORING:
                    startStateMonitoringImpl(connection);
                    break;
                case END_MONITORING:
                    endStateMonitoringImpl(connection);
                    break;
                case REQUEST_STATUS:
                    requestDockStatusImpl(connection);
                    break;
                case SET_RENDERER:
                    setRendererImpl(connection);
                    break;
                case PLAY_PAUSE:
                    playPauseImpl(connection);
                    break;
                case STOP:
                    stopImpl(connection);
                    break;
                case SKIP:
                    skipImpl(connection, msg.arg1);
                    break;
                case CURSOR:
                    cursorImpl(connection, msg.arg1);
                    break;
                case REPEAT:
                    repeatImpl(connection, msg.arg1);
                    break;
                case SHUFFLE:
                    shuffleImpl(connection, msg.arg1);
                    break;
                case SWITCH_MODE:
                    switchModeImpl(connection, msg.arg1);
                    break;
                case SWITCH_BROWSE_REMOTE:
                    switchBrowseRemoteImpl(connection);
                    break;
                case MENU_ON_OFF:
                    menuOnOffImpl(connection);
                    break;
                case PAGE:
                    pageImpl(connection, msg.arg1);
                    break;
                default:
                    break;
            }

            cancelConnectionTimeoutCount(connection);
        }
    }

    private void startStateMonitoringImpl(final DlnaManagerService.Connection connection)
    {
        // With no renderer the request is ignored and the count does not change.
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // 監視が開始済みの場合はカウントのみ増やす
            if (mMonitoringCount == 0) {
                stateMonitoring(connection, rendererInfo);
                // If no status could be fetched, the count stays at 0, so the next start request
                // tries again.
                if (mDockStatus == null) {
                    return;
                }
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(final DlnaManagerService.Connection connection)
    {
        // An end request at zero is ignored, so the count never goes negative.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
                JNI_endStateMonitoring();
            }
        }
    }

    private void setRendererImpl(final DlnaManagerService.Connection connection)
    {
        // Native monitoring bound to the old renderer is stopped and the count reset however many
        // starts were pending; later end requests then find 0 and do nothing.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            JNI_endStateMonitoring();
            mMonitoringCount = 0;
        }
    }


    private void stateMonitoring(final DlnaManagerService.Connection connection, RendererInfo rendererInfo)
    {
        LogUtil.i("stateMonitoring --->");

        DockStatus dockStatus = null;
        // The UDN identifies the renderer to every native call.
        String udn = rendererInfo.getUdn();

        // The status is fetched repeatedly until the native call returns one or the connection
        // flag drops; on timeout mDockStatus is set to null and monitoring is not started.
        while (dockStatus == null && connection.flag) {
            dockStatus = JNI_getDockStatus(udn);
        }
        mDockStatus = dockStatus;
        if (dockStatus == null) {
            return;
        }

        // Passing this makes the object the native callback target; monitoring starts only after a
        // status was obtained.
        JNI_startStateMonitoring(udn, this);
    }

    private void requestDockStatusImpl(final DlnaManagerService.Connection connection)
    {
        // Stays null when there is no renderer or the loop ends without a status.
        DockStatus dockStatus = null;

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            while (dockStatus == null && connection.flag) {
                dockStatus = JNI_getDockStatus(udn);
            }

            // A failed fetch leaves the previous mDockStatus in place instead of clearing it,
            // unlike stateMonitoring.
            if (dockStatus != null) {
                mDockStatus = dockStatus;
            }
        }

        synchronized (mDockListeners) {
            // Listeners are notified even on failure and then receive null, which is how the
            // DockListener contract reports a failed request.
            for (DockListener listener : mDockListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(dockStatus);
                }
            }
        }
    }

    private void playPauseImpl(final DlnaManagerService.Connection connection)
    {
        // Every command Impl below follows this pattern: with no renderer the command is dropped
        // silently, otherwise the current UDN and any int argument go straight to the matching
        // native method.
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_playPause(udn);
        }
    }

    private void stopImpl(final DlnaManagerService.Connection connection)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_stop(udn);
        }
    }

    private void skipImpl(final DlnaManagerService.Connection connection, final int offset)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_skip(udn, offset);
        }
    }
    private void cursorImpl(final DlnaManagerService.Connection connection, final int index)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_cursor(udn, index);
        }
    }

    private void repeatImpl(final DlnaManagerService.Connection connection, final int mode)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_repeat(udn, mode);
        }
    }
    private void shuffleImpl(final DlnaManagerService.Connection connection, final int mode)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_shuffle(udn, mode);
        }
    }
    private void switchModeImpl(final DlnaManagerService.Connection connection, final int mode)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
			LogUtil.d("[CORE-1924]..-switchModeImpl-udn>>" + udn);
            JNI_switchMode(udn, mode);
        }
    }
    private void switchBrowseRemoteImpl(final DlnaManagerService.Connection connection)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_switchBrowseRemote(udn);
        }
    }
    private void menuOnOffImpl(final DlnaManagerService.Connection connection)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_menuOnOff(udn);
        }
    }
    private void pageImpl(final DlnaManagerService.Connection connection, final int mode)
    {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            JNI_page(udn, mode);
        }
    }

    /**
     * Native entry points implemented outside Java; each takes the renderer UDN except
     * JNI_endStateMonitoring, which takes no argument.
     */
    private native void JNI_startStateMonitoring(final String udn, final Object listener);
    private native void JNI_endStateMonitoring();
    private native DockStatus JNI_getDockStatus(String udn);
    private native void JNI_playPause(final String udn);
    private native void JNI_stop(final String udn);
    private native void JNI_skip(final String udn, final int value);
    private native void JNI_cursor(final String udn, final int index);
    private native void JNI_repeat(final String udn, final int mode);
    private native void JNI_shuffle(final String udn, final int mode);
    private native void JNI_switchMode(final String udn, final int mode);
    private native void JNI_switchBrowseRemote(final String udn);
    private native void JNI_menuOnOff(final String udn);
    private native void JNI_page(final String udn, final int mode);
}
