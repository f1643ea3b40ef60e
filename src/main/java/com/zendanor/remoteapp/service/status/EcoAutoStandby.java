package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * Auto standby part of EcoStatus.
 * EcoAutoStandby.
 *
 */
public class EcoAutoStandby {

    /**
     * Inner class of EcoAutoStandby
     * EcoAutoListValue.
     *
     */
    public static class EcoAutoListValue {

        /* EcoAutoStandby */
        public static final int VALUE_OFF = 0;

        /**
         * -1 marks a zone whose auto standby value was not reported; 0 means off.
         */
        public static final int VALUE_UNKNOWN = -1;

        /** zoneName parameter */
        private String mZoneName;

        /** value parameter */
        private int mValue;

        /**
         * Constructor
         * @param zoneName zone name
         * @param value value
         */
        public EcoAutoListValue(String zoneName, int value) {
            this.mZoneName = zoneName;
            this.mValue = value;
        }

        /**
         * Get the value parameter.
         * @return The value parameter
         */
        public int getValue() {
            return mValue;
        }

        /**
         * Get the zoneName parameter.
         * @return The zoneName
         */
        public String getZoneName() {
            return mZoneName;
        }
    }

    /** list value parameter */
    private List<EcoAutoListValue> mListValue;

    /**
     * Constructor
     * @param listValue list value
     */
    public EcoAutoStandby(List<EcoAutoListValue> listValue) {
        // The list is kept by reference and may be null; toString copes with null.
        this.mListValue = listValue;
    }

    /**
     * Get the list value parameter.
     * @return The list value parameter
     */
    public List<EcoAutoListValue> getListValue() {
        return mListValue;
    }

    @Override
    public String toString() {
        String str = getClass().getSimpleName() + "@" + hashCode();
        str = "{" + str + " : {";
        // A null list prints as empty braces. Entries are appended without a separator, and the
        // value label has no colon, e.g. "zone:Main, value0zone:Zone2, value0".
        if (mListValue != null) {
            for (EcoAutoListValue data : mListValue) {
                str += "zone:" + data.getZoneName();
                str += ", value" + data.getValue();
            }
        }
        str += "}}";

        return str;
    }

}
