/*
 * Reads and writes speaker preset parameters on the current renderer through two native calls, and
 * runs all work on a Handler looper. The public methods only post messages. handleMessage runs
 * them under mLockObject, holds them in mMessageStack while the base class reports expiry, and
 * replays them once expiry ends. A counter lets start and end monitoring calls nest. A write that
 * succeeds queues a read-back of the changed parameter, so listeners receive the value the device
 * reports.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.util.Collections;
import java.util.List;

public class SpeakerPresetManagerImpl extends AbsSpeakerPresetManagerImpl {
	/**
	 * Number of start calls not yet matched by an end call; it is changed only inside
	 * handleMessage.
	 */
	private int	mMonitoringCount	= 0;

	SpeakerPresetManagerImpl(Looper looper) {
		super(looper);
	}

	//モニタリング開始
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(START_MONITORING, 0,0,null);
	}
	//モニタリング終了
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(END_MONITORING, 0,0,null);
	}


	/**
	 * Answers at once under mLockObject and returns null while expired or when no renderer is set.
	 * A cached status is returned as is; only when nothing is cached and isReqest is true does it
	 * make a blocking native read, and that result is returned but never stored in mCurrentStatus.
	 */
	public SpeakerPresetStatus getSpeakerPreset(boolean isReqest, List<String> paramname) {
		synchronized (mLockObject) {
			if (getExpired())
				return null;
			SpeakerPresetStatus status = null;
			if (mCurrentStatus != null) {
				status = mCurrentStatus;
			} else if (isReqest == true) {
				RendererInfo renderer = getRendererInfo();
				if (renderer != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					// A list of n names becomes a String array of length n, so an empty list sends
					// an empty array.
					String param[] = new String[paramname.size()];
					param = paramname.toArray(param);

					status = JNI_getSpeakerPreset(renderer.getUdn(), param);
					cancelConnectionTimeoutCount(connection);
				}
			}
			return status;
		}
	}

	public void requestSpeakerPreset(boolean obtain, List<String> paramname) {
		LogUtil.IN();
		// Carries the names and the obtain flag to requestSpeakerPresetImpl on the handler thread.
		sendMessage(REQUEST_SPEAKER_PRESET, 0,0,new MessageObjects(paramname,obtain));
	}
	public void setSpeakerPreset(ParamStatus paramstatus) {
		sendMessage(SET_SPEAKER_PRESET, 0,0,paramstatus);
	}

	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		// The base class stores the renderer at once; the message lets setRendererImpl run in turn
		// after work queued earlier.
		super.setRenderer(renderer);
		sendMessage(SET_RENDERER, 0,0,null);
	}
	//イベントハンドラ
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Messages 19001 and 19003 run even when expired, so renderer changes and monitoring
			// stops are not held back (19003 only when nothing is held before it).
			final boolean expired = getExpired();
			if (!expired || msg.what == SET_RENDERER || (msg.what == END_MONITORING && mMessageStack.isEmpty())) {
				// The retry message has what 0, so it is never pushed; it only starts the replay
				// of what was held.
				if (msg.what != 0 && !expired) {
					mMessageStack.push(msg);
				}
				// Every queued message is replayed here, the new one included, and then the stack
				// is cleared; while expired only the new one runs and the stack is kept.
				for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
					LogUtil.i("Stack message.what=" + message.what);
					try {
						// Each message gets its own connection timeout count. If the handler
						// throws, the cancel is skipped, the exception is only logged, and the
						// loop goes on with the next message.
						DlnaManagerService.Connection connection = startConnectionTimeoutCount();
						switch (message.what) {
							case SET_RENDERER:
								setRendererImpl(connection);
								break;
							case START_MONITORING:
								startStateMonitoringImpl(connection);
								break;
							case END_MONITORING:
								endStateMonitoringImpl(connection);
								break;
							case REQUEST_SPEAKER_PRESET:
								requestSpeakerPresetImpl(connection, (MessageObjects) message.obj);
								break;
							case SET_SPEAKER_PRESET:
								setSpeakerPresetImpl((ParamStatus) message.obj);
								break;
						}
						cancelConnectionTimeoutCount(connection);
					} catch (Exception e) {
						//Exceptionの場合は何もしない
						LogUtil.w("handleMessage " + e);
					}
				}
				if (!expired) {
					mMessageStack.clear();
				}

			} else {
				if (msg.what != 0) {
					// The looper recycles msg after handleMessage returns, so a copy is held
					// instead of msg itself.
					Message clone = new Message();
					clone.copyFrom(msg);
					mMessageStack.push(clone);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Each held message, and each retry that finds the state still expired, posts
				// another what-0 message one second later, so the stack is checked every second
				// until expiry ends.
				this.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}
	private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			// Only the first start calls stateMonitoring, and only with a renderer set. Example:
			// start, start, end leaves the count at 1 with monitoring still on.
			if (mMonitoringCount == 0) {
				//まず一回目を叩く
				stateMonitoring(connection, renderer);
			}
			mMonitoringCount += 1;
		}
	}
	private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
		// An end with no matching start is ignored, so the count never drops below zero.
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				endStateMonitoringImpl2();
			}
		}
	}
	private void setRendererImpl(DlnaManagerService.Connection connection) {
	}
	private void  stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer){
		LogUtil.i("stateMonitoring --->");
	}
	private void endStateMonitoringImpl2() {
		LogUtil.i("stateMonitoring <---");
		mMonitoringCount = 0;
	}
	//オブジェクトの変化
	private void requestSpeakerPresetImpl(DlnaManagerService.Connection connection, MessageObjects ms) {
		LogUtil.IN();
		SpeakerPresetStatus oldStatus = null;
		oldStatus = this.mCurrentStatus;
		SpeakerPresetStatus newStatus = oldStatus;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String udn = renderer.getUdn();
			LogUtil.d("Test paramNameList success is udn " + udn);
			if (ms.isRefresh()) {
				// Reads again until the device answers or connection.flag turns false. A null
				// reply falls back to mCurrentStatus, so the loop also ends as soon as a cached
				// status exists.
				while (newStatus == null && connection.flag) {
					List<String> paramNameList = ms.getParamNameList();
					LogUtil.d("Test paramNameList success is" + paramNameList.toString());
					newStatus = JNI_getSpeakerPreset(udn, paramNameList.toArray(new String[paramNameList.size()]));
					if (newStatus == null) {
						newStatus = this.mCurrentStatus;
					}
				}
			}
		}
		// Listeners get newStatus even when it is null, for example with no renderer and no cache.
		// Null entries in the list are skipped.
		synchronized (mSpeakerPresetListeners) {
			for (SpeakerPresetListener speakerPresetListener : mSpeakerPresetListeners) {
				if (speakerPresetListener != null) {
					speakerPresetListener.onNotifyStatusObtained(newStatus);
				}
			}
		}
	}
	//コマンド送信
	private void setSpeakerPresetImpl(ParamStatus status) {
		String paramName = status.getParamName();
		String value = status.getValue();
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			int ret = JNI_setSpeakerPreset(renderer.getUdn(), paramName, value);
			// On -1 nothing more happens. Any other result sleeps on the handler thread while
			// still holding mLockObject, then queues a refresh of just this one parameter.
			if (ret != -1) {
				try {
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				requestSpeakerPreset(true, Collections.singletonList(paramName));
			}
		}
	}

	private native SpeakerPresetStatus JNI_getSpeakerPreset(String udn ,String[] paramname);
	private native int JNI_setSpeakerPreset(String udn ,String p_param,String guiParam);

}
