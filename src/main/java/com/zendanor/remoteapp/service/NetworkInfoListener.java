package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.NetworkInformation;

/**
 * <p>
 *    An interface to receive network information events. By registering NetworkInfoListener,
 *    you can receive network information events from devices registered to the manager.
 * </p>
 *
 * <p>@see DlnaManagerService</p>
 *
 */
public interface NetworkInfoListener {
    /**
     * Notifies you of NetworkInformation changed.
     * 
     */
    void onNotify(NetworkInformation statusList);
    /**
     * Notifies you of obtained NetworkInformation.
     */
    void onNotifyStatusObtained(NetworkInformation statusList);
}
