/*
 * Holds an XM tuner snapshot that can be changed after construction. Five strings are copied as
 * passed by the constructor and setters, and the getters return them.
 */
package com.zendanor.remoteapp.service.status;

/**
 * XMの場合のチューナーの情報を保持します。
 *
 */
public class TunerXmStatus {

    private String mChannelName;

    private String mArtistName;

    private String mTitle;

    private String mXmId;

    private String mSignalLevel;

    /**
     * Unlike the Sirius and HD Radio holders, nothing here is trimmed or null-checked, and the
     * signal level stays a String rather than an int.
     */
    public TunerXmStatus(String xmChannel, String xmArtist,String xmTitle,
    		String xmId,String xmSignalLevel){
        mChannelName = xmChannel;
        mArtistName = xmArtist;
        mTitle = xmTitle;
        mXmId = xmId;
        mSignalLevel = xmSignalLevel;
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

    public String getXmId() {
        return mXmId;
    }

    public String getSignalLevel() {
        return mSignalLevel;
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

    public void setXmId(String val) {
        mXmId = val;
    }

    public void setSignalLevel(String val) {
        mSignalLevel = val;
    }

}
