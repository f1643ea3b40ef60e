/*
 * Wraps the single "audioout" parameter status, with its control codes, output choices and result
 * codes.
 */
package com.zendanor.remoteapp.service.status;

public class HdmiSetupAudioOutStatus {

    public static final String PARAMENAME_AUDIO_OUT = "audioout";

    /**
     * CONTROL_RESERVED and HDMISETUP_AUDIO_TV are both 0x02, so a raw 2 must be read in context.
     */
    public static final int CONTROL_RESERVED            = 0x02;
    public static final int CONTROL_HDMISETUP_AUDIO     = 0x00;
    public static final int HDMISETUP_AUDIO_AVR         = 0x01;
    public static final int HDMISETUP_AUDIO_TV          = 0x02;


    public static final int HDMISETUP_RESULT_OK = 0;
    public static final int HDMISETUP_RESULT_NG = 1;
    public static final int HDMISETUP_RESULT_ERROR = -1;

    /**
     * DISABLE equals HDMISETUP_RESULT_ERROR (-1).
     */
    public static final int DISABLE = -1;

    private ParamStatus mHdmiAudioOut = null;

    /**
     * A null argument leaves the field at null, so the getter may return null.
     */
    public  HdmiSetupAudioOutStatus(final ParamStatus hdmiAudioOut) {
        if (hdmiAudioOut != null){
            mHdmiAudioOut = hdmiAudioOut;
        }
    }

    public ParamStatus getHdmiAudioOut() {
        return mHdmiAudioOut;
    }

    public void setHdmiAudioOut(final ParamStatus hdmiAudioOut) {
        this.mHdmiAudioOut = hdmiAudioOut;
    }
}
