/*
 * Wraps a DlnaManagerService for one outside listener of Type2 tone settings, with state
 * monitoring optional. The constructor registers this object with the service and starts
 * monitoring only when asked, and unInit unregisters it and ends monitoring on the same condition.
 * startMonitoring and stopMonitoring let the caller switch monitoring on or off later. Get,
 * request and set calls reach the service through a weak reference and are skipped once it is
 * gone, while service callbacks are reposted to a Handler so the listener runs on the constructing
 * thread.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ToneControlType2;

import java.lang.ref.WeakReference;

public class ToneControlType2Control implements ToneControlType2Listener {

    private static final int ON_STATUS_CHANGED   = 11101;
    private static final int ON_STATUS_OBTAINED  = 11102;
    
    private WeakReference<DlnaManagerService> mService;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, which
     * must therefore have one.
     */
    private final Handler mHandler = new EventHandler();

    private ToneControlType2Listener mListener = null;
    /**
     * Set only in the constructor, so it records whether the constructor started monitoring;
     * startMonitoring and stopMonitoring leave it unchanged.
     */
    private boolean mIsMonitoring = false;

    ToneControlType2Control(DlnaManagerService service, ToneControlType2Listener listener, boolean startMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addToneControlType2Listener(this);
        mIsMonitoring = startMonitoring;
        if(mIsMonitoring){
            service.startToneControlType2StateMonitoring();
        }
    }
    
    public void unInit(){
        // Release reference of outside
        if(mListener!=null){
            mListener=null;
        }
        
        DlnaManagerService service = mService.get();
        if(service!=null) {
            // Stop Status Monitoring
            if(mIsMonitoring){
                // Only the start made by the constructor is balanced here, so starts made through
                // startMonitoring need their own stopMonitoring.
                service.endToneControlType2StateMonitoring();
            
            }
            service.removeToneControlType2Listener(this);
        }
    }

    public void startMonitoring(){
        DlnaManagerService service;
        if (mService != null) {
            service = mService.get();
            if (service != null) {
                // Each call adds one monitoring start at the service, independent of the
                // constructor's flag.
                service.startToneControlType2StateMonitoring();
            }
        }
}

public void stopMonitoring(){
    DlnaManagerService service;
    if (mService != null) {
        service = mService.get();
        if (service != null) {
            // Ends one monitoring start at the service, whether or not this object began it.
            service.endToneControlType2StateMonitoring();
        }
    }
}

    /**
     * Get the tone information of the current renderer.
     */
    public ToneControlType2 getToneControlType2(boolean isFetch) {
        DlnaManagerService service = mService.get();
        if(service!=null) {
            return service.getToneControlType2(isFetch);
        }
        return null;
    }

    /**
     * Request the tone information of the current renderer.
     */
    public void requestToneControlType2(boolean isFetch) {
        DlnaManagerService service = mService.get();
        if(service!=null) {
            service.requestToneControlType2(isFetch);
        }
    }

    /**
     * Set the tone information of the current renderer.
     */
    public void setToneControlType2(int effectLevel, int bandValue, int balanceValue) {
        DlnaManagerService service = mService.get();
        if(service!=null) {
            // The arguments are passed on in the same order without any remapping.
            service.setToneControlType2(effectLevel, bandValue,  balanceValue);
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
            // Events that were already queued when unInit cleared the listener are dropped here.
            if(mListener==null) return;
            
            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((ToneControlType2)msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((ToneControlType2)msg.obj);
                    break;
            }
        }
    }
    
    /**
     * @see com.zendanor.remoteapp.service.ToneControlType2Listener#onNotify(com.zendanor.remoteapp.service.status.ToneControlType2)
     */
    @Override
    public void onNotify(ToneControlType2 data) {
        // Posting hands the object over unchanged, and delivery happens later on the handler's
        // thread.
        sendMessage(ON_STATUS_CHANGED, 0, 0, data);
    }

    /** 
     * @see com.zendanor.remoteapp.service.ToneControlType2Listener#onNotifyStatusObtained(com.zendanor.remoteapp.service.status.ToneControlType2)
     */
    @Override
    public void onNotifyStatusObtained(ToneControlType2 status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }
}
