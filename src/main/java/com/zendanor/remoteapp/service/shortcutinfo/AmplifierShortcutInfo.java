/*
 * Builds an amplifier shortcut whose category, display name, function name and icon come from the
 * device's default shortcut definition, then tags it with the amplifier action type.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;

/**
 * <p>class for AmplifierShortcutInfo</p>
 */
public class AmplifierShortcutInfo extends ShortcutInfo {

    public AmplifierShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut ShorcutDefault, OperationAmplifier op, int catgId, int index, boolean changeName) {
        super(deviceInfo, ShorcutDefault.getCategory(), ShorcutDefault.getDisplayName(), ShorcutDefault.getFuncName(), ShorcutDefault.getIconId(), catgId, index, changeName);
        setActionType(ACTION_AMPLIFIER);

    }
}
