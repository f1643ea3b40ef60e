package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

/**
 * 音量ステータスを保存するクラス
 */
public class VolumeStatus {
    /** 音量のHyphen値 */
    public static final float VOLUME_HYPHEN = -999F;
    /** 音量のHyphen値 */
    public static final int VOLUME_HYPHEN_HIFI = -100;
    /** 音量リミットOFF */
    public static final float VOLUME_LIMIT_OFF = 999F;
    /** 音量相対値 */
    public static final int DISPLAY_RELATIVE = 0;
    /** 音量絶対値 */
    public static final int DISPLAY_ABSOLUTE = 1;
    
    /** 音量状態  可変 */
    public static final int STATE_VARIABLE = 0;
    /** 音量状態  固定 */
    public static final int STATE_FIXED = 1;

    /** 音量表示単位 */
    private int mDisplay;
    /** 音量  db(小数点つき) */
    private float mVolume;
    /** ミュート */
    private boolean mMute;
    /** 音量表示  db(文字列) */
    private String mDispValue; 
    /** 音量状態 */
    private int mState = STATE_VARIABLE;
    /** 音量リミット  db（小数点つき) */
    private float mLimit = VOLUME_LIMIT_OFF;

    /**
     * コンストラクタ
     * @param numDisplay 音量単位
     * @param numVolume 音量値
     * @param isMute ミュート値
     */
    public VolumeStatus(int numDisplay, String numVolume, boolean isMute) {
        this.mDisplay = numDisplay;
        // "--" means there is no volume value and is stored as VOLUME_HYPHEN (-999) instead of
        // being parsed; a null numVolume throws NullPointerException here.
        if (numVolume.equalsIgnoreCase("--")) {
            this.mVolume = VOLUME_HYPHEN;
        }
        else {
            try {
                // Any text that does not parse, for example "abc", falls back to VOLUME_HYPHEN
                // after a warning, so the constructor never fails on bad volume text.
                this.mVolume = Float.valueOf(numVolume);
            }
            catch (Exception e) {
                LogUtil.w("NumberFormatException(volume : " + numVolume + ")!");
                this.mVolume = VOLUME_HYPHEN;
            }
        }
        
        // The display value stays null and the state and limit keep their defaults of
        // STATE_VARIABLE and VOLUME_LIMIT_OFF, because this constructor does not set them.
        this.mMute = isMute;
    }
    
    
    /**
     * コンストラクタ
     * @param numDisplay 音量単位
     * @param numVolume 音量値
     * @param isMute ミュート値
     * @param dispValue 表示値
     * @param numState 音量状態
     * @param strLimit 音量リミット
     */
    public VolumeStatus(int numDisplay, String numVolume, boolean isMute, 
                        String dispValue, int numState, String strLimit) {
        this.mDisplay = numDisplay;
        if (numVolume.equalsIgnoreCase("--")) {
            this.mVolume = VOLUME_HYPHEN;
        }
        else {
            try {
                this.mVolume = Float.valueOf(numVolume);
            }
            catch (Exception e) {
                LogUtil.w("NumberFormatException(volume : " + numVolume + ")!");
                this.mVolume = VOLUME_HYPHEN;
            }
        }
        
        this.mMute = isMute;
        this.mDispValue = dispValue;
        this.mState = numState;
        // "OFF" in any case, and limit text that does not parse, both become VOLUME_LIMIT_OFF
        // (999), so the limit always holds a number; a null strLimit throws NullPointerException.
        if (strLimit.equalsIgnoreCase("OFF")) {
            this.mLimit = VOLUME_LIMIT_OFF;
        }
        else {
            try {
                this.mLimit = Float.valueOf(strLimit);
            }
            catch (Exception e) {
                LogUtil.w("NumberFormatException(limit : " + strLimit + ")!");
                this.mLimit = VOLUME_LIMIT_OFF;
            }
        }
    }
    
    /**
     * This copies every field; the only reference is the display String, and since strings cannot
     * change, the copy is independent of the original.
     */
    public VolumeStatus(VolumeStatus other) {
        this.mDisplay = other.getDisplay();
        this.mVolume = other.getVolume();
        this.mMute = other.getMute();
        this.mDispValue = other.getDispValue();
        this.mState = other.getState();
        this.mLimit = other.getLimit();
    }
    
    /**
     * 音量単位を返す
     * @return 音量単位
     */
    public int getDisplay() {
        return this.mDisplay;
    }

    /**
     * 音量を返す
     * @return 音量値
     */
    public float getVolume() {
        return this.mVolume;
    }

    /**
     * ミュート値を返す
     * @return ミュート値
     */
    public boolean getMute() {
        return this.mMute;
    }

    /**
     * 表示値を返す
     * @return 表示値
     */
    public String getDispValue() {
        return this.mDispValue;
    }

    /**
     * ステータスを返す
     * @return 音量状態
     */
    public int getState() {
        return this.mState;
    }

    /**
     * リミットを返す
     * @return 音量リミット
     */
    public float getLimit() {
        return this.mLimit;
    }

    /**
     * 音量単位を設定する
     * @param numDisplay 音量単位
     */
    public void setVolumeDisplay(int numDisplay) {
        this.mDisplay = numDisplay;
    }

    /**
     * 音量を設定する
     * @param volume 音量
     */
    public void setVolume(float volume) {
        this.mVolume = volume;
    }
    
    /**
     * ミュート値を設定する
     * @param isMute ミュート値
     */
    public void setMute(boolean isMute) {
        this.mMute = isMute;
    }

    /**
     * 表示値を設定する
     * @param dispValue
     */
    public void setDispValue(String dispValue) {
        this.mDispValue = dispValue;
    }

    /**
     * ステータスを設定する
     * @param numState
     */
    public void setState(int numState) {
        this.mState = numState;
    }

    /**
     * リミットを設定する
     * @param limit
     */
    public void setLimit(float limit) {
        this.mLimit = limit;
    }

}
