/*
 * Passes subwoofer status callbacks from DlnaManagerService on to one client listener. Each
 * callback is re-posted through this object's own Handler, so the client is called on that
 * Handler's looper thread. The constructor registers this object with the service and starts
 * monitoring; unInit undoes both and drops the client, after which pending callbacks are
 * discarded. Queries and writes go straight to the service through a weak reference and do
 * nothing, or return null, once the service is gone.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubwooferControl implements SubwooferListener {

    private SubwooferListener mListener = null;

    /**
     * Weak, so this object does not keep the service alive.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Message ids used only inside this object's own handler.
     */
    private static final int ON_STATUS_CHANGED = 13101;
    private static final int ON_STATUS_OBTAINED = 13102;

    /**
     * Built with the no-argument Handler constructor while this object is constructed, so it binds
     * to the looper of the constructing thread, and that thread must have one.
     */
    private final Handler mHandler = new EventHandler();

    SubwooferControl(DlnaManagerService s, SubwooferListener l) {
        mService = new WeakReference<DlnaManagerService>(s);
        mListener = l;
        s.addNetworkSubwooferListener(this);
        s.startSubwooferStateMonitoring();
    }

    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService s = mService.get();
        if (s != null) {
            s.endSubwooferStateMonitoring();
            s.removeNetworkSubwooferListener(this);
        }
    }

    public SubwooferStatus getNetworkSubwoofer(List<String> param,
                                               boolean isReqest) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            return s.getSubwoofer(param, isReqest);
        } else {
            return null;
        }
    }

    public void requestNetworkSubwoofer(List<String> param, boolean isReqest) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.requestSubwoofer(param, isReqest);
        }
    }

    public void setSubwoofer(ParamStatus paramstatus) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setSubwoofer(paramstatus);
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

    @Override
    public void onNotify(SubwooferStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(SubwooferStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Callbacks posted before unInit but handled after it are dropped here.
            if (mListener == null) return;

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((SubwooferStatus)msg.obj);
                    break;

                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((SubwooferStatus)msg.obj);
                    break;
            }
        }
    }
}
