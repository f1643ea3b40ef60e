/*
 * Parameter-status list keyed by "audioout" and "videoout", the same names the separate audio-out
 * and video-out holders use; its constructor forwards the array.
 */
package com.zendanor.remoteapp.service.status;

/**
 * HdmiSetup
 *
 */
public class HdmiSetupStatus extends AbsParamStatusList {


    public static final String PARAMENAME_AUDIO_OUT = "audioout";

    public static final String PARAMENAME_VIDEO_OUT = "videoout";

    /**
     * Constructor
     * @param status ParamStatus
     */
    public HdmiSetupStatus(final ParamStatus[] status) {
        super(status);
    }
}
