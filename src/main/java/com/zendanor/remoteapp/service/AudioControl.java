/*
 * Client-side wrapper that ties one AudioListener to the DLNA service. It registers itself as the
 * service's audio listener, optionally starts audio monitoring, and reposts every status callback
 * through its own Handler so the wrapped listener is called on that handler's thread. The service
 * is held by weak reference, so each call first checks that it still exists and otherwise returns
 * null or does nothing. unInit undoes the constructor's registration and monitoring.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.CmdParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioControl implements AudioListener {

    private WeakReference<DlnaManagerService> mService = null;
    /**
     * Built with the no-argument Handler constructor when this object is created, so construction
     * must happen on a thread that has a Looper; callbacks are then delivered on that thread.
     */
    private final Handler mHandler = new EventHandler();
    private AudioListener mListener = null;

    /**
     * Records whether the constructor started monitoring, so that unInit ends exactly that one
     * start.
     */
    private boolean mIsMonitoring;

    /* package */
    AudioControl(DlnaManagerService service, AudioListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addAudioListener(this);
        mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {
            service.startAudioStateMonitoring();
        }
    }

    /**
     * Clearing mListener first makes the handler drop any status messages still queued. Starts
     * made later through startMonitoring are not undone here and need their own stopMonitoring
     * call.
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            if (mIsMonitoring) {
                service.endAudioStateMonitoring();
            }
            service.removeAudioListener(this);
        }
    }

    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startAudioStateMonitoring();
            }
        }
    }

    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endAudioStateMonitoring();
            }
        }
    }

    /**
     * Returns null once the service has been collected; otherwise it passes on the service's
     * answer unchanged.
     */
    public AudioStatus getAudioStatusCmdId3(boolean connectionFlg, List<CmdParams> cmdId){
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getAudioStatusCmdId3(connectionFlg, cmdId);
        }
        return null;
    }

    public AudioStatus getAudioStatusCmdId2(boolean connectionFlg, List<String> cmdId){
    	DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getAudioStatusCmdId2(connectionFlg, cmdId);
        }
        return null;
    }

    //****************************************************************************
    // Event handler for notifying listeners.
    //****************************************************************************

    private static final int ON_STATUS_CHANGED	= 19101;
    private static final int ON_STATUS_OBTAINED	= 19102;

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after unInit find no listener and are dropped.
            if (mListener == null) {
                return;
            }
            switch (msg.what) {
            case ON_STATUS_CHANGED:
                mListener.onNotify((AudioStatus) msg.obj);
                break;
            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((AudioStatus) msg.obj);
                break;
            }
        }

    }

    /**
     * The callers below always pass 0 for arg1 and arg2; the handler reads only what and obj.
     */
    private void sendMessage(int id, int arg1, int arg2, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = id;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj  = obj;
        mHandler.sendMessage(message);
    }

    @Override
    public void onNotify(AudioStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(AudioStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

}
