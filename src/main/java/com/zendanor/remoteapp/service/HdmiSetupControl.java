/*
 * Gives a client a proxy to the HDMI setup calls of DlnaManagerService and moves the service's
 * status callbacks onto the thread that created it. The constructor registers this object as an
 * HdmiSetupListener with the service and can start monitoring; unInit undoes both. Getter, request
 * and set calls go straight to the service while it can still be reached through a WeakReference.
 * Otherwise getters return null and the other calls do nothing. Each callback from the service is
 * packed into a Message and replayed by EventHandler to the client's listener.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class HdmiSetupControl implements HdmiSetupListener {

	/**
	 * Codes map one-to-one to the six callbacks: 1 to 3 for the plain onNotify ones, 4 to 6 for
	 * the Obtained ones.
	 */
	private static final int ON_STATUS_CHANGED_HDMISETUP = 1;
	private static final int ON_STATUS_CHANGED_OUTPUTSETTINGS = 2;
	private static final int ON_STATUS_CHANGED_IPSCALERLIST = 3;
	private static final int ON_STATUS_OBTAINED_HDMISETUP = 4;
	private static final int ON_STATUS_OBTAINED_OUTPUTSETTINGS = 5;
	private static final int ON_STATUS_OBTAINED_IPSCALERLIST = 6;

	/**
	 * The reference is weak so this object does not keep the service alive; every call re-reads it
	 * and checks it for null.
	 */
	private WeakReference<DlnaManagerService> mService;
	/**
	 * A Handler created in a field initializer binds to the Looper of the thread running the
	 * constructor, so that thread needs a Looper and receives all client callbacks.
	 */
	private final Handler mHandler = new EventHandler();
	private HdmiSetupListener mHdmiSetupListener = null;
	/**
	 * Records whether the constructor started monitoring, so unInit ends it only in that case.
	 */
	private boolean mIsMonitoring;

	HdmiSetupControl(DlnaManagerService service, HdmiSetupListener l,
			boolean isMonitoring) {

		mService = new WeakReference<DlnaManagerService>(service);

		mHdmiSetupListener = l;
		service.addHdmiSetupListener(this);
		mIsMonitoring = isMonitoring;
		if (mIsMonitoring)
			service.startHdmiSetupStateMonitoring();
	}

	public void unInit() {

		// The listener is cleared first, so messages already queued in mHandler are dropped by
		// EventHandler's null check instead of reaching the old listener.
		if (mHdmiSetupListener != null) {
			mHdmiSetupListener = null;
		}
		// If the service has already been collected, monitoring is not ended and this object is
		// not removed.
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring)
				service.endHdmiSetupStateMonitoring();
			service.removeHdmiSetupListener(this);

		}

	}

	public HdmiSetupStatus getHdmiSetup(boolean isRefresh,
			List<String> paramNameList) {

		// Null is returned when the service has been collected, so callers must handle null.
		HdmiSetupStatus status = null;

		DlnaManagerService service = mService.get();

		if (service != null) {
			status = service.getHdmiSetup(isRefresh, paramNameList);
		}
		return status;
	}

	public OutputSettingsStatus getOutputSettings(boolean isRefresh,
			List<String> paramNameList) {

		OutputSettingsStatus status = null;

		DlnaManagerService service = mService.get();

		if (service != null) {
			status = service.getOutputSettings(isRefresh, paramNameList);
		}
		return status;
	}

	public IpScalerListStatus getResolutionHDMIList(boolean isRefresh,
			List<String> paramNameList) {

		IpScalerListStatus status = null;

		DlnaManagerService service = mService.get();

		if (service != null) {
			status = service.getResolutionHDMIList(isRefresh, paramNameList);
		}
		return status;
	}

	public IpScalerListStatus getResolutionList(boolean isRefresh,
			List<String> paramNameList) {

		IpScalerListStatus status = null;

		DlnaManagerService service = mService.get();

		if (service != null) {
			status = service.getResolutionList(isRefresh, paramNameList);
		}
		return status;
	}

	public IpScalerListStatus getResolutionAnalogList(boolean isRefresh,
			List<String> paramNameList) {

		IpScalerListStatus status = null;

		DlnaManagerService service = mService.get();

		if (service != null) {
			status = service.getResolutionAnalogList(isRefresh, paramNameList);
		}
		return status;
	}

	public IpScalerListStatus getIpScalerList(boolean isRefresh,
			List<String> paramNameList) {

		IpScalerListStatus status = null;

		DlnaManagerService service = mService.get();

		if (service != null) {
			status = service.getIpScalerList(isRefresh, paramNameList);
		}
		return status;
	}

	/**
	 * If the service is gone, the request is dropped without any error.
	 */
	public void requestHdmiSetup(boolean isRefresh, List<String> paramNameList) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestHdmiSetup(isRefresh, paramNameList);
		}
	}

	public void requestOutputSettings(boolean isRefresh,
			List<String> paramNameList) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestOutputSettings(isRefresh, paramNameList);
		}
	}

	public void requestIpScalerList(boolean isRefresh,
			List<String> paramNameList) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestIpScalerList(isRefresh, paramNameList);
		}
	}

	public void setHdmiSetup(ParamStatus status) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setHdmiSetup(status);
		}
	}

	public void setOutputSettings(ParamStatus status) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setOutputSettings(status);
		}
	}

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// obtainMessage takes a Message from the shared pool with mHandler already set as its
		// target.
		Message message = mHandler.obtainMessage();

		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	@Override
	public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
		// May be called on any thread the service uses; posting moves the client call onto
		// mHandler's thread.
		sendMessage(ON_STATUS_CHANGED_HDMISETUP, 0, 0, status);
	}

	@Override
	public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
		sendMessage(ON_STATUS_CHANGED_OUTPUTSETTINGS, 0, 0, status);
	}

	@Override
	public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
		sendMessage(ON_STATUS_CHANGED_IPSCALERLIST, 0, 0, status);
	}

	@Override
	public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
		sendMessage(ON_STATUS_OBTAINED_HDMISETUP, 0, 0, status);
	}

	@Override
	public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
		sendMessage(ON_STATUS_OBTAINED_OUTPUTSETTINGS, 0, 0, status);
	}

	@Override
	public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
		sendMessage(ON_STATUS_OBTAINED_IPSCALERLIST, 0, 0, status);
	}

	/**
	 * This non-static inner Handler keeps a reference to HdmiSetupControl while messages are
	 * queued; the lint warning about that is suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// The listener is read at dispatch time, so messages still pending after unInit are
			// discarded.
			if (mHdmiSetupListener == null) {
				return;
			}

			// obj is cast back to the status type that matches each code; a code outside 1 to 6 is
			// ignored.
			switch (msg.what) {

			case ON_STATUS_CHANGED_HDMISETUP:
				mHdmiSetupListener.onNotifyHdmiSetupStatus((HdmiSetupStatus) msg.obj);
				break;
			case ON_STATUS_CHANGED_OUTPUTSETTINGS:
				mHdmiSetupListener.onNotifyOutputSettingsStatus((OutputSettingsStatus) msg.obj);
				break;
			case ON_STATUS_CHANGED_IPSCALERLIST:
				mHdmiSetupListener.onNotifyIpScalerListStatus((IpScalerListStatus) msg.obj);
				break;
			case ON_STATUS_OBTAINED_HDMISETUP:
				mHdmiSetupListener.onNotifyHdmiSetupStatusObtained((HdmiSetupStatus) msg.obj);
				break;
			case ON_STATUS_OBTAINED_OUTPUTSETTINGS:
				mHdmiSetupListener.onNotifyOutputSettingsStatusObtained((OutputSettingsStatus) msg.obj);
				break;
			case ON_STATUS_OBTAINED_IPSCALERLIST:
				mHdmiSetupListener.onNotifyIpScalerListStatusObtained((IpScalerListStatus) msg.obj);
				break;
			}
		}
	}
}
