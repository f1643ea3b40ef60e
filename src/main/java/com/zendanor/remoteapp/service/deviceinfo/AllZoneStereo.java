/*
 * Holds the all-zone stereo block. Plain child tags such as Control, DispName and FuncName go into
 * the inherited map, while SoundModeList and Functions are read by their own nested elements.
 * doStartElement returns false for those two tags, and createSubElement then builds a fresh
 * instance for each, so a repeated block replaces the earlier one. The getters forward to these
 * nested elements, which start as empty instances, so before any block is seen they answer false
 * or an empty list.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AllZoneStereo extends AbstractElement {
	
	public class Functions extends AbstractElement {
		
		protected Functions() {
			super(ElementTag.Functions);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
		public boolean isAvailableGetAllZoneStereo() {
			// True only when the text parses to 1: "1" or "1.5" gives true, while absent or
			// unparsable text falls back to 0 and gives false.
			return 1 == getIntValue(ElementTag.GetAllZoneStereo, 0);
		}
		
		public boolean isAvailableSetAllZoneStereo() {
			return 1 == getIntValue(ElementTag.SetAllZoneStereo, 0);
		}
		
		public boolean isAvailableSetAllZoneVolume() {
			return 1 == getIntValue(ElementTag.SetAllZoneVolume, 0);
		}
	}
	
	public class Name extends AbstractElement {
		
		protected Name(ElementTag tag) {
			super(tag);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
		public String getName() {
			// Returns the last text recorded for this element rather than a map entry, so it is
			// null when no text arrived, unlike getValue, which gives an empty string.
			return getCurrentValue();
		}
	}
	
	public class AllZoneStereoSoundModeList extends AbstractElement {
		
		List<Name> mNameList = new ArrayList<Name>();
		
		protected AllZoneStereoSoundModeList() {
			super(ElementTag.SoundModeList);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case Name:
				return false;
			default:
				return true;
			}
		}
		
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case Name:
				Name name = new Name(tag);
				// Each Name tag adds a new entry, so names keep their input order and duplicates
				// are kept.
				mNameList.add(name);
				return name;
			default:
				return null;
			}
		}
		
		public List<String> getNameList() {
			List<String> result = new ArrayList<String>();
			for (Name name : mNameList) {
				result.add(name.getName());
			}
			return result;
		}
	}
	
	Functions mFunctions = new Functions();
	AllZoneStereoSoundModeList mAllZoneStereoSoundModeList = new AllZoneStereoSoundModeList();
	
	protected AllZoneStereo(ElementTag tag) {
		super(tag);
	}
	
	public boolean isControl() {
		return 1 == getIntValue(ElementTag.Control, 0);
	}
	
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}
	
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}
	
	public List<String> getSoundModeListName() {
		return mAllZoneStereoSoundModeList.getNameList();
	}
	
	public boolean isAvailableGetAllZoneStereo() {
		return mFunctions.isAvailableGetAllZoneStereo();
	}
	
	public boolean isAvailableSetAllZoneStereo() {
		return mFunctions.isAvailableSetAllZoneStereo();
	}
	
	public boolean isAvailableSetAllZoneVolume() {
		return mFunctions.isAvailableSetAllZoneVolume();
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case SoundModeList:
		case Functions:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case SoundModeList:
			mAllZoneStereoSoundModeList = new AllZoneStereoSoundModeList();
			return mAllZoneStereoSoundModeList;
		case Functions:
			mFunctions = new Functions();
			return mFunctions;
		default:
			return null;
		}
	}

}
