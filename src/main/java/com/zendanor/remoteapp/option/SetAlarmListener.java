package com.zendanor.remoteapp.option;

/** Listener for the alarm set result */
public interface SetAlarmListener {

	/** Handle result  */
	public void onSetAlarmResultObtained(int result);
}
