/*
 * Tracks network information for the current renderer. Pushed changes arrive through
 * onNetworkInfoChanged, which caches them and tells every listener at once; getNetworkInformation
 * answers from that cache or from a native read keyed by the renderer's UDN. Monitoring and
 * request calls become messages that handleMessage runs under mLockObject, each inside a
 * connection timeout window, holding them on mMessageStack while the base class reports expiry. A
 * counter pairs monitoring starts with ends, and a renderer change resets it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkInformation;

import java.util.Collections;
import java.util.List;

public class NetworkInfoManagerImpl extends AbsNetworkInfoManagerImpl {
    /**
     * Open monitoring starts; changed only inside handleMessage.
     */
    private int mMonitoringCount = 0;

    NetworkInfoManagerImpl(Looper looper) {
        super(looper);
    }


    /**
     * Runs on the caller's thread, not the handler; a null status is ignored, so the last known
     * one stays cached.
     */
    void onNetworkInfoChanged(NetworkInformation status){
        if(status == null){
            return;
        }
        mCurrentStatus = status;
        synchronized (mNetworkInfoListeners) {
            LogUtil.d("NetworkInformation=" + mCurrentStatus);
            for (NetworkInfoListener listener : mNetworkInfoListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring(){
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }
    @Override
    void endStateMonitoring(){
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /**
     * Holds mLockObject, so it waits for handleMessage. It returns null while expired, then the
     * cache, then a timed native read only with isProgress and a renderer; the native result is
     * returned without being cached.
     */
    @Override
    public NetworkInformation getNetworkInformation(List<String> paramNameList, boolean isProgress) {
        LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            NetworkInformation ret = null;
            if (mCurrentStatus != null) {
                ret = mCurrentStatus;
            } else if (isProgress) {
                RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    ret = JNI_getNetworkInformation(rendererInfo.getUdn(),paramNameList.toArray(new String[paramNameList.size()]));
                    cancelConnectionTimeoutCount(con);
                }
            }
            return ret;
        }
    }

    @Override
    public void requestNetworkInformation(List<String> paramNameList, boolean isProgress) {
        LogUtil.IN();
        // Only isProgress is queued; paramNameList does not go into the message.
        sendMessage(REQUEST_NETWORKINFO, 0, 0, isProgress);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if (expired) {
                if ((msg.what != SET_RENDERER) &&(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                    if (msg.what != 0) {
                        // Copied because the Looper recycles msg after handleMessage returns.
                        Message message = new Message();
                        message.copyFrom(msg);
                        mMessageStack.push(message);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
            }
            // Pushing only when not expired lets the clear below remove msg, while an expired
            // fall-through runs msg alone from a one-item list.
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }
            // Replays every stacked message, including ones held while expired, then empties the
            // stack, so each is handled once; while expired, only msg runs and the stack is kept.
            for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    // Started inside the try, so a throwing message is logged and the loop moves
                    // on to the next one.
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    switch (message.what) {
                        case START_MONITORING:
                            startStateMonitoringImpl(con);
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl(con);
                            break;
                        case SET_RENDERER:
                            setRendererImpl(con);
                            break;
                        case REQUEST_NETWORKINFO:
                            requestNetworkInfoImpl(con, (Boolean) message.obj);
                            break;
                    }
                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    /**
     * State monitoring start.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection con){
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Only the first start (count 0 to 1) calls stateMonitoring; a start without a
            // renderer is not counted.
            if (mMonitoringCount == 0) {
                stateMonitoring(con,rendererInfo);
            }
            mMonitoringCount++;
        }
    }
    /**
     * State monitoring end.
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection con){
        // Ends beyond the starts are ignored; the no-argument endStateMonitoringImpl runs only
        // when the last start is closed, for example two starts followed by two ends.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0){
                endStateMonitoringImpl();
            }
        }
    }

    private void requestNetworkInfoImpl(DlnaManagerService.Connection con, boolean isProgress) {
    }

    /**
     * Ends state monitoring when the renderer is changed.
     */
    private void setRendererImpl(DlnaManagerService.Connection con) {
        // The count is reset after a renderer change, as in the AirPlay managers.
        if (mMonitoringCount > 0){
            // Runs the same end step as the last matching end before zeroing the count, so later
            // ends from the old renderer are ignored.
            endStateMonitoringImpl();
            mMonitoringCount = 0;
        }
    }
    /**
     * State monitoring start.
     */
    private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo rendererInfo){
    }

    private void endStateMonitoringImpl(){

    }
    /**
     * Native read of the listed parameters for the given UDN; called only from
     * getNetworkInformation.
     */
    private native NetworkInformation JNI_getNetworkInformation(String udn, String[] paramNameList);
}
