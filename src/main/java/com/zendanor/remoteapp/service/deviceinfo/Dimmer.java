/*
 * Represents the dimmer section of device info. The root reads Control and DispName, a List child
 * collects Value entries with display names and command numbers, and a Functions child tells
 * whether the get and set dimmer commands are available. The root's list and availability getters
 * only delegate to those two children, and createSubElement swaps in a new child each time a List
 * or Functions tag starts. A public static table maps the known display names to localized string
 * resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dimmer extends AbstractElement
{
	/**
	 * Both children start as empty placeholders so the delegating getters never see null, even
	 * when the tags never appear.
	 */
	DimmerValue mDimmerValue = new DimmerValue();

	Functions mFunctions = new Functions();

	public static final String FUNCNAME_DIMMER = "Dimmer";

	public static final String DISPNAME_DIMMER = "Dimmer";
	public static final String DISPNAME_BRIGHT = "Bright";
	public static final String DISPNAME_DIM = "Dim";
	public static final String DISPNAME_DARK = "Dark";
	public static final String DISPNAME_OFF = "Off";

	/**
	 * Both "Dimmer", the item's own label, and the four level names are keys; "Dimmer" maps to the
	 * front display string rather than to a level.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();

	static {
		sDispNameLocalizeMap.put(DISPNAME_DIMMER, R.string.wd_front_display);
		sDispNameLocalizeMap.put(DISPNAME_BRIGHT, R.string.wd_dimmer_bright);
		sDispNameLocalizeMap.put(DISPNAME_DIM, R.string.wd_dimmer_dim);
		sDispNameLocalizeMap.put(DISPNAME_DARK, R.string.wd_dimmer_dark);
		sDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
	}

	protected Dimmer(ElementTag tag) {
		super(tag);
	}

	/**
	 * コントロール情報
	 */
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * 表示名
	 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public List<String> getValueDispNameList() {
		return mDimmerValue.getValueDispNameList();
	}

	public List<Integer> getValueCmdNoList() {
		return mDimmerValue.getValueCmdNoList();
	}

	/**
	 * GetDimmerの制御可否を取得する
	 *
	 * @return GetDimmerの制御可否
	 */
	public boolean isAvailableGetDimmer() {
		return mFunctions.isAvailableGetDimmer();
	}

	/**
	 * SetDimmerの制御可否を取得する
	 *
	 * @return SetDimmerの制御可否
	 */
	public boolean isAvailableSetDimmer() {
		return mFunctions.isAvailableSetDimmer();
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		// False marks List and Functions, the tags createSubElement turns into child objects; all
		// other tags return true.
		switch (tag) {
		case List:
		case Functions:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case List:
			// A fresh child replaces the current one, so if a second List tag appears, the entries
			// from the first are dropped from this element.
			mDimmerValue = new DimmerValue();
			return mDimmerValue;
		case Functions:
			mFunctions = new Functions();
			return mFunctions;
		default:
			return null;
		}
	}

	// Functionsタグ
	public class Functions extends AbstractElement {
		protected Functions() {
			super(ElementTag.Functions);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

		/**
		 * GetDimmerの制御可否を取得する
		 *
		 * @return GetDimmerの制御可否
		 */
		public boolean isAvailableGetDimmer() {
			return getIntValue(ElementTag.GetDimmer, 0) == 1;
		}

		/**
		 * SetDimmerの制御可否を取得する
		 *
		 * @return SetDimmerの制御可否
		 */
		public boolean isAvailableSetDimmer() {
			return getIntValue(ElementTag.SetDimmer, 0) == 1;
		}
	}

	public class Value extends AbstractElement {
		protected Value(ElementTag tag) {
			super(tag);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

		/**
		 * コマンド番号を取得する
		 *
		 * @return コマンド番号
		 */
		public Integer getCmdNo() {
			return getIntValue(ElementTag.CmdNo, 0);
		}

		/**
		 * 表示名を取得する 
		 *
		 * @return 表示名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
	}

	// Listタグ
	public class DimmerValue extends AbstractElement {
		List<Value>  mValueList = new ArrayList<Value>();

		/**
		 * The tag is fixed to List here, whatever tag the parent saw.
		 */
		protected DimmerValue() { super(ElementTag.List);};

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case Value:
				return false;
			default:
				return true;
			}
		}

		@Override
		protected  AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case Value:
				Value value = new Value(tag);
				mValueList.add(value);
				return value;
			default:
				return null;
			}
		}

		/**
		 * Builds a new list on every call, so callers may change it freely; its order matches
		 * mValueList, so index i here and in getValueCmdNoList refer to the same Value.
		 */
		public List<String> getValueDispNameList() {
			List<String> dispNameList = new ArrayList<String>();
			for (Value v : mValueList) {
				dispNameList.add(v.getDispName());
			}
			return dispNameList;
		}

		public List<Integer> getValueCmdNoList() {
			List<Integer> valueList= new ArrayList<Integer>();
			for (Value v : mValueList) {
				valueList.add(v.getCmdNo());
			}
			return valueList;
		}

	}

}
