/*
 * Builds a shortcut for the device's system favorites, storing the maximum number of favorites and
 * giving it the favorites icon and the system-favorite action.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationFavorite;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class SystemFavoriteInfo extends InputSourceShortcutInfo {
	
	private int mMaxFavoritesNum;
	
	public SystemFavoriteInfo(DeviceInformation di,
			DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source is,
			OperationFavorite favorite,
			int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
	
		// The count is copied once at construction, and getMaxFavoritesNum returns it unchanged.
		mMaxFavoritesNum = favorite.getMaxFavorites();
		
		setIconId( ICON_ID_106_FAVORITES );
		// No control type is set here, unlike the other input-source shortcuts, so it stays
		// whatever the base constructor set.
		setActionType( ACTION_SYSTEM_FAVORITE );
	}
	
	public int getMaxFavoritesNum(){
		return mMaxFavoritesNum;
	}
	
}
