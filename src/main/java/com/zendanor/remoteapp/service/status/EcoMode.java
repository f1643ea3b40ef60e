package com.zendanor.remoteapp.service.status;

/**
 * Eco mode part of EcoStatus.
 * EcoMode
 *
 */
public class EcoMode {

    /* EcoMode */
    public static final int STATUS_DISABLE = 0;

    public static final int STATUS_ENABLE = 1;

    public static final int STATUS_UNKNOWN = -1;

    public static final int MODE_UNKNOWN = -1;

    /**
     * Mode, power-on default and display each use -1 for unknown and 0 for off.
     */
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_AUTO = 2;

    /**
     * POWER_* values are the range expected for mPwondefault.
     */
    public static final int POWER_UNKNOWN = -1;

    public static final int POWER_OFF = 0;
    public static final int POWER_ON = 1;
    public static final int POWER_AUTO = 2;
    public static final int POWER_LAST = 3;

    /**
     * DISPLAY_* values are the range expected for mDisplay.
     */
    public static final int DISPLAY_UNKNOWN = -1;

    public static final int DISPLAY_OFF = 0;
    public static final int DISPLAY_ALWAYS_ON = 1;
    public static final int DISPLAY_AUTO_ON = 2;

    /** status parameter */
    private int mStatus;

    /** mode parameter */
    private int mMode;

    /** pwondefault parameter */
    private int mPwondefault;

    /** display parameter */
    private int mDisplay;

    /**
     * Constructor
     * @param status status
     * @param mode mode
     * @param pwondefault pwondefault
     * @param display display
     */
    public EcoMode(int status, int mode, int pwondefault, int display) {
        // Values are stored as given; none is checked against the constants above.
        this.mStatus = status;
        this.mMode = mode;
        this.mPwondefault = pwondefault;
        this.mDisplay = display;
    }

    /**
     * Get the status parameter.
     * @return The status parameter
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * get the mode parameter.
     * @return The mode parameter
     */
    public int getMode() {
        return mMode;
    }

    /**
     * Get the pwondefault parameter.
     * @return The pwondefault parameter
     */
    public int getPwondefault() {
        return mPwondefault;
    }

    /**
     * Get the display parameter.
     * @return The display parameter
     */
    public int getDisplay() {
        return mDisplay;
    }

    @Override
    public String toString() {
        String str = getClass().getSimpleName() + "@" + hashCode();
        str = "{" + str + " : {";
        str += "status:" + mStatus;
        str += ", mode:" + mMode;
        str += ", pwondefault:" + mPwondefault;
        str += ", display:" + mDisplay;
        str += "}}";

        return str;
    }
}
