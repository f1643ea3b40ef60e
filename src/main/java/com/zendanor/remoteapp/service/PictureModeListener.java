package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.PictureMode;

/**
 * PictureModeを操作するためのリスナークラス.
 */
public interface PictureModeListener {
	/**
	 * PictureMode設定を通知する.
	 * @param pictureMode PictureMode.
	 */
	void onNotify(PictureMode pictureMode);
	/**
	 * 要求に対して取得したPictureModeを通知する.
	 * @param pictureMode PictureMode.
	 */
	void onNotifyStatusObtained(PictureMode pictureMode);
}
