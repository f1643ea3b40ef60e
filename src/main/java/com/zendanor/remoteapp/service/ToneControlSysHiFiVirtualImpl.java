/*
 * Stands in for the SysHiFi manager without any native calls. Monitoring, renderer change and
 * setting values only log, setRenderer also hands the renderer to the base class, and
 * getToneControlSysHiFi always returns null. The only work these methods queue is a status
 * request, which handleMessage answers by passing listeners whatever mCurrentStatus holds.
 * mCurrentStatus changes only through onToneControlSysHiFiChanged, which also pushes each update
 * to listeners via onNotify. The expired gate and the message stack follow the real manager,
 * except that while expired the current message is neither stacked nor removed and the stack is
 * not cleared.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

import java.util.Collections;

public class ToneControlSysHiFiVirtualImpl extends AbsToneControlSysHiFiManagerImpl {

    ToneControlSysHiFiVirtualImpl(Looper looper){
        super(looper);
    }


    void onToneControlSysHiFiChanged(ToneControlSysHiFi toneControlSysHiFi) {
        // Null updates are ignored, so once a status is set the cache keeps its last value.
        if (toneControlSysHiFi == null)
            return;

        mCurrentStatus = toneControlSysHiFi;

        synchronized (mToneControlSysHiFiListeners) {
            LogUtil.d("ToneControlSysHiFi=" + mCurrentStatus);
            for (ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();

    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#setRenderer(com.zendanor.remoteapp.service.RendererInfo)
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // No SET_RENDERER message is queued, so setRendererImpl is never reached from this method.
        super.setRenderer(renderer);
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#getToneControlSysHiFi(boolean)
     */
    @Override
    public ToneControlSysHiFi getToneControlSysHiFi(boolean isFetch) {
        LogUtil.IN();
        // isFetch has no effect, and the cached status is not consulted either.
        return null;
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#requestToneControlSysHiFi(boolean)
     */
    @Override
    public void requestToneControlSysHiFi(boolean isFetch) {
        LogUtil.IN();
        sendMessage(REQUEST_TONECONTROLSysHiFi, 0, 0, Boolean.valueOf(isFetch));
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.service.AbsToneControlSysHiFiManagerImpl#setToneControlSysHiFi(int, int, int, int, int)
     */
    @Override
    public void setToneControlSysHiFi(int power, int effectLv, int bandValue, int FRbandValue,
                                      int highValue) {
        // The values are discarded, so listeners see no change unless onToneControlSysHiFiChanged
        // is called.
        LogUtil.IN();
    }
    
    @Override
    public void handleMessage(Message msg) {
        DlnaManagerService.Connection connection;

        synchronized (mLockObject) {
            // Held in a final local so the push, the choice of list to iterate and the final clear
            // all use the same reading.
            final boolean expired = getExpired();
            if(expired){
                // Only renderer change and end of monitoring (nothing held) pass while expired
                if(msg.what!=SET_RENDERER &&
                   (msg.what!=END_MONITORING || !mMessageStack.isEmpty())){
                    // what == 0 is the retry trigger and is not stacked
                    if(msg.what!=0){
                        Message copyMsg = new Message();
                        copyMsg.copyFrom(msg);
                        mMessageStack.push(copyMsg);
                        LogUtil.i("Message push to stack only : msg.what="+msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
            }
            
            // While expired, a message that passed the gate runs on its own and is never stacked,
            // so there is nothing to remove afterwards.
            if(msg.what!=0 && !expired){
                mMessageStack.push(msg);
            }
            
            // Every stacked message is replayed (while expired only msg); only 11004 does anything
            // here, and 11005 is never queued because setToneControlSysHiFi queues nothing.
            for(Message stackMsg : expired ? Collections.singletonList(msg) : mMessageStack){
                LogUtil.i("Stack message.what="+stackMsg.what);
                try{
                    // A timeout count is still started and cancelled for each replayed message,
                    // even though the Impl methods here make no connection calls.
                    connection = startConnectionTimeoutCount();
                    switch(stackMsg.what){
                        case SET_RENDERER :
                            setRendererImpl(connection);
                            break;
                        case START_MONITORING :
                            startStateMonitoringImpl(connection);
                            break;
                        case END_MONITORING :
                            endStateMonitoringImpl(connection);
                            break;
                        case REQUEST_TONECONTROLSysHiFi :
                            requestToneControlSysHiFiImpl(connection, (Boolean)stackMsg.obj);
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                }
                catch(Exception e){
                    LogUtil.w("handleMessage "+e);
                }
            }
            // While expired, the deferred messages are kept for the retry; after a normal run all
            // of them have been replayed and are dropped.
            if(!expired){
                mMessageStack.clear();
            }
        }
    }


    private void startStateMonitoringImpl(DlnaManagerService.Connection connection){
    }


    private void endStateMonitoringImpl(DlnaManagerService.Connection connection){
    }

    private void setRendererImpl(DlnaManagerService.Connection connection){
    }
    
    private void requestToneControlSysHiFiImpl(DlnaManagerService.Connection connection, boolean isFetch) {
        // With isFetch ignored, listeners receive the last pushed status, or null if none was ever
        // pushed.
        ToneControlSysHiFi toneControlSysHiFi = mCurrentStatus;

        synchronized (mToneControlSysHiFiListeners) {
            for (ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
                if (listener != null)
                    listener.onNotifyStatusObtained(toneControlSysHiFi);
            }
        }
    }
    
}
