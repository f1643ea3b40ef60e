/*
 * Offers the dialog-level manager API with no device behind it. Monitoring, renderer and set calls
 * only log, and getDialogLevel gives null. requestDialogLevel goes through the same hold-and-retry
 * handler as the device-backed manager. Each request therefore ends with every non-null listener
 * receiving onNotifyStatusObtained(null), after any wait for expiry to end.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogLevel;

import java.util.Collections;

public class DialogLevelVirtualImpl extends AbsDialogLevelManagerImpl {

    DialogLevelVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * Ignores a null status, caches any other level and tells every listener under the list's
     * lock, without skipping null entries.
     */
    void onDialogLevelChanged(DialogLevel status) {
        if (status == null) {
            return;
        }

        mCurrentStatus = status;

        synchronized (mDialogLevelListeners) {
            LogUtil.d("DialogLevel=" + mCurrentStatus);
            for (DialogLevelListener listener : mDialogLevelListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // do nothing
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        // do nothing
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // do nothing
    }

    @Override
    public DialogLevel getDialogLevel(boolean withRetry) {
        LogUtil.IN();
        // Always null, whatever withRetry is.
        return null;
    }

    @Override
    public void requestDialogLevel(boolean withRetry) {
        LogUtil.IN();
        // The only public method in this class that posts a message.
        sendMessage(REQUEST_DIALOGLEVEL, 0, 0, withRetry);
    }

    @Override
    public void setDialogLeveladjust(int dialoglevel) {
        LogUtil.IN();
        // do nothing
    }

    @Override
    public void setDialogLevelvalue(int dialoglevel) {
        LogUtil.IN();
        // do nothing
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Uses the same hold-and-retry gate as the real manager, so while expired, requests
            // wait here too, polled every 1000 ms; 9003 waits behind messages already held.
            final boolean expired = getExpired();
            // getExpired() is read once into expired. The gate, the choice of what to run and the
            // final clear therefore all agree, even if expiry changes during the pass.
            if (expired == true
                    && (msg.what != SET_RENDERER)
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // when a target renderer is not exists, it just reserves a received message.
                if (msg.what != 0) {
                    // Keeps a copy of the message for later handling.
                    Message msgCpy = new Message();
                    msgCpy.copyFrom(msg);
                    mMessageStack.push(msgCpy);
                    LogUtil.i("Message push to stack only : " + "msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000L);
                return;
            } else if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            // While expired, only this 9001 or 9003 runs; held messages wait for the retry.
            for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    switch (message.what) {
                    case REQUEST_DIALOGLEVEL:
                        requestDialogLevelImpl(connection, (Boolean) message.obj);
                        break;
                    case SET_DIALOGLEVELADJUST:
                        setDialogLevelAdjustImpl(connection, message.arg1);
                        break;
                    case SET_DIALOGLEVELVALUE:
                        setDialogLevelValueImpl(connection, message.arg1);
                        break;
                    case START_MONITORING:
                        startStateMonitoringImpl(connection);
                        break;
                    case END_MONITORING:
                        endStateMonitoringImpl(connection);
                        break;
                    case SET_RENDERER:
                        setRendererImpl(connection);
                        break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // The stack is cleared only when it was the list just replayed.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
        // do nothing
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        // do nothing
    }

    private void setRendererImpl(DlnaManagerService.Connection connection) {
        // do nothing
    }

    /**
     * Ignores withRetry and reports null to each non-null listener.
     */
    private void requestDialogLevelImpl(DlnaManagerService.Connection connection,
            boolean withRetry) {
        synchronized (mDialogLevelListeners) {
            for (DialogLevelListener listener : mDialogLevelListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(null);
                }
            }
        }
    }

    private void setDialogLevelAdjustImpl(DlnaManagerService.Connection connection,
            int dialoglevel) {
        // do nothing
    }

    private void setDialogLevelValueImpl(DlnaManagerService.Connection connection,
            int dialoglevel) {
        // do nothing
    }

}
