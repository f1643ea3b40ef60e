/*
 * Creates a net/USB favorites shortcut from the device's default shortcut definition and records
 * the favorites limit given by the favorites information.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;

/**
 * <p>class for FavoritesShortcutInfo</p>
 */
public class FavoritesShortcutInfo extends ShortcutInfo {

    private int mMaxFavoritesNum;

    public FavoritesShortcutInfo(DeviceInformation deviceInfo,DeviceShortcutControl.Shortcut shorcutDefault, NetUsbFavorites favInfo, int catgId, int index, boolean changeName ) {
        super(deviceInfo, shorcutDefault.getCategory(), shorcutDefault.getDisplayName(), shorcutDefault.getFuncName(), shorcutDefault.getIconId(), catgId, index, changeName);
        mMaxFavoritesNum = favInfo.getMaxFavorites();
        setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
        // Unlike the system favorites shortcut, this one also sets the net/USB control type; both
        // use the view-changing action type rather than a favorites-specific one.
        setControlType(CONTROL_NET_USB);
    }
    public int getMaxFavoritesNum() {
        return mMaxFavoritesNum;
    }
}
