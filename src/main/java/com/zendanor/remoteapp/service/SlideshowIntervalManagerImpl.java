/*
 * Reads and sets the slideshow interval on the current renderer through native calls. Callers post
 * start, end, request and set messages, which run later in handleMessage on the handler's looper.
 * handleMessage holds mLockObject, parks messages while the manager is expired and replays them
 * later, and wraps each command in a connection timeout window. Both request results and pushed
 * interval changes reach the registered SlideshowIntervalListeners. A set made while a renderer is
 * present is followed by a posted status request.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

final class SlideshowIntervalManagerImpl extends AbsSlideshowIntervalManagerImpl {

	SlideshowIntervalManagerImpl(Looper looper) {
		super(looper);
	}

	void startStateMonitoring() {
		LogUtil.IN();
		//Message 発行
		sendMessage(START_MONITORING, 0, 0, null);
	}

	void endStateMonitoring() {
		LogUtil.IN();
		//Message 発行
		sendMessage(END_MONITORING, 0, 0, null);
	}

	public void onSlideshowIntervalChanged(int interval) {
		// Caches the pushed value so that a failed native read in
		// requestSlideshowIntervalStatusImpl can fall back to it. Listeners are called directly on
		// the caller's thread, not posted.
		mCurrentStatus.setIntValue(interval);

		synchronized (mSlideshowIntervalListeners) {
			LogUtil.d("value = " + interval);
			for (SlideshowIntervalListener listener: mSlideshowIntervalListeners) {
				listener.onNotify(SlideshowIntervalListener.SLIDESHOWINTERVAL, interval);
			}
		}
	}

	/**
	 * Blocking read under mLockObject. It returns null when the manager is expired, when no
	 * renderer is set, or when the native call returns null; otherwise only the int value is
	 * copied into a new status.
	 */
	public SlideshowIntervalStatus getSlideshowIntervalStatus(){
		synchronized (mLockObject) {
			//Manager が 未使用の場合は以下処理を行わない
			if (getExpired()) {
				return null;
			}
			//Renderer情報を確認
			RendererInfo info = getRendererInfo();
			if (info != null) {
				//Connection 生成
				DlnaManagerService.Connection flag = startConnectionTimeoutCount();
				SlideshowIntervalStatus temp_result = JNI_getSlideshowIntervalStatus(info.getUdn());
				//Connection 無効化
				cancelConnectionTimeoutCount(flag);
				SlideshowIntervalStatus result = new SlideshowIntervalStatus(0);
				if (temp_result != null){
					LogUtil.d("temp_result.getIntValue() = " + temp_result.getIntValue());
					result.setIntValue(temp_result.getIntValue());
				}else{
					return null;
				}
				return result;
			}
		}
		LogUtil.d("ManagerImpl getSlideshowIntervalStatus - end");
		return null;
	}

	public void requestSlideshowIntervalStatus(){
		LogUtil.IN();
		sendMessage(REQUEST_STATUS, 0, 0, null);
	}

	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
	}

	public void setSlideshowInterval(int value) {
		LogUtil.IN();
		//Message 発行
		sendMessage(SET_STATUS, 0, 0, value);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			//Manager が 未使用の場合は以下処理を行わない
			boolean expired = getExpired();
			// While expired, every message except SET_RENDERER, or END_MONITORING with nothing
			// held, is parked and a what-0 tick is posted for one second later. Ticks keep
			// rescheduling until expiry ends, and the first tick after that replays the held
			// messages.
			if(expired && (msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty()))){
				//msg.whatが０以外はメッセージの再登録を行う
				if(msg.what != 0){
					//msg の FIFO 登録を行う
					Message msgTemp = new Message();
					// A copy is stored because the Looper recycles the delivered Message after
					// handleMessage returns.
					msgTemp.copyFrom(msg);
					mMessageStack.push(msgTemp);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}

			//msg.what=0 の場合はFIFO処理をしない
			if(msg.what != 0){
				//msg を FIFO に登録
				mMessageStack.push(msg);
			}

			// Replays every held message plus the current one, each in its own timeout window;
			// while expired only the current one runs.
			for (Message message : mMessageStack) {
				if (expired && message != msg) {
					continue;
				}
				//Connection 生成
				DlnaManagerService.Connection flag = startConnectionTimeoutCount();

				switch (message.what) {
				case REQUEST_STATUS:
					requestSlideshowIntervalStatusImpl(flag);
					break;
				case SET_STATUS:
					setSlideshowIntervalImpl(flag, (Integer)message.obj);
					break;
				default:
					break;
				}
				//Connection 無効化
				cancelConnectionTimeoutCount(flag);
			}

			// An expired pass-through ran only msg, so only msg leaves the stack and the parked
			// messages keep waiting; otherwise everything just replayed is dropped.
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
		}
	}


	private void requestSlideshowIntervalStatusImpl(DlnaManagerService.Connection flag) {
		RendererInfo info = getRendererInfo();
		SlideshowIntervalStatus status = null;
		if (info != null) {
			String udn = info.getUdn();
			// Makes one native read. On failure the cached mCurrentStatus ends the loop, and only
			// if that is also null does it keep retrying until the timeout clears flag.flag.
			while(status==null && flag.flag){
				//SlideshowInterval state get
				status = JNI_getSlideshowIntervalStatus(udn);
				//If you could not get a state, mCurrentStatus is used.
				if(status==null){
					status = mCurrentStatus;
					continue;
				}
			}
		}

		// Listeners receive null when no renderer is set.
		synchronized (mSlideshowIntervalListeners) {
			for (SlideshowIntervalListener listener : mSlideshowIntervalListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setSlideshowIntervalImpl(DlnaManagerService.Connection flag, int value) {
		LogUtil.IN();
		LogUtil.w("obj =  " + flag);
		RendererInfo info = getRendererInfo();
		if (info != null) {
			String setvalue = "";
			// 0 is sent as "OFF" and any other value as its decimal text, so 5 becomes "5".
			if(value == 0){
				setvalue = "OFF";
			}
			else{
				setvalue = String.valueOf(value);
			}

			LogUtil.d("calling JNI_setSlideshowInterval, value = " + setvalue);
			JNI_setSlideshowInterval(info.getUdn(), setvalue);

			//250ミリ秒待機する
			try {
				// The pause comes before the re-read. The following requestSlideshowIntervalStatus
				// only posts REQUEST_STATUS, so the refresh runs after this message finishes and
				// releases mLockObject.
				Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
			} catch (Exception e) {
				LogUtil.i("Wait Error after Set command");
			}
			//再度StatusGetし、通知する
			requestSlideshowIntervalStatus();
		}
	}

/** 以下、native層メソッド */
	/** ステータス取得処理 */
	private native SlideshowIntervalStatus JNI_getSlideshowIntervalStatus(String udn);

	/** 値設定 */
	private native int JNI_setSlideshowInterval(String udn, String value);
}
