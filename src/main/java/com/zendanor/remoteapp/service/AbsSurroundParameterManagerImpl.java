package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of SurroundParameterManager.
 *
 */
abstract class AbsSurroundParameterManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 20001;
    /** start monitoring */
    protected static final int START_MONITORING = 20002;
    /** end monitoring */
    protected static final int END_MONITORING = 20003;
    /** request surround parameter list. */
    protected static final int REQUEST_STATUS = 20004;
    /** set surround parameter info. */
    protected static final int SET_STATUS = 20005;

    /**
     * This is the last known surround parameter status, shared by getSurroundParameter and
     * getImaxList. It is unset until a subclass assigns it.
     */
    protected SurroundParameterStatus mCurrentStatus;

    /** Listeners */
    final WeakList<SurroundParameterListener> mSurroundParameterListeners = new WeakList<SurroundParameterListener>();

    /**
     * constructor
     */
    AbsSurroundParameterManagerImpl(Looper looper) {
        // The looper goes to the base class. These codes (20001 to 20005) have the same values as
        // in AbsSetupLockManagerImpl, so each handler only sees its own manager's messages.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SurroundParameterListener listener) {
        LogUtil.IN();
        // The list is locked while checking and adding, so concurrent callers cannot insert
        // duplicates.
        synchronized (mSurroundParameterListeners) {
            // Each listener is kept at most once.
            if (!mSurroundParameterListeners.contains(listener)) {
                mSurroundParameterListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SurroundParameterListener listener) {
        // This method holds the instance monitor, then the list monitor. Follow that order when
        // locking both.
        LogUtil.IN();
        synchronized (mSurroundParameterListeners) {
            // Removing a listener that is not in the list has no effect.
            if (mSurroundParameterListeners.contains(listener)) {
                mSurroundParameterListeners.remove(listener);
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
     * request surround parameter list.
     * @param refreshRequired refresh required.
     * @param args args.
     */
    public abstract void requestSurroundParameter(boolean refreshRequired, List<String> args);

    /**
     * get surround parameter info.
     * @param refreshRequired refresh required.
     * @param args args.
     * @return surround parameter info.
     */
    public abstract SurroundParameterStatus getSurroundParameter(boolean refreshRequired, List<String> args);

    /**
     * set surround parameter info.
     * @param status surround parameter info.
     */
    public abstract void setSurroundParameter(ParamStatus status);

    /**
     * get IMAX surround parameter info.
     * @param refreshRequired refresh required.
     * @param args args.
     * @return surround IMAXlist info.
     */
    public abstract SurroundParameterStatus getImaxList(boolean refreshRequired, List<String> args);
}
