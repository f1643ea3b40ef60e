/*
 * Queues CD player commands as handler messages and runs them one at a time on the looper thread,
 * reaching the renderer through native calls. Each public command method only posts a message id
 * with its argument. handleMessage holds mLockObject, drops most messages once the manager is
 * expired, spaces commands at least 250 ms apart and dispatches each to a private *Impl method
 * inside a connection timeout window. Each *Impl either makes a dedicated native call or sends a
 * generic SetExtCDControl parameter, depending on the mode chosen in setRenderer. State monitoring
 * is reference-counted, so native monitoring starts on the first request and ends on the last.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;

final class CdManagerImpl extends AbsCdManagerImpl {

	/**
	 * Minimum gap in milliseconds between the end of one handled message and the start of the
	 * next.
	 */
	private static final long DirectCommandInterval = 250l;
	
	/**
	 * Number of outstanding monitoring starts; native monitoring runs only while this is above
	 * zero, and setRendererImpl resets it to zero.
	 */
	private int mMonitoringCount = 0;
	/**
	 * Set in setRenderer; true routes commands to dedicated native calls, false sends them as
	 * SetExtCDControl parameters.
	 */
	private boolean mIsDirectCommandUsed;
	/**
	 * Completion time of the previous handled message; it starts at 0, so the first message never
	 * waits.
	 */
	private long mLastDirectCommandSentTimeMillies = 0l;

	CdManagerImpl(Looper looper) {
		super(looper);
	}

	//**********************************************************************
	//  external I/F methods
	//**********************************************************************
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

	/**
	 * Stores the status and forwards it to every registered CdListener under the listener-list
	 * lock; unlike the command methods, this runs on the caller's thread rather than through the
	 * handler.
	 */
	void onPlayStatusChanged(int mPlayStatus) {
		this.mPlayStatus = mPlayStatus;
		synchronized (mCdListeners) {
			LogUtil.d("value=" + mPlayStatus);
			for (CdListener l : mCdListeners) {
				l.onNotify(CdListener.PLAY_STATUS_KEY, mPlayStatus);
			}
		}
	}

	@Override
	public void requestPlayStatus() {
		LogUtil.IN();
		sendMessage(REQUEST_PLAY_STATUS, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();
		super.setRenderer(rendererInfo);

		// The message is queued after the renderer is stored, so setRendererImpl stops any running
		// monitoring on the handler thread; SET_RENDERER is also one of the messages that still
		// run after expiry.
		sendMessage(SET_RENDERER, 0, 0, null);

		LogUtil.d("renderer = " + rendererInfo);

		// A null renderer leaves mIsDirectCommandUsed at its previous value.
		if (rendererInfo == null) {
			return;
		}
		// Direct commands are forced when the package name contains "AVR"; otherwise only
		// renderers below API version 300 use them, e.g. version 250 gives direct calls while 300
		// gives SetExtCDControl.
		if (FirebaseAnalyticsModel.getContext().getPackageName().contains("AVR")){
			mIsDirectCommandUsed = true;
		} else {
			mIsDirectCommandUsed = false;
			if(rendererInfo.getApiVersion() < 300) {
				mIsDirectCommandUsed = true;
			}
		}
	}

	//**********************************************************************
	//  external I/F methods (override)
	//**********************************************************************
	@Override
	void play() {
		LogUtil.IN();
		sendMessage(PLAY, 0, 0, null);
	}

	@Override
	void pause() {
		LogUtil.IN();
		sendMessage(PAUSE, 0, 0, null);
	}

	@Override
	void stop() {
		LogUtil.IN();
		sendMessage(STOP, 0, 0, null);
	}

	@Override
	void skip(int backward) {
		LogUtil.IN();
		sendMessage(SKIP, backward, 0, null);
	}

	@Override
	void repeat() {
		LogUtil.IN();
		sendMessage(REPEAT, 0, 0, null);
	}

	@Override
	void random() {
		LogUtil.IN();
		sendMessage(RANDOM, 0, 0, null);
	}

	@Override
	void power(int sw) {
		LogUtil.IN();
		sendMessage(POWER, sw, 0, null);
	}

	@Override
	void powerOnOff() {
		LogUtil.IN();
		sendMessage(POWER_ON_OFF, 0, 0, null);
	}

	@Override
	void openClose() {
		LogUtil.IN();
		sendMessage(OPEN_CLOSE, 0, 0, null);
	}

	@Override
	void sendTenKey(int ten) {
		sendMessage(TEN_KEY, ten, 0, null);
	}

	@Override
	void selectInputSource(int input) {
		sendMessage(INPUT_SOURCE, input, 0, null);
	}

	//**********************************************************************
	//  handle message methods
	//**********************************************************************
	@Override
	public void handleMessage(Message msg) {
		synchronized(mLockObject) {
			// After expiry only SET_RENDERER and END_MONITORING run, so the renderer can still be
			// reset and monitoring released; every other message is discarded without a connection
			// or delay.
			if(getExpired()) {
				switch(msg.what) {
					case SET_RENDERER:
					case END_MONITORING:
						break;
					default:
						return;
				}
			}
			
			long current = System.currentTimeMillis();
			// Example: if the last message finished at 1000 ms and now is 1100 ms, the thread
			// sleeps 150 ms. An interrupt cuts the wait short and the command still runs. The
			// sleep happens while mLockObject is held.
			if(current - mLastDirectCommandSentTimeMillies < DirectCommandInterval) {
				try {
					Thread.sleep(DirectCommandInterval - (current - mLastDirectCommandSentTimeMillies));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// The returned connection carries the flag that the status polling loops check, so a
			// timeout ends those loops; it is cancelled once the command returns.
			DlnaManagerService.Connection con = startConnectionTimeoutCount();

			switch (msg.what) {
				case START_MONITORING:
					startStateMonitoringImpl(con);
					break;

				case END_MONITORING:
					endStateMonitoringImpl(con);
					break;

				case SET_RENDERER:
					setRendererImpl(con);
					break;

				case REQUEST_PLAY_STATUS:
					requestPlayStatusImpl(con);
					break;

				case PLAY:
					playImpl(con);
					break;

				case PAUSE:
					pauseImpl(con);
					break;

				case STOP:
					stopImpl(con);
					break;

				case SKIP:
					skipImpl(con, msg.arg1);
					break;

				case REPEAT:
					repeatImpl(con);
					break;

				case RANDOM:
					randomImpl(con);
					break;

				case POWER:
					powerImpl(con, msg.arg1);
					break;

				case POWER_ON_OFF:
					powerOnOffImpl(con);
					break;

				case OPEN_CLOSE:
					openCloseImpl(con);
					break;
					
				case TEN_KEY:
					sendTenKeyImpl(con, msg.arg1);
					break;
					
				case INPUT_SOURCE:
					selectInputSource(con, msg.arg1);
					break;

				default:
					break;
			}
			cancelConnectionTimeoutCount(con);
			
			// The timestamp is taken after the command completes, so the 250 ms spacing counts
			// from completion, not from the start.
			mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
		}
	}

	//**********************************************************************
	// private methods
	//**********************************************************************
	private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// Only the first start triggers native monitoring; later starts just raise the count.
			// Without a renderer, the request is not counted.
			if (mMonitoringCount == 0) {
				stateMonitoring(con, rendererInfo);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
		// An end at zero count is ignored, so the count never goes negative; native monitoring
		// stops when the count returns to zero.
		if(mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
				JNI_endStateMonitoring();
			}
		}
	}

	private void setRendererImpl(DlnaManagerService.Connection con) {
		// A renderer change ends monitoring outright, whatever the count, so callers must start
		// monitoring again for the new renderer.
		if (mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			JNI_endStateMonitoring();
			mMonitoringCount = 0;
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");
		String UDN = rendererInfo.getUdn();
		int playStatus = -1;
		// Polls until the device reports a status other than -1 or the connection times out;
		// this runs on the handler thread while mLockObject is held.
		while (playStatus == -1 && con.flag) {
			playStatus = JNI_getPlayStatus(UDN);
		}
		// Holds the first status other than -1, or -1 if the connection timed out, before native
		// monitoring is registered with this object as its callback target.
		mPlayStatus = playStatus;
		JNI_startStateMonitoring(UDN, this);
	}

	private void requestPlayStatusImpl(DlnaManagerService.Connection con) {
		RendererInfo rendererInfo = getRendererInfo();
		// With no renderer, listeners are still notified with -1 and mPlayStatus is left
		// unchanged; a timeout also yields -1.
		int status = -1;
		if (rendererInfo != null) {
			String UDN = rendererInfo.getUdn();
			while (status == -1 && con.flag) {
				status = JNI_getPlayStatus(UDN);
			}
			mPlayStatus = status;
		}

		synchronized (mCdListeners) {
			LogUtil.d("status=" + status);
			for (CdListener l : mCdListeners) {
				if (l != null) {
					l.onNotify(CdListener.PLAY_STATUS_KEY, status);
				}
			}
		}
	}

	private void playImpl(DlnaManagerService.Connection con) {
		// In direct mode, nothing is sent when no renderer is set. The fallback playcontrol values
		// are 1 for play, 2 for pause, 3 for stop, 4 and 5 for skip, 6 for repeat and 7 for
		// random.
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_play(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "playcontrol", 1);
		}
	}

	private void pauseImpl(DlnaManagerService.Connection con) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_pause(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "playcontrol", 2);
		}
	}

	private void stopImpl(DlnaManagerService.Connection con) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_stop(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "playcontrol", 3);
		}
	}

	private void skipImpl(DlnaManagerService.Connection con, final int backward) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_skip(rendererInfo.getUdn(), backward);
			}
		} else {
			// In fallback mode, backward 0 maps to value 4 and any other value to 5, whereas
			// direct mode passes backward to native unchanged.
			if (backward == 0) {
				setCdControlImpl(con, "playcontrol", 4);
			} else {
				setCdControlImpl(con, "playcontrol", 5);
			}
		}
	}

	private void repeatImpl(DlnaManagerService.Connection con) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_repeat(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "playcontrol", 6);
		}
	}

	private void randomImpl(DlnaManagerService.Connection con) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_random(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "playcontrol", 7);
		}
	}

	private void powerImpl(DlnaManagerService.Connection con, int sw) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_power(rendererInfo.getUdn(), sw);
			}
		} else {
			// The sw argument is forwarded unchanged in both modes; only powerOnOffImpl sends the
			// fixed value 0x02.
			setCdControlImpl(con, "power", sw);
		}
	}

	private void powerOnOffImpl(DlnaManagerService.Connection con) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_powerOnOff(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "power", 0x02);
		}
	}

	private void openCloseImpl(DlnaManagerService.Connection con) {
		if (mIsDirectCommandUsed) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				JNI_openClose(rendererInfo.getUdn());
			}
		} else {
			setCdControlImpl(con, "other", 0x01);
		}
	}
	
	private void sendTenKeyImpl(DlnaManagerService.Connection con, int ten) {
		LogUtil.IN();
		if (mIsDirectCommandUsed) {
			LogUtil.d("mIsDirectCommandUsed");
				RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				String udn = rendererInfo.getUdn();
				String command = null;
				// Digits 0 to 9 become "IRTX20" plus the zero-padded two-digit number, e.g. 7
				// gives "IRTX2007"; 10 and 11 have fixed strings. Any other value leaves command
				// null, and the native call still receives it.
				if(ten >= 0 && ten <= 9) {
					command = "IRTX20" + String.format("%02d",ten);
				} else if(ten == 10) {
					command = "IRTX200010";
				} else if(ten == 11) {
					command = "IRTX2049";
				}
				LogUtil.d("command = " + command);
				
				JNI_sendDirectCommand(udn, command);
			}
		} else {
			LogUtil.d("!mIsDirectCommandUsed");
			setCdControlImpl(con, "tenkey", ten);
		}
	}
	
	private void selectInputSource(DlnaManagerService.Connection con, int input) {
		if(mIsDirectCommandUsed) {
			LogUtil.d("mIsDirectCommandUsed");
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				String udn = rendererInfo.getUdn();
				// Direct mode sends a command only for inputs 2 to 6 and does nothing for other
				// values, while fallback mode forwards any input as the inputsource value.
				switch(input) {
					case 0x02:
						JNI_sendDirectCommand(udn, "IRTX206321");
						break;
					case 0x03:
						JNI_sendDirectCommand(udn, "IRTX206310");
						break;
					case 0x04:
						JNI_sendDirectCommand(udn, "IRTX206322");
						break;
					case 0x05:
						JNI_sendDirectCommand(udn, "IRTX206315");
						break;
					case 0x06:
						JNI_sendDirectCommand(udn, "IRTX206316");
						break;
					default:
						break;
				}
			}
		} else {
			LogUtil.d("source = " + input);
			setCdControlImpl(con, "inputsource", input);
		}
	}

	/**
	 * Every fallback command goes through the SetExtCDControl service as a parameter name and
	 * value; nothing is sent without a renderer, and the native return value is not used.
	 */
	private void setCdControlImpl(DlnaManagerService.Connection con, String param, int value) {
		LogUtil.d("param = " + param);
		LogUtil.d("value = " + value);
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			JNI_setSendCommand(rendererInfo.getUdn(), "SetExtCDControl", param, value);
		}
	}

	//**********************************************************************
	//  native methods
	//**********************************************************************
	private native int JNI_setSendCommand(String UDN, String service, String param, int value);
	/**
	 * Both polling loops repeat this call while it returns -1 and the connection flag stays set.
	 */
	private native int JNI_getPlayStatus(String UDN);
	private native void JNI_startStateMonitoring(String UDN, Object listener);
	private native void JNI_endStateMonitoring();
	private native void JNI_play(String UDN);
	private native void JNI_pause(String UDN);
	private native void JNI_stop(String UDN);
	private native void JNI_skip(String UDN, int backward);
	private native void JNI_repeat(String UDN);
	private native void JNI_random(String UDN);
	private native void JNI_power(String UDN, int sw);
	private native void JNI_powerOnOff(String UDN);
	private native void JNI_openClose(String UDN);
	private native void JNI_sendDirectCommand(String UDN, String command);

}
