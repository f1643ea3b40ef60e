/*
 * Mirrors the channel-level manager's message queue but drives no native code. Of its own request
 * methods only requestChannelLevel posts a message; start, end and setChannelLevel just log, and
 * getChannelLevel returns null. handleMessage holds and replays requests around expiry the same
 * way the native manager does, but every handler is empty except requestChannelLevelImpl, which
 * reports whatever onChannelLevelChanged last cached.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.util.Collections;

/**
 * Virtual ChannelLevel manager. It does not control the device; it only reports the cached status.
 */
public class ChannelLevelVirtualImpl extends AbsChannelLevelManagerImpl {

	ChannelLevelVirtualImpl(Looper looper) {
		super(looper);
	}

	/* Callback from C++ code */
	void onChannelLevelChanged(ChannelLevel channelLevel) {
		// A null update is ignored, so the cache keeps its last value.
		if (channelLevel == null) {
			return;
		}

		mCurrentStatus = channelLevel;

		synchronized (mChannelLevelListeners) {
			LogUtil.d("ChannelLevel=" + mCurrentStatus);
			for (ChannelLevelListener channelLevelListener : mChannelLevelListeners) {
				channelLevelListener.onNotify(mCurrentStatus);
			}
		}
		
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();

	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
	}

	@Override
	public ChannelLevel getChannelLevel(boolean isSync) {
		LogUtil.IN();
		// Always null, even when a status is cached and isSync is true; only requestChannelLevel
		// reports the cache.
		return null;
	}

	@Override
	public void requestChannelLevel(boolean isSync) {
		LogUtil.IN();
		
		// Unlike the other requests this one is queued, so while the manager is expired the report
		// waits until a retry finds it no longer expired.
		sendMessage(REQUEST_CHANNELLEVEL, 0, 0, Boolean.valueOf(isSync));
	}

	@Override
	public void setChannelLevel(String channel, int action) {
		LogUtil.IN();

	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			/* Setting the renderer and ending monitoring run even while expired; ending waits behind
			 * messages already held. */
			final boolean expired = getExpired();
			if (!expired || msg.what == SET_RENDERER || (msg.what == END_MONITORING && mMessageStack.isEmpty())) {
				if (msg.what != 0 && !expired) {
					mMessageStack.push(msg);
				}

				// With the empty handlers below, START_MONITORING, END_MONITORING, SET_RENDERER
				// and SET_CHANNELLEVEL change nothing here; only REQUEST_CHANNELLEVEL has an
				// effect.
				for (Message stackMsg : expired ? Collections.singletonList(msg) : mMessageStack) {
					LogUtil.i("Stack message.what=" + stackMsg.what);
					try {
						DlnaManagerService.Connection connection = startConnectionTimeoutCount();
						switch (stackMsg.what) {
							case START_MONITORING:
								startStateMonitoringImpl(connection);
								break;

							case END_MONITORING:
								endStateMonitoringImpl(connection);
								break;

							case SET_RENDERER:
								setRendererImpl(connection);
								break;

							case REQUEST_CHANNELLEVEL:
								boolean isSync = ((Boolean) stackMsg.obj).booleanValue();
								requestChannelLevelImpl(connection, isSync);
								break;

							case SET_CHANNELLEVEL:
								String channel = (String) stackMsg.obj;
								int action = stackMsg.arg2;
								setChannelLevelImpl(connection, channel, action);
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
			} else {
				// Each held request, and each retry that finds the manager still expired,
				// schedules another what-0 retry one second later.
				if (msg.what != 0) {
					// A copy is held because the Looper recycles msg after handleMessage returns.
					Message cMsg = new Message();
					cMsg.copyFrom(msg);
					mMessageStack.push(cMsg);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}

				/*
				 * Re-transfer message.
				 */
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
	}
	
	private void setRendererImpl(DlnaManagerService.Connection connection) {
		
	}

	private void requestChannelLevelImpl(DlnaManagerService.Connection connection, boolean isSync) {
		// isSync is ignored; listeners get the cached status, which is null until
		// onChannelLevelChanged has delivered one.
		ChannelLevel status = mCurrentStatus;
		synchronized (mChannelLevelListeners) {
			for (ChannelLevelListener channelLevelListener : mChannelLevelListeners) {
				if (channelLevelListener != null) {
					channelLevelListener.onNotifyStatusObtained(status);
				}
			}
		}
		
	}

	private void setChannelLevelImpl(DlnaManagerService.Connection connection, String channel, int action) {
	}

}
