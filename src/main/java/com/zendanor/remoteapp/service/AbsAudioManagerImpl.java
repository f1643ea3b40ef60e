/*
 * Declares the shared base for audio managers: it keeps a list of listeners without duplicates and
 * the last AudioStatus, and leaves monitoring and the two status queries to subclasses. The
 * constructor passes its Looper straight to AbsManagerImpl. The int codes below are distinct from
 * one another within this class.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

public abstract class AbsAudioManagerImpl extends AbsManagerImpl {
    /**
     * Both addListener and removeListener lock on this list's own monitor, so two registrations
     * cannot interleave their contains check and their change.
     */
    protected final WeakList<AudioListener> mAudioListeners = new WeakList<AudioListener>();
    protected AudioStatus mCurrentStatus;

    protected static final int SET_RENDERER = 19001;
    protected static final int START_MONITORING = 19002;
    protected static final int END_MONITORING = 19003;
    protected static final int REQUEST_CMDID3_STATUS = 19004;
    protected static final int REQUEST_CMDID2_STATUS = 19005;
    protected static final int SET_STATUS = 19006;

    AbsAudioManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract public AudioStatus getAudioStatusCmdId3(boolean flag,
                                                     List<CmdParams> list);

    abstract public AudioStatus getAudioStatusCmdId2(boolean flag,
                                                     List<String> list);

    /**
     * The contains check makes adding the same listener twice a no-op.
     */
    void addListener(AudioListener listener) {
        LogUtil.IN();

        synchronized (mAudioListeners) {
            if (!mAudioListeners.contains(listener)) {
                mAudioListeners.add(listener);
            }
        }
    }

    /**
     * Takes the instance lock and then the list lock; removing a listener that was never added
     * leaves the list unchanged.
     */
    synchronized void removeListener(AudioListener listener) {
        LogUtil.IN();

        synchronized (mAudioListeners) {
            if (mAudioListeners.contains(listener)) {
                mAudioListeners.remove(listener);
            }
        }
    }
}
