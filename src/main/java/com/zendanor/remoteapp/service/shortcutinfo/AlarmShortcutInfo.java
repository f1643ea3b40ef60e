package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

import java.util.List;

/**
 * Shortcut for the alarm function; the alarm type and source list are read from the
 * DeviceInformation once, at construction.
 */
public class AlarmShortcutInfo extends ShortcutInfo {
    private int mType;
    private List<DeviceCapability.SourceInfo> mSourceList;

    public AlarmShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName,
            String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        //Set the Alarm status from the DeviceInformation
        mType = deviceInfo.getAlarmType();
        // The list reference is kept as returned and handed out unchanged by getAlarmSourceList.
        mSourceList = deviceInfo.getAlarmSourceList();
        // Action type 14 tags this shortcut as the alarm kind.
        setActionType(ACTION_ALARM);
    }

    /**
     * @return the alarm type
     */
    public int getAlarmType(){
        return mType;
    }

    /**
     * @return a {@link List} of alarm source
     * @see DeviceCapability.SourceInfo
     * @see List
     */
    public List<DeviceCapability.SourceInfo> getAlarmSourceList() {
        return mSourceList;
    }
}
