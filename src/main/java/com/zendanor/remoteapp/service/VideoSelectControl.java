/*
 * Connects one VideoSelectListener to the service's video-select support. Service callbacks are
 * queued on a Handler and delivered to that listener on the handler's thread, and the get, request
 * and set calls are forwarded to the service while it is still alive. Periodic monitoring is
 * started in the constructor and ended in unInit only when isMonitoring was true, which keeps the
 * start and end calls paired.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.VideoSelectStatus;

import java.lang.ref.WeakReference;

public class VideoSelectControl implements VideoSelectListener {
    /**
     * Bound to the Looper of the constructing thread, so listener callbacks run there.
     */
    private final Handler mHandler = new EventHandler();
    private VideoSelectListener mListener = null;
    private WeakReference<DlnaManagerService> mService;
    private static final int ON_STATUS_CHANGED = 15101;
    private static final int ON_STATUS_OBTAINED = 15102;

    /**
     * Remembered from the constructor so that unInit ends monitoring only if this object started
     * it.
     */
    private boolean mIsMonitoring = false;


    VideoSelectControl(DlnaManagerService service, VideoSelectListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        this.mListener = listener;
        // add video select listener.
        service.addVideoSelectListener(this);
        this.mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {
            // start periodic observation.
            service.startVideoSelectStateMonitoring();
        }
    }

    /**
     * finalize
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            if (mIsMonitoring) {
                // end periodic observation.
                dManager.endVideoSelectStateMonitoring();
            }

            // remove listener
            dManager.removeVideoSelectListener(this);
        }
    }

    /**
     * Get the current VideoSelectStatus.
     */
    public VideoSelectStatus getVideoSelect(boolean isWait) {
        // Returns null both when the service has been collected and when the service itself
        // returns null, so a null result doesn't tell the two apart.
        DlnaManagerService dManager = this.mService.get();
        VideoSelectStatus result;
        if (dManager != null) {
            result = dManager.getVideoSelect(isWait);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Request the Video Select status.
     */
    public void requestVideoSelect(boolean isWait) {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.requestVideoSelect(isWait);
        }
    }

    /**
     * Set the Video Select.
     */
    public void setVideoSelect(int type, String str) {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.setVideoSelect(type, str);
        }
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Null after unInit, so notifications still queued at that point are discarded.
            if (mListener == null) {
                return;
            }
            switch (msg.what) {
            case ON_STATUS_CHANGED:
                mListener.onNotify((VideoSelectStatus)msg.obj);
                break;
            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((VideoSelectStatus)msg.obj);
                break;
            default:
                break;
            }
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        final Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj  = obj;
        mHandler.sendMessage(msg);
    }

    /*
     * VideoSelectListener implements.
     */

    /**
     * Receive the status of the current Video Select.
     */
    @Override
    public void onNotify(final VideoSelectStatus status) {
        // The status travels by reference in obj, and the listener receives the same object later
        // on the handler's thread.
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(final VideoSelectStatus status) {   
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }
}
