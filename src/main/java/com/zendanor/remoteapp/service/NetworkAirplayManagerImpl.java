/*
 * Manages the AirPlay settings of the current renderer through native calls keyed by its UDN.
 * Queued calls become messages that handleMessage runs one at a time under mLockObject, each
 * inside a connection timeout window, holding them on mMessageStack while the base class reports
 * expiry. A set writes through the native call and, unless it returns -1, waits
 * WEBAPICOMMAND_SEND_INTERVAL and queues a refreshing read whose result, or the cached
 * mCurrentStatus, goes to the AirPlay listeners. A counter pairs monitoring starts with ends, and
 * a renderer change resets it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

class NetworkAirplayManagerImpl extends AbsNetworkAirPlayManagerImpl {
    /**
     * Open monitoring starts; changed only on the handler thread inside handleMessage.
     */
    private int mMonitoringCount = 0;

    NetworkAirplayManagerImpl(Looper looper) {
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
        // Storing the renderer first means later queued work reads the new UDN through
        // getRendererInfo.
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /**
     * Blocks on mLockObject, so it waits for any message being handled. It returns null while
     * expired; otherwise it returns the cache if set, else, only with isProgress and a renderer, a
     * native read bounded by a timeout window, which is returned but not cached.
     */
    @Override
    public NetworkAirplayStatus getNetworkAirplay(boolean isProgress, List<String> paramNameList) {
        LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            NetworkAirplayStatus ret = null;
            if (mCurrentStatus != null) {
                ret = mCurrentStatus;
            } else if (isProgress) {
                RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    ret = JNI_getNetworkAirPlay(rendererInfo.getUdn(),paramNameList.toArray(new String[paramNameList.size()]));
                    cancelConnectionTimeoutCount(con);
                }
            }
            return ret;
        }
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
        sendMessage(SET_STATUS, paramStatus.getValueInt(), 0,paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, only renderer changes and monitoring ends with nothing held run; other
            // messages are copied to the stack and a what=0 retry is posted every 1000 ms.
            boolean expired = getExpired();
            if (expired) {
                // Holding an end while other messages wait keeps it from running ahead of a held
                // start.
                if ((msg.what != SET_RENDERER) &&(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                    if (msg.what != 0) {
                        Message message = new Message();
                        // Copied because the Looper recycles msg once this method returns.
                        message.copyFrom(msg);
                        mMessageStack.push(message);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
            }
            // A what=0 tick carries no work of its own and only triggers the replay below.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }
            // Replays every held message plus the current one, each in its own timeout window;
            // while expired only the current one runs.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    continue;
                }
                DlnaManagerService.Connection con = startConnectionTimeoutCount();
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
            }
            if (expired) {
                // The original msg never stays on the stack past this call, since the Looper
                // reuses it.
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
            // Only the count 0 to 1 transition starts monitoring; a start with no renderer is
            // dropped uncounted.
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
        // Extra ends, for example after a renderer change zeroed the count, fall through this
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
        // A renderer change drops every outstanding start at once; for example, a count of 3 goes
        // straight to 0.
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
        // Starts from the cache; a native read happens only for a refresh with a renderer and no
        // cache.
        NetworkAirplayStatus ret = mCurrentStatus;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            LogUtil.d("Test paramNameList success is" + " udn "+udn);
            if (messageObjects.isRefresh()) {
                // Retries the native read until it returns a status or con.flag goes false; a null
                // read falls back to the cache.
                while(ret == null && con.flag){
                    List<String> paramNameList = messageObjects.getParamNameList();
                    LogUtil.d("Test paramNameList success is" + paramNameList.toString());
                    ret = JNI_getNetworkAirPlay(udn,paramNameList.toArray(new String[paramNameList.size()]));
                    if(ret == null){
                        ret = mCurrentStatus;
                    }
                }
            }
        }
        // Listeners hear the result even when it is null, and it is not stored in mCurrentStatus.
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
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // A result of -1 means no follow-up read; any other result is followed by a pause and
            // a refresh.
            if (JNI_setNetworkAirPlay(rendererInfo.getUdn(), paramName, paramValue) != -1) {
                try{
                    // This sleep runs on the handler thread while mLockObject is held, so queued
                    // messages and getNetworkAirplay wait it out.
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                }catch (Exception e){
                    LogUtil.i("Wait Error after Set command");
                }
                List<String> paramNameList = Collections.singletonList(paramName);
                // Queued with refresh true, but requestAirplayImpl reads only if mCurrentStatus is
                // null; otherwise listeners get the cached status.
                requestNetworkAirplay(true, paramNameList);
            }
        }
    }

    private native NetworkAirplayStatus JNI_getNetworkAirPlay(String udn, String[] paramNameList);
    private native int JNI_setNetworkAirPlay(String udn, String name, int value);
}
