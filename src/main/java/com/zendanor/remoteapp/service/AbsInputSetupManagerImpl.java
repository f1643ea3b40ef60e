/*
 * Declares the input selection manager: subclasses implement requests to read and set the input
 * select value and a status getter. InputSelectListener registrations go into a WeakList, which
 * also serves as the lock for every add and remove.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsInputSetupManagerImpl extends AbsManagerImpl {

    public AbsInputSetupManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Codes 1 and 2 belong to this manager's own handler queue.
     */
    protected static final int REQUEST_GETINPUTSELECT = 1;
    protected static final int REUQEST_SETINPUTSELECT = 2;

    protected final WeakList<InputSelectListener> mInputSelectListeners =
            new WeakList<InputSelectListener>();

    public abstract void requestGetInputSelect();

    public abstract void requestSetInputSelect(int type);

    /**
     * Duplicate registrations are ignored, so one removeListener call detaches a listener.
     */
    void addListener(InputSelectListener listener) {
        LogUtil.IN();
        synchronized (mInputSelectListeners) {
            if (!mInputSelectListeners.contains(listener)) {
                mInputSelectListeners.add(listener);
            }
        }
    }

    void removeListener(InputSelectListener listener) {
        LogUtil.IN();
        synchronized (mInputSelectListeners) {
            if (mInputSelectListeners.contains(listener)) {
                mInputSelectListeners.remove(listener);
            }
        }
    }

    public abstract InputSelectStatus getInputSelectStatus();
}
