/*
 * Simulates the AirPlay settings manager without talking to a device. Most calls post messages
 * that handleMessage runs one at a time under mLockObject, holding them on mMessageStack while the
 * base class reports expiry. Parameter values are made up locally: "0" for "airplay" and empty for
 * every other name. A set only replaces the cached mCurrentStatus and queues a non-refreshing
 * request that reports that cache to the AirPlay listeners. A counter pairs monitoring starts with
 * ends, and a renderer change resets it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class NetworkAirPlayVirtualImpl extends AbsNetworkAirPlayManagerImpl {
    /**
     * Open monitoring starts; changed only inside handleMessage and reset to 0 on a renderer
     * change.
     */
    private int mMonitoringCount = 0;

    NetworkAirPlayVirtualImpl(Looper looper) {
        super(looper);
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
        // The renderer is stored immediately by the base class; only the monitoring reset waits in
        // the queue.
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /**
     * Answers directly, without mLockObject or the expiry check. With isProgress false it returns
     * the cache, which may be null; with isProgress true it builds a fresh virtual status for
     * paramNameList and makes it the cache.
     */
    @Override
    public NetworkAirplayStatus getNetworkAirplay(boolean isProgress, List<String> paramNameList) {
        LogUtil.IN();
        NetworkAirplayStatus tmpStatus = null;
        if (mCurrentStatus != null) {
            tmpStatus = mCurrentStatus;
        }
        if (isProgress) {
            tmpStatus = createVirtualStatus(paramNameList);
            mCurrentStatus=tmpStatus;
        }
        return tmpStatus;
    }

    /**
     * Places each name at the slot indexOf gives, and a repeated name maps to its first slot, so
     * ["airplay", "airplay"] fills slot 0 twice and leaves slot 1 null.
     */
    private NetworkAirplayStatus createVirtualStatus(List<String> paramNameList){
        ParamStatus[] statuses = new ParamStatus[paramNameList.size()];
        for (String paramName : paramNameList){
            int i = paramNameList.indexOf(paramName);
            String newParamValue = "";
            if (paramName.equals("airplay")){
                newParamValue = String.valueOf(0);
            }
            statuses[i] = new ParamStatus(paramName, 2, newParamValue);
        }
        return new NetworkAirplayStatus(statuses);
    }

    @Override
    public void requestNetworkAirplay(boolean isProgress, List<String> paramNameList) {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, isProgress));
    }
    @Override
    public void setNetworkAirplay(ParamStatus paramStatus) {
        LogUtil.IN();
        String paramName = paramStatus.getParamName();
        // The value rides in arg1 and the name in obj, which handleMessage hands to
        // setNetworkAirplayImpl.
        sendMessage(SET_STATUS, paramStatus.getValueInt(), 0,paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, only renderer changes and monitoring ends with nothing held run; other
            // messages are copied to the stack and a what=0 retry is posted every 1000 ms.
            boolean expired = getExpired();
            if (expired) {
                if ((msg.what != SET_RENDERER) &&(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                    if (msg.what != 0) {
                        Message message = new Message();
                        // A copy is kept because the Looper recycles msg after handleMessage
                        // returns.
                        message.copyFrom(msg);
                        mMessageStack.push(message);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
            }
            // The retry tick (what 0) is never stacked; it only replays the held messages below.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }
            // Replays every held message plus the current one, each in its own timeout window;
            // while expired only the current one runs.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    continue;
                }
                // Each message gets its own timeout window, whose flag requestAirplayImpl polls.
                DlnaManagerService.Connection con = startConnectionTimeoutCount();
                try {
                    switch (message.what) {
                        case START_MONITORING:
                            startStateMonitoringImpl();
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl();
                            break;
                        case SET_RENDERER:
                            setRendererImpl();
                            break;
                        case REQUEST_STATUS:
                            requestAirplayImpl(con, (AbsManagerImpl.MessageObjects) message.obj);
                            break;
                        case SET_STATUS:
                            setNetworkAirplayImpl((String) message.obj,message.arg1);
                            break;
                    }
                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    // A failing message is logged, and the loop goes on to the rest of the stack.
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (expired) {
                // While expired only msg ran, so only it leaves and the held copies wait for the
                // next tick; otherwise every held message has run.
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    /**
     * State monitoring start.
     */
    private void startStateMonitoringImpl(){
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Only the first start (count 0 to 1) begins monitoring; for example, two starts then
            // one end leave the count at 1. A start without a renderer is not counted.
            if (mMonitoringCount == 0) {
                stateMonitoring(rendererInfo);
            }
            mMonitoringCount++;
        }
    }
    /**
     * State monitoring end.
     */
    private void endStateMonitoringImpl(){
        // Ends beyond the starts, including those after a renderer reset, are ignored by this
        // guard.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0){
                LogUtil.i("stateMonitoring <---");
            }
        }
    }
    /**
     * Stops state monitoring when the renderer is changed.
     */
    private void setRendererImpl() {
        if (mMonitoringCount > 0){
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }
    /**
     * State monitoring start.
     */
    private void stateMonitoring(RendererInfo rendererInfo){
        LogUtil.i("stateMonitoring --->");
        String udn = rendererInfo.getUdn();
        if (udn != null) {
            LogUtil.d("");
        }
    }
    /**
     * Requests NetworkAirplay.
     *
     * @param con
     * @param messageObjects NetworkAirplay parameter names and refresh flag.
     */
    private void requestAirplayImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects messageObjects) {
        LogUtil.IN();
        // The cache is the answer unless a refresh is asked for with a renderer set, no cache and
        // the timeout window still open.
        NetworkAirplayStatus ret = mCurrentStatus;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (messageObjects.isRefresh()) {
                // createVirtualStatus never returns null, so this body runs at most once.
                while(ret == null && con.flag){
                    List<String> paramNameList = messageObjects.getParamNameList();
                    ret = createVirtualStatus(paramNameList);
                    if(ret==null){
                        ret = mCurrentStatus;
                    }
                }
            }
        }
        // Listeners hear even a null result, for example with no renderer and no cache; a built
        // status is not written back to mCurrentStatus.
        synchronized (mNetworkAirPlayListeners) {
            for (AirPlayListener listener : mNetworkAirPlayListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(ret);
                }
            }
        }
    }
    /**
     * Sets NetworkAirplay.
     *
     * @param paramName
     * @param paramValue
     */
    private void setNetworkAirplayImpl(String paramName, int paramValue) {
        LogUtil.d("Send SetAirplay paramname: " + paramName + ", value: " + paramValue);
        String newParamValue = String.valueOf(paramValue);
        ParamStatus[] statuses = new ParamStatus[1];
        statuses[0] = new ParamStatus(paramName, 2, newParamValue);
        // The set lives only in this cache: for example, name "airplay" with value 1 leaves a
        // one-entry status holding "1".
        mCurrentStatus =  new NetworkAirplayStatus(statuses);
        List<String> paramNameList = Collections.singletonList(paramName);
        // Queued because this already runs inside handleMessage; with refresh false the request
        // just reports the new cache.
        requestNetworkAirplay(false, paramNameList);
    }
}
