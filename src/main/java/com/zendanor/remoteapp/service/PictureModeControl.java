/*
 * Lets a remote-control screen read, request and set picture mode through a weakly held service,
 * and relays the picture-mode callbacks it receives back to its own listener through a Handler.
 * The constructor registers this object with the service and, if asked, starts monitoring; unInit
 * removes it and ends monitoring only in that case, so each start is paired with one end.
 * Callbacks are not passed on directly: they are posted as messages and delivered later on the
 * Looper the handler was bound to, and are dropped once unInit has cleared the listener. After the
 * service has been collected, calls do nothing and getPictureMode returns null.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.PictureMode;

import java.lang.ref.WeakReference;

/**
 * PictureModeを操作するためのクラス.
 * リモコンアプリで使用する.
 */
public class PictureModeControl implements PictureModeListener {
	
	/** 監視機能の状態変更通知 */
	private static final int ON_STATUS_CHANGED = 16101;
	/** 監視機能の状態変更取得通知 */
	private static final int ON_STATUS_OBTAINED = 16102;
	
	/** サービスへの参照. */
	private WeakReference<DlnaManagerService> mService;
	/** PictureModeイベント通知ハンドラ. */
	private final Handler mHandler = new EventHandler();
	/** PictureModeイベントリスナ. */
	private PictureModeListener mListener = null;
	
	/**
	 * Remembers whether the constructor started monitoring, so unInit calls the matching end only
	 * in that case.
	 */
	private boolean mIsMonitoring;
	
	/**
	 * コンストラクタ.
	 * @param service サービスクラス
	 * @param listener リスナークラス
	 * @param isMonitoring 状態監視を行うか否か
	 */
	PictureModeControl(DlnaManagerService service, PictureModeListener listener, boolean isMonitoring) {
		// The weak reference does not keep the service alive, so every method checks get() for
		// null before use.
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		
		service.addPictureModeListener(this);

		this.mIsMonitoring = isMonitoring;
		
		if(this.mIsMonitoring == true){
			// Started only on request, so a control that just reads or sets the mode does not add
			// to the service's monitoring.
			service.startPictureModeStateMonitoring();
		}
	}

	/**
	 * 終了処理.
	 */
	public void unInit() {
		if (null != mListener) {
			// With mListener null, EventHandler returns early, so messages still queued at this
			// point are discarded instead of reaching a detached listener.
			mListener = null;
		}
		
		DlnaManagerService service = mService.get();
		if (null != service) {
			/* 自ステータス監視終了 */
			if(this.mIsMonitoring == true){
				service.endPictureModeStateMonitoring();
			}
			
			// Removing this object from the service stops further onNotify and
			// onNotifyStatusObtained calls from that source.
			service.removePictureModeListener(this);
		}
	}
		
	/**
	 * PictureModeの取得.
	 * @return PictureMode
	 */
	public PictureMode getPictureMode(boolean flag) {
		DlnaManagerService service = mService.get();
		if (null != service) {
			return service.getPictureMode(flag);
		}
		// Null here means the service is gone, not that the renderer reported no mode.
		return null;
		
	}

	/**
	 * PictureModeの取得.
	 * @param waitForResult true:取得できるまで待つ false:取得できたら通知
	 */
	public void requestPictureMode(boolean waitForResult) {
		DlnaManagerService service = mService.get();
		if (null != service) {
			service.requestPictureMode(waitForResult);
		}
	}

	/**
	 * PictureModeの設定.
	 * @param pictureMode PictureModeID
	 */
	public void setPictureMode(int pictureMode) {
		DlnaManagerService service = mService.get();
		if (null != service) {
			service.setPictureMode(pictureMode);
		}
		
	}

	/** スレッドメッセージ通知. */
	private void sendMessage(int id, int arg1, int arg2, Object obj) {
		// obtainMessage takes a pooled Message targeted at mHandler; the handler bound at field
		// initialisation decides the delivery thread.
		Message msg = mHandler.obtainMessage();
		msg.what = id;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/**
	 * Posting instead of calling mListener here moves the listener call off the caller's thread
	 * onto the handler's Looper.
	 */
	@Override
	public void onNotify(PictureMode pictureMode) {
		/* 非同期処理の為 Handler 経由で通知 */
		sendMessage(ON_STATUS_CHANGED, 0, 0, pictureMode);
	}

	@Override
	public void onNotifyStatusObtained(PictureMode pictureMode) {
		/* 非同期処理の為 Handler 経由で通知 */
		sendMessage(ON_STATUS_OBTAINED, 0, 0, pictureMode);
	}

	/** PictureModeイベント通知ハンドラ. */
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Checked at delivery time rather than send time, so unInit between the two still
			// suppresses the callback.
			if (null == mListener) {
				return;
			}

			switch (msg.what) {
				case ON_STATUS_CHANGED:
					mListener.onNotify((PictureMode)msg.obj);
					break;
				case ON_STATUS_OBTAINED:
					mListener.onNotifyStatusObtained((PictureMode)msg.obj);
					break;
				default:
					break;
			}
		}
	}
	
}
