/*
 * Declares the base for dialog level managers: a list of listeners without duplicates, the last
 * DialogLevel, and abstract monitoring, get, request and two int setters. The class is public, but
 * its package-private constructor limits subclasses to this package. The Looper goes to
 * AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsDialogLevelManagerImpl extends AbsManagerImpl {
    protected final WeakList<DialogLevelListener> mDialogLevelListeners = new WeakList<DialogLevelListener>();
    protected DialogLevel mCurrentStatus;

    protected static final int SET_RENDERER = 9001;
    protected static final int START_MONITORING = 9002;
    protected static final int END_MONITORING = 9003;
    protected static final int REQUEST_DIALOGLEVEL = 9004;
    protected static final int SET_DIALOGLEVELADJUST = 9005;
    protected static final int SET_DIALOGLEVELVALUE = 9006;

    AbsDialogLevelManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract public DialogLevel getDialogLevel(boolean flag);

    abstract public void requestDialogLevel(boolean flag);

    /**
     * setDialogLeveladjust and setDialogLevelvalue are separate entry points, matched by their own
     * codes 9005 and 9006.
     */
    abstract public void setDialogLeveladjust(int adjust);

    abstract public void setDialogLevelvalue(int value);

    /**
     * Guarded by the list's monitor; a listener already present is not added twice.
     */
    void addListener(DialogLevelListener listener) {
        LogUtil.IN();

        synchronized (mDialogLevelListeners) {
            if (!mDialogLevelListeners.contains(listener)) {
                mDialogLevelListeners.add(listener);
            }
        }
    }

    /**
     * Locks the instance and then the list; an absent listener is ignored.
     */
    synchronized void removeListener(DialogLevelListener listener) {
        LogUtil.IN();

        synchronized (mDialogLevelListeners) {
            if (mDialogLevelListeners.contains(listener)) {
                mDialogLevelListeners.remove(listener);
            }
        }
    }
}
