/*
 * Declares the package-private base for Audyssey managers, holding a list of listeners without
 * duplicates and the last AudysseyStatus. Subclasses supply monitoring, the status queries and six
 * int setters. Each setter has a SET_AUDYSSEY_ code derived from SET_RENDERER. The constructor
 * passes its Looper to AbsManagerImpl, and because the class and its constructor are
 * package-private, only classes in this package can extend it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

abstract class AbsAudysseyManagerImpl extends AbsManagerImpl {
    protected static final int SET_RENDERER = 1;
    protected static final int START_MONITORING = 2;
    protected static final int END_MONITORING = 3;
    protected static final int REQUEST_STATUS = 11;
    /**
     * Derived as SET_RENDERER plus an offset: 1 + 11 gives 12, and the next five run on to 1 + 16
     * = 17. That starts one step past REQUEST_STATUS at 11, so no code collides, but changing
     * SET_RENDERER shifts all six setter codes together.
     */
    protected static final int SET_AUDYSSEY_DYNAMIC_EQ = SET_RENDERER + 11;
    protected static final int SET_AUDYSSEY_DYNAMIC_VOLUME = SET_RENDERER + 12;
    protected static final int SET_AUDYSSEY_MULT_EQ = SET_RENDERER + 13;
    protected static final int SET_AUDYSSEY_REFERENCE_LEVEL_OFFSET = SET_RENDERER + 14;
    protected static final int SET_AUDYSSEY_AUDYSSEY_LFC = SET_RENDERER + 15;
    protected static final int SET_AUDYSSEY_CONTAINMENT_AMOUNT = SET_RENDERER + 16;

    protected final WeakList<AudysseyListener> mAudysseyListeners = new WeakList<AudysseyListener>();

    protected AudysseyStatus mCurrentStatus;

    AbsAudysseyManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract public void requestAudysseyStatus(String[] values, boolean flag);

    abstract public AudysseyStatus getAudysseyStatus(String[] cmds, boolean flag);

    abstract public List<ParamStatus> getAudysseyEQCurveType(boolean flag);

    abstract void setAudysseyDynamicEq(int value);

    abstract void setAudysseyDynamicVolume(int value);

    abstract void setAudysseyMultEq(int value);

    abstract void setAudysseyReferenceLevelOffset(int value);

    abstract void setAudysseyAudysseyLfc(int value);

    abstract void setAudysseyContainmentAmount(int value);

    /**
     * A listener already in the list is not added a second time, and the list's own monitor covers
     * the check and the add together.
     */
    void addListener(AudysseyListener listener) {
        LogUtil.IN();

        synchronized (mAudysseyListeners) {
            if (!mAudysseyListeners.contains(listener)) {
                mAudysseyListeners.add(listener);
            }
        }
    }

    /**
     * Locks the instance and then the list; a listener that is not present is ignored.
     */
    synchronized void removeListener(AudysseyListener listener) {
        LogUtil.IN();

        synchronized (mAudysseyListeners) {
            if (mAudysseyListeners.contains(listener)) {
                mAudysseyListeners.remove(listener);
            }
        }
    }
}
