/*
 * Callbacks for service binding, renderer connection changes and timeouts, with two constants for
 * onConnectionTimeout's kind.
 */
package com.zendanor.remoteapp.service;

public interface CommonListener {
	public static final int CONNECTION_TIMEOUT_NOTIFY	=	1;
	public static final int STANDBY_TIMEOUT_NOTIFY		=	2;
	
	void onBindService();
	void onUnbindService();
	
	void onRendererConnectionChanged(boolean connected);
	void onConnectionTimeout(int kind);
}
