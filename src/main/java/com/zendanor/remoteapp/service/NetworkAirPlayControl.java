/*
 * Bridges AirPlay status between DlnaManagerService and a single listener. The constructor
 * registers with the service and starts monitoring. Requests go straight to the service, while
 * status callbacks are reposted to a Handler and delivered to the listener on that Handler's
 * thread. unInit ends monitoring and unregisters; after it, no further callbacks reach the
 * listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class NetworkAirPlayControl implements AirPlayListener {

    /**
     * Weak reference to DlnaManagerService
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Handler
     */
    private final Handler mHandler = new EventHandler();

    /**
     * Listener to notify the AirPlayListener.
     */
    private AirPlayListener mListener = null;

    // message

    /**
     * Message ID : The status was updated (onNotify).
     */
    private static final int ON_STATUS_CHANGED = 13000 + 101;

    /**
     * Message ID : The status was obtained (onNotifyStatusObtained).
     */
    private static final int ON_STATUS_OBTAINED = 13000 + 102;

    /**
     * Constructor
     */
    NetworkAirPlayControl(DlnaManagerService service, AirPlayListener listener) {
        // Held weakly, so every service call first checks that the service still exists.
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // Registration comes before monitoring starts, so the first status reported is caught.
        service.addNetworkAirPlayListener(this);
        service.startNetworkAirPlayStateMonitoring();
    }

    /**
     * Uninitialize the AirPlay control.
     * <p>
     * Releases the listener, ends state monitoring and unregisters from the service.
     */
    public void unInit() {
        // Clearing the listener also drops any messages still queued, because handleMessage
        // returns early.
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.endNetworkAirPlayStateMonitoring();
            service.removeNetworkAirPlayListener(this);
        }
    }

    /**
     * Returns null when the service is gone.
     */
    public NetworkAirplayStatus getNetworkAirPlay(List<String> infoName, boolean showDialog) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getNetworkAirPlay(infoName, showDialog);
        }

        return null;
    }

    public void requestNetworkAirPlay(List<String> infoName, boolean showDialog) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestNetworkAirPlay(infoName, showDialog);
        }
    }

    public void setAirPlay(ParamStatus netAirPlay) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setNetworkAirplay(netAirPlay);
        }
    }

    /**
     * Notified that the status was updated.
     *
     * @param netAirPlay
     *            : newest status
     */
    @Override
    public void onNotify(NetworkAirplayStatus netAirPlay) {
        // Reposted so the listener runs on the Handler's thread rather than on the caller's.
        sendMessage(ON_STATUS_CHANGED, 0, 0, netAirPlay);
    }

    /**
     * Notified that the status has been obtained.
     *
     * @param netAirPlay
     *            : newest status
     */
    @Override
    public void onNotifyStatusObtained(NetworkAirplayStatus netAirPlay) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, netAirPlay);
    }

    // private method

    /**
     * Delivers AirPlay notifications to the listener
     */
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after unInit are ignored here.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {

                case ON_STATUS_CHANGED:
                    mListener.onNotify((NetworkAirplayStatus) msg.obj);
                    break;

                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((NetworkAirplayStatus) msg.obj);
                    break;

                default :
                    break;

            }
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
}
