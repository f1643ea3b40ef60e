/*
 * Queries and changes hide-sources settings on a renderer through native calls keyed by its UDN.
 * Public methods post messages, and handleMessage, under mLockObject, holds them while expired or
 * replays them through the Impl methods, which notify the HideSourcesListeners. Monitoring is
 * reference-counted in mMonitoringCount. A successful set waits 250 ms and then posts a refreshing
 * request. getHideSources is the only synchronous path and may call native code on the caller's
 * thread.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

class HideSourcesManagerImpl extends AbsHideSourcesManagerImpl {
	private final static int WEBAPICOMMAND_SEND_INTERVAL = 250;

	/**
	 * START_MONITORING messages not yet matched by END_MONITORING; a renderer change resets it to
	 * 0.
	 */
	private int mMonitoringCount = 0;

	HideSourcesManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(START_MONITORING, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(END_MONITORING, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();
		super.setRenderer(rendererInfo);
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	@Override
	public HideSourcesStatus getHideSources(boolean flush) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired() == true) {
				return null;
			}
			HideSourcesStatus status = null;
			if (mCurrentStatus != null) {
				status = mCurrentStatus;
			} else if (flush) {
				RendererInfo info = getRendererInfo();
				if (info != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					status = JNI_getHideSources(info.getUdn());
					cancelConnectionTimeoutCount(connection);
				}
			}
			return status;
		}
	}

	@Override
	public void requestHideSources(boolean flush) {
		LogUtil.IN();
		// The boolean is sent as obj and read by case 4 as the refresh flag.
		sendMessage(REQUEST_STATUS, 0, 0, flush);
	}

	@Override
	public void setHideSources(ParamStatus surroundParameter) {
		LogUtil.IN();
		sendMessage(SET_STATUS, 0, 0, surroundParameter);
	}

	@Override
	public void setRebootNetwork(ParamStatus rebootNetworkParameter) {
		LogUtil.IN();
		sendMessage(SET_REBOOT_NETWORK, 0, 0, rebootNetworkParameter);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Messages 1 and 3 (3 only with nothing held) run even when expired; all others are
			// stacked and retried after one second by message 0.
			final boolean expired = getExpired();
			if (expired == true 
					&& msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					Message copyMsg = new Message();
					copyMsg.copyFrom(msg);
					mMessageStack.push(copyMsg);
					LogUtil.i("Message push to stack only : msg.what="
							+ msg.what);
				}
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			// Unlike the HDMI handler, msg is not pushed while expired; it runs from a singleton
			// list instead.
			if (msg.what != 0 && !expired) {
				mMessageStack.push(msg);
			}
			// Replays every stacked message in order, including those held during expiry, then
			// clears the stack; while expired, only msg runs and the held ones stay.
			for (Message stackMsg : expired ? Collections.singletonList(msg) : mMessageStack) {
				LogUtil.i("Stack message.what=" + stackMsg.what);
				try {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					switch (stackMsg.what) {
					case SET_RENDERER:
						setRendererImpl();
						break;
					case START_MONITORING:
						startStateMonitoringImpl();
						break;
					case END_MONITORING:
						endStateMonitoringImpl();
						break;
					case REQUEST_STATUS:
						requestHideSourcesImpl(connection, (Boolean) stackMsg.obj);
						break;
					case SET_STATUS:
						setHideSourcesImpl((ParamStatus) stackMsg.obj);
						break;
					case SET_REBOOT_NETWORK:
						setRebootNetworkImpl((ParamStatus) stackMsg.obj);
						break;
					default:
						break;
					}
					cancelConnectionTimeoutCount(connection);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}
			if (!expired) {
				mMessageStack.clear();
			}
			return;
		}
	}

	/**
	 * Monitoring starts only on the 0 to 1 transition and only with a renderer; without a renderer
	 * the count is not raised.
	 */
	private void startStateMonitoringImpl() {
		RendererInfo info = getRendererInfo();
		if (info != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(info);
			}
			mMonitoringCount++;
		}
	}

	/**
	 * Reaching 0 calls endStateMonitoring, which posts another END_MONITORING; when that runs, the
	 * count is already 0, so nothing changes.
	 */
	private void endStateMonitoringImpl() {
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				endStateMonitoring();
			}
		}
	}

	private void setRendererImpl() {
		if (mMonitoringCount > 0) {
			resetStateMonitoring();
		}
	}

	/**
	 * Pushes the cached mCurrentStatus, possibly null, to each non-null listener without querying
	 * the renderer.
	 */
	private void stateMonitoring(RendererInfo info) {
		LogUtil.i("stateMonitoring --->");
		LogUtil.d("udn: " + info.getUdn());
		synchronized (mHideSourcesListener) {
			for (HideSourcesListener listener : mHideSourcesListener) {
				if (listener == null) {
					continue;
				}
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	private void resetStateMonitoring() {
		LogUtil.i("stateMonitoring <---");
		mMonitoringCount = 0;
	}

	/**
	 * With a cached status or refresh false, listeners get mCurrentStatus as is. Otherwise the
	 * native read repeats while it returns null and connection.flag stays true: a null and then a
	 * status ends after two calls. If the flag drops first, listeners get null.
	 */
	private void requestHideSourcesImpl(DlnaManagerService.Connection connection, boolean refresh) {
		LogUtil.IN();
		HideSourcesStatus status = mCurrentStatus;
		RendererInfo info = getRendererInfo();
		if (info != null) {
			String udn = info.getUdn();
			if (refresh) {
				while (status == null && connection.flag) {
					status = JNI_getHideSources(udn);
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}
		synchronized (mHideSourcesListener) {
			for (HideSourcesListener listener : mHideSourcesListener) {
				if (listener == null) {
					continue;
				}
				listener.onNotifyStatusObtained(status);
			}
		}
	}

	/**
	 * A result of -1 ends here. Any other result sleeps 250 ms on the handler thread, still
	 * holding mLockObject, and then posts a refreshing request.
	 */
	private void setHideSourcesImpl(ParamStatus paramStatus) {
		RendererInfo info = getRendererInfo();
		if (info != null) {
			int result = JNI_setHideSources(info.getUdn(),
					paramStatus.getParamName(), paramStatus.getValue());
			if (result != -1) {
				try {
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				requestHideSources(true);
			}
		}
	}

	/**
	 * The native result is ignored and no status request follows.
	 */
	private void setRebootNetworkImpl(ParamStatus paramStatus) {
		RendererInfo info = getRendererInfo();
		if (info != null) {
			JNI_setRebootNetwork(info.getUdn(), paramStatus.getParamName(),
					paramStatus.getValue());
		}
	}

	/**
	 * Implemented natively through JNI; the set calls return an int that setHideSourcesImpl
	 * compares with -1.
	 */
	private native HideSourcesStatus JNI_getHideSources(String udn);

	private native int JNI_setHideSources(String udn, String key, String value);

	private native int JNI_setRebootNetwork(String udn, String key, String value);

}
