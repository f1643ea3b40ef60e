/*
 * Drives a device's eco settings through native calls. Setters and requests only post messages,
 * which handleMessage runs later on this handler's looper thread while holding mLockObject. While
 * the connection is expired, messages are deferred on a stack; otherwise the stacked ones run,
 * each inside its own connection timeout window. Two monitoring kinds keep separate counts: one
 * polls the eco mode every 15 seconds on a Timer, and the other asks the native layer for status
 * and caches it in mCurrentStatus. Results reach listeners through the shared mEcoModeListeners
 * list, which is locked on itself for each pass.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class EcoModeManagerImpl extends AbsEcoModeManagerImpl {
	/**
	 * Separate reference counts for the polling and the all-state monitoring: the first start of
	 * each kind opens it, and that kind is closed when its count falls back to 0.
	 */
	private int mMonitoringCount = 0;
	private int mAllMonitoringCount = 0;

    /**
     * Last eco mode read by the poll timer, -1 until the first poll, so a first reading is
     * reported unless it is -1 itself.
     */
    private int mCurrEcoMode = -1;
	/**
	 * Poll timer; null whenever polling is not running, set by stateMonitoring and cleared by the
	 * no-argument endStateMonitoringImpl.
	 */
	private Timer mTimer = null;

	EcoModeManagerImpl(Looper looper) {
		super(looper);
	}

    /**
     * Replaces the cached status and pushes it to every listener; a null status is ignored, so the
     * previous cache stays.
     */
    void onEcoModeChanged(EcoStatus ecoStatus) {
        if(ecoStatus == null) {
            return;
        }

        mCurrentStatus = ecoStatus;
        synchronized (mEcoModeListeners) {
            LogUtil.d("EcoMode=" + mCurrentStatus);
            for (EcoModeListener ecoModeListener : mEcoModeListeners) {
                ecoModeListener.onNotify(mCurrentStatus);
            }
        }
    }

	@Override
	void startStateMonitoring() {
		LogUtil.d("mMonitoringCount = " + mMonitoringCount);
	    // The count is read here on the caller's thread but changed only on the handler thread, so
	    // this check sees only starts already processed.
	    if(mMonitoringCount==0) {
	    	sendMessage(START_MONITORING, 0, 0, null);
	    }
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();

		// Always posted; endStateMonitoringImpl ignores ends once the count is 0.
		sendMessage(END_MONITORING, 0, 0, null);
	}

	@Override
	void startAllMonitoring() {
	    LogUtil.IN();
	    sendMessage(START_ALL_MONITORING, 0, 0, null);
	}

	@Override
	void endAllMonitoring() {
	    LogUtil.IN();
	    sendMessage(END_ALL_MONITORING, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();

		// The new renderer is stored before the message is posted, so the handler stops monitoring
		// after the switch; neither monitoring kind is restarted here.
		super.setRenderer(rendererInfo);

		sendMessage(SET_RENDERER, 0, 0, null);
	}
	
	@Override
    public EcoStatus getEcoStatus(boolean b) {
        LogUtil.IN();

	    EcoStatus ret = null;

	    synchronized (mLockObject) {
	        // An expired connection gives null even when a status is cached.
	        if(getExpired() == true) {
	            return null;
	        }
	        if(mCurrentStatus != null) {
	            ret = mCurrentStatus;
	        } else if(b) {
	            // With no cache and b true, the status is fetched synchronously inside a timeout
	            // window; the result is not written to mCurrentStatus.
	            RendererInfo info = getRendererInfo();
	            if (info != null) {
	                DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    ret = JNI_getEcoModeAll(info.getUdn());
                    cancelConnectionTimeoutCount(con);
	            }
	        }
	    }
	    
	    if(ret!=null)
	        LogUtil.d("ecoStatus.getEcoMode() = " + ret.getEcoMode());
        return ret;
	}
	
	@Override
	public void requestEcoStatus(boolean b) {
		LogUtil.IN();

		// Boxed because Message.obj holds an object; requestEcoModeImpl unboxes it.
		sendMessage(REQUEST_ECOMODE, 0, 0, Boolean.valueOf(b));
	}
	
	@Override
    public void setEcoMode(int mode) {
	    LogUtil.IN();

		sendMessage(SET_ECOMODE, mode, 0, null);
	}

	@Override
    public void setEcoPwOnDefault(int pw_on_default) {
        LogUtil.IN();

		sendMessage(SET_ECOPWONDEFAULT, pw_on_default, 0, null);
	}

	@Override
    public void setEcoDisplay(int display) {
        LogUtil.IN();

		sendMessage(SET_ECODISPLAY, display, 0, null);
	}

	@Override
    public void setAutoStandby(String zone, int value) {
        LogUtil.IN();

		// The zone name travels in obj and the value in arg1.
		sendMessage(SET_AUTOSTANDBY, value, 0, zone);
	}

	@Override
	public void handleMessage(Message msg) {
		// getEcoStatus takes the same lock, so its callers wait while a batch of messages runs
		// here.
		synchronized (mLockObject) {
			// While expired, everything except the renderer change and end-monitoring is deferred
			// (end-monitoring too behind deferred ones). A copy is stored because the Message is
			// recycled after this call, and an empty message 0 retries the stack after 1 second.
			final boolean expired = getExpired();
			if(expired == true && (msg.what != SET_RENDERER
			        && (msg.what != END_MONITORING || !mMessageStack.isEmpty()))) {
			    // Message 0 is only the retry trigger, so it is never stored; each deferred
			    // message queues its own retry.
			    if(msg.what != 0) {
			        Message cloneMessage = new Message();
			        cloneMessage.copyFrom(msg);
			        mMessageStack.push(cloneMessage);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
			    }
                sendEmptyMessageDelayed(0, 1000);
	            return;
			}
			// Live messages are pushed without a copy, since the stack is cleared before this call
			// returns. Example: SET_ECOMODE arrives while expired and is stored; later message 0
			// arrives live, is not pushed, and the loop runs SET_ECOMODE from the stack.
			if(msg.what != 0 && !expired) {
			    mMessageStack.push(msg);
			}
		    // Messages are run in stack order, each with its own timeout window. An exception is
		    // logged and skipped, so the remaining messages still run, and the stack is cleared at
		    // the end. While expired, only this message runs and the deferred ones stay.
		    for(Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
	            LogUtil.i("Stack message.what=" + message.what);
	            try {
                    // Each message opens its own connection window; if a case throws, the cancel
                    // call below is skipped.
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    switch (message.what) {
		            case SET_RENDERER:
		                setRendererImpl(con);
		                break;
	
		            case START_MONITORING:
		                startStateMonitoringImpl(con);
		                break;
		
		            case END_MONITORING:
		                endStateMonitoringImpl(con);
		                break;
		
		            case START_ALL_MONITORING:
	                    startAllMonitoringImpl(con);
	                    break;
	
	                case END_ALL_MONITORING:
	                    endAllMonitoringImpl(con);
	                    break;
		                
		            case REQUEST_ECOMODE:
		                requestEcoModeImpl(con, (Boolean) message.obj);
		                break;
	
		            case SET_ECOMODE:
		                setEcoModeImpl(con, message.arg1);
		                break;
		                
	                case SET_ECOPWONDEFAULT:
	                    setEcoPwOnDefault(con, message.arg1);
	                    break;
	        
	                case SET_ECODISPLAY:
	                    setEcoDisplay(con, message.arg1);
	                    break;
	                case SET_AUTOSTANDBY:
		                setAutoStandby(con, (String) message.obj, message.arg1);
		                break;
		                
		            default:
			            break;
                    }
                    cancelConnectionTimeoutCount(con);
	            } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (!expired) {
                mMessageStack.clear();
            }
        }
	}
	
	 /**
	  * Only the first counted start opens the poll timer; with no renderer the count is not
	  * raised, so a later matching end is ignored.
	  */
	 private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
	    RendererInfo info = getRendererInfo();
        if (info != null) {
            if(mMonitoringCount==0)
                stateMonitoring(con, info);
            mMonitoringCount++;
        }
    }

    
    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
    	LogUtil.IN();
        // Ends at zero are ignored, so the count never goes negative; the timer is cancelled only
        // when the last counted start is matched.
        if(mMonitoringCount>0) {
            mMonitoringCount--;
            if(mMonitoringCount==0) {
                endStateMonitoringImpl();
            }
        }
    }

    private void startAllMonitoringImpl(DlnaManagerService.Connection con) {
        RendererInfo info = getRendererInfo();
        if (info != null) {
            if(mAllMonitoringCount==0)
                stateAllMonitoring(con, info);
            mAllMonitoringCount++;
        }
    }

    /**
     * Counts like endStateMonitoringImpl, and endAllStateMonitoringImpl also sets the count to 0.
     */
    private void endAllMonitoringImpl(DlnaManagerService.Connection con) {
        if(mAllMonitoringCount>0) {
            mAllMonitoringCount--;
            if(mAllMonitoringCount==0) {
                endAllStateMonitoringImpl();
            }
        }
    }

    private void setRendererImpl(DlnaManagerService.Connection con) {
	    if (mMonitoringCount > 0) {
	        // The poll timer is cancelled and its count reset to 0, even if several starts were
	        // stacked, so the old device is never left polled.
	        endStateMonitoringImpl();
	        mMonitoringCount = 0;
	    }
	    if (mAllMonitoringCount > 0) {
	        // Ending all-state monitoring resets its count to 0, even if several starts were
	        // stacked, so the old device is never left monitored.
	        endAllStateMonitoringImpl();
	    }
	}
	    
    /**
     * The TimerTask runs on the Timer's own thread, so it only posts to this handler, and the
     * native poll and listener calls run on the looper thread. The first poll runs at once, then
     * one every 15 seconds.
     */
    private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo info) {
        LogUtil.i("stateMonitoring --->");
        
		final Handler handler = this;
		mTimer = new Timer();
		final String udn = info.getUdn();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("Timer has expired.");
						int ret = JNI_getEcoMode(udn);
						LogUtil.d("ret = " + ret);
						
						// Listeners hear only changes: with mCurrEcoMode at 2, a poll returning 2
						// is silent and one returning 3 notifies with 3.
						if(ret != mCurrEcoMode) {
							synchronized (mEcoModeListeners) {
								Iterator<EcoModeListener> i = mEcoModeListeners.iterator();
								while(i.hasNext()) {
									EcoModeListener listener = i.next(); 
									if(listener != null) {
										listener.onNotifyModeChanged(ret);
									}
								}
							}
						}
						mCurrEcoMode = ret;
					}        	
				});
			}
		};
		mTimer.schedule(task, 0, 15*1000);
    }

    private void endStateMonitoringImpl() {
        LogUtil.IN();
        
        LogUtil.d("mTimer = " + mTimer);
        // Does nothing when polling is not running; purge drops the cancelled task from the
        // timer's queue.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    private void stateAllMonitoring(DlnaManagerService.Connection con, RendererInfo info) {
        LogUtil.i("stateAllMonitoring --->");
        // The native side is given this manager, and the status it returns becomes the cache and
        // is sent to every listener at once, even when null.
        mCurrentStatus = JNI_startStateMonitoring(info.getUdn(), this);
        synchronized (mEcoModeListeners) {
            Iterator<EcoModeListener> i = mEcoModeListeners.iterator();
            while(i.hasNext()) {
                EcoModeListener listener = i.next(); 
                if(listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    /**
     * setRendererImpl also calls this, so the count reset covers both the renderer switch and the
     * last end.
     */
    private void endAllStateMonitoringImpl() {
        LogUtil.i("stateAllMonitoring <---");
        JNI_endStateMonitoring();
        mAllMonitoringCount=0;
    }

    /**
     * With b false, listeners get the cached status, which may be null. With b true and a
     * renderer, the native call repeats until it or the cache yields a status or con.flag is
     * false, and that result is sent.
     */
    private void requestEcoModeImpl(DlnaManagerService.Connection con, boolean b) {
        EcoStatus status = mCurrentStatus;

        RendererInfo info = getRendererInfo();

        if (info != null) {
            String udn = info.getUdn();

            if (b) {
                while (status == null && con.flag) {
                    status = JNI_getEcoModeAll(udn);
                    if (status == null)
                        status = mCurrentStatus;
                }
            }
        }

        synchronized (mEcoModeListeners) {
            Iterator<EcoModeListener> i = mEcoModeListeners.iterator();
            while(i.hasNext()) {
                EcoModeListener listener = i.next(); 
                if(listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setEcoModeImpl(DlnaManagerService.Connection con, int mode) {
		RendererInfo info = getRendererInfo();

		if(info != null) {
			int ret = JNI_setEcoMode(info.getUdn(), mode);

	        LogUtil.d("ret = " + ret);
	        
	        synchronized (mEcoModeListeners) {
				Iterator<EcoModeListener> i = mEcoModeListeners.iterator();
				while(i.hasNext()) {
					EcoModeListener listener = i.next(); 
					// getEcoStatus(true) takes mLockObject again on the thread that already holds
					// it, which Java locks allow; it returns the cache when one exists, so it
					// fetches only while the cache is empty, once for each listener.
					listener.onNotify(getEcoStatus(true));
				} 
			}
		}
    }

    /**
     * Only logs the native result; listeners are not told.
     */
    private void setEcoPwOnDefault(DlnaManagerService.Connection con, int pw_on_default) {
		RendererInfo info = getRendererInfo();

		if(info != null) {
			int ret = JNI_setEcoPwOnDefault(info.getUdn(), pw_on_default);

	        LogUtil.d("ret = " + ret);
		}
    }

    private void setEcoDisplay(DlnaManagerService.Connection con, int display) {
		RendererInfo info = getRendererInfo();

		if(info != null) {
			int ret = JNI_setEcoDisplay(info.getUdn(), display);

	        LogUtil.d("ret = " + ret);
		}
    }

    /**
     * Runs on the handler thread, so the sleep holds up every other queued message and keeps
     * mLockObject.
     */
    private void setAutoStandby(DlnaManagerService.Connection con, String zone, int auto_standby) {
        LogUtil.IN();

		RendererInfo info = getRendererInfo();

		if(info != null) {
			int ret = JNI_setAutoStandby(info.getUdn(), zone, auto_standby);

			LogUtil.d("zoneName = " + zone);
			LogUtil.d("value = " + auto_standby);
	        LogUtil.d("ret = " + ret);
		}
		
        try {
            Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL); // 設定後、状態を再取得する前に少し待つ
        }
        catch(Exception e) {
            LogUtil.i("Wait Error after Set command");
        }
        // Posted rather than run directly, so the re-read happens in a later handleMessage call,
        // after this batch's stack has been cleared.
        requestEcoStatus(true);
    }
	    
	
	private native EcoStatus JNI_startStateMonitoring(String udn, Object obj);
	private native int JNI_getEcoMode(String udn);
    private native int JNI_setEcoMode(String udn, int mode);
    private native int JNI_setEcoPwOnDefault(String udn, int pw_on_default);
    private native int JNI_setEcoDisplay(String udn, int display);
    private native int JNI_setAutoStandby(String udn, String zoneName, int autoStandby);
    private native void JNI_endStateMonitoring();
    private native EcoStatus JNI_getEcoModeAll(String udn);
}
