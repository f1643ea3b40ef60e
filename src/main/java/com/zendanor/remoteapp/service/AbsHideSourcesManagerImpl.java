/*
 * Declares the hide-sources contract for a manager built on AbsManagerImpl. Subclasses fetch the
 * HideSourcesStatus, apply a ParamStatus either to it or to a network reboot, and start or stop
 * monitoring. HideSourcesListener registrations are kept in a list that is locked on itself, and
 * mCurrentStatus holds the latest status.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsHideSourcesManagerImpl extends AbsManagerImpl {
    // request
    protected static final int SET_RENDERER = 1;
    protected static final int START_MONITORING = 2;
    protected static final int END_MONITORING = 3;
    protected static final int REQUEST_STATUS = 4;
    protected static final int SET_STATUS = 5;
    protected static final int SET_REBOOT_NETWORK = 6;

    final WeakList<HideSourcesListener> mHideSourcesListener = new WeakList<>();
    protected HideSourcesStatus mCurrentStatus;

    AbsHideSourcesManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * A listener that is already present is not added twice.
     */
    void addListener(HideSourcesListener listener) {
        LogUtil.IN();
        synchronized (mHideSourcesListener) {
            if (!mHideSourcesListener.contains(listener)) {
                mHideSourcesListener.add(listener);
            }
        }
    }

    synchronized void removeListener(HideSourcesListener listener) {
        LogUtil.IN();
        synchronized (mHideSourcesListener) {
            if (mHideSourcesListener.contains(listener)) {
                mHideSourcesListener.remove(listener);
            }
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    /**
     * flush lets the device be asked when no status is held yet; without it only the held status
     * (or null) is given.
     */
    public abstract void requestHideSources(boolean flush);

    /**
     * Returns a status directly, whereas requestHideSources returns nothing; both take the same
     * flush flag.
     */
    public abstract HideSourcesStatus getHideSources(boolean flush);

    public abstract void setHideSources(ParamStatus param);

    public abstract void setRebootNetwork(ParamStatus param);
}
