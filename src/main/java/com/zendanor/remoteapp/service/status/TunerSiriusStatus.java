/*
 * Holds a tuner snapshot that can be changed after construction. The constructor trims every
 * non-null text argument and copies the signal level and lock flag. After that, setters replace
 * fields as passed, without trimming. getBand is not backed by a field.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Sirius/Internet Radioの場合のチューナーの情報を保持します。
 *
 */
public class TunerSiriusStatus {

    private String mChannelName;

    private String mArtistName;

    private String mTitle;

    private String mComposer;

    private String mSiriusId;

    private int mSignalLevel;

    private boolean mLockStatus;

    private String mFrequency;

    private String mPreset;

    /**
     * The fifth argument, named siriusWebUrl, is what getSiriusId returns: it is trimmed and
     * stored in mSiriusId.
     */
    public TunerSiriusStatus(String siriusChannel, String siriusArtist,String siriusTitle,
    		String siriusComposer,String siriusWebUrl,int siriusSignalLevel,
    		boolean lockstatus,String frequency,String preset){
        // A null argument leaves its field null, so each String getter can return null, and a
        // string of only spaces becomes empty.
        if (siriusChannel != null){
            mChannelName = siriusChannel.trim();
        }
        if (siriusArtist != null){
            mArtistName = siriusArtist.trim();
        }
        if (siriusTitle != null){
            mTitle = siriusTitle.trim();
        }
        if (siriusComposer != null){
            mComposer = siriusComposer.trim();
        }
        if (siriusWebUrl != null){
            mSiriusId = siriusWebUrl.trim();
        }
        // Signal level and lock status are primitives and are copied without range checks.
        mSignalLevel = siriusSignalLevel;
        mLockStatus = lockstatus;
        if (frequency != null){
            mFrequency = frequency.trim();
        }
        if (preset != null){
            mPreset = preset.trim();
        }
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getComposer() {
        return mComposer;
    }

    public String getSiriusId() {
        return mSiriusId;
    }

    public int getSignalLevel() {
        return mSignalLevel;
    }

    public boolean getLockStatus() {
        return mLockStatus;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public String getPreset() {
        return mPreset;
    }

    public void setChannelName(String val) {
        mChannelName = val;
    }

    public void setArtistName(String val) {
        mArtistName = val;
    }

    public void setTitle(String val) {
        mTitle = val;
    }

    public void setComposer(String val) {
        mComposer = val;
    }

    public void setSiriusId(String val) {
        mSiriusId = val;
    }

    public void setSignalLevel(int val) {
        mSignalLevel = val;
    }

    public void setLockStatus(boolean val) {
        mLockStatus = val;
    }

    public void setFrequency(String val) {
        mFrequency = val;
    }

    public void setPreset(String val) {
        mPreset = val;
    }

    /**
     * The 3 is fixed and differs from the 0, 1 and 2 that TunerStatus assigns for AM, FM and DAB.
     * No setter can change it.
     */
    public int getBand() {
        return 3;
    }
}
