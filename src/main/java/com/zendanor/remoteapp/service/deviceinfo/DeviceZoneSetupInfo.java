/*
 * Holds a zone's setup options parsed from its Setup element: restorer modes, dialog enhancer,
 * audio filter, speaker A/B and tone control. doStartElement renames a Control tag by the tag
 * before it, so the restorer and tone control flags are stored under separate keys.
 * createSubElement supplies the child objects. The public getters either read this element's own
 * values with defaults, or delegate to the child objects.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceZoneSetupInfo extends AbstractElement {
	/**
	 * Stays null until a ToneControl element is parsed. Each later ToneControl replaces it, along
	 * with any sets it held.
	 */
	private ToneControl mToneControl;

	/**
	 * Every Mode element appends here; nothing clears the list, even in merge mode.
	 */
	private List<ModeInfo> mRestorerModeList;
	/**
	 * Starts as an empty enhancer, so its getters answer even before a DialogEnhancer element is
	 * seen.
	 */
	private DeviceZoneSetupDialogEnhancer  mDeviceZoneSetupDialogEnhancer;
	private AudioFilter mAudioFilter;
	private SpeakerAB mSpeakerAB;

	DeviceZoneSetupInfo()
	{
		super(ElementTag.Setup);

		mRestorerModeList = new ArrayList<ModeInfo>();
		mDeviceZoneSetupDialogEnhancer = new DeviceZoneSetupDialogEnhancer();
		mAudioFilter = new AudioFilter();
		mSpeakerAB = new SpeakerAB();
	}

	public ToneControl getToneControl(){
		return mToneControl;
	}

	/**
	 * リストアモードの有効/無効を返す
	 *
	 * @return true : 有効
	 */
	public boolean isEnableRestorer()
	{
		// Reads the key that doStartElement renames Control to when it follows Restorer. If that
		// key is absent the default 0 makes this false.
		return (getIntValue(ElementTag.Restorer_Control, 0) == 1);
	}

	/**
	 * リストアモード名を返す
	 *
	 * @return リストアモード名
	 */
	public String getRestorerModeDispName()
	{
		return getValue(ElementTag.DispName);
	}

	/**
	 * リストアモード機能名を返す
	 *
	 * @return リストアモード機能名
	 */
	public String getRestorerModeFuncName()
	{
		return getValue(ElementTag.FuncName);
	}

	/**
	 * リストアモードリストを返す
	 *
	 * @return リストアモードリスト
	 */
	public List<ModeInfo> getRestorerModeList()
	{
		return mRestorerModeList;
	}

	/**
	 * リストアモードリストの名称を返す
	 * @return リストア名称リスト
	 */
	public String[] getRestorerModeNameList(){
		// The names come back in the same order as the Mode elements were parsed.
		List<String> nameList = new ArrayList<String>();
		for(ModeInfo modeInfo : mRestorerModeList)
		{
			nameList.add(modeInfo.getRestorerModeName());
		}
		return nameList.toArray(new String[0]);
	}

	/**
	 * リストアモードリストのアイコンIDとNoのマップを返す
	 * @return リストアモードリストのアイコンIDとNoのマップ
	 */
	public LinkedHashMap<Integer,String> getRestorerModeNo(){
		LinkedHashMap<Integer,String> restorerModeList = new LinkedHashMap<Integer,String>();

		for(ModeInfo modeInfo: mRestorerModeList)
		{
			// Integer.parseInt throws NumberFormatException if the icon id is missing or not an
			// integer. Duplicate icon ids keep the last No: icon "3"/No "1" then icon "3"/No "2"
			// gives {3="2"}.
			int iconId = Integer.parseInt(modeInfo.getIconId());
			String no = modeInfo.getRestorerNo();
			restorerModeList.put(iconId,no);
		}
		return restorerModeList;
	}

	/**
	 * リストアモードリストのNoと名称のマップを返す
	 * @return リストアモードリストのNoと名称のマップ
	 */
	public Map<String,String> getRestorerModeMap(){
		Map<String,String> restorerModeList = new LinkedHashMap<String, String>();

		for(ModeInfo modeInfo: mRestorerModeList)
		{
			String no = modeInfo.getRestorerNo();
			String name = modeInfo.getRestorerModeName();
			// A repeated No keeps its first position in the map but takes the later name.
			restorerModeList.put(no,name);
		}
		return restorerModeList;
	}


	/**
	 * Dialog Enhancer 有効/無効を返す
	 *
	 *  @return true : 有効、 false：無効
	 */
	public boolean isDialogEnhancerControl()
	{
		// Asks whichever enhancer is current. Outside merge mode that is the one created by the
		// last DialogEnhancer element.
		return mDeviceZoneSetupDialogEnhancer.isControl();
	}

	/**
	 * Dialog Enhancer モードリストを返す
	 *
	 * @return Dialog Enhancer モードリスト
	 */
	public List<DeviceZoneSetupDialogEnhancer.ModeInfo> getDialogEnhancerModeList()
	{
		return mDeviceZoneSetupDialogEnhancer.getDialogEnhancerModeList();
	}

	/**
	 * Dialog Enhancer 表示名を返す
	 *
	 * @return Dialog Enhancer 表示名
	 */
	public String getDialogEnhancerDispName()
	{
		return mDeviceZoneSetupDialogEnhancer.getDispName();
	}

	public boolean isAudioFilterControl()
	{
		return mAudioFilter.isControl();
	}
	public String getAudioFilterDispName()
	{
		return mAudioFilter.getDispName();
	}
	public String getAudioFilterListDispName()
	{
		return mAudioFilter.getFilterControl().getDispName();
	}
	public String getNoiseShaperDispName()
	{
		return mAudioFilter.getNoiseShaper().getDispName();
	}
	public String getDCFilterDispName()
	{
		return mAudioFilter.getDCFilter().getDispName();
	}
	public boolean isAvailableFilterControl()
	{
		return mAudioFilter.getFilterControl().isControl();
	}
	public List<AudioFilter.Filter> getFilterList()
	{
		return mAudioFilter.getFilterControl().getFilterList();
	}
	public int getFilterControlGetStatus()
	{
		// Returns the int status from the filter control's functions. The noise shaper, DC filter
		// and speaker list methods below read their own functions the same way.
		return mAudioFilter.getFilterControl().getFunctions().GetStatus();
	}
	public boolean isAvailableNoiseShaper()
	{
		return mAudioFilter.getNoiseShaper().isControl();
	}
	public int getNoiseShaperGetStatus()
	{
		return mAudioFilter.getNoiseShaper().getFunctions().GetStatus();
	}
	public boolean isAvailableDCFilter()
	{
		return mAudioFilter.getDCFilter().isControl();
	}
	public int getDCFilterGetStatus()
	{
		return mAudioFilter.getDCFilter().getFunctions().GetStatus();
	}
	public String getSpeakerABDispName()
	{
		return mSpeakerAB.getDispName();
	}
	public String getSpListDispName()
	{
		return mSpeakerAB.getSpList().getDispName();
	}
	public boolean isAvailableSpeakerABControl()
	{
		return mSpeakerAB.getSpeakerABControl();
	}
	public List<SpeakerAB.Sp> getSpList()
	{
		return mSpeakerAB.getSpList().getSpList();
	}
	public int getSpeakerABGetStatus()
	{
		return mSpeakerAB.getSpList().getFunctions().GetStatus();
	}

	public String getBassBoostName()
	{
		return getValue(ElementTag.BassBoostName);
	}
	/**
	 * When a value is absent, these setup-level ranges default to a minimum of 0 and a maximum of
	 * 11. The tone control set classes default their maximums to 10 instead.
	 */
	public int getBassMin()
	{
		return getIntValue(ElementTag.BassMin, 0);
	}
	public int getBassMax()
	{
		return getIntValue(ElementTag.BassMax, 11);
	}
	public int getTrebleMin()
	{
		return getIntValue(ElementTag.TrebleMin, 0);
	}
	public int getTrebleMax()
	{
		return getIntValue(ElementTag.TrebleMax, 11);
	}
	public int getBalanceMin()
	{
		return getIntValue(ElementTag.BalanceMin, 0);
	}
	public int getBalanceMax()
	{
		return getIntValue(ElementTag.BalanceMax, 11);
	}
	public String getSourceDirectName()
	{
		return getValue(ElementTag.SourceDirectName);
	}
	public boolean isEnableToneControl()
	{
		// Reads the key that doStartElement renames Control to when it follows ToneControl.
		return (getIntValue(ElementTag.ToneControl_Control, 0) == 1);
	}

	@Override
	public boolean doStartElement(ElementTag currentTag)
	{
		boolean isAutoCreate = true;

		switch (currentTag)
		{
			case Mode:
			case DialogEnhancer:
			case AudioFilter:
			case SpeakerAB:
			case ToneControl:
				isAutoCreate = false;
				break;

			case Control:
				// Any Control tag following a tag other than Restorer or ToneControl keeps its own
				// name.
				if(getPreviousTag() == ElementTag.Restorer)
				{
					changeCurrentTag(ElementTag.Restorer_Control);
				}else if(getPreviousTag() == ElementTag.ToneControl){
					changeCurrentTag(ElementTag.ToneControl_Control);
				}
				break;

			default:
		}

		return isAutoCreate;
	}

	@Override
	public AbstractElement createSubElement(ElementTag elementTag)
	{
		AbstractElement ret=null;

		switch (elementTag)
		{
		// A new ModeInfo is appended on each Mode, with no lookup by number in merge mode.
		case Mode:
			{
				ModeInfo info = new ModeInfo();
				ret = info;

				mRestorerModeList.add(info);
				break;
			}

			case DialogEnhancer:
				// Outside merge mode each DialogEnhancer starts a fresh object, dropping the
				// earlier mode list. In merge mode the existing one is filled further.
				if (isMergeMode()==false)
				{
					mDeviceZoneSetupDialogEnhancer = new DeviceZoneSetupDialogEnhancer();
				}
				ret = mDeviceZoneSetupDialogEnhancer;
				break;

			case AudioFilter:
				ret = mAudioFilter;
				break;
			case SpeakerAB:
				ret = mSpeakerAB;
				break;
			case ToneControl:
				// Always a new ToneControl, whatever the merge mode, so earlier sets are dropped.
				mToneControl  = new ToneControl(elementTag);
				ret = mToneControl;
				break;
		}

		return ret;
	}

	/**
	 * Restorer mode entry whose icon id, name and number are read as strings from its own values.
	 */
	public static class ModeInfo extends AbstractElement
	{
		ModeInfo()
		{
			super(ElementTag.Mode);
		}

		/**
		 * アイコンIDを返す
		 *
		 * @return アイコンID
		 */
		public String getIconId()
		{
			return getValue(ElementTag.IconId);
		}

		/**
		 * 項目名を返す
		 *
		 * @return 項目名
		 */
		public String getRestorerModeName()
		{
			return getValue(ElementTag.Name);
		}

		/**
		 * Noを返す
		 *
		 * @return No
		 */
		public String getRestorerNo()
		{
			return getValue(ElementTag.No);
		}

		@Override
		public boolean doStartElement(ElementTag currentTag)
		{
			return true;
		}
	}

	/**
	 * Tone control node that holds a flag plus at most one set of each kind. A repeated set tag
	 * replaces the earlier set.
	 */
	public static class ToneControl extends AbstractElement{
		/**
		 * Each ToneControl holds only the sets parsed inside it; a set it lacks stays null.
		 */
		private ToneControlSetSysHiFi mToneControlSetSysHiFi;
		private ToneControlSetSysHiFi02 mToneControlSetSysHiFi02;

		protected ToneControl(ElementTag e) {
			super(e);
		}
		public ToneControlSetSysHiFi getToneControlSetSysHiFi(){
			return mToneControlSetSysHiFi;
		}
		public ToneControlSetSysHiFi02 getToneControlSetSysHiFi02(){
			return mToneControlSetSysHiFi02;
		}
		public boolean isControl(){
			// The Control value is read from this node's own values; if it is absent, 0 gives
			// false.
			return (getIntValue(ElementTag.Control, 0) == 1);
		}
		@Override
		public boolean doStartElement(ElementTag currentTag)
		{
			boolean isAutoCreate = true;

			switch (currentTag)
			{
				// Set tags return false so that createSubElement builds them and stores them in
				// the fields.
				case ToneControlSet_SysHiFi:
				case ToneControlSet_SysHiFi02:
					isAutoCreate = false;
					break;
				default:
					break;
			}

			return isAutoCreate;
		}
		@Override
		public AbstractElement createSubElement(ElementTag currentTag)
		{
			AbstractElement ret=null;

			switch (currentTag)
			{
				case ToneControlSet_SysHiFi:
					mToneControlSetSysHiFi = new ToneControlSetSysHiFi(currentTag);
					ret = mToneControlSetSysHiFi;
					break;
				case ToneControlSet_SysHiFi02:
					mToneControlSetSysHiFi02 = new ToneControlSetSysHiFi02(currentTag);
					ret = mToneControlSetSysHiFi02;
					break;
			}

			return ret;
		}
	}

	/**
	 * Flat reader for one tone control set. When a value is absent, each range falls back to a
	 * minimum of 0, a maximum of 10 and a step of 1.
	 */
	public static class ToneControlSetSysHiFi extends AbstractElement
	{
		protected ToneControlSetSysHiFi(ElementTag e) {
			super(e);
		}

		public String getDispName()
		{
			return getValue(ElementTag.DispName);
		}
		public String getBassBoostName()
		{
			return getValue(ElementTag.BassBoostName);
		}
		public int getBassMin()
		{
			return getIntValue(ElementTag.BassMin, 0);
		}
		public int getBassMax()
		{
			return getIntValue(ElementTag.BassMax, 10);
		}
		public int getBassStep()
		{
			return getIntValue(ElementTag.BassStep, 1);
		}
		public int getTrebleMin()
		{
			return getIntValue(ElementTag.TrebleMin, 0);
		}
		public int getTrebleMax()
		{
			return getIntValue(ElementTag.TrebleMax, 10);
		}
		public int getTrebleStep()
		{
			return getIntValue(ElementTag.TrebleStep, 1);
		}
		public int getBalanceMin()
		{
			return getIntValue(ElementTag.BalanceMin, 0);
		}
		public int getBalanceMax()
		{
			return getIntValue(ElementTag.BalanceMax, 10);
		}
		public int getBalanceStep()
		{
			return getIntValue(ElementTag.BalanceStep, 1);
		}
		public String getSourceDirectName()
		{
			return getValue(ElementTag.SourceDirectName);
		}

		@Override
		public boolean doStartElement(ElementTag currentTag)
		{
			// Every child tag is accepted as auto-created, and this class supplies no sub-elements
			// of its own.
			return true;
		}

	}
	/**
	 * Same ranges and defaults as ToneControlSetSysHiFi, read from its own values.
	 */
	public static class ToneControlSetSysHiFi02 extends AbstractElement
	{
		protected ToneControlSetSysHiFi02(ElementTag e) {
			super(e);
		}

		public String getDispName()
		{
			return getValue(ElementTag.DispName);
		}
		//ToneControlSetSysHiFi02ではBassBoostNameは存在しないので、nullで返す
		public String getBassBoostName(){
			return null;
		}
		public int getBassMin()
		{
			return getIntValue(ElementTag.BassMin, 0);
		}
		public int getBassMax()
		{
			return getIntValue(ElementTag.BassMax, 10);
		}
		public int getBassStep()
		{
			return getIntValue(ElementTag.BassStep, 1);
		}
		public int getTrebleMin()
		{
			return getIntValue(ElementTag.TrebleMin, 0);
		}
		public int getTrebleMax()
		{
			return getIntValue(ElementTag.TrebleMax, 10);
		}
		public int getTrebleStep()
		{
			return getIntValue(ElementTag.TrebleStep, 1);
		}
		public int getBalanceMin()
		{
			return getIntValue(ElementTag.BalanceMin, 0);
		}
		public int getBalanceMax()
		{
			return getIntValue(ElementTag.BalanceMax, 10);
		}
		public int getBalanceStep()
		{
			return getIntValue(ElementTag.BalanceStep, 1);
		}
		public String getSourceDirectName()
		{
			return getValue(ElementTag.SourceDirectName);
		}

		@Override
		public boolean doStartElement(ElementTag currentTag)
		{
			return true;
		}

	}

}
