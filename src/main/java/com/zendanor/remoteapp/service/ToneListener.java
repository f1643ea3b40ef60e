package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ToneStatus;

/**
 * Defines a tone listener interface.
 */
public interface ToneListener {

    /** The key of super dynamic bass. */
    public static final int SUPER_DYNAMIC_BASS_KEY = 0;

    /** The key of bass. */
    public static final int BASS_KEY = 1;

    /** The key of treble. */
    public static final int TREBLE_KEY = 2;

    /** The key of balance. */
    public static final int BALANCE_KEY = 3;

    /** The key of source direct. */
    public static final int SOURCE_DIRECT_KEY = 4;

    /**
     * Notifies the change of values of tone settings.
     * @param key The key of setting indexed values. It is one of keys of the
     * bass, treble, and balance settings.
     * @param value The indexed value of tone setting.
     */
    void onNotify(int key, int value);

    /**
     * Notifies the change of values of tone settings.
     * @param key The key of the tone setting.
     * @param value The value of tone setting.
     */
    void onNotify(int key, String value);

    /**
     * Notifies the change of values of tone settings.
     * @param key The key of setting values. It is one of keys of the
     * superDynamicBass and sourceDirect settings.
     * @param value The value of tone setting.
     */
    void onNotify(int key, boolean value);

    /**
     * Notifies the status of the listener requested to be monitored.
     * @param status The status of the listener requested to be monitored.
     */
    void onNotifyStatusObtained(ToneStatus status);

}
