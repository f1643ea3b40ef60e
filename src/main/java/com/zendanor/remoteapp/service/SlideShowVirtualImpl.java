/*
 * Slide-show manager with no device behind it: the monitoring entry points only log, getSlideShow
 * always returns null, and setRenderer only updates the base state without posting a command.
 * requestSlideShow and setSlideShow post messages that handleMessage holds while getExpired() is
 * true and replays otherwise. A REQUEST_STATUS reports mCurrentStatus to listeners as it stands,
 * since this class never assigns it. SET_STATUS and the other commands do nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;

import java.util.Collections;
import java.util.List;

public class SlideShowVirtualImpl extends AbsSlideShowManagerImpl {

	SlideShowVirtualImpl(Looper looper) {
		super(looper);
	}

	//----------------------------------------------------------------------
	// 外部からの要求(コマンド)
	//----------------------------------------------------------------------
	@Override
	void startStateMonitoring() {
		LogUtil.IN();
	}
	@Override
	void endStateMonitoring() {
		LogUtil.IN();
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
	}

	@Override
	public SlideShowStatus getSlideShow(List<String> paramNameList, boolean force) {
		LogUtil.IN();
		return null;
	}

	@Override
	public void requestSlideShow(List<String> paramNameList, boolean refresh) {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS, 0, 0, new MessageObjects(paramNameList, refresh));
	}

	@Override
	public void setSlideShow(ParamStatus status) {
		LogUtil.IN();
		String name = status.getParamName();
		// Posted with the value in arg2, as in SlideShowManagerImpl, though the handler ignores
		// SET_STATUS.
		sendMessage(SET_STATUS, 0, status.getValueInt(), name);
	}
    //----------------------------------------------------------------------
	// コマンド処理
	//----------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg) {
	    synchronized (mLockObject) {
		    final boolean expired = getExpired();
		    // Renderer changes, and a monitoring end with nothing held, pass through even while
		    // expired. Any other command is copied onto the stack, and a what=0 tick is posted to
		    // retry one second later.
		    if (expired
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
		    // Not pushed while expired, so the held stack is left intact for the next tick.
		    if (msg.what != 0 && !expired) {
			    mMessageStack.push(msg);
		    }
		    // While expired only msg runs; the held ones wait.
		    for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
			    LogUtil.i("Stack message.what=" + message.what);
			    try {
				    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
				    switch (message.what) {
					    case REQUEST_STATUS:
						    requestSlideShowImpl(conn, (MessageObjects) message.obj);
						    break;
					    case SET_STATUS:
						    break;
					    case SET_RENDERER:
						    setRendererImpl(conn);
						    break;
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
		    // After a full replay the stack is emptied, so each held command runs once.
		    if (!expired) {
			    mMessageStack.clear();
		    }
	    }
	}

	//----------------------------------------------------------------------
	// 実際の要求発行処理
	//----------------------------------------------------------------------
	private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {}
	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {}
	private void setRendererImpl(DlnaManagerService.Connection conn) {}

	private void requestSlideShowImpl(DlnaManagerService.Connection conn, MessageObjects obj) {
		// There is no refresh or native read here: isRefresh in obj is not consulted, and
		// listeners may receive null.
		SlideShowStatus status = mCurrentStatus;
		synchronized (mSlideShowListeners) {
			for (SlideShowListener l : mSlideShowListeners) {
				if (l != null) {
					l.onNotifyStatusObtained(status);
				}
			}
		}
	}
}
