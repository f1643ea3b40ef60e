/*
 * Describes a network or USB input-source shortcut from the device's NetUsb data. Three
 * constructors build it from device information and differ only in which base-class constructor
 * they call. Each copies the playback and browse capabilities, then derives the action and control
 * types the same way. A fourth constructor copies another instance field by field. The getters
 * return the stored values, and login support is derived from a numeric field.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.NetUsb;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class NetUsbInfo extends InputSourceShortcutInfo{

	/**
	 * These two fields have package access, so other classes in this package can read them
	 * directly.
	 */
	String mSourcePath;
	int mControlMethod;
	private boolean mAddToFavorite;
	private boolean mFavoriteCallFromPb;
	/**
	 * Holds the array reference from the NetUsb data, so it is shared rather than duplicated.
	 */
	private int[] mPbFuncSet;
	private int mPbModeSet;
	private ElementTag mTag;
	private boolean mShortcutControl;
	private boolean mIsEnablePicPlayView;
	private boolean mIsEnableBrowseScroll;
	private boolean mIsEnableGoToPlayView;
	private boolean mIsEnableGapless;
	private boolean mIsEnableTextSearch;
	private boolean mIsEnableLastfmTagSearch;
    private boolean mIsEnableContext;
	/**
	 * Numeric login value. isSupportLogin treats any nonzero value as supported.
	 */
	private int mSupportLogin;

	/**
	 * Builds the shortcut from a shortcut entry and its input source. This is the only device-data
	 * constructor that also reads the Last.fm tag-search flag.
	 */
	public NetUsbInfo(DeviceInformation di, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source is, NetUsb usb, int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		
		mTag = usb.getElementTag();
		mSourcePath = usb.getSourcePath();
		mControlMethod = usb.getControlMethod();
		mAddToFavorite = usb.isAddToFavorite();
		mFavoriteCallFromPb = usb.isFavoriteCallFromPb();
		mPbFuncSet = usb.getPbFuncSet();
		mPbModeSet = usb.getPbModeSet();
		mShortcutControl = usb.isShortcutControl();
		mIsEnablePicPlayView = usb.isEnablePicPlayView();
		mIsEnableBrowseScroll = usb.isEnableBrowseScroll();
		mIsEnableGoToPlayView = usb.isEnableGoToPlayView();
		mIsEnableLastfmTagSearch = usb.isEnableLastfmTagSearch();
		mIsEnableGapless = usb.isEnableGapless();
		mIsEnableTextSearch = usb.isEnableTextSearch();
		mSupportLogin = usb.getSupportLogin();
        mIsEnableContext = usb.isEnableContext();
		
		// The function name comes from the base class. LID_OFF_TARGET (in any case) gets the plain
		// input-source action, and every other name gets the change-view action.
		if("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())){
			setActionType(ACTION_INPUT_SOURCE);
		}else{
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		}
		
		// This check runs after the name check, so a QPlay or SpotifyConnect tag overrides either
		// action with the open-app action.
		if(mTag==ElementTag.QPlay || mTag==ElementTag.SpotifyConnect){
			setActionType( ACTION_OPENAPP );
		}
		
		// The control type depends only on the tag. MediaServer uses the content player, QPlay and
		// SpotifyConnect open an app, and everything else uses the net/USB control. For example, a
		// SpotifyConnect tag on LID_OFF_TARGET ends with the open-app action and control.
		if(mTag==ElementTag.MediaServer){
			setControlType(CONTROL_CONTENT_PLAYER);
		}else if(mTag==ElementTag.QPlay || mTag==ElementTag.SpotifyConnect){
			setControlType(CONTROL_OPENAPP);
		}else{
			setControlType(CONTROL_NET_USB);
		}
	}
	
	/**
	 * Uses the base constructor that takes a fixed flag and a value count in place of a shortcut
	 * entry. The action and control rules are the same as in the first constructor.
	 */
	public NetUsbInfo(DeviceInformation di,
			int vsNo, DeviceInputSource.Source is, NetUsb usb, int fixFlg,  int hasVs, boolean hasVsMode){
		
		super(di, vsNo,is, fixFlg, hasVs, hasVsMode);
		
		mTag =  usb.getElementTag();
		mSourcePath = usb.getSourcePath();
		mControlMethod = usb.getControlMethod();
		mAddToFavorite = usb.isAddToFavorite();
		mFavoriteCallFromPb = usb.isFavoriteCallFromPb();
		mPbFuncSet = usb.getPbFuncSet();
		mPbModeSet = usb.getPbModeSet();
		mShortcutControl = usb.isShortcutControl();
		mIsEnablePicPlayView = usb.isEnablePicPlayView();
		mIsEnableBrowseScroll = usb.isEnableBrowseScroll();
		mIsEnableGoToPlayView = usb.isEnableGoToPlayView();
		mIsEnableGapless = usb.isEnableGapless();
		mIsEnableTextSearch = usb.isEnableTextSearch();
		mSupportLogin = usb.getSupportLogin();
        mIsEnableContext = usb.isEnableContext();
		
		if("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())){
			setActionType(ACTION_INPUT_SOURCE);
		}else{
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		}
		
		if(mTag==ElementTag.QPlay || mTag==ElementTag.SpotifyConnect){
			setActionType( ACTION_OPENAPP );
		}
		
		if(mTag==ElementTag.MediaServer){
			setControlType(CONTROL_CONTENT_PLAYER);
		}else if(mTag==ElementTag.QPlay || mTag==ElementTag.SpotifyConnect){
			setControlType(CONTROL_OPENAPP);
		}else{
			setControlType(CONTROL_NET_USB);
		}
	}

    /**
     * Builds the shortcut with no input-source object, so any name-based choice rests on what the
     * base class sets from the shortcut entry alone.
     */
    public NetUsbInfo(DeviceInformation di, DeviceShortcutControl.Shortcut shortcut, NetUsb usb, int vsNo, int groupNo, boolean hasVsMode) {
        super(di, shortcut, vsNo, groupNo, hasVsMode);

        mTag = usb.getElementTag();
        mSourcePath = usb.getSourcePath();
        mControlMethod = usb.getControlMethod();
        mAddToFavorite = usb.isAddToFavorite();
        mFavoriteCallFromPb = usb.isFavoriteCallFromPb();
        mPbFuncSet = usb.getPbFuncSet();
        mPbModeSet = usb.getPbModeSet();
        mShortcutControl = usb.isShortcutControl();
        mIsEnablePicPlayView = usb.isEnablePicPlayView();
        mIsEnableBrowseScroll = usb.isEnableBrowseScroll();
        mIsEnableGoToPlayView = usb.isEnableGoToPlayView();
        mIsEnableGapless = usb.isEnableGapless();
        mIsEnableTextSearch = usb.isEnableTextSearch();
        mSupportLogin = usb.getSupportLogin();
        mIsEnableContext = usb.isEnableContext();

        if("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())){
            setActionType(ACTION_INPUT_SOURCE);
        }else{
            setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
        }

        if(mTag==ElementTag.QPlay || mTag==ElementTag.SpotifyConnect){
            setActionType(ACTION_OPENAPP);
        }

        if(mTag==ElementTag.MediaServer){
            setControlType(CONTROL_CONTENT_PLAYER);
        }else if(mTag==ElementTag.QPlay || mTag==ElementTag.SpotifyConnect){
            setControlType(CONTROL_OPENAPP);
        }else{
            setControlType(CONTROL_NET_USB);
        }
    }

	/**
	 * Copy constructor: each listed field is assigned directly, so the mPbFuncSet array and the
	 * tag are shared with the source object. Action and control types are not recomputed here, so
	 * they depend on what the base copy constructor carries over.
	 */
	public NetUsbInfo(NetUsbInfo ni){
		super(ni);
		
		mTag = ni.mTag;
		mSourcePath = ni.mSourcePath;
		mControlMethod = ni.mControlMethod;
		mAddToFavorite = ni.mAddToFavorite;
		mFavoriteCallFromPb = ni.mFavoriteCallFromPb;
		mPbFuncSet = ni.mPbFuncSet;
		mPbModeSet = ni.mPbModeSet;
		mShortcutControl = ni.mShortcutControl;
		mIsEnablePicPlayView = ni.mIsEnablePicPlayView;
		mIsEnableBrowseScroll = ni.mIsEnableBrowseScroll;
		mIsEnableGoToPlayView = ni.mIsEnableGoToPlayView;
		mIsEnableLastfmTagSearch = ni.mIsEnableLastfmTagSearch;
		mIsEnableGapless = ni.mIsEnableGapless;
		mIsEnableTextSearch = ni.mIsEnableTextSearch;
		mSupportLogin = ni.mSupportLogin;
	}
	
	public ElementTag getTag(){
		return mTag;
	}
	
	public String getSourcePath(){
		return mSourcePath;
	}
	
	public int getControlMethod(){
		return mControlMethod;
	}
	
	public boolean isAddToFavorite(){
		return mAddToFavorite;
	}
	
	public boolean isFavoriteCallFromPb(){
		return mFavoriteCallFromPb;
	}
	
	/**
	 * Returns the internal array, so writes to it change this object and any copy made from it.
	 */
	public int[] getPbFuncSet(){
		return mPbFuncSet;
	}
	
	public int getPbModeSet(){
		return mPbModeSet;
	}
	
	public boolean isShortcutControl(){
		return mShortcutControl;
	}
	
	public boolean isEnablePicPlayView(){
		return mIsEnablePicPlayView;
	}
	
	public boolean isEnableBrowseScroll(){
		return mIsEnableBrowseScroll;
	}
	
	public boolean isEnableGoToPlayView(){
		return mIsEnableGoToPlayView;
	}
	
	public boolean isEnableTextSearch() {
		return mIsEnableTextSearch;
	}

	public boolean isEnableContext() {return mIsEnableContext;}
	
	public boolean isEnableLastfmTagSearch(){
		return mIsEnableLastfmTagSearch;
	}
	
	public boolean isEnableGapless() {
		return mIsEnableGapless;
	}
	
	/**
	 * Any nonzero value counts as supported. For example, 1 or 2 give true and 0 gives false.
	 */
	public boolean isSupportLogin() {
		return (mSupportLogin != 0) ? true : false;
	}
}
