/*
 * Simulates a setup-lock manager with no device behind it. Callers' commands become messages that
 * handleMessage runs on the looper thread. It holds them on mMessageStack while getExpired() is
 * true and replays them once it is false. Status values are produced locally by
 * createVirtualStatus and cached in mCurrentStatus. getSetupLock reads that cache directly, and
 * the request and set paths update it before notifying every non-null entry of
 * mSetupLockListeners. Monitoring and renderer commands reach handlers that do nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.util.Collections;
import java.util.List;

class SetupLockVirtualImpl extends AbsSetupLockManagerImpl {

	//----------------------------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------------------------
	SetupLockVirtualImpl(Looper looper) {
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
	@Override
	public SetupLockStatus getSetupLock(boolean isForce, List<String> paramNameList) {
		LogUtil.IN();
		// Without isForce the cached status is returned as it stands, which is null until a forced
		// read or a set has run. With isForce a fresh virtual status replaces the cache. This runs
		// on the caller's thread without taking mLockObject.
		SetupLockStatus ret = null;
        if (mCurrentStatus != null) {
            ret = mCurrentStatus;
        }
		if (isForce) {
			ret = createVirtualStatus(paramNameList);
			mCurrentStatus = ret;
		}
		return ret;
	}

	/**
	 * Builds one entry per name, in list order: "lock" gets the value "0" and any other name an
	 * empty value. For example ["lock", "mode"] gives lock="0", mode="". With a duplicate name,
	 * indexOf returns its first position, so that slot is written again and the later slot stays
	 * null.
	 */
	private SetupLockStatus createVirtualStatus(List<String> paramNameList) {
		ParamStatus[] list = new ParamStatus[paramNameList.size()];
		String value = "";
		for (String name : paramNameList) {
			int index = paramNameList.indexOf(name);
			if (name.equals("lock")) {
				value = String.valueOf(0);

			} else {
				value = "";
			}
			list[index] = new ParamStatus(name, 2, value);
		}

		return new SetupLockStatus(list);
	}

	@Override
	public void requestSetupLock(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS, 0, 0, new MessageObjects(paramNameList, isRefresh));
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	@Override
	public void setSetupLock(ParamStatus status) {
		LogUtil.IN();
		String name = status.getParamName();
		// The value travels in arg1 and the parameter name in obj, and handleMessage reads them
		// back from there for setSetupLockImpl.
		sendMessage(SET_STATUS, status.getValueInt(), 0, name);
	}

    //----------------------------------------------------------------------
	// コマンド処理
	//----------------------------------------------------------------------
    @Override
	public void handleMessage(Message msg) {
	    synchronized (mLockObject) {
		    // While expired, every command except renderer changes and monitoring end (with
		    // nothing held) is copied onto the stack. A copy is needed because the original Message
		    // is recycled after handling. A what=0 retry tick is then posted one second later.
		    boolean expired = getExpired();
		    if (expired == true
				    && msg.what != SET_RENDERER
				    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
			    if (msg.what != 0) {
				    Message msgTmp = new Message();
				    msgTmp.copyFrom(msg);
				    mMessageStack.push(msgTmp);
				    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
			    }
			    sendEmptyMessageDelayed(0, 1000);
			    return;
		    }
		    if (msg.what != 0) {
			    // As in the other managers, the held messages are replayed with the current one,
			    // and only the current one runs while expired.
			    mMessageStack.push(msg);
		    }
		    for (Message message : mMessageStack) {
			    if (expired && message != msg) {
				    continue;
			    }
			    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			    switch (message.what) {
				    case SET_RENDERER:
					    setRendererImpl();
					    break;
				    case START_MONITORING:
					    startStateMonitoringImpl();
					    break;
				    case END_MONITORING:
					    endStateMonitoringImpl();
					    break;
				    case REQUEST_STATUS:
					    requestSetupLockImpl(conn, (MessageObjects) message.obj);
					    break;
				    case SET_STATUS:
					    String name = (String) message.obj;
					    setSetupLockImpl(name, message.arg1);
					    break;
			    }
			    cancelConnectionTimeoutCount(conn);
		    }
		    if (expired) {
			    // While expired, msg was pushed above only so that it could run; removing it
			    // leaves just the held commands for the next tick.
			    mMessageStack.remove(msg);
		    } else {
			    mMessageStack.clear();
		    }
	    }
	}

	//----------------------------------------------------------------------
	// 実際の要求発行処理
	//----------------------------------------------------------------------
	private void startStateMonitoringImpl() {
	}

	private void endStateMonitoringImpl() {
	}

	private void setRendererImpl() {
	}

	private void requestSetupLockImpl(DlnaManagerService.Connection conn, MessageObjects objs) {
		LogUtil.IN();
		LogUtil.w("obj =  " + conn);

		SetupLockStatus status = mCurrentStatus;
		// Only a refresh regenerates the status; otherwise listeners get the cached
		// mCurrentStatus, which can be null.
		if (objs.isRefresh()) {
			status = createVirtualStatus(objs.getParamNameList());
			mCurrentStatus = status;
		}

		//リスナに返す
		synchronized (mSetupLockListeners) {
			for (SetupLockListener li : mSetupLockListeners) {
				if (li != null) {
					li.onNotifyStatusObtained(status);
				}
			}
		}
		return;
	}

	/**
	 * Replaces the whole cache with a one-parameter status, then routes a non-refresh request
	 * through requestSetupLock so listeners are told later via the handler. Example: name "lock"
	 * with value 1 caches lock="1", and listeners then receive that single entry.
	 */
	private void setSetupLockImpl(String name, int value) {
		LogUtil.d("Send SetupLock paramname: " + name + ", value: " + value);
		ParamStatus[] status = new ParamStatus[1];
		status[0] = new ParamStatus(name, 2, String.valueOf(value));
		mCurrentStatus = new SetupLockStatus(status);
		requestSetupLock(false, Collections.singletonList(name));
	}
}
