package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.BluetoothStatus;

/**
 * The listener for Bluetooth Transmitter.
 * 
 */
public interface BluetoothTransmitterListener {
    /**
     * Notifies the Bluetooth Transmitter status changed.
     * 
     * @param status
     *            the renderer status.
     */
    public void onNotify(BluetoothStatus status);

    /**
     * Notifies the Bluetooth Transmitter status obtained.
     * 
     * @param status
     *            the renderer status.
     */
    public void onNotifyStatusObtained(BluetoothStatus status);
}
