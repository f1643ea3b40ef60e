package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

/**
 * Virtual hide-sources manager that keeps the status in memory and answers from it without talking
 * to a device.
 */
class HideSourcesVirtualImpl extends AbsHideSourcesManagerImpl {

    HideSourcesVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
    }

    @Override
    public HideSourcesStatus getHideSources(boolean isRefresh) {
        LogUtil.IN();

        HideSourcesStatus hideSourcesStatus = null;

        // Returns the cached status, or null when nothing has been set yet.
        if (mCurrentStatus != null) {
            hideSourcesStatus = mCurrentStatus;
        }

        // Reassigning the same object leaves the cache unchanged, so a refresh fetches nothing new
        // here.
        if (isRefresh) {
            mCurrentStatus = hideSourcesStatus;
        }

        return hideSourcesStatus;
    }

    @Override
    public void requestHideSources(boolean isRefresh) {
        LogUtil.IN();
        // Queued as message 4 so the reply reaches listeners on the handler's looper, not on the
        // calling thread.
        sendMessage(REQUEST_STATUS, 0, 0, isRefresh);
    }

    @Override
    public void setHideSources(ParamStatus setting) {
        LogUtil.IN();
        sendMessage(SET_STATUS, 0, 0, setting);
    }

    @Override
    public void setRebootNetwork(ParamStatus reboot) {
        LogUtil.IN();
        sendMessage(SET_REBOOT_NETWORK, 0, 0, reboot);
    }

    /**
     * Handle a message happen.
     * @param msg The message object that is executed
     */
    @Override
    public void handleMessage(Message msg) {
        // Held for the whole dispatch so stacked messages and the stack itself are handled by one
        // thread at a time.
        synchronized (mLockObject) {
            // While expired, every message except 1 and 3 is deferred; those two still run so
            // renderer setup and monitoring shutdown are not held back (3 only with nothing held).
            final boolean expired = getExpired();
            if (expired
                    && msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // message 0 only triggers a retry of the stacked messages
                if (msg.what != 0) {
                    // A copy is stacked because the handler recycles the original message once
                    // this method returns.
                    Message clone = new Message();
                    clone.copyFrom(msg);
                    mMessageStack.push(clone);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                final long interval = 1000;
                // Keeps polling once a second until the expired state clears, then message 0
                // drains the stack.
                sendEmptyMessageDelayed(0, interval);

                return;
            }

            if (msg.what != 0 && !expired) {
                // The current message joins the stack so it runs after any deferred ones in a
                // single pass.
                mMessageStack.push(msg);
            }

            // Execute the message stored in the stack; while expired, only msg runs
            for (Message stackedMsg : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + stackedMsg.what);

                try {
                    // Each stacked message gets its own timeout count; an exception skips the
                    // cancel call but does not stop the remaining messages.
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                    switch (stackedMsg.what) {
                    case SET_RENDERER:
                        setRendererImpl();
                        break;
                    case START_MONITORING:
                        startStateMonitoringImpl();
                        break;
                    case END_MONITORING:
                        endStateMonitoringImpl();
                        break;
                    case REQUEST_STATUS:
                        requestHideSoucesImpl((Boolean) stackedMsg.obj);
                        break;
                    case SET_STATUS:
                        setHideSourcesImpl((ParamStatus) stackedMsg.obj);
                        break;
                    case SET_REBOOT_NETWORK:
                        setRebootNetworkImpl((ParamStatus) stackedMsg.obj);
                        break;
                    default:
                        break;
                    }

                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // Cleared only after the loop, so a deferred message runs once and is then dropped.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Request Hide Sources.
     * @param isRefresh The refresh flag that requestHideSources sends.
     */
    private void requestHideSoucesImpl(boolean isRefresh) {
        LogUtil.IN();

        HideSourcesStatus currentHideSources = mCurrentStatus;
        // On refresh the cache is reassigned to the same value, so listeners receive the stored
        // status either way.
        if (isRefresh) {
            mCurrentStatus = currentHideSources;
        }

        synchronized (mHideSourcesListener) {

            for (HideSourcesListener listener : mHideSourcesListener) {
                if (listener != null) {
                    // Listeners may receive null if no setting has been stored yet.
                    listener.onNotifyStatusObtained(currentHideSources);
                }
            }
        }
    }

    /**
     * Set Hide Sources.
     * @param hideSourcesStatus Setting to structure the Hide Sources.
     */
    private void setHideSourcesImpl(ParamStatus hideSourcesStatus) {
        LogUtil.d("Send SetHideSources paramname: " + hideSourcesStatus.getParamName()
                + ", value: " + hideSourcesStatus.getValue());
        // Control status 2 is stored with the value so later reads see the setting as accepted.
        ParamStatus paramStatus = new ParamStatus(
                hideSourcesStatus.getParamName(),
                2,
                hideSourcesStatus.getValue()
                );
        ParamStatus[] paramList = new ParamStatus[1];
        paramList[0] = paramStatus;
        // Replaces the whole cache with one parameter; any parameters stored before are lost.
        mCurrentStatus = new HideSourcesStatus(paramList);

        // Queues message 4 so listeners are told of the new status after this pass ends.
        requestHideSources(false);
    }

    /**
     * End state monitoring implementation.
     */
    private void endStateMonitoringImpl() {
        //do nothing for dummy implementation.
    }

    /**
     * Set Renderer Implementation.
     */
    private void setRendererImpl() {
        //do nothing for dummy implementation.
    }

    /**
     * Start state monitoring implementation.
     */
    private void startStateMonitoringImpl() {
        //do nothing for dummy implementation.
    }

    /**
     * Set reboot network implementation.
     * @param reboot Setting for the network reboot.
     */
    private void setRebootNetworkImpl(ParamStatus reboot) {
        //do nothing for dummy implementation.
    }
}
