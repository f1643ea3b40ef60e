/*
 * Builds a CD input-source shortcut from the device's CD operation data. It keeps the base fields,
 * replaces the display name when the operation supplies one, stores the operation function-set id,
 * and marks the shortcut as a CD control that opens the source's view.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class CdShortcutInfo extends InputSourceShortcutInfo {

	private boolean mHasOperation = false;
	private int mOpeFuncSetId;
	
	public CdShortcutInfo(DeviceInformation di,
			DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source is,
			OperationCd bd,
			int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		String dispName = bd.getDispName();
		// Only a non-null, non-empty operation name overrides the name set by the base
		// constructor.
		if(dispName!=null && !dispName.equalsIgnoreCase("")){
			setShortcutDispName(dispName);
		}

		{
			mHasOperation = true;
		}
		if(mHasOperation){
			setActionType( ACTION_INPUT_SOURCE_CHANGE_VIEW );
			mOpeFuncSetId = bd.getOpeFuncSet();
		}

		setIconId( ICON_ID_114_CD_OPERATION );
		// The action type is set again here regardless of the flag, so every CD shortcut ends with
		// the change-view action.
		setActionType( ACTION_INPUT_SOURCE_CHANGE_VIEW );
		setControlType( CONTROL_CD );
	}

	public boolean hasOperation() {
		return mHasOperation;
	}

	@Override
	public int getOpeFuncSetId(){
		return mOpeFuncSetId;
	}
}
