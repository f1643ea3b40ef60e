/*
 * Answers audio status queries with fixed values instead of asking a device, and passes status
 * handed to onAudioChanged on to every registered AudioListener. getAudioStatusCmdId3 builds bass
 * sync and surround parameter entries only for the commands and parameter names the caller lists,
 * while its Audyssey and EQ parts are constant, and getAudioStatusCmdId2 returns constant dialog
 * and subwoofer levels. handleMessage uses an expiry scheme under mLockObject: while getExpired()
 * is true most messages are stacked and retried by a what-0 tick each second, and a later normal
 * pass replays and clears the stack.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class AudioVirtualImpl extends AbsAudioManagerImpl {
	/**
	 * Message codes for handleMessage; code 0 is the retry tick and is never stacked.
	 */
	private static final int MESSAGE_STOP_VIRTUAL_MODE_AUDIO_STATUS = 19001;
	private static final int MESSAGE_START_STATE_MONITORING = 19002;
	private static final int MESSAGE_END_STATE_MONITORING = 19003;

	AudioVirtualImpl(Looper looper) {
		super(looper);
	}

	/**
	 * A null status is ignored, so the previous mCurrentStatus stays; otherwise the cache is
	 * replaced before listeners are told. Iteration holds the monitor of mAudioListeners, which
	 * guards it against changes made under the same lock.
	 */
	void onAudioChanged(AudioStatus status) {
		if (status == null) {
			return;
		}
		mCurrentStatus = status;
		synchronized (mAudioListeners) {

			LogUtil.d("AudioStatus = " + mCurrentStatus);
			for (AudioListener handler : mAudioListeners) {
				handler.onNotify(mCurrentStatus);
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
	public AudioStatus getAudioStatusCmdId3(boolean refresh,
			List<CmdParams> names) {
		LogUtil.IN();
		BassSyncStatus bassSync = null;
		SurroundParameterStatus surroundParameter = null;
		// Unrecognised command names are skipped, and a command that appears twice keeps only its
		// last result; a part never requested stays null in the returned AudioStatus.
		for (CmdParams parms: names) {
			String cmdName = parms.getCmdName();
			if (cmdName.equals("GetBassSync")) {
				ParamStatus[] paramStatusList = parms.getParamStatusList();
				// Each output slot keeps the position of its request, found with indexOf. For
				// example, params basssync and other give (basssync, 2, "1") and (other, 2, "") in
				// that order.
				List<ParamStatus> list = Arrays.asList(paramStatusList);
				ParamStatus[] paramStatuss = new ParamStatus[paramStatusList.length];
				for (ParamStatus status: list) {
					int index = list.indexOf(status);
					String value = "";
					if (status.getParamName().equals("basssync")) {
						value = String.valueOf(1);	// Default Value
					}
					paramStatuss[index] =  new ParamStatus(status.getParamName(), 2, value);
				}

				bassSync = new BassSyncStatus(paramStatuss);

			} else if (cmdName.equals("GetSurroundParameter")) {
				ParamStatus[] paramStatusList = parms.getParamStatusList();
				List<String> list = new ArrayList<String>();
				for (ParamStatus status: paramStatusList) {
					list.add(status.getParamName());
				}
				surroundParameter = createVirtualSurroundParameterStatus(list);
			}
		}

		// The Audyssey and EQ setting parts are built on every call, whatever commands were asked
		// for.
		ParamStatus dynamiceqParam = new ParamStatus("dynamiceq", 2, String.valueOf(1));
		ParamStatus dynamicvolParam = new ParamStatus("dynamicvol", 2, String.valueOf(3));
		ParamStatus multeqParam = new ParamStatus("multeq", 2, String.valueOf(3));
		ParamStatus reflevoffsetParam = new ParamStatus("reflevoffset", 2, String.valueOf(3));
		ParamStatus audysseylfcParam = new ParamStatus("audysseylfc", 2, String.valueOf(1));
		ParamStatus containamountParam = new ParamStatus("containamount", 2, String.valueOf(7));
		AudysseyStatus audyssey = new AudysseyStatus(dynamiceqParam, dynamicvolParam, multeqParam,
				reflevoffsetParam, audysseylfcParam, containamountParam);

		ParamStatus eqenableParam = new ParamStatus("eqenable", 2, String.valueOf(1));
		ParamStatus speakerselectionParam = new ParamStatus("speakerselection", 2, String.valueOf(3));
		EqSettingStatus eqSetting = new EqSettingStatus(eqenableParam, speakerselectionParam);

		return new AudioStatus(bassSync, surroundParameter, 0, 0, audyssey, eqSetting);
	}

	@Override
	public AudioStatus getAudioStatusCmdId2(boolean refresh,
			List<String> names) {
		LogUtil.IN();
		// Returns the same dialog and subwoofer levels on every call, whatever names holds.
		DialogLevel dialogLevel = new DialogLevel(1, 1, "-1.0dB", 22);
		SubwooferLevel subwooferLevel = new SubwooferLevel(1, 1, "+12.0dB", 48, 1, "-12.0dB", 0);

		return new AudioStatus(dialogLevel, subwooferLevel);
	}

	/**
	 * Maps each requested surround parameter name to a fixed value, keeping the caller's order and
	 * length; names not in the chain get an empty value. For example, [lfe, roomsize, x] gives
	 * "0", "5" and "" at positions 0, 1 and 2.
	 */
	private SurroundParameterStatus createVirtualSurroundParameterStatus(List<String> names) {
		ParamStatus[] parms = new ParamStatus[names.size()];
		for (String name: names) {
			int index = names.indexOf(name);
			String value = "";
			if (name.equals("cinemaeq")) {
				value = String.valueOf(1);
			} else if (name.equals("loudness")) {
				value = String.valueOf(1);
			} else if (name.equals("dyncomp")) {
				value = String.valueOf(4);
			} else if (name.equals("dialogcontrol")) {
				value = String.valueOf(6);
			} else if (name.equals("lfe")) {
				value = String.valueOf(0);
			} else if (name.equals("cspread")) {
				value = String.valueOf(1);
			} else if (name.equals("dtsneux")) {
				value = String.valueOf(1);
			} else if (name.equals("auro3dpre")){
				value = String.valueOf(4);
			} else if (name.equals("auro3dstr")) {
				value = String.valueOf(16);
			} else if (name.equals("delaytime")) {
				value = String.valueOf(300);
			} else if (name.equals("effectlev")) {
				value = String.valueOf(15);
			} else if (name.equals("roomsize")) {
				value = String.valueOf(5);
			} else if (name.equals("spsel")) {
				value = String.valueOf(2);
			} else if (name.equals("sw")) {
				value = String.valueOf(1);
			} else if (name.equals("default")) {
				value = String.valueOf(1);
			}
			parms[index] =  new ParamStatus(name, 2, value);
		}

		return new SurroundParameterStatus(parms);
	}

	@Override
	public void handleMessage(Message msg) {
		// Holding mLockObject for the whole pass keeps the expiry check, the stack and the replay
		// consistent with other users of that lock.
		synchronized (mLockObject) {
			// While expired, every message except stop and end-monitoring is held and retried
			// after a second; end-monitoring is held too behind requests already held.
			final boolean expired = getExpired();
			if (expired && msg.what != MESSAGE_STOP_VIRTUAL_MODE_AUDIO_STATUS
					&& (msg.what != MESSAGE_END_STATE_MONITORING || !mMessageStack.isEmpty())) {
				// A copy is stacked because Android recycles msg once handleMessage returns; the
				// what-0 tick itself is never stacked.
				if (msg.what != 0) {
					Message macro = new Message();
					macro.copyFrom(msg);
					mMessageStack.push(macro);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Every held message, and every tick that arrives while still expired, schedules
				// another tick, so retries repeat each second until expiry ends.
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}

			if (msg.what != 0 && !expired) {
				mMessageStack.push(msg);
			}

			// Replays held messages in stack iteration order, then the current one; a failure in
			// one is logged and does not stop the rest. While expired, only the current one runs.
			for (Message macro : expired ? Collections.singletonList(msg) : mMessageStack) {
				LogUtil.i("Stack message.what=" + macro.what);
				try {
					// Each replayed message gets its own connection timeout window, cancelled
					// after its case runs.
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					switch (macro.what) {
					case MESSAGE_START_STATE_MONITORING:
						startStateMonitoringImpl();
						break;
					case MESSAGE_END_STATE_MONITORING:
						endStateMonitoringImpl();
						break;
					}
					cancelConnectionTimeoutCount(connection);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}

			// After a normal pass the stack is emptied, dropping held messages whether they ran
			// cleanly or threw.
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	private void startStateMonitoringImpl() {

	}

	private void endStateMonitoringImpl() {

	}
}
