package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlType2;

import java.util.Collections;

/**
 * Tone control manager that does not talk to a renderer.
 */
public class ToneControlType2VirtualImpl extends AbsToneControlType2ManagerImpl {

    /**
     * Class constructor.
     * @param looper The looper to be used for the handler of messages.
     */
    ToneControlType2VirtualImpl(Looper looper) {
        // The looper is passed on to the base handler.
        super(looper);
    }

    /**
     * Called when the tone control status has changed.
     * @param status ToneControlType2
     */
    void onToneControlType2Changed(ToneControlType2 status) {
        // A null status is ignored, so the last known value stays cached.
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

    /**
     * Does nothing.
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Nothing to do.
    }

    /**
     * Does nothing.
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        // Nothing to do.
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
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneControlType2Manager#
     * getToneControlType2(boolean)
     */
    @Override
    public ToneControlType2 getToneControlType2(boolean isRenderer) {
        // Never gives a synchronous status, even when one is cached. Callers must use
        // requestToneControlType2 instead.
        LogUtil.IN();

        // always return null.
        return null;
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
        // Nothing to do.
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneControlType2Manager#handleMessage
     * (android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // Uses the same expiry queueing as the renderer-backed manager, so requests made while
        // expired are delivered later rather than dropped.
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if (expired
                    && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // 
                // Expired: keep the message and retry later
                // 
                if (msg.what != 0) {
                    // The message is copied because the original is recycled after handleMessage
                    // returns.
                    Message dupMsg = new Message();
                    dupMsg.copyFrom(msg);
                    mMessageStack.push(dupMsg);
                    LogUtil.i("Message push to stack only : msg.what="
                            + msg.what);
                }
                // A wake-up message is retried every second until the manager is no longer
                // expired.
                sendEmptyMessageDelayed(0, 1000L);
                return;
            }

            // Message 0 is only a wake-up and is never stored.
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            // Only 11004 does work here. Other codes have no-op handlers, and 11005 is never
            // posted because setToneControlType2 does nothing. While expired only msg runs.
            for (Message stackMessage : expired ? Collections.singletonList(msg) : mMessageStack) {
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
                        default:
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // The stack is cleared only after every stored message has been handled.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Does nothing.
     * @param obj Connection
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        // Nothing to do.
    }

    /**
     * Does nothing.
     * @param obj Connection
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
        // Nothing to do.
    }

    /**
     * Does nothing.
     * @param obj Connection
     */
    private void setRendererImpl(DlnaManagerService.Connection obj) {
        // Nothing to do.
    }

    /**
     * Requests ToneControlType2.
     * @param obj The connection of the current request.
     * @param isRenderer Ignored; the cached status is always notified.
     */
    private void requestToneControlType2Impl(DlnaManagerService.Connection obj, boolean isRenderer) {

        // Notifies the cached status without asking any renderer. It is null until
        // onToneControlType2Changed has supplied one.
        ToneControlType2 status = mCurrentStatus;

        synchronized (mToneControlType2Listeners) {
            for (ToneControlType2Listener listener : mToneControlType2Listeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }
}
