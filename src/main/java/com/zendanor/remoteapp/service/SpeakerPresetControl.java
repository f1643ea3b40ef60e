/*
 * Lets a client use the speaker preset functions of a DlnaManagerService held only through a weak
 * reference. The service's preset callbacks are delivered to a single client listener on the
 * handler's thread. The constructor registers this object with the service and starts preset
 * monitoring. unInit stops monitoring, unregisters, and clears the listener so that callbacks
 * still queued are dropped. Query and set calls do nothing, or return null, once the service has
 * been collected.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A SpeakerPresetControl implementation that controls wrapper
 * methods to control speaker preset function<br>.
 *
 */
public class SpeakerPresetControl implements SpeakerPresetListener  {

    /**
     * what codes that tell EventHandler which listener method to call.
     */
    private static final int ON_STATUS_CHANGED 	= 91601;
    private static final int ON_STATUS_OBTAINED 	= 91602;

    private WeakReference<DlnaManagerService> mService;
    private boolean mIsMonitoring;
    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object, and that thread must have one. Callbacks are delivered on that
     * thread.
     */
    private final Handler mHandler = new EventHandler();
    private SpeakerPresetListener mListener = null;

    /*package*/ SpeakerPresetControl(DlnaManagerService service, SpeakerPresetListener listener,
            boolean isRemoteUse) {
        mService = new WeakReference<DlnaManagerService>(service);

        mListener = listener;
        // Registration comes before the monitoring start, so this object is already a listener
        // when monitoring begins.
        service.addSpeakerPresetListener(this);
        service.startSpeakerPresetStateMonitoring();
    }

    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.endSpeakerPresetStateMonitoring();
            service.removeSpeakerPresetListener(this);
        }
    }

    /**
     * Returns null when the service has been collected.
     */
    public SpeakerPresetStatus getSpeakerPreset(List<String> targetSource, boolean isRemoteUse) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getSpeakerPreset(targetSource, isRemoteUse);
        }

        return null;
    }

    public void requestSpeakerPreset(List<String> targetSource, boolean isRemoteUse) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            // The service method takes these arguments in the opposite order.
            service.requestSpeakerPreset(isRemoteUse, targetSource);
        }
    }

    public void setSpeakerPreset(ParamStatus status) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSpeakerPreset(status);
        }
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Checked at delivery time, so messages queued before unInit are discarded.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
            case ON_STATUS_CHANGED:
                mListener.onNotify((SpeakerPresetStatus)msg.obj);
                break;

            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((SpeakerPresetStatus)msg.obj);
                break;

            default:
                break;
            }
        }
    }

    private void sendMessage(int message, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = message;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Both callbacks are reposted to mHandler rather than called directly, so the client listener
     * always runs on the handler's thread, in arrival order.
     */
    @Override
    public void onNotify(SpeakerPresetStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(SpeakerPresetStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

}
