/*
 * Parameter-status list for DAB settings that names its "order" and "drc" keys and hands the
 * constructor's array to the parent class.
 */
package com.zendanor.remoteapp.service.status;

public class DABSettingStatus extends AbsParamStatusList {

    public static final String PARAMENAME_STATIONORDER = "order";
    public static final String PARAMENAME_DRC = "drc";
    public static final String VALUE = "";

    public DABSettingStatus(final ParamStatus[] param) {
        super(param);
    }

}
