/*
 * Abstract base for the tone control manager, built on AbsManagerImpl with the Looper its
 * constructor receives. It keeps the last ToneControlSysHiFi value and a registry of
 * ToneControlSysHiFiListener objects, and fixes message codes 11001 to 11005 for renderer,
 * monitoring, request and set requests. Subclasses implement the start and end of monitoring and
 * the get and request methods that take a refresh flag. They also implement a setter that takes
 * five int values: on state, bass, treble, loudness and hiboost.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Abstract implementation class of ToneControlSysHiFiManager.
 *
 */
public abstract class AbsToneControlSysHiFiManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 11001;
    /** start monitoring request*/
    protected static final int START_MONITORING = 11002;
    /** end monitor request*/
    protected static final int END_MONITORING = 11003;
    /** request toneControlSysHiFi request */
    protected static final int REQUEST_TONECONTROLSysHiFi = 11004;
    /** set toneControlSysHiFi request */
    protected static final int SET_TONECONTROLSysHiFi = 11005;

    /** current status */
    protected ToneControlSysHiFi mCurrentStatus;

    /** Listeners */
    protected final WeakList<ToneControlSysHiFiListener> mToneControlSysHiFiListeners = new WeakList<ToneControlSysHiFiListener>();

    /**
     * constructor
     */
    AbsToneControlSysHiFiManagerImpl(Looper looper) {
        // The Looper goes straight to AbsManagerImpl, and this constructor adds no setup of its
        // own because the listener list is initialised at its declaration.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(ToneControlSysHiFiListener listener) {
        LogUtil.IN();
        // Check and add share the list's lock, so the same listener is never registered twice.
        synchronized (mToneControlSysHiFiListeners) {
            if (!mToneControlSysHiFiListeners.contains(listener)) {
                mToneControlSysHiFiListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(ToneControlSysHiFiListener listener) {
        LogUtil.IN();
        // Runs under both the instance lock and the list's lock, and a listener that is not in the
        // list is skipped.
        synchronized (mToneControlSysHiFiListeners) {
            if (mToneControlSysHiFiListeners.contains(listener)) {
                mToneControlSysHiFiListeners.remove(listener);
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
     * Get ToneControlSysHiFi
     * @param refreshRequired refresh required.
     * @return ToneControlSysHiFi data
     */
    public abstract ToneControlSysHiFi getToneControlSysHiFi(boolean refreshRequired);

    /**
     * Request ToneControlSysHiFi
     */
    public abstract void requestToneControlSysHiFi(boolean refreshRequired);

    /**
     * Set ToneControlSysHiFi
     */
    public abstract void setToneControlSysHiFi(int is_on, int bass_value, int treble_value, int loudness, int hiboost);
}
