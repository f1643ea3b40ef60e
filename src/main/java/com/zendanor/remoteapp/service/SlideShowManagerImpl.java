/*
 * Runs slide-show commands for the current renderer on a Looper thread, holding them on
 * mMessageStack while getExpired() is true and replaying them once it is false. Parameter values
 * come from the native JNI_getSlideShow, keyed by the renderer's UDN. mMonitoringCount counts
 * unmatched monitoring starts, and a renderer change resets it to zero. getSlideShow answers
 * synchronously under mLockObject, while requestSlideShow reports later to every non-null entry of
 * mSlideShowListeners through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;

import java.util.Collections;
import java.util.List;

public class SlideShowManagerImpl extends AbsSlideShowManagerImpl {

	/**
	 * Number of START_MONITORING commands handled with a renderer present and not yet matched by
	 * an end. Only the step from zero to one notifies listeners.
	 */
	private int mMonitoringCount = 0;

	//----------------------------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------------------------
	SlideShowManagerImpl(Looper looper) {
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
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	@Override
	public SlideShowStatus getSlideShow(List<String> paramNameList, boolean force) {
		LogUtil.IN();
		SlideShowStatus ret = null;
		// Holding mLockObject keeps this read from overlapping handleMessage. Expired gives null
		// at once, and a cached status is returned even when force is set. The native call is made
		// only with no cache, force set and a renderer present, and its result is returned without
		// being cached.
		synchronized (mLockObject) {
			if (getExpired() == true) {
				return ret;
			}
			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			} else if (force) {
				RendererInfo info = getRendererInfo();
				if (info != null) {
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();
					ret = JNI_getSlideShow(info.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
					cancelConnectionTimeoutCount(conn);
				}
			}
		}
		return ret;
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
		// The value travels in arg2 and the name in obj, but handleMessage takes no action for
		// SET_STATUS.
		sendMessage(SET_STATUS, 0, status.getValueInt(), name);
	}
    //----------------------------------------------------------------------
	// コマンド処理
	//----------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg) {
	    synchronized (mLockObject) {
		    // Renderer changes and monitoring end (unless requests are held before it) bypass
		    // expiry, so they can always reset monitoring state.
		    final boolean expired = getExpired();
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
		if (info != null) {
			// Only the first start notifies; later starts just raise the count. Without a renderer
			// the request is ignored and the count stays unchanged, so a later end has nothing to
			// match.
			if(mMonitoringCount == 0){
				stateMonitoring(conn, info);
			}
			mMonitoringCount ++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
		// An end with the count already at zero changes nothing.
		if (mMonitoringCount > 0) {
				mMonitoringCount --;
				if (mMonitoringCount == 0) {
					endStateMonitoring();
				}
		}
	}

	private void setRendererImpl(DlnaManagerService.Connection conn) {
		// Drops all monitoring at once by zeroing the count, so a following start notifies
		// listeners again.
		if(mMonitoringCount > 0) {
			endStateMonitoringImpl();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo info) {
		LogUtil.i("stateMonitoring --->");
		String udn = info.getUdn();
        synchronized (mSlideShowListeners) {
	        for (SlideShowListener l : mSlideShowListeners) {
	                if (l != null) {
		                // Listeners receive the cached mCurrentStatus, which may be null; no
		                // native call is made here.
		                l.onNotify(mCurrentStatus);
	                }
	        }
        }
	}

	private void endStateMonitoringImpl() {
		LogUtil.i("stateMonitoring <---");
		mMonitoringCount = 0;
	}

	private void requestSlideShowImpl(DlnaManagerService.Connection conn, MessageObjects obj) {
		// status starts as the cache, so the native loop runs only when refresh is set, a renderer
		// exists and nothing is cached. With a cache present, refresh returns it unchanged.
		SlideShowStatus status = mCurrentStatus;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String UDN = renderer.getUdn();
			if (obj.isRefresh() == true) {
				// Repeats the native read until it returns a status or conn.flag turns false. The
				// fetched status is passed to listeners but not stored in mCurrentStatus.
				while (status == null && conn.flag) {
					List<String> list = obj.getParamNameList();
					status = JNI_getSlideShow(UDN, list.toArray(new String[list.size()]));
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}
        synchronized (mSlideShowListeners) {
	        for (SlideShowListener l : mSlideShowListeners) {
	                if (l != null) {
		                // Listeners can receive null when nothing was cached and no read
		                // succeeded.
		                l.onNotifyStatusObtained(status);
	                }
	        }
        }
	}

	//----------------------------------------------------------------------
	// 実際のJNI_呼び出し処理
	//----------------------------------------------------------------------
    private native SlideShowStatus JNI_getSlideShow(String UDN, String[] paramNameList);
}
