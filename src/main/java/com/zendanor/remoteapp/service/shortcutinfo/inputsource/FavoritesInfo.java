/*
 * Holds the favorites settings for a network/USB input-source shortcut. The constructor copies the
 * maximum count, the browse and play-view switches, the function-name list and the filtering
 * switch from the favorites data, then marks the shortcut as a net/USB control that opens its
 * view. The getters only return these stored values. No icon is set here, so the icon stays
 * whatever the base class chose.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

import java.util.List;

public class FavoritesInfo extends InputSourceShortcutInfo {

	private int mMaxFavoritesNum;
	private boolean mIsEnableBrowseScroll;
	private boolean mIsEnableGoToPlayView;
	private List<String> mFilteredFavoriteListStrings;
	private boolean mIsDisableFilteredFavorite = false;

	public FavoritesInfo(DeviceInformation di,
			DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source is,
			NetUsbFavorites favorite,
			int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		
		// These values are read once, at construction, so later changes to the favorites data are
		// not reflected unless a new object is built.
		mMaxFavoritesNum = favorite.getMaxFavorites();
		mIsEnableBrowseScroll = favorite.isEnableBrowseScroll();
		mIsEnableGoToPlayView = favorite.isEnableGoToPlayView();
		setActionType( ACTION_INPUT_SOURCE_CHANGE_VIEW );
		setControlType( CONTROL_NET_USB );
		// The list reference is stored as given, so it may be null if the favorites data returns
		// null.
		mFilteredFavoriteListStrings = favorite.getFuncList();
		mIsDisableFilteredFavorite = favorite.isDisableFiltering();
	}
	
	public int getMaxFavoritesNum(){
		return mMaxFavoritesNum;
	}
	
	public boolean isEnableBrowseScroll(){
		return mIsEnableBrowseScroll;
	}
	
	public boolean isEnableGoToPlayView(){
		return mIsEnableGoToPlayView;
	}

	public boolean isDisableFilteredFavorite() {
		return mIsDisableFilteredFavorite;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * object.
	 */
	public List<String> getFilteredFavoriteFuncNameList() {
		return mFilteredFavoriteListStrings;
	}
}
