/*
 * Holds an HD Radio tuner snapshot that can be changed after construction. The constructor takes
 * fifteen raw values, trims most text fields and limits the tuner mode to 0–4, storing -1
 * otherwise. The getters and setters then read and replace single fields. Setters assign directly
 * and skip both the trimming and the mode check, so values set later are stored exactly as passed.
 */
package com.zendanor.remoteapp.service.status;

/**
 * HD Radioの場合のチューナーの情報を保持します。
 *
 */
public class TunerHdRadioStatus {

    /**
     * Sub-channel numbers run from 0 to 8, with 0 named analog and 1–8 multicast. Neither the
     * constructor nor setSubChannel compares mSubChannel against these constants, so other ints
     * are kept as given.
     */
    public static final int SUB_CHANNEL_ANALOG = 0x00;

    public static final int SUB_CHANNEL_MULTI_CAST_1 = 0x01;

    public static final int SUB_CHANNEL_MULTI_CAST_2 = 0x02;

    public static final int SUB_CHANNEL_MULTI_CAST_3 = 0x03;

    public static final int SUB_CHANNEL_MULTI_CAST_4 = 0x04;

    public static final int SUB_CHANNEL_MULTI_CAST_5 = 0x05;

    public static final int SUB_CHANNEL_MULTI_CAST_6 = 0x06;

    public static final int SUB_CHANNEL_MULTI_CAST_7 = 0x07;

    public static final int SUB_CHANNEL_MULTI_CAST_8 = 0x08;


//    バンド
    private int mBand;

//    局名略称
    private String mStationNameSh;

//    曲名
    private String mTitle;

//    アーティスト名
    private String mArtistName;

//    受信信号のクオリティ
    private String mQuality;

//    ProgramType（コード）
    private String mProgramType;

//    アルバム名称
    private String mAlbumName;

//    ジャンル（コード）
    private String mGenre;

//    サービスプロバイダー・名前
    private String mCurrentChannel;

//    マルチキャスト・チャンネルの番号
    private int mSubChannel;

//    周波数
    private String mFrequency;

//    チューナーモード（0～4以外は-1）
    private int mMode;

//    選択しているプリセットNo
    private String mPresetNo;

//    プリセット名称
    private String mPresetName;

//    エラータイプ
    private String mError;

    public TunerHdRadioStatus(int band,
    		String stationnamesh,
    		String title,
    		String artistname,
    		String quality,
    		String programtype,
    		String albumname,
    		String genre,
    		String currentchannel,
    		int subchannel,
    		String frequency,
    		int mode,
    		String presetno,
    		String presetname,
    		String error){

        mBand = band;
        // Each text argument from station name through genre is trimmed only when it is non-null.
        // A null argument leaves its field null, so these getters can return null.
        if (stationnamesh != null){
            mStationNameSh = stationnamesh.trim();
        }
        if (title != null){
            mTitle = title.trim();
        }
        if (artistname != null){
            mArtistName = artistname.trim();
        }
        if (quality != null){
            mQuality = quality.trim();
        }
        if (programtype != null){
            mProgramType = programtype.trim();
        }
        if (albumname != null){
            mAlbumName = albumname.trim();
        }
        if (genre != null){
            mGenre = genre.trim();
        }
        if (currentchannel != null){
            mCurrentChannel = currentchannel.trim();
        }
        // The sub-channel, like the band above, is an int stored without a range check.
        mSubChannel = subchannel;
        // Frequency is the last trimmed field. The preset number, preset name and error further
        // down are copied without trimming.
        if (frequency != null){
            mFrequency = frequency.trim();
        }

        // Modes 0 through 4 are kept and anything else becomes -1. For example, mode 3 stays 3,
        // while 5 or -2 is stored as -1.
        switch (mode){
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            mMode = mode;
            break;
        default:
            mMode = -1;
            break;
        }
        // These three null checks only skip assigning null to a field that is already null, so the
        // result equals a plain copy. Surrounding spaces are kept.
        if (presetno != null){
            mPresetNo = presetno;
        }
        if (presetname != null){
            mPresetName = presetname;
        }
        if (error != null){
            mError = error;
        }
    }

    public int getBand() {
        return mBand;
    }

    public String getStationNameSh() {
        return mStationNameSh;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public String getQuality() {
        return mQuality;
    }

    public String getProgramType() {
        return mProgramType;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getGenre() {
        return mGenre;
    }

    public String getCurrentChannel() {
        return mCurrentChannel;
    }

    public int getSubChannel() {
        return mSubChannel;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public int getTunerMode() {
        return mMode;
    }

    public String getPresetNo() {
        return mPresetNo;
    }

    public String getPresetName() {
        return mPresetName;
    }

    public String getError() {
        return mError;
    }

    public void setBand(int val) {
        mBand = val;
    }

    /**
     * Setter strings are not trimmed, so setStationNameSh(" ABC ") keeps the spaces that the
     * constructor would remove.
     */
    public void setStationNameSh(String val) {
        mStationNameSh = val;
    }

    public void setTitle(String val) {
        mTitle = val;
    }

    public void setArtistName(String val) {
        mArtistName = val;
    }

    public void setQuality(String val) {
        mQuality = val;
    }

    public void setProgramType(String val) {
        mProgramType = val;
    }

    public void setAlbumName(String val) {
        mAlbumName = val;
    }

    public void setGenre(String val) {
        mGenre = val;
    }

    public void setCurrentChannel(String val) {
        mCurrentChannel = val;
    }

    public void setSubChannel(int val) {
        mSubChannel = val;
    }

    public void setFrequency(String val) {
        mFrequency = val;
    }

    /**
     * Unlike the constructor, this stores any int, so setTunerMode(7) leaves 7 rather than -1.
     */
    public void setTunerMode(int val) {
        mMode = val;
    }

    public void setPresetNo(String val) {
        mPresetNo = val;
    }

    public void setPresetName(String val) {
        mPresetName = val;
    }

    public void setError(String val) {
        mError = val;
    }
}
