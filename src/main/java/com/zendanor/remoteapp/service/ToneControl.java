package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ToneStatus;

import java.lang.ref.WeakReference;

/**
 * This class represents the functionality of a remote control.
 * To use this class, call the {@link #ToneControl(DlnaManagerService, ToneListener) ToneControl} 
 * class constructor, and register the {@link ToneListener} callback interface. 
 */
public class ToneControl implements ToneListener {

    /**
     * These message codes only need to be distinct from one another within this handler.
     */
    private static final int ON_BOOLEAN_VALUE_CHANGED = 4101;
    private static final int ON_INT_VALUE_CHANGED     = 4102;
    private static final int ON_STRING_VALUE_CHANGED  = 4103;
    private static final int ON_STATUS_OBTAINED       = 6104;

    private WeakReference<DlnaManagerService> mService;
    /**
     * This handler uses the Looper of the thread that constructs this control, so ToneListener
     * callbacks arrive on that thread.
     */
    private final Handler mHandler = new EventHandler();
    private ToneListener mToneListener = null;

    /**
     * ToneControl constructor.
     * Registers this instance as a tone listener and starts tone state monitoring.
     *
     * @param service
     *         An instance of DlnaManagerService.
     * @param listener
     *         An instance of ToneListener callback interface.
     *         Set 'null' if you do not want to receive event notification(s).
     */
    ToneControl(DlnaManagerService service, ToneListener listener) {
        // The service is held weakly. Once it is collected, setters silently do nothing and
        // getToneStatus() returns null.
        mService = new WeakReference<DlnaManagerService>(service);

        mToneListener = listener;
        // This instance registers itself, so callbacks pass through mHandler before reaching
        // mToneListener, which may be null.
        service.addToneListener(this);

        // Monitoring always starts here and unInit() always ends it, so every instance needs
        // exactly one unInit() to keep the service's monitoring balanced.
        service.startToneStateMonitoring();
    }

    /**
     * Stops tone state monitoring and unregisters this instance.
     *
     * @return {@code void}
     */
    public void unInit() {
        // The listener is cleared first so that messages still queued in mHandler are discarded,
        // not delivered.
        if (mToneListener != null) {
            mToneListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.endToneStateMonitoring();
            service.removeToneListener(this);
        }
    }

    /**
     * Gets the ToneStatus.
     * 
     * @return the ToneStatus
     * 
     *@see DlnaManagerService#getToneStatus
     */
    @Deprecated
    public ToneStatus getToneStatus() {
        ToneStatus status = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            status = service.getToneStatus();
        }

        return status;
    }


    public void requestToneStatus() {
        DlnaManagerService service = mService.get();
        if (service != null){
            service.requestToneStatus();
        }
    }



    /**
     * Sets the super dynamic bass is enabled or disabled.
     *
     * @param  surBassEnabled
     *         the super dynamic bass is enabled or disabled
     * @return {@code void}
     *
     *@see DlnaManagerService#toneSuperDynamicBass
     */
    public void superDynamicBass(boolean surBassEnabled) {
 
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.toneSuperDynamicBass(surBassEnabled);
        }
    }

    /**
     * Sets the adjustment value of bass.
     *
     * @param  step
     *         the adjustment value of bass
     * @return {@code void}
     *
     *@see DlnaManagerService#toneBass
     */
    public void bass(int step) {
 
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.toneBass(step);
        }
    }

    /**
     * Sets the adjustment value of treble.
     *
     * @param  step
     *         the adjustment value of treble
     * @return {@code void}
     *
     *@see DlnaManagerService#toneTreble
     */
    public void treble(int step) {
 
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.toneTreble(step);
        }
    }

    /**
     * Sets the adjustment value of balance.
     *
     * @param  step
     *         the adjustment value of balance
     * @return {@code void}
     *
     *@see DlnaManagerService#toneBalance
     */
    public void balance(int step) {
 
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.toneBalance(step);
        }
    }

    /**
     * Sets the source direct is enabled or disabled.
     *
     * @param  directEnabled
     *         the source direct is enabled or disabled
     * @return {@code void}
     *
     *@see DlnaManagerService#toneSourceDirect
     */
    public void sourceDirect(boolean directEnabled) {
 
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.toneSourceDirect(directEnabled);
        }
    }

    /**
     * Post a message to the event handler.
     *
     * @return {@code void}
     */
    private void sendMessage(int type, int what, int arg1, Object obj) {
        // The parameter named what goes into arg1 (the item) and arg1 goes into arg2 (the int
        // value).
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = what;
        msg.arg2 = arg1;
        msg.obj  = obj;

        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(int item, boolean enabled) {
        // The boolean is boxed into obj, and the handler unboxes it with a Boolean cast.
        sendMessage(ON_BOOLEAN_VALUE_CHANGED, item, 0, enabled);
    }

    @Override
    public void onNotify(int item, int value) {
        // The int value travels in arg2, so no object is stored in obj.
        sendMessage(ON_INT_VALUE_CHANGED, item, value, null);
    }

    @Override
    public void onNotify(int item, String enabled) {
        sendMessage(ON_STRING_VALUE_CHANGED, item, 0, enabled);
    }

    @Override
    public void onNotifyStatusObtained(ToneStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    /**
     *  Handle the event.
     */
    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // mToneListener is null either because none was given or because unInit() has run.
            if (mToneListener == null) {
                return;
            }

            switch (msg.what) {
            case ON_BOOLEAN_VALUE_CHANGED:
                mToneListener.onNotify(msg.arg1, (Boolean) msg.obj);
                break;

            case ON_INT_VALUE_CHANGED:
                mToneListener.onNotify(msg.arg1, msg.arg2);
                break;

            case ON_STRING_VALUE_CHANGED:
                mToneListener.onNotify(msg.arg1, (String) msg.obj);
                break;

            case ON_STATUS_OBTAINED:
                mToneListener.onNotifyStatusObtained((ToneStatus) msg.obj);
                break;

            default:
                break;
            }
        }
    }
}
