package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;

/**
 * Callbacks for AirPlay status from the network service.
 */
public interface AirPlayListener {
    // This method will be called when AirPlay data changed.
    public void onNotify(final NetworkAirplayStatus aplyState);
    /**
     * Called when an AirPlay status has been fetched, not only when one changed.
     */
    public void onNotifyStatusObtained(final NetworkAirplayStatus aplyState);

}
