/*
 * Passes dialog level events from the service to one listener on the thread that created this
 * object. The constructor registers with the service and can start monitoring; service callbacks
 * are posted to a handler and delivered to the listener there. Queries and setters go straight to
 * the service through a weak reference and become no-ops or return null once it is collected.
 * unInit clears the listener, ends monitoring if the last call here started it, and unregisters.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.DialogLevel;

import java.lang.ref.WeakReference;

public class DialogLevelControl implements DialogLevelListener {
    private static final int ON_STATUS_CHANGED  = 9101;
    private static final int ON_STATUS_OBTAINED = 9102;

    private final Handler mHandler;
    private DialogLevelListener mListener = null;
    /**
     * Tracks whether the latest start or stop made through this control was a start, so that
     * unInit ends monitoring only in that case.
     */
    private boolean mMonitoring = false;

    private WeakReference<DlnaManagerService> mService;

    DialogLevelControl(DlnaManagerService service, DialogLevelListener listener,
            boolean startMonitoring) {
        // No looper is given, so the handler uses the constructing thread's looper, and listener
        // callbacks run there.
        mHandler  = new EventHandler();
        mService  = new WeakReference<>(service);
        mListener = listener;
        service.addDialogLevelListener(this);
        if (startMonitoring) {
            service.startDialogLevelStateMonitoring();
            mMonitoring = true;
        }
    }

    public void unInit() {
        // The listener is cleared first so that messages already queued are dropped by the handler
        // instead of reaching a released listener.
        if (mListener != null) {
            mListener = null;
        }
        DlnaManagerService service = mService.get();
        if (service != null) {
            // Ends monitoring only if this control started it.
            if (mMonitoring) {
                service.endDialogLevelStateMonitoring();
                mMonitoring = false;
            }
            service.removeDialogLevelListener(this);
        }
    }

    public void startMonitoring() {
        DlnaManagerService service = null;
        if (mService != null) {
            service = mService.get();
        }
        if (service != null) {
            service.startDialogLevelStateMonitoring();
            mMonitoring = true;
        }
    }

    public void stopMonitoring() {
        DlnaManagerService service = null;
        if (mService != null) {
            service = mService.get();
        }
        if (service != null) {
            service.endDialogLevelStateMonitoring();
            // The flag is set false after any stop, so a later unInit does not end monitoring a
            // second time.
            mMonitoring = false;
        }
    }

    /**
     * Returns null once the service is collected; forceFetch is passed on unchanged.
     */
    public DialogLevel getDialogLevel(boolean forceFetch) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getDialogLevel(forceFetch);
        }
        return null;
    }

    public void requestDialogLevel(boolean force) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestDialogLevel(force);
        }
    }

    /**
     * No range check happens here; the value is forwarded unchanged, as in setDialogLevelvalue.
     */
    public void setDialogLeveladjust(int value) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setDialogLeveladjust(value);
        }
    }

    public void setDialogLevelvalue(int value) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setDialogLevelvalue(value);
        }
    }

    private void sendMessage(int command, int data1, int data2, Object object) {
        Message message = mHandler.obtainMessage();
        message.what = command;
        message.arg1 = data1;
        message.arg2 = data2;
        message.obj  = object;
        mHandler.sendMessage(message);
    }

    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mListener == null) {
                // do nothing.
                return;
            }
            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((DialogLevel) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((DialogLevel) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This may be called on any thread; the status is posted to the handler instead of being
     * passed on directly.
     */
    @Override
    public void onNotify(DialogLevel dialogLevel) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, dialogLevel);
    }

    @Override
    public void onNotifyStatusObtained(DialogLevel dialogLevel) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, dialogLevel);
    }

}
