/*
 * Passes its ParamStatus array straight to AbsParamStatusList and adds only string constants:
 * three parameter names and a VALUE of "0".
 */
package com.zendanor.remoteapp.service.status;

/**
 * サブウーファーの情報を保持します。
 */
public class SubwooferStatus extends AbsParamStatusList {

    public static final String VALUE = "0";

    public static final String PARAMENAME_LEVEL = "level";
    public static final String PARAMENAME_SUBWOOFER = "subwoofer";
    public static final String PARAMENAME_VALUE = "value";

    public SubwooferStatus(ParamStatus[] statuses) {
        super(statuses);
    }
}
