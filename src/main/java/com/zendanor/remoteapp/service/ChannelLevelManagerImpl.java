/*
 * Controls channel levels on the current renderer through native calls and keeps listeners
 * informed of them. The start, end, set-renderer, request and set methods hand their work to
 * handleMessage as messages, which runs them on the handler's looper under mLockObject. While
 * getExpired() is true it holds them in mMessageStack and re-posts what-0 retry messages every
 * second, then replays them once it is false. Native monitoring is reference counted through
 * mMonitoringCount, while getChannelLevel answers synchronously from the cache or a direct native
 * query. Status enters mCurrentStatus from the native start call and from onChannelLevelChanged,
 * and each such value is broadcast to mChannelLevelListeners under that list's lock.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.util.Collections;

public class ChannelLevelManagerImpl extends AbsChannelLevelManagerImpl {

	/**
	 * Count of start requests not yet matched by an end; native monitoring runs only while it is
	 * above zero. Only the private handlers reached from handleMessage touch it, always under
	 * mLockObject.
	 */
	private int mMonitoringCount = 0;

	ChannelLevelManagerImpl(Looper looper) {
		super(looper);
	}

	/* Callback from C++ code */
	void onChannelLevelChanged(ChannelLevel channelLevel) {
		// A null update is dropped, leaving the cached status in place.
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
	/* (non-Javadoc)
	 * @see com.zendanor.remoteapp.service.AbsChannelLevelManagerImpl#startStateMonitoring()
	 */
	void startStateMonitoring() {
		LogUtil.IN();

		sendMessage(START_MONITORING, 0, 0, null);
	}

	@Override
	/* (non-Javadoc)
	 * @see com.zendanor.remoteapp.service.AbsChannelLevelManagerImpl#endStateMonitoring()
	 */
	void endStateMonitoring() {
		LogUtil.IN();

		sendMessage(END_MONITORING, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);

		// SET_RENDERER runs even while expired, and its handler stops any running native
		// monitoring and zeroes the count, so monitoring must be started again to cover the new
		// renderer.
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	@Override
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zendanor.remoteapp.service.AbsChannelLevelManagerImpl#getChannelLevel(boolean)
	 */
	public ChannelLevel getChannelLevel(boolean isSync) {
		LogUtil.IN();

		// Holding mLockObject makes this wait for any handleMessage pass in progress. The result
		// is null when expired and the cached status when one exists. A native query runs on the
		// caller's thread only when isSync is true, the cache is empty and a renderer is set;
		// otherwise the result is null.
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			ChannelLevel status = null;
			if (mCurrentStatus != null) {
				status = mCurrentStatus;
			} else if (isSync) {
				RendererInfo info = getRendererInfo();
				if (info != null) {
					/* Guard the native call with a timeout count. */
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					status = JNI_getChannelLevel(info.getUdn());
					cancelConnectionTimeoutCount(connection);
				}
			}
			return status;
		}
	}

	@Override
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zendanor.remoteapp.service.AbsChannelLevelManagerImpl#requestChannelLevel(boolean)
	 */
	public void requestChannelLevel(boolean isSync) {
		LogUtil.IN();

		sendMessage(REQUEST_CHANNELLEVEL, 0, 0, Boolean.valueOf(isSync));
	}

	@Override
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zendanor.remoteapp.service.AbsChannelLevelManagerImpl#setChannelLevel(java. lang.String, int)
	 */
	public void setChannelLevel(String channel, int action) {
		LogUtil.IN();

		// The action travels in arg2 and the channel in obj, the slots handleMessage reads back.
		sendMessage(SET_CHANNELLEVEL, 0, action, channel);

	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			/* Setting the renderer and ending monitoring run even while expired; ending waits behind
			 * messages already held. */
			final boolean expired = getExpired();
			// Example: while expired, START_MONITORING goes to the else branch and is held; a
			// later END_MONITORING is held too because the stack is no longer empty; the first
			// retry after expiry ends runs both in one pass.
			if (!expired || msg.what == SET_RENDERER || (msg.what == END_MONITORING && mMessageStack.isEmpty())) {
				// Retry messages (what 0) carry no request and are never held; neither is a
				// message that runs while expired.
				if (msg.what != 0 && !expired) {
					mMessageStack.push(msg);
				}

				// Every stacked message is replayed in stack iteration order, each with its own
				// timeout count; one that throws is logged and does not stop the rest. While
				// expired, only this message runs and the held ones stay.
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
					// Emptying the stack after a full pass keeps a held request from running again
					// on the next message.
					mMessageStack.clear();
				}
			} else {
				// Each held request, and each retry that finds the manager still expired,
				// schedules another what-0 retry one second later.
				if (msg.what != 0) {
					// The Looper recycles msg once handleMessage returns, so a copy is held
					// instead of the original.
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
		RendererInfo rendererInfo = getRendererInfo();

		if (rendererInfo != null) {
			// Only the first start reaches native code; without a renderer the request is neither
			// run nor counted. Example: start, start, end leaves the count at 1 and monitoring
			// running; a second end drops it to 0 and stops it.
			if (mMonitoringCount == 0) {
				stateMonitoring(connection, rendererInfo);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
		if (mMonitoringCount > 0) {
			--mMonitoringCount;
			if (mMonitoringCount == 0) {
				endStateMonitoringImpl2();
			}
		}
	}

	private void setRendererImpl(DlnaManagerService.Connection connection) {
		if (mMonitoringCount > 0) {
			endStateMonitoringImpl2();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");

		// Passing this lets native code call onChannelLevelChanged later; the initial status
		// returned here is broadcast at once, skipping null listeners.
		mCurrentStatus = JNI_startStateMonitoring(rendererInfo.getUdn(), this);
		synchronized (mChannelLevelListeners) {
			for (ChannelLevelListener channelLevelListener : mChannelLevelListeners) {
				if (channelLevelListener != null) {
					channelLevelListener.onNotify(mCurrentStatus);
				}
			}
		}

	}

	private void endStateMonitoringImpl2() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
		// Clearing the cache makes later getChannelLevel(true) calls query native code instead of
		// returning an old value.
		mCurrentStatus = null;
	}

	private void requestChannelLevelImpl(DlnaManagerService.Connection connection, boolean isSync) {
		ChannelLevel status = mCurrentStatus;
		RendererInfo info = getRendererInfo();
		if (info != null) {
			String udn = info.getUdn();
			if (isSync) {
				// With isSync the native query repeats until it, or a value cached meanwhile by
				// onChannelLevelChanged, gives a status, or until connection.flag turns false.
				// Without isSync or without a renderer the cached value is reported as is,
				// possibly null.
				while ((status == null) && (connection.flag == true)) {
					status = JNI_getChannelLevel(udn);
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}
		synchronized (mChannelLevelListeners) {
			for (ChannelLevelListener channelLevelListener : mChannelLevelListeners) {
				if (channelLevelListener != null) {
					channelLevelListener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setChannelLevelImpl(DlnaManagerService.Connection connection, String channel, int action) {
		RendererInfo info = getRendererInfo();
		if (info != null) {
			// The native return value is discarded; without a renderer the request is dropped.
			JNI_setChannelLevel(info.getUdn(), channel, action);
		}
	}

	/*
	 * Implementation of Native Libraries.
	 */
	/**
	 * Starts state monitoring and gets the ChannelLevel status.
	 */
	private native ChannelLevel JNI_startStateMonitoring(String udn, Object object);

	/**
	 * Ends state monitoring.
	 */
	private native void JNI_endStateMonitoring();

	/**
	 * Gets ChannelLevel status.
	 */
	private native ChannelLevel JNI_getChannelLevel(String udn);

	/**
	 * Configures ChannelLevel status.
	 */
	private native int JNI_setChannelLevel(String udn, String channel, int action);
}
