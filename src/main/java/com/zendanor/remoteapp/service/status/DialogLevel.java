package com.zendanor.remoteapp.service.status;

/**
 * DialogLevel.
 *
 */
public class DialogLevel {

    /* DialogLevel */
    public static final int STATUS_DISABLE = 0;

    public static final int STATUS_ENABLE = 1;

    public static final int ADJUST_OFF = 0;

    public static final int ADJUST_ON = 1;

    /**
     * The -1 constants mark a field whose value was not reported.
     */
    public static final int STATUS_UNKNOWN = -1;

    public static final int ADJUST_UNKNOWN = -1;

    public static final int VALUE_UNKNOWN = -1;

    /** status parameter */
    private int mStatus;

    /** adjust parameter */
    private int mAdjust;

    /** level parameter */
    private String mLevel;

    /** value parameter */
    private int mValue;

    /**
     * Constructor
     * @param status status
     * @param adjust adjust
     * @param level level
     * @param value value
     */
    public DialogLevel(int status, int adjust, String level, int value) {
        // Values are stored as given; no range check against the constants above is made.
        mStatus = status;
        mAdjust = adjust;
        mLevel = level;
        mValue = value;
    }

    /**
     * get the status parameter.
     * @return The status parameter
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * Get the adjust parameter.
     * @return The adjust parameter
     */
    public int getAdjust() {
        return mAdjust;
    }

    /**
     * get the level parameter.
     * @return The level parameter
     */
    public String getLevel() {
        return mLevel;
    }

    /**
     * Get the value parameter.
     * @return The value parameter
     */
    public int getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Format: {DialogLevel@hash : {status:1, adjust:0, level:..., value:-1}}.
        String str = getClass().getSimpleName() + "@" + hashCode();
        str = "{" + str + " : {";
        str += "status:" + mStatus;
        str += ", adjust:" + mAdjust;
        str += ", level:" + mLevel;
        str += ", value:" + mValue;
        str += "}}";

        return str;
    }
}
