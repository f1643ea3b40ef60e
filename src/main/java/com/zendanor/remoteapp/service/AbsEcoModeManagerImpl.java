/*
 * Declares the eco-mode contract for a manager built on AbsManagerImpl: subclasses read and set
 * eco mode, the power-on default, the eco display and auto standby, and start or stop monitoring.
 * Request codes sit in the 14001 range. EcoModeListener registrations live in a list that is
 * locked on itself, and mCurrentStatus holds the latest EcoStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsEcoModeManagerImpl extends AbsManagerImpl {
    // request
    protected static final int SET_RENDERER = 14001;
    protected static final int START_MONITORING = 14002;
    protected static final int END_MONITORING = 14003;
    protected static final int REQUEST_ECOMODE = 14004;
    protected static final int SET_ECOMODE = 14005;
    protected static final int SET_ECOPWONDEFAULT = 14006;
    protected static final int SET_ECODISPLAY = 14007;
    protected static final int SET_AUTOSTANDBY = 14008;
    protected static final int START_ALL_MONITORING = 14012;
    protected static final int END_ALL_MONITORING = 14013;

    protected final WeakList<EcoModeListener> mEcoModeListeners = new WeakList<EcoModeListener>();
    protected EcoStatus mCurrentStatus;

    AbsEcoModeManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Duplicates are skipped, so adding the same listener twice leaves one entry.
     */
    void addListener(EcoModeListener listener) {
        LogUtil.IN();
        synchronized (mEcoModeListeners) {
            if (!mEcoModeListeners.contains(listener)) {
                mEcoModeListeners.add(listener);
            }
        }
    }

    /**
     * Removing an absent listener does nothing. This method also holds the object's monitor, while
     * addListener locks only the list.
     */
    synchronized void removeListener(EcoModeListener listener) {
        LogUtil.IN();
        synchronized (mEcoModeListeners) {
            if (mEcoModeListeners.contains(listener)) {
                mEcoModeListeners.remove(listener);
            }
        }
    }

    abstract void startAllMonitoring();

    abstract void endAllMonitoring();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract EcoStatus getEcoStatus(boolean waitDataGet);

    public abstract void requestEcoStatus(boolean waitDataGet);

    public abstract void setEcoMode(int mode);

    public abstract void setEcoPwOnDefault(int mode);

    public abstract void setEcoDisplay(int mode);

    public abstract void setAutoStandby(String state, int time);

}
