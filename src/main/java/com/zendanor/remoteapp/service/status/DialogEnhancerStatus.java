/*
 * Parameter-status list that names a "mode" key; the constructor only forwards its array to the
 * parent.
 */
package com.zendanor.remoteapp.service.status;

public class DialogEnhancerStatus extends AbsParamStatusList {

    public static final String PARAMENAME_MODE = "mode";

    public DialogEnhancerStatus(final ParamStatus[] param) {
        super(param);
    }


}
