/*
 * Callbacks for dialog enhancer status, split into pushed changes and answers to requests.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;

public interface DialogEnhancerListener {
    public void onNotify(DialogEnhancerStatus dialogEnhancer);
    public void onNotifyStatusObtained(DialogEnhancerStatus dialogEnhancer);
}
