package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

/**
 *<br><div class="ja">
 *スライドショー間隔ステータス変化リスナー
 *</div>
 *<br><div class="en">
 *Slideshow interval status change listener.
 *</div>
 */
public interface SlideshowIntervalListener {
	/**
	 *<br><div class="ja">
	 *スライドショー間隔設定
	 *</div>
	 *<br><div class="en">
	 *Slideshow interval setting
	 *</div>
	 *
	 */
	public static final int SLIDESHOWINTERVAL = 0;

	/**
	 *<br><div class="ja">
	 *異なるステータスが通知された場合呼び出されます。<br>
	 *</div>
	 *<br><div class="en">
	 *If different status is notified , called. <br>
	 *</div>
	 *
	 *@param mode
	 *<br><div class="ja">
	 *SlideshowIntervalListener:SLIDESHOWINTERVAL:<br>
	 *スライドショー間隔設定
	 *</div>
	 *<br><div class="en">
	 *SlideshowIntervalListener:SLIDESHOWINTERVAL:<br>
	 *Slideshow interval setting
	 *</div>
	 *@param value
	 *<br><div class="ja">
	 *変化されたステータスの値
	 *</div>
	 *<br><div class="en">
	 *Value of changed status
	 *</div>
	 */
	public void onNotify(int mode, int value);

	/**
	 *<br><div class="ja">
	 *スライドショー間隔のステータス情報取得をコールバックします。
	 *</div>
	 *<br><div class="en">
	 *Calls back to obtain status information of slideshow interval.
	 *</div>
	 *
	 *@param status
	 *<br><div class="ja">
	 *スライドショー間隔のステータス情報
	 *</div>
	 *<br><div class="en">
	 *Status information of slideshow interval
	 *</div>
	 */
	public void onNotifyStatusObtained(SlideshowIntervalStatus status);

}
