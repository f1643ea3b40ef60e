package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.PictureMode;

/**
 * 仮想用PictureModeManager実装クラス.
 */
public class PictureModeVirtualImpl extends AbsPictureModeManagerImpl {

	/** NativeCode 監視開始済カウンタ */
	private int mMonitoringCount;

	/**
	 * コンストラクタ
	 * @param looper スレッド指定
	 */
	PictureModeVirtualImpl(Looper looper) {
		super(looper);
		mMonitoringCount = 0;
	}

	/** 現在のPictureModeステータス格納 */
	void onPictureModeChanged(PictureMode pictureMode) {

		if (pictureMode == null) {
			return;
		}

		mCurrentStatus = pictureMode;

		synchronized (mPictureModeListeners) {

			LogUtil.d("PictureMode="+mCurrentStatus);

			for (PictureModeListener listener : mPictureModeListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	/** 状態監視開始. */
	void startStateMonitoring() {
		// Monitoring is a no-op here, so mMonitoringCount is never changed from 0.
		LogUtil.IN();
	}

	/** 状態監視終了  */
	void endStateMonitoring() {
		LogUtil.IN();
	}
	
	/** 
	 * 対象レンダラ設定. 
	 * @param rendererInfo 対象レンダラ
	 */
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();
		super.setRenderer(rendererInfo);
	}
	
    /**
     * PictureModeの取得.
     * 仮想用のため常にnullを返す
     * @return PictureMode
     */
    @Override
	public PictureMode getPictureMode(boolean flag) {
        LogUtil.IN();
        return null;
    }

    /**
     * PictureModeの取得.
     * @param waitForResult true:取得できるまで待つ false:取得できたら通知
     */
    @Override
    public void requestPictureMode(boolean waitForResult) {
        // This only logs and posts no 16004 message, so requestPictureModeImpl below is not
        // reached through this method and no onNotifyStatusObtained reply is sent.
        LogUtil.IN();
    }

    /**
     * PictureModeの設定.
     * @param pictureMode PictureModeID
     */
    @Override
    public void setPictureMode(int pictureMode) {
		LogUtil.IN();
		// The set request is queued so it follows the same expiry and retry path, but
		// setPictureModeImpl does nothing, so the cached status is left unchanged.
		sendMessage(SET_PICTUREMODE, pictureMode, 0, null);
    }

	/** スレッドメッセージハンドラ */
	@Override
	public void handleMessage(Message msg) {

		// Same expiry rule as the real implementation: 16001 and 16003 (with nothing stacked) run
		// regardless, other non-zero messages are copied and retried after 1000 ms through
		// message 0.
		synchronized (mLockObject) {

			/* 有効期限切れの場合、メッセージをスタックに積んで遅延再試行 */
			final boolean expired = getExpired();
			if (expired &&
					msg.what != SET_RENDERER &&
					(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					Message localMsg = new Message();
					// Copied because the Looper recycles msg once handleMessage returns.
					localMsg.copyFrom(msg);
					mMessageStack.push(localMsg);
					LogUtil.i("Message push to stack only : msg.what="+msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}

			/* 通信タイムアウトの為にメッセージキューとは別にローカルスタックを持つ */
			if (msg.what != 0 && !expired) {
				// Message 0 is only the retry trigger and is never stacked.
				mMessageStack.push(msg);
			}
			// While expired, only msg runs and the stack is kept.
			for (Message localMsg : expired ? Collections.singletonList(msg) : mMessageStack) {

				DlnaManagerService.Connection to = null;
				LogUtil.i("Stack message.what="+localMsg.what);
				try {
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
			// Clearing after the loop drops any message that threw, with no retry.
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

    /**
     * PictureMode取得要求.
     * 実処理
     * @param waitForResult true:取得できるまで待つ false:取得できたら通知
     */
    private void requestPictureModeImpl(DlnaManagerService.Connection to, boolean waitForResult) {
		// Listeners get only the cache, which stays null until onPictureModeChanged stores a
		// value.
		PictureMode status = mCurrentStatus;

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

    /**
     * PictureModeステータスを設定します.
     * @param pictureMode PictureModeID
     */
    private void setPictureModeImpl(DlnaManagerService.Connection to, int pictureMode) {

	// 特に処理なし  

    }

	/** 対象レンダラ設定 */
	private void setRendererImpl(DlnaManagerService.Connection to) {
		/* キャッシュクリアなし */
	}

	/** 状態監視開始 */
	private void startStateMonitoringImpl(DlnaManagerService.Connection to) {
		/* 現状は監視開始操作は不要 */
	}

	/** 状態監視終了 */
	private void endStateMonitoringImpl(DlnaManagerService.Connection to) {
		/* 現状は監視終了操作は不要 */
	}
}
