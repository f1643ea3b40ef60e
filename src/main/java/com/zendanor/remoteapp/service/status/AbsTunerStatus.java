/*
 * Holds a tuner's type flag and frequency text; the constructor trims a non-null frequency, while
 * setFrequency stores its argument untrimmed, and a null frequency leaves the field null.
 */
package com.zendanor.remoteapp.service.status;

public class AbsTunerStatus {
    private boolean mIsDab;
    private String mFrequency;
    AbsTunerStatus(boolean isDab, String frequency) {
        mIsDab = isDab;
        if (frequency != null) {
            mFrequency = frequency.trim();
        }
    }
    protected void setTypeDab(boolean isDab) {
        mIsDab = isDab;
    }
    public boolean isTypeDab() {
        return mIsDab;
    }
    public String getFrequency() {
        return mFrequency;
    }
    public void setFrequency(String frequency) {
        mFrequency = frequency;
    }
}
