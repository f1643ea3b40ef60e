/*
 * Holds slide-show ParamStatus entries in the list base, with PARAMENAME_START naming the start
 * parameter.
 */
package com.zendanor.remoteapp.service.status;

public class SlideShowStatus extends AbsParamStatusList {

	public static final String PARAMENAME_START = "start";

	public SlideShowStatus(ParamStatus[] ampstatus) {
		super(ampstatus);
	}

}
