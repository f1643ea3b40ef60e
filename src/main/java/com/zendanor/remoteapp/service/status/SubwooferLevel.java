/*
 * Holds one subwoofer level reading that cannot be changed after construction. It has a shared
 * status and adjust flag, then a text level and an int value for subwoofer 1, then a status, text
 * level and int value for subwoofer 2. The seven-argument constructor sets every field and the
 * getters only read them back, so a new reading needs a new instance. toString renders all seven
 * fields for logging.
 */
package com.zendanor.remoteapp.service.status;

/**
 * サブウーファーレベルの情報を保持します。
 */
public class SubwooferLevel {
    public static final int ADJUST_UNKNOWN = -1;
    public static final int ADJUST_OFF = 0;
    public static final int ADJUST_ON  = 1;

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    public static final int VALUE_UNKNOWN = -1;

    /**
     * These -1 and null initializers never show in an instance, because the only constructor
     * assigns all seven fields.
     */
    private int mStatus = -1;
    private int mAdjust = -1;
    private String mSwf1Level = null;
    private int mSwf1Value = -1;
    private int mSwf2Status = -1;
    private String mSwf2Level = null;
    private int mSwf2Value = -1;

    /**
     * Arguments are stored without range checks, so -1 or any other int is kept exactly as given,
     * and a null level stays null.
     */
    public SubwooferLevel(int status, int adjust,String swf1level,int swf1value, int swf2status, String swf2level, int swf2value) {
        mStatus = status;
        mAdjust = adjust;
        mSwf1Level = swf1level;
        mSwf1Value = swf1value;
        mSwf2Status = swf2status;
        mSwf2Level = swf2level;
        mSwf2Value = swf2value;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getAdjust() {
        return mAdjust;
    }

    public String getSwf1Level() {
        return mSwf1Level;
    }

    public int getSwf1Value() {
        return mSwf1Value;
    }

    public int getSwf2Status() {
        return mSwf2Status;
    }

    public String getSwf2Level() {
        return mSwf2Level;
    }

    public int getSwf2Value() {
        return mSwf2Value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The prefix is the runtime simple class name plus hashCode, e.g. SubwooferLevel@12345,
        // and a null level string prints as "null".
        sb.append(this.getClass().getSimpleName()).append("@").append(hashCode());

        StringBuilder buf = new StringBuilder();

        buf.append("{");
        buf.append(sb.toString());
        buf.append(" : {");
        buf.append("status:").append(mStatus);
        buf.append(", adjust:").append(mAdjust);
        buf.append(", Swf1Level:").append(mSwf1Level);
        buf.append(", Swf1Value:").append(mSwf1Value);
        buf.append(", Swf2Status:").append(mSwf2Status);
        buf.append(", Swf2level:").append(mSwf2Level);
        buf.append(", Swf2value:").append(mSwf2Value);
        buf.append("}}");

        return buf.toString();
    }
}
