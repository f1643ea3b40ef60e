/*
 * Lets a caller start and end the service's setup monitoring through a weak reference, so once the
 * service is collected every call does nothing. The listener is registered with the service at
 * construction. mMonitoring records whether this control has an outstanding start, so that unInit
 * can end it.
 */
package com.zendanor.remoteapp.service;

import java.lang.ref.WeakReference;

public class SetupControl {
    private WeakReference<DlnaManagerService> mService;
    private SetupListener mListener = null;
    private boolean mMonitoring = false;
    
    SetupControl(DlnaManagerService service, SetupListener listener){
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addSetupListener(mListener);
    }

    public void unInit() {
        DlnaManagerService service = mService.get();
        if (service != null && mMonitoring) {
            // Ends monitoring only if this control started it and has not stopped it.
            service.endSetupMonitoring();
            mMonitoring = false;
        }
    }

    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startSetupMonitoring();
                mMonitoring = true;
            }
        }
    }
    
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endSetupMonitoring();
                mMonitoring = false;
            }
        }
    }
}
