/*
 * Models the setup-lock capability. The outer element reports its control flag, its names and
 * whether the get and set commands are available, and creates a Lock child and a Commands child
 * when those tags are parsed. The Lock child keeps its option list from a List tag and returns it
 * as parallel display-name and command-number lists. sDispNameLocalizeMap maps English display
 * names to string resource ids.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupLock extends AbstractElement {

	private static final String DISPNAME_SETUP_LOCK="Setup Lock";
	private static final String DISPNAME_LOCK="Lock";

	private static final String DISPNAME_LOCK_OFF="Off";
	private static final String DISPNAME_LOCK_ON="On";

	public final static String FUNCNAME_SETUP_LOCK="SetupLock";
	public final static String FUNCNAME_LOCK="Lock";

	public static final Map<String, Integer> sDispNameLocalizeMap;

	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_SETUP_LOCK, R.string.wd_setup_lock);
		sDispNameLocalizeMap.put(DISPNAME_LOCK, R.string.wd_lock);
		sDispNameLocalizeMap.put(DISPNAME_LOCK_OFF, R.string.wd_off);
		sDispNameLocalizeMap.put(DISPNAME_LOCK_ON, R.string.wd_on);
	}

	public static final int LOCK_OFF = 0;
	public static final int LOCK_ON = 1;

	/**
	 * Null until a Lock tag is parsed, so getLock can return null.
	 */
	private Lock mLock;
	/**
	 * Created up front so the availability checks read the 0 default when no Commands element has
	 * been parsed yet.
	 */
	private Commands mCommands = new Commands();
	SetupLock(ElementTag tag) {
		super(tag);
	}

	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0)==1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	public boolean isAvailableGetSetupLock() {
		return mCommands.isAvailableGetSetupLock();
	}

	public boolean isAvailableSetSetupLock() {
		return mCommands.isAvailableSetSetupLock();
	}

	public Lock getLock() {
		return mLock;
	}


	public class Lock extends SetupLockSubFunc {

		Lock(ElementTag tag) {
			super(tag);
		}
	}	

	/**
	 * Base of Lock; it holds the option list read from the List child and answers the control and
	 * name queries for that child.
	 */
	private class SetupLockSubFunc extends AbstractElement {
		ListValuesList mListValuesList;

		SetupLockSubFunc(ElementTag tag) {
			super(tag);
		}

		public boolean isControl() {
			return getIntValue(ElementTag.Control, 0)==1;
		}

		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		/**
		 * Returns a new empty list when no List child was parsed, so callers need no null check.
		 */
		public List<ListValues> getValueList() {
			return mListValuesList==null ? new ArrayList<ListValues>() : mListValuesList.getValueList();
		}
	
		public List<String> getListDispNameList() {
			List<String> dispNameList = new ArrayList<String>();
			List<ListValues> values = getValueList();
			for (ListValues listval : values) {
				dispNameList.add(listval.getDispName());
			}
			return dispNameList;
		}
	
		/**
		 * Parallel by index to getListDispNameList: position i of each list comes from the same
		 * ListValues entry, so a two-option list yields two names and two command numbers in
		 * matching order.
		 */
		public List<Integer> getListCmdNoList() {
			List<Integer> cmdNoList = new ArrayList<Integer>();
			List<ListValues> values = getValueList();
			for (ListValues listval : values) {
				cmdNoList.add(listval.getCmdNo());
			}
			return cmdNoList;
		}
	
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
				case List:
					return false;
				default:
					break;
			}
			return true;
		}

		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			AbstractElement ret = null;
			switch (tag) {
			case List:
				mListValuesList = new ListValuesList();
				ret = mListValuesList;
				break;
			default:
				break;
			}
			return ret;
		}
	}

	public class Commands extends AbstractElement {
		protected Commands() {
			super(ElementTag.Commands);
		}
		boolean isAvailableGetSetupLock() {
			return getIntValue(ElementTag.GetSetupLock, 0) == 1;
		}
		boolean isAvailableSetSetupLock() {
			return getIntValue(ElementTag.SetSetupLock, 0) == 1;
		}

		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Lock:
			return false;
		default:
			break;
		}
		return false;
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		// Each case replaces the stored child, so a repeated tag keeps only the last one; other
		// tags give null.
		AbstractElement ret = null;
		switch (tag) {
			case Lock:
				mLock = new Lock(tag);
				ret = mLock;
				break;
			case Commands:
				mCommands = new Commands();
				ret = mCommands;
				break;
			default:
				break;
		}
		return ret;

	}

}
