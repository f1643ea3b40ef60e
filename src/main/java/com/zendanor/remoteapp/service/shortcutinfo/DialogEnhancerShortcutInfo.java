/*
 * Creates a dialog enhancer shortcut from explicitly supplied category, names, icon, number and
 * index, forwards them unchanged to the superclass, and assigns the dialog enhancer action type.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

/**
 * <p>class for DialogEnhancerShortcutInfo</p>
 */
public class DialogEnhancerShortcutInfo extends ShortcutInfo {

    public DialogEnhancerShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        setActionType(ACTION_DIALOG_ENHANCER);

    }

}
