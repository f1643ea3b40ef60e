/*
 * Declares the base for channel level managers: a list of listeners without duplicates and the
 * last ChannelLevel, with monitoring, a get, a request and a setter left abstract. The class is
 * public, but the constructor is package-private, so subclasses must be in this package. The
 * Looper goes to AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsChannelLevelManagerImpl extends AbsManagerImpl {
    protected final WeakList<ChannelLevelListener> mChannelLevelListeners = new WeakList<ChannelLevelListener>();
    protected ChannelLevel mCurrentStatus;

    protected static final int SET_RENDERER = 12001;
    protected static final int START_MONITORING = 12002;
    protected static final int END_MONITORING = 12003;
    protected static final int REQUEST_CHANNELLEVEL = 12004;
    protected static final int SET_CHANNELLEVEL = 12005;

    AbsChannelLevelManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract public ChannelLevel getChannelLevel(boolean flag);

    abstract public void requestChannelLevel(boolean flag);

    /**
     * Unlike the ParamStatus setters of sibling managers, this one takes a command string and an
     * int value as separate arguments.
     */
    abstract public void setChannelLevel(String cmd, int value);

    /**
     * Guarded by the list's monitor; a duplicate add is a no-op.
     */
    void addListener(ChannelLevelListener listener) {
        LogUtil.IN();

        synchronized (mChannelLevelListeners) {
            if (!mChannelLevelListeners.contains(listener)) {
                mChannelLevelListeners.add(listener);
            }
        }
    }

    /**
     * Locks the instance and then the list, and ignores a listener that is not present.
     */
    synchronized void removeListener(ChannelLevelListener listener) {
        LogUtil.IN();

        synchronized (mChannelLevelListeners) {
            if (mChannelLevelListeners.contains(listener)) {
                mChannelLevelListeners.remove(listener);
            }
        }
    }
}
