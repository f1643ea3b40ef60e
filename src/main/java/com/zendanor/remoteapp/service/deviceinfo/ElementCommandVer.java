/*
 * Keeps a static, process-wide table from command names to version strings.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.HashMap;

public final class ElementCommandVer {
	
	private static HashMap<String, String> mCommandVerMap = new HashMap<String, String>();

	public static void setCommandsVer(String name, String ver) {
		mCommandVerMap.put(name, ver);
	}

	public static int getCommandsVer(String tagName) {
		if (mCommandVerMap != null && mCommandVerMap.get(tagName) != null) {
			// A stored non-numeric version makes parseInt throw NumberFormatException; unknown
			// names give -1.
			return Integer.parseInt(mCommandVerMap.get(tagName));
		}
		
		return -1;
	}

}
