/*
 * Holds a tone-control reading that cannot be changed after construction, with only status,
 * adjust, and bass and treble level/value pairs. It has no balance, bass boost or source direct.
 * The six-argument constructor sets every field, the getters read them, and toString formats them.
 */
package com.zendanor.remoteapp.service.status;

/**
 * トーン調整値の一式を保持します。
 */
public class ToneControlType2 {
    public static final int ADJUST_UNKNOWN = -1;
    public static final int ADJUST_OFF = 0;
    public static final int ADJUST_ON  = 1;

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    public static final int VALUE_UNKNOWN = -1;

    private int mStatus = -1;
    private int mAdjust = -1;
    private String mBassLevel = null;
    private int mBassValue = -1;
    private String mTrebleLevel = null;
    private int mTrebleValue = -1;

    /**
     * Arguments are stored without checks in the order status, adjust, bass level, bass value,
     * treble level, treble value. The -1 and null initializers above are always replaced.
     */
    public ToneControlType2(int status, int adjust,String basslevel,int bassvalue, String treblelevel, int treblevalue)
    {
        mStatus = status;
        mAdjust = adjust;
        mBassLevel = basslevel;
        mBassValue = bassvalue;
        mTrebleLevel = treblelevel;
        mTrebleValue = treblevalue;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getAdjust() {
        return mAdjust;
    }

    public String getBassLevel() {
        return mBassLevel;
    }

    public int getBassValue() {
        return mBassValue;
    }

    public String getTrebleLevel() {
        return mTrebleLevel;
    }

    public int getTrebleValue() {
        return mTrebleValue;
    }

    @Override
    public String toString() {
        // Output looks like {ToneControlType2@<hashCode> : {status:1, adjust:0, BassLevel:...,
        // ...}}, with a null level printed as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append("@").append(hashCode());

        StringBuilder buf = new StringBuilder();

        buf.append("{");
        buf.append(sb.toString());
        buf.append(" : {");
        buf.append("status:").append(mStatus);
        buf.append(", adjust:").append(mAdjust);
        buf.append(", BassLevel:").append(mBassLevel);
        buf.append(", BassValue:").append(mBassValue);
        buf.append(", TrebleLevel:").append(mTrebleLevel);
        buf.append(", TrebleValue:").append(mTrebleValue);
        buf.append("}}");

        return buf.toString();

    }
}
