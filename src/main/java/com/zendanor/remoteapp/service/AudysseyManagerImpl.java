/*
 * Manages Audyssey settings on the current renderer through native calls. getAudysseyStatus and
 * getAudysseyEQCurveType query synchronously under mLockObject, while setters, status requests,
 * renderer changes and monitoring start and end are posted as messages and run one at a time in
 * handleMessage. Native monitoring is reference counted by mMonitoringCount. Status handed to
 * onAudysseyChanged refreshes the shared mCurrentStatus cache and reaches listeners through
 * onNotify. Requests answer through onNotifyStatusObtained, and each set the native layer accepts
 * is followed by a short wait and a fresh status request.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AudysseyManagerImpl extends AbsAudysseyManagerImpl {

	// Interval between API commands
	protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	/**
	 * Message codes for handleMessage; code 0 is the retry tick used while expired and is never
	 * stacked.
	 */
	private static final int MESSAGE_SET_RENDERER = 1;
	private static final int MESSAGE_START_STATE_MONITORING = 2;
	private static final int MESSAGE_END_STATE_MONITORING = 3;
	private static final int MESSAGE_REQUEST_AUDYSSEY = 11;
	private static final int MESSAGE_SET_AUDYSSEY_DYNAMICEQ = 12;
	private static final int MESSAGE_SET_AUDYSSEY_DYNAMICVOL = 13;
	private static final int MESSAGE_SET_AUDYSSEY_MULTEQ = 14;
	private static final int MESSAGE_SET_AUDYSSEY_REFLEVELOFFSET = 15;
	private static final int MESSAGE_SET_AUDYSSEY_AUDYSSEYLFC = 16;
	private static final int MESSAGE_SET_AUDYSSEY_CONTAINAMOUNT = 17;

	/**
	 * Every call site passes the renderer's UDN as contentService.
	 */
	private native void JNI_endStateMonitoring();
	private native ParamStatus[] JNI_getAudysseyEQCurveType(String contentService);
	private native AudysseyStatus JNI_getAudysseyStatus(String contentService, String[] names);
	private native int JNI_setSendCommand(String contentService, String method, String param, int setValue);
	private native AudysseyStatus JNI_startStateMonitoring(String contentService, Object object);

	/**
	 * Count of outstanding monitoring starts, changed only from handleMessage. The native monitor
	 * is started on the step from 0 to 1 and stopped when the count returns to 0 or the renderer
	 * changes.
	 */
	private int mMonitoringCount = 0;

	AudysseyManagerImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Null is ignored, so the last status stays cached; otherwise the cache is replaced, then
	 * every listener gets onNotify while the list's monitor is held.
	 */
	void onAudysseyChanged(AudysseyStatus status) {
		if (status == null) {
			return;
		}
		mCurrentStatus = status;
		synchronized (mAudysseyListeners) {

			LogUtil.d("Audyssey=" + mCurrentStatus);
			for (AudysseyListener handler : mAudysseyListeners) {
				handler.onNotify(mCurrentStatus);
			}
		}
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(MESSAGE_START_STATE_MONITORING, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(MESSAGE_END_STATE_MONITORING, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		// The new renderer is stored first; the posted message then stops any monitoring started
		// on the old one, without restarting it.
		super.setRenderer(renderer);
		sendMessage(MESSAGE_SET_RENDERER, 0, 0, null);
	}

	/**
	 * Returns the cached status whenever one exists, even with refresh set; only an empty cache
	 * together with refresh triggers a native read. Null comes back when expired, or when the
	 * cache is empty and either refresh is false or no renderer is set.
	 */
	@Override
	public AudysseyStatus getAudysseyStatus(String[] names, boolean refresh) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			AudysseyStatus currentStatus = null;
			if (mCurrentStatus != null) {
				currentStatus = mCurrentStatus;
			} else if (refresh) {
				RendererInfo renderer = getRendererInfo();
				if (renderer != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					currentStatus = JNI_getAudysseyStatus(renderer.getUdn(), names);
					cancelConnectionTimeoutCount(connection);
				}
			}
			return currentStatus;
		}
	}

	@Override
	public void requestAudysseyStatus(String[] names, boolean refresh) {
		LogUtil.IN();
		// Arrays.asList wraps names without copying, so the request reads the array as it stands
		// when the message runs.
		List<String> list = Arrays.asList(names);
		sendMessage(MESSAGE_REQUEST_AUDYSSEY, 0, 0, new MessageObjects(list, refresh));
	}

	/**
	 * Unlike getAudysseyStatus, this asks the native layer on every call made while not expired
	 * and with a renderer set, and copies the returned array into a new list; null means expired
	 * or no renderer.
	 */
	@Override
	public List<ParamStatus> getAudysseyEQCurveType(boolean refresh) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			List<ParamStatus> paramStatusList = null;
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				DlnaManagerService.Connection connection = startConnectionTimeoutCount();
				ParamStatus[] paramStatuses = JNI_getAudysseyEQCurveType(renderer.getUdn());
				paramStatusList = new ArrayList<ParamStatus>();
				for (ParamStatus status : paramStatuses) {
					paramStatusList.add(status);
				}
				cancelConnectionTimeoutCount(connection);
			}
			return paramStatusList;
		}
	}

	@Override
	void setAudysseyDynamicEq(int value) {
		LogUtil.IN();
		// value is boxed into msg.obj and unboxed by the Integer cast in handleMessage.
		sendMessage(MESSAGE_SET_AUDYSSEY_DYNAMICEQ, 0, 0, value);
	}

	@Override
	void setAudysseyDynamicVolume(int value) {
		LogUtil.IN();
		sendMessage(MESSAGE_SET_AUDYSSEY_DYNAMICVOL, 0, 0, value);
	}

	@Override
	void setAudysseyMultEq(int value) {
		LogUtil.IN();
		sendMessage(MESSAGE_SET_AUDYSSEY_MULTEQ, 0, 0, value);
	}

	@Override
	void setAudysseyReferenceLevelOffset(int value) {
		LogUtil.IN();
		sendMessage(MESSAGE_SET_AUDYSSEY_REFLEVELOFFSET, 0, 0, value);
	}

	@Override
	void setAudysseyContainmentAmount(int value) {
		LogUtil.IN();
		sendMessage(MESSAGE_SET_AUDYSSEY_CONTAINAMOUNT, 0, 0, value);
	}

	@Override
	void setAudysseyAudysseyLfc(int value) {
		LogUtil.IN();
		sendMessage(MESSAGE_SET_AUDYSSEY_AUDYSSEYLFC, 0, 0, value);
	}

	@Override
	public void handleMessage(Message msg) {

		synchronized (mLockObject) {
			// Renderer changes and end-monitoring run even while expired, so monitoring can always
			// be torn down; end-monitoring waits behind requests already held.
			final boolean expired = getExpired();
			if (expired && msg.what != MESSAGE_SET_RENDERER
					&& (msg.what != MESSAGE_END_STATE_MONITORING || !mMessageStack.isEmpty())) {
				// Android recycles msg after dispatch, so a copy is what gets stacked.
				if (msg.what != 0) {
					Message macro = new Message();
					macro.copyFrom(msg);
					mMessageStack.push(macro);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Every held message, and each tick while still expired, schedules another tick,
				// so retries repeat every second.
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}

			// The retry tick (what 0) only drains stacked messages. While expired, only the
			// current message runs and the held ones stay.
			if (msg.what != 0 && !expired) {
				mMessageStack.push(msg);
			}

			for (Message macro : expired ? Collections.singletonList(msg) : mMessageStack) {

				LogUtil.i("Stack message.what=" + macro.what);

				try {
					// Each message gets its own timeout window; the polling loop in
					// requestAudysseyImpl ends when connection.flag turns false.
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					switch (macro.what) {
					case MESSAGE_START_STATE_MONITORING:
						startStateMonitoringImpl(connection);
						break;
					case MESSAGE_END_STATE_MONITORING:
						endStateMonitoringImpl(connection);
						break;
					case MESSAGE_SET_RENDERER:
						setRendererImpl(connection);
						break;
					case MESSAGE_REQUEST_AUDYSSEY:
						requestAudysseyImpl(connection, (MessageObjects)macro.obj);
						break;
					case MESSAGE_SET_AUDYSSEY_DYNAMICEQ:
						setAudysseyImpl(connection, "dynamiceq", (Integer)macro.obj);
						break;
					case MESSAGE_SET_AUDYSSEY_DYNAMICVOL:
						setAudysseyImpl(connection, "dynamicvol", (Integer)macro.obj);
						break;
					case MESSAGE_SET_AUDYSSEY_MULTEQ:
						setAudysseyImpl(connection, "multeq", (Integer)macro.obj);
						break;
					case MESSAGE_SET_AUDYSSEY_REFLEVELOFFSET:
						setAudysseyImpl(connection, "reflevoffset", (Integer)macro.obj);
						break;
					case MESSAGE_SET_AUDYSSEY_AUDYSSEYLFC:
						setAudysseyImpl(connection, "audysseylfc", (Integer)macro.obj);
						break;
					case MESSAGE_SET_AUDYSSEY_CONTAINAMOUNT:
						setAudysseyImpl(connection, "containamount", (Integer)macro.obj);
						break;
					}
					cancelConnectionTimeoutCount(connection);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}

			// After a normal pass the stack is emptied, whether each message ran cleanly or threw.
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	/**
	 * Only the first start with a renderer set opens native monitoring; later starts just add to
	 * the count, and without a renderer nothing is counted.
	 */
	private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(connection, renderer);
			}
			mMonitoringCount++;
		}
	}

	/**
	 * Ends that arrive when the count is already zero are ignored. For example, two starts then
	 * one end leave the count at 1 and monitoring running; a second end stops it.
	 */
	private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
		if (mMonitoringCount > 0) {
			--mMonitoringCount;
			if (mMonitoringCount == 0) {
				endStateMonitoringImpl();
			}
		}
	}

	/**
	 * Stops monitoring and resets the count to 0, so end messages for starts made before the
	 * change do nothing.
	 */
	private void setRendererImpl(DlnaManagerService.Connection connection) {
		if (mMonitoringCount > 0) {
			endStateMonitoringImpl();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer) {
		LogUtil.i("stateMonitoring --->");
		// The native start returns the initial status, which replaces the cache and goes to every
		// non-null listener through onNotify.
		mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
		synchronized (mAudysseyListeners) {
			for (AudysseyListener listener : mAudysseyListeners) {
				if (listener != null) {
					listener.onNotify(mCurrentStatus);
				}
			}
		}
	}

	private void endStateMonitoringImpl() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
	}

	/**
	 * A non-null cache is delivered at once with no native read. With refresh, a renderer and an
	 * empty cache, the native read repeats until it or a cache filled meanwhile yields a status,
	 * or until connection.flag turns false. Listeners then get onNotifyStatusObtained with
	 * whatever was found, possibly null.
	 */
	private void requestAudysseyImpl(DlnaManagerService.Connection connection, MessageObjects obj) {
		AudysseyStatus currentStatus = mCurrentStatus;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String udn = renderer.getUdn();
			if (obj.isRefresh()) {
				while(currentStatus == null && connection.flag) {
					List<String> paramList = obj.getParamNameList();
					currentStatus = JNI_getAudysseyStatus(udn, paramList.toArray(new String[paramList.size()]));
					if (currentStatus == null) {
						currentStatus = mCurrentStatus;
					}
				}
			}
		}
		synchronized (mAudysseyListeners) {
			for (AudysseyListener listener : mAudysseyListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(currentStatus);
				}
			}
		}
	}

	private void setAudysseyImpl(DlnaManagerService.Connection connection, String param, int value) {
		LogUtil.d("param = " + param);
		LogUtil.d("value = " + value);
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			// A return of -1 skips the wait and the follow-up request.
			int ret = JNI_setSendCommand(renderer.getUdn(), "SetAudyssey", param, value);
			LogUtil.d("Test ret: " + ret);
			if (ret != -1) {

				try {
					// The sleep holds the handler thread, with mLockObject held, for the interval
					// before the refresh is queued; the refresh then runs as a later message, not
					// inside this call.
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				requestAudysseyStatus(renderer.getAudysseyParamArray(), true/* refresh */);
			}
		}
	}
}
