/*
 * Creates an HDMI setup shortcut from explicitly given fields, forwards them unchanged to the
 * superclass, and assigns the HDMI setup action type.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

public class HdmiSetupShortcutInfo extends ShortcutInfo {

    public HdmiSetupShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        setActionType(ACTION_HDMISETUP);
    }
}
