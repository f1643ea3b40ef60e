/*
 * Callbacks for firmware update state and release notes; XXX_STATUS_KEY is the arg1 that
 * FirmwareUpdateControl puts on its messages.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;

/**
 * ファームウェアアップデートの状態とリリースノートの通知を受け取るリスナーです。
 */
public interface FirmwareUpdateListener {
	public static final int XXX_STATUS_KEY = 0;
	public void onNotifyStatusObtained (FirmwareUpdateInfo firmwareUpdateInfo);
	public void onNotifyGetFirmwareObtained(FirmwareStatus visStatus);

}
