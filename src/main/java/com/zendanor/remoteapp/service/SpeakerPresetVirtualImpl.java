/*
 * Serves speaker preset statuses that are built and stored locally, with no native calls. It uses
 * the same queued message handling as the device-backed manager: callers post messages, and
 * handleMessage runs them under mLockObject or holds them while expired. A counter nests
 * monitoring start and end. A write replaces mCurrentStatus with a status holding one parameter,
 * then queues a request that reports that status to listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.util.Collections;
import java.util.List;

public class SpeakerPresetVirtualImpl extends AbsSpeakerPresetManagerImpl {
	private int	mMonitoringCount	= 0;
	SpeakerPresetVirtualImpl(Looper looper) {
		super(looper);
	}

	/**
	 * A null status is ignored. A non-null one replaces the cache and reaches each listener
	 * through onNotify.
	 */
	void onSpeakerPresetChanged(SpeakerPresetStatus status) {
		if (status == null)
			return;
		mCurrentStatus = status;
		synchronized (mSpeakerPresetListeners) {
			LogUtil.d("PictureMode=" + mCurrentStatus);
			for (SpeakerPresetListener speakerPresetListener : mSpeakerPresetListeners) {
				speakerPresetListener.onNotify(mCurrentStatus);
			}
		}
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
	 * Takes no lock and ignores expiry. When isReqest is true it always rebuilds the status from
	 * paramname and overwrites the cache; otherwise it returns the cache, which may be null.
	 */
	public SpeakerPresetStatus getSpeakerPreset(boolean isReqest, List<String> paramname) {
		LogUtil.IN();
		SpeakerPresetStatus status = null;
		if (mCurrentStatus != null) {
			status = mCurrentStatus;
		}
		if (isReqest == true) {
			status = createVirtualStatus(paramname);
			mCurrentStatus = status;
		}
		return status;
	}

	/**
	 * Builds one ParamStatus per name with the second argument fixed at 2. Only "preset" gets the
	 * value "1"; every other name gets an empty string. Slots come from indexOf, so a repeated
	 * name refills its first slot: ["preset","x","preset"] fills slots 0 and 1 and leaves slot 2
	 * null.
	 */
	private SpeakerPresetStatus createVirtualStatus(List<String> paramnames){
		ParamStatus[] paramstatus = new ParamStatus[paramnames.size()];
		for (String paramname : paramnames){
			int number = paramnames.indexOf(paramname);
			String value = "";
			if(paramname.equals("preset"))
				value = String.valueOf(1);
			ParamStatus mParaStatus = new ParamStatus(paramname, 2,value);
			paramstatus[number] = mParaStatus;
		}
		return new SpeakerPresetStatus(paramstatus);
	}

	public void requestSpeakerPreset(boolean obtain, List<String> paramname) {
		LogUtil.IN();
		sendMessage(REQUEST_SPEAKER_PRESET, 0,0,new MessageObjects(paramname,obtain));
	}
	public void setSpeakerPreset(ParamStatus paramstatus) {
		LogUtil.IN();
		String paramname = paramstatus.getParamName();
		// The value travels as an int in arg1 and the name as obj, and setSpeakerPresetImpl
		// rebuilds the status from those two fields.
		sendMessage(SET_SPEAKER_PRESET, paramstatus.getValueInt(), 0, paramname);
	}

	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		// Only stores the renderer; unlike the device-backed class, no SET_RENDERER message is
		// posted.
		super.setRenderer(renderer);
	}

	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			final boolean expired = getExpired();
			if(!expired || msg.what == SET_RENDERER || (msg.what == END_MONITORING && mMessageStack.isEmpty())) {
				// The retry message has what 0 and is never pushed; it only triggers the replay.
				if (msg.what != 0 && !expired) {
					mMessageStack.push(msg);
				}
				// While expired only msg runs and the held ones stay.
				for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
					LogUtil.i("Stack message.what="+message.what);
					try {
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
								requestSpeakerPresetVirtualModeImpl(connection, (MessageObjects)message.obj);
								break;
							case SET_SPEAKER_PRESET:
								setSpeakerPresetImpl((String)message.obj, message.arg1);
								break;
						}
						cancelConnectionTimeoutCount(connection);
					} catch (Exception e) {
						//Exceptionの場合は何もしない
						LogUtil.w("handleMessage "+e);
					}
				}
				if (!expired) {
					mMessageStack.clear();
				}
			}else{
				if (msg.what != 0) {
					// A copy is held because the looper recycles msg. The what-0 message posted a
					// second later retries the replay while expiry lasts.
					Message clone = new Message();
					clone.copyFrom(msg);
					mMessageStack.push(clone);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				this.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			// Only the first start calls stateMonitoring, and only with a renderer set.
			if (mMonitoringCount == 0) {
				//まず一回目を叩く
				stateMonitoring(renderer);
			}
			mMonitoringCount += 1;
		}
	}
	private void  stateMonitoring(RendererInfo renderer){
		LogUtil.i("stateMonitoring --->");
		if (renderer.getUdn() != null){
			LogUtil.d("");
		}
	}
	private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
		// An end with no matching start is ignored, so the count stays at zero or above.
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
			}
		}
	}

	private void setRendererImpl(DlnaManagerService.Connection connection) {
		// Clears any nesting in one step, so the next start calls stateMonitoring again; for
		// example, a count of 2 becomes 0.
		if (mMonitoringCount > 0){
			LogUtil.i("stateMonitoring <---");
			mMonitoringCount = 0;
		}
	}

	//オブジェクトの変化
	private void requestSpeakerPresetVirtualModeImpl(DlnaManagerService.Connection connection, MessageObjects ms) {
		SpeakerPresetStatus oldStatus = null;
		oldStatus = mCurrentStatus;
		SpeakerPresetStatus newStatus = oldStatus;
		synchronized (mSpeakerPresetListeners) {
			for (SpeakerPresetListener speakerPresetListener : mSpeakerPresetListeners) {
				if (speakerPresetListener != null) {
					speakerPresetListener.onNotifyStatusObtained(newStatus);
				}
			}
		}
	}

	//コマンド送信
	private void setSpeakerPresetImpl(String name, int intValue) {
		// Example: name "preset" with value 3 makes a status holding only ParamStatus("preset", 2,
		// "3"), which replaces every parameter cached before.
		LogUtil.d("Send SpeakerPresetImpl paramname: "+name+", value: "+intValue);
		//SetValueの実装
		ParamStatus paramstatus []= new ParamStatus[1];
		paramstatus[0] = new ParamStatus(name,2,String.valueOf(intValue));
		SpeakerPresetStatus changedStatus = new SpeakerPresetStatus(paramstatus);
		mCurrentStatus = changedStatus;
		//パラメータ変化を通知する
		List<String> paramnames = Collections.singletonList(name);
		// The queued request later reports whatever mCurrentStatus is when it runs, through
		// onNotifyStatusObtained.
		requestSpeakerPreset(false,paramnames);
	}
}
