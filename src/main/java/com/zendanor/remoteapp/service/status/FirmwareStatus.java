/*
 * Parameter-status list for firmware settings that names the chkupd, timezone, autoupd and
 * allowupd keys. It uses 0 and 1 for off and on, and -1 for an error result.
 */
package com.zendanor.remoteapp.service.status;

/**
 * FirmwareStatus
 *
 */
public class FirmwareStatus extends AbsParamStatusList {

    public static final String PARAMENAME_CHKUPD = "chkupd";

    public static final String PARAMENAME_TIMEZONE = "timezone";

    public static final String PARAMENAME_ISAUTOUPDATE = "autoupd";

    public static final String PARAMENAME_ISALLOW = "allowupd";

    public static final int VALUE_OFF = 0;

    public static final int VALUE_ON = 1;

    public static final int FIRMWARE_RESULT_ERROR = -1;


    /**
     * Constructor
     * @param status ParamStatus
     */
    public FirmwareStatus(final ParamStatus[] status) {
        super(status);
    }

}
