/*
 * Holds one full tone-control reading that cannot be changed after construction. It has a status
 * and adjust flag, text level plus int value pairs for bass, treble and balance, and int bass
 * boost and source direct settings. The ten-argument constructor fills every field, the getters
 * read them back, and toString formats them for logs.
 */
package com.zendanor.remoteapp.service.status;

/**
 * トーン調整値の一式を保持します。
 */
public class ToneControlSysHiFi {
    public static final int ADJUST_UNKNOWN = -1;
    public static final int ADJUST_OFF = 0;
    public static final int ADJUST_ON  = 1;

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    public static final int VALUE_UNKNOWN = -1;

    /**
     * These initializers are always overwritten by the only constructor, so they never show in an
     * instance.
     */
    private int mStatus = -1;
    private int mAdjust = -1;
    private String mBassLevel = null;
    private int mBassValue = -1;
    private String mTrebleLevel = null;
    private int mTrebleValue = -1;
    private String mBalanceLevel = null;
    private int mBalanceValue = -1;
    /**
     * Bass boost and source direct are kept as ints, not booleans, so -1 or any other number
     * passes through unchanged.
     */
    private int mBassboost = -1;
    private int mSourcedirect = -1;

    /**
     * Parameter order alternates a String level and then an int value for bass, treble and
     * balance. Swapping two of the int arguments still compiles, and the values end up under the
     * wrong names.
     */
    public ToneControlSysHiFi(int status,
    		int adjust,
    		String basslevel,
    		int bassvalue,
    		String treblelevel,
    		int treblevalue,
    		String balancelevel,
    		int balancevalue,
    		int bassboost,
    		int sourcedirect) {
        mStatus = status;
        mAdjust = adjust;
        mBassLevel = basslevel;
        mBassValue = bassvalue;
        mTrebleLevel = treblelevel;
        mTrebleValue = treblevalue;
        mBalanceLevel = balancelevel;
        mBalanceValue = balancevalue;
        mBassboost = bassboost;
        mSourcedirect = sourcedirect;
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

    public String getBalanceLevel() {
        return mBalanceLevel;
    }

    public int getBalanceValue() {
        return mBalanceValue;
    }

    /**
     * The getter name adds Value although the field is plain mBassboost. This getter and
     * getSourceDirectValue return the raw int passed to the constructor.
     */
    public int getBassboostValue() {
        return mBassboost;
    }

    public int getSourceDirectValue() {
        return mSourcedirect;
    }

    @Override
    public String toString() {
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
        buf.append(", BalanceLevel:").append(mBalanceLevel);
        buf.append(", BalanceValue:").append(mBalanceValue);
        buf.append(", Bassboost:").append(mBassboost);
        buf.append(", SourceDirect:").append(mSourcedirect);
        buf.append("}}");

        return buf.toString();
    }
}
