package com.zendanor.remoteapp.service.status;

/**
 * Holds CD/media player state: play, repeat, random, disc state and text metadata. Every field is
 * mutable through a setter.
 */
public class CdRStatus {
	
	/**
	 * 再生状態 再生.
	 */
	public static final int PLAY_STATUS_PLAY = 0;
	
	/**
	 * 再生状態 一時停止.
	 */
	public static final int PLAY_STATUS_PAUSE = 1;
	
	/**
	 * 再生状態 停止.
	 */
	public static final int PLAY_STATUS_STOP = 2;
	
	/**
	 * 再生状態 早送り.
	 */
	public static final int PLAY_STATUS_FF = 3;
	
	/**
	 * 再生状態 巻き戻し.
	 */
	public static final int PLAY_STATUS_REW = 4;
	
	/**
	 * 再生状態 未設定.
	 */
	public static final int PLAY_STATUS_NONE = -1;
	
	
	/**
	 * リピート状態 現在ファイル繰り返し.
	 */
	public static final int REPEAT_ONE = 0;
	
	/**
	 * リピート状態 一通り繰り返し.
	 */
	public static final int REPEAT_ALL = 1;
	
	/**
	 * リピート状態 オフ.
	 */
	public static final int REPEAT_OFF = 2;
	
	/**
	 * リピート状態 オン.
	 */
	public static final int REPEAT_ON = 3;
	
	
	/**
	 * ディスク状態 オーディオディスク(CDDA).
	 */
	public static final int DISC_STATUS_CDDA = 1;
	
	/**
	 * ディスク状態 データディスク(MP3/JPEG).
	 */
	public static final int DISC_STATUS_DATA = 2;
	
	/**
	 * ディスク状態 ディスクなし.
	 */
	public static final int DISC_STATUS_NO_DISC = 0;
	/**
	 * ディスク状態 ディスクをロード中.
	 */
	public static final int DISC_STATUS_LOADING = 3;
	
	/**
	 * ディスク状態 未設定 またはクリア.
	 */
	public static final int DISC_STATUS_NON = -1;
	
	
	/** 再生状態. */
	private int mPlayStatus;
	
	/** リピート設定状態. */
	private int mRepeat;
	
	/** ランダム再生状態. */
	private boolean mRandom;
	
	/** フォルダー名. */
	private String mFolderName;
	
	/** ファイル名. */
	private String mFileName;
	
	/** アーティスト名. */
	private String mArtistName;
	
	/** アルバム名. */
	private String mAlbumName;
	
	/** 曲名. */
	private String mSongName;
	
	/** ディスク状態. */
	private int mDiscStatus;

	/** トラック番号. */
	private String mTrackNo;
	
	/**
	 * .
	 * @param playStatus 再生状態
	 * @param repeat 繰り返し設定状態
	 * @param random ランダム再生設定状態
	 * @param folderName フォルダー名
	 * @param fileName ファイル名 
	 * @param artistName アーティスト名
	 * @param albumName アルバム名
	 * @param songName 曲名
	 * @param discStatus ディスク状態
	 * @param trackNo トラック番号
	 */
	public CdRStatus(int playStatus, int repeat, boolean random, 
					String folderName, String fileName, String artistName, 
					String albumName, String songName, int discStatus, String trackNo) {
		
		// All values are stored unchecked. The strings may be null, and the track number is kept
		// as text rather than parsed.
		mPlayStatus = playStatus;
		mRepeat = repeat;
		mRandom = random;
		mFolderName = folderName;
		mFileName = fileName;
		mArtistName = artistName;
		mAlbumName = albumName;
		mSongName = songName;
		mDiscStatus = discStatus;
		mTrackNo = trackNo;
	}

	/**
	 * .
	 * @return PlayStatus
	 */
	public int getPlayStatus() {
		return mPlayStatus;
	}
	
	/**
	 * .
	 * @return mRepeat
	 */
	public int getRepeatStatus() {
		return mRepeat;
	}

	/**
	 * .
	 * @return mRandom
	 */
	public boolean getRandomStatus() {
		return mRandom;
	}
	
	/**
	 * .
	 * @return mFolderName
	 */
	public String getFolderName() {
		return mFolderName;
	}

	/**
	 * .
	 * @return mFileName
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * .
	 * @return mArtistName
	 */
	public String getArtistName() {
		return mArtistName;
	}
	
	/**
	 * .
	 * @return mAlbumName
	 */
	public String getAlbumName() {
		return mAlbumName;
	}
	
	/**
	 * .
	 * @return mSongName
	 */
	public String getSongName() {
		return mSongName;
	}

	/**
	 * .
	 * @return mDiscStatus
	 */
	public int getDiscStatus() {
		return mDiscStatus;
	}

	/**
	 * .
	 * @return mTrackNo
	 */
	public String getTrackNo() {
		return mTrackNo;
	}
	
	/**
	 * .
	 * @param playStatus playStatus
	 */
	public void setPlayStatus(int playStatus) {
		mPlayStatus = playStatus;
	}
	
	/**
	 * .
	 * @param repeat repeat
	 */
	public void setRepeatStatus(int repeat) {
		mRepeat = repeat;
	}

	/**
	 * .
	 * @param random random
	 */
	public void setRandomStatus(boolean random) {
		mRandom = random;
	}
	
	/**
	 * .
	 * @param folderName folderName
	 */
	public void setFolderName(String folderName) {
		mFolderName = folderName;
	}

	/**
	 * .
	 * @param fileName fileName
	 */
	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	/**
	 * .
	 * @param artistName artistName
	 */
	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}
	
	/**
	 * .
	 * @param albumName albumName
	 */
	public void setAlbumName(String albumName) {
		mAlbumName = albumName;
	}
	
	/**
	 * .
	 * @param songName songName
	 */
	public void setSongName(String songName) {
		mSongName = songName;
	}

	/**
	 * .
	 * @param discStatus discStatus
	 */
	public void setDiscStatus(int discStatus) {
		mDiscStatus = discStatus;
	}

	/**
	 * .
	 * @param trackNo trackNo
	 */
	public void setTrackNo(String trackNo) {
		mTrackNo = trackNo;
	}
}
