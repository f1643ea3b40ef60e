/*
 * Wraps the single "videoout" parameter status, with its control codes, monitor choices and result
 * codes.
 */
package com.zendanor.remoteapp.service.status;

public class HdmiSetupVideoOutStatus {

    public static final String PARAMENAME_VIDEO_OUT = "videoout";

    /**
     * Values overlap: CONTROL_HDMISETUP_VIDEO and HDMISETUP_VIDEO_MONITOR1 are both 0x01, and
     * CONTROL_RESERVED and HDMISETUP_VIDEO_MONITOR2 are both 0x02.
     */
    public static final int CONTROL_RESERVED            = 0x02;
    public static final int CONTROL_HDMISETUP_VIDEO     = 0x01;
    public static final int HDMISETUP_VIDEO_MONITOR1    = 0x01;
    public static final int HDMISETUP_VIDEO_MONITOR2    = 0x02;
    public static final int HDMISETUP_VIDEO_AUTO        = 0x03;


    public static final int HDMISETUP_RESULT_OK = 0;
    public static final int HDMISETUP_RESULT_NG = 1;
    public static final int HDMISETUP_RESULT_ERROR = -1;

    /**
     * DISABLE equals HDMISETUP_RESULT_ERROR (-1).
     */
    public static final int DISABLE = -1;

    private ParamStatus mHdmiVideoOut = null;

    /**
     * A null argument leaves the field at null, so the getter may return null.
     */
    public  HdmiSetupVideoOutStatus(final ParamStatus hdmiVideoOut) {
        if (hdmiVideoOut != null){
            mHdmiVideoOut = hdmiVideoOut;
        }
    }

    public ParamStatus getHdmiVideoOut() {
        return mHdmiVideoOut;
    }

    public void setHdmiVideoOut(final ParamStatus hdmiVideoOut) {
        this.mHdmiVideoOut = hdmiVideoOut;
    }
}
