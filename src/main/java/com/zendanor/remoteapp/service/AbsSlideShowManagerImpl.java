package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of SlideShowManager.
 *
 */
public abstract class AbsSlideShowManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 18001;
    /** start monitoring request*/
    protected static final int START_MONITORING = 18002;
    /** end monitor request*/
    protected static final int END_MONITORING = 18003;
    /** request slideshow request */
    protected static final int REQUEST_STATUS = 18021;
    /** set slideshow request */
    protected static final int SET_STATUS = 18041;

    /** current status */
    protected SlideShowStatus mCurrentStatus;

    /** Listeners */
    protected final WeakList<SlideShowListener> mSlideShowListeners = new WeakList<SlideShowListener>();

    /**
     * constructor
     */
    AbsSlideShowManagerImpl(Looper looper) {
        // The looper goes to the base class. Its request and set codes are 18021 and 18041, not
        // the next values after 18003.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SlideShowListener listener) {
        LogUtil.IN();
        // The list is locked around the check and the add, so concurrent callers cannot add the
        // same listener twice.
        synchronized (mSlideShowListeners) {
            // Each listener is kept at most once.
            if (!mSlideShowListeners.contains(listener)) {
                mSlideShowListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SlideShowListener listener) {
        // The manager's monitor and then the list's monitor are held here. Keep that lock order
        // elsewhere.
        LogUtil.IN();
        synchronized (mSlideShowListeners) {
            // Removing a listener that is not registered has no effect.
            if (mSlideShowListeners.contains(listener)) {
                mSlideShowListeners.remove(listener);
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
     * Get SlideShow
     * @param args slideShow option
     * @param refreshRequired refresh required.
     * @return SlideShow data
     */
    public abstract SlideShowStatus getSlideShow(List<String> args, boolean refreshRequired);

    /**
     * Request SlideShow
     */
    public abstract void requestSlideShow(List<String> args, boolean refreshRequired);

    /**
     * Set SlideShow
     */
    public abstract void setSlideShow(ParamStatus status);
}
