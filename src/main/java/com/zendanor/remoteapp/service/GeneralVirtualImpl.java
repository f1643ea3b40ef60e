/*
 * Forwards user-changed general settings to every registered GeneralListener through the looper
 * this handler was built with. The public update methods only post a message. handleMessage then
 * dispatches it under mLockObject, or defers it onto mMessageStack while getExpired() is true and
 * polls once a second until the stack can be replayed. START_MONITORING and END_MONITORING adjust
 * a reference count of monitoring users. The lock, the stack, the listener list and the expired
 * flag are inherited from AbsGeneralManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;

class GeneralVirtualImpl extends AbsGeneralManagerImpl {
    
    /**
     * Outstanding monitoring requests. It is raised only when renderer info exists and lowered
     * only while positive.
     */
    private int mMonitoringCount = 0;
    
    GeneralVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    public void updateVolumeLimitUserChanged(final String[] list) {
        LogUtil.IN();
        sendMessage(UPDATE_VOLUME_LIMIT, 0, 0, list);
    }

    @Override
    public void updateVariableOutLimitUserChanged(final int limit) {
        LogUtil.IN();
        sendMessage(UPDATE_VARIABLE_OUT_LIMIT, limit, 0, null);
    }

    @Override
    public void updateAudioOutUserChanged(final int out) {
        LogUtil.IN();
        sendMessage(UPDATE_AUDIO_OUT, out, 0, null);
    }

    @Override
    public void updateAutoStadbyUserChanged(final int time, final int area) {
        LogUtil.IN();
        // time is carried in arg1 and area in arg2, and handleMessage passes them back in that
        // order.
        sendMessage(UPDATE_AUTOSTANDBY, time, area, null);
    }

    @Override
    public void updateDimmerUserChanged(final int dimmerType) {
        LogUtil.IN();
        sendMessage(UPDATE_DIMMER, dimmerType, 0, null);
    }

    @Override
    public void updateSlidewshowIntevalUserChanged(final int inteval) {
        LogUtil.IN();
        sendMessage(UPDATE_SLIDESHOW_INTERVAL, inteval, 0, null);
    }

    
    @Override
    public void handleMessage(final Message msg) {
        synchronized (mLockObject) {
            // While expired, keep the message on the stack and retry later
            if (getExpired() && msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                if (msg.what != 0) {
                    // The message is copied because the looper recycles msg once handleMessage
                    // returns. Stacking msg itself would lose its what, args and obj before the
                    // replay.
                    Message message = new Message();
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // what 0 marks a pure retry and is never stacked. If the state is still expired
                // when it arrives, it reposts itself, so retries repeat every 1000 ms until expiry
                // ends.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // The expired flag is read a second time after the deferral check. Reaching here while
            // it is true means the message is SET_RENDERER, or END_MONITORING with an empty stack,
            // and that message is handled alone while the stack is kept.
            final boolean expired = getExpired();
            if (msg.what != 0 && !expired) {
                // The live message is pushed without copying because it is replayed and the stack
                // cleared before this call returns.
                mMessageStack.push(msg);
            }

            // Replays deferred requests along with the current one in one locked pass; while
            // expired, only the current one runs.
            Iterable<Message> pending = mMessageStack;
            if (expired) {
                pending = Collections.singletonList(msg);
            }
            for (Message message : pending) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection connection;
                    // A timeout count opens for each message and closes after its case runs. A
                    // thrown exception is logged and the loop continues with the next message.
                    connection = startConnectionTimeoutCount();
                    switch (message.what) {
                        case START_MONITORING:
                            startStateMonitoringImpl(connection);
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl(connection);
                            break;
                        case UPDATE_VOLUME_LIMIT:
                            updateVolumeLimitUserChangedImpl((String[]) message.obj);
                            break;
                        
                        case UPDATE_VARIABLE_OUT_LIMIT:
                            updateVariableOutLimitUserChangedImpl(message.arg1);
                            break;
                        
                        case UPDATE_AUDIO_OUT:
                            updateAudioOutUserChangedImpl(message.arg1);
                            break;
                        
                        case UPDATE_AUTOSTANDBY:
                            updateAutoStadbyUserChangedImpl(message.arg1, message.arg2);
                            break;
                        
                        case UPDATE_DIMMER:
                            updateDimmerUserChangedImpl(message.arg1);
                            break;
                        
                        case UPDATE_SLIDESHOW_INTERVAL:
                            updateSlidewshowIntevalUserChangedImpl(message.arg1);
                            break;

                        // SET_RENDERER and the what 0 retry both land here and do nothing.
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }
    
    private void startStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        // With no renderer info the request is not counted at all.
        if (getRendererInfo() == null) {
            return;
        }
        if (mMonitoringCount == 0) {
            LogUtil.w("obj =  " + connection);
        }
        mMonitoringCount++;
    }
    
    private void endStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        // Ends beyond the number of counted starts are ignored. Example: start, start, end leaves
        // 1 and nothing logs; a further end reaches 0 and calls endStateMonitoringImpl2.
        if (mMonitoringCount <= 0) {
            return;
        }
        mMonitoringCount--;
        if (mMonitoringCount == 0) {
            LogUtil.w("obj =  " + connection);
            endStateMonitoringImpl2();
        }
    }
    
    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");
    }
    
    private void updateVolumeLimitUserChangedImpl(final String[] list) {
        // The listener list's monitor is held during the loop, and null slots are skipped. The
        // remaining dispatchers follow the same pattern with their own callback.
        synchronized (mGeneralListener) {
            for (GeneralListener l : mGeneralListener) {
                if (l != null) {
                    l.onVolumeLimitUserChanged(list);
                }
            }
        }
    }
    
    private void updateVariableOutLimitUserChangedImpl(final int limit) {
        synchronized (mGeneralListener) {
            for (GeneralListener l : mGeneralListener) {
                if (l != null) {
                    l.onVariableOutLimitUserChanged(limit);
                }
            }
        }
    }
    
    private void updateAudioOutUserChangedImpl(final int out) {
        synchronized (mGeneralListener) {
            for (GeneralListener l : mGeneralListener) {
                if (l != null) {
                    l.onAudioOutUserChanged(out);
                }
            }
        }
    }
    
    private void updateAutoStadbyUserChangedImpl(final int time, final int area) {
        
        synchronized (mGeneralListener) {
            for (GeneralListener l : mGeneralListener) {
                if (l != null) {
                    l.onAutoStadbyUserChanged(time, area);
                }
            }
        }
    }
    
    private void updateDimmerUserChangedImpl(final int dimmerType) {
        synchronized (mGeneralListener) {
            for (GeneralListener l : mGeneralListener) {
                if (l != null) {
                    l.onDimmerUserChanged(dimmerType);
                }
            }
        }
    }
    
    private void updateSlidewshowIntevalUserChangedImpl(final int inteval) {
        synchronized (mGeneralListener) {
            for (GeneralListener l : mGeneralListener) {
                if (l != null) {
                    l.onSlidewshowIntevalUserChanged(inteval);
                }
            }
        }
    }
}
