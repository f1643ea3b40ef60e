package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

/**
 * Fixed AirPlay input built without device information; every value is a constant passed to the
 * superclass.
 */
public class AirPlayShortcutInfo extends InputSourceShortcutInfo {
	public AirPlayShortcutInfo() {
		super(null, 4, "AirPlay", "AirPlay", 28, 0, 0, true);
	}
}
