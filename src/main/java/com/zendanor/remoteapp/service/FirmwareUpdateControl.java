/*
 * Connects a UI listener to the service's firmware update work. UI requests are forwarded to the
 * service only while its weak reference is alive; otherwise they return quietly. The constructor
 * registers this object as the service's listener, and each callback is reposted to a handler, so
 * the UI listener is called on the thread whose looper built this object. unInit drops the
 * listener and deregisters, and callbacks still queued after that are discarded.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * ファームウェアアップデートに関する情報を取得／設定するためのクラスです。 <br>
 * 呼び出し元に代わってファームウェアアップデートの各種制御を行います。<br>
 * <br>
 * このクラスを使うための手順は以下の通りです。<br>
 * <br>
 * 1. コンストラクタを呼びます。 <br>
 * 2. requestUpdateInfo()で情報更新します。 <br>
 * 3. リスナーを経由してUI部分に情報の受け渡しをします。<br>
 * 4. ユーザーが何らかの操作をしたらcheckUpdate()などを呼びます。 <br>
 */

public class FirmwareUpdateControl implements FirmwareUpdateListener {
	/**
	 * Handler() binds to the looper of the thread that constructs this object, so that thread must
	 * have one.
	 */
	private final Handler mHandler = new EventHandler();
	private FirmwareUpdateListener mFirmwareUpdateListener = null;

	private static final int ON_STATUS_OBTAINED = 3100;
	private static final int ON_STATUS_OBTAINED_GETFIRMWARE = 3101;

	/**
	 * Weak, so this object does not keep the service alive; every call checks get() for null.
	 */
	private WeakReference<DlnaManagerService> mService = null;

	FirmwareUpdateControl(DlnaManagerService mService, FirmwareUpdateListener listener) {
		this.mService = new WeakReference<DlnaManagerService>(mService);
		mFirmwareUpdateListener = listener;
		// Registration goes through the strong parameter, which shadows the field, and lasts until
		// unInit.
		mService.addFirmwareUpdateListener(this);

	}
	
	public void unInit() {
		// Cleared first, so EventHandler drops callbacks already queued even when the service is
		// gone.
		if (mFirmwareUpdateListener != null) {
			mFirmwareUpdateListener = null;
		}

		DlnaManagerService service = mService.get();

		if (service == null) {
			return;
		}
		service.removeFirmwareUpdateListener(this);

	}

	/**
	 * リモートアップデートの状態を要求します。
	 */
	public void requestUpdateInfo() {
		DlnaManagerService service = mService.get();

		if (service == null) {
			return;
		}

		service.requestUpdateInfo();
	}

	/**
	 * アップデートの情報を確認します。
	 */
	public void checkUpdate() {
		DlnaManagerService service = mService.get();

		if (service == null) {
			return;
		}
		
		service.checkFirmwareUpdate();
	}

	/**
	 * UIでユーザーの選択した値をサービスに設定します。
	 * 
	 * @param paramStatus カテゴリーとインデックスのデータインスタンス
	 */
	public void setFirmware(ParamStatus paramStatus) {

		DlnaManagerService service = mService.get();
		if (service == null) {
			return;
		}
		service.setFirmware(paramStatus);

	}

	/**
	 * サービスからUIが必要とするReleasenoteを取得します。
	 * FirmwareStatusにデータインスタンスが格納されています。
	 * @param releaseNoteKey リリースノートを取得するためにセットするキーです。
	 */
	public void requestFirmWare(List<String> releaseNoteKey) {

		DlnaManagerService service = mService.get();
		if (service == null) {
			return;
		}
		service.requestFirmWare(releaseNoteKey);
	}
	
	/**
	 * ファームウェアアップデートの状態監視を終了します。
	 */
	public void stopCheckUpdate() {

		DlnaManagerService service = mService.get();
		if (service == null) {
			return;
		}
		service.endFirmwareUpdateStateMonitoring();
	}

	/**
	 * アップデートを開始
	 */
	public void startUpdate(ParamStatus paramStatus) {
		DlnaManagerService service = mService.get();
		if (service == null) {
			return;
		}
		service.startFirmwareUpdate(paramStatus);
	}

	private void sendMessage(int event, int arg1, int arg2, Object obj) {
		Handler handler = mHandler;

		// Takes a pooled Message from the handler; the callback object travels in obj.
		Message msg = handler.obtainMessage();
		msg.what = event;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;

		handler.sendMessage(msg);
	}

	/**
	 * 現在の状態を通知する為に使用されます。
	 * 
	 * @param fwUpdateInfo サービスから受け取った現在のファームウェアアップデートの状態です。
	 */
	@Override
	public void onNotifyStatusObtained(FirmwareUpdateInfo fwUpdateInfo) {
		// Posted rather than forwarded directly, so the UI listener is always called on mHandler's
		// thread.
		sendMessage(ON_STATUS_OBTAINED, XXX_STATUS_KEY, 0, fwUpdateInfo);
	}

	/**
	 * リリースノートの情報を送信します。
	 */
	@Override
	public void onNotifyGetFirmwareObtained(FirmwareStatus firmwareStatus) {
		sendMessage(ON_STATUS_OBTAINED_GETFIRMWARE, XXX_STATUS_KEY, 0, firmwareStatus);
	}

	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Null after unInit, so late messages are discarded.
			if (mFirmwareUpdateListener == null) {
				return;
			}

			switch (msg.what) {
			case ON_STATUS_OBTAINED:
				mFirmwareUpdateListener.onNotifyStatusObtained((FirmwareUpdateInfo) msg.obj);
				break;
			case ON_STATUS_OBTAINED_GETFIRMWARE:
				mFirmwareUpdateListener.onNotifyGetFirmwareObtained((FirmwareStatus) msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
