package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

class BassSyncVirtualImpl extends AbsBassSyncManagerImpl {

    /**
     * Constructor.
     *
     * @param looper Looper that posts this message process.
     */
    BassSyncVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * Start Bass Sync State Monitoring.
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    /**
     * End Bass Sync State Monitoring.
     */
    @Override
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

        if (mCurrentStatus != null) {
            status = mCurrentStatus;
        }
        // A forced refresh always replaces the cache with a new status.
        if (isForceRefresh) {
            status = createVirtualStatus(paramname);
            mCurrentStatus = status;
        }

        return status;
    }

    /**
     * Create Virtual BassSyncStatus impl.
     */
    private BassSyncStatus createVirtualStatus(List<String> paramname) {
        // Each name gets value "1" for basssync and an empty string otherwise; with duplicate
        // names indexOf returns the first position, so later slots stay null.
        ParamStatus[] param = new ParamStatus[paramname.size()];
        for (String mparamname: paramname) {
            int index = paramname.indexOf(mparamname);
            String value = "";
            if (mparamname.equals("basssync"))
            {
                value = String.valueOf(1);
            }
            param[index] =  new ParamStatus(mparamname, 2, value);
        }

        return new BassSyncStatus(param);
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
            // Same expired handling as the device manager: other messages are stacked and retried
            // every 1000 ms.
            boolean expired = getExpired();
            if (expired && (msg.what != SET_RENDERER)
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                if (msg.what != 0) {
                    Message message = new Message();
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
    }

    /**
     * End Monitoring impl.
     */
    private void endStateMonitoringImpl() {
    }

    /**
     * Set current renderer.
     */
    private void setRendererImpl() {
    }

    /**
     * Request Get Bass Sync Details information. This API uses
     * "onNotifyStatusObtained" to send back information to caller.
     *
     * @return none
     */
    private void requestBassSyncImpl(DlnaManagerService.Connection obj,
            MessageObjects sendobjs) {
        LogUtil.IN();
        LogUtil.w("obj =  " + obj);
        BassSyncStatus status = null;

        status = mCurrentStatus;
        if (sendobjs.isRefresh()) {
            status =  createVirtualStatus(sendobjs.getParamNameList());
            mCurrentStatus = status;
        }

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
        //create virtual status
        ParamStatus[] param = new ParamStatus[1];
        param[0] =  new ParamStatus(status.getParamName(), 2, status.getValue());
        mCurrentStatus = new BassSyncStatus(param);

        // Not a refresh, so listeners get the cache just written.
        requestBassSync(false, Collections.singletonList(status.getParamName()));
    }

}
