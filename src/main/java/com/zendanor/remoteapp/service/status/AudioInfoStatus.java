package com.zendanor.remoteapp.service.status;

/**
 * Holds one reply to the GetAudioInfo command: input mode, output, signal, sound mode and sampling
 * frequency, each as a ParamStatus. Instances are built only inside this package and have no
 * public setters.
 */
public class AudioInfoStatus {

	/**
	 * コマンド名
	 */
	public static final String COMMAND_NAME = "GetAudioInfo";

	/**
	 * パラメータ名
	 */
	public static final String PARAM_NAME_INPUT_MODE = "inputmode";

	public static final String PARAM_NAME_OUTPUT = "output";

	public static final String PARAM_NAME_SIGNAL = "signal";

	public static final String PARAM_NAME_SOUND = "sound";

	public static final String PARAM_NAME_FS = "fs";

	/**
	 * These two sound mode strings are kept as constants so callers can compare the reported sound
	 * mode against them.
	 */
	public static final String OBJECT_BASE_SOUND_MODE_DTS_X = "DTS:X";

	public static final String OBJECT_BASE_SOUND_MODE_DOLBY_ATMOS = "Dolby Atmos";

	/**
	 * ステータスがない場合の文字列
	 */
	public static final String NO_STATUS_STRING = "---";

	/**
	 * Demo Signalステータス
	 */
	private final static String DEMO_SIGNAL_STRING = "PCM";

	/**
	 * Demo Sampling Frequencyステータス
	 */
	private final static String DEMO_FS_STRING = "44.1 kHz";

	/**
	 * Demo サラウンドモードステータス
	 */
	private final static String DEMO_SOUND_STRING = "DTS Neo:6 Cinema";

	/**
	 * オーディオ出力設定ステータス
	 */
	private final static String DEMO_OUTPUT_STRING = "Speakers";

	/**
	 * デフォルトのREQIUEが送信されない時のステータス
	 */
	public static final ParamStatus DEFAULT_PARAM_STATUS_INPUTMODE = new ParamStatus(
					1, NO_STATUS_STRING);

	/**
	 * Every default uses 1 with "---", and every demo status uses 2 with a fixed string. Keep that
	 * pairing when adding a parameter.
	 */
	public static final ParamStatus DEFAULT_PARAM_STATUS_SIGNAL = new ParamStatus(
					1, NO_STATUS_STRING);

	public static final ParamStatus DEFAULT_PARAM_STATUS_FS = new ParamStatus(
					1, NO_STATUS_STRING);

	public static final ParamStatus DEFAULT_PARAM_STATUS_SOUND = new ParamStatus(
					1, NO_STATUS_STRING);

	public static final ParamStatus DEFAULT_PARAM_STATUS_OUTPUT = new ParamStatus(
					1, NO_STATUS_STRING);

	/**
	 * デモデータのステータス
	 */
	public static final ParamStatus DEMO_PARAM_STATUS_SIGNAL = new ParamStatus(
					2, DEMO_SIGNAL_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_FS = new ParamStatus(
					2, DEMO_FS_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_SOUND = new ParamStatus(
					2, DEMO_SOUND_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_OUTPUT = new ParamStatus(
					2, DEMO_OUTPUT_STRING);

	/**
	 * Input Mode
	 */
	private ParamStatus mInputmode;

	/**
	 * Output
	 */
	private ParamStatus mOutput;

	/**
	 * Signal
	 */
	private ParamStatus mSignal;

	/**
	 * Sound Mode
	 */
	private ParamStatus mSound;

	/**
	 * Sampling Frequency
	 */
	private ParamStatus mFs;

	/**
	 * コンストラクタ
	 * 
	 * @param inputmode
	 *            Input Mode
	 * @param output
	 *            Output
	 * @param signal
	 *            Signal
	 * @param sound
	 *            Sound Mode
	 * @param fs
	 *            Sampling Frequency
	 */
	AudioInfoStatus(ParamStatus inputmode, ParamStatus output,
					ParamStatus signal, ParamStatus sound, ParamStatus fs) {

		// Arguments are stored as given, without null checks, so a getter may return null.
		setInputmode(inputmode);
		setOutput(output);
		setSignal(signal);
		setSound(sound);
		setFs(fs);
	}

	/**
	 * Input Modeステータスを取得
	 * 
	 * @return Input Mode
	 */
	public ParamStatus getInputmode() {
		return mInputmode;
	}

	/**
	 * Ouputステータスを取得
	 * 
	 * @return Output
	 */
	public ParamStatus getOutput() {
		return mOutput;
	}

	/**
	 * Signalステータスを取得
	 * 
	 * @return Signal
	 */
	public ParamStatus getSignal() {
		return mSignal;
	}

	/**
	 * Soundステータスを取得
	 * 
	 * @return Sound Mode
	 */
	public ParamStatus getSound() {
		return mSound;
	}

	/**
	 * Fsステータスを取得
	 * 
	 * @return Sampling Frequency
	 */
	public ParamStatus getFs() {
		return mFs;
	}

	/**
	 * Input Modeステータスをセットする
	 * 
	 * @param inputmode
	 *            Input Mode
	 */
	private void setInputmode(ParamStatus inputmode) {
		mInputmode = inputmode;
	}

	/**
	 * Output Modeステータスをセットする
	 * 
	 * @param output
	 *            Output Mode
	 */
	private void setOutput(ParamStatus output) {
		mOutput = output;
	}

	/**
	 * Signal Modeステータスをセットする
	 * 
	 * @param signal
	 *            Signal Mode
	 */
	private void setSignal(ParamStatus signal) {
		mSignal = signal;
	}

	/**
	 * Sound Modeステータスをセットする
	 * 
	 * @param sound
	 *            Sound Mode
	 */
	private void setSound(ParamStatus sound) {
		mSound = sound;
	}

	/**
	 * Fsステータスをセットする
	 * 
	 * @param fs
	 *            Sample Frequency
	 */
	private void setFs(ParamStatus fs) {
		mFs = fs;
	}
}
