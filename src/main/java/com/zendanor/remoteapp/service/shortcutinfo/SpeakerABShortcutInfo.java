/*
 * Creates a speaker A/B shortcut from explicitly given fields, forwards them unchanged to the
 * superclass, and assigns the speaker A/B action type.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

/**
 * <p>Class for SpeakerABShortcutInfo</p>
 */
public class SpeakerABShortcutInfo extends ShortcutInfo {

    public SpeakerABShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeNme) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeNme);
        setActionType(ACTION_SPEAKERAB);

    }

}
