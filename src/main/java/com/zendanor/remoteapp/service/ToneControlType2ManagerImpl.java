package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlType2;

import java.util.Collections;

/**
 * Tone control manager that forwards requests to the renderer through native calls. Public
 * requests are posted as messages and run on the handler's looper thread while holding
 * mLockObject.
 */
class ToneControlType2ManagerImpl extends AbsToneControlType2ManagerImpl {

    /**
     * The interval(msec) used for retrying and for waiting after a set command.
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 1000;

    /** The count of monitoring. */
    private int mMonitoringCount = 0;

    /**
     * Carries bass and treble together in Message.obj, since a message has only two int arguments
     * and mode already takes arg1.
     */
    private class ToneControlType2Values {
        private int mBassValue;
        private int mTrebleValue;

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
    }

    /**
     * Class constructor.
     * @param looper The looper to be used for the handler of messages.
     */
    ToneControlType2ManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Called when the tone control status has changed.
     * @param status ToneControlType2
     */
    void onToneControlType2Changed(ToneControlType2 status) {
        // A null status is ignored, so the cache and the listeners keep the last known value.
        if (status == null) {
            return;
        }

        mCurrentStatus = status;
        // Listeners are notified while the list is locked, so the list cannot change during the
        // loop.
        synchronized (mToneControlType2Listeners) {
            LogUtil.d("ToneControlType2=" + mCurrentStatus);
            for (ToneControlType2Listener listener : mToneControlType2Listeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * setRenderer(com.zendanor.remoteapp.service.RendererInfo)
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        // The base renderer is set first, and only then is the change queued, so any monitoring of
        // the previous renderer is ended on the handler thread.
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * getToneControlType2(boolean)
     */
    @Override
    public ToneControlType2 getToneControlType2(boolean isRenderer) {
        LogUtil.IN();
        synchronized (mLockObject) {
            // Once expired, callers get null without any renderer call.
            if (getExpired()) {
                return null;
            }

            // The cached status is preferred. The renderer is asked only when nothing is cached
            // and isRenderer is true, and that call runs under the connection timeout.
            ToneControlType2 status = null;
            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (isRenderer) {
                RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getToneControlType2(rendererInfo.getUdn());
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return status;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * requestToneControlType2(boolean)
     */
    @Override
    public void requestToneControlType2(boolean isRenderer) {
        LogUtil.IN();
        // The request is queued and handled on the handler thread.
        sendMessage(REQUEST_TONECONTROLTYPE2, 0, 0, isRenderer);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * setToneControlType2(int, int, int)
     */
    @Override
    public void setToneControlType2(int mode, int bass, int treble) {
        LogUtil.IN();
        ToneControlType2Values values = new ToneControlType2Values();
        values.setBassValue(bass);
        values.setTrebleValue(treble);

        // mode goes in arg1 and the values in obj, matching what handleMessage reads for 11005.
        sendMessage(SET_TONECONTROLTYPE2, mode, 0, values);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneControlType2Manager#handleMessage
     * (android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // Requests are batched in mMessageStack. Message 0 is only a wake-up with no work of its
        // own, so it is never stored.
        synchronized (mLockObject) {
            // Renderer changes (11001) and monitoring ends (11003, if nothing is held) still run
            // when expired; everything else waits.
            final boolean expired = getExpired();
            if (expired
                    && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // 
                // Expired: keep the message and retry later
                // 
                if (msg.what != 0) {
                    // The message is copied because the handler recycles the original after
                    // handleMessage returns, and the copy must stay valid until the retry.
                    Message dupMsg = new Message();
                    dupMsg.copyFrom(msg);
                    mMessageStack.push(dupMsg);
                    LogUtil.i("Message push to stack only : msg.what="
                            + msg.what);
                }
                // A wake-up is rescheduled every interval while expired, and each retry flushes
                // the whole stack.
                sendEmptyMessageDelayed(0, WEBAPICOMMAND_SEND_INTERVAL);
                return;
            }

            // While expired, only this message runs and the parked ones keep waiting.
            Iterable<Message> messages = mMessageStack;
            if (expired) {
                messages = Collections.singletonList(msg);
            } else if (msg.what != 0) {
                // The message is still in use during this call, so the original can be pushed
                // without a copy.
                mMessageStack.push(msg);
            }

            // Each stacked message gets its own connection timeout. A failure in one entry is
            // logged and the rest still run.
            for (Message stackMessage : messages) {
                LogUtil.i("Stack message.what=" + stackMessage.what);

                try {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                    switch (stackMessage.what) {
                        case SET_RENDERER:
                            setRendererImpl(connection);
                            break;
                        case START_MONITORING:
                            startStateMonitoringImpl(connection);
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl(connection);
                            break;
                        case REQUEST_TONECONTROLTYPE2:
                            requestToneControlType2Impl(connection,
                                    (Boolean) stackMessage.obj);
                            break;
                        case SET_TONECONTROLTYPE2:
                            setToneControlType2Impl(connection,
                                    stackMessage.arg1,
                                    (ToneControlType2Values) stackMessage.obj);
                            break;
                        default:
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // The stack is emptied only after every entry has been tried, so retries are not
            // executed twice.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Starts state monitoring.
     * @param obj The connection of the current request.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            // Monitoring is reference counted. Only the first start opens native monitoring, and
            // later starts just raise the count.
            if (mMonitoringCount == 0) {
                stateMonitoring(obj, rendererInfo);
            }

            // The count does not rise while no renderer is set, so a later end cannot unbalance
            // it.
            mMonitoringCount++;
        }
    }

    /**
     * Ends state monitoring.
     * @param obj The connection of the current request.
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);
        // Extra end calls at zero are ignored, so the count never goes negative.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl2();
            }
        }
    }

    /**
     * Changes the renderer.
     * @param obj The connection of the current request.
     */
    private void setRendererImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);
        // When the renderer changes, monitoring is torn down fully whatever the count, and
        // endStateMonitoringImpl2 resets the count to 0.
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl2();
        }
    }

    /**
     * State monitoring.
     * @param obj The connection of the current request.
     * @param rendererInfo RendererInfo
     */
    private void stateMonitoring(DlnaManagerService.Connection obj, RendererInfo rendererInfo) {
        LogUtil.w("obj =  " + obj);

        LogUtil.i("stateMonitoring --->");

        String udn = rendererInfo.getUdn();

        // The native start returns the initial status, and listeners get it right away, even if it
        // is null.
        mCurrentStatus = JNI_startStateMonitoring(udn, this);

        synchronized (mToneControlType2Listeners) {
            for (ToneControlType2Listener listener : mToneControlType2Listeners) {
                if (listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    /**
     * Impl process of end state monitoring.
     */
    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");

        JNI_endStateMonitoring();
        // The count is forced to 0 so the next start opens monitoring again.
        mMonitoringCount = 0;
        mCurrentStatus = null;
    }

    /**
     * Requests ToneControlType2.
     * @param obj The connection of the current request.
     * @param isRenderer True when requesting the status to renderer. False
     * when requesting the status from cache.
     */
    private void requestToneControlType2Impl(DlnaManagerService.Connection obj, boolean isRenderer) {

        ToneControlType2 status = mCurrentStatus;

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();

            if (isRenderer) {
                // This loops until a status arrives or the connection flag is cleared, which is
                // how the timeout ends the wait. Cached updates from callbacks are accepted while
                // waiting.
                while (status == null && obj.flag) {
                    // Wait until status obtained from
                    // renderer.
                    status = JNI_getToneControlType2(udn);
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }

            }
        }

        // Listeners are always notified, even with a null status after a timeout or when no
        // renderer is set.
        synchronized (mToneControlType2Listeners) {
            for (ToneControlType2Listener listener : mToneControlType2Listeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    /**
     * Sets the tone control setting.
     * @param obj The connection of the current request.
     * @param mode The tone control mode.
     * @param values The values for setting the tone control.
     */
    private void setToneControlType2Impl(DlnaManagerService.Connection obj, int mode,
            ToneControlType2Values values) {
        LogUtil.w("obj =  " + obj);

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            // ToneControl parameters setting (JNI_setToneControlType2)
            JNI_setToneControlType2(rendererInfo.getUdn(), mode,
                    values.getBassValue(), values.getTrebleValue());

        }
        // Waits one interval on the handler thread before reading back, so the renderer can apply
        // the setting.
        try {
            // wait for 1 second after setting command
            Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
        } catch (Exception e) {
            LogUtil.i("Wait Error after Set command");
        }

        // Obtaining the status concerning to the changed setting.
        requestToneControlType2(true);
    }

    /**
     * JNI method to get ToneControlType2 from renderer.
     * @param udn The unique id of renderer.
     * @return The ToneControlType2 class instance.
     */
    private native ToneControlType2 JNI_getToneControlType2(String udn);

    /**
     * JNI method to set ToneControlType2 to renderer.
     * @param udn The unique id of renderer.
     * @param mode The tone control mode.
     * @param bassValue The bassValue of ToneControlType2
     * @param trebleValue The trebleValue of ToneControlType2
     */
    native private int JNI_setToneControlType2(String udn, int mode,
            int bassValue,
            int trebleValue);

    /**
     * JNI method to start state monitoring. When state monitoring,the callback
     * function and relevant processing become effective.
     * @param udn The unique id of renderer.
     * @return ToneControlType2
     */
    native private ToneControlType2 JNI_startStateMonitoring(String udn,
            Object listenerObj);

    /** JNI method to end state monitoring. */
    native private void JNI_endStateMonitoring();

}
