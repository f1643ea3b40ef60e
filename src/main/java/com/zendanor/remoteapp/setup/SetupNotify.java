/*
 * Holds at most one SetupListenerInterface, replaced by setListener and cleared by removeListener.
 */
package com.zendanor.remoteapp.setup;

public class SetupNotify {

	private SetupListenerInterface listener = null;
	public void setListener( SetupListenerInterface listener ) {
		this.listener = listener;
	}
	public void removeListener() {
		this.listener = null;
	}
	public void SetupNotify() {
	}
}
