package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of SubwooferManager.
 *
 */
public abstract class AbsSubwooferManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 50001;
    /** start monitoring */
    protected static final int START_MONITORING = 50002;
    /** end monitoring */
    protected static final int END_MONITORING = 50003;
    /** request subwoofer list. */
    protected static final int REQUEST_STATUS = 50004;
    /** set subwoofer info. */
    protected static final int SET_STATUS = 50005;

    /** current status */
    protected SubwooferStatus mCurrentStatus ;

    /** Listeners */
    final WeakList<SubwooferListener> mSubwooferListeners = new WeakList<SubwooferListener>();

    /** monitoring count*/
    protected int mMonitoringCount = 0;

    /**
      * constructor
      */
    AbsSubwooferManagerImpl(Looper looper) {
        // The looper goes to the base class. These codes (50001 to 50005) have the same values as
        // those in AbsNetworkAirPlayManagerImpl, so each handler only sees its own manager's
        // messages.
        super(looper);
    }

    /**
      * Add listener.
      */
    void addListener(SubwooferListener listener) {
        LogUtil.IN();

        // The check and the add are done under the list's lock, keeping registration atomic.
        synchronized (mSubwooferListeners) {
            // Duplicate listeners are ignored, so each one is notified once per event.
            if (!mSubwooferListeners.contains(listener)) {
                mSubwooferListeners.add(listener);
            }
        }
    }

    /**
      * Remove listener.
      */
    synchronized void removeListener(SubwooferListener listener) {
        // The manager's monitor is held first and then the list's monitor. Code that locks both
        // should keep that order.
        LogUtil.IN();

        synchronized (mSubwooferListeners) {
            // Nothing happens when the listener is not registered.
            if (mSubwooferListeners.contains(listener)) {
                mSubwooferListeners.remove(listener);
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
     * request subwoofer list.
     * @param refreshRequired refresh required.
     * @param args args.
     */
    public abstract void requestSubwoofer(boolean refreshRequired,List<String> args);

    /**
     * get subwoofer info.
     * @param refreshRequired refresh required.
     * @param args args.
     * @return subwoofer info.
     */
    public abstract SubwooferStatus getSubwoofer(boolean refreshRequired,List<String> args);

    /**
     * set subwoofer info.
     * @param status subwoofer info.
     */
    public abstract void setSubwoofer(ParamStatus status);
}
