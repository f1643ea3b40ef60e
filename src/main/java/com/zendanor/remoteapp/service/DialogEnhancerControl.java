/*
 * Passes dialog enhancer events from the service to one listener on the thread that built this
 * object. The constructor registers with the service and may start monitoring. Service callbacks
 * arrive through onNotify and onNotifyStatusObtained, are posted as messages to a handler, and
 * reach the listener there. Query and set calls go straight to the service, which is held only
 * weakly, and do nothing or return null once it is gone. unInit unregisters the listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class DialogEnhancerControl implements DialogEnhancerListener{

	private static final int ON_STATUS_CHANGED = 1;
	private static final int ON_STATUS_OBTAINED = 2;

	private final Handler mHandler;
	private DialogEnhancerListener mListener = null;
	private WeakReference<DlnaManagerService> mService;
	/**
	 * Records only the constructor's startMonitoring choice; unInit uses it to decide whether to
	 * end monitoring, and startMonitoring and stopMonitoring leave it unchanged.
	 */
	private boolean mIsMonitoring;

	DialogEnhancerControl(DlnaManagerService service, DialogEnhancerListener listener,
			boolean startMonitoring) {
		// No looper is given, so the handler binds to the constructing thread's looper, and that
		// thread must have one.
		mHandler = new EventHandler();
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addDialogEnhancerListener(this);
		mIsMonitoring = startMonitoring;
		if (mIsMonitoring) {
			service.startDialogEnhancerMonitoring();
		}
	}

	public void unInit() {
		// The listener is cleared first so that messages already queued are dropped by the
		// handler.
		if (mListener != null) {
			mListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring)
				service.endDialogEnhancerMonitoring();
			service.removeDialogEnhancerListener(this);
		}		
	}

	public void startMonitoring() {
		DlnaManagerService service = null;
		if (mService != null) {
			service = mService.get();
		}
		if (service != null) {
			service.startDialogEnhancerMonitoring();
		}
	}

	public void stopMonitoring() {
		DlnaManagerService service = null;
		if (mService != null) {
			service = mService.get();
		}
		if (service != null) {
			service.endDialogEnhancerMonitoring();
		}
	}

	public DialogEnhancerStatus getDialogEnhancer(List<String> paramNameList, boolean fetchIfNotCached) { 
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getDialogEnhancer(paramNameList, fetchIfNotCached);
		}
		return null;
	}

	public void requestDialogEnhancer(List<String> paramNameList, boolean cacheRefresh) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestDialogEnhancer(paramNameList, cacheRefresh);
		}
	}

	public void setDialogEnhancer(ParamStatus Param) { 
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setDialogEnhancer(Param);
		}
	}

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	private class EventHandler extends Handler {

		@Override
		public void handleMessage( Message msg ) {

			if (mListener == null) {
				// do nothing.
				return;
			}

			switch ( msg.what ) {
				case ON_STATUS_CHANGED:
					mListener.onNotify((DialogEnhancerStatus)msg.obj);
					break;
				case ON_STATUS_OBTAINED:
					mListener.onNotifyStatusObtained((DialogEnhancerStatus)msg.obj);
					break;
			}
		}
	}

	/**
	 * This may be called on any thread; it only posts the status, so the listener sees it on the
	 * handler's thread.
	 */
	@Override
	public void onNotify(DialogEnhancerStatus dialogEnhancer) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, dialogEnhancer);

	}

	@Override
	public void onNotifyStatusObtained(DialogEnhancerStatus dialogEnhancer) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, dialogEnhancer);

	}
}
