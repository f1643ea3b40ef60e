package com.zendanor.remoteapp.service.status;

/**
 * NETWORK AIRPLAY 通信用List Status
 */
public class NetworkAirplayStatus extends AbsParamStatusList {

	/* 結果判定用 */
	public static final int AIRPLAY_RESULT_ERROR		= -1;

	/* ステータス名 */
	public static final String PARAMENAME_AIRPLAY	= "airplay";


	/* Airplay Value */
	public static final int VALUE_OFF	= 0;
	public static final int VALUE_ON	= 1;


	/**
	 * パラメータステータス配列からListStatusのインスタンスを生成します.
	 *
	 * @param paramStatuses		パラメータステータス配列
	 */
	public NetworkAirplayStatus(ParamStatus[] paramStatuses) {
		super(paramStatuses);
	}

}
