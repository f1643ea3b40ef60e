/*
 * Creates a system favorites shortcut from the device's default shortcut definition and records
 * the favorites limit reported by the favorite operation.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationFavorite;

/**
 * <p>class for SystemFavoritesShortcutInfo</p>
 */
public class SystemFavoritesShortcutInfo extends ShortcutInfo {

    private int mMaxFavoritesNum;

    public SystemFavoritesShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut shorcutDefault, OperationFavorite favInfo, int catgId, int index, boolean changeName) {
        super(deviceInfo, shorcutDefault.getCategory(), shorcutDefault.getDisplayName(),shorcutDefault.getFuncName(), shorcutDefault.getIconId(), catgId, index, changeName);
        mMaxFavoritesNum = favInfo.getMaxFavorites();
        // This runs after the superclass constructor, so the fixed favorites icon replaces the
        // icon taken from the default shortcut definition.
        setIconId(ICON_ID_106_FAVORITES);
        setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
    }
    public int getMaxFavoritesNum() {
        return mMaxFavoritesNum;
    }
}
