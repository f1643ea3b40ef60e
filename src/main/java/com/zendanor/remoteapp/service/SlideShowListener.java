package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SlideShowStatus;

/**
 * Callbacks reach SlideShowControl's listener through its handler thread.
 */
public interface SlideShowListener {
	/**.<br>
     * スライドショー変化通知
     * @param status
     */
    public void onNotify(SlideShowStatus status);
    /**.<br>
     * スライドショー状態取得
     * @param status ステータス
     */
    public void onNotifyStatusObtained(SlideShowStatus status);

}
