/*
 * Creates a preset shortcut from the device's default shortcut definition and keeps a preset index
 * of its own alongside the values passed to the superclass.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

/**
 * <p>Class for preset ShortcutInfo</p>
 */
public class PresetShortcutInfo extends ShortcutInfo {

    /**
     * Set from the constructor's index argument, which is not forwarded to the superclass;
     * getIndex returns this value.
     */
    int index =0;

    public PresetShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut ShorcutDefault, int index, int catgId, int No,  boolean changeName) {
        super(deviceInfo, ShorcutDefault.getCategory(), ShorcutDefault.getDisplayName(), ShorcutDefault.getFuncName(), ShorcutDefault.getIconId(), catgId, No, changeName);
        this.index = index;
        setActionType(ACTION_PRESET);
    }

    public int getIndex(){
        return index;
    }
}
