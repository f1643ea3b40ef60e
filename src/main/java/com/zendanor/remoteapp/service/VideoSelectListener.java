package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.VideoSelectStatus;

/**
 * Callbacks for video select state; onNotify reports changes, onNotifyStatusObtained answers an
 * explicit request.
 */
public interface VideoSelectListener {
    /**
     * onNotify : VideoSelect Changed.
     * 
     */
    void onNotify (VideoSelectStatus status);

    /**
     * Found the latest Video Select status.
     * 
     */
    void onNotifyStatusObtained (VideoSelectStatus status);
}
