/*
 * Parses a ShortcutControl block. Shortcut elements become Shortcut objects inside EntryList and
 * DefaultShortcut objects inside DefaultList, and two flags set in doStartElement and cleared in
 * doEndElement track which list is open. In merge mode new entries go to temporary lists and are
 * folded in when ShortcutControl closes: entries are matched by function name and defaults by
 * their No index.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceShortcutControl extends AbstractElement {
    public static class Shortcut extends AbstractElement {
        Shortcut(){
            super(ElementTag.Shortcut);
        }
        public int getCategory(){
            return getIntValue(ElementTag.Category, 0);
        }
        public int getIconId(){
            return getIntValue(ElementTag.IconId,0);
        }

        public String getDisplayName(){
            return getValue(ElementTag.DispName);
        }
        public String getFuncName(){
            String funcName = getValue(ElementTag.FuncName);
            if(funcName.replace(" ", "").equalsIgnoreCase("PortableIn")){
                LogUtil.e("PortableIn → AUXA");
                funcName = "AUXA";
            }
            return funcName;
        }
        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

	public static class DefaultShortcut extends AbstractElement {
		DefaultShortcut(){
			super(ElementTag.Shortcut);
		}
        /**
         * Unlike Shortcut.getFuncName, the name is returned unchanged, with no PortableIn mapping.
         */
        public String getFuncName(){
            return getValue(ElementTag.FuncName);
        }
        public int getListIndex(){
            // -1 when No is absent, so such defaults can't be found by getDefaultShortcutFromIndex
            // with a real index.
            return getIntValue(ElementTag.No,-1);
        }
        public int getCategory(){
            return getIntValue(ElementTag.Category, 0);
        }

        @Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

    private List<Shortcut> mEntryList = new ArrayList<>();
    private List<DefaultShortcut> mDefaultList = new ArrayList<>();
	DeviceShortcutControl() {
		super(ElementTag.ShortcutControl);
	}
    public boolean isEnableShortcutControl(){
        return getIntValue(ElementTag.Control, 0) == 1;
    }
	/**
	 * Returns the first entry whose mapped function name matches case-insensitively, or null;
	 * funcName must be non-null because equalsIgnoreCase is called on it.
	 */
	public Shortcut getEntryShortcutFromFunction(String funcName){
		for(Shortcut element : mEntryList){
			if(funcName.equalsIgnoreCase(element.getFuncName())){
				return element;
			}
		}
		return null;
	}
	public DefaultShortcut getDefaultShortcutFromIndex(int index){
		for(DefaultShortcut element : mDefaultList){
			if(index == element.getListIndex()){
				return element;
			}
		}
		return null;
	}
    public List<Shortcut> getShortcutEntryList(){
        return mEntryList;
    }
    public List<DefaultShortcut> getShortcutDefaultList(){
        return mDefaultList;
    }
    /**
     * Only Shortcut is answered false, the one tag createSubElement builds children for; the list
     * tags just set the flag for the list now open.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
            case Shortcut:
                return false;
			case EntryList:
				isEntryList = true;
				break;
			case DefaultList:
				isDefaultList = true;
				break;
            default:
                break;
        }
        return true;
    }
    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        Shortcut element;
		DefaultShortcut defaultElement;
        switch (tag) {
            case Shortcut:
				// DefaultList is checked first, so if both flags are set the Shortcut becomes a
				// default; a Shortcut outside both lists gets null.
				if(isDefaultList) {
					defaultElement = new DefaultShortcut();
					if (isMergeMode() == false) {
						mDefaultList.add(defaultElement);
					} else {
						mTmpDefaultList.add(defaultElement);
					}
					return defaultElement;
				} else if(isEntryList) {
					element = new Shortcut();
					if (isMergeMode() == false) {
						mEntryList.add(element);
					} else {
						mTmpEntryList.add(element);
					}
					return element;
				}
                break;
        }
        return null;
    }

	private boolean isEntryList = false;
	private boolean isDefaultList = false;
	private List<Shortcut> mTmpEntryList = new ArrayList<>();
	private List<DefaultShortcut> mTmpDefaultList = new ArrayList<>();

	/**
	 * List flags are cleared on the list's own end tag, before the merge check, so the next
	 * Shortcut is routed correctly.
	 */
	@Override
	protected void doEndElement(ElementTag tag) {
		switch (tag) {
		case EntryList:
			isEntryList = false;
			break;
		case DefaultList:
			isDefaultList = false;
			break;
		default:
			break;
		}

		if(tag == this.myTag()){
			if(isMergeMode() == true){
				// mTmpEntryListの要素を基にmEntryListを更新する
				for(Shortcut addition : mTmpEntryList){
					Shortcut preExist = getEntryShortcutFromFunction(addition.getFuncName());
					// Rules, with existing TUNER in category 2: a merged TUNER in category 0
					// removes it, one in category 2 replaces it at the end of the list, and one in
					// category 3 is appended beside it; a new name in category 0 is ignored.
					if((preExist != null) && (addition.getCategory() == 0)){
						mEntryList.remove(preExist);
					}else if((preExist != null) && (preExist.getCategory() == addition.getCategory())){
						mEntryList.remove(preExist);
						mEntryList.add(addition);
					}else if(addition.getCategory() != 0){
						mEntryList.add(addition);
					}
				}
				mTmpEntryList.clear();

				// Defaults with a matching No are replaced and moved to the end; all others are
				// appended.
				for(DefaultShortcut addition : mTmpDefaultList){

					DefaultShortcut preExist = getDefaultShortcutFromIndex(addition.getListIndex());
					if(preExist != null){
						mDefaultList.remove(preExist);
						mDefaultList.add(addition);
					}else{
						mDefaultList.add(addition);
					}
				}
				mTmpDefaultList.clear();
			}
		}
	}

	@Override
	public void displayMap(String tab) {
		super.displayMap(tab);
		LogUtil.d(tab+"#EntryList num=" + mEntryList.size());
		int count = 0;
		for(Shortcut shortcut : mEntryList){
			shortcut.displayMap(tab+"#EntryList ("+ count +")");
			count++;
		}
		LogUtil.d(tab+"#DefaultList num=" + mDefaultList.size());
		count = 0;
		for(DefaultShortcut shortcut : mDefaultList){
			shortcut.displayMap(tab+"#DefaultList ("+ count +")");
			count++;
		}
	}
}
