/*
 * Creates an audio filter shortcut from explicitly given category, names, icon, number and index,
 * passes them unchanged to the superclass, and assigns the audio filter action type.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

/**
 * <p>class for AudioFilterShortcutInfo</p>
 */
public class AudioFilterShortcutInfo extends ShortcutInfo {

    public AudioFilterShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName,
            String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        setActionType(ACTION_AUDIOFILTER);
    }

}
