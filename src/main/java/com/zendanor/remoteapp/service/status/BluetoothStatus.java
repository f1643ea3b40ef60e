/*
 * Carries Bluetooth parameter statuses, naming the connect, output and transmitter parameters and
 * defining 0 and 1 as off and on.
 */
package com.zendanor.remoteapp.service.status;

public class BluetoothStatus extends AbsParamStatusList  {
	
	/** 接続 */
	public static final String PARAMENAME_CONNECT = "connect";
	
	/** 出力 */
	public static final String PARAMENAME_OUTPUT = "output";
	
	/** トランスミッター */
	public static final String PARAMENAME_TRANSMITTER = "transmitter";

	/** 無効 */
	public static final int VALUE_OFF = 0;
	
	/** 有効 */
	public static final int VALUE_ON = 1;
	
	/**
	 * コンストラクタ
	 * 
	 * @param statuss Bluetooth ステータス
	 */
	public BluetoothStatus(ParamStatus[] statuss) {
		// The array is passed whole to AbsParamStatusList.
		super(statuss);
	}

}
