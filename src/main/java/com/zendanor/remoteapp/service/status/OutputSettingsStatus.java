/*
 * Groups output-setting ParamStatus entries in the AbsParamStatusList base. The PARAMENAME
 * constants name the parameters a caller can look up there.
 */
package com.zendanor.remoteapp.service.status;

public class OutputSettingsStatus extends AbsParamStatusList {

	public static final String PARAMENAME_PROGMODE = "progmode";
	public static final String PARAMENAME_IPSCALER = "ipscaler";
	public static final String PARAMENAME_SHARPNESS = "sharpness";
	public static final String PARAMENAME_VIDEOMODE = "videomode";
	public static final String PARAMENAME_VIDEOOUT = "videoout";
	public static final String PARAMENAME_ASPECT = "aspect";
	public static final String PARAMENAME_RESOLUTION = "resolution";
	public static final String PARAMENAME_RESHDMI = "reshdmi";
	public static final String PARAMENAME_RESANALOG = "resanalog";


	/**
	 * Hands the array straight to the base; nothing is filtered or copied here.
	 */
	public OutputSettingsStatus(ParamStatus[] statuss) {
		super(statuss);
	}


}
