package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

import java.util.Collections;

public class SetupManagerImpl extends AbsSetupManagerImpl {

	/**
	 * Counts the nested start requests. The native monitor starts on the first start and ends when
	 * the count returns to zero.
	 */
	private int					mMonitoringCount	= 0;

	//----------------------------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------------------------
	SetupManagerImpl(Looper looper) {
		super(looper);
	}

	//----------------------------------------------------------------------
	// 外部からの要求(コマンド)
	//----------------------------------------------------------------------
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

    //----------------------------------------------------------------------
	// コマンド処理
	//----------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Only a monitoring-end request with nothing held before it gets past an expired state.
			// Other commands are stacked and then replayed after the one-second retry tick.
			final boolean expired = getExpired();
			if (expired && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					Message msgTmp = new Message();
					msgTmp.copyFrom(msg);
					mMessageStack.push(msgTmp);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}
			if (msg.what != 0 && !expired) {
				mMessageStack.push(msg);
			}
			// Everything on the stack is replayed, oldest push order not guaranteed, since Stack
			// iterates in insertion order; while expired only msg runs. An exception thrown by one
			// entry is logged and does not stop the rest.
			for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
				LogUtil.i("Stack message.what=" + message.what);
				try {
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();
					switch (message.what) {
						case START_MONITORING:
							startStateMonitoringImpl(conn);
							break;
						case END_MONITORING:
							endStateMonitoringImpl(conn);
							break;
					}
					cancelConnectionTimeoutCount(conn);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	//----------------------------------------------------------------------
	// 実際の要求発行処理
	//----------------------------------------------------------------------
	private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
		RendererInfo info = getRendererInfo();
		// Without a renderer the count does not go up, so a later end that finds the count at zero
		// does nothing.
		if (info != null) {
			if(mMonitoringCount == 0){
				stateMonitoring(conn, info);
			}
			mMonitoringCount ++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
		// This guard keeps extra end calls from driving the count below zero.
		if (mMonitoringCount > 0) {
		mMonitoringCount --;
				if (mMonitoringCount == 0) {
					endStateMonitoringImpl();
				}
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo info) {
		LogUtil.i("stateMonitoring --->");
		JNI_startStateMonitoring();
	}

	private void endStateMonitoringImpl() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
	}

    private native void JNI_startStateMonitoring();
    private native void JNI_endStateMonitoring();
}
