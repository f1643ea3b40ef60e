package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.AudioStatus;

/**
 * Audio parameter callbacks delivered by AudioManagerImpl.
 */
public interface AudioListener {
    // This method will be called when AudioParameter data changed.
    public void onNotify(AudioStatus audioStatus);
    /**
     * Called when an audio status has been fetched, not only when one changed.
     */
    public void onNotifyStatusObtained(AudioStatus audioStatus);
}
