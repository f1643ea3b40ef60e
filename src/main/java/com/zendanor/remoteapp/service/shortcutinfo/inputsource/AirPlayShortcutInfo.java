/*
 * Describes a fixed AirPlay input-source shortcut that has no device information, number or group,
 * and is built entirely from constant values.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class AirPlayShortcutInfo extends InputSourceShortcutInfo {
	public AirPlayShortcutInfo() {
		super(null, CATEGORY_SOURCE, "AirPlay", "AirPlay", ICON_ID_028_IPOD, 0, 0, true);
	}
}
