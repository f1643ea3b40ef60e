/*
 * Declares the package-private base for balance managers: a list of listeners without duplicates,
 * the last BalanceStatus and a monitoring counter. Monitoring, the status reads and setBalance are
 * left abstract, and the constructor passes its Looper to AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

abstract class AbsBalanceManagerImpl extends AbsManagerImpl {
    /**
     * Package-private rather than protected, and locked on itself whenever addListener or
     * removeListener changes it.
     */
    final WeakList<BalanceListener> mBalanceListeners = new WeakList<BalanceListener>();
    protected BalanceStatus mCurrentStatus;
    /**
     * Starts at zero, and no code in this class changes it.
     */
    protected int mMonitoringCount = 0;

    protected static final int SET_RENDERER = 50001;
    protected static final int START_MONITORING = 50002;
    protected static final int END_MONITORING = 50003;
    protected static final int REQUEST_STATUS = 50004;
    protected static final int SET_STATUS = 50005;

    AbsBalanceManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract public BalanceStatus getBalance(boolean flag, List<String> ls);

    abstract public void requestBalance(boolean flag, List<String> ls);

    abstract public void setBalance(ParamStatus paramStatus);

    /**
     * Adding a listener that is already present changes nothing.
     */
    void addListener(BalanceListener listener) {
        LogUtil.IN();

        synchronized (mBalanceListeners) {
            if (!mBalanceListeners.contains(listener)) {
                mBalanceListeners.add(listener);
            }
        }
    }

    /**
     * Ignores a listener that was never added, and holds the instance lock around the list lock.
     */
    synchronized void removeListener(BalanceListener listener) {
        LogUtil.IN();

        synchronized (mBalanceListeners) {
            if (mBalanceListeners.contains(listener)) {
                mBalanceListeners.remove(listener);
            }
        }
    }
}
