package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class represents the functionality of a remote control
 * for the surround parameters. To use this class, call the
 * {@link #SurroundParameterControl(DlnaManagerService, SurroundParameterListener, boolean) SurroundParameterControl}
 * class constructor, and register the {@link SurroundParameterListener} callback interface.
 * She needs to call the {@link #unInit()} method after using it.
 * <p>
 * This class implements {@link SurroundParameterListener} to reflect the state of the device.
 * SurroundParameterListener interface can handle the following two state changes. <br>
 * -{@link SurroundParameterListener#onNotify(SurroundParameterStatus)} <br>
 * -{@link SurroundParameterListener#onNotifyStatusObtained(SurroundParameterStatus)} <br>
 */

public class SurroundParameterControl implements SurroundParameterListener {

    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;

    private WeakReference<DlnaManagerService> mService;
    private boolean mIsMonitoring;
    /**
     * mHandler is built with the no-argument Handler constructor, so it uses the Looper of the
     * thread that creates this control, and listener callbacks arrive on that thread. That thread
     * must have a Looper.
     */
    private final Handler mHandler = new EventHandler();
    private SurroundParameterListener mListener = null;

    /**
     *  SurroundParameterControl Class constructor.
     *
     * @param service
     *         An instance of DlnaManagerService.
     * @param listener
     *         An instance of SurroundParameterListener callback interface.
     * @param isMonitoring
     *         true: regularly monitoring
     */
    SurroundParameterControl(DlnaManagerService service, SurroundParameterListener listener, boolean isMonitoring) {
        // The service is held weakly so this control does not keep it alive. Once it is collected,
        // every later call quietly does nothing.
        mService = new WeakReference<DlnaManagerService>(service);

        mListener = listener;
        // This instance registers itself, not the caller's listener, so that service callbacks
        // pass through mHandler before they reach mListener.
        service.addSurroundParameterListener(this);

        mIsMonitoring = isMonitoring;

        // The flag is kept so that unInit() ends monitoring only when this instance started it,
        // which keeps start and end calls paired.
        if (mIsMonitoring) {
            service.startSurroundParameterStateMonitoring();
        }
    }

    /**
     * Stop state monitoring and unregister a class related inside.
     *
     * @return {@code void}
     */
    public void unInit() {
        // The listener is cleared first so that messages still queued in mHandler are dropped by
        // handleMessage rather than delivered after unInit().
        if (mListener != null) {
            mListener = null;
        }

        // If the service has already been collected, neither the monitoring nor the listener
        // registration can be undone here.
        DlnaManagerService service = mService.get();
        if (service != null) {
            if (mIsMonitoring) {
                service.endSurroundParameterMonitoring();
            }
            service.removeSurroundParameterListener(this);
        }
    }

    /**
     * Start regular receiving the SurroundParameter Status.
     *
     * @return {@code void}
     */
    public void startMonitoring() {
        // unInit() does not count starts made here, so each call should be matched by
        // stopMonitoring().
        if (mService!=null) {
            DlnaManagerService service = mService.get();
            if (service!=null) {
                service.startSurroundParameterStateMonitoring();
            }
        }
    }

    /**
     * Stop regular receiving the SurroundParameter Status.
     *
     * @return {@code void}
     */
    public void stopMonitoring() {
        if (mService!=null) {
            DlnaManagerService service = mService.get();
            if (service!=null) {
                service.endSurroundParameterMonitoring();
            }
        }
    }

    /**
     * Get the Surround Parameter of the device.
     *
     * @param refresh
     *         If you want to get status directly from the device, it is necessary to true.
     * @param paramNameList
     *         Setting list of string of param_name want to get.
     * @return paramStatus
     *         Getting the SurroundParamete status (list)
     * <p>
     * see also {@link com.zendanor.remoteapp.service.DlnaManagerService#getSurroundParameter(boolean, List) DlnaManagerService.getSurroundParameter}
     */
    public SurroundParameterStatus getSurroundParameter(boolean refresh, List<String> paramNameList) {
        // Returns null when the service has been collected, and also when the service itself
        // returns null.
        SurroundParameterStatus statuses = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            statuses = service.getSurroundParameter(refresh, paramNameList);
        }

        return statuses;
    }

    /**
     * Get the IMAX list of the device.
     *
     * @param refresh
     *         If you want to get status directly from the device, it is necessary to true.
     * @param paramNameList
     *         Setting list of string of param_name want to get.
     * @return paramStatus
     *         Getting the IMAX status
     * <p>
     * see also {@link com.zendanor.remoteapp.service.DlnaManagerService#getImaxList(boolean, List) DlnaManagerService.getImaxList}
     */
    public SurroundParameterStatus getImaxList(boolean refresh, List<String> paramNameList) {
        SurroundParameterStatus statuses = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            statuses = service.getImaxList(refresh, paramNameList);
        }

        return statuses;
    }

    /**
     * Request state change.
     *
     * @param refresh
     *         If you want to get status directly from the device, it is necessary to true.
     * @param paramNameList
     *         Setting list of string of param_name want to get.
     * @return {@code void}
     * <p>
     * see also {@link com.zendanor.remoteapp.service.DlnaManagerService#requestSurroundParameter(boolean, List) DlnaManagerService.requestSurroundParameter}
     */
    public void requestSurroundParameter(boolean refresh, List<String> paramNameList) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestSurroundParameter(refresh, paramNameList);
        }
    }

    /**
     * Set the Surround Parameter of the device.
     *
     * @param paramStatus
     *         Set the Status of param
     * @return {@code void}
     * <p>
     * see also {@link com.zendanor.remoteapp.service.DlnaManagerService#setSurroundParameter(ParamStatus) DlnaManagerService.setSurroundParameter}
     */
    public void setSurroundParameter(ParamStatus paramStatus) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSurroundParameter(paramStatus);
        }
    }

    /**
     * Post a message to the event handler.
     *
     * @return {@code void}
     */
    private void sendMessage(int type, int what, int arg1, Object obj) {
        // obtainMessage() takes a pooled Message that already targets mHandler. The parameter
        // named what goes into arg1, and arg1 goes into arg2. handleMessage reads only what and
        // obj.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = what;
        msg.arg2 = arg1;
        msg.obj = obj;

        mHandler.sendMessage(msg);
    }

    /**
     * Handle the event.
     *
     * @param statuses
     *         List of SurroundParameterStatus
     *         paramName(), value()
     * @return {@code void}
     */
    @Override
    public void onNotify(SurroundParameterStatus statuses) {
        // This may run on the service's thread; the message hands the status over to mHandler's
        // thread.
        sendMessage(ON_STATUS_CHANGED, 0, 0, statuses);
    }

    @Override
    public void onNotifyStatusObtained(SurroundParameterStatus statuses) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, statuses);
    }

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // mListener is null after unInit(), so anything queued before then is discarded here.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((SurroundParameterStatus) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((SurroundParameterStatus) msg.obj);
                default :
                    break;
            }
        }
     }
}
