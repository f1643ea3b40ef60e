/*
 * Callbacks for balance status: changes, and results of a request.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.BalanceStatus;

public interface BalanceListener {
	void onNotify(BalanceStatus status);
	void onNotifyStatusObtained(BalanceStatus status);
}
