/*
 * Receives Audyssey status: onNotify for changes, onNotifyStatusObtained for requested reads.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.AudysseyStatus;

public interface AudysseyListener {
	public void onNotify(AudysseyStatus state);
	public void onNotifyStatusObtained(AudysseyStatus state);
}
