/*
 * Base class for the tone manager. It holds the listeners, the last ToneStatus and a monitoring
 * counter. It also declares the message ids and abstract operations for super dynamic bass, bass,
 * treble, balance, source direct, monitoring and status requests, all of which a subclass
 * implements.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsToneManagerImpl extends AbsManagerImpl {
    protected static final int SUPER_DYNAMIC_BASS = 4001;
    protected static final int BASS = 4002;
    protected static final int TREBLE = 4003;
    protected static final int BALANCE = 4004;
    protected static final int SOURCE_DIRECT = 4005;
    protected static final int START_MONITORING = 4006;
    protected static final int END_MONITORING = 4007;
    protected static final int REQUEST_STATUS = 4008;
    protected static final int SET_RENDERER = 4009;

    protected final WeakList<ToneListener> mToneListeners = new WeakList<ToneListener>();
    /**
     * Stays null until a subclass stores a status, so anything reading it must handle null.
     */
    protected ToneStatus mToneStatus = null;

    /**
     * Only its starting value of zero is set here; counting starts and ends is left to the
     * subclass.
     */
    protected int mMonitoringCount = 0;

    AbsToneManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(ToneListener listener) {
        LogUtil.IN();
        synchronized (mToneListeners) {
            if (!mToneListeners.contains(listener)) {
                mToneListeners.add(listener);
            }
        }
    }

    /**
     * Locks both the manager and the list, so a removal waits for any add or other code holding
     * the list lock. Removing a listener that is not in the list does nothing.
     */
    synchronized void removeListener(ToneListener listener) {
        LogUtil.IN();
        synchronized (mToneListeners) {
            if (mToneListeners.contains(listener)) {
                mToneListeners.remove(listener);
            }
        }
    }

    abstract ToneStatus getToneStatus();

    abstract void superDynamicBass(boolean value);

    abstract void bass(int value);

    abstract void trelbe(int value);

    abstract void balance(int value);

    abstract void sourceDirect(boolean value);

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestToneStatus();
}
