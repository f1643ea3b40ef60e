/*
 * Callbacks for graphic equalizer state: an int enable value, plus obtained setting,
 * parameter-list and other-function statuses. GraphicEqControl both implements this interface and
 * forwards the callbacks to another implementation.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

public interface GraphicEqListener {

    public void onEqEnableChanged(final int intEqEnable);

    public void onNotifyEqSettingStatusObtained(final EqSettingStatus status);

    public void onNotifyEqParameterStatusObtained(final List<ParamStatus> list);

    public void onNotifyEqOtherFuncStatusObtained(final EqOtherFuncStatus status);
}
