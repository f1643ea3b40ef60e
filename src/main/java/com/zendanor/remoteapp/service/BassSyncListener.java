package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.BassSyncStatus;

/**
 * Callbacks delivered through BassSyncControl arrive on that control's handler thread.
 */
public interface BassSyncListener {
    /**
     * Callback when get Bass Sync Details Status
     * @param status Status information
     */
    void onNotify(BassSyncStatus status);

    /**
     * Callback when BassSync Obtained
     */
    void onNotifyStatusObtained(BassSyncStatus status);

}
