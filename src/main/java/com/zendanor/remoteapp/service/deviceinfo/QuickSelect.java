/*
 * Collects quick-select entries from parsed elements. Each indexed child becomes a QuickSelectInfo
 * appended to a list, and when the QuickSelect element ends, that list is copied into an
 * insertion-ordered map keyed by function name. In merge mode an index picks an existing entry to
 * update instead of adding a new one.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuickSelect extends AbstractElement {

	public final static String FUNCNAME_QUICKSELECTNAME="QuickSelectName";
	public final static String DISPNAME_QUICKSELECTNAME="Quick Select Names";
	public static final Map<String, Integer> sDispNameLocalizeMap;
	private List<QuickSelectInfo> mQuickSelectListList = new ArrayList<QuickSelectInfo>();

	/**
	 * Filled only in doEndElement. Keys keep their first-insertion order, and a later entry with
	 * the same function name replaces the value without moving the key.
	 */
	private Map<String, QuickSelectInfo> mQuickSelect = new LinkedHashMap<String, QuickSelectInfo>();
	
	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_QUICKSELECTNAME, R.string.wd_brand_management_quick_select_rename);
	}
	
	QuickSelect(){
		super(ElementTag.QuickSelect);
	}

	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0)==1;
	}

	/**
	 * Returns 0 when MaxQuickSelect is absent.
	 */
	public int getMaxQuickSelectNum() {
		return getIntValue(ElementTag.MaxQuickSelect, 0);
	}

	public boolean isEnableSetQuickSelectPost() {
		return getIntValue(ElementTag.SetQuickSelect, 0)==1;
	}

	public boolean isEnableSetQuickSelectMemory() {
		return getIntValue(ElementTag.SetQuickSelectMemory, 0)==1;
	}

	public boolean isEnableSetQuickSelectName() {
		return getIntValue(ElementTag.SetQuickSelectName, 0)==1;
	}

	public boolean isEnableGetQuickSelectName() {
		return getIntValue(ElementTag.GetQuickSelectName, 0)==1;
	}

	public Map<String, QuickSelectInfo> getQuickSelectList() {
		return mQuickSelect;
	}
	
	@Override
	protected void doEndElement(ElementTag tag) {
		if (tag == ElementTag.QuickSelect) {
			// The map is not cleared first, so a second end event puts the same objects again
			// under the same keys.
			for (QuickSelectInfo quickSelectInfo : mQuickSelectListList) {
				mQuickSelect.put(quickSelectInfo.getFunctionName(), quickSelectInfo);
			}
		}
	}	

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}
	
	@Override
	protected boolean doStartElement(ElementTag tag, int index) {
		return false;
	}

	/**
	 * The tag is ignored, and the index only matters in merge mode. For example, with three
	 * entries, index 1 reuses the second entry, while index 5 or -1 appends a fourth.
	 */
	@Override
	public AbstractElement createSubElement(ElementTag tag, int index) {
		QuickSelectInfo selectInfo = null;
		if( !isMergeMode() ){
			// Originに対する操作で
			selectInfo =  new QuickSelectInfo();
			mQuickSelectListList.add(selectInfo);
		}else{
			// Derived の操作で Mergeする場合
			selectInfo = (index >= 0 && index < mQuickSelectListList.size()) ? mQuickSelectListList.get(index) : null;
			if(selectInfo == null){
				// 新規をフラグ存在しないIndex を指定してきたとき
				selectInfo =  new QuickSelectInfo();
				mQuickSelectListList.add(selectInfo);
			}
		}
		return selectInfo;
	}
	
	
	@Override
	public void setMergeMode(boolean mergeMode) {
		for (QuickSelectInfo selectInfo : mQuickSelectListList) {
			selectInfo.setMergeMode(mergeMode);
		}
	}

	public static class QuickSelectInfo extends AbstractElement {
		private String mName;
		private String mFuncName;
		private boolean mShortcutControl;
		private int mNo;
		
		QuickSelectInfo() {
			super(ElementTag.QuickSelect);
		}
		public String getName() {
			return mName;
		}
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
		public String getFunctionName() {
			return mFuncName;
		}
		public boolean getShortcutControl() {
			return mShortcutControl;
		}
		public int getNo() {
			return mNo;
		}

		@Override
		protected void doEndElement(ElementTag tag) {
			if (tag == ElementTag.QuickSelect) {
				mName = getValue(ElementTag.Name);
				mFuncName = getValue(ElementTag.FuncName);
				mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0)==1;
				mNo = getIntValue(ElementTag.No, 0);
			}
		}
		
		@Override
		protected void doEndElement(ElementTag tag, int index) {
			doEndElement(tag);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
		@Override
		public boolean doStartElement(ElementTag tag, int index) {
			return true;
		}
	}

}
