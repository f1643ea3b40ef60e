/*
 * Passes subwoofer level callbacks from DlnaManagerService on to one client listener, re-posting
 * each through this object's own Handler so the client is called on that Handler's looper thread.
 * The service is held weakly: queries and the three level setters go straight to it, and do
 * nothing or return null once it is gone. Monitoring can start at construction or later through
 * startMonitoring, and stopMonitoring ends it. unInit clears the client first, so callbacks still
 * queued are discarded, then stops monitoring and unregisters.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.SubwooferLevel;

import java.lang.ref.WeakReference;

public class SubwooferLevelControl implements SubwooferLevelListener {

    private SubwooferLevelListener mListener = null;

    private WeakReference<DlnaManagerService> mService;

    private static final int ON_STATUS_CHANGED = 10101;
    private static final int ON_STATUS_OBTAINED = 10102;

    /**
     * Bound to the looper of the thread that constructs this object, through the no-argument
     * Handler constructor.
     */
    private final Handler mHandler = new EventHandler();

    /**
     * Registers as a listener in every case; monitoring starts only when startMonitoring is true.
     */
    SubwooferLevelControl(DlnaManagerService s, SubwooferLevelListener l, boolean startMonitoring) {
        mService = new WeakReference<DlnaManagerService>(s);
        mListener = l;
        s.addSubwooferLevelListener(this);
        if (startMonitoring) {
            s.startSubwooferLevelStateMonitoring();
        }
    }

    /**
     * Calls endSubwooferLevelStateMonitoring exactly once, whether or not monitoring was ever
     * started, and then unregisters.
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService s = mService.get();
        if (s != null) {
            s.endSubwooferLevelStateMonitoring();
            s.removeSubwooferLevelListener(this);
        }
    }

    /**
     * Each call asks the service to start once more. Nothing here counts the calls, so matching
     * them with stopMonitoring is left to the caller.
     */
    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService s = mService.get();
            if (s != null) {
                s.startSubwooferLevelStateMonitoring();
            }
        }
    }

    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService s = mService.get();
            if (s != null) {
                s.endSubwooferLevelStateMonitoring();
            }
        }
    }

    public SubwooferLevel getSubwooferLevel(boolean isReqest) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            return s.getSubwooferLevel(isReqest);
        } else {
            return null;
        }
    }

    public void requestSubwooferLevel(boolean obtain) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.requestSubwooferLevel(obtain);
        }
    }

    /**
     * This setter and the two below pass the int straight to the service with no range check.
     */
    public void setSubwooferLeveladjust(int value) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setSubwooferLeveladjust(value);
        }
    }

    public void setSubwooferLevelsub1Value(int value) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setSubwooferLevelsub1Value(value);
        }
    }

    public void setSubwooferLevelsub2Value(int value) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setSubwooferLevelsub2Value(value);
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
    public void onNotify(SubwooferLevel status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(SubwooferLevel status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Callbacks that arrive after unInit are dropped here.
            if (mListener == null) return;

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((SubwooferLevel)msg.obj);
                    break;

                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((SubwooferLevel)msg.obj);
                    break;
            }
        }
    }
}
