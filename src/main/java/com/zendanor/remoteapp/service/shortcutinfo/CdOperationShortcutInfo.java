/*
 * Creates a CD operation shortcut whose category, display name, function name and icon all come
 * from the device's default shortcut definition, then sets the CD action type so it is handled as
 * CD control.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

/**
 * <p>class for CdOperationShortcutInfo</p>
 */
public class CdOperationShortcutInfo extends ShortcutInfo {
    public CdOperationShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut ShorcutDefault, int catgId, int index, boolean changeName) {
        super(deviceInfo, ShorcutDefault.getCategory(), ShorcutDefault.getDisplayName(), ShorcutDefault.getFuncName(), ShorcutDefault.getIconId(), catgId, index, changeName);
        setActionType(ACTION_CD);
    }
}
