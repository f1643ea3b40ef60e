/*
 * Gives a client a thread-bound view of the Audyssey functions of DlnaManagerService. Queries and
 * setters are forwarded through a WeakReference, so once the service has been collected the
 * setters do nothing and the getters return null. The constructor registers this object as an
 * AudysseyListener; service callbacks are reposted to mHandler, which runs them on the looper of
 * the thread that built this object and hands them to mListener. unInit drops the listener and
 * unregisters, after which callbacks still queued are discarded.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudysseyControl implements AudysseyListener {
	private static final int ON_STATUS_CHANGED = 1;
	private static final int ON_STATUS_OBTAINED = 2;

	/**
	 * Weak, so this control does not keep the service reachable.
	 */
	private WeakReference<DlnaManagerService> mService;

	private final Handler mHandler = new EventHandler();

	/**
	 * Cleared by unInit; EventHandler checks it before each delivery.
	 */
	private AudysseyListener mListener = null;

	AudysseyControl(DlnaManagerService service, AudysseyListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		// Registration happens here, so unInit is the way to stop callbacks and unregister.
		service.addAudysseyListener(this);
	}

	public void unInit() {
		if (mListener != null) {
			mListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.removeAudysseyListener(this);
		}
	}

	/**
	 * Like the other forwarders, returns null when the service is gone; otherwise the service's
	 * answer is returned directly.
	 */
	public AudysseyStatus getAdysseyStatus(String[] names, boolean refresh) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getAudysseyStatus(names, refresh);
		}
		return null;
	}

	public void requestAdysseyStatus(String[] names, boolean refresh) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestAudysseyStatus(names, refresh);
		}
	}

	public List<ParamStatus> getAudysseyEQCurveType(boolean refresh) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getAudysseyEQCurveType(refresh);
		}
		return null;
	}

	public void setAdysseyDynamicEq(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudysseyDynamicEq(value);
		}
	}

	public void setAdysseyDynamicVolume(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudysseyDynamicVolume(value);
		}
	}

	public void setAudysseyMultEq(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudysseyMultEq(value);
		}
	}

	public void setAudysseyReferenceLevelOffset(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudysseyReferenceLevelOffset(value);
		}
	}

	public void setAudysseyAudysseyLfc(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudysseyAudysseyLfc(value);
		}
	}

	public void setAudysseyContainmentAmount(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudysseyContainmentAmount(value);
		}
	}

    /**
     * Posting moves delivery onto mHandler's looper, whatever thread the service calls from.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

	@Override
	public void onNotify(AudysseyStatus state) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, state);
	}

	@Override
	public void onNotifyStatusObtained(AudysseyStatus state) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, state);
	}

    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
			// mListener is null after unInit, or when none was given; queued messages are then
			// dropped.
			if (mListener == null) {
				return;
			}

			switch(msg.what) {
			case ON_STATUS_CHANGED: {
				AudysseyStatus state = (AudysseyStatus)msg.obj;
				mListener.onNotify(state);
				break;
			}
			case ON_STATUS_OBTAINED: {
				AudysseyStatus state = (AudysseyStatus)msg.obj;
				mListener.onNotifyStatusObtained(state);
				break;
			}
			}
        }
    }

}
