package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Stand-alone variant with no native calls. Monitoring and renderer changes do nothing, and get
 * always returns null.
 */
public class DialogEnhancerVirtualImpl extends AbsDialogEnhancerManagerImpl {

	DialogEnhancerVirtualImpl(Looper looper) {
		super(looper);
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
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
	}

	@Override
	public DialogEnhancerStatus getDialogEnhancer(List<String> paramNameList, boolean fetchIfNotCached)
	{
		LogUtil.IN();

		return null;
	}

	@Override
	public void requestDialogEnhancer(List<String> paramNameList, boolean cacheRefresh)
	{
		LogUtil.IN();
		sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, cacheRefresh));
	}
	
	@Override
	public void setDialogEnhancer(ParamStatus Param) 
	{
		LogUtil.IN();

		String paramName = Param.getParamName();
		// The value goes in arg2 here, unlike arg1 in the non-virtual manager. The set message is
		// ignored in handleMessage anyway.
		sendMessage(SET_STATUS, 0, Param.getValueInt(), paramName);
	}
	
	@Override
	public void handleMessage(Message msg) {
	
		synchronized (mLockObject) {
			// Same stacking rule as the real manager. While expired, only set-renderer and
			// end-monitoring (if nothing is held) run. Others are saved and retried every second
			// through an empty message.
			final boolean expired = getExpired();
			if (expired && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					Message pushMsg = new Message();
					pushMsg.copyFrom(msg);
					mMessageStack.push(pushMsg);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// retry the stacked messages later
				sendEmptyMessageDelayed(0, 1000);
				return;
			} else {
				if (msg.what != 0 && !expired) {
					mMessageStack.push(msg);
				}
				// Stacked messages are replayed before the current one (while expired, only the
				// current one runs). A thrown exception skips only that message.
				for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
					LogUtil.i("Stack message.what=" + message.what);
					DlnaManagerService.Connection conn = null;
					try {
						conn = startConnectionTimeoutCount ();

						switch (message.what) {
						case SET_RENDERER:	// set renderer
							setRendererImpl(conn);
							break;
						case START_MONITORING:	// start monitoring
							startStateMonitoringImpl(conn);
							break;
						case END_MONITORING:	// end monitoring
							endStateMonitoringImpl(conn);
							break;
						case SET_STATUS:	// set dialog enhancer
							// Setting has no effect in this variant.
							break;
						case REQUEST_STATUS:	// request dialog enhancer
							requestDialogEnhancerImpl(conn, (AbsManagerImpl.MessageObjects)message.obj);
							break;
						default:
							break;
						}
						cancelConnectionTimeoutCount(conn);
					} catch( Exception e) {
						LogUtil.w("handleMessage " + e);
					}
				}
				if (!expired) {
					mMessageStack.clear();
				}
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
		// do nothing.
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
		// do nothing.
	}

	private void setRendererImpl(DlnaManagerService.Connection conn) {
		// do nothing.
	}
	private void requestDialogEnhancerImpl(DlnaManagerService.Connection conn, AbsManagerImpl.MessageObjects messageObjects) {
		// Always reports the cached status, which may be null. The refresh flag is ignored.
		DialogEnhancerStatus result = mCurrentStatus;
		synchronized(mDialogEnhancerListeners) {
			for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
				if (null != listener) {
					listener.onNotifyStatusObtained(result);
				}
			}
		}
	}
}
