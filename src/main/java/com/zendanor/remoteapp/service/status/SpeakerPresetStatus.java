/*
 * Wraps speaker-preset ParamStatus entries in the list base, naming the preset parameter and the
 * value string "1".
 */
package com.zendanor.remoteapp.service.status;

public class SpeakerPresetStatus extends AbsParamStatusList {

	public static final String PARAMENAME_PRESET = "preset";

	public static final String VALUE = "1";

	public SpeakerPresetStatus(ParamStatus[] ampstatus) {
		super(ampstatus);
	}

}
