/*
 * Models the dialog enhancer section of device info as a tree of elements. The root reads its
 * Control, DispName and FuncName values. A List child holds Value entries with command numbers and
 * display names, and a Commands child reports whether the get and set commands are available.
 * doStartElement returns false for exactly the tags that createSubElement turns into stored child
 * objects, so the getters can reach them later. A static table maps the four known display names
 * to localized string resources, with a fallback marker for names it does not know.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogEnhancer extends AbstractElement
{
	public static final String DISPNAME_HIGH = "High";
	public static final String DISPNAME_MEDIUM = "Medium";
	public static final String DISPNAME_LOW = "Low";
	public static final String DISPNAME_OFF = "Off";
	
	/**
	 * 未定義文字列用のstring id
	 * これがgetModeListDispNameStringId()にて戻る場合は、サーバから送られてきた
	 * DispName属性の文字列をそのまま表示する。
	 */
	public static final int UNKNOWN_STRING_ID = -1;
	
	/**
	 * List要素
	 */
	private DialogEnhancerList mList;
	/**
	 * Set only when a Commands tag is seen; stays null otherwise.
	 */
	private Commands mCommands;
	
	@Override
	public boolean doStartElement(ElementTag tag) {
		// Returns false for List and Commands, the two tags that createSubElement builds into
		// child objects, and true for every other tag.
		switch(tag) {
		case List:
		case Commands:
			return false;
		default:
			break;
		}
		return true;
	}
	
	@Override
	protected  AbstractElement createSubElement(ElementTag tag) {
		switch(tag) {
		case List:
			mList = new DialogEnhancerList(tag);
			return mList;
		case Commands:
			mCommands = new Commands(tag);
			return mCommands;
		default:
			return null;
		}
	}
	
	protected DialogEnhancer(ElementTag tag) {
		super(tag);
	}
	
	/**
	 * DialogEnhancerが有効か否かを取得する
	 * @return 有効ならtrue、そうでないならfalse
	 */
	public boolean isControl() {
		// Only a Control value of exactly 1 means enabled; 0, 2 or the default 0 passed here all
		// give false.
		return getIntValue(ElementTag.Control, 0) == 1;
	}
	
	/**
	 * 表示名を取得する
	 * @return 表示名
	 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}
	
	/**
	 * コマンド名を取得する
	 * @return コマンド名
	 */
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}
	
	/**
	 * 値情報を取得する
	 * @return 値情報が格納されたリスト
	 */
	public List<DialogEnhancerListValue> getValueList() {
		// Returns the live list of the List child, so changes made by callers show up here.
		// Without a List child an empty list is returned.
		if (mList == null) {
			return new ArrayList<DialogEnhancerListValue>();
		}
		return mList.getValueList();
	}
	
	public class DialogEnhancerList extends AbstractElement {
		protected DialogEnhancerList(ElementTag tag) {
			super(tag);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag) {
			case Value:
				return false;
			default:
				return true;
			}
		}
		
		@Override
		protected  AbstractElement createSubElement(ElementTag tag) {
			switch(tag) {
			case Value:
				// Each Value tag appends a new entry in document order, so the list keeps
				// duplicates and mirrors the order of the tags.
				DialogEnhancerListValue element = new DialogEnhancerListValue(tag);
				mValueList.add(element);
				return element;
			default:
				return null;
			}
		}
		/**
		 * 値情報を取得する
		 * @return 値情報が格納されたリスト
		 */
		public List<DialogEnhancerListValue> getValueList() {
			return mValueList;
		}
		
		private List<DialogEnhancerListValue> mValueList = new ArrayList<DialogEnhancerListValue>();
	}
	
	public class DialogEnhancerListValue extends AbstractElement {
		protected DialogEnhancerListValue(ElementTag tag) {
			super(tag);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
		/**
		 * コマンド番号を取得する
		 * @return コマンド番号
		 */
		public Integer getCmdNo() {
			return getIntValue(ElementTag.CmdNo, 0);
		}
		
		/**
		 * 表示名を取得する
		 * @return 表示名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
	}
	
	public class Commands extends AbstractElement {
		protected Commands(ElementTag tag) {
			super(tag);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
		/**
		 * GetDialogEnhancerが利用可能かを取得する
		 * @return 取得可能ならtrue、不可ならfalse
		 */
		public boolean isAvailableGetDialogEnhancer() {
			return getIntValue(ElementTag.GetDialogEnhancer, 0) == 1;
		}
		
		/**
		 * SetDialogEnhancerが利用可能かを取得する
		 * @return 取得可能ならtrue、不可ならfalse
		 */
		public boolean isAvailableSetDialogEnhancer() {
			return getIntValue(ElementTag.SetDialogEnhancer, 0) == 1;
		}
	}
	
	/**
	 * Keys are matched exactly, so case matters: "High" is found but "high" is not.
	 */
	private static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	static {
		sDispNameLocalizeMap.put(DISPNAME_HIGH,   R.string.wd_high);
		sDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_lmh_medium);
		sDispNameLocalizeMap.put(DISPNAME_LOW,    R.string.wd_low);
		sDispNameLocalizeMap.put(DISPNAME_OFF,    R.string.wd_off);
	}
	
	/**
	 * ListからDispNameの文字列定数に対応する
	 * string id を取得する。
	 * @param dispName Listから取得される dispName文字列
	 * @return 対応するstring id
	 */
	public static int getModeListDispNameStringId(String dispName) {
		// Example: "Medium" gives R.string.wd_lmh_medium, while "Max" or null is not a key and
		// gives UNKNOWN_STRING_ID, -1; the map holds Integer values, so the found value is
		// unboxed.
		if (sDispNameLocalizeMap.containsKey(dispName)) {
			return  sDispNameLocalizeMap.get(dispName);
		}
		else {
			return UNKNOWN_STRING_ID;
		}
	}
}
