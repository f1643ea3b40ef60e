/*
 * Wraps a parameter status array in an AbsParamStatusList subclass and defines seven integer IDs,
 * 0 to 6, for hide and show states and for the zone and video-select targets. A static block runs
 * once when the class loads and pairs each ID with a display name in an ordered map. A nested
 * holder class bundles a function name, display name, switch flag, disabled text and control
 * value.
 */
package com.zendanor.remoteapp.service.status;

import java.util.LinkedHashMap;

public class HideSourcesStatus extends AbsParamStatusList {

	/**
	 * Holds the same array reference the constructor received, not a copy, and stays null when the
	 * constructor gets null.
	 */
	private ParamStatus[] mParamStatuses;
	
	public HideSourcesStatus(ParamStatus[] p) {
		super(p);
		if(p!=null) mParamStatuses = p;
	}

	/**
	 * The fields are package-private and are set only through this constructor.
	 */
	public static class HideSourcesStatusClass {
		
		String funcName = "";
		String dispName = "";
		boolean switch_status = false;
		String disableText= "";
		int control = 0;
		
		public HideSourcesStatusClass(String funcName, String dispName,
				boolean switch_status, String disableText, int control) {
			super();
			this.funcName = funcName;
			this.dispName = dispName;
			this.switch_status = switch_status;
			this.disableText = disableText;
			this.control = control;
		}
	}
	
	// Status Definition
	public static final int HIDE_SOURCES_STATUS_HIDE_STATUS			= 0;
	public static final int HIDE_SOURCES_STATUS_SHOW_STATUS			= 1;
	/**
	 * The IDs run without gaps from 0 to 6, and each one keys exactly one name in the map below.
	 */
	public static final int HIDE_SOURCES_STATUS_MAIN_ZONE_STATUS 	= 2;
	public static final int HIDE_SOURCES_STATUS_ZONE_2_STATUS		= 3;
	public static final int HIDE_SOURCES_STATUS_ZONE_3_STATUS 		= 4;
	public static final int HIDE_SOURCES_STATUS_ZONE_4_STATUS		= 5;
	public static final int HIDE_SOURCES_STATUS_VIDEO_SELECT_STATUS 	= 6;
	
	// Status Name Definition
	private static final String HIDE_SOURCES_STATUS_HIDE_STRING		= "Hide";
	private static final String HIDE_SOURCES_STATUS_SHOW_STRING		= "Show";
	private static final String HIDE_SOURCES_STATUS_MAIN_ZONE_STRING 	= "MAIN ZONE";
	private static final String HIDE_SOURCES_STATUS_ZONE_2_STRING	= "ZONE2";
	private static final String HIDE_SOURCES_STATUS_ZONE_3_STRING 	= "ZONE3";
	private static final String HIDE_SOURCES_STATUS_ZONE_4_STRING	= "ZONE4";
	private static final String HIDE_SOURCES_STATUS_VIDEO_STRING	= "Video Select";
	
	/**
	 * HIDE_SOURCES_ZONE_MAP has status name associated with status ID.
	 */
	private static LinkedHashMap<Integer, String> HIDE_SOURCES_ZONE_MAP;
	static  {
		// LinkedHashMap keeps insertion order, so iterating gives IDs 0 through 6 in the order of
		// the puts that follow.
		HIDE_SOURCES_ZONE_MAP = new LinkedHashMap<Integer, String>();
		
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_HIDE_STATUS), HIDE_SOURCES_STATUS_HIDE_STRING);
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_SHOW_STATUS), HIDE_SOURCES_STATUS_SHOW_STRING);
		
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_MAIN_ZONE_STATUS), HIDE_SOURCES_STATUS_MAIN_ZONE_STRING);
		
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_ZONE_2_STATUS), HIDE_SOURCES_STATUS_ZONE_2_STRING);
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_ZONE_3_STATUS), HIDE_SOURCES_STATUS_ZONE_3_STRING);
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_ZONE_4_STATUS), HIDE_SOURCES_STATUS_ZONE_4_STRING);
		
		HIDE_SOURCES_ZONE_MAP.put(Integer.valueOf(HIDE_SOURCES_STATUS_VIDEO_SELECT_STATUS), HIDE_SOURCES_STATUS_VIDEO_STRING);
	}
	
}
