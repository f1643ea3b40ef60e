package com.zendanor.remoteapp.service.status;

/**
 * The class for retaining the audio filter information.
 *
 */
public class AudioFilterStatus {
    /**
     * Result codes for an audio filter request: ERROR is -1, OK is 0, NG is 1.
     */
    public static final int AUDIOFILTER_RESULT_ERROR = -1;
    public static final int AUDIOFILTER_RESULT_OK = 0;
    public static final int AUDIOFILTER_RESULT_NG = 1;

    /**
     * CONTROL_* codes select which setting a request targets; the constants after them are the
     * values each setting takes.
     */
    public static final int CONTROL_FILTER = 0;
    public static final int CONTROL_NOISE_FILTER = 1;
    public static final int CONTROL_DC_FILTER = 2;
    public static final int CONTROL_RESERVED = 3;

    /**
     * The filter choice starts at 1, not 0, while noise shaper and DC filter use 0 for off and 1
     * for on.
     */
    public static final int FILTER_FILTER1 = 1;
    public static final int FILTER_FILTER2 = 2;
    public static final int NOISE_SHAPER_OFF = 0;
    public static final int NOISE_SHAPER_ON = 1;
    public static final int DC_FILTER_OFF = 0;
    public static final int DC_FILTER_ON = 1;

    private int mFilter;
    private int mNoiseShaper;
    private int mDCFilter;

/**
 * <p>
 * Constructor.
 * </p>
 *
 * @param filter
 * @param noiseShaper
 * @param dcFilter
 */
    AudioFilterStatus(int filter, int noiseShaper, int dcFilter) {
        // Values are stored without range checks, so a value outside the constants above is kept
        // as given.
        mFilter = filter;
        mNoiseShaper = noiseShaper;
        mDCFilter = dcFilter;
    }

/**
 * <p>
 * Return filter.
 * </p>
 *
 * @return filter
 */
    public int getFilter() {
        return mFilter;
    }

/**
 * <p>
 * Return noise shaper.
 * </p>
 *
 * @return noise shaper
 */
    public int getNoiseShaper() {
        return mNoiseShaper;
    }

/**
 * <p>
 * Return DC filter.
 * </p>
 *
 * @return DC filter
 */
    public int getDCFilter() {
        return mDCFilter;
    }

/**
 * <p>
 * Set filter.
 * </p>
 *
 * @param filter
 */
    public void setFilter(int filter) {
        mFilter = filter;
    }

/**
 * <p>
 * Set noise shaper.
 * </p>
 *
 * @param noiseShaper
 */
    public void setNoiseShaper(int noiseShaper) {
        mNoiseShaper = noiseShaper;
    }

/**
 * <p>
 * Set DC filter.
 * </p>
 *
 * @param dcFilter
 */
    public void setDCFilter(int dcFilter) {
        mDCFilter = dcFilter;
    }
}
