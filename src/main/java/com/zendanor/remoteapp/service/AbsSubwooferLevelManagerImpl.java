package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Abstract implementation class of SubwooferLevelManager.
 *
 */
public abstract class AbsSubwooferLevelManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 10001;
    /** start monitoring request*/
    protected static final int START_MONITORING = 10002;
    /** end monitor request*/
    protected static final int END_MONITORING = 10003;
    /** request subwooferLevel request */
    protected static final int REQUEST_SUBWOOFERLEVEL = 10004;
    /** set subwooferLevelAdjust request*/
    protected static final int SET_SUBWOOFERLEVELADJUST = 10005;
    /** set subwooferLevelSub1 request*/
    protected static final int SET_SUBWOOFERLEVELSW1 = 10006;
    /** set subwooferLevelSub2 request*/
    protected static final int SET_SUBWOOFERLEVELSW2 = 10007;

    /**
     * This is the last known subwoofer level, unset until a subclass assigns it. The adjust, SW1
     * and SW2 set codes (10005 to 10007) each change part of this state.
     */
    protected SubwooferLevel mCurrentStatus;

    /** Listeners */
    protected final WeakList<SubwooferLevelListener> mSubwooferLevelListeners = new WeakList<SubwooferLevelListener>();

    /**
     * constructor
     */
    AbsSubwooferLevelManagerImpl(Looper looper) {
        // The looper goes to the base class. These codes start at 10001, and START_MONITORING and
        // END_MONITORING have the same values as in AbsSetupManagerImpl.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SubwooferLevelListener listener) {
        LogUtil.IN();
        // The check and the add are done under one lock on the list, so concurrent registrations
        // stay free of duplicates.
        synchronized (mSubwooferLevelListeners) {
            // A listener already present is not added a second time.
            if (!mSubwooferLevelListeners.contains(listener)) {
                mSubwooferLevelListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SubwooferLevelListener listener) {
        // This method holds both the instance monitor and the list monitor, in that order.
        LogUtil.IN();
        synchronized (mSubwooferLevelListeners) {
            // Removing an absent listener is a no-op.
            if (mSubwooferLevelListeners.contains(listener)) {
                mSubwooferLevelListeners.remove(listener);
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
     * Get subwooferLevel
     * @param refreshRequired refresh required.
     * @return subwooferLevel data
     */
    public abstract SubwooferLevel getSubwooferLevel(boolean refreshRequired);

    /**
     * Request subwooferLevel
     */
    public abstract void requestSubwooferLevel(boolean refreshRequired);

    /**
     * Set subwooferLevelAdjust
     */
    public abstract void setSubwooferLeveladjust(int command);

    /**
     * Set subwooferLevelSUB1
     */
    public abstract void setSubwooferLevelsub1Value(int command);

    /**
     * Set subwooferLevelSUB2
     */
    public abstract void setSubwooferLevelsub2Value(int command);
}
