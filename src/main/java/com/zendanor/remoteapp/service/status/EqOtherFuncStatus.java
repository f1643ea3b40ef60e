/*
 * Holds two parameter statuses, one for the "curvecopy" function and one for "default", with
 * shared result codes: 0 for OK, 1 for NG and -1 for error.
 */
package com.zendanor.remoteapp.service.status;

public class EqOtherFuncStatus {

    public static final String EQ_OTHER_FUNC_CURVE = "curvecopy";

    public static final String EQ_OTHER_FUNC_DEFAULT = "default";

    public static final int EQ_OTHER_FUNC_RESULT_OK = 0;

    public static final int EQ_OTHER_FUNC_RESULT_NG = 1;

    public static final int EQ_OTHER_FUNC_RESULT_ERROR = -1;

    private ParamStatus mCurveCopy;

    private ParamStatus mSetDefault;

    /**
     * Null arguments are skipped, but the fields start as null anyway, so callers of either getter
     * must still expect null.
     */
    public EqOtherFuncStatus(final ParamStatus CurveCopy, final ParamStatus SetDefault) {
        if (CurveCopy != null) {
            mCurveCopy = CurveCopy;
        }
        if (SetDefault != null) {
            mSetDefault = SetDefault;
        }
    }

    public ParamStatus getCurveCopy() {
        return mCurveCopy;
    }

    /**
     * Unlike the constructor's guard, the setters assign whatever they get, including null.
     */
    public void setCurveCopy(final ParamStatus curveCopy) {
        mCurveCopy = curveCopy;
    }

    public ParamStatus getSetDefault() {
        return mSetDefault;
    }

    public void setSetDefault(final ParamStatus setDefault) {
        this.mSetDefault = setDefault;
    }

}
