/*
 * Declares the base for dialog enhancer managers: a list of listeners without duplicates, the last
 * DialogEnhancerStatus, and abstract monitoring, get, request and set methods. The class is
 * public, but its package-private constructor limits subclasses to this package. The Looper goes
 * to AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

public abstract class AbsDialogEnhancerManagerImpl extends AbsManagerImpl {
    protected final WeakList<DialogEnhancerListener> mDialogEnhancerListeners = new WeakList<DialogEnhancerListener>();
    protected DialogEnhancerStatus mCurrentStatus;

    // to define command id
    protected static final int SET_RENDERER = 17001;
    protected static final int START_MONITORING = 17002;
    protected static final int END_MONITORING = 17003;
    /**
     * Unlike the consecutive codes in sibling classes, these jump to 17021 and 17041, leaving gaps
     * after 17003 and after 17021.
     */
    protected static final int REQUEST_STATUS = 17021;
    protected static final int SET_STATUS = 17041;

    AbsDialogEnhancerManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    /**
     * get and request take the same string list and boolean; get returns a DialogEnhancerStatus
     * and request returns nothing.
     */
    abstract public DialogEnhancerStatus getDialogEnhancer(List<String> commands, boolean cache);

    abstract public void requestDialogEnhancer(List<String> commands, boolean cache);

    abstract public void setDialogEnhancer(ParamStatus status);

    /**
     * The contains check under the list's monitor keeps each listener in the list once.
     */
    void addListener(DialogEnhancerListener listener) {
        LogUtil.IN();

        synchronized (mDialogEnhancerListeners) {
            if (!mDialogEnhancerListeners.contains(listener)) {
                mDialogEnhancerListeners.add(listener);
            }
        }
    }

    /**
     * Holds the instance lock and then the list lock; removing an absent listener changes nothing.
     */
    synchronized void removeListener(DialogEnhancerListener listener) {
        LogUtil.IN();

        synchronized (mDialogEnhancerListeners) {
            if (mDialogEnhancerListeners.contains(listener)) {
                mDialogEnhancerListeners.remove(listener);
            }
        }
    }
}
