/*
 * Holds one zone's capabilities, parsed from a DeviceZoneCapabilities element. Section elements
 * such as ShortcutControl, Setup, Operation, InputSource, SurroundMode, NetUsb and iPodPlayer each
 * get an owned child object from createSubElement. Plain values such as Volume_Control, StepValue
 * and MaxValue stay on this element. Most queries delegate to a child, and the rest read this
 * element's own values with defaults. When merge mode is set, setMergeMode passes it to the
 * section children and createSubElement reuses them instead of replacing them.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceZoneCapability extends AbstractElement {

	private List<VolumeParam> mVolumeParamList = new ArrayList<VolumeParam>();

	private DeviceShortcutControl mShortcutControl = new DeviceShortcutControl();
	private DeviceInputSource mInputSource = new DeviceInputSource();
	private DeviceSurroundMode mSurroundMode = new DeviceSurroundMode();

	private DeviceZoneSetupInfo mSetup = new DeviceZoneSetupInfo();

	private DeviceZoneOperationInfo mOperation = new DeviceZoneOperationInfo();

	private DeviceZoneNetUsbInfo mNetUsb = new DeviceZoneNetUsbInfo();

	private iPodPlayer mIPodPlayer = new iPodPlayer();

	/**
	 * Both stay null until a Relative or Commands element is parsed, so their getters can return
	 * null.
	 */
	private VolumeRelative mVolumeRelative;
	private VolumeCommands mVolumeCommands;

	DeviceZoneCapability() {
		super(ElementTag.DeviceZoneCapabilities);
	}

	public List<VolumeParam> getVolumeParamList(){
		return mVolumeParamList;
	}

	public DeviceShortcutControl getShortcutControl(){
		return mShortcutControl;
	}

	public DeviceInputSource getInputSource(){
		return mInputSource;
	}

	public DeviceSurroundMode getSurroundMode(){
		return mSurroundMode;
	}

	public DeviceZoneSetupInfo getSetupInfo(){
		return mSetup;
	}

	public DeviceZoneOperationInfo getOperation(){
		return mOperation;
	}

	public DeviceZoneNetUsbInfo getNetUsb() {
		return mNetUsb;
	}

	public boolean isSupportShortcutControl(){
		// Delegates to whichever shortcut child is current, so the answer follows the latest
		// object createSubElement installed.
		return mShortcutControl.isEnableShortcutControl();
	}

	/**
	 * Availability and display name both come from the surround child's own Control and DispName
	 * values.
	 */
	public boolean isAvailableSurroundMode() {
		return mSurroundMode.isAvailableSurroundMode();
	}

	/**
	 * サラウンド表示名の取得.
	 * @return サラウンド表示名
	 */
	public String getSurroundModeName() {
		return mSurroundMode.getDispName();
	}

	public Map<String, List<DeviceSurroundMode.ModeInfo>> getSurroundModeGroupMap(){
		// Returns a freshly built map on each call, so changes to it do not reach the surround
		// child.
		return mSurroundMode.getSurroundModeGroupMap();
	}

	public boolean isAvailableVolume(){
		// Reads Volume_Control, the key doStartElement gives a Control element that follows
		// Volume; an absent value counts as 0, so false. Mute and power use their own renamed keys
		// the same way.
		return getIntValue(ElementTag.Volume_Control, 0) == 1;
	}

	public boolean isAvailableMute(){
		return getIntValue(ElementTag.Mute_Control, 0) == 1;
	}

	/**
	 * リモートコード存在判定
	 *
	 * @return true/false
	 */
	public boolean hasBdRemoteCode() {
		return getOperation().hasBdOperation();
	}

	/**
	 * BASS名取得
	 *
	 * @return BASS名
	 */
	public String getBassName() {

		// A missing name is logged as a warning but is still returned to the caller as null.
		String bass = mSetup.getBassBoostName();
		if(bass == null){
			LogUtil.w(" getBassBoostName is null (Unknown)! ");
		}
		return bass;
	}

	/**
	 * BASS最小値取得
	 *
	 * @return 最小値
	 */
	public int getBassMin() {
		return mSetup.getBassMin();
	}

	/**
	 * BASS最大値取得
	 *
	 * @return 最大値
	 */
	public int getBassMax() {
		return mSetup.getBassMax();
	}

	/**
	 * Restorerモードの有無判定
	 *
	 * @return サポート/未サポート
	 */
	public boolean hasRestorerMode() {
		return mSetup.isEnableRestorer();
	}

	/**
	 * Restorerモードのタイトル名取得
	 *
	 * @return タイトル
	 */
	public String getRestorerModeTitleName() {
		return mSetup.getRestorerModeDispName();
	}

	public float getVolumeStep(){
		// Defaults to a step of 1.0 when the zone gives no StepValue.
		return getFloatValue(ElementTag.StepValue, 1.0f);
	}

	/**
	 * パワー制御可能
	 *
	 * @return 可能かどうか
	 */
	public boolean isAvailablePower() {
		return getIntValue(ElementTag.Power_Control, 0) == 1;
	}

	public boolean isAvailableChangeToneControl(){
		return mSetup.isEnableToneControl();
	}

	public boolean isAvailableSetMaxVolume() {
		return getIntValue(ElementTag.SetMaxVolume, 0) == 1;
	}

	public int getZoneNo() {
		// Zone number from the No value, 0 when absent.
		return getIntValue(ElementTag.No, 0);
	}

	/**
	 * 初期ボリューム値を取得
	 *
	 * @return 初期ボリューム値(String)
	 */
	public String getMaxVolumeDefault() {
		// Returned as the raw string value, not parsed to a number.
		return getValue(ElementTag.DefaultMaxVolumeValue);
	}

	public int getMaxValue(){
		// Defaults to 255 when no MaxValue is present.
		return getIntValue(ElementTag.MaxValue, 255);
	}

	public boolean isAvailableVolumeRangeControl() {
		return getIntValue(ElementTag.VolumeRangeControl, 0) == 1;
	}

	public List<DeviceShortcutControl.Shortcut> getShortcutList(){
		return mShortcutControl.getShortcutEntryList();
	}

	public List<DeviceShortcutControl.DefaultShortcut> getShortcutListDefault(){
		return mShortcutControl.getShortcutDefaultList();
	}

	public boolean isAvailableFilterControl(){
		return mSetup.isAvailableFilterControl();
	}

	public List<AudioFilter.Filter> getFilterList(){
		return mSetup.getFilterList();
	}

	public int getFilterControlGetStatus(){
		return mSetup.getFilterControlGetStatus();
	}

	public boolean isAvailableNoiseShaper(){
		return mSetup.isAvailableNoiseShaper();
	}

	public int getNoiseShaperGetStatus(){
		return mSetup.getNoiseShaperGetStatus();
	}

	public boolean isAvailableDCFilter(){
		return mSetup.isAvailableDCFilter();
	}

	public int getDCFilterGetStatus(){
		return mSetup.getDCFilterGetStatus();
	}

	public boolean isAvailableSpeakerABControl(){
		return mSetup.isAvailableSpeakerABControl();
	}

	public List<SpeakerAB.Sp> getSpList(){
		return mSetup.getSpList();
	}

	public int getSpeakerABGetStatus(){
		return mSetup.getSpeakerABGetStatus();
	}

	/**
	 * Deleted-source support is asked of the input-source child here, while the network variant
	 * below asks the NetUsb child.
	 */
	public boolean isAvailableGetDeletedSource(){
		return mInputSource.isAvailableGetDeletedSource();
	}

	public boolean isAvailableGetDeletedNetworkSource(){
		return mNetUsb.isAvailableGetDeletedNetworkSource();
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.deviceinfo.AbstractElement#doStartElement(com.zendanor.remoteapp.service.deviceinfo.ElementTag)
	 */
	@Override
	public boolean doStartElement(ElementTag tag) {
		// The tags that return false are the same set createSubElement builds a child object for.
		switch (tag) {
		case Param:
		case ShortcutControl:
		case Setup:
		case Operation:
		case InputSource:
		case SurroundMode:
		case NetUsb:
		case iPodPlayer:
		case Relative:
			return false;
		// Functions and Control are generic names shared by several features, so they are renamed
		// after the tag that precedes them. This keeps, for example, the Volume and Mute control
		// flags under separate keys, which the isAvailable getters read. A Control after any other
		// tag keeps its plain name.
		case Functions:// volume の functions を独自タグに変更する
			if(getPreviousTag() == ElementTag.Volume){
				changeCurrentTag(ElementTag.Volume_Functions);
			}
			break;
		case Control:// tag を独自タグに変更する
		{
			ElementTag previous = getPreviousTag();
			if(previous == ElementTag.Volume){
				changeCurrentTag(ElementTag.Volume_Control);
			}else if(previous == ElementTag.Mute){
				changeCurrentTag(ElementTag.Mute_Control);
			}else if(previous == ElementTag.Power){
				changeCurrentTag(ElementTag.Power_Control);
			}
		}
			break;
		// Only logged here; createSubElement still builds a VolumeCommands for this tag.
		case Commands:{
			LogUtil.d("NA Commands");
			return false;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		AbstractElement res = null;
		switch (tag) {
		// Each Param appends a new VolumeParam whatever the merge mode, so the list grows by one
		// for every Param element read.
		case Param:
			VolumeParam param = new VolumeParam();
			res = param;
			mVolumeParamList.add(param);
			break;
		case ShortcutControl:
			// Outside merge mode each section block replaces its child with a fresh object. In
			// merge mode the existing child is returned, so a second parse updates the same object
			// the getters already handed out.
			if(!isMergeMode()){
				mShortcutControl = new DeviceShortcutControl();
			}
			res = mShortcutControl;
			break;
		case Setup:
			if(!isMergeMode()){
				mSetup = new DeviceZoneSetupInfo();
			}
			res = mSetup;
			break;
		case Operation:
			if(!isMergeMode()){
				mOperation = new DeviceZoneOperationInfo();
			}
			res = mOperation;
			break;
		case InputSource:
			if(!isMergeMode()){
				mInputSource = new DeviceInputSource();
			}
			res = mInputSource;
			break;
		case SurroundMode:
			if(!isMergeMode()){
				mSurroundMode = new DeviceSurroundMode();
			}
			res = mSurroundMode;
			break;
		case NetUsb:{
			if(!isMergeMode()){
				mNetUsb = new DeviceZoneNetUsbInfo();
			}
			res = mNetUsb;
			break;
		}
		case iPodPlayer:
			if(!isMergeMode()){
				mIPodPlayer = new iPodPlayer();
			}
			res = mIPodPlayer;
			break;
		case Relative:
		{
			// Relative and Commands are rebuilt on every occurrence, regardless of merge mode.
			mVolumeRelative = new VolumeRelative(tag);
			res = mVolumeRelative;
			break;
		}
		case Commands:
		{
			mVolumeCommands = new VolumeCommands(tag);
			res = mVolumeCommands;
			break;
		}
		default:
			break;
		}
		return res;
	}

	@Override
	public void setMergeMode(boolean mergeMode) {
		// Pushes the flag to each owned section child and then to this element. Volume params,
		// Relative and Commands do not receive it.
		if(mShortcutControl != null){
			mShortcutControl.setMergeMode(mergeMode);
		}
		if(mInputSource != null){
			mInputSource.setMergeMode(mergeMode);
		}
		if(mSurroundMode != null){
			mSurroundMode.setMergeMode(mergeMode);
		}
		if(mSetup != null){
			mSetup.setMergeMode(mergeMode);
		}
		if(mOperation != null){
			mOperation.setMergeMode(mergeMode);
		}
		if(mNetUsb != null){
			mNetUsb.setMergeMode(mergeMode);
		}
		if(mIPodPlayer != null){
			mIPodPlayer.setMergeMode(mergeMode);
		}
		super.setMergeMode(mergeMode);
	}

	@Override
	public void displayMap(String tag) {
		// Logs this element, then each child under a suffixed tag. Only a missing ShortcutControl
		// is reported, and the iPodPlayer child is not displayed.
		super.displayMap(tag);
		if(mShortcutControl != null){
			mShortcutControl.displayMap(tag + "#ShortcutControl");
		}else{
			LogUtil.w(tag + "#ShortcutControl is NULL !");
		}
		if(mInputSource != null){
			mInputSource.displayMap(tag + "#InputSource");
		}
		if(mSurroundMode != null){
			mSurroundMode.displayMap(tag + "#SurroundMode");
		}
		if(mSetup != null){
			mSetup.displayMap(tag + "#Setup");
		}
		if(mOperation != null){
			mOperation.displayMap(tag + "#Operation");
		}
		if(mNetUsb != null){
			mNetUsb.displayMap(tag + "#NetUsb");
		}
		int i = 0;
		// Volume params are labelled by their position, counting from 0.
		for(VolumeParam p : mVolumeParamList){
			p.displayMap(tag + "#VolumeParam (" + i + ")");
			i++;
		}
	}

	public VolumeRelative getVolumeRalative() {
		return mVolumeRelative;
	}

	public VolumeCommands getVolumeCommands() {
		return mVolumeCommands;
	}



	/**
	 * Always returns null.
	 */
	public Object getExtCdOperation() {
		return null;
	}

	public static class VolumeParam extends AbstractElement{

		VolumeParam(){
			super(ElementTag.Param);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

	static class iPodPlayer extends AbstractElement {

		iPodPlayer() {
			super(ElementTag.iPodPlayer);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

	public static class VolumeRelative extends AbstractElement {

		/**
		 * The tag comes from createSubElement, which passes the Relative tag it was called with.
		 */
		protected VolumeRelative(ElementTag tag) {
			super(tag);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

	public static class VolumeCommands extends AbstractElement{

		protected VolumeCommands(ElementTag tag) {
			super(tag);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

}
