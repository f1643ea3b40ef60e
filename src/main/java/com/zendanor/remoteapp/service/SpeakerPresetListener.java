package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

/**
 * Interface for Speaker Preset Manager Listener
 *
 */
public interface SpeakerPresetListener {

    /**
     * Speaker Preset status change notification
     *
     * @param spkPSStatus Speaker Preset status of the device.
     */
    public void onNotify(SpeakerPresetStatus spkPSStatus);

    /**
     * Speaker Preset status of the device obtained notification
     *
     * @param spkPSStatus Speaker Preset status of the device.
     */
    public void onNotifyStatusObtained(SpeakerPresetStatus spkPSStatus);
}
