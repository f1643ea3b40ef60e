/*
 * Two callbacks that receive a SubwooferLevel, which SubwooferLevelControl implements and forwards
 * on its own handler.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SubwooferLevel;

public interface SubwooferLevelListener {
	public void onNotify (SubwooferLevel status);
	public void onNotifyStatusObtained (SubwooferLevel status);
}
