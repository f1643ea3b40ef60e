package com.zendanor.remoteapp.service.status;

/**
 * チャンネルの情報を保持するクラス.
 * AVRから送られてきたチャンネルごとのデータを保持する
 */
public class Channel {
	
	/** スピーカータイプ　無効. */
	public static final int SPEAKER_TYPE_NONE = 0;
	
	/** スピーカータイプ　小. */
	public static final int SPEAKER_TYPE_SMALL = 1;
	
	/** スピーカータイプ　大. */
	public static final int SPEAKER_TYPE_LARGE = 2;
	
	/** スピーカータイプ　取得失敗. */
	public static final int SPEAKER_TYPE_UNKNOWN = -1;
	
	/** ステータス　無効. */
	public static final int STATUS_DISABLE = 0;
	
	/** ステータス　有効. */
	public static final int STATUS_ENABLE = 1;
	
	/** ステータス　取得失敗. */
	public static final int STATUS_UNKNOWN = -1;
	
	/** 値　取得失敗. */
	public static final int VALUE_UNKNOWN = -1;
	

	/** チャンネル名. */
	private String mChName;
	
	/** チャンネルステータス. */
	private int mChStatus;
	
	/** チャンネルスピーカータイプ. */
	private int mChSPType;
	
	/** チャンネルレベル. */
	private String mChLevel;
	
	/** チャンネル値. */
	private int mChValue;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param chName チャンネル名
	 * @param chStatus チャンネルステータス
	 * @param chSpType チャンネルスピーカータイプ
	 * @param chLevel チャンネルレベル
	 * @param chValue チャンネル値
	 */
	public Channel(String chName, int chStatus, int chSpType, String chLevel, int chValue) {
		mChName = chName;
		mChStatus = chStatus;
		mChSPType = chSpType;
		// The level is kept as the received string, while the value is an int. Only the value can
		// change later, through setChValue.
		mChLevel =chLevel;
		mChValue = chValue;
	}
	
	/**
	 * チャンネル名を取得する.
	 * 
	 * @return String チャンネル名
	 */
	public String getChName() {
		return mChName;
	}
	
	/**
	 * チャンネルステータスを取得する.
	 * 
	 * @return int チャンネルステータス
	 */	
	public int getChStatus() {
		return mChStatus;
	}
	
	/**
	 * チャンネルスピーカータイプを取得する.
	 * 
	 * @return int チャンネルスピーカータイプ
	 */	
	public int getChSPType() {
		return mChSPType;
	}
	
	/**
	 * チャンネルレベルを取得する.
	 * 
	 * @return String チャンネルレベル
	 */	
	public String getChLevel() {
		return mChLevel;
	}
	
	/**
	 * チャンネル値を取得する.
	 * 
	 * @return int チャンネル値
	 */
	public int getChValue() {
		return mChValue;
	}
	
	/**
	 * チャンネル値をセットする.
	 * 
	 * @param value チャンネル値
	 */
	public void setChValue(int value) {
		mChValue = value;
	}

}
