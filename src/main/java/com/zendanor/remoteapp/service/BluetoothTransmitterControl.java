package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The controller class of Bluetooth Transmitter.
 * 
 */
public class BluetoothTransmitterControl implements BluetoothTransmitterListener {
    // ----------------------------------------------------------------
    //
    // Constant
    //
    // ----------------------------------------------------------------
    /** The message ID fired on status change. */
    private static final int ON_STATUS_CHANGED = 17101;

    /** The message ID fired on status request obtained. */
    private static final int ON_STATUS_OBTAINED = 17102;

    // ----------------------------------------------------------------
    //
    // > Declaration of an inner class "EventHandler"
    //
    // ----------------------------------------------------------------
    /**
     * That handles the status notification to listener.
     * 
     */
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Listener is cleared by unInit; messages still queued after that are dropped here.
            if (null == mListener) {
                return;
            }

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    // Delivered on the thread of the looper this handler was created on, not on
                    // the service thread that called onNotify.
                    mListener.onNotify((BluetoothStatus) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((BluetoothStatus) msg.obj);
                    break;
                default:
                    // do nothing.
                    break;
            }
        }
    }
    
    // ----------------------------------------------------------------
    //
    // Construction
    //
    // ----------------------------------------------------------------
    /**
     * Constructs the controller instance.
     * 
     * @param service
     *            the instance of {@link DlnaManagerService}.
     * @param listener
     *            the instance of {@link BluetoothTransmitterListener}.
     */
    BluetoothTransmitterControl(DlnaManagerService service, BluetoothTransmitterListener listener) {
        super();

        // Held weakly so this controller does not keep the service alive; every operation below
        // becomes a no-op, or returns null, once the service is collected.
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;

        // Registering and starting monitoring in the constructor means each instance must be
        // paired with one unInit call to undo both.
        service.addBluetoothListener(this);
        service.startBluetoothTransmitterStateMonitoring();
    }

    /**
     * Disposes this controller instance.
     */
    public void unInit() {
        if (null != mListener) {
            mListener = null;
        }

        // If the service is already gone, monitoring is not ended and the listener is not removed.
        DlnaManagerService service = mService.get();
        if (null != service) {
            service.endBluetoothTransmitterMonitoring();
            service.removeBluetoothTransmitterListener(this);
        }
    }

    // ----------------------------------------------------------------
    //
    // Operation
    //
    // ----------------------------------------------------------------
    /**
     * Gets the Bluetooth Transmitter status.
     * 
     * @param item
     *            A list of status item.
     * @param cache
     *            true, if the use the object cache.
     * @return the instance of {@link BluetoothStatus}.
     */
    public BluetoothStatus getBTTX(List<String> item, boolean cache) {
	
        DlnaManagerService service = mService.get();
        if (null != service) {
            return service.getBTTX(item, cache);
        }

        // Null both when the service is gone and when the service returns no status.
        return null;
    }

    /**
     * Requests the Bluetooth Transmitter status.
     * 
     * @param item
     *            A list of status item.
     * @param cache
     *            true, if the use the object cache.
     */
    public void requestBTTX(List<String> item, boolean cache) {
        DlnaManagerService service = mService.get();
        if (null != service) {
            service.requestBTTX(item, cache);
        }
    }
    
    /**
     * Requests the Available equipment Bluetooth Transmitter status.
     * 
     * @param item
     *            A list of status item.
     * @param cache
     *            true, if the use the object cache.
     */
    public void requestOptionBTTX(List<String> item, boolean cache) {
        DlnaManagerService service = mService.get();
        if (null != service) {
            service.requestOptionBTTX(item, cache);
        }
    }


    /**
     * Sets the Bluetooth Transmitter status.
     * 
     * @param item
     *            the status item.
     */
    public void setBTTX(ParamStatus item) {
        DlnaManagerService service = mService.get();
        if (null != service) {
            service.setBTTX(item);
        }
    }

    /**
     * Sets the Available equipment Bluetooth Transmitter status.
     * 
     * @param item
     *            the status item.
     */
    public void setOptionBTTX(ParamStatus item) {
        DlnaManagerService service = mService.get();
        if (null != service) {
            service.setOptionBTTX(item);
        }
    }

    // ----------------------------------------------------------------
    //
    // [ Implement "BluetoothTransmitterListener" ]
    //
    // ----------------------------------------------------------------
    @Override
    public void onNotify(BluetoothStatus status) {
        // Reposted to the handler so listener callbacks always arrive on the handler's thread, in
        // the order received.
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(BluetoothStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    // ----------------------------------------------------------------
    //
    // [ Notify for Listener ]
    //
    // ----------------------------------------------------------------
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // Handler is created in the field initialiser with no looper argument, so the constructing
        // thread must have a Looper.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    // ----------------------------------------------------------------
    //
    // Internal property
    //
    // ----------------------------------------------------------------
    /** The handler. */
    private final Handler mHandler = new EventHandler();

    /** The listener of this controller. */
    private BluetoothTransmitterListener mListener = null;

    /** The instance of {@link DlnaManagerService}. */
    private WeakReference<DlnaManagerService> mService;
}
