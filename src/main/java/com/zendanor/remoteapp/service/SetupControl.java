package com.zendanor.remoteapp.service;

import java.lang.ref.WeakReference;

/**
 * Holds the service only weakly, so this control does not keep the service alive. Calls are
 * skipped once the service has been collected.
 */
public class SetupControl {
    private WeakReference<DlnaManagerService> mService;
    private SetupListener mListener = null;
    
    SetupControl(DlnaManagerService service, SetupListener listener){
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // The listener is registered on the service here and is never removed in unInit.
        service.addSetupListener(mListener);
    }

    public void unInit() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.endSetupMonitoring();
        }
    }

    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startSetupMonitoring();
            }
        }
    }
    
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endSetupMonitoring();
            }
        }
    }
}
