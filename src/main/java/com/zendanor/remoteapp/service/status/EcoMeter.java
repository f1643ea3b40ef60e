package com.zendanor.remoteapp.service.status;

/**
 * Eco meter part of EcoStatus.
 * EcoMeter.
 *
 */
public class EcoMeter {

    /* EcoMeter */
    public static final int ECOMETER_UNKNOWN = -1;

    /** Value parameter */
    private int mValue;

    /**
     * Constructor
     * @param value value
     */
    public EcoMeter(int value) {
        // -1 (ECOMETER_UNKNOWN) marks an unreported meter value.
        mValue = value;
    }

    /**
     * get the value parameter.
     * @return The value parameter
     */
    public int getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        String str = getClass().getSimpleName() + "@" + hashCode();
        str = "{" + str + " : {";
        str += "value:" + mValue;
        str += "}}";
        return str;
    }
}
