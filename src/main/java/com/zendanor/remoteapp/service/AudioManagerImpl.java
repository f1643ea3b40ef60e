/*
 * Concrete audio manager that serves audio status reads, keeps a reference-counted state monitor,
 * and fans status changes out to the registered listeners. Start and end monitoring requests are
 * posted as messages and run later in handleMessage under mLockObject. While the manager is
 * expired, these requests are held on mMessageStack and replayed once it is not. During
 * monitoring, mCurrentStatus caches the latest status, so both read methods answer from it without
 * a native query. Ending monitoring clears the cache.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.CmdParams;

import java.util.Collections;
import java.util.List;

public class AudioManagerImpl extends AbsAudioManagerImpl {

    /**
     * Counts outstanding monitoring starts. Only the step from 0 to 1 starts native monitoring,
     * and only the step from 1 to 0 ends it.
     */
    private int mMonitoringCount = 0;

    AudioManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * A null update is ignored, so the cache keeps the last real status. Listeners are called
     * while the list lock is held, so a listener being added or removed from another thread waits
     * until the loop ends.
     */
    void onAudioChanged(AudioStatus status) {
        if (status == null)
            return;

        mCurrentStatus = status;
        synchronized (mAudioListeners) {
            LogUtil.d("AudioStatus = " + mCurrentStatus);
            for (AudioListener listener : mAudioListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }


    //****************************************************************************
    // start/end audio State Monitoring
    //****************************************************************************

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    public AudioStatus getAudioStatusCmdId3(boolean connectionFlg, List<CmdParams> cmdId) {
        LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired() == true) {
                return null;
            }

            AudioStatus audioStatus = null;
            if (mCurrentStatus != null) {
                audioStatus = mCurrentStatus;
            } else if (connectionFlg) {
                RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    audioStatus = JNI_getAudioStatusCmdId3(rendererInfo.getUdn(), cmdId.toArray(new Object[cmdId.size()]));
                    cancelConnectionTimeoutCount(conn);
                }
            }
            return audioStatus;
        }
    }

    @Override
    public AudioStatus getAudioStatusCmdId2(boolean connectionFlg, List<String> cmdId) {
    	LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired() == true) {
                return null;
            }

            AudioStatus audioStatus = null;
            if (mCurrentStatus != null) {
                audioStatus = mCurrentStatus;
            } else if (connectionFlg) {
            	RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                	DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                	String udn = rendererInfo.getUdn();
                	String[] param = cmdId.toArray(new String[cmdId.size()]);
                	// An empty id list skips the native query, so the result stays null even
                	// though the timeout window was opened and closed.
                	if (!cmdId.isEmpty()) {
                		audioStatus = JNI_getAudioStatusCmdId2(udn, param);
                	}
                    cancelConnectionTimeoutCount(conn);
                }
            }
            return audioStatus;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, all messages except 19001 and 19003 are held back; 19003 still runs
            // so monitoring can be ended, unless requests are already held (it waits behind them).
            final boolean expired = getExpired();
            if ((expired == true)
                && (msg.what != SET_RENDERER) && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                if (msg.what != 0) {// NOTE : not copy infinite looping message
                    // The Looper recycles msg after handleMessage returns, so a copy is stored.
                    // The what 0 message posted below retries after one second and is never stored
                    // itself.
                    Message duplicate = new Message();
                    duplicate.copyFrom(msg);
                    mMessageStack.push(duplicate);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000L);
                return;
            }

            // When not expired, the original message can go on the stack without copying, because
            // the stack is cleared before this method returns.
            if (msg.what != 0 && !expired) {// NOTE : not push message twice at expired becomes false
                mMessageStack.push(msg);
            }

            // The stack holds held-back messages plus this one and is drained in one pass; an
            // exception skips only that entry. While expired, only this message runs and the
            // held ones stay.
            for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();

                    // Only the two monitoring ids do any work; SET_RENDERER and the what 0 retry
                    // fall to default. Example: while expired, a START_MONITORING message is
                    // stored. At the 1000 ms retry, if the manager is no longer expired, the retry
                    // message drains the stack and runs the stored start.
                    switch (message.what) {
                    case START_MONITORING:		startStateMonitoringImpl(conn);		break;
                    case END_MONITORING:		endStateMonitoringImpl(conn);		break;
                    default:
                        break;
                    }
                    cancelConnectionTimeoutCount(conn);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    //****************************************************************************
    // start/end audio State Monitoring
    //****************************************************************************
    private void startStateMonitoringImpl(final DlnaManagerService.Connection conn) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Example: start, start, end leaves the count at 1 and monitoring still running; the
            // next end brings it to 0 and calls the native end. Without a renderer, the count is
            // left unchanged.
            if (mMonitoringCount == 0) {
                stateMonitoring(conn, rendererInfo);
            }
            ++mMonitoringCount;
        }
    }

    private void endStateMonitoringImpl(final DlnaManagerService.Connection conn) {
        // An end request at zero is ignored, so extra end requests cannot drive the count
        // negative.
        if (mMonitoringCount > 0) {
            --mMonitoringCount;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl2();
            }
        }

    }

    private void stateMonitoring(final DlnaManagerService.Connection conn, final RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");

        // Passes this manager as the notice object and caches the first status the native start
        // returns. Listeners are told of that status even if it is null, unlike in onAudioChanged.
        mCurrentStatus = JNI_startStateMonitoring(rendererInfo.getUdn(), this);

        synchronized (mAudioListeners) {
            for (AudioListener listener : mAudioListeners) {
                if (listener != null)
                    listener.onNotify(mCurrentStatus);
            }
        }
    }

    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        mMonitoringCount = 0;
        mCurrentStatus = null;
    }

    private native AudioStatus JNI_startStateMonitoring(String udn, Object audioNotice);
    private native void JNI_endStateMonitoring();
    private native AudioStatus JNI_getAudioStatusCmdId3(String udn, Object[] params);
    private native AudioStatus JNI_getAudioStatusCmdId2(String udn, String[] params);
}
