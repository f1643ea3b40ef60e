package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Abstract implementation class of SlideshowIntervalManager.
 */
abstract class AbsSlideshowIntervalManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 24001;
    /** start monitoring request */
    protected static final int START_MONITORING = 24002;
    /** end monitor request */
    protected static final int END_MONITORING = 24003;
    /** request slideshow interval request */
    protected static final int REQUEST_STATUS = 24004;
    /** set slideshow interval request */
    protected static final int SET_STATUS = 21005;

    /** current status */
    protected SlideshowIntervalStatus mCurrentStatus;

    /** Listeners */
    final WeakList<SlideshowIntervalListener> mSlideshowIntervalListeners =
            new WeakList<SlideshowIntervalListener>();

    /**
     * constructor
     */
    AbsSlideshowIntervalManagerImpl(Looper looper) {
        // The looper goes to the base class. SET_STATUS is 21005 while the other codes here are in
        // the 24001 to 24004 range, so handlers must match that exact value.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SlideshowIntervalListener listener) {
        LogUtil.IN();
        // The check and the add happen under one lock on the list, so concurrent registrations
        // stay free of duplicates.
        synchronized (mSlideshowIntervalListeners) {
            // A listener already in the list is not added again.
            if (!mSlideshowIntervalListeners.contains(listener)) {
                mSlideshowIntervalListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SlideshowIntervalListener listener) {
        // The instance monitor and then the list monitor are held here. New code locking both
        // should follow the same order.
        LogUtil.IN();
        synchronized (mSlideshowIntervalListeners) {
            // Absent listeners are ignored.
            if (mSlideshowIntervalListeners.contains(listener)) {
                mSlideshowIntervalListeners.remove(listener);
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
     * request slideshow interval status.
     */
    public abstract void requestSlideshowIntervalStatus();

    /**
     * get slideshow interval status.
     *
     * @return status slideshow interval status.
     */
    public abstract SlideshowIntervalStatus getSlideshowIntervalStatus();

    /**
     * set slideshow interval.
     *
     * @param status slideshow interval status.
     */
    public abstract void setSlideshowInterval(int status);
}
