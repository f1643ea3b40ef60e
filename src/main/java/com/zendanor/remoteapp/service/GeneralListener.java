package com.zendanor.remoteapp.service;

/**
 * Listener for general setting changes.
 * 
 */
public interface GeneralListener {

    /**
     * Called when the volume limit is changed.
     */
    void onVolumeLimitUserChanged(String[] data);
    /**
     * Called when the variable out limit is changed.
     */
    void onVariableOutLimitUserChanged(int data);
    /**
     * Called when the audio out is changed.
     */
    void onAudioOutUserChanged(int data);
    /**
     * Called when the auto standby is changed.
     */
    void onAutoStadbyUserChanged(int type, int data);
    /**
     * Called when the dimmer is changed.
     */
    void onDimmerUserChanged(int data);
    /**
     * Called when the slideshow interval is changed.
     */
    void onSlidewshowIntevalUserChanged(int data);

}
