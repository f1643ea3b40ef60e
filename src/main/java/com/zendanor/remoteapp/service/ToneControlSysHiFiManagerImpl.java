/*
 * Drives SysHiFi tone control on the current renderer through native calls and runs the work as
 * messages on a Handler tied to the given Looper. Public entry points only queue a message, except
 * getToneControlSysHiFi, which reads the cache or queries the renderer synchronously.
 * handleMessage runs the matching Impl method under mLockObject, with a connection timeout count
 * around each call. While getExpired reports true, most messages are parked in mMessageStack and
 * replayed by a one-second retry once it clears. mCurrentStatus caches the latest status, and
 * mMonitoringCount reference-counts start and end requests so that only the first start and the
 * last end reach native code.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

public class ToneControlSysHiFiManagerImpl extends AbsToneControlSysHiFiManagerImpl {
	/**
	 * Number of outstanding start requests, where 0 means native monitoring is off; it is changed
	 * only on handler-message paths.
	 */
	private int  mMonitoringCount = 0;

    ToneControlSysHiFiManagerImpl(Looper looper){
        super(looper);
    }

    void onToneControlSysHiFiChanged(ToneControlSysHiFi toneControlSysHiFi) {
        // A null update is ignored, so the cache is never cleared from here; only
        // endStateMonitoringImpl resets it.
        if (toneControlSysHiFi == null)
            return;

        mCurrentStatus = toneControlSysHiFi;

        synchronized (mToneControlSysHiFiListeners) {
            LogUtil.d("ToneControlSysHiFi=" + mCurrentStatus);
            for (ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#setRenderer(com.zendanor.remoteapp.service.RendererInfo)
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // super.setRenderer runs before the message is queued, so its effect is already in place
        // when setRendererImpl and any later messages run.
        super.setRenderer(renderer);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#getToneControlSysHiFi(boolean)
     */
    @Override
    public ToneControlSysHiFi getToneControlSysHiFi(boolean isFetch) {
        LogUtil.IN();
        synchronized (mLockObject) {
            // Returns null at once while expired, whereas the queued calls are deferred rather
            // than dropped.
            if (getExpired()) {
                return null;
            }

            ToneControlSysHiFi toneControlSysHiFi = null;

            // A cached status wins even when isFetch is true. The renderer is queried only when
            // nothing is cached, and that result is returned without being stored in
            // mCurrentStatus.
            if (mCurrentStatus != null) {
                toneControlSysHiFi = mCurrentStatus;
            } else if (isFetch) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    // The native query blocks the caller while holding mLockObject, so
                    // handleMessage waits until it returns.
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    toneControlSysHiFi = JNI_getToneControlSysHiFi(renderer.getUdn());
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return toneControlSysHiFi;
        }
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#requestToneControlSysHiFi(boolean)
     */
    @Override
    public void requestToneControlSysHiFi(boolean isFetch) {
        LogUtil.IN();
        // isFetch travels boxed in msg.obj and is unboxed by the cast in handleMessage.
        sendMessage(REQUEST_TONECONTROLSysHiFi, 0, 0, Boolean.valueOf(isFetch));
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#setToneControlSysHiFi(int, int, int, int, int)
     */
    @Override
    public void setToneControlSysHiFi(int power, int effectLv, int bandValue, int FRbandValue,
                                      int highValue) {
        LogUtil.IN();
        // bandValue becomes bass, FRbandValue becomes treble and highValue becomes balance, while
        // power and effectLv travel in arg1 and arg2; for example setToneControlSysHiFi(1, 3, 5,
        // -2, 0) ends as JNI_setToneControlSysHiFi(udn, 1, 3, 5, -2, 0).
        ToneControlSysHiFiValues values = new ToneControlSysHiFiValues();
        values.setBassValue(bandValue);
        values.setTrebleValue(FRbandValue);
        values.setBalanceValue(highValue);
        sendMessage(SET_TONECONTROLSysHiFi, power, effectLv, values);
    }

    @Override
    public void handleMessage(Message msg) {
        DlnaManagerService.Connection connection;

        synchronized (mLockObject) {
            // Read once so the gate, the replay loop and the cleanup below all agree for this
            // call.
            boolean expired = getExpired();
            if (expired) {
                // Only renderer change and end of monitoring (nothing held) pass while expired
                if (msg.what != SET_RENDERER
                        && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                    // what == 0 is the retry trigger and is not stacked
                    if (msg.what != 0) {
                        // A copy is stored because the Looper recycles the original Message once
                        // this method returns.
                        Message copyMsg = new Message();
                        copyMsg.copyFrom(msg);
                        mMessageStack.push(copyMsg);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
            }

            if (msg.what != 0) {
                // The original can be pushed here because it is handled before returning; when
                // expired it is removed again below.
                mMessageStack.push(msg);
            }

            // When not expired, this replays every deferred message plus the current one, each
            // with its own timeout count; a what-0 retry contributes nothing itself.
            for (Message stackMsg : mMessageStack) {
                // While expired only the current message runs; deferred ones wait for the retry.
                if (expired && stackMsg != msg) {
                    continue;
                }
                LogUtil.i("Stack message.what=" + stackMsg.what);
                // An exception from one message is logged and the loop moves on to the next
                // stacked message.
                try {
                    connection = startConnectionTimeoutCount();
                    switch (stackMsg.what) {
                        case SET_RENDERER:
                            setRendererImpl(connection);
                            break;
                        case START_MONITORING:
                            startStateMonitoringImpl(connection);
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl(connection);
                            break;
                        case REQUEST_TONECONTROLSysHiFi:
                            requestToneControlSysHiFiImpl(connection, (Boolean) stackMsg.obj);
                            break;
                        case SET_TONECONTROLSysHiFi:
                            setToneControlSysHiFiImpl(connection, stackMsg.arg1, stackMsg.arg2,
                                    (ToneControlSysHiFiValues) stackMsg.obj);
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // While expired, the deferred copies stay for the next retry and only the message that
            // just ran is dropped; otherwise everything has run, so the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
        RendererInfo renderer;
        renderer = getRendererInfo();
        if (renderer != null) {
            // Only the change from 0 to 1 starts native monitoring and later starts just count;
            // with no renderer the request is dropped without being counted.
            if (mMonitoringCount == 0) {
                stateMonitoring(connection, renderer);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        // Ends with no outstanding start are ignored, so the count never goes below 0.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    private void setRendererImpl(DlnaManagerService.Connection connection) {

        // A renderer change stops native monitoring and resets the count to 0 outright. Starts
        // made for the old renderer no longer count, their later ends are ignored, and monitoring
        // is not restarted here.
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl();
        }
    }

    private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        // The status returned by the start becomes the cache and is sent to every non-null
        // listener via onNotify, even when it is null; this object is handed to native code
        // together with the UDN.
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
        synchronized (mToneControlSysHiFiListeners) {
            for (ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
                if (listener != null)
                    listener.onNotify(mCurrentStatus);
            }
        }
    }

    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        // Resetting the count also covers the setRendererImpl path, and clearing the cache makes
        // getToneControlSysHiFi with isFetch true query the renderer again.
        mMonitoringCount = 0;
        mCurrentStatus = null;
    }

    private void requestToneControlSysHiFiImpl(DlnaManagerService.Connection connection, boolean isFetch) {
        // Starts from the cache, so with isFetch false or no renderer, listeners get the cached
        // status or null.
        ToneControlSysHiFi toneControlSysHiFi = mCurrentStatus;

        RendererInfo renderer;
        renderer = getRendererInfo();

        if (renderer != null) {
            String udn = renderer.getUdn();
            if (isFetch) {
                // Poll until a status is available or the connection times out
                while (toneControlSysHiFi == null && connection.flag) {
                    toneControlSysHiFi = JNI_getToneControlSysHiFi(udn);
                    if (toneControlSysHiFi == null) {
                        // Falls back to mCurrentStatus, which onToneControlSysHiFiChanged may have
                        // set in the meantime, so a pushed update also ends the loop.
                        toneControlSysHiFi = mCurrentStatus;
                    }
                }
            }
        }

        // Listeners are told even when the result is null, for example when there is no renderer.
        synchronized (mToneControlSysHiFiListeners) {
            for (ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
                if (listener != null)
                    listener.onNotifyStatusObtained(toneControlSysHiFi);
            }
        }
    }

    private void setToneControlSysHiFiImpl(DlnaManagerService.Connection connection, int power, int effectLv,
                                           ToneControlSysHiFiValues context) {
        RendererInfo renderer;
        renderer = getRendererInfo();
        // Without a renderer, the values are dropped and nothing is reported back.
        if (renderer != null) {
            JNI_setToneControlSysHiFi(renderer.getUdn(), power, effectLv, context.getBassValue(),
                                      context.getTrebleValue(), context.getBalanceValue());
        }
    }
    
    
    //=========================================================================
    // Declaration of JNI
    //=========================================================================
    
    private native ToneControlSysHiFi JNI_startStateMonitoring(String udn, Object tcsListener);
    private native void JNI_endStateMonitoring();
    private native int  JNI_setToneControlSysHiFi(String udn, int power, int effectLv, int bass,
                                                  int treble, int balance);
    private native ToneControlSysHiFi JNI_getToneControlSysHiFi(String udn);

    //
    // Inner class
    //
    private class ToneControlSysHiFiValues {

        int mBassValue   = 0;
        int mTrebleValue = 0;
        int mBalanceValue = 0;

        public int getBassValue() {
            return mBassValue;
        }

        public void setBassValue(int bassValue) {
            this.mBassValue = bassValue;
        }

        public int getTrebleValue() {
            return mTrebleValue;
        }

        public void setTrebleValue(int trebleValue) {
            this.mTrebleValue = trebleValue;
        }

        public int getBalanceValue() {
            return mBalanceValue;
        }

        public void setBalanceValue(int balanceValue) {
            this.mBalanceValue = balanceValue;
        }
    }

}
