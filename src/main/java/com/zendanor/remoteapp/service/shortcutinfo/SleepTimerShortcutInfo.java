/*
 * Creates a sleep timer shortcut and copies the device's maximum time and step time from its
 * capability at construction, so timer controls can be bounded by these values.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

/**
 * <p>class for SleepTimerShortcutInfo</p>
 */
public class SleepTimerShortcutInfo extends ShortcutInfo {

    private int mMaxTime;
    private int mStepTime;

    public SleepTimerShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        // The values are copied into int fields, so later changes to the capability object are not
        // reflected here.
        DeviceCapability capability = deviceInfo.getDeviceCapability();
        mMaxTime = capability.getMaxTime();
        mStepTime = capability.getStepTime();
        setActionType(ACTION_SLEEP_TIMER);
    }

    public int getMaxTime() {
        return mMaxTime;
    }

    public int getStepTime() {
        return mStepTime;
    }
}
