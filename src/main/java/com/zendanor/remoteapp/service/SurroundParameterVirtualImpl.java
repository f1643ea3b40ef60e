/*
 * Stands in for the device-backed surround-parameter manager: each status is built in Java from
 * fixed values per parameter name and kept in mCurrentStatus. Reads return or rebuild that cache
 * directly, with no lock and no expiry check. Requests and sets are posted as messages and run in
 * handleMessage, which holds them on mMessageStack while expired and retries every second. A set
 * replaces the cache with a one-entry status and queues a request without refresh, so listeners
 * receive the new value through onNotifyStatusObtained. Monitoring and renderer messages are
 * accepted but change nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/*
 * [Abstract Description]
 *   Virtual Implementation class for SurroundParameter of the device
 *
 */

class SurroundParameterVirtualImpl extends AbsSurroundParameterManagerImpl {

    SurroundParameterVirtualImpl(Looper looper) {
        super(looper);
    }

    //---------------------------------------------------------------------
    // Override methods of AbsSurroundParameterManagerImpl.
    //---------------------------------------------------------------------
    @Override
    void startStateMonitoring() {
        // Monitoring calls are only logged; nothing is queued or counted.
        LogUtil.IN();
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void setRenderer(RendererInfo renderer){
        LogUtil.IN();
        // Only the base class stores the renderer; no SET_RENDERER message is posted.
        super.setRenderer(renderer);
    }

    /**
     * The array has one slot per list entry, and an unknown name gets an empty value. Each slot
     * comes from indexOf, so a repeated name fills its first slot again and leaves the later slot
     * null: [lfe, lfe] gives [lfe=0, null].
     */
    private SurroundParameterStatus createVirtualStatus(List<String> paramName) {

        ParamStatus[] paramStatuses = new ParamStatus[paramName.size()];

        for (String aParamName : paramName) {
            int index = paramName.indexOf(aParamName);
            String value = "";
            if(aParamName.equals("cinemaeq")){
                value = String.valueOf(1);
            } else if(aParamName.equals("loudness")){
                value = String.valueOf(1);
            } else if(aParamName.equals("dyncomp")){
                value = String.valueOf(4);
            } else if(aParamName.equals("dialogcontrol")){
                value = String.valueOf(6);
            } else if(aParamName.equals("lfe")){
                value = String.valueOf(0);
            } else if(aParamName.equals("centerimage")){
                // String.valueOf(0.3) gives the text 0.3, the only value in the table that is not
                // a whole number.
                value = String.valueOf(0.3);
            } else if(aParamName.equals("cspread")){
                value = String.valueOf(1);
            } else if(aParamName.equals("dtsneux")){
                value = String.valueOf(1);
            } else if(aParamName.equals("panorama")){
                value = String.valueOf(1);
            } else if(aParamName.equals("dimension")){
                value = String.valueOf(3);
            } else if(aParamName.equals("centerwidth")){
                value = String.valueOf(3);
            } else if(aParamName.equals("auro3dpre")){
                value = String.valueOf(4);
            } else if(aParamName.equals("auro3dstr")){
                value = String.valueOf(16);
            } else if(aParamName.equals("delaytime")){
                value = String.valueOf(300);
            } else if(aParamName.equals("effectlev")){
                value = String.valueOf(15);
            } else if(aParamName.equals("roomsize")){
                value = String.valueOf(5);
            } else if(aParamName.equals("spsel")){
                value = String.valueOf(2);
            } else if(aParamName.equals("sw")){
                value = String.valueOf(1);
            } else if(aParamName.equals("default")){
                value = String.valueOf(1);
            } else if(aParamName.equals("select")){
                value = String.valueOf(0);
            }
            paramStatuses[index] = new ParamStatus(aParamName, 2, value);
        }

        return new SurroundParameterStatus(paramStatuses);
    }

    @Override
    public SurroundParameterStatus getSurroundParameter(boolean refresh, List<String> paramNameList){
        LogUtil.IN();
        SurroundParameterStatus statuses = null;
        // With refresh the status is always rebuilt and the cache overwritten, even when a cache
        // exists; without refresh the cache comes back as it is, possibly null.
        if (mCurrentStatus != null) {
            statuses = mCurrentStatus;
        }
        if (refresh) {
            statuses = createVirtualStatus(paramNameList);
            mCurrentStatus = statuses;
        }
        return statuses;
    }

    @Override
    public SurroundParameterStatus getImaxList(boolean refresh, List<String> paramNameList){
        LogUtil.IN();
        SurroundParameterStatus statuses = null;
        // Built from the same table as getSurroundParameter, so a name not in it gets an empty
        // value.
        if (mCurrentStatus != null) {
            statuses = mCurrentStatus;
        }
        if (refresh) {
            statuses = createVirtualStatus(paramNameList);
            mCurrentStatus = statuses;
        }
        return statuses;
    }

    @Override
    public void requestSurroundParameter(boolean refresh, List<String> paramNameList){
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, refresh));
    }

    @Override
    public void setSurroundParameter(ParamStatus paramStatus){
        LogUtil.IN();
        sendMessage(SET_STATUS, 0, 0, paramStatus);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {

            final boolean expired = getExpired();
            // While expired, every message is parked except SET_RENDERER, and except
            // END_MONITORING when nothing is held. Parked messages are copied because the Looper
            // recycles msg after dispatch, and a retry with what 0 is posted one second later; it
            // repeats until a pass is not expired.
            if (expired && (
                    (msg.what != SET_RENDERER) &&
                    (msg.what != END_MONITORING || !mMessageStack.isEmpty()))) {
                if (msg.what != 0) {
                    Message cmd = new Message();
                    cmd.copyFrom(msg);
                    mMessageStack.push(cmd);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000L);
                return;
            }

            // Not expired: the new command joins the held ones so all of them run in this pass; a
            // retry message adds nothing.
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            // While expired only msg runs; the held ones stay for the retry.
            for (Message cmds : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + cmds.what);

                try {
                    // A timeout count still brackets each command, though no simulated command
                    // uses it.
                    DlnaManagerService.Connection connectionConnection = startConnectionTimeoutCount();

                    switch (cmds.what) {
                        case SET_RENDERER: {
                            setRendererImpl();
                            break;
                        }
                        case START_MONITORING: {
                            startStateMonitoringImpl();
                            break;
                        }
                        case END_MONITORING: {
                            endStateMonitoringImpl();
                            break;
                        }
                        case REQUEST_STATUS: {
                            AbsManagerImpl.MessageObjects messageObject = ((AbsManagerImpl.MessageObjects) cmds.obj);
                            requestSurroundParameterImpl(messageObject);
                            break;
                        }
                        case SET_STATUS: {
                            ParamStatus paramStatus = (ParamStatus) cmds.obj;
                            setSurroundParameterImpl(paramStatus);
                            break;
                        }
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connectionConnection);
                } catch (Exception e) {
                    // One failing command is logged without stopping the rest.
                    LogUtil.w("handleMessage " + e);
                }
            }
            // Held commands are kept after an expired pass so the next retry can run them.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    //---------------------------------------------------------------------
    // Private Methods.
    //---------------------------------------------------------------------
    private void requestSurroundParameterImpl(AbsManagerImpl.MessageObjects messageObject){
        LogUtil.IN();
        // Without refresh, listeners get the cache as it is, possibly null; with refresh, the
        // cache is first rebuilt from the requested names.
        SurroundParameterStatus mSurroundParameterStatus = mCurrentStatus;
        if (messageObject.isRefresh()) {
            List<String> paramNameList = messageObject.getParamNameList();
            mSurroundParameterStatus = createVirtualStatus(paramNameList);
            mCurrentStatus = mSurroundParameterStatus;
        }

        synchronized (mSurroundParameterListeners) {
            for (SurroundParameterListener listener : mSurroundParameterListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(mSurroundParameterStatus);
                }
            }

        }
    }

    private void setSurroundParameterImpl(ParamStatus param) {
        LogUtil.d("Send SetSurroundParameter paramname: " + param.getParamName() + ", value: " + param.getValue());

        ParamStatus[] paramStatuses = new ParamStatus[1];

        paramStatuses[0] = new ParamStatus(param.getParamName(), 2, param.getValue());

        // The cache is replaced by a one-entry status, dropping any other parameters, and a
        // request without refresh then reports it: setting lfe to 5 leaves the cache as [lfe=5]
        // and listeners receive exactly that.
        mCurrentStatus = new SurroundParameterStatus(paramStatuses);
        requestSurroundParameter(false, Collections.singletonList(param.getParamName()));
    }

    /**
     * No simulated state exists for monitoring or the renderer, so these handlers do nothing.
     */
    private void endStateMonitoringImpl() {
    }

    private void setRendererImpl(){
    }

    private void startStateMonitoringImpl() {
    }
}
