/*
 * Creates network input-source shortcuts that always use the net/USB control and the change-view
 * action. The two constructors differ in which base constructor they call. Only the first also
 * copies the input source's default name.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class NetworkShortcutInfo extends InputSourceShortcutInfo{

	public NetworkShortcutInfo(DeviceInformation di, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source is, int vsNo, int groupNo, boolean hasVsMode) {
		super(di, shortcut, is, vsNo, groupNo, hasVsMode);
		
		setControlType( CONTROL_NET_USB );
		setActionType( ACTION_INPUT_SOURCE_CHANGE_VIEW );

		// Only this constructor sets the default name from the input source, so an instance built
		// with the other constructor keeps whatever default name the base class sets.
		setDefaultName(is.getDefaultName());
	}

	public NetworkShortcutInfo(DeviceInformation di, int vsNo, DeviceInputSource.Source is, int fixFlg,  int hasVs, boolean hasVsMode){
		
		super(di, vsNo, is, fixFlg, hasVs, hasVsMode);
		setControlType( CONTROL_NET_USB );
		setActionType( ACTION_INPUT_SOURCE_CHANGE_VIEW );
	}
}
