package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of NetworkAirPlayManager.
 *
 */
abstract class AbsNetworkAirPlayManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 50001;
    /** start monitoring */
    protected static final int START_MONITORING = 50002;
    /** end monitoring */
    protected static final int END_MONITORING = 50003;
    /** request network AirPlay status. */
    protected static final int REQUEST_STATUS = 50004;
    /** set network AirPlay status. */
    protected static final int SET_STATUS = 50005;

    /** current status */
    protected NetworkAirplayStatus mCurrentStatus;

    /** Listeners */
    final WeakList<AirPlayListener> mNetworkAirPlayListeners = new WeakList<AirPlayListener>();

    /** monitoring count*/
    protected int mMonitoringCount = 0;

    /**
     * constructor
     */
    AbsNetworkAirPlayManagerImpl(Looper looper) {
        // The looper is passed to the base class; the message codes declared above (50001 to
        // 50005) are handled on that looper's thread.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(AirPlayListener listener) {

        LogUtil.IN();

        // Every change to the listener list locks the list itself, so add and remove calls from
        // different threads are serialized on the same monitor.
        synchronized (mNetworkAirPlayListeners) {
            // The contains check stops duplicates, so registering the same listener twice still
            // gives it one notification per event.
            if (!mNetworkAirPlayListeners.contains(listener)) {
                mNetworkAirPlayListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(AirPlayListener listener) {
        // This method holds the manager's own monitor and then the list's monitor. Any new code
        // that locks both should take them in that order.
        LogUtil.IN();

        synchronized (mNetworkAirPlayListeners) {
            // Removing a listener that was never added, or was already removed, does nothing.
            if (mNetworkAirPlayListeners.contains(listener)) {
                mNetworkAirPlayListeners.remove(listener);
            }
        }
    }

    /**
     * start monitopring.
     */
    abstract void startStateMonitoring();

    /**
     * end monitoring.
     */
    abstract void endStateMonitoring();

    /**
     * request network AirPlay status.
     * @param refreshRequired refresh required.
     * @param args args.
     */
    public abstract void requestNetworkAirplay(boolean refreshRequired, List<String> args);

    /**
     * get network AirPlay status.
     * @param refreshRequired refresh required.
     * @param args args.
     * @return network AirPlay status.
     */
    public abstract NetworkAirplayStatus getNetworkAirplay(boolean refreshRequired, List<String> args);

    /**
     * set network AirPlay status.
     * @param status network AirPlay status.
     */
    public abstract void setNetworkAirplay(ParamStatus status);
}
