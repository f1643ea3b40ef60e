/*
 * Holds a zone's surround-mode capability, parsed from nested Mode and Group elements.
 * createSubElement collects each child into a list as it appears, and when the SurroundMode
 * element closes doEndElement indexes the modes by name. Queries then read the group list or the
 * name map, or build a map from each group to its modes in group order.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceSurroundMode extends AbstractElement {

	DeviceSurroundMode() {
		super(ElementTag.SurroundMode);
	}

	/**
	 * True only when the Control value is 1; a missing value falls back to 0 and so reads false.
	 */
	public boolean isAvailableSurroundMode(){
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public int getGroupNum() {
		return mGroupList.size();
	}

	public String[] getGroupNameList(){
		List<String> nameList = new ArrayList<String>();
		for(GroupInfo g : mGroupList){
			nameList.add(g.getGroupName());
		}
		return nameList.toArray(new String[0]);
	}

	/**
	 * Walks the group list to the requested position. An index at or past the group count gives
	 * null, and so does a negative one, which the loop never matches.
	 */
	public String getGroupName(int index) {
		if(index < getGroupNum()){
			int tmp = 0;
			for(GroupInfo g : mGroupList){
				if(tmp == index){
					return g.getGroupName();
				}
				tmp++;
			}
		}
		return null;
	}

	public int getModeMapSize(){
		return mSurroundModeInfoMap.size();
	}

	public Map<String, ModeInfo> getSurroundModeInfoMap(){
		return mSurroundModeInfoMap;
	}

	/**
	 * Builds a fresh map in group-list order, each group holding the modes whose group name
	 * matches it ignoring case. For example, groups Movie and Music with mode A in movie and modes
	 * B and C in Music give Movie=[A], Music=[B, C]; a mode matching no group is left out.
	 */
	public LinkedHashMap<String, List<ModeInfo>> getSurroundModeGroupMap(){
		LinkedHashMap<String, List<ModeInfo>> map = new LinkedHashMap<String, List<ModeInfo>>();
		String[] groupNames = getGroupNameList();
		List<ModeInfo> allModeList = mSuroundModeList;
		for(String group : groupNames){
			List<ModeInfo> modeList = new ArrayList<ModeInfo>();
			for(ModeInfo mode : allModeList){
				if(mode.getGroupName().equalsIgnoreCase(group)){
					modeList.add(mode);
				}
			}
			map.put(group, modeList);
		}
		return map;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		// Returns false for exactly the two tags createSubElement builds a child for.
		switch (tag) {
			case Mode:
			case Group:
				return false;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void doEndElement(ElementTag tag) {
		switch (tag) {
		case SurroundMode:
			/* 読み込み結果をMAPに書き込み */
			for (ModeInfo mode : mSuroundModeList) {
				// A later mode with the same name replaces the earlier one in the map.
				mSurroundModeInfoMap.put(mode.getName(), mode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		AbstractElement res = null;
		switch (tag) {
			case Mode:{
				ModeInfo info = new ModeInfo();
				res = info;
				mSuroundModeList.add(info);
				break;
			}
			case Group:{
				GroupInfo info = new GroupInfo();
				res = info;
				mGroupList.add(info);
				}
				break;
			default:
				break;
		}
		return res;
	}

	private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();
	private List<ModeInfo> mSuroundModeList = new ArrayList<ModeInfo>();
	private Map<String, ModeInfo> mSurroundModeInfoMap = new LinkedHashMap<String, ModeInfo>();

	public static class ModeInfo extends AbstractElement {

		ModeInfo() {
			super(ElementTag.Mode);
		}

		public String getName() {
			return getValue(ElementTag.Name);
		}

		public String getGroupName() {
			return getValue(ElementTag.GroupName);
		}

		public String getIconId(){
			return getValue(ElementTag.IconId);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	static class GroupInfo extends AbstractElement {

		GroupInfo() {
			super(ElementTag.Group);
		}

		public String getGroupName(){
			return getValue(ElementTag.GroupName);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}


}
