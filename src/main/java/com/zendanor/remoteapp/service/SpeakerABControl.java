package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.lang.ref.WeakReference;

/**
 *
 *<br><div class="ja">
 *SpeakerAB設定/取得のための情報を担当するクラス<br>
 *</div>
 *<br><div class="en">
 *SpeakerAB Set<br>
 *</div>
 */
public class SpeakerABControl implements SpeakerABListener {

	/**
	 * Message codes are private to this control's handler.
	 */
	private static final int ON_INT_VALUE_CHANGED = 9102;
	private static final int ON_MSG_STATUS_CHANGED = 9103;
	/**
	 * This code differs in range from the other two but still needs to stay unique among them.
	 */
	private static final int ON_STATUS_OBTAINED = 6104;

	private WeakReference<DlnaManagerService> mService;

	private final Handler mHandler = new EventHandler();
	private SpeakerABListener mSpeakerABListener = null;

	/**
	 * Captured once at construction; unInit checks this same renderer, so monitoring stops only
	 * for the renderer it was started on.
	 */
	private RendererInfo mRenderInfo;
	SpeakerABControl(DlnaManagerService service, SpeakerABListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mSpeakerABListener = listener;
		// The renderer must already be set on the service, because its category is read
		// immediately after.
		mRenderInfo = service.getRenderer();
		service.addSpeakerABListener(this);
		// Monitoring runs only for product category 2, and unInit ends it under the same test.
		if(mRenderInfo.getProductCategory() == 2){
			service.startSpeakerABStateMonitoring();
		}
	}

	/**
	 *<br><div class="ja">
	 *SpeakerABコントロールを配置解除します。
	 *</div>
	 *<br><div class="en">
	 *Unlocates SpeakerAB controls.
	 *</div>
	 */
	public void unInit(){
		// Nulling the listener makes pending handler messages be dropped.
		if (mSpeakerABListener != null) {
			mSpeakerABListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Must use the same category test as the constructor, otherwise start and end calls
			// would not pair up.
			if(mRenderInfo.getProductCategory() == 2){
				service.endSpeakerABStateMonitoring();
			}
			service.removeSpeakerABListener(this);
		}
	}

	/**
	 *<br><div class="ja">
	 *SpeakerABステータスを取得します。
	 *</div>
	 *<br><div class="en">
	 *Obtains to SpeakerAB status.
	 *</div>
	 *
	 *@return
	 *<br><div class="ja">
	 *SpeakerABStatus
	 *</div>
	 *
	 */
	public SpeakerABStatus getSpeakerABStatus(){
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getSpeakerABStatus();
		} else {
			return null;
		}
	}

	/**
	 *<br><div class="ja">
	 *SpeakerABステータスのリクエストを行います。
	 *</div>
	 *<br><div class="en">
	 *Requests SpeakerAB status.
	 *</div>
	 */
	public void requestSpeakerABStatus(){
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestSpeakerABStatus();
		}
	}

	/**
	 *<br><div class="ja">
	 *SpeakerABの設定を行います。
	 *<br>
	 *[ 値説明 ]<br>
	 *0 ... 禁止<br>
	 *1 ... A ONLY<br>
	 *2 ... B ONLY<br>
	 *3 ... A+B<br>
	 *</div>
	 *<br><div class="en">
	 *Sets SpeakerA/B.
	 *<br>
	 *[ Value manifestation ]
	 *<br>
	 *0 ... Prohibit<br>
	 *1 ... A ONLY<br>
	 *2 ... B ONLY<br>
	 *3 ... A+B<br>
	 *</div>
	 *
	 *@param flag
	 *<br><div class="ja">
	 *int値
	 *</div>
	 *<br><div class="en">
	 *Int value
	 *</div>
	 *
	 */
	public void setSpeakerAB(int flag){
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSpeakerAB(flag);
		}
	}

	/**
	 *<br><div class="ja">
	 *SpeakerAB音量設定を行います。
	 *
	 *</div>
	 *<br><div class="en">
	 *Sets SpeakerA/B volumes.
	 *<br>
	 *</div>
	 *
	 *@param a_volume
	 *<br><div class="ja">
	 *A音量
	 *</div>
	 *<br><div class="en">
	 *A volume
	 *</div>
	 *@param b_volume
	 *<br><div class="ja">
	 *B音量
	 *</div>
	 *<br><div class="en">
	 *B volume value
	 *</div>
	 *@param a_mute
	 *<br><div class="ja">
	 *AミュートON/OFF<br>
	 *</div>
	 *<br><div class="en">
	 *A mute ON/OFF<br>
	 *</div>
	 *@param b_mute
	 *<br><div class="ja">
	 *BミュートON/OFF<br>
	 *</div>
	 *<br><div class="en">
	 *B mute ON/OFF<br>
	 *</div>
	 */
	public void setSpeakerABVolume(String a_volume, String b_volume, boolean a_mute, boolean b_mute){
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSpeakerABVolume(a_volume, b_volume, a_mute, b_mute);
		}
	}

	/**
	 *
	 *<br><div class="ja">
	 *SpeakerABのミュート設定を行います。<br>
	 *</div>
	 *<br><div class="en">
	 *Sets SpeakerAB mute.<br>
	 *</div>
	 *
	 *@param a_mute
	 *<br><div class="ja">
	 *Aミュート値
	 *</div>
	 *<br><div class="en">
	 *[ A mute value ]
	 *</div>
	 *@param b_mute
	 *<br><div class="ja">
	 *Bミュート値
	 *</div>
	 *<br><div class="en">
	 *[ B mute value ]
	 *</div>
	 */
	public void setSpeakerABMute(boolean a_mute, boolean b_mute){
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSpeakerABMute(a_mute, b_mute);
		}
	}

	private void sendMessage(int msg, int status, int value, Object obj) {
		Message message = mHandler.obtainMessage();
		message.what = msg;
		message.arg1 = status;
		message.arg2 = value;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Read once so a concurrent unInit cannot null it between the check and the call.
			SpeakerABListener listener = mSpeakerABListener;
			if (listener == null) {
				return;
			}

			switch (msg.what) {

			case ON_INT_VALUE_CHANGED:
				// Both this case and the message case read their value from arg1.
				listener.onNotify(msg.arg1);
				break;

			case ON_STATUS_OBTAINED:
				listener.onNotifyStatusObtained((SpeakerABStatus)msg.obj);
				break;

			case ON_MSG_STATUS_CHANGED:
				listener.onMsgNotify(msg.arg1);
				break;

			default:
				break;

			}
		}

	}

	/**
	 * The volume and mute notifications are accepted but not forwarded to the caller's listener.
	 */
	@Override
	public void onSpAVolumeNotify(String value) {
	}

	@Override
	public void onSpBVolumeNotify(String value) {
	}

	@Override
	public void onSpAMuteNotify(boolean mute) {
	}

	@Override
	public void onSpBMuteNotify(boolean mute) {
	}

	@Override
	public void onNotify(int value) {
		// The value travels in arg1, matching what the handler reads.
		sendMessage(ON_INT_VALUE_CHANGED, value, 0, null);
	}

	@Override
	public void onMsgNotify(int msg) {
		sendMessage(ON_MSG_STATUS_CHANGED, msg, 0, null);
	}

	@Override
	public void onNotifyStatusObtained(SpeakerABStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}
}
