/*
 * Passes general-setting notifications from DlnaManagerService to one GeneralListener, and
 * forwards user changes back to the service. The constructor registers this object as a listener
 * on the service and can start general monitoring. Each callback is packed into a Message and
 * handled by EventHandler, so mListener is called on the thread that built this object, whose
 * Looper the handler uses. unInit clears mListener, ends monitoring only if the constructor
 * started it, and unregisters. The service is held through a WeakReference, and each call checks
 * that it is still there.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class GeneralControl implements GeneralListener {

    /**
     * Weak so that this object does not keep the service alive; calls made after the service is
     * collected do nothing.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Message codes used only by EventHandler; each one selects one listener callback.
     */
    private static final int UPDATE_VOLUME_LIMIT = 22004;
    private static final int UPDATE_VARIABLE_OUT_LIMIT = 22005;
    private static final int UPDATE_AUDIO_OUT = 22006;
    private static final int UPDATE_AUTOSTANDBY = 22007;
    private static final int UPDATE_DIMMER = 22008;
    private static final int UPDATE_SLIDESHOW_INTERVAL = 22009;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so listener
     * callbacks run there.
     */
    private final Handler mHandler = new EventHandler();
    private GeneralListener mListener = null;
    /**
     * Records whether the constructor started monitoring, so unInit ends only what the constructor
     * began; startMonitoring and stopMonitoring leave it unchanged.
     */
    private boolean mIsMonitoring = false;

    /**
     * Constructor
     * @param service service
     * @param listener listener
     * @param isMonitoring if the monitoring is enabled, true, otherwise false
     */
    GeneralControl(DlnaManagerService service, GeneralListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // This object is registered here and forwards to mListener; unInit removes it again.
        service.addGeneralListener(this);
        mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {     
            service.startGeneralStateMonitoring();
        }
    }

    /**
     * Uninitialization
     */
    public void unInit(){
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            if (mIsMonitoring) {     
                // Ends only monitoring the constructor started; monitoring started through
                // startMonitoring is not ended here.
                service.endGeneralStateMonitoring();
            }
            // After this, the service no longer calls this object, so no new messages are queued.
            service.removeGeneralListener(this);
        }
    }

    /**
     * Start monitoring the general state.
     */
    public void startMonitoring() {
        // Calls here are not counted in mIsMonitoring, so unInit will not end monitoring started
        // this way.
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startGeneralStateMonitoring();
            }
        }
    }

    /**
     * Stop monitoring the general state.
     */
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endGeneralStateMonitoring();
            }
        }
    }

    /**
     * Notify the updating of an volume limit.
     */
    public void updateVolumeLimitUserChanged(String[] data){
        DlnaManagerService service = mService.get();
        if (service != null) {
            // Forwards the user change to the service; it is dropped if the service is gone.
            service.updateVolumeLimitUserChanged(data);
        }
    }
    
    /**
     * Notify the updating of a variable out limit.
     */
    public void updateVariableOutLimitUserChanged(int data){
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.updateVariableOutLimitUserChanged(data);
        }
    }
    
    /**
     * Notify the updating of an audio out.
     */
    public void updateAudioOutUserChanged(int data){
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.updateAudioOutUserChanged(data);
        }
    }

    public void updateAutoStadbyUserChanged(int type, int data) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            // type and data are passed through unchanged, in that order.
            service.updateAutoStadbyUserChanged(type, data);
        }
    }


    public void updateDimmerUserChanged(int data){
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.updateDimmerUserChanged(data);
        }
    }


    public void updateSlidewshowIntevalUserChanged(int data){
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.updateSlidewshowIntevalUserChanged(data);
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a Message from the pool, and sendMessage queues it for the handler's
        // thread.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // mListener is null after unInit, so messages still queued then are ignored.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
                case UPDATE_VOLUME_LIMIT:
                    mListener.onVolumeLimitUserChanged((String[])msg.obj);
                    break;
                case UPDATE_VARIABLE_OUT_LIMIT:
                    mListener.onVariableOutLimitUserChanged(msg.arg1);
                    break;
                case UPDATE_AUDIO_OUT:
                    mListener.onAudioOutUserChanged(msg.arg1);
                    break;
                case UPDATE_DIMMER:
                    mListener.onDimmerUserChanged(msg.arg1);
                    break;
                case UPDATE_SLIDESHOW_INTERVAL:
                    mListener.onSlidewshowIntevalUserChanged(msg.arg1);
                    break;
                case UPDATE_AUTOSTANDBY:
                    // arg1 carries type and arg2 carries data, as packed by
                    // onAutoStadbyUserChanged.
                    mListener.onAutoStadbyUserChanged(msg.arg1, msg.arg2);
                    break;
                default:
                    /* do nothing */
                    break;
            }
        }
    }

    @Override
    public void onVolumeLimitUserChanged(String[] data) {
        // The array travels in obj because it cannot fit the int arguments, and the same array
        // reference reaches the listener.
        sendMessage(UPDATE_VOLUME_LIMIT, 0, 0, data);
    }

    @Override
    public void onVariableOutLimitUserChanged(int data) {
        // The int value travels in arg1 and is read back from there by EventHandler.
        sendMessage( UPDATE_VARIABLE_OUT_LIMIT, data, 0, null);
    }

    @Override
    public void onAudioOutUserChanged(int data) {
        sendMessage( UPDATE_AUDIO_OUT, data, 0, null);
    }

    @Override
    public void onAutoStadbyUserChanged(int type, int data) {
        // type goes in arg1 and data in arg2, the only message here that uses both arguments.
        sendMessage(UPDATE_AUTOSTANDBY, type, data, null );
    }

    @Override
    public void onDimmerUserChanged(int data) {
        sendMessage(UPDATE_DIMMER, data, 0, null );
    }

    @Override
    public void onSlidewshowIntevalUserChanged(int data) {
        sendMessage( UPDATE_SLIDESHOW_INTERVAL, data, 0, null);
    }
}
