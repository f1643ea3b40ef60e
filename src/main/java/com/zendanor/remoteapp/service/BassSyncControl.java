/*
 * Gives a client a handle onto the bass sync features of DlnaManagerService: get, request and set
 * calls are forwarded to the service. The service is held only weakly, so each call does nothing,
 * or returns null, once the service is collected. The constructor registers this object as a
 * BassSyncListener on the service. Service callbacks are re-posted through mHandler, so the client
 * listener runs on the thread whose looper the handler was created with. Monitoring started by the
 * constructor flag is ended in unInit, which callers must invoke to detach.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class BassSyncControl implements BassSyncListener {

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs this object, and that thread needs a looper.
     */
    private final Handler mHandler = new EventHandler();

    private WeakReference<DlnaManagerService> mService;

    private BassSyncListener mListener = null;

    /** Monitoring flag */
    private boolean mIsMonitoring;

    /** Callback Message code */
    private static final int ON_STATUS_CHANGED = 1;
    /**
     * The two codes only need to differ from each other; handleMessage maps each one to a single
     * listener callback.
     */
    private static final int ON_STATUS_OBTAINED = 2;

    BassSyncControl(DlnaManagerService service, BassSyncListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addBassSyncListener(this);
        // Kept so that unInit ends monitoring only when this constructor started it;
        // startMonitoring and stopMonitoring do not change it.
        mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {
            service.startBassSyncStateMonitoring();
        }
    }

    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }
        DlnaManagerService service = mService.get();
        if (service != null) {
            if (mIsMonitoring) {
                service.endBassSyncStateMonitoring();
            }
            // Unregistering stops new callbacks, and any messages already queued are dropped by
            // the null listener check in the handler.
            service.removeBassSyncListener(this);
        }
    }

    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startBassSyncStateMonitoring();
            }
        }
    }

    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endBassSyncStateMonitoring();
            }
        }
    }

    /**
     * Get Bass Sync Details information
     * @return status Bass Sync Details information
     */
    public BassSyncStatus getBassSync(boolean isForceRefresh, List<String> paramname) {
        // Stays null when the service has been collected, so callers see the same result as when
        // the service itself returns null.
        BassSyncStatus status = null;
        DlnaManagerService service = mService.get();
        if (service != null) {
            status = service.getBassSync(isForceRefresh, paramname);
        }
        return status;
    }

    /**
     * Request Bass Sync Details information.
     */
    public void requestBassSync(boolean isRefresh, List<String> paramname) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestBassSync(isRefresh, paramname);
        }
    }

    /**
     * Set Bass Sync Details.
     * @return none
     */
    public void setBassSync(ParamStatus status) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setBassSync(status);
        }
    }

    /**
     * Send message for the notify.
     *
     * @return none.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /** Implement BassSyncListener */
    @Override
    public void onNotify(BassSyncStatus status) {
        // Re-posted rather than called directly, so the client listener runs on the handler's
        // thread instead of the thread that raised the notification.
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    /** Implement BassSyncListener */
    @Override
    public void onNotifyStatusObtained(BassSyncStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    /**
     * Event handler. Forwards the notifications to the listener.
     */
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Set to null by unInit, so callbacks queued before detaching are discarded.
            if (mListener == null) {
                return;
            }
            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((BassSyncStatus) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((BassSyncStatus) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
