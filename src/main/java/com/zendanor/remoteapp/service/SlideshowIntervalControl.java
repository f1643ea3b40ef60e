package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

import java.lang.ref.WeakReference;

/**
 * This is intended for Presentation layer
 *<br> 
 *<br><div class="ja">
 *スライドショー間隔の状態変化、空間共通のアーキテクチャを使用！
 *</div>
 *<br><div class="en">
 *Slideshow interval status change, using space common architecture !
 *</div>
 */
public class SlideshowIntervalControl implements SlideshowIntervalListener {

	/**
	 * Message codes exist only inside this control's own handler, so they need not match the codes
	 * used by the manager classes.
	 */
	private static final int ON_SLIDESHOWINTERVALSTATUS_CHANGED = 4000;
	private static final int ON_STATUS_OBTAINED = 4001;

	/**
	 * Held weakly so this control does not keep the service alive; every call below must handle
	 * get() returning null.
	 */
	private WeakReference<DlnaManagerService> mService;

	/**
	 * Created on the constructing thread, so listener callbacks are delivered on that thread's
	 * looper rather than on the caller's thread.
	 */
	private final Handler mHandler = new EventHandler();
	private SlideshowIntervalListener mSlideshowIntervalListener = null;

	SlideshowIntervalControl(DlnaManagerService service, SlideshowIntervalListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mSlideshowIntervalListener = listener;
		// Registration comes before monitoring starts so the first notification raised by
		// monitoring is not missed.
		service.addSlideshowIntervalListener(this);
		service.startSlideshowIntervalStateMonitorin();
	}

	/**
	 *<br><div class="ja">
	 *スライドショー間隔コントロールを配置解除します。
	 *</div>
	 *<br><div class="en">
	 *Unlocates slideshow interval controls.
	 *</div>
	 */
	public void unInit(){
		// Clearing the listener makes any messages still queued in the handler drop silently
		// instead of reaching a released caller.
		if (mSlideshowIntervalListener != null) {
			mSlideshowIntervalListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Monitoring is ended before the listener is removed, mirroring the constructor's
			// order in reverse.
			service.endSlideshowIntervalStateMonitoring();
			service.removeSlideshowIntervalListener(this);
		}
	}

	/**
	 *<br><div class="ja">
	 *スライドショー間隔のステータスを取得します。
	 *</div>
	 *<br><div class="en">
	 *Gets status of slideshow interval .
	 *</div>
	 *
	 *@return 
	 *<br><div class="ja">
	 *SlideshowIntervalStatus
	 *</div>
	 *<br><div class="en">
	 *Returns status of slideshow interval with SlideshowInterval. <br> 
	 *</div>
	 */
	public SlideshowIntervalStatus getSlideshowIntervalStatus(){
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getSlideshowIntervalStatus();
		} else {
			// Null means the service has been collected, not that the device reported no status.
			return null;
		}
	}

	/**
	 *<br><div class="ja">
	 *スライドショー間隔のステータスのリクエストを行います。
	 *</div>
	 *<br><div class="en">
	 *Requests of status of slideshow interval.
	 *</div>
	 */
	public void requestSlideshowIntervalStatus(){
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestSlideshowIntervalStatus();
		}
	}

	/**
	 *<br><div class="ja">
	 *スライドショー間隔の設定を行います。
	 *</div>
	 *<br><div class="en">
	 *Sets slideshow interval.
	 *</div>
	 *
	 *@param value
	 *<br><div class="ja">
	 *値<br>
	 *</div>
	 *<br><div class="en">
	 *Value <br>
	 *</div>
	 *
	 */
	public void setSlideshowInterval(int value){
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSlideshowInterval(value);
		}
	}

	private void sendMessage(int msg, int arg1, int arg2, Object obj) {
		Message message = mHandler.obtainMessage();
		message.what = msg;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Read once into a local so a concurrent unInit cannot null the field between the
			// check and the call.
			SlideshowIntervalListener listener = mSlideshowIntervalListener;
			if (listener == null) {
				return;
			}

			switch (msg.what) {

			case ON_SLIDESHOWINTERVALSTATUS_CHANGED:
				listener.onNotify(msg.arg1, msg.arg2);
				break;

			case ON_STATUS_OBTAINED:
				listener.onNotifyStatusObtained((SlideshowIntervalStatus)msg.obj);
				break;

			default:
				break;

			}
		}

	}

	//SLIDESHOWINTERVAL
	@Override
	public void onNotify(int status, int value) {
		// Re-posts onto the handler so the caller's listener never runs on the manager's thread.
		sendMessage(ON_SLIDESHOWINTERVALSTATUS_CHANGED, status, value, null);
	}

	@Override
	public void onNotifyStatusObtained(SlideshowIntervalStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

}
