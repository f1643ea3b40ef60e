package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of SetupLockManager.
 *
 */
abstract class AbsSetupLockManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 20001;
    /** start monitoring */
    protected static final int START_MONITORING = 20002;
    /** end monitoring */
    protected static final int END_MONITORING = 20003;
    /** request setup lock list. */
    protected static final int REQUEST_STATUS = 20004;
    /** set setup lock info. */
    protected static final int SET_STATUS = 20005;

    /**
     * This is the last known setup lock status for subclasses to return or update. It is unset
     * until a subclass assigns it.
     */
    protected SetupLockStatus mCurrentStatus;

    /** Listeners */
    final WeakList<SetupLockListener> mSetupLockListeners = new WeakList<SetupLockListener>();

    /** monitoring count*/
    protected int mMonitoringCount = 0;

    /**
     * constructor
     */
    AbsSetupLockManagerImpl(Looper looper) {
        // The looper goes to the base class, which handles the 20001 to 20005 message codes.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SetupLockListener listener) {
        LogUtil.IN();
        // The check and the add are done under one lock on the list, so concurrent registrations
        // cannot both insert the same listener.
        synchronized (mSetupLockListeners) {
            // Duplicates are ignored, so a listener registered twice is notified once.
            if (!mSetupLockListeners.contains(listener)) {
                mSetupLockListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SetupLockListener listener) {
        // The instance monitor is held first, then the list monitor. Code that locks both should
        // keep that order.
        LogUtil.IN();
        synchronized (mSetupLockListeners) {
            // A listener that is not present is simply left alone.
            if (mSetupLockListeners.contains(listener)) {
                mSetupLockListeners.remove(listener);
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
     * request setup lock list.
     * @param refreshRequired refresh required.
     * @param args args.
     */
    public abstract void requestSetupLock(boolean refreshRequired, List<String> args);

    /**
     * get setup lock info.
     * @param refreshRequired refresh required.
     * @param args args.
     * @return setup lock info.
     */
    public abstract SetupLockStatus getSetupLock(boolean refreshRequired, List<String> args);

    /**
     * set setup lock info.
     * @param status setup lock info.
     */
    public abstract void setSetupLock(ParamStatus status);
}
