package com.zendanor.remoteapp.service.status;

/**
 * 画面出力/入力ステータスを保存するクラス
 */
public class VideoInfoStatus {
    /** コマンド名 */
    public static final String COMMAND_NAME   = "GetVideoInfo";
    /** 引数 動画出力 */
    public static final String PARAM_NAME_VIDEO_OUTPUT = "videooutput";
    /** 引数 HDMI Signal In */
    public static final String PARAM_NAME_HDMI_SIGNAL_IN = "hdmisigin";
    /** 引数 HDMI Signal Out */
    public static final String PARAM_NAME_HDMI_SIGNAL_OUT = "hdmisigout";

    /** ステータス情報が無い場合に設定する文字列 */
    private static final String NO_STATUS_STRING = "---";

    /** DEMO状態・動画出力 つながっているもの */
    private static final String DEMO_VIDEO_OUT_STRING = "Monitor 1";
    /** DEMO状態・HDMI Signal In つながっているもの */
    private static final String DEMO_HDMI_SIGNAL_IN_STRING = "480p";
    /** DEMO状態・HDMI Signal Out つながっているもの */
    private static final String DEMO_HDMI_SIGNAL_OUT_STRING = "1080p";
    /** DEMO状態・動画出力 つながっているもの ステータス情報 */
    public static final ParamStatus DEMO_PARAM_STATUS_VIDEO_OUT 
            = new ParamStatus(2, DEMO_VIDEO_OUT_STRING);
    /** DEMO状態・HDMI Signal In つながっているもの ステータス情報 */
    public static final ParamStatus DEMO_PARAM_STATUS_HDMI_SIGNAL_IN 
            = new ParamStatus(2, DEMO_HDMI_SIGNAL_IN_STRING);
    /** DEMO状態・HDMI Signal Out つながっているもの ステータス情報 */
    public static final ParamStatus DEMO_PARAM_STATUS_HDMI_SIGNAL_OUT
            = new ParamStatus(2, DEMO_HDMI_SIGNAL_OUT_STRING);
    /** Default状態・動画出力 つながっているもの ステータス情報 */
    public static final ParamStatus DEFAULT_PARAM_STATUS_VIDEO_OUT = new ParamStatus(1, NO_STATUS_STRING);
    /** Default状態・HDMI Signal In つながっているもの ステータス情報 */
    public static final ParamStatus DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN = new ParamStatus(1, NO_STATUS_STRING);
    /** Default状態・HDMI Signal Out つながっているもの ステータス情報 */
    public static final ParamStatus DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT = new ParamStatus(1, NO_STATUS_STRING);

    /** 動画出力 */
    private ParamStatus mVideoOut = null;
    /** HDMI Signal In */
    private ParamStatus mHdmiSignalIn = null;
    /** HDMI Signal Out */
    private ParamStatus mHdmiSignalOut = null;
    
    /**
     * コンストラクタ。
     * @param videoOut 動画出力ステータス
     * @param hdmiSignalIn HDMI Signal In
     * @param hdmiSignalOut HDMI Signal Out
     */
    VideoInfoStatus(ParamStatus videoOut, ParamStatus hdmiSignalIn, ParamStatus hdmiSignalOut) {
        // The arguments are stored as given, so a null ParamStatus stays null and the getters then
        // return null; callers can pass the DEMO_ or DEFAULT_ constants to fill all three fields
        // instead.
        setVideoOut(videoOut);
        setHdmiSignalIn(hdmiSignalIn);
        setHdmiSignalOut(hdmiSignalOut);
    }

    /*** アクセサメソッド ***/
    public ParamStatus getVideoOut() {
        // Returns the stored instance itself, and the DEMO_ and DEFAULT_ constants are shared
        // static objects, so any change made through a returned status reaches every holder of it.
        return mVideoOut;
    }
    public ParamStatus getHdmiSignalIn() {
        return mHdmiSignalIn;
    }
    public ParamStatus getHdmiSignalOut() {
        return mHdmiSignalOut;
    }

    /**
     * 動画出力を設定する
     * @param videoOut 動画出力
     */
    private void setVideoOut(ParamStatus videoOut) {
        // The setters are private, so the three statuses are fixed once the constructor has run.
        this.mVideoOut = videoOut;
    }
    /**
     * HDMI Signal Inを設定する
     * @param hdmiSignalIn HDMI Signal In
     */
    private void setHdmiSignalIn(ParamStatus hdmiSignalIn) {
        this.mHdmiSignalIn = hdmiSignalIn;
    }
    /**
     * HDMI Signal Outを設定する
     * @param hdmiSignalOut HDMI Signal Out
     */
    private void setHdmiSignalOut(ParamStatus hdmiSignalOut) {
        this.mHdmiSignalOut = hdmiSignalOut;
    }

}
