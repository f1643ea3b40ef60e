package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.FavoriteStation;

/**
 * Shortcut for one favorite station; the station's name and number are copied from the
 * FavoriteStationInfo when built.
 */
public class FavoriteStationShortcutInfo extends ShortcutInfo {

    private String mName;
    private int mNo;

    /**
     * <p>constructor</p>
     * @param deviceInfo the {@link DeviceInformation} of AVR
     * @param defaultInfo the shortcut information for device capability
     * @param favInfo the information of Favorite Station
     * @param catgId the category of icon
     * @param index the index of item
     * @param changeName whether the name can be changed
     */
    public FavoriteStationShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut defaultInfo, FavoriteStation.FavoriteStationInfo favInfo, int catgId, int index, boolean changeName) {
        // Display name comes from defaultInfo, not from the station; the station name is kept
        // separately in mName.
        super(deviceInfo, defaultInfo.getCategory(), defaultInfo.getDisplayName(), defaultInfo.getFuncName(), defaultInfo.getIconId(), catgId, index, changeName);
        mName = favInfo.getName();
        mNo = favInfo.getNo();
        // Action type 10 marks the favorite station kind.
        setActionType(ACTION_FAVORITE_STATION);
    }

    /**
     *
     * @return The name of station
     */
    public String getName() {
        return mName;
    }

    /**
     *
     * @return The number of station
     */
    public int getNo() {
        return mNo;
    }

}
