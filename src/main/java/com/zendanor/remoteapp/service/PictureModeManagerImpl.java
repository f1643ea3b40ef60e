/*
 * Drives picture mode on the current renderer through native calls, running the work as messages
 * on a handler thread. Public request, set and monitoring calls only queue messages; handleMessage
 * runs them under mLockObject, each wrapped in its own connection timeout from
 * startConnectionTimeoutCount. Native monitoring is reference-counted by mMonitoringCount: only
 * the first start calls the native start and only the end that brings the count to zero, or a
 * renderer change, calls the native end, which also clears the cached mCurrentStatus.
 * onPictureModeChanged stores a new status and pushes it to every listener, while getPictureMode
 * answers synchronously from the cache or from the native side.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.PictureMode;

/**
 * PictureModeManager実装クラス.
 */
public class PictureModeManagerImpl extends AbsPictureModeManagerImpl {

	/** NativeCode 監視開始済カウンタ */
	private int mMonitoringCount;

	/**
	 * コンストラクタ
	 * @param looper スレッド指定
	 */
	PictureModeManagerImpl(Looper looper) {
		super(looper);
		// Zero means no native monitoring is active; the start and end handlers rely on this.
		mMonitoringCount = 0;
	}

	/** 現在のPictureModeステータス格納 */
	void onPictureModeChanged(PictureMode pictureMode) {

		// A null event is ignored so it never wipes out the cached status.
		if (pictureMode == null) {
			return;
		}

		mCurrentStatus = pictureMode;

		synchronized (mPictureModeListeners) {

			// Logging and notification both happen while the listener list's monitor is held.
			LogUtil.d("PictureMode="+mCurrentStatus);

			for (PictureModeListener listener : mPictureModeListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	/** 状態監視開始. */
	void startStateMonitoring() {
		LogUtil.IN();
		// Only queued here; the count and the native start happen later on the handler thread.
		sendMessage(START_MONITORING, 0, 0, null);
	}

	/** 状態監視終了  */
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(END_MONITORING, 0, 0, null);
	}
	
	/** 
	 * 対象レンダラ設定. 
	 * @param rendererInfo 対象レンダラ
	 */
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();
		super.setRenderer(rendererInfo);
		// The base class stores the new renderer first, and the queued SET_RENDERER then ends any
		// monitoring still running.
		sendMessage(SET_RENDERER, 0, 0, null);
	}
	
	/**
	 * PictureModeの取得.
	 * @param fetchFromRenderer true:レンダラから取得. false:キャッシュ取得 
	 * @return PictureModeステータス.
	 */
	@Override
	public PictureMode getPictureMode(boolean fetchFromRenderer) {
		PictureMode status = null;
		LogUtil.IN();
        synchronized(mLockObject){
        	// Once expired this returns null even when a cache exists or fetchFromRenderer is
        	// true.
        	if(getExpired()){
        		/* 有効期限切れの場合、外部インターフェースは無条件に破棄 */
        		return null;
        	}
			// Example: with a cached status it is returned as is; with no cache and
			// fetchFromRenderer false the result is null; only no cache plus true, and a renderer
			// set, reaches the native query.
			if (mCurrentStatus != null) {
				status = mCurrentStatus;
			} else if (fetchFromRenderer == true) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection to 
					= startConnectionTimeoutCount();
					// The native query runs on the caller's thread while mLockObject is held, so
					// it cannot interleave with handleMessage.
					status = JNI_getPictureMode(rendererInfo.getUdn());
					cancelConnectionTimeoutCount(to);
				}
			}
		}
		return status;
	}

	/**
	 * PictureModeの取得を要求.
	 * @param waitForResult ステータスを待つか否か. 
	 * true:取得できるまで待つ 
	 * false:取得できたら通知
	 */
	@Override
	public void requestPictureMode(boolean waitForResult) {
		LogUtil.IN();
		// The flag travels boxed in obj and is cast back to Boolean by handleMessage.
		sendMessage(REQUEST_PICTUREMODE, 0, 0, waitForResult);
	}

	/**
	 * PictureModeの設定.
	 * @param pictureMode PictureModeID
	 */
	@Override
	public void setPictureMode(int pictureMode) {
		LogUtil.IN();
		// The mode id travels in arg1, read back as localMsg.arg1 when dispatched.
		sendMessage(SET_PICTUREMODE, pictureMode, 0, null);
	}

	/** スレッドメッセージハンドラ */
	@Override
	public void handleMessage(Message msg) {

		// Messages 16001 (set renderer) and 16003 (end monitoring, only with nothing stacked) still
		// run when expired; every other non-zero message is copied, stacked and retried via an
		// empty message 0 after 1000 ms.
		synchronized (mLockObject) {
			/* 有効期限切れの場合、メッセージをスタックに積んで遅延再試行 */
			final boolean expired = getExpired();
			if (expired &&
					msg.what != SET_RENDERER &&
					(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					// A copy is stacked because the Looper recycles msg once handleMessage
					// returns, which would reset the original.
					Message localMsg = new Message();
					localMsg.copyFrom(msg);
					mMessageStack.push(localMsg);
					LogUtil.i("Message push to stack only : msg.what="+msg.what);
				}
				// The delayed message 0 only triggers another pass; the check on what != 0 keeps
				// it from being stacked itself.
				sendEmptyMessageDelayed(0, 1000);
				return;
			}

			/* 通信タイムアウトの為にメッセージキューとは別にローカルスタックを持つ */
			if (msg.what != 0 && !expired) {
				// The original msg can be stacked here because the stack is cleared before this
				// method returns.
				mMessageStack.push(msg);
			}
			// The stack is drained each pass (while expired, only msg runs); a failure in one
			// message is logged, and the clear below drops it without retry.
			for (Message localMsg : expired ? Collections.singletonList(msg) : mMessageStack) {

				DlnaManagerService.Connection to = null;
				LogUtil.i("Stack message.what="+localMsg.what);
				try {
					// Each stacked message gets its own timeout window, handed to the handler
					// method as to.
					to = startConnectionTimeoutCount();
					switch (localMsg.what) {
					/* 対象レンダラ設定 */
					case SET_RENDERER:
						setRendererImpl(to);
						break;

					/* 状態監視開始 */
					case START_MONITORING:
						startStateMonitoringImpl(to);
						break;

					/* 状態監視終了 */
					case END_MONITORING:
						endStateMonitoringImpl(to);
						break;

					/* Picture mode を取得 */
						case REQUEST_PICTUREMODE:
							requestPictureModeImpl(to, (Boolean) localMsg.obj);
							break;

					/*  Picture mode を設定 */
						case SET_PICTUREMODE:
							setPictureModeImpl(to, localMsg.arg1);
							break;

					default:
						break;
					}
					cancelConnectionTimeoutCount(to);
				} catch (Exception e) {
					LogUtil.w("handleMessage "+e);
				}
			}
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	/** 状態監視開始 */
	private void startStateMonitoringImpl(DlnaManagerService.Connection to) {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// Example: start, start gives one native start and count 2; one end leaves count 1 and
			// monitoring on; the second end reaches 0 and stops it.
			if (mMonitoringCount == 0) {
				stateMonitoring(to, rendererInfo);
			}
			// Without a renderer the start is not counted and nothing native is called.
			mMonitoringCount++;
		}
	}

	/** 状態監視終了 */
	private void endStateMonitoringImpl(DlnaManagerService.Connection to) {
		// Guards against an end with no counted start, so the count never goes below zero.
		if (mMonitoringCount <= 0) {
			return;
		}
		mMonitoringCount--;
		if (mMonitoringCount == 0) {
			endStateMonitoringImpl2();
		}
	}

	/** 対象レンダラ設定 */
	private void setRendererImpl(DlnaManagerService.Connection to) {
		/* 既存監視を必ず終了 */
		if (mMonitoringCount > 0) {
			// Changing renderer ends monitoring and resets the count to 0 whatever the number of
			// starts, so later ends are ignored by the zero guard.
			endStateMonitoringImpl2();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection to, RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");
		// The native start returns the renderer's current status, which becomes the cache and is
		// pushed to every listener at once.
		mCurrentStatus = JNI_startStateMonitoring(rendererInfo.getUdn(), this);
		/* 現在の状態を通知 */
		synchronized (mPictureModeListeners) {
			for (PictureModeListener listener : mPictureModeListeners) {
				if (null != listener) {	
					listener.onNotify(mCurrentStatus);
				}
			}
		}
	}

	/** 状態監視終了実処理 */
	private void endStateMonitoringImpl2() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
		// Clearing the cache means later reads go back to the native side or report null.
		mCurrentStatus = null;
	}

	
	private void requestPictureModeImpl(DlnaManagerService.Connection to, boolean waitForResult) {

		PictureMode status = mCurrentStatus;

		// Without a renderer, or with waitForResult false, the cached status, which may be null,
		// is reported at once.
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {

			String udn = rendererInfo.getUdn();

			/* 取得待ち */
			if (waitForResult == true) {
				// Polls the native side until a status appears or to.flag turns false;
				// mCurrentStatus is rechecked each round in case onPictureModeChanged stored one
				// meanwhile.
				while (status == null && to.flag) {

					status = JNI_getPictureMode(udn);

					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}

		/* 現在の状態を通知 */
		synchronized (mPictureModeListeners) {
			for (PictureModeListener listener : mPictureModeListeners) {
				if (null != listener) {
					/* 要求からの同期的位置で通知 */
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setPictureModeImpl(DlnaManagerService.Connection to, int pictureMode) {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// Without a renderer the requested mode is dropped silently.
			JNI_setPictureMode(rendererInfo.getUdn(), pictureMode);
		}

	}

	/** 状態監視開始.
	 * @param udn レンダラUdn
	 * @param pictureModeListener Java側リスナー
	 */
	private native PictureMode JNI_startStateMonitoring(String udn, Object pictureModeListener);

	/** 状態監視終了. */
	private native void JNI_endStateMonitoring();

	/**
	 * PictureModeの取得.
	 * @param udn レンダラUdn.
	 * @return PictureModeID.
	 */
	private native PictureMode JNI_getPictureMode(String udn);

	/**
	 * PictureModeの設定.
	 * @param udn レンダラUdn.
	 * @param pictureMode PictureModeID.
	 */
	private native int JNI_setPictureMode(String udn, int pictureMode);

}
