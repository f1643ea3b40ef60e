package com.zendanor.remoteapp.service.status;

/**
 * Wraps the basssync ParamStatus list returned by GetBassSync.
 */
public class BassSyncStatus extends AbsParamStatusList  {
	
	/** GET用パラメータ */
	public static final String GETCMD_NAME = "GetBassSync";
	
	/** パラメータ名 */
	public static final String PARAMENAME_BASSSYNC = "basssync";
	
	/**
	 * コンストラクタ
	 * 
	 * @param statuss bass sync ステータス
	 */
	public BassSyncStatus(ParamStatus[] statuss) {
		super(statuss);
	}

}
