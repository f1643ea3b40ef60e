/*
 * Simulates a renderer without native calls, keeping the slideshow interval only in
 * mCurrentStatus. Commands are posted to the handler and run in handleMessage, which parks them
 * while expired and wraps each one in a timeout window. A set writes the value and posts a status
 * request, and that request hands the shared mCurrentStatus to every listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

class SlideshowIntervalVirtualImpl extends AbsSlideshowIntervalManagerImpl {

	SlideshowIntervalVirtualImpl(Looper looper) {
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

	/**
	 * Builds a new status from "OFF" on each call, without reading mCurrentStatus.
	 */
	public SlideshowIntervalStatus getSlideshowIntervalStatus(){
		LogUtil.IN();
		return createVirtualSlideshowIntervalStatus();
	}

	private SlideshowIntervalStatus createVirtualSlideshowIntervalStatus() {
		return new SlideshowIntervalStatus("OFF");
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
			// While expired, every message except SET_RENDERER, or END_MONITORING with an empty
			// stack, is parked, and a what-0 tick retries one second later until expiry ends.
			if(expired && (msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty()))){
				//msg.whatが０以外はメッセージの再登録を行う
				if(msg.what != 0){
					//msg の FIFO 登録を行う
					Message msgTemp = new Message();
					// A copy is kept because the Looper recycles the delivered Message once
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

			// In the expired pass-through only msg ran, so only msg is removed and the parked
			// messages stay for a later tick.
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
		}
	}


	private void requestSlideshowIntervalStatusImpl(DlnaManagerService.Connection flag) {

		LogUtil.w("obj =  " + flag);

		// Created lazily so that a request made before any set still has a status to report. All
		// listeners receive this same instance.
		if( mCurrentStatus == null ){
			mCurrentStatus = createVirtualSlideshowIntervalStatus();
		}

		SlideshowIntervalStatus status = mCurrentStatus;
		synchronized (mSlideshowIntervalListeners) {
			for (SlideshowIntervalListener listener : mSlideshowIntervalListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setSlideshowIntervalImpl(DlnaManagerService.Connection flag, int value) {
		LogUtil.w("obj =  " + flag);

		if(mCurrentStatus == null){
			mCurrentStatus = createVirtualSlideshowIntervalStatus();
		}

		// The int is stored as given. The posted REQUEST_STATUS delivers it after this message
		// finishes.
		mCurrentStatus.setIntValue(value);
		requestSlideshowIntervalStatus();
	}


}
