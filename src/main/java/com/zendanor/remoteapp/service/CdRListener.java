package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.CdRStatus;

/**
 * Notify when status of the CD-R is updated. The service notifies to listener after the listener registers via CdRControl.
 * @see #onNotifyStatusObtained(CdRStatus status)
 * @see #onNotify(int key, boolean flag)
 * @see #onNotify(int key, String value)
 */
public interface CdRListener {
	
	/**
	 * onNotify method "key"
	 */
	public static final int PLAY_STATUS_KEY = 0;
	
	/**
	 * onNotify method "key"
	 */
	public static final int REPEAT_STATUS_KEY = 1;
	
	/**
	 * onNotify method "key"
	 */
	public static final int RANDOM_STATUS_KEY = 2;
	
	/**
	 * onNotify method "key"
	 */
	public static final int FOLDER_NAME_KEY = 3;
	
	/**
	 * onNotify method "key"
	 */
	public static final int FILE_NAME_KEY = 4;
	
	/**
	 * onNotify method "key"
	 */
	public static final int ARTIST_NAME_KEY = 5;
	
	/**
	 * onNotify method "key"
	 */
	public static final int ALBUM_NAME_KEY = 6;
	
	/**
	 * onNotify method "key"
	 */
	public static final int SONG_NAME_KEY = 7;
	
	/**
	 * onNotify method "key"
	 */
	public static final int TRACK_NUMBER_KEY = 8;
	
	/**
	 * onNotify method "key"
	 */
	public static final int DISC_STATUS_KEY = 9;
	
	/**
	 * Called for integer-valued keys, such as PLAY_STATUS_KEY or TRACK_NUMBER_KEY.
	 */
	void onNotify(int key, int value);
	/**
	 * Called for on/off keys, such as REPEAT_STATUS_KEY and RANDOM_STATUS_KEY.
	 */
	void onNotify(int key, boolean flag);
	/**
	 * Called for text keys, from FOLDER_NAME_KEY to SONG_NAME_KEY.
	 */
	void onNotify(int key, String value);
	/**
	 * Called with the full status in reply to CdRControl.requestCdRStatus.
	 */
	void onNotifyStatusObtained(CdRStatus status);
}
