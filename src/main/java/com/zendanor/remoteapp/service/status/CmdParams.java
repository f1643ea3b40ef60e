package com.zendanor.remoteapp.service.status;

/**
 * コマンド、パラメータ、バリューのラッパークラス.
 *
 */
public class CmdParams extends AbsParamStatusList {

	/** コマンド。 */
	private String mCmdName;
	
	/**
	 * コンストラクタ.
	 * @param cmdName コマンド名。
	 * @param statuss 
	 * パラメータ、バリューリストが入っている。
	 * ParamStatusを継承したクラスオブジェクトを実装。
	 */
	public CmdParams(String cmdName, ParamStatus[] statuss) {
		super(statuss);
		// The name is set after the super call, because Java requires super to run first. A null
		// name is stored unchecked.
		mCmdName = cmdName;
	}
	
	/**
	 * コマンドを返す.
	 * @return mCmdName
	 */
	public String getCmdName() {
		return mCmdName;
	}
}
