package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

/**
 * <p>class for surround mode ShortcutInfo</p>
 */
public class SurroundModeShortcutInfo extends ShortcutInfo {

    private String mGroupName;

    /**
     * <p>constructor</p>
     *
     * @param deviceInfo the {@link DeviceInformation} of AVR
     * @param defaultInfo the shortcut information for device capability
     * @param surrName the display name of Surround
     * @param No the number of item
     * @param index the index of item
     * @param pull the group name for pull down menu
     * @param changeName whether the name can be changed
     */
    public SurroundModeShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut defaultInfo, String surrName,int No,
            int index, String pull,boolean changeName) {
        // Unlike most siblings, No and index are passed straight through to the superclass.
        super(deviceInfo, defaultInfo.getCategory(), surrName, defaultInfo.getFuncName(), defaultInfo.getIconId(), No, index, changeName);
        // pull is stored as given and may be null.
        mGroupName = pull;
        // Action type 2 marks the surround mode kind.
        setActionType(ACTION_SELECT_SURROUND_MODE);
    }

    /**
     * Category is always 5 and the group name is empty, so getGroupName never returns null for
     * shortcuts built this way.
     */
    public SurroundModeShortcutInfo(DeviceInformation deviceInfo, String surrName, String funcName,
            int defaultIconId,int No, int index, boolean changeName) {
        super(deviceInfo, CATEGORY_SURROUND_MODE, surrName, funcName, defaultIconId,
                No,index, changeName);
        mGroupName = "";
        setActionType(ACTION_SELECT_SURROUND_MODE);
    }

    /**
     * <p>get the group name for pull down menu</p>
     *
     * @return The group name for pull down menu
     */
    public String getGroupName() {
        return mGroupName;
    }
}
