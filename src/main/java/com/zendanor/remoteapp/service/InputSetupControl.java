package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.InputSelectStatus;

import java.lang.ref.WeakReference;

/**
 * Bridges InputSelect callbacks from the service to a single listener and delivers them on the
 * thread that built this object.
 */
public class InputSetupControl implements InputSelectListener {

    private static final int ON_NOTIFY_GETINPUTSELECT = 1;
    private static final int ON_NOTIFY_SETINPUTSELECT = 2;

    /**
     * Weak references let the service and listener be collected even while this control is alive.
     */
    private WeakReference<DlnaManagerService> mService = null;
    private WeakReference<InputSelectListener> mInputSelectListener = null;

    /**
     * Constructor
     *
     * @param service service
     * @param listener listener
     */
    InputSetupControl(DlnaManagerService service, InputSelectListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);
        mInputSelectListener = new WeakReference<InputSelectListener>(listener);

        // Registers with the service at once; unInit must be called to unregister it.
        service.addInputSelectListener(this);
    }

    /**
     * Uninitialization
     */
    public void unInit() {
        // Does nothing when the service has already been collected, since there is nothing left to
        // remove from.
        if (mService == null) {
            return;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.removeInputSelectListener(this);
        }
    }

    /**
     * Obtain InputSelect information.
     *
     * @return InputSelectStatus class
     */
    public InputSelectStatus getInputSelectStatus() {
        if (mService == null) {
            return null;
        }

        InputSelectStatus inputSelectStatus = null;
        DlnaManagerService service = mService.get();
        if (service != null) {
            // A synchronous query; it may block while the service retries.
            inputSelectStatus = service.getInputSelectStatus();
        }

        return inputSelectStatus;
    }

    /**
     * Request to obtain InputSelect
     */
    public void requestGetInputSelect() {
        if (mService == null) {
            return;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestGetInputSelect();
        }
    }

    /**
     * Request to set InputSelect.
     *
     * @param type input select type
     */
    public void requestSetInputSelect(int type) {
        if (mService == null) {
            return;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestSetInputSelect(type);
        }
    }

    /**
     * Handler forwarding the InputSelect notifications to the listener.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InputSelectListener listener = mInputSelectListener.get();
            if (listener == null) {
                return;
            }

            if (msg.what == ON_NOTIFY_GETINPUTSELECT) {
                // A null or wrong-typed status is dropped without notifying the listener.
                if (msg.obj != null && msg.obj instanceof InputSelectStatus) {
                    listener.onNotifyInputSelectStatusObtained((InputSelectStatus) msg.obj);
                }
            } else if (msg.what == ON_NOTIFY_SETINPUTSELECT) {
                // arg1 carries the result code passed to onNotifyInputSelectStatusSet.
                listener.onNotifyInputSelectStatusSet(msg.arg1);
            }
        }
    };

    /**
     * Callback to notify when InputSelectStatus is obtained.<br>
     *
     * Identify input select information obtained from the return argument<br>
     * in InputSelectStatus class.<br>
     *
     * @param inputSelectStatus InputSelectStatus class
     */
    @Override
    public void onNotifyInputSelectStatusObtained(InputSelectStatus inputSelectStatus) {
        // Posted rather than called directly because it is invoked from the service's worker
        // thread.
        Message msg = mHandler.obtainMessage(ON_NOTIFY_GETINPUTSELECT, 0, 0, inputSelectStatus);

        mHandler.sendMessage(msg);
    }

    /**
     * Callback to notify when InputSelectStatus is set.<br>
     *
     * @param result Result code of the set request.
     */
    @Override
    public void onNotifyInputSelectStatusSet(int result) {
        Message msg = mHandler.obtainMessage(ON_NOTIFY_SETINPUTSELECT, result, 0, null);

        mHandler.sendMessage(msg);
    }
}
