/*
 * Serves graphic equalizer state from values built in memory rather than read from a device,
 * through a message-driven flow. Public request and set calls pass their arguments to sendMessage,
 * and handleMessage later runs each one under mLockObject, between a connection timeout start and
 * cancel. Per-channel band lists live in mEqParameterMap, keyed by the channel number as a decimal
 * string. The setting and other-function statuses are cached in mEqSettingStatus and
 * mEqOtherFuncStatus. Set handlers change that cached state and then post a non-refresh request,
 * so listeners receive the changed values rather than rebuilt defaults. While the connection is
 * expired, messages are held in mMessageStack and retried once a second.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GraphicEqVirtualImpl extends AbsGraphicEqManagerImpl {

	/**
	 * Channels 1 to 16 are filled in at construction; any other channel number is built the first
	 * time it is used.
	 */
	private static final int CHANNEL_NO_MAX = 16;
	/**
	 * Every channel list holds bands named "1" to "9".
	 */
	private static final int BAND_NO_MAX = 9;

	GraphicEqVirtualImpl(Looper looper) {
		super(looper);

		// Filling the map before any message is handled means requestEqParameterImpl and
		// setEqParameterImpl find channels 1 to 16 already present, and edits stay in those same
		// lists.
		createEqParameterMap();
	}

	private void createEqParameterMap() {

		for (int i = 1; i <= CHANNEL_NO_MAX; i++) {

			List<ParamStatus> list = createVirtualEqParameterStatus(i);
			mEqParameterMap.put(String.valueOf(i), list);
		}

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
	public EqSettingStatus getEqSetting(String[] paramNameArray) {

		LogUtil.IN();

		// Builds fresh defaults instead of reading mEqSettingStatus, so values changed by
		// setDispStatus or setSpeakerSelection are not seen here; they reach listeners only
		// through requestEqSetting.
		return createVirtualEqSettingStatus(paramNameArray);
	}

	/**
	 * Gives value "1" and control 2 to each of "eqenable" and "speakerselection" found in the
	 * array. A name that is not asked for leaves its field null, a repeated name is rebuilt with
	 * the same value, and a null element throws NullPointerException at equals.
	 */
	private EqSettingStatus createVirtualEqSettingStatus(String[] paramNameArray) {

		ParamStatus eqEnable = null;
		ParamStatus spSelection = null;

		for (String paramName : paramNameArray) {

			if (paramName.equals("eqenable")) {

				String value = String.valueOf(1);

				eqEnable = new ParamStatus(paramName,
						2, value);

			} else if (paramName.equals("speakerselection")) {

				String value = String.valueOf(1);

				spSelection = new ParamStatus(paramName,
						2, value);

			}

		}

		EqSettingStatus status = new EqSettingStatus(eqEnable, spSelection);

		return status;

	}

	@Override
	public List<ParamStatus> getEqParameter(int channelNo) {

		LogUtil.IN();

		// Builds a new list on each call rather than reading mEqParameterMap, so band edits made
		// by setEqParameter are not returned here.
		return createVirtualEqParameterStatus(channelNo);
	}

	/**
	 * Band i gets String.valueOf(i + 0.1f), so band 1 is "1.1" and band 9 is "9.1", all with
	 * control 2. channelNo is only logged, so every channel starts with the same nine entries.
	 */
	private List<ParamStatus> createVirtualEqParameterStatus(int channelNo) {

		LogUtil.d("channel CmdNo = " + channelNo);

		List<ParamStatus> list = new ArrayList<ParamStatus>();

		for (int i = 1; i <= BAND_NO_MAX; i++) {

			String paramName = String.valueOf(i);
			String value = String.valueOf(i + 0.1f);

			ParamStatus status = new ParamStatus(paramName, 2,
					value);

			list.add(status);
		}

		return list;

	}

	@Override
	public EqOtherFuncStatus getEqOtherFunc(String[] paramNameArray) {

		LogUtil.IN();

		return createVirtualEqOtherFuncStatus(paramNameArray);
	}

	/**
	 * Uses the same pattern as createVirtualEqSettingStatus, for "curvecopy" and "default"; fields
	 * for names that are not asked for stay null.
	 */
	private EqOtherFuncStatus createVirtualEqOtherFuncStatus(String[] paramNameArray) {

		ParamStatus curveCopy = null;
		ParamStatus EqDefault = null;

		for (String paramName : paramNameArray) {

			String value = String.valueOf(1);

			if (paramName.equals("curvecopy")) {

				curveCopy = new ParamStatus(paramName,
						2, value);

			} else if (paramName.equals("default")) {

				EqDefault = new ParamStatus(paramName,
						2, value);

			}

		}

		EqOtherFuncStatus status = new EqOtherFuncStatus(curveCopy, EqDefault);

		return status;

	}

	@Override
	public List<ParamStatus> getEqAdjustChList() {

		LogUtil.IN();

		return createVirtualEqAdjustchList();
	}

	/**
	 * All sixteen entries share the name "adjustch" and differ only in value, "1" through "16".
	 */
	private List<ParamStatus> createVirtualEqAdjustchList() {

		List<ParamStatus> list = new ArrayList<ParamStatus>();

		for (int i = 1; i <= CHANNEL_NO_MAX; i++) {

			ParamStatus status = new ParamStatus("adjustch",
					2,
					String.valueOf(i));

			list.add(status);

		}

		return list;

	}

	@Override
	public void requestEqSetting(boolean isRefresh, List<String> paramNameList) {

		LogUtil.IN();
		// The names and the refresh flag travel together in MessageObjects, which
		// requestEqSettingImpl unpacks.
		sendMessage(REQUEST_EQ_SETTING, 0, 0, new MessageObjects(paramNameList, isRefresh));

	}

	@Override
	public void requestEqParameter(boolean isRefresh, int channelNo) {

		LogUtil.IN();
		// The flag is encoded in arg1 as 1 or 0 and the channel in arg2; handleMessage turns arg1
		// == 1 back into the flag.
		sendMessage(REQUEST_EQ_PARAMETER, isRefresh ? 1 : 0, channelNo, null);

	}

	@Override
	public void requestEqOtherFunc(boolean isRefresh, List<String> paramNameList) {

		LogUtil.IN();
		sendMessage(REQUEST_EQ_OTHER_FUNC, 0, 0, new MessageObjects(paramNameList, isRefresh));

	}

	@Override
	void setRenderer(RendererInfo renderer) {

		LogUtil.IN();

		super.setRenderer(renderer);

		// The renderer is stored through the superclass first. SET_RENDERER is let through by
		// handleMessage even while expired, but its switch takes no action for it.
		sendMessage(SET_RENDERER, 0, 0, null);

	}

	@Override
	public void setDispStatus(int dispStatus) {

		LogUtil.IN();

		// The int is boxed as an Integer in obj, which matches the cast in handleMessage.
		sendMessage(SET_EQ_SETTING_ENABLE, 0, 0, dispStatus);

	}

	@Override
	public void setSpeakerSelection(int speakerSelection) {

		LogUtil.IN();

		sendMessage(SET_EQ_SETTING_SPEAKERSELECTION, 0, 0, speakerSelection);

	}

	@Override
	public void setEqParameter(int channelNo, int bandNo, String value) {

		LogUtil.IN();

		// The channel goes in arg1, the band in arg2 and the value string in obj.
		sendMessage(SET_EQ_PARAMETER, channelNo, bandNo, value);

	}

	@Override
	public void setEqCurveCopy() {

		LogUtil.IN();

		sendMessage(SET_EQ_CURVE_COPY, 0, 0, 0);

	}

	@Override
	public void setEqDefault() {

		LogUtil.IN();

		sendMessage(SET_EQ_DEFAULT, 0, 0, 0);

	}

	@Override
	public void handleMessage(Message msg) {

		synchronized (mLockObject) {

			// While expired, every code except 25001 and 25003 (with nothing held) is held back
			// and retried later instead of run.
			boolean expired = getExpired();
			if (expired == true &&
					msg.what != SET_RENDERER &&
					(msg.what != END_MONITORING || !mMessageStack.isEmpty())) {

				// connection expires
				// -> to avoid losing message, push mMessageStack only (resending):
				// -> do not push again sending message (to avoid wild recursion)
				if (msg.what != 0) {
					// The message is copied because the Looper recycles the original Message once
					// handleMessage returns, which would clear the fields being held.
					Message newMsg = new Message();
					newMsg.copyFrom(msg);
					mMessageStack.push(newMsg);
					LogUtil.i("Message push to stack only : msg.what="
							+ msg.what);
				}

				// -> resend
				sendEmptyMessageDelayed(0, 1000);

				// Each held message schedules its own 1000 ms retry, so several retries can be
				// pending at once. A retry that finds the connection still expired is not stored
				// and only schedules the next one.
				return;

			}

			// Code 0 is only the retry trigger posted above, so it is never stored. When it
			// arrives after the connection recovers, it replays whatever is held.
			if (msg.what != 0)
				mMessageStack.push(msg);

			// Replays every held message plus the current one, each in its own timeout window.
			for (Message message : mMessageStack) {

				// While expired only the current message runs; held ones wait.
				if (expired && message != msg)
					continue;

				// start timeout count
				DlnaManagerService.Connection connection = startConnectionTimeoutCount();

				// The Connection from startConnectionTimeoutCount is handed to the handler for
				// this code, and the count is cancelled after each message.
				switch (message.what) {

				// Monitoring start and end only pass through the timeout bracket and the stack;
				// nothing else runs for them.
				case START_MONITORING:
				case END_MONITORING:

					break;

				case REQUEST_EQ_SETTING:

					requestEqSettingImpl(connection, (MessageObjects) message.obj);

					break;

				case REQUEST_EQ_PARAMETER:

					requestEqParameterImpl(connection, message.arg1 == 1, message.arg2);

					break;

				case REQUEST_EQ_OTHER_FUNC:

					requestEqOtherFuncImpl(connection, (MessageObjects) message.obj);

					break;

				case SET_EQ_SETTING_ENABLE:

					setDispStatusImpl(connection, (Integer) message.obj);

					break;

				case SET_EQ_SETTING_SPEAKERSELECTION:

					setSpeakerSelectionImpl(connection, (Integer) message.obj);

					break;

				case SET_EQ_PARAMETER:

					setEqParameterImpl(connection, message.arg1, message.arg2, (String) message.obj);

					break;

				case SET_EQ_CURVE_COPY:

					setEqCurveCopyImpl(connection);

					break;

				case SET_EQ_DEFAULT:

					setEqDefaultImpl(connection);

					break;

				default:
					break;
				}

				// cancel timeout count
				cancelConnectionTimeoutCount(connection);
			}

			// When expired, only the current message ran, so only it is dropped and held messages
			// stay for the next retry. Otherwise every held message has run and the stack is
			// emptied.
			if (expired)
				mMessageStack.remove(msg);
			else
				mMessageStack.clear();
		}

	}

	@SuppressWarnings("unused")
	private void requestEqSettingImpl(
			DlnaManagerService.Connection connection,
			MessageObjects obj) {

		LogUtil.w("obj =  " + connection);

		// Once the cache exists it is reused unless a refresh is asked for, so the requested names
		// are ignored on a non-refresh call; set handlers rely on this to deliver their changes.
		if (obj.isRefresh() || mEqSettingStatus == null) {

			List<String> paramNameList = obj.getParamNameList();
			mEqSettingStatus = createVirtualEqSettingStatus(paramNameList.toArray(new String[paramNameList.size()]));

		}

		EqSettingStatus status = mEqSettingStatus;

		// Listeners are iterated under their own lock, and null entries are skipped.
		synchronized (mGraphicEqListeners) {

			for (GraphicEqListener listener : mGraphicEqListeners) {

				if (listener != null)
					listener.onNotifyEqSettingStatusObtained(status);

			}

		}

	}

	@SuppressWarnings("unused")
	private void requestEqParameterImpl(
			DlnaManagerService.Connection connection,
			boolean isRefresh,
			int channelNo) {

		LogUtil.w("obj =  " + connection);
		LogUtil.w("refresh =  " + isRefresh);

		// isRefresh is only logged, so the stored list is served either way. A channel outside 1
		// to 16, such as 0 or 17, is built and stored on first use.
		String key = String.valueOf(channelNo);

		if (!mEqParameterMap.containsKey(key)) {

			List<ParamStatus> list = createVirtualEqParameterStatus(channelNo);

			mEqParameterMap.put(key, list);

		}

		// The map's own list is passed on, so listeners hold the same object that
		// setEqParameterImpl later edits in place.
		List<ParamStatus> list = mEqParameterMap.get(key);

		synchronized (mGraphicEqListeners) {

			for (GraphicEqListener listener : mGraphicEqListeners) {

				if (listener != null)
					listener.onNotifyEqParameterStatusObtained(list);

			}

		}

	}

	@SuppressWarnings("unused")
	private void requestEqOtherFuncImpl(
			DlnaManagerService.Connection connection,
			MessageObjects obj) {

		LogUtil.w("obj =  " + connection);

		if (obj.isRefresh() || mEqOtherFuncStatus == null) {

			List<String> paramNameList = obj.getParamNameList();
			mEqOtherFuncStatus = createVirtualEqOtherFuncStatus(paramNameList.toArray(new String[paramNameList.size()]));

		}

		EqOtherFuncStatus status = mEqOtherFuncStatus;

		synchronized (mGraphicEqListeners) {

			for (GraphicEqListener listener : mGraphicEqListeners) {

				if (listener != null)
					listener.onNotifyEqOtherFuncStatusObtained(status);

			}

		}

	}

	@SuppressWarnings("unused")
	private void setDispStatusImpl(
			DlnaManagerService.Connection connection,
			int dispStatus) {

		LogUtil.w("obj =  " + connection);

		List<String> paramNameList = Collections.singletonList("eqenable");

		ParamStatus paramStatus = new ParamStatus("eqenable",
									2, String.valueOf(dispStatus));

		// With no cache yet, it is built from "eqenable" alone, which leaves speaker selection
		// null until it is set or refreshed.
		if (mEqSettingStatus == null)
			mEqSettingStatus = createVirtualEqSettingStatus(paramNameList.toArray(new String[paramNameList.size()]));

		mEqSettingStatus.setEqEnable(paramStatus);

		// Passing false makes requestEqSettingImpl deliver this edited cache; a refresh would
		// rebuild it and reset eqEnable to "1".
		requestEqSetting(false, paramNameList);

	}

	@SuppressWarnings("unused")
	private void setSpeakerSelectionImpl(
			DlnaManagerService.Connection connection,
			int spSelection) {

		LogUtil.w("obj =  " + connection);

		List<String> paramNameList = Collections.singletonList("speakerselection");

		ParamStatus paramStatus = new ParamStatus("speakerselection",
									2, String.valueOf(spSelection));

		// Mirrors setDispStatusImpl for speaker selection; a cache built here has eqEnable null.
		if (mEqSettingStatus == null)
			mEqSettingStatus = createVirtualEqSettingStatus(paramNameList.toArray(new String[paramNameList.size()]));

		mEqSettingStatus.setSpSelection(paramStatus);

		requestEqSetting(false, paramNameList);

	}

	@SuppressWarnings("unused")
	private void setEqParameterImpl(
			DlnaManagerService.Connection connection,
			int channelNo, int bandNo, String value) {

		LogUtil.w("obj =  " + connection);

		String key = String.valueOf(channelNo);

		if (!mEqParameterMap.containsKey(key)) {

			List<ParamStatus> list = createVirtualEqParameterStatus(channelNo);

			mEqParameterMap.put(key, list);

		}

		List<ParamStatus> list = mEqParameterMap.get(key);

		// Finds the band whose name is bandNo in decimal and puts in a new status with the same
		// control. For channel 3, band 5 and value "-2.0", entry "5" changes from "5.1" to "-2.0".
		// A band outside 1 to 9 matches nothing, but listeners are still notified.
		for (ParamStatus paramStatus : list) {

			int currentIndex = list.indexOf(paramStatus);
			String paramName = paramStatus.getParamName();

			if (paramName.equals(String.valueOf(bandNo))) {

				list.set(currentIndex,
						new ParamStatus(paramName, paramStatus.getControl(), value));
				// Stops right after set, so the loop does not go on over the changed list.
				break;
			}

		}

		// Passing false keeps requestEqParameterImpl on the stored list, which now holds the new
		// value.
		requestEqParameter(false, channelNo);

	}

	@SuppressWarnings("unused")
	private void setEqCurveCopyImpl(
			DlnaManagerService.Connection connection) {

		LogUtil.w("obj =  " + connection);

	}

	@SuppressWarnings("unused")
	private void setEqDefaultImpl(
			DlnaManagerService.Connection connection) {

		LogUtil.w("obj =  " + connection);

	}

}
