package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsed DialogEnhancer setup element holding its display name, control flag and list of Mode
 * entries.
 */
public class DeviceZoneSetupDialogEnhancer extends AbstractElement {

	private static final Map<String, Integer> sDispNameLocalizeMap;
	private List<ModeInfo> mModeList;
	public static final int UNKNOWN_STRING_ID = -1;
	public static final String DISPNAME_HIGH   = "High";
	public static final String DISPNAME_MEDIUM = "Medium";
	public static final String DISPNAME_LOW    = "Low";
	public static final String DISPNAME_OFF    = "Off";

	/**
	 * Maps each DispName to a string resource, so that the localized
	 * text can be obtained without knowing the locale.
	 * Retrieve the resource ID by using getModeListDispNameStringId on
	 * any other class than this class, and use the string resources returned
	 */
	static
	{
		// Keys are the exact DispName strings and the lookup is case-sensitive, so "high" is not
		// found and gets UNKNOWN_STRING_ID.
		sDispNameLocalizeMap = new HashMap<String, Integer>();

		sDispNameLocalizeMap.put(DISPNAME_HIGH, R.string.wd_high);
		sDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_lmh_medium);
		sDispNameLocalizeMap.put(DISPNAME_LOW, R.string.wd_low);
		sDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
	}
	DeviceZoneSetupDialogEnhancer()
	{
		super(ElementTag.DialogEnhancer);

		mModeList = new ArrayList<ModeInfo>();
	}

	@Override
	public boolean doStartElement(ElementTag currentTag)
	{
		boolean isAutoCreate = true;

		switch (currentTag)
		{
			case Mode:
				isAutoCreate = false;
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
			case Mode:
				// Each Mode tag appends a new entry; this class does no merging, so repeated
				// parses add duplicates unless the whole enhancer is recreated by its parent.
				ret = new ModeInfo();

				mModeList.add((ModeInfo) ret);
				break;
		}

		return ret;
	}

	/**
	 * モード一覧の表示名を返す
	 *
	 * @return モード一覧の表示名
	 */
	public String getDispName()
	{
		return getValue(ElementTag.DispName);
	}

	/**
	 * 有効/無効を返す
	 *
	 * @return true : 有効
	 */
	public boolean isControl()
	{
		// Only the value 1 counts as enabled; a missing Control tag defaults to 0, which reads as
		// disabled.
		return (getIntValue(ElementTag.Control, 0) == 1);
	}

	/**
	 * モードリストを返す
	 *
	 * @return モードリスト
	 */
	public List<ModeInfo> getDialogEnhancerModeList()
	{
		return mModeList;
	}

	/**
	 * 表示名を文字列リソースIDに変換する<br>
	 * ※ このメソッドでは、文字列リソースIDを返すだけです。<br>
	 *    また、サポートされていないDispNameの場合は-1を返します。<br>
	 *
	 * @param  sDispName モード一覧の表示名
	 * @return モード一覧の表示名の文字列リソースID
	 */
	public static int getModeListDispNameStringId(String sDispName)
	{
		if(sDispNameLocalizeMap.containsKey(sDispName))
		{
			return sDispNameLocalizeMap.get(sDispName).intValue();
		}
		return UNKNOWN_STRING_ID;
	}

	public static class ModeInfo extends AbstractElement
	{
		ModeInfo()
		{
			super(ElementTag.Mode);
		}

		/**
		 * 名称を返す
		 *
		 * @return 名称
		 */
		public String getName()
		{

			return getValue(ElementTag.Name);
		}

		/**
		 * 値を返す
		 *
		 * @return 値
		 */
		public String getValue()
		{
			return getValue(ElementTag.Value);
		}

		/**
		 * 値をint型で返す
		 *
		 * @return 値
		 */
		public int getValueInt()
		{
			// Returns -1 when the Value tag is absent, which callers must tell apart from a real
			// value.
			return getIntValue(ElementTag.Value, -1);
		}

		@Override
		public boolean doStartElement(ElementTag currentTag)
		{
			return true;
		}
	}
}
