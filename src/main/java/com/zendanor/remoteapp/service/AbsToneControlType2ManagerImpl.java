/*
 * Base class for a manager of the ToneControlType2 status. It keeps the listener list and the last
 * status seen, and it fixes the message ids its handler uses. Monitoring, reading, setting and
 * requesting the status are all left to subclasses.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsToneControlType2ManagerImpl extends AbsManagerImpl {
    /**
     * These are the message ids for this manager's handler. They fall in the 11001 to 11005 range,
     * which does not overlap the ranges of the other managers shown here, such as 4001 to 4009 for
     * tone.
     */
    protected static final int START_MONITORING      = 11002;
    protected static final int END_MONITORING        = 11003;
    protected static final int SET_RENDERER		     = 11001;
    protected static final int REQUEST_TONECONTROLTYPE2	   = 11004;
    protected static final int SET_TONECONTROLTYPE2	= 11005;

    protected final WeakList<ToneControlType2Listener> mToneControlType2Listeners = new WeakList<ToneControlType2Listener>();
    protected ToneControlType2 mCurrentStatus;

    AbsToneControlType2ManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Adding is idempotent: a listener that is already in the list is not added again, so it
     * cannot be notified twice from the list.
     */
    void addListener(ToneControlType2Listener listener) {
        LogUtil.IN();
        synchronized (mToneControlType2Listeners) {
            if (!mToneControlType2Listeners.contains(listener)) {
                mToneControlType2Listeners.add(listener);
            }
        }
    }

    synchronized void removeListener(ToneControlType2Listener listener) {
        LogUtil.IN();
        synchronized (mToneControlType2Listeners) {
            if (mToneControlType2Listeners.contains(listener)) {
                mToneControlType2Listeners.remove(listener);
            }
        }
    }

    abstract void startStateMonitoring();
    abstract void endStateMonitoring();
    public abstract ToneControlType2 getToneControlType2(boolean initialize);
	public abstract void setToneControlType2(int ti, int value, int tg);
    public abstract void requestToneControlType2(boolean connectionFlg);
}
