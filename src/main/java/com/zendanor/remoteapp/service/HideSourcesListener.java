/*
 * Callbacks for hide-sources status: one for monitored updates, one answering a status request.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.HideSourcesStatus;

public interface HideSourcesListener {
    void onNotify(HideSourcesStatus hidesources);
    void onNotifyStatusObtained(HideSourcesStatus hidesources);
}
