/*
 * Carries the eqenable and speakerselection parameter statuses for the "GetEQSetting" command,
 * together with the integer codes that those parameters and the command's results use.
 */
package com.zendanor.remoteapp.service.status;

public class EqSettingStatus {

    public static final String CMDNAME = "GetEQSetting";

    public static final String PARAMNAME_EQENABLE = "eqenable";

    public static final String PARAMNAME_SPEAKERSELECTION = "speakerselection";

    /**
     * Codes for the eqenable parameter: 0 is off and 1 is on.
     */
    public static final int EQ_SETTING_ENABLE_OFF = 0;

    public static final int EQ_SETTING_ENABLE_ON = 1;

    /**
     * Speaker-selection codes start at 1, so 0 has no meaning here.
     */
    public static final int EQ_SETTING_SPSELECTION_LR = 1;

    public static final int EQ_SETTING_SPSELECTION_EACH = 2;

    public static final int EQ_SETTING_SPSELECTION_ALL = 3;

    public static final int EQ_SETTING_RESULT_OK = 0;

    public static final int EQ_SETTING_RESULT_NG = 1;

    public static final int EQ_SETTING_RESULT_ERROR = -1;

    /**
     * DISABLE has the same value (-1) as EQ_SETTING_RESULT_ERROR, so a bare -1 does not say which
     * of the two is meant.
     */
    public static final int DISABLE = -1;

    private ParamStatus mEqEnable;

    private ParamStatus mSpSelection;

    /**
     * A null argument leaves its field null, so getEqEnable and getSpSelection can return null.
     */
    public EqSettingStatus(final ParamStatus eqEnable, final ParamStatus spSelection) {
        if (eqEnable != null) {
            mEqEnable = eqEnable;
        }

        if (spSelection != null) {
            mSpSelection = spSelection;
        }
    }

    public ParamStatus getEqEnable() {
        return mEqEnable;
    }

    public void setEqEnable(final ParamStatus eqEnable) {
        mEqEnable = eqEnable;
    }

    public ParamStatus getSpSelection() {
        return mSpSelection;
    }

    public void setSpSelection(final ParamStatus spSelection) {
        mSpSelection = spSelection;
    }

}
