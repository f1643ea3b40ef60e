/*
 * Parses text values into tuner state. The constructor maps the band string to 1, 0 or 2 and the
 * mode string to 0 through 4, passes rds and value to AbsTunerStatus, and sets the DAB flag there
 * through setTypeDab. Afterwards the getters and setters read and replace single fields with no
 * parsing or checks.
 */
package com.zendanor.remoteapp.service.status;

/**
 * FM/AM/DABの場合のチューナーの情報を保持します。
 *
 */
public class TunerStatus extends AbsTunerStatus {

    /**
     * These three start empty and stay empty unless the band or mode branches below fill them. For
     * example, an FM reading leaves mStationNumber and mFreqblock as "".
     */
    private String mStationNumber = "";

    private String mPreset = "";

	private String mFreqblock = "";

    private int mBand;

    private int mMode;

    private String mPresetNo;

    private String mName;

    private String mPresetName;

    private String mError;

    /**
     * コンストラクタです。
     *
     * @param band
     *            バンド情報（FM/AM/DAB以外は局番号として扱います）
     * @param value
     *            値
     * @param mode
     *            Tunerのモード（該当しない場合はプリセットとして扱います）
     * @param rds
     *            RDS情報
     * @param presetNo
     *            プリセット番号
     * @param name
     *            名称
     * @param freqBlock
     *            周波数ブロック情報
     * @param presetName
     *            プリセット名
     * @param error
     *            エラー情報
     */
    public TunerStatus(String band, String value, String mode, boolean rds, String presetNo, String name, String freqBlock, String presetName, String error) {
        // band and mode must be non-null because equalsIgnoreCase is called on them. freqBlock
        // must be non-null on the DAB and fallback branches, where it is trimmed.
        super(rds, value);
        // DAB is cleared first so that only the two branches below turn it on.
        setTypeDab(false);

        if (band.equalsIgnoreCase("FM")) {
            mBand = 1;
        } else if (band.equalsIgnoreCase("AM")){
            mBand = 0;
        } else if (band.equalsIgnoreCase("DAB")) {
            mBand = 2;
            setTypeDab(true);
            mFreqblock = freqBlock.trim();
        }else {
        	mBand = 2;
            setTypeDab(true);
            mStationNumber = band.trim();
            mFreqblock = freqBlock.trim();
        }

        if (mode.equalsIgnoreCase("AUTO")){
            mMode = 0;
        } else if (mode.equalsIgnoreCase("MANUAL")){
            mMode = 1;
        }else if (mode.equalsIgnoreCase("AUTOHD")){
            mMode = 2;
        }else if (mode.equalsIgnoreCase("ANAUTO")){
            mMode = 3;
        }else if (mode.equalsIgnoreCase("ANMANU")){
            mMode = 4;
        }else {
            mPreset = mode.trim();
        }

        // These four are stored as passed, without trimming.
        mPresetNo = presetNo;
        mName = name;
        mPresetName = presetName;
        mError = error;

    }

    public int getBand() {
        return mBand;
    }

    public int getMode() {
        return mMode;
    }

    public String getStationNumber() {
        return mStationNumber;
    }

    public String getPreset() {
        return mPreset;
    }

    public String getPresetNo() {
        return mPresetNo;
    }

    public String getName() {
        return mName;
    }

    public void setBand(int val) {
        mBand = val;
    }

    public void setMode(int val) {
        mMode = val;
    }

    public void setStationNumber(String val) {
        mStationNumber = val;
    }

    public void setPreset(String val) {
        mPreset = val;
    }

    public void setPresetNo(String val) {
        mPresetNo = val;
    }

    public void setName(String val) {
        mName = val;
    }

    /**
     * 周波数ブロック情報を設定します。<BR>
     *
     * @param freqBlock 周波数ブロック情報
     */
    public void setFreqblock(String freqBlock) {
    	mFreqblock = freqBlock;
    }

    public String getFreqblock(){
    	return mFreqblock;
    }

    /**
     * プリセット名を設定します。<BR>
     *
     * @param presetName プリセット名
     */
    public void setPresetName(String presetName){
        mPresetName = presetName;
    }

    /**
     * プリセット名を取得します。<BR>
     *
     * @return プリセット名
     */
    public String getPresetName(){
        return mPresetName;
    }

    /**
     * エラーを設定します。<BR>
     *
     * @param error エラー
     */
    public void setError(String error){
        mError = error;
    }

    /**
     * エラーを取得します。<BR>
     *
     * @return エラー
     */
    public String getError(){
        return mError;
    }
}
