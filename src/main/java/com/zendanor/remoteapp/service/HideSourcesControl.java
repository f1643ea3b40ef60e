/*
 * Wraps the DlnaManagerService hide-sources calls for one client. Construction registers this
 * object as a listener and starts monitoring, and unInit undoes both. The other methods delegate
 * only while the service is still reachable through the weak reference. Service callbacks are
 * reposted to EventHandler, so the client listener runs on the thread that created this object.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;

public class HideSourcesControl implements HideSourcesListener {

	private static final int ON_STATUS_CHANGED = 13101;
	private static final int ON_STATUS_OBTAINED = 13102;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's looper and throws if
	 * that thread has none.
	 */
	private final Handler mHandler = new EventHandler();

	private WeakReference<DlnaManagerService> mService = null;
	private HideSourcesListener mListener = null;

	HideSourcesControl(DlnaManagerService service, HideSourcesListener listener) {
		this.mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addHideSourcesListener(this);
		service.startHideSourcesStateMonitoring();
	}

	/**
	 * Clearing mListener makes EventHandler drop callbacks still queued; once the service is
	 * collected, nothing is unregistered.
	 */
	public void unInit() {
		if (mListener != null) {
			mListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endHideSourcesStateMonitoring();
			service.removeHideSourcesListener(this);
		}
	}

	/**
	 * Returns null when the service is gone or has no status; flush is passed through unchanged.
	 */
	public HideSourcesStatus getHideSources(boolean flush) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			HideSourcesStatus status = service.getHideSources(flush);
			if (status == null) {
				return null;
			}
			return status;
		}
		return null;
	}

	public void requestHideSourcesStatus(boolean flush) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestHideSourcesStatus(flush);
		}
	}

	public void setHideSources(ParamStatus parameter) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setHideSources(parameter);
			// The feature event is reported only when the call reached a live service.
			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, 
					"Inputs - Hide Sources", "", 0);
		}
	}

	public void setRebootNetwork(ParamStatus parameter) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setRebootNetwork(parameter);
		}
	}

	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mListener == null) {
				return;
			}
			switch (msg.what) {
			case ON_STATUS_CHANGED:
				mListener.onNotify((HideSourcesStatus) msg.obj);
				break;
			case ON_STATUS_OBTAINED:
				mListener.onNotifyStatusObtained((HideSourcesStatus) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	private void sendMessage(int msg, int arg1, int arg2, Object obj) {
		Message m = mHandler.obtainMessage();
		m.what = msg;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = obj;
		mHandler.sendMessage(m);
	}

	@Override
	public void onNotify(HideSourcesStatus status) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}

	@Override
	public void onNotifyStatusObtained(HideSourcesStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

}
