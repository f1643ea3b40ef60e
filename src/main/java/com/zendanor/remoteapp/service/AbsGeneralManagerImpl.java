/*
 * Declares a manager contract, built on AbsManagerImpl, for pushing user-changed general settings:
 * volume limit, variable output limit, audio output, auto standby with its time, dimmer and
 * slideshow interval. Request codes run from 22001 to 22009, and GeneralListener registrations
 * live in a list that is locked on itself. It declares no monitoring methods and keeps no cached
 * status field.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsGeneralManagerImpl extends AbsManagerImpl {
    protected static final int SET_RENDERER = 22001;
    protected static final int START_MONITORING = 22002;
    protected static final int END_MONITORING = 22003;
    static final int UPDATE_VOLUME_LIMIT = 22004;
    static final int UPDATE_VARIABLE_OUT_LIMIT = 22005;
    static final int UPDATE_AUDIO_OUT = 22006;
    static final int UPDATE_AUTOSTANDBY = 22007;
    static final int UPDATE_DIMMER = 22008;
    static final int UPDATE_SLIDESHOW_INTERVAL = 22009;
    final WeakList<GeneralListener> mGeneralListener = new WeakList<GeneralListener>();

    AbsGeneralManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * A listener is added only if it is not already present, so registering it again keeps a
     * single entry.
     */
    void addListener(GeneralListener listener) {
        LogUtil.IN();
        synchronized (mGeneralListener) {
            if (!mGeneralListener.contains(listener)) {
                mGeneralListener.add(listener);
            }
        }
    }

    synchronized void removeListener(GeneralListener listener) {
        LogUtil.IN();
        synchronized (mGeneralListener) {
            if (mGeneralListener.contains(listener)) {
                mGeneralListener.remove(listener);
            }
        }
    }

    /**
     * Takes the volume limit as an array of strings rather than a single number.
     */
    public abstract void updateVolumeLimitUserChanged(String[] volume);

    public abstract void updateVariableOutLimitUserChanged(int out);

    public abstract void updateAudioOutUserChanged(int out);

    public abstract void updateAutoStadbyUserChanged(int autoStadby, int autoStadbyTime);

    public abstract void updateDimmerUserChanged(int dimmer);

    public abstract void updateSlidewshowIntevalUserChanged(int slidewshowInteval);
}
