/*
 * Gives a client access to the service's setup-lock state. Calls are forwarded to the service
 * through a weak reference, and status callbacks from the service are re-posted through a Handler
 * to the thread that created this control. The control registers itself, not the client listener,
 * with the service, and relays each callback as ON_STATUS_CHANGED or ON_STATUS_OBTAINED. unInit
 * first clears the listener, so that messages already queued are dropped, and then undoes the
 * monitoring and registration done by the constructor.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SetupLockControl implements SetupLockListener {
    /**
     * Handler's no-argument constructor binds it to the looper of the thread that constructs this
     * control; that thread needs a looper, and the listener is called there.
     */
    private final Handler mHandler = new EventHandler();
    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;
    
    
    private WeakReference<DlnaManagerService> mService;
    private SetupLockListener mListener = null;
    private boolean mIsMonitoring;


    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Checked when a message is delivered, so callbacks queued before unInit are discarded
            // instead of reaching the listener.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
            case ON_STATUS_CHANGED:
                mListener.onNotify((SetupLockStatus) msg.obj);
                break;
                
            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((SetupLockStatus) msg.obj);
                break;
                
            }
        }
    }

    SetupLockControl(DlnaManagerService service, SetupLockListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addSetupLockListener(this);
        // unInit ends monitoring only when this flag is set; startMonitoring and stopMonitoring do
        // not change it, so the caller must balance those calls.
        mIsMonitoring = isMonitoring;
        if(mIsMonitoring){
            service.startSetupLockStateMonitoring();
        }
    }

    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }
        
        DlnaManagerService service = mService.get();
        if(service != null){
            if(mIsMonitoring){
                service.endSetupLockStateMonitoring();
            }
            service.removeSetupLockListener(this);
        }
    }

    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startSetupLockStateMonitoring();
            }
        }
    }
    
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endSetupLockStateMonitoring();
            }
        }
    }
    
    /**
     * Synchronous; returns null when the service has been collected or the service returns no
     * status.
     */
    public SetupLockStatus getSetupLock(boolean refresh, List<String> paramNameList) {
        SetupLockStatus status = null;
        DlnaManagerService service = mService.get();
        if (service != null) {
            status = service.getSetupLock(refresh, paramNameList);
        }
        return status;
    }
    
    /**
     * Returns nothing, and does nothing if the service has been collected.
     */
    public void requestSetupLock(boolean refresh, List<String> paramNameList){
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestSetupLock(refresh, paramNameList);
        }
    }
    
    public void setSetupLock(ParamStatus status) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSetupLock(status);
        }
    }
    
    private void sendMessage(int msgCode, int arg1, int arg2, Object obj) {
        final Message msg = mHandler.obtainMessage();
        msg.what = msgCode;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(SetupLockStatus status) {
        // May run on any thread; it only posts a message, and the listener runs later in
        // EventHandler.
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);   
    }

    @Override
    public void onNotifyStatusObtained(SetupLockStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }
}
