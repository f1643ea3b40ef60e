/*
 * Base class for the video-select manager. It holds the listener list, the last VideoSelectStatus
 * and message ids 15001 to 15005. Monitoring, reading, setting and requesting the video selection
 * are left to subclasses.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsVideoSelectManagerImpl extends AbsManagerImpl {
    protected static final int START_MONITORING      = 15002;
    protected static final int END_MONITORING        = 15003;
    protected static final int SET_RENDERER		     = 15001;
    protected static final int REQUEST_VIDEOSELECT	 = 15004;
    protected static final int SET_VIDEOSELECT	     = 15005;

    protected final WeakList<VideoSelectListener> mVideoSelectListeners = new WeakList<VideoSelectListener>();

    /**
     * The last status seen; null until a subclass stores one.
     */
    protected VideoSelectStatus mCurrentStatus;

    AbsVideoSelectManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Duplicate listeners are ignored. The check and the add both run under the list lock, so two
     * threads cannot both add the same listener.
     */
    void addListener(VideoSelectListener listener) {
        LogUtil.IN();
        synchronized (mVideoSelectListeners) {
            if (!mVideoSelectListeners.contains(listener)) {
                mVideoSelectListeners.add(listener);
            }
        }
    }

    /**
     * Holds both the manager lock and the list lock; a listener that is not present is ignored.
     */
    synchronized void removeListener(VideoSelectListener listener) {
        LogUtil.IN();
        synchronized (mVideoSelectListeners) {
            if (mVideoSelectListeners.contains(listener)) {
                mVideoSelectListeners.remove(listener);
            }
        }
    }

    abstract void startStateMonitoring();
    abstract void endStateMonitoring();
    public abstract VideoSelectStatus getVideoSelect(boolean initialize);
    public abstract void setVideoSelect(int input_src, String value);
    public abstract void requestVideoSelect(boolean connectionFlg);
}
