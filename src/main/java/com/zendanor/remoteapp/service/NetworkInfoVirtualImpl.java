package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkInformation;

import java.util.Collections;
import java.util.List;

/**
 * 仮想用通信機能実装クラス.
  */
public class NetworkInfoVirtualImpl extends AbsNetworkInfoManagerImpl {
	
	/**
	 * コンストラクタ
	 * @param looper スレッド指定
	 */
	NetworkInfoVirtualImpl(Looper looper) {
		super(looper);
	}
	
	/** 現在の通信情報格納 */
	void onNetworkInfoChanged(NetworkInformation info) {
		
		// A null update is ignored, so the cached status keeps its last non-null value.
		if (info == null) {
			return;
		}

		mCurrentStatus = info;

		synchronized (mNetworkInfoListeners) {
			LogUtil.d("NetworkInformation="+mCurrentStatus);
			for (NetworkInfoListener listener : mNetworkInfoListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	/** 状態監視開始. */
	void startStateMonitoring() {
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
	 * 通信情報取得.
	 * @param ipAddrList 通信対象のIPアドレス一覧.
	 * @param fetchFromRenderer true:レンダラから取得. false:キャッシュ取得 
	 * @return 仮想用のため常にnull.
	 */
	@Override
	public NetworkInformation getNetworkInformation(List<String> ipAddrList, boolean	fetchFromRenderer) {
		LogUtil.IN();
		return null;
	}

	/**
	 * 通信情報の取得を要求.
	 * @param ipAddrList 通信対象のIPアドレス一覧.
	 * @param waitForResult ステータスを待つか否か. 
	 * true:取得できるまで待つ 
	 * false:取得できたら通知
	 */
	@Override
	public void requestNetworkInformation(List<String> ipAddrList, boolean	waitForResult) {
		LogUtil.IN();
		sendMessage(REQUEST_NETWORKINFO, 0, 0, waitForResult);
	}

	/** スレッドメッセージハンドラ */
	@Override
	public void handleMessage(Message msg) {

		// Messages 13001 (set renderer) and 13003 (end monitoring, only with nothing stacked) still
		// run when expired; every other non-zero message is copied onto the stack and retried via
		// an empty message 0 after 1000 ms.
		synchronized (mLockObject) {

			/* 有効期限切れの場合、メッセージをスタックに積んで遅延再試行 */
			final boolean expired = getExpired();
			if (expired &&
					msg.what != SET_RENDERER &&
					(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					// The copy is needed because the Looper recycles msg after handleMessage
					// returns, so a stacked reference would see reused fields.
					Message localMsg = new Message();
					localMsg.copyFrom(msg);
					mMessageStack.push(localMsg);
					LogUtil.i("Message push to stack only : msg.what="+msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}
			
			/* 通信タイムアウトの為にメッセージキューとは別にローカルスタックを持つ */
			if (msg.what != 0 && !expired) {
				// Message 0 is only a retry trigger, so it is never stacked; it just drains
				// whatever was pushed while expired.
				mMessageStack.push(msg);
			}
			// The stack is drained in full on each pass (while expired, only msg runs); an
			// exception in one message is logged and the next one still runs.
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

					/* 通信情報の取得を要求 */
					case REQUEST_NETWORKINFO:
						// obj is the boxed waitForResult from requestNetworkInformation; a null
						// obj would throw on unboxing and be logged.
						requestNetworkInfoImpl(to, (Boolean)localMsg.obj);
						break;

					default:
						break;
					}
					cancelConnectionTimeoutCount(to);
				} catch (Exception e) {
					LogUtil.w("handleMessage "+e);
				}
			}
			// Clearing after the loop means a message whose handling threw is dropped, not
			// retried.
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}
	
	private void requestNetworkInfoImpl(DlnaManagerService.Connection to,
			boolean obj) {
		// The virtual implementation never queries a renderer; listeners get the cached status,
		// which is null until onNetworkInfoChanged has stored one.
		NetworkInformation status = mCurrentStatus;
		
		/* キャッシュの通信情報を即時通知 */
		synchronized (mNetworkInfoListeners) {
			for (NetworkInfoListener listener : mNetworkInfoListeners) {
				if (null != listener) {	
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}
	
	private void startStateMonitoringImpl(DlnaManagerService.Connection to) {
		/* 現状は監視開始操作は不要 */
	}
	
	private void endStateMonitoringImpl(DlnaManagerService.Connection to) {
		/* 現状は監視終了操作は不要 */
	}
	private void setRendererImpl(DlnaManagerService.Connection to) {
		/* キャッシュクリアなし */
	}
}
