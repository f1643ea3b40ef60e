package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DialogLevel;

/**
 * Callbacks through which a DialogLevel status reaches a listener, in two kinds of notification.
 */
public interface DialogLevelListener {
    public void onNotify(DialogLevel dialogLevel);
    public void onNotifyStatusObtained(DialogLevel dialogLevel);
}
