/*
 * Builds a dock input-source shortcut from the device's dock operation data. It copies the
 * optional display name and records whether the dock can be controlled. When it can, it also
 * records the operation function-set id. The icon and the dock control type are set in every case.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationDock;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class DockShortcutInfo extends InputSourceShortcutInfo{
	
	public static final int OPE_FUNC_SET_DOCK_TYPE_0  =  0;
	
	private boolean mHasOperation = false;
	private int mOpeFuncSetId;
	
	public DockShortcutInfo(DeviceInformation di,
			DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source is,
			OperationDock dock,
			int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		String dispName = dock.getDispName();
		if(dispName!=null && !dispName.equalsIgnoreCase("")){
			setShortcutDispName(dispName);
			
		}
		
		
		// The control flag comes straight from the dock data. When it is false, mOpeFuncSetId
		// keeps its default of 0, which is the same value as OPE_FUNC_SET_DOCK_TYPE_0.
		mHasOperation = dock.isControl();
		
		if(mHasOperation){
			setActionType( ACTION_INPUT_SOURCE_CHANGE_VIEW );
			mOpeFuncSetId = dock.getOpeFuncSet();
		}
		
		setIconId( ICON_ID_115_DOCK_OPERATION );
		// Because this is set after the branch, the change-view action applies even when the dock
		// reports no control.
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_DOCK);
		
	}

	public boolean hasOperation() {
		return mHasOperation;
	}
	
	@Override
	public int getOpeFuncSetId(){
		return mOpeFuncSetId;
	}
}
