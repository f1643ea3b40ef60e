package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;

/**
 * <p>
 * Alarm status class.
 * </p>
 */
public class AlarmStatus {
    /**
     * The NON values (-1) mark a setting, mode or type that is not known; OFF/ON and ONCE/EVERYDAY
     * are the real states.
     */
    public static final int SETTING_NON = -1;
    public static final int SETTING_OFF = 0;
    public static final int SETTING_ON = 1;
    public static final int MODE_NON = -1;
    public static final int MODE_ONCE = 0;
    public static final int MODE_EVERYDAY = 1;
    public static final int TYPE_NON = -1;
    public static final int TYPE_FY12SYSTEM = 0;
    /**
     * Result codes for setting an alarm: ERROR is -1, OK is 0, and the positive codes name
     * specific refusals such as no clock set or the same time used twice.
     */
    public static final int SET_ALARM_RESULT_ERROR = -1;
    public static final int SET_ALARM_RESULT_OK = 0;
    public static final int SET_ALARM_RESULT_NG = 1;
    public static final int SET_ALARM_RESULT_NOCLOCK = 2;
    public static final int SET_ALARM_RESULT_SAMETIME = 3;

    /**
     * Returned by the time getters in place of a stored value shorter than two characters.
     */
    public static final String DEFAULT_TIME = "00:00";

    private int mSetting;
    private int mMode;
    private int mType;
    private String mOnTime;
    private String mOffTime;
    private String mSource;
    private String mSourceOption;
    /**
     * -999.0F marks a missing or unreadable volume; callers should compare against it before using
     * the number.
     */
    private float mVolume;

/**
 * <p>
 * The constructor.
 * <p>
 *
 * @param type
 * @param mode
 * @param stat
 * @param startTime
 * @param endTime
 * @param source
 * @param option
 * @param volume
 */
    AlarmStatus(int type, int mode, int stat, String startTime, String endTime, String source, String option, String volume) {
        LogUtil.IN();
        mType = type;
        mMode = mode;
        mSetting = stat;
        mOnTime = startTime;
        mOffTime = endTime;
        mSource = source;
        mSourceOption = option;
        // A null value, the text "--", or text that Float cannot parse all give -999.0F, so the
        // constructor never throws on the volume.
        if (volume == null) {
            mVolume = -999.0F;
        } else if (volume.equalsIgnoreCase("--")) {
            mVolume = -999.0F;
        } else {
            try {
                // For example "-20.5" gives -20.5F.
                mVolume = Float.valueOf(volume);
            } catch (Exception e) {
                LogUtil.w("NumberFormatException(volume : " + volume + ")!");
                mVolume = -999.0F;
            }
        }
    }

/**
 * <p>
 * Return type.
 * <p>
 *
 * @return type
 */
    public int getType() {
        return mType;
    }

/**
 * <p>
 * Return mode.
 * </p>
 *
 * @return mode
 */
    public int getMode() {
        return mMode;
    }

/**
 * <p>
 * Return setting.
 * </p>
 *
 * @return setting
 */
    public int getSetting() {
        return mSetting;
    }

/**
 * <p>
 * Return start time.<br>
 * </p>
 * When the value is shorter than two characters, return "00:00".
 *
 * @return start time
 */
    public String getOnTime() {
        // mOnTime must not be null here; the length check below would throw on null.
        LogUtil.d("start = " + mOnTime + "end = " + mOffTime);

        if (DMUtil.checkTimeFormat(mOnTime)) {
        } else if (mOnTime.equals("XX:XX")) {
        }

        // Only a length below two is replaced, so a bad value such as "XX:XX" is returned
        // unchanged. The replacement is written back into the field, so later reads also see
        // "00:00".
        if (mOnTime.length() < 2) {
            mOnTime = DEFAULT_TIME;
        }
        return mOnTime;
    }

/**
 * <p>
 * Return end time.<br>
 * </p>
 * When the value is shorter than two characters, return "00:00".
 *
 * @return end time
 */
    public String getOffTime() {
        // mOffTime must not be null; the same rules apply as for getOnTime.
        if (DMUtil.checkTimeFormat(mOffTime)) {
        } else if (mOffTime.equals("XX:XX")) {
        }

        // The default is stored in the field as well as returned.
        if (mOffTime.length() < 2){
            mOffTime = DEFAULT_TIME;
        }
        return mOffTime;
    }

/**
 * <p>
 * Return source.
 * </p>
 *
 * @return source
 */
    public String getSource() {
        return mSource;
    }

/**
 * <p>
 * Return source option.
 * </p>
 *
 * @return source option
 */
    public String getSourceOption() {
        return mSourceOption;
    }

/**
 * <p>
 * Return volume.
 * </p>
 *
 * @return volume
 */
    public float getVolume() {
        return mVolume;
    }

/**
 * <p>
 * Set type.
 * </p>
 *
 * @param type
 *            (int)
 */
    public void setType(int type) {
        LogUtil.d("type = " + type);
        mType = type;
    }

/**
 * <p>
 * Set mode.
 * </p>
 *
 * @param mode
 *            (int)
 */
    public void setMode(int mode) {
        LogUtil.d("mode = " + mode);
        mMode = mode;
    }

/**
 * <p>
 * Set setting status.
 * </p>
 *
 * @param stat
 *            (int)
 */
    public void setSetting(int stat) {
        mSetting = stat;
    }

/**
 * <p>
 * Set on time.
 * </p>
 *
 * @param onTime
 *            (String)
 */
    public void setOnTime(String onTime) {
        LogUtil.d("onTime = " + onTime);
        mOnTime = onTime;
    }

/**
 * <p>
 * Set off time.
 * </p>
 *
 * @param offTime
 *            (String)
 */
    public void setOffTime(String offTime) {
        mOffTime = offTime;
    }

/**
 * <p>
 * Set source.
 * </p>
 *
 * @param source
 *            (String)
 */
    public void setSource(String source) {
        LogUtil.d("type = " + getType());
        LogUtil.d("mode = " + getMode());
        LogUtil.d("source = " + source);
        mSource = source;
    }

/**
 * <p>
 * Set source option.
 * </p>
 *
 * @param option
 *            (String)
 */
    public void setSourceOption(String option) {
        mSourceOption = option;
    }
}
