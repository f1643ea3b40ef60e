/*
 * Keeps the dialog enhancer state of the current renderer and serves it to listeners. Public calls
 * other than the cached read become messages that handleMessage runs one at a time under
 * mLockObject, each with a connection timeout. mCurrentStatus is the shared cache:
 * onDialogEnhancerChanged replaces it and pushes it to every listener, and requests fall back to
 * it. Monitoring is counted in mMonitoringCount so that start and end calls pair up, and a
 * renderer change resets that count. A set sends the native command, waits, then queues a refresh
 * of that parameter.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class DialogEnhancerManagerImpl extends AbsDialogEnhancerManagerImpl {

	/**
	 * Pause in milliseconds after a successful set command; it runs on the handler thread while
	 * mLockObject is held.
	 */
	protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;	// 0.25sec
	private int mMonitoringCount = 0;

	DialogEnhancerManagerImpl(Looper looper) {
		super(looper);
	}

	void onDialogEnhancerChanged(DialogEnhancerStatus dialogEnhancer) {

		if (dialogEnhancer == null) return;
		mCurrentStatus = dialogEnhancer;
		// Notify.
		synchronized(mDialogEnhancerListeners) {
			LogUtil.d("DialogEnhancer=" + mCurrentStatus);
			for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	@Override
	void startStateMonitoring()
	{
		LogUtil.IN();
	
		// start monitoring
		sendMessage(START_MONITORING, 0, 0, null);
	}

	@Override
	void endStateMonitoring()
	{
		LogUtil.IN();
		// end monitoring
		sendMessage(END_MONITORING, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		// renderer changed
		sendMessage(SET_RENDERER,0,0,null);
	}

	@Override
	public DialogEnhancerStatus getDialogEnhancer(List<String> paramNameList, boolean fetchIfNotCached) { 
		LogUtil.IN();

		// Holding mLockObject makes this wait for any message that handleMessage is running. While
		// expired it returns null even if a status is cached.
		synchronized(mLockObject) {
			if (getExpired()) return null;

			DialogEnhancerStatus result = null;
			if (mCurrentStatus != null) {
				result = mCurrentStatus;
			} else if (fetchIfNotCached) {
				// get immediately.
		        RendererInfo myRendererInfo = getRendererInfo();
		        if (myRendererInfo != null) {
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();
					// This is reached only when nothing is cached; the result is returned but not
					// stored in mCurrentStatus.
					result = JNI_getDialogEnhancer(myRendererInfo.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
					cancelConnectionTimeoutCount(conn);
		        }
			}

			return result;
		}
	}

	@Override
	public void requestDialogEnhancer(List<String> paramNameList, boolean cacheRefresh) {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, cacheRefresh));
	}

	@Override
	public void setDialogEnhancer(ParamStatus Param) 
	{
		LogUtil.IN();
		
		String paramName = Param.getParamName();
		// The value travels in arg1 and the parameter name in obj, which is how handleMessage
		// unpacks SET_STATUS.
		sendMessage(SET_STATUS, Param.getValueInt(), 0, paramName);
	}
	
	@Override
	public void handleMessage(Message msg) {
	
		synchronized (mLockObject) {
			// While expired, everything except set-renderer and end-monitoring is kept on the
			// stack (end-monitoring too behind held ones). An empty message is posted every second
			// to retry. What 0 is that retry trigger and is never stacked itself.
			final boolean expired = getExpired();
			// Example: while expired, a REQUEST_STATUS is copied onto the stack and a retry is
			// scheduled. A retry that still finds it expired only schedules another. Once it is no
			// longer expired, the retry replays REQUEST_STATUS and the stack is cleared.
			if (expired && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
				if (msg.what != 0) {
					Message pushMsg = new Message();
					// A copy is kept because Android recycles the original message after
					// handleMessage returns.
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
				// Replays all stacked messages before the current one is handled (while expired,
				// only the current one). Each gets its own connection timeout, and an exception
				// only skips that one message.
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
							setDialogEnhancerImpl(conn,(String)message.obj,message.arg1);
							break;
						case REQUEST_STATUS:	// request dialog enhancer
							requestDialogEnhancerImpl(conn,(AbsManagerImpl.MessageObjects)message.obj);
							break;
						default:
							break;
						}
						cancelConnectionTimeoutCount(conn);
					} catch( Exception e) {
						LogUtil.w("handleMessage " + e);
					}
				}
				// While expired the stack was not replayed, so it is kept for the next retry.
				if (!expired) {
					mMessageStack.clear();
				}
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// Only the first start, and only with a renderer, sends listeners the cached status;
			// later starts just add to the count. Without a renderer the count does not move.
			if (mMonitoringCount == 0) {
				stateMonitoring(conn, rendererInfo);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			// Reaching zero queues another END_MONITORING through endStateMonitoring, which then
			// finds the count at zero and does nothing.
			if (mMonitoringCount == 0) {
				endStateMonitoring();
			}
		}
	}

	private void setRendererImpl(DlnaManagerService.Connection conn) {
		// A renderer change while monitoring drops the count to zero, so a count of 2 becomes 0
		// and the next start notifies listeners again.
		if (mMonitoringCount > 0) {
			resetStateMonitoring();
		}
	}
	
	private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");
		String udn = rendererInfo.getUdn();
		
		synchronized(mDialogEnhancerListeners) {
			for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
				if (null != listener) {
					listener.onNotify(mCurrentStatus);
				}
			}
		}	
	}

	private void resetStateMonitoring() {
		LogUtil.i("stateMonitoring <---");
		mMonitoringCount = 0;
	}
	
	private void requestDialogEnhancerImpl(DlnaManagerService.Connection conn,AbsManagerImpl.MessageObjects messageObjects)
	{
		LogUtil.IN();

		DialogEnhancerStatus result = mCurrentStatus;
		RendererInfo myRendererInfo = getRendererInfo();
		
		if (myRendererInfo != null) {
			String udn = myRendererInfo.getUdn();

			// With a refresh, a null fetch falls back to the cache, so the native call repeats
			// only while both are null and conn.flag stays set. Without a refresh or a renderer,
			// listeners get the cached status.
			if (messageObjects.isRefresh()) {
				// get from InfoServer
				result = null;
				while((result == null) && (conn.flag)) {
					List<String> paramNameList = messageObjects.getParamNameList();
					result = JNI_getDialogEnhancer(udn, paramNameList.toArray(new String[paramNameList.size()]));
					
					if(result == null){
						result = mCurrentStatus;
					}
				}
			}
		}

		synchronized(mDialogEnhancerListeners) {
			for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
				if (null != listener) {
					listener.onNotifyStatusObtained(result);
				}
			}
		}
	}
	
	private void setDialogEnhancerImpl(DlnaManagerService.Connection conn, String paramName, int value) 
	{
		RendererInfo myRendererInfo = getRendererInfo();
		if (myRendererInfo != null) {
			// If this returns -1, no wait or refresh follows.
			if (JNI_setSendCommand(myRendererInfo.getUdn(), "SetDialogEnhancer", paramName, value) != -1) {
				// setter command send interval
				try {
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch(Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				// Queues a refresh of just this parameter so that listeners get the value after
				// the set.
				requestDialogEnhancer(Collections.singletonList(paramName), true);
			}
		}
	}
	
	private native DialogEnhancerStatus JNI_getDialogEnhancer(String udn, String[] camand);

	private native int JNI_setSendCommand(String udn, String command, String param, int value);

}
