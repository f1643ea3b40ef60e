/*
 * Keeps the dialog level of the current renderer, cached in mCurrentStatus, and lets callers read
 * it, request it, set it and start or stop live monitoring. Each public call only posts a message
 * code with its arguments through sendMessage. handleMessage later runs that code under
 * mLockObject, which the synchronous getDialogLevel also takes. While getExpired() is true, most
 * messages are held in mMessageStack and retried about every second. Native monitoring is
 * reference counted, so it starts on the first start request and stops on the last end request or
 * on a renderer change.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogLevel;

public class DialogLevelManagerImpl extends AbsDialogLevelManagerImpl {

    /**
     * Start requests not yet matched by an end request. It is changed only inside handleMessage.
     * Native monitoring starts when it goes from 0 to 1 and stops when it returns to 0.
     */
    private int mMonitoringCount = 0;

    DialogLevelManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Takes a new level, replaces the cache and tells every listener while holding the listener
     * list's lock. A null status is ignored, so it never clears the cache. Unlike the other loops
     * here, this one does not skip null listeners.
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
        // Only posts the request; the monitoring count is changed later, on the handler.
        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // The renderer is stored at once. The posted SET_RENDERER then stops any monitoring still
        // running for the old renderer. The expired gate in handleMessage never holds SET_RENDERER
        // back.
        super.setRenderer(renderer);

        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public DialogLevel getDialogLevel(boolean withRetry) {
        LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired() == true) {
                return null;
            }

            // If the cached model has been already obtained, returns it.
            if (mCurrentStatus != null) {
                return mCurrentStatus;
            }

            // If there is no cached model, retrieves it.
            DialogLevel status = null;
            if (withRetry) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    // The connection timeout count covers only the blocking native query.
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getDialogLevel(renderer.getUdn());
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return status;
        }
    }

    @Override
    public void requestDialogLevel(boolean withRetry) {
        LogUtil.IN();
        // The result is not returned here; listeners get it through onNotifyStatusObtained once
        // the handler runs the request.
        sendMessage(REQUEST_DIALOGLEVEL, 0, 0, withRetry);
    }

    @Override
    public void setDialogLeveladjust(int dialoglevel) {
        LogUtil.IN();
        // The level travels in arg1 and is read back in handleMessage.
        sendMessage(SET_DIALOGLEVELADJUST, dialoglevel, 0, null);
    }

    @Override
    public void setDialogLevelvalue(int dialoglevel) {
        LogUtil.IN();
        sendMessage(SET_DIALOGLEVELVALUE, dialoglevel, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with code 0 are the retry ticks posted below. They are never stored, and once
        // not expired they only replay whatever is held. For example, a request that arrives while
        // expired is copied and held, and a tick is posted. A later tick that finds the gate open
        // runs the held request and then clears the stack.
        synchronized (mLockObject) {
            // While expired, everything except 9001 and 9003 is held back, so those two still run
            // and can stop monitoring; 9003 is held too behind messages already held, so they
            // never run while expired and keep their order.
            if (getExpired() == true
                    && (msg.what != SET_RENDERER)
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // when a target renderer is not exists, it just reserves a received message.
                if (msg.what != 0) {
                    // Keeps a copy of the message for later handling.
                    Message msgCpy = new Message();
                    // A copy is needed because the Looper recycles the original Message once
                    // handleMessage returns.
                    msgCpy.copyFrom(msg);
                    mMessageStack.push(msgCpy);
                    LogUtil.i("Message push to stack only : " + "msg.what=" + msg.what);
                }
                // Each held message, and each tick that still finds the gate closed, posts another
                // tick. This keeps the polling going until expiry ends.
                sendEmptyMessageDelayed(0, 1000L);
                return;
            }

            // By default the held messages are replayed. A message that passed the gate while
            // expired runs alone, so held ones stay untouched.
            Iterable<Message> pending = mMessageStack;
            if (getExpired() == true) {
                // While expired, only this 9001 or 9003 runs; held messages wait for the retry.
                pending = Collections.singletonList(msg);
            } else if (msg.what != 0) {
                // The new message joins the held ones, so they all run in this pass and the stack
                // is emptied afterwards.
                mMessageStack.push(msg);
            }

            for (Message message : pending) {
                LogUtil.i("Stack message.what=" + message.what);
                // Each message gets its own timeout count. An exception is logged and the loop
                // moves on, so one failing message does not stop the rest.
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
            // The stack is cleared only after it was actually replayed.
            if (pending == mMessageStack) {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Counts only while a renderer is set. With no renderer the start is dropped and not counted.
     * Example: start, start, end leaves the count at 1 with monitoring on; a second end brings it
     * to 0 and stops native monitoring.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
        RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            if (mMonitoringCount == 0) {
                stateMonitoring(connection, renderer);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    /**
     * Stops native monitoring and resets the count to 0. Starts made before the change then need
     * no matching end, and an end with the count at 0 is ignored.
     */
    private void setRendererImpl(DlnaManagerService.Connection connection) {
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl();
        }
    }

    /**
     * Passes this object to the native monitor. The level it returns becomes the cache and is sent
     * to every non-null listener, even when it is null.
     */
    private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
        synchronized (mDialogLevelListeners) {
            for (DialogLevelListener listener : mDialogLevelListeners) {
                if (listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    /**
     * Clearing the cache keeps getDialogLevel from returning a level read before monitoring
     * stopped.
     */
    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        mMonitoringCount = 0;
        mCurrentStatus = null;
    }

    /**
     * Starts from the cache. With withRetry set and a renderer present, it keeps querying while
     * connection.flag stays true. Between tries it falls back to the cache, which
     * onDialogLevelChanged may fill in the meantime. In every case each non-null listener gets the
     * final result, which may be null.
     */
    private void requestDialogLevelImpl(DlnaManagerService.Connection connection,
            boolean withRetry) {
        DialogLevel status = mCurrentStatus;

        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            // Retry to obtain dialog level information.
            if (withRetry) {
                while (status == null && connection.flag) {
                    status = JNI_getDialogLevel(udn);
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        } else {
            LogUtil.d("renderer is null");
        }

        synchronized (mDialogLevelListeners) {
            for (DialogLevelListener listener : mDialogLevelListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setDialogLevelAdjustImpl(DlnaManagerService.Connection connection,
            int dialoglevel) {
        RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            // A result of -1 counts as failure, and then no read-back is requested.
            int ret = JNI_setDialogLeveladjust(renderer.getUdn(), dialoglevel);
            if (ret != -1) {
                // Read back the dialog level after the set command
                sendGetCmdAfterSetCmd();
            }
        }
    }

    private void setDialogLevelValueImpl(DlnaManagerService.Connection connection,
            int dialoglevel) {
        RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            int ret = JNI_setDialogLevelvalue(renderer.getUdn(), dialoglevel);
            if (ret != -1) {
                // Read back the dialog level after the set command
                sendGetCmdAfterSetCmd();
            }
        }
    }

    /**
     * Sleeps on the handler's thread, so every queued message waits WEBAPICOMMAND_SEND_INTERVAL.
     * It then queues a retrying request so listeners learn the level that was just set.
     */
    private void sendGetCmdAfterSetCmd() {
        try {
            Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
        } catch (Exception e) {
            LogUtil.i("Wait Error after Set command");
        }

        requestDialogLevel(true);
    }

    /**
     * Each native method takes the renderer's UDN string, as returned by getUdn.
     */
    private native DialogLevel JNI_startStateMonitoring(String renderer, Object dialogLevelManagerImpl);

    private native void JNI_endStateMonitoring();

    private native DialogLevel JNI_getDialogLevel(String renderer);

    private native int JNI_setDialogLeveladjust(String renderer, int dialoglevel);

    private native int JNI_setDialogLevelvalue(String renderer, int dialoglevel);
}
