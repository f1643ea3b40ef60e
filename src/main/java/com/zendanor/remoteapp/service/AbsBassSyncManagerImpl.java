/*
 * Declares the base for bass-sync managers: a list of listeners without duplicates, the last
 * BassSyncStatus and a monitoring counter, with monitoring, the reads and setBassSync left
 * abstract. The class is public, but its constructor is package-private, so only this package can
 * subclass it. The Looper goes to AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

public abstract class AbsBassSyncManagerImpl extends AbsManagerImpl {
    final WeakList<BassSyncListener> mBassSyncListeners = new WeakList<BassSyncListener>();
    protected BassSyncStatus mCurrentStatus;
    /**
     * Starts at zero and is not changed anywhere in this class.
     */
    protected int mMonitoringCount = 0;

    protected static final int SET_RENDERER = 23001;
    protected static final int START_MONITORING = 23002;
    protected static final int END_MONITORING = 23003;
    protected static final int REQUEST_STATUS = 23004;
    protected static final int SET_STATUS = 23005;

    AbsBassSyncManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract public BassSyncStatus getBassSync(boolean flag, List<String> ls);

    abstract public void requestBassSync(boolean flag, List<String> ls);

    abstract public void setBassSync(ParamStatus paramStatus);

    /**
     * Guarded by the list's own monitor; a listener already present is not added again.
     */
    void addListener(BassSyncListener listener) {
        LogUtil.IN();

        synchronized (mBassSyncListeners) {
            if (!mBassSyncListeners.contains(listener)) {
                mBassSyncListeners.add(listener);
            }
        }
    }

    /**
     * Ignores a listener that is not in the list, under both the instance lock and the list lock.
     */
    synchronized void removeListener(BassSyncListener listener) {
        LogUtil.IN();

        synchronized (mBassSyncListeners) {
            if (mBassSyncListeners.contains(listener)) {
                mBassSyncListeners.remove(listener);
            }
        }
    }
}
