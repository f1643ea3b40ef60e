/*
 * Describes a tuner input-source shortcut built from the device's tuner operation data. The
 * constructor picks an icon from the tuner type and copies the preset, band, tuning, favorite and
 * preset-editing capabilities into fields. It then marks the shortcut as a tuner control that
 * opens the source's view. The getters only return these stored values, and there are no setters,
 * so the object does not change after construction.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

import java.util.List;

public class TunerShortcutInfo extends InputSourceShortcutInfo {

	/**
	 * Values compared against the tuner data's type. Only HD_RADIO and SIRIUS change the icon.
	 */
	public static final int TUNER_TYPE_TUNER = 0;
	public static final int TUNER_TYPE_HD_RADIO = 1;
	public static final int TUNER_TYPE_SIRIUS = 2;
	public static final int TUNER_TYPE_DAB = 3;

	private int mTunerType;
	private int mMaxPresetNum;
	private boolean mIsAvailableSelectBand;
	private boolean mHasPresetUpDown;
	private boolean mIsAvailablePresetCall;
	private boolean mHasTuneUpDown;
	private boolean mHasMulticastChUpDown;
	private boolean mIsAvailableFreqDirect;
	private boolean mIsAvailableAddToFavorite;
	private boolean mIsFavoriteCallFromPb;
	private boolean mHasSetTunerTuneUpDown;
	private boolean mHasSetTunerTuneMode;
	private boolean mHasSetPresetMemory;
	private boolean mHasSetAutoPreset;
	private boolean mHasSetPresetSkip;
	private boolean mHasSetPresetName;
	private boolean mHasSetPresetNameDefault;
	
	/**
	 * This stays null when no tuner data is given, so callers of getBandList must handle null.
	 */
	private List<String> mBandList = null;
	public TunerShortcutInfo(DeviceInformation di,
			DeviceShortcutControl.Shortcut shortcut, DeviceInputSource.Source is,
			OperationTuner tuner, int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		// The generic tuner icon is the default. It is kept when the tuner data is null or its
		// type is TUNER_TYPE_TUNER, TUNER_TYPE_DAB or any other value.
		int icId= ICON_ID_019_TUNER;
		// When tuner is null, every field keeps its Java default. The type is 0, which equals
		// TUNER_TYPE_TUNER, the maximum preset count is 0 and every capability flag is false.
		if(tuner!=null){
			mTunerType = tuner.getTunerType();
			if(mTunerType==TUNER_TYPE_HD_RADIO){
				icId=ICON_ID_020_HD_RADIO;
			}else if(mTunerType==TUNER_TYPE_SIRIUS){
				icId=ICON_ID_021_SIRIUS;
			}

			// The band list reference is stored as given, so it is shared with the tuner data.
			mMaxPresetNum = tuner.getMaxPresets();
			mBandList = tuner.getBandList();
			mIsAvailableSelectBand = tuner.isSelectBand();
			mHasPresetUpDown = tuner.isGetPresetList();
			mIsAvailablePresetCall = tuner.isPresetCall();
			mHasTuneUpDown = tuner.isTuneUpDown();
			mHasMulticastChUpDown = tuner.isMulticastChUpDown();
			mIsAvailableFreqDirect = tuner.isFreqDirect();
			mIsAvailableAddToFavorite = tuner.isAddToFavorite();
			mIsFavoriteCallFromPb = tuner.isFavoriteCallFromPb();

			// The following flags record which tuner and preset settings the device accepts. They
			// are copied one to one and read back through the matching hasSet getters.
			mHasSetTunerTuneUpDown = tuner.isSetTunerTuneUpDwon();
			mHasSetTunerTuneMode = tuner.isSetTunerTuneMode();
			mHasSetPresetMemory = tuner.isSetPresetMemory();
			mHasSetAutoPreset = tuner.isSetAutoPreset();
			mHasSetPresetSkip = tuner.isSetPresetSkip();
			mHasSetPresetName = tuner.isSetPresetName();
			mHasSetPresetNameDefault = tuner.isSetPresetNameDefault();
		}
		
		// The icon, action and control are set after the null check, so they apply even without
		// tuner data.
		setIconId( icId);
		setActionType(  ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType( CONTROL_TUNER );
		
	}
	
	/**
	 * Returns 0 (TUNER_TYPE_TUNER) when no tuner data was given.
	 */
	public int getTunerType(){
		return mTunerType;
	}
	
	public int getMaxPresetsNum(){
		return mMaxPresetNum;
	}
	
	/**
	 * Returns the shared list itself, or null when no tuner data was given.
	 */
	public List<String> getBandList(){
		return mBandList;
	}
	
	public boolean isAvailableSelectBand(){
		return mIsAvailableSelectBand;
	}
	
	public boolean hasPresetUpDown(){
		return mHasPresetUpDown;
	}
	
	public boolean isAvailablePresetCall(){
		return mIsAvailablePresetCall;
	}
	
	public boolean hasTuneUpDown(){
		return mHasTuneUpDown;
	}
	
	public boolean hasMulticastChUpDown(){
		return mHasMulticastChUpDown;
	}
	
	public boolean isAvailableFreqDirect(){
		return mIsAvailableFreqDirect;
	}
	
	public boolean isAvailableAddToFavorite(){
		return mIsAvailableAddToFavorite;
	}
	
	public boolean isFavoriteCallFromPb(){
		return mIsFavoriteCallFromPb;
	}
	
	/**
	 * Spelled as it stands, and it returns the flag read through isSetTunerTuneUpDwon on the tuner
	 * data.
	 */
	public boolean hasSetTunerTuneUpDwon() {
		return mHasSetTunerTuneUpDown;
	}

	public boolean hasSetTunerTuneMode() {
		return mHasSetTunerTuneMode;
	}

	public boolean hasSetPresetMemory() {
		return mHasSetPresetMemory;
	}

	public boolean hasSetAutoPreset() {
		return mHasSetAutoPreset;
	}

	public boolean hasSetPresetSkip() {
		return mHasSetPresetSkip;
	}

	public boolean hasSetPresetName() {
		return mHasSetPresetName;
	}

	public boolean hasSetPresetNameDefault() {
		return mHasSetPresetNameDefault;
	}
}
