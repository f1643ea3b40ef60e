/*
 * Callbacks for three HDMI-related status kinds, each with a plain notification and an Obtained
 * form. HdmiSetupControl receives them from the service and forwards them to a client's
 * implementation on its handler thread.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;

public interface HdmiSetupListener {

	void onNotifyHdmiSetupStatus(HdmiSetupStatus status);

	void onNotifyOutputSettingsStatus(OutputSettingsStatus status);

	void onNotifyIpScalerListStatus(IpScalerListStatus status);

	void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status);

	void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status);

	void onNotifyIpScalerListStatusObtained(IpScalerListStatus status);
}
