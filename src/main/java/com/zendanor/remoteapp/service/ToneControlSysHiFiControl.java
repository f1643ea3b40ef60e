/*
 * Wraps a DlnaManagerService for one outside listener of the SysHiFi tone settings. Construction
 * registers this object with the service and starts state monitoring, and unInit reverses both.
 * Get, request and set calls go straight to the service while it is still reachable through the
 * weak reference; once it is gone they do nothing or return null. Status callbacks from the
 * service can arrive on any thread, so they are reposted to an internal Handler and reach the
 * outside listener on the thread that built this object.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

import java.lang.ref.WeakReference;

public class ToneControlSysHiFiControl implements ToneControlSysHiFiListener {

    private static final int ON_STATUS_CHANGED   = 11101;
    private static final int ON_STATUS_OBTAINED  = 11102;
    
    /**
     * Held weakly so this wrapper does not keep the service alive, which is why every method
     * handles get() returning null.
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so that
     * thread must have one, and listener calls are delivered there.
     */
    private final Handler mHandler = new EventHandler();

    private ToneControlSysHiFiListener mListener = null;

    /**
     * Each instance adds one monitoring start at the service, and unInit matches it with exactly
     * one end.
     */
    ToneControlSysHiFiControl(DlnaManagerService service, ToneControlSysHiFiListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addToneControlSysHiFiListener(this);
        service.startToneControlSysHiFiStateMonitoring();
    }
    
    public void unInit(){
        // Release reference of outside
        if(mListener!=null){
            mListener=null;
        }
        
        DlnaManagerService service = mService.get();
        if(service!=null) {
            // Stop Status Monitoring
            service.endToneControlSysHiFiStateMonitoring();
            service.removeToneControlSysHiFiListener(this);
        }
    }

    /**
     * Get the tone information of the current renderer.
     */
    public ToneControlSysHiFi getToneControlSysHiFi(boolean isFetch) {
        DlnaManagerService service = mService.get();
        if(service!=null) {
            return service.getToneControlSysHiFi(isFetch);
        }
        return null;
    }

    /**
     * Request the tone information of the current renderer.
     */
    public void requestToneControlSysHiFi(boolean isFetch) {
        DlnaManagerService service = mService.get();
        if(service!=null) {
            service.requestToneControlSysHiFi(isFetch);
        }
    }

    /**
     * Set the tone information (bass, treble, balance) of the current renderer.
     */
    public void setToneControlSysHiFi(int power, int effectLv, int bandValue, int FRbandValue,
                                              int highValue) {
        DlnaManagerService service = mService.get();
        if(service!=null) {
            service.setToneControlSysHiFi(power, effectLv, bandValue,FRbandValue, highValue);
        }
    }
    
    private void sendMessage(int what, int arg1, int arg2, Object obj){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
    
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Events that were already queued when unInit cleared the listener are dropped here
            // instead of being delivered late.
            if(mListener==null) return;
            
            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((ToneControlSysHiFi)msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((ToneControlSysHiFi)msg.obj);
                    break;
            }
        }
    }
    
    /**
     * @see com.zendanor.remoteapp.service.ToneControlSysHiFiListener#onNotify(com.zendanor.remoteapp.service.status.ToneControlSysHiFi)
     */
    @Override
    public void onNotify(ToneControlSysHiFi data) {
        // Only the reference is posted; the handler casts msg.obj back and passes that same object
        // to the listener.
        sendMessage(ON_STATUS_CHANGED, 0, 0, data);
    }
    
    /**
     * @see com.zendanor.remoteapp.service.ToneControlSysHiFiListener#onNotifyStatusObtained(com.zendanor.remoteapp.service.status.ToneControlSysHiFi)
     */
    @Override
    public void onNotifyStatusObtained(ToneControlSysHiFi status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }
}
