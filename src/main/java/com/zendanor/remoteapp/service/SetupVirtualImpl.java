/*
 * Setup manager with no device behind it: the monitoring entry points only log. handleMessage
 * keeps the same hold-while-expired and replay scheme as SetupManagerImpl but dispatches to steps
 * that do nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

import java.util.Collections;

public class SetupVirtualImpl extends AbsSetupManagerImpl {

	//----------------------------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------------------------
	SetupVirtualImpl(Looper looper) {
		super(looper);
	}

	//----------------------------------------------------------------------
	// 外部からの要求(コマンド)
	//----------------------------------------------------------------------
	@Override
	void startStateMonitoring() {
		// Only logs; no START_MONITORING is posted, so the handler never receives one from this
		// method.
		LogUtil.IN();
	}
	@Override
	void endStateMonitoring() {
		LogUtil.IN();
	}

    //----------------------------------------------------------------------
	// コマンド処理
	//----------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Only code 10003 with nothing held bypasses the expiry check, which matches
			// SetupManagerImpl.
			final boolean expired = getExpired();
			if (expired && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				// A what of 0 is the retry tick itself and is not stored. Every tick handled while
				// expired posts one more, so ticks recur each second until expiry ends.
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
			// The stack is replayed in full and then cleared, so each stored command runs once;
			// while expired only msg runs and the stack is kept.
			for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
				LogUtil.i("Stack message.what=" + message.what);
				// An exception is caught per command and logged, so one failing entry does not
				// stop the others from running.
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
	private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {}
	/**
	 * Both steps are empty, so a replayed command only opens and cancels a timeout count.
	 */
	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {}

}
