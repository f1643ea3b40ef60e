package com.zendanor.remoteapp.service.status;

/**
 * IP SCALER 通信用List Status
 */
public class IpScalerListStatus extends AbsParamStatusList {

	/* ステータス名 */
	public static final String PARAMENAME_Auto				= "1"; //Auto
	public static final String PARAMENAME_480p576p			= "2"; //480p/576p
	public static final String PARAMENAME_1080i				= "3"; //1080i
	public static final String PARAMENAME_720p				= "4"; //720p
	public static final String PARAMENAME_1080p				= "5"; //1080p
	public static final String PARAMENAME_1080p24Hz			= "6"; //1080p@24Hz
	public static final String PARAMENAME_4K				= "7"; //4K
	public static final String PARAMENAME_4K_60_50			= "8"; //4K(60/50Hz)
	public static final String PARAMENAME_8K				= "9"; //8K
	public static final String PARAMENAME_OFF				= "0"; //OFF
	public static final String PARAMENAME_ON				= "1"; //ON
	public static final String PARAMENAME_ANALOG			= "2"; //ANALOG
	public static final String PARAMENAME_ANALOG_HDMI		= "3"; //ANALOG+HDMI
	public static final String PARAMENAME_HDMI				= "4"; //HDMI


	/**
	 * パラメータステータス配列からListStatusのインスタンスを生成します.
	 *
	 * @param paramStatuses		パラメータステータス配列
	 */
	public IpScalerListStatus(ParamStatus[] paramStatuses) {
		// Parsing and storage of the parameter array are left to AbsParamStatusList.
		super(paramStatuses);
	}

}
