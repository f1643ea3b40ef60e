package com.zendanor.remoteapp.service.status;

/**
 * NET/USB ステータスクラスです.
 */
public class NetUsbStatus {

	/**
	 * NET/USB プレイステータス 未取得
	 */
	protected static final int STATUS_NON					= 0;
	/**
	 * NET/USB プレイステータス 再生状態
	 */
	public static final int PLAY_STATUS_PLAY				= 0;
	/**
	 * NET/USB プレイステータス 一時停止
	 */
	public static final int PLAY_STATUS_PAUSE			= 1;
	/**
	 * NET/USB プレイステータス 停止
	 */
	public static final int PLAY_STATUS_STOP				= 2;

	/**
	 * NET/USB 再生中表示
	 */
	public static final int PLAY_MODE_PLAY_VIEW			= 0;
	/**
	 * NET/USB 非再生中（ブラウズ）
	 */
	public static final int PLAY_MODE_BROWSE			= 1;
	/**
	 * NET/USB 非再生中（編集中）
	 */
	public static final int PLAY_MODE_EDIT				= 2;
	/**
	 * NET/USB 画像再生中
	 */
	public static final int PLAY_MODE_PICPLAY			= 4;

	/**
	 * プレイステータス
	 */
	private int mPlayStatus;
	/**
	 * モードステータス
	 */
	private int mMode;

	/**
	 * イベントフラグリスト
	 */
	private String mChFlags[];

	/**
	 * 表示文字列リスト
	 */
	private String mSzLines[];

	/**
	 * アートワーク
	 */
	private boolean mArt;

	/**
	 * NetP
	 */
	private boolean mNetP;


	/**
	 * NetUsbStatus コンストラクタ.
	 *
	 * @param	playStatus		NET/USB プレイステータス.
	 * @param	mode			NET/USB モードステータス.
	 * @param	chFlags			イベントフラグリスト.
	 * @param	szLines			表示文字列リスト.
	 * @param	noArt			アートワーク無し
	 * @param	netP			NetP
	 */
	public NetUsbStatus(int playStatus, int mode, String[] chFlags, String[] szLines, boolean noArt, boolean netP) {

		// プレイステータス
		mPlayStatus = playStatus;
		// モードステータス
		mMode = mode;
		// イベントフラグリスト
		mChFlags = chFlags;
		// 表示文字列リスト
		mSzLines = szLines;
		// アートワーク
		mArt = !noArt;
		// NetPフラグ
		mNetP = netP;

	}

	// -------------------------------------------
	// ステータス取得
	// -------------------------------------------

	/**
	 * プレイステータス取得
	 * @return playStatus
	 */
	public int getPlayStatus() {
		return mPlayStatus;
	}

	/**
	 * モードステータス取得.
	 *
	 * @return mode
	 */
	public int getModeStatus() {
		return mMode;
	}

	/**
	 * イベントフラグリスト取得.
	 *
	 * @return chFlags
	 */
	public String[] getChFlags() {
		return mChFlags;
	}

	/**
	 * 表示文字列リスト取得.
	 *
	 * @return szLines
	 */
	public String[] getSzLines() {
		return mSzLines;
	}

	/**
	 * アートワーク取得.
	 *
	 * @return artwork
	 */
	public boolean isExistArt() {
		return mArt;
	}

	/**
	 * NetP取得.
	 *
	 * @return netP
	 */
	public boolean isNetP() {
		return mNetP;
	}

	// -------------------------------------------
	// ステータス更新
	// -------------------------------------------
	/**
	 * プレイステータス更新
	 * @param playStatus
	 */
	public void setPlayStatus(int playStatus) {
		mPlayStatus = playStatus;
	}

	/**
	 * モードステータス更新.
	 *
	 * @param mode
	 */
	public void setModeStatus(int mode) {
		mMode = mode;
	}

	/**
	 * イベントフラグリスト更新.
	 *
	 * @param chFlags
	 */
	public void setChFlags(String chFlags[]) {
		mChFlags = chFlags;
	}

	/**
	 * 表示文字列リスト更新.
	 *
	 * @param szLines
	 */
	public void setSzLines(String szLines[]) {
		mSzLines = szLines;
	}

	/**
	 * アートワーク更新.
	 *
	 * @param artwork
	 */
	public void setExistArt(boolean artwork) {
		mArt = artwork;
	}

	/**
	 * NetP更新.
	 *
	 * @param netP
	 */
	public void setNetP(boolean netP) {
		mNetP = netP;
	}

}
