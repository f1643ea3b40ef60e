package com.zendanor.remoteapp.service.status;

/**
 * Balanceの設定値を保持する。
 *
 */
public class BalanceStatus extends AbsParamStatusList{
	
	/** パラメーター名　Balance */
	public static final String PARAMENAME_BALANCE = "balance";
	
	/** パラメーター値　Balance */
	public static final String VALUE = "L1";

	/**
	 * コンストラクタ 
	 *
	 * @param statuss バランスステータス
	 */
	public BalanceStatus(ParamStatus[] statuss) {
		super(statuss);
	}
}
