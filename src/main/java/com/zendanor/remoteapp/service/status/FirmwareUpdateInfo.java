package com.zendanor.remoteapp.service.status;

/**
 * FirmwareUpdateInfo
 *
 */
public class FirmwareUpdateInfo {

    /**
     * The current firmware status
     */
    private int mStatus;

    /**
     * The current firmware detailInfo message
     */
    private String mDetailInfo;

    /**
     * The current firmware time string
     */
    private String mTime;

    /**
     * The current firmware item
     */
    private String mItem;

    /**
     * The current firmware line1
     */
    private String mLine1;

    /**
     * The current firmware line2
     */
    private String mLine2;

    /**
     * The current firmware line3
     */
    private String mLine3;

    /**
     * The current firmware line4
     */
    private String mLine4;

    /**
     * The current firmware line5
     */
    private String mLine5;

    /**
     * Constructor
     * @param status firmware status
     * @param detailInfo detailInfo message
     * @param time time string
     * @param item item
     * @param line1 line1
     * @param line2 line2
     * @param line3 line3
     * @param line4 line4
     * @param line5 line5
     */
    public FirmwareUpdateInfo(final int status, final String detailInfo, final String time, final String item,
            final String line1, final String line2, final String line3, final String line4, final String line5) {

        // Goes through the setters, so any logic added to a setter also applies at construction.
        setStatus(status);
        setDetailInfo(detailInfo);
        setTime(time);
        setItem(item);
        setLine1(line1);
        setLine2(line2);
        setLine3(line3);
        setLine4(line4);
        setLine5(line5);

    }

    /**
     * get firmware status.
     * @return The firmware status
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * set firmware status.
     * @param status The firmware status
     */
    public void setStatus(final int status) {
        // Stored as given, with no range check.
        mStatus = status;
    }

    /**
     * get firmware detailInfo message.
     * @return The firmware detailInfo message
     */
    public String getDetailInfo() {
        return mDetailInfo;
    }

    /**
     * set firmware detailInfo message.
     * @param detailInfo The firmware detailInfo message
     */
    public void setDetailInfo(final String detailInfo) {
        mDetailInfo = detailInfo;
    }

    /**
     * get firmware time.
     * @return The firmware time
     */
    public String getTime() {
        return mTime;
    }

    /**
     * set firmware time.
     * @param timeStr The firmware time
     */
    public void setTime(final String timeStr) {
        mTime = timeStr;
    }

    /**
     * get firmware item.
     * @return The firmware item
     */
    public String getItem() {
        return mItem;
    }

    /**
     * set firmware item.
     * @param item The firmware item
     */
    public void setItem(final String item) {
        mItem = item;
    }

    /**
     * get firmware line1.
     * @return The firmware line1
     */
    public String getLine1() {
        return mLine1;
    }

    /**
     * set firmware line1.
     * @param line1 The firmware line1
     */
    public void setLine1(final String line1) {
        mLine1 = line1;
    }

    /**
     * get firmware line2.
     * @return The firmware line2
     */
    public String getLine2() {
        return mLine2;
    }

    /**
     * set firmware line2.
     * @param line2 The firmware line2
     */
    public void setLine2(final String line2) {
        mLine2 = line2;
    }

    /**
     * get firmware line3.
     * @return The firmware line3
     */
    public String getLine3() {
        return mLine3;
    }

    /**
     * set firmware line3.
     * @param line3 The firmware line3
     */
    public void setLine3(final String line3) {
        mLine3 = line3;
    }

    /**
     * get firmware line4.
     * @return The firmware line4
     */
    public String getLine4() {
        return mLine4;
    }

    /**
     * set firmware line4.
     * @param line4 The firmware line4
     */
    public void setLine4(final String line4) {
        mLine4 = line4;
    }

    /**
     * get firmware line5.
     * @return The firmware line5
     */
    public String getLine5() {
        return mLine5;
    }

    /**
     * set firmware line5.
     * @param line5 The firmware line5
     */
    public void setLine5(final String line5) {
        mLine5 = line5;
    }

}
