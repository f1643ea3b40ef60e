/*
 * Builds a disc-player input-source shortcut from the device's BD operation data. The constructor
 * lets the base class fill in the common fields, then picks the display name, the operation
 * function-set id and the icon. It always ends as a BD control whose action opens the source's
 * view. Callers read back the id through getOpeFuncSetId.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationBd;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class BdShortcutInfo extends InputSourceShortcutInfo {

	public static final int OPE_FUNC_SET_BD_TYPE_0 = 0;
	public static final int OPE_FUNC_SET_BD_TYPE_1 = 1;

	private boolean mHasOperation = false;
	private int mOpeFuncSetId;

	public BdShortcutInfo(DeviceInformation di,
			DeviceShortcutControl.Shortcut shortcut, DeviceInputSource.Source is,
			OperationBd bd, int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		String dispName = bd.getDispName();
		// A null or empty operation display name leaves the base name as it is. For a function
		// named DVD (in any case), the name already stored is written back, so the operation name
		// is ignored.
		if (dispName != null && !dispName.equalsIgnoreCase("")) {
			if (getFunctionName().equalsIgnoreCase("DVD")) {
				setShortcutDispName(getShortcutDispName());
			} else {
				setShortcutDispName(dispName);
			}
		}

		{
			mHasOperation = true;
		}
		if (mHasOperation) {
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
			mOpeFuncSetId = bd.getOpeFuncSet();
		}

		// Order matters here because the DVD function name is checked first. Otherwise the display
		// name BLU-RAY/DVD picks the combined icon, and that check is case-insensitive and
		// null-safe because the literal is the receiver. Every other name gets the BD operation
		// icon.
		if (getFunctionName().equalsIgnoreCase("DVD")) {
			setIconId(ICON_ID_058_DVD_BLU_RAY);
		} else if ("BLU-RAY/DVD".equalsIgnoreCase(dispName)) {
			setIconId(ICON_ID_038_BLU_RAY_DVD);
		} else {
			setIconId(ICON_ID_113_BD_OPERATION);
		}
		// This runs after the block above, so the action type is the change-view one in every
		// case.
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_BD);
	}

	public boolean hasOperation() {
		return mHasOperation;
	}

	@Override
	public int getOpeFuncSetId() {
		return mOpeFuncSetId;
	}

}
