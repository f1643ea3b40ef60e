/*
 * Abstract base for the speaker preset manager, built on AbsManagerImpl with the Looper its
 * constructor receives. It holds the last SpeakerPresetStatus and a registry of
 * SpeakerPresetListener objects, and defines message codes 19001 to 19005 for renderer,
 * monitoring, request and set operations. Subclasses supply monitoring start and end plus request,
 * get and set. Request and get take a refresh flag and an argument list, and set takes a
 * ParamStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of SpeakerPresetManager.
 *
 */
public abstract class AbsSpeakerPresetManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 19001;
    /** start monitoring */
    protected static final int START_MONITORING = 19002;
    /** end monitoring */
    protected static final int END_MONITORING = 19003;
    /** request speakerPreset. */
    protected static final int REQUEST_SPEAKER_PRESET = 19004;
    /** set speakerPreset */
    protected static final int SET_SPEAKER_PRESET = 19005;

    /**
     * Null until a subclass assigns it, and protected so subclasses read and update it directly.
     */
    protected SpeakerPresetStatus mCurrentStatus;
    /** Listeners */
    protected final WeakList<SpeakerPresetListener> mSpeakerPresetListeners = new WeakList<SpeakerPresetListener>();


    /**
     * constructor
     */
    AbsSpeakerPresetManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SpeakerPresetListener listener) {
        LogUtil.IN();
        // Checking and adding under the list's lock keeps a listener from being registered twice,
        // even when two threads add it at once.
        synchronized (mSpeakerPresetListeners) {
            if (!mSpeakerPresetListeners.contains(listener)) {
                mSpeakerPresetListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SpeakerPresetListener listener) {
        LogUtil.IN();
        // Removing a listener that was never added does nothing, and this method also holds the
        // instance lock, unlike addListener.
        synchronized (mSpeakerPresetListeners) {
            if (mSpeakerPresetListeners.contains(listener)) {
                mSpeakerPresetListeners.remove(listener);
            }
        }
    }

    /**
     * start monitoring
     */
    abstract void startStateMonitoring();

    /**
     * end monitoring.
     */
    abstract void endStateMonitoring();

    /**
     * Request speakerPreset
     */
    public abstract void requestSpeakerPreset(boolean refresh, List<String> args);

    /**
     * Get SpeakerPreset
     *
     * @return SpeakerPreset
     */
    public abstract SpeakerPresetStatus getSpeakerPreset(boolean refresh, List<String> args);

    /**
     * Set SpeakerPreset
     */
    public abstract void setSpeakerPreset(ParamStatus status);
}
