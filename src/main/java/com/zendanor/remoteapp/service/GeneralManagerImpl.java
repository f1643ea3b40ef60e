/*
 * Carries user-changed general settings from callers to every registered GeneralListener. The
 * public update methods only enqueue a message, and handleMessage does the dispatch under
 * mLockObject. While getExpired() is true, handleMessage parks requests on mMessageStack, and once
 * it is false it replays the whole stack. START_MONITORING and END_MONITORING drive a count of
 * active monitoring requests. The stack, the lock, the listener list and the expired flag all come
 * from AbsGeneralManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import com.zendanor.remoteapp.LogUtil;

class GeneralManagerImpl extends AbsGeneralManagerImpl {

    /**
     * Counts START_MONITORING requests not yet matched by END_MONITORING. It only changes inside
     * handleMessage's dispatch and is never driven below zero.
     */
    private int mMonitoringCount = 0;

    GeneralManagerImpl(Looper looper) {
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
            final boolean expired = getExpired();
            // SET_RENDERER always goes through. END_MONITORING goes through only when nothing is
            // already waiting, so it is deferred behind earlier pending requests.
            if (expired && msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                if (msg.what != 0) {
                    // A copy is stacked instead of msg because the looper recycles a Message after
                    // handleMessage returns, which would clear its fields before the replay.
                    Message message = new Message();
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // The retry uses what 0, which is never stacked, so it only triggers a replay.
                // While the state is still expired, the retry lands back in this branch and the
                // handler keeps polling once a second.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // The live message needs no copy here, because the stack is replayed and cleared
            // before this call returns.
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            // Outside the expired state, every queued request is replayed in a single pass, and the
            // stack is emptied afterward whether each call succeeded or failed; while expired, only
            // the current message is handled and the stack is kept.
            for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection connection;
                    // Each dispatched message is wrapped in its own timeout count. An exception is
                    // only logged, so the remaining stacked messages still run.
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
        if (getRendererInfo() == null) {
            return;
        }
        if (mMonitoringCount == 0) {
            LogUtil.w("obj =  " + connection);
        }
        mMonitoringCount++;
    }
    private void endStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        // END_MONITORING at zero is dropped. Only the step from 1 to 0 runs
        // endStateMonitoringImpl2. For example, two counted starts followed by two ends give 1 and
        // then 0, and only the second end logs.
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

        // The list's monitor is held while iterating, and null entries are skipped. Every
        // dispatcher below repeats this pattern with a different callback.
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
