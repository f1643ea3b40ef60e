package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;

/**
 * <p>class for QuickSelectShortcutInfo</p>
 */
public class QuickSelectShortcutInfo extends ShortcutInfo {

    private int mIndex = 0;

    /**
     * <p>constructor</p>
     *
     * @param deviceInfo the {@link DeviceInformation} of AVR
     * @param defaultInfo the shortcut information for device capability
     * @param quickSelectInfo the information of Quick Select
     * @param catgId the category of icon
     * @param index the index of item
     * @param changeName whether the name can be changed
     */
    public QuickSelectShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut defaultInfo, QuickSelect.QuickSelectInfo quickSelectInfo, int catgId, int index, boolean changeName) {
        // The display name is the Quick Select's own name rather than the default one.
        super(deviceInfo, defaultInfo.getCategory(), quickSelectInfo.getName(), defaultInfo.getFuncName(), defaultInfo.getIconId(), catgId, index, changeName);
        setActionType(ACTION_QUICK_SELECT);
        // mIndex holds the Quick Select number, not the list position passed as index.
        mIndex = quickSelectInfo.getNo();
    }

    /**
     *
     * @return The number of Quick Select
     */
    public int getIndex() {
        return mIndex;
    }
}
