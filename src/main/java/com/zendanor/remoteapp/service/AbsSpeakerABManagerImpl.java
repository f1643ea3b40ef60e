package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Abstract implementation class of SpeakerABManager.
 *
 */
abstract class AbsSpeakerABManagerImpl extends AbsManagerImpl {

    /** SPEAKERA/B: Main zone */
    public static final int SP = 6000;

    /** start monitoring request*/
    protected static final int START_MONITORING = 6002;
    /** end monitor request*/
    protected static final int END_MONITORING = 6003;
    /** request speaker A/B status request */
    protected static final int REQUEST_STATUS = 6004;
    /** set information necessary to change channel */
    protected static final int SET_RENDERER = 6005;
    /** Speaker Control Setup */
    static final int SET_SPEAKERAB = 6006;
    /** Speaker Volume Setup */
    static final int SET_SPEAKERABVOLUME = 6007;
    /** Speaker Mute Setup */
    static final int SET_SPEAKERABMUTE = 6008;


    /** speakerAB List */
    SpeakerABStatus mSpeakerABStatus = null;

    /** Listeners */
    final WeakList<SpeakerABListener> mSpeakerABListeners = new WeakList<SpeakerABListener>();

    /** monitoring count*/
    protected int mMonitoringCount = 0;

    /**
      * Constructor.
      */
    AbsSpeakerABManagerImpl(Looper looper) {
        // The looper goes to the base class, which handles codes 6002 to 6008. SP (6000) is public
        // and sits outside that message range.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(SpeakerABListener listener) {

        LogUtil.IN();

        // The check and the add run under the list's lock, keeping registration atomic across
        // threads.
        synchronized (mSpeakerABListeners) {
            // Duplicates are skipped, so each listener gets one callback per event.
            if (!mSpeakerABListeners.contains(listener)) {
                mSpeakerABListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(SpeakerABListener listener) {
        // This method holds the instance monitor first and the list monitor second.
        LogUtil.IN();

        synchronized (mSpeakerABListeners) {
            if (mSpeakerABListeners.contains(listener)) {
                // This line runs only when the listener is present, so unknown listeners cause no
                // change.
                mSpeakerABListeners.remove(listener);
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

    /**
     * This returns the status held in mSpeakerABStatus, which starts as null before any status has
     * been received.
     */
    abstract SpeakerABStatus getSpeakerABStatus();

    /**
     * request SpeakerAB Status
     */
    abstract void requestSpeakerABStatus();

    /**
     * Set SpeakerAB
     * @param status
     */
    abstract void setSpeakerAB(int status);

    /**
     * Set SpeakerABvolume
     * @param Avol Avalue
     * @param Bvol Bvalue
     * @param Ao Aflag
     * @param Bo Bflag
     */
    abstract void setSpeakerABVolume(String Avol, String Bvol, boolean Ao, boolean Bo);

    /**
     * Set SpeakerAB mute
     * @param Ao Aflag
     * @param Bo Bflag
     */
    abstract void setSpeakerABMute(boolean Ao, boolean Bo);

    /**
     * Message Object
     */
    class SpABVolMessageObj {
        /**
         * These four values bundle the arguments of setSpeakerABVolume into a single object so
         * they can travel together in one message. They are never changed after construction.
         */
        private String mAValue;
        private String mBvalue;
        private boolean mAFlag;
        private boolean mBFlag;

        /**
         * The arguments are kept exactly as given: the volumes stay as strings and are not parsed
         * or checked here.
         */
        SpABVolMessageObj(String Avol, String Bvol, boolean ao, boolean bo) {
            mAValue = Avol;
            mBvalue = Bvol;
            mAFlag = ao;
            mBFlag = bo;
        }

        String getAValue() {
            return mAValue;
        }

        String getBvalue() {
            return mBvalue;
        }

        boolean isAFlag() {
            return mAFlag;
        }

        boolean isBFlag() {
            return mBFlag;
        }
    }
}
