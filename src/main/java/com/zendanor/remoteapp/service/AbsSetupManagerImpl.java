/*
 * Abstract base for the setup manager that passes its Looper to AbsManagerImpl and keeps a
 * registry of SetupListener objects, with no listener added twice. Subclasses implement starting
 * and ending state monitoring, and the codes 10002 and 10003 label those two requests.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Abstract implementation class of SetupManager.
 *
 */
public abstract class AbsSetupManagerImpl extends AbsManagerImpl {
    /** start monitoring request*/
    protected static final int START_MONITORING = 10002;
    /** end monitor request*/
    protected static final int END_MONITORING = 10003;

    /** Listeners */
    protected final WeakList<SetupListener> mSetupListeners = new WeakList<SetupListener>();

    /**
     * constructor
     */
    AbsSetupManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Add listener.
     */
    public void addListener(SetupListener listener) {
        LogUtil.IN();
        // The contains check and the add run under one lock on the list, so two threads adding the
        // same listener cannot both pass the check and register it twice.
        synchronized (mSetupListeners) {
            if (!mSetupListeners.contains(listener)) {
                mSetupListeners.add(listener);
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
}
