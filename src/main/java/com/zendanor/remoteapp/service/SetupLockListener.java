/*
 * Setup-lock status callbacks: a change notification, and the result of a status request.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SetupLockStatus;

public interface SetupLockListener {
    public void onNotify(SetupLockStatus status);
    public void onNotifyStatusObtained(SetupLockStatus status);
}
