package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Real device manager; every state change is queued as a message and processed under mLockObject
 * on the given looper.
 */
class BassSyncManagerImpl extends AbsBassSyncManagerImpl {

    /**
     * Pause in milliseconds between a set command and the read-back that follows it.
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

    /**
     * Constructor.
     *
     * @param looper Looper that posts this message process.
     */
    BassSyncManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Start Bass Sync State Monitoring.
     */
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    /**
     * End Bass Sync State Monitoring.
     */
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    /**
     * Get Bass Sync Details information
     *
     * @return status Bass Sync Details information
     */
    @Override
    public BassSyncStatus getBassSync(boolean isForceRefresh, List<String> paramname) {
        LogUtil.IN();
        BassSyncStatus status = null;
        synchronized (mLockObject) {
            if (getExpired()) {
                // Returns null while expired, even if a status is cached.
                return null;
            }
            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (isForceRefresh) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getBassSync(renderer.getUdn(),
                            paramname.toArray(new String[paramname.size()]));
                    cancelConnectionTimeoutCount(connection);
                }
            }
        }
        return status;
    }

    /**
     * Request Get Bass Sync Details information. This API uses
     * "onNotifyStatusObtained" to send back information to caller.
     *
     * @return none
     */
    @Override
    public void requestBassSync(boolean isForce, List<String> paramname) {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS,
                0, 0, new MessageObjects(paramname, isForce));
    }

    /**
     * Set Renderer information.
     *
     * @param renderer Renderer information object
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        super.setRenderer(renderer);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /**
     * Set Bass Sync Details.
     *
     * @return none
     */
    @Override
    public void setBassSync(ParamStatus status) {
        LogUtil.IN();
        sendMessage(SET_STATUS, 0, 0, status);
    }

    /**
     * Handle the message for the event.
     *
     * @param msg Message to be processed.
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, only set renderer and end monitoring (with nothing held) messages are
            // handled; anything else is copied onto the stack and a wake-up message 0 is retried
            // every 1000 ms.
            boolean expired = getExpired();
            if (expired && (msg.what != SET_RENDERER)
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // Message 0 is only the retry tick and is never stacked.
                if (msg.what != 0) {
                    Message message = new Message();
                    // The copy is needed because the looper recycles msg once this method returns.
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }
            // Replays every held message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; held ones wait.
                    continue;
                }
                // A timeout count wraps each handled message, so a slow native call can be
                // interrupted by clearing connection.flag.
                DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                switch (message.what) {
                    case START_MONITORING: // start state monitoring
                        startStateMonitoringImpl();
                        break;
                    case END_MONITORING: // end state monitoring
                        endStateMonitoringImpl();
                        break;
                    case REQUEST_STATUS: // request bass sync
                        requestBassSyncImpl(connection, (MessageObjects) message.obj);
                        break;
                    case SET_RENDERER: // set renderer
                        setRendererImpl();
                        break;
                    case SET_STATUS: // set bass sync
                        setBassSyncImpl((ParamStatus) message.obj);
                        break;
                    default:
                        break;
                }
                cancelConnectionTimeoutCount(connection);
            }
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Start Monitoring impl.
     */
    private void startStateMonitoringImpl() {
        RendererInfo renderer = getRendererInfo();
        if (renderer == null) {
            return;
        }

        // Reference count: only the first start begins monitoring; later starts only add to the
        // count.
        if (mMonitoringCount == 0) {
            stateMonitoring(renderer);
        }
        mMonitoringCount++;
    }

    /**
     * End Monitoring impl.
     */
    private void endStateMonitoringImpl() {
        // Ignores extra ends so the count never goes below zero.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    /**
     * Set current renderer.
     */
    private void setRendererImpl() {
        // A renderer change drops all outstanding monitoring requests at once.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    /**
     * Start renderer monitoring.
     *
     * @param renderer Currently selected renderer
     */
    private void stateMonitoring(RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        String uuid = renderer.getUdn();
        if (uuid != null) {
            LogUtil.d("");
        }
    }

    /**
     * Request Get Bass Sync Details information. This API uses
     * "onNotifyStatusObtained" to send back information to caller.
     *
     * @return none
     */
    private void requestBassSyncImpl(DlnaManagerService.Connection connection,
            MessageObjects obj) {
        LogUtil.IN();
        BassSyncStatus status = null;
        status = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            if (obj.isRefresh()) {
                // Retries the native read until it gets a status or the connection timeout clears
                // connection.flag; without refresh the cached status, possibly null, is sent as
                // is.
                while (status == null) {
                    if (!connection.flag) {
                        break;
                    }
                    List<String> paramname = obj.getParamNameList();
                    status = JNI_getBassSync(udn,
                            paramname.toArray(new String[paramname.size()]));
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }
        // Listeners are notified even when status is null.
        synchronized (mBassSyncListeners) {
            for (BassSyncListener listener : mBassSyncListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    /**
     * Set Bass Sync Details.
     *
     * @return none
     */
    private void setBassSyncImpl(ParamStatus status) {
        LogUtil.d("Send SetBassSync paramname: " + status.getParamName() + ", value: " + status.getValue());
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            String param_name = status.getParamName();
            int ret = JNI_setBassSync(udn, param_name, status.getValue());
            // A result of -1 means the set failed, so no read-back is queued.
            if (ret != -1) {
                try {
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // Queues a forced read of just the changed parameter, so listeners receive the
                // value the device reports after the change.
                requestBassSync(true, Collections.singletonList(param_name));
            }
        }
    }

    /**
     * Get Bass Sync Details information using JNI.
     *
     * @return Bass Sync Details Object
     */
    private native BassSyncStatus JNI_getBassSync(String uuid, String[] paramname);

    /**
     * Set Bass Sync Details using JNI.
     *
     * @return int
     */
    private native int JNI_setBassSync(String uuid, String param_name, String value);

}
