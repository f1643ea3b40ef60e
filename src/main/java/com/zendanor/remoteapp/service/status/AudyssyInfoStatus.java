/*
 * Holds the four statuses answered by the GetAudyssyInfo command: EQ name, EQ value, Dynamic EQ
 * and Dynamic Volume, each as a ParamStatus. Default instances (code 1, showing "---" except the
 * EQ name, which shows "MultEQ") and demo instances (code 2) are built once as constants for
 * callers to pass in. Only code in this package can construct it, and because the setters are
 * private its values are fixed once the constructor returns.
 */
package com.zendanor.remoteapp.service.status;

public class AudyssyInfoStatus {

	/**
	 * コマンド名
	 */
	public static final String COMMAND_NAME = "GetAudyssyInfo";

	/**
	 * パラメータ名
	 */
	public static final String PARAM_NAME_EQ_NAME = "eqname";

	public static final String PARAM_NAME_EQ_VALUE = "eqvalue";

	public static final String PARAM_NAME_DYNAMIC_EQ = "dynamiceq";
	
	public static final String PARAM_NAME_DYNAMIC_VOL = "dynamicvol";

	/**
	 * ステータスがない場合の文字列
	 */
	public static final String NO_STATUS_STRING = "---";

	/**
	 * Demo EQ NAMEのステータス
	 */
	public final static String DEMO_EQ_NAME_STRING = "MultEQ";

	/**
	 * Demo EQ VALUEのステータス
	 */
	private final static String DEMO_EQ_VALUE_STRING = "Reference";

	/**
	 * デフォルトのEQ名
	 */
	public final static String DEFAULT_EQ_NAME_STRING = "MultEQ";

	private final static String DEMO_DYNAMIC_EQ_STRING = "On";

	private final static String DEMO_DYNAMIC_VOL_STRING = "Off";

	/**
	 * デフォルトのREQIUEが送信されない時のステータス
	 */

	private static final ParamStatus DEFAULT_PARAM_STATUS_EQ_NAME = new ParamStatus(
					1, DEFAULT_EQ_NAME_STRING);

	/**
	 * Each default status pairs code 1 with a text, while each demo status below pairs code 2 with
	 * one; every caller shares these single static instances.
	 */
	public static final ParamStatus DEFAULT_PARAM_STATUS_EQ_VALUE = new ParamStatus(
					1, NO_STATUS_STRING);

	public static final ParamStatus DEFAULT_PARAM_STATUS_DYNAMIC_EQ = new ParamStatus(
					1, NO_STATUS_STRING);
	
	public static final ParamStatus DEFAULT_PARAM_STATUS_DYNAMIC_VOL = new ParamStatus(
					1, NO_STATUS_STRING);

	/**
	 * デモデータのステータス
	 */
	public static final ParamStatus DEMO_PARAM_STATUS_EQ_NAME = new ParamStatus(
					2, DEMO_EQ_NAME_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_EQ_VALUE = new ParamStatus(
					2, DEMO_EQ_VALUE_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_DYNAMIC_EQ = new ParamStatus(
					2, DEMO_DYNAMIC_EQ_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_DYNAMIC_VOL = new ParamStatus(
					2, DEMO_DYNAMIC_VOL_STRING);

	/** EQのステータス */
	private ParamStatus mEqName = DEFAULT_PARAM_STATUS_EQ_NAME;

	/** EQ VALUEのステータス */
	private ParamStatus mEqValue = DEFAULT_PARAM_STATUS_EQ_VALUE;

	/** DynamicEQのステータス */
	private ParamStatus mDynamicEq = DEFAULT_PARAM_STATUS_DYNAMIC_EQ;

	/** DynamicVolumeのステータス */
	private ParamStatus mDynamicVol = DEFAULT_PARAM_STATUS_DYNAMIC_VOL;

	/**
	 * コンストラクタ
	 * 
	 * @param eqName EQ名
	 * @param eqValue EQ値
	 * @param dynamicEq Dynamic EQ
	 * @param dynamicVol Dynamic Volume
	 */
	AudyssyInfoStatus(ParamStatus eqName, ParamStatus eqValue,
					ParamStatus dynamicEq, ParamStatus dynamicVol) {

		// The setters run unconditionally, so the field defaults above are always overwritten; a
		// null argument leaves that field null rather than falling back to its default.
		setEqName(eqName);
		setEqValue(eqValue);
		setDynamicEq(dynamicEq);
		setDynamicVol(dynamicVol);

	}

	/**
	 * Getters hand back the stored instance itself, which may be one of the shared static
	 * constants.
	 */
	public ParamStatus getEqName() {
		return mEqName;
	}

	public ParamStatus getEqValue() {
		return mEqValue;
	}

	public ParamStatus getDynamicEq() {
		return mDynamicEq;
	}

	public ParamStatus getDynamicVol() {
		return mDynamicVol;
	}

	/**
	 * These private setters are reached only from the constructor.
	 */
	private void setEqName(ParamStatus eqName) {
		mEqName = eqName;
	}

	private void setEqValue(ParamStatus eqValue) {
		mEqValue = eqValue;
	}

	private void setDynamicEq(ParamStatus dynamicEq) {
		mDynamicEq = dynamicEq;
	}

	private void setDynamicVol(ParamStatus dynamicVol) {
		mDynamicVol = dynamicVol;
	}
}
