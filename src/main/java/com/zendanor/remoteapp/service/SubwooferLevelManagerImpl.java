/*
 * Sends subwoofer-level commands to a renderer through native calls and runs them one at a time on
 * a Looper. The public and package-private entry points only post messages, and handleMessage runs
 * them while holding mLockObject. mMonitoringCount counts monitoring requests: only the first
 * start opens native monitoring, and the last matching end or a renderer change closes it and
 * drops the cached mCurrentStatus. After each set command the handler pauses and then queues a
 * refresh request, whose result reaches listeners through onNotifyStatusObtained.
 * getSubwooferLevel is the only synchronous path, and it waits on mLockObject while a command is
 * running.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferLevel;

public class SubwooferLevelManagerImpl extends AbsSubwooferLevelManagerImpl {

    /**
     * Count of START_MONITORING messages, handled while a renderer was set, that no END_MONITORING
     * has matched yet; it changes only inside handleMessage, and endStateMonitoringImpl2 forces it
     * back to 0.
     */
    private int mMonitoringCount = 0;

    SubwooferLevelManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Ignores null. Otherwise it replaces the cache, which getSubwooferLevel then returns without
     * a native read, and notifies every listener under the list's own monitor rather than
     * mLockObject.
     */
    void onSubwooferLevelChanged(SubwooferLevel status) {
        if (status == null) {
            return;
        }
        mCurrentStatus = status;

        synchronized (mSubwooferLevelListeners) {
            LogUtil.d("SubwooferLevel=" + mCurrentStatus);
            for(SubwooferLevelListener listener: mSubwooferLevelListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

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
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        // The renderer switches at once, so every command that runs after this, including ones
        // already queued, reads the new renderer through getRendererInfo; the SET_RENDERER case
        // only closes monitoring that is open.
        super.setRenderer(info);
        sendMessage(SET_RENDERER, 0, 0, null);
    }
    
    @Override
    public SubwooferLevel getSubwooferLevel(boolean refresh) {
        // Returns null while expired, then the cached status if there is one. With nothing cached,
        // refresh true and a renderer set, it does a blocking native read. Otherwise it returns
        // null. The native result is not cached, so two such calls each read the device.
        LogUtil.IN();

        SubwooferLevel subwooferLevel = null;
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }

            if (mCurrentStatus != null) {
                subwooferLevel = mCurrentStatus;
            } else if (refresh) {
                RendererInfo info = getRendererInfo();
                if (info != null) {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    subwooferLevel = JNI_getSubwooferLevel(info.getUdn());
                    cancelConnectionTimeoutCount(con);
                }
            }
            return subwooferLevel;
        }
    }

    @Override
    public void requestSubwooferLevel(boolean refresh) {
        LogUtil.IN();
        sendMessage(REQUEST_SUBWOOFERLEVEL, 0, 0, refresh);
    }

    @Override
    public void setSubwooferLeveladjust(int mode) {
        LogUtil.IN();
        // The mode travels in arg1. If the device accepts it, the new state arrives later from the
        // refresh that sendGetCmdAfterSetCmd queues.
        sendMessage(SET_SUBWOOFERLEVELADJUST, mode, 0, null);
    }

    @Override
    public void setSubwooferLevelsub1Value(int switchvalue) {
        LogUtil.IN();
        sendMessage(SET_SUBWOOFERLEVELSW1, switchvalue, 0, null);
    }

    @Override
    public void setSubwooferLevelsub2Value(int switchvalue) {
        LogUtil.IN();
        sendMessage(SET_SUBWOOFERLEVELSW2, switchvalue, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // While expired, renderer changes (10001) and monitoring stops (10003, if nothing is held)
        // still run, alone. Any other code is copied into the stack, because the original Message
        // is recycled after handling. A code-0 retry is then scheduled for one second later.
        synchronized (mLockObject) {
            boolean expired = getExpired();
            if (expired) {
                if (msg.what == SET_RENDERER
                        || (msg.what == END_MONITORING && mMessageStack.isEmpty())) {
                    // Ignore.
                } else {
                    if (msg.what != 0) {
                        Message cpyMsg = new Message();
                        cpyMsg.copyFrom(msg);
                        mMessageStack.push(cpyMsg);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
            }

            // msg itself is pushed, not a copy, so the identity test in the loop and remove(msg)
            // afterwards affect only this entry, and the held copies stay for the code-0 retry.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            // When not expired, every held copy runs together with msg, each under its own
            // connection count. An exception in one message is logged and the remaining messages
            // still run.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; deferred ones wait.
                    continue;
                }
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();

                    switch (message.what) {
                    case START_MONITORING:
                        startStateMonitoringImpl(con);
                        break;

                    case END_MONITORING:
                        endStateMonitoringImpl(con);
                        break;
                    case SET_RENDERER:
                        setRendererImpl(con);
                        break;

                    case SET_SUBWOOFERLEVELADJUST:
                        setSubwooferLevelImpladjust(con, message.arg1);
                        break;
                        
                    case SET_SUBWOOFERLEVELSW1:
                        setSubwooferLevelImplsub1Value(con, message.arg1);
                        break;

                    case SET_SUBWOOFERLEVELSW2:
                        setSubwooferLevelImplsub2Value(con, message.arg1);
                        break;                        
                    case REQUEST_SUBWOOFERLEVEL:
                        requestSubwooferLevelImpl(con, (Boolean) message.obj);
                        break;

                    default:
                        break;
                    }

                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // When expired, only msg is dropped, so the held copies wait for the next retry.
            // Otherwise every message has run and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
        RendererInfo info = getRendererInfo();
        if (info != null) {
            // Only the step from 0 to 1 opens native monitoring. With no renderer the count does
            // not change, so a following END_MONITORING finds 0 and is ignored. For example,
            // start, start, end leaves the count at 1 and monitoring open.
            if (mMonitoringCount == 0) {
                stateMonitoring(con, info);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl2();
            }
        }
    }

    private void setRendererImpl(DlnaManagerService.Connection con) {
        // Open monitoring is closed whatever the count, so 3 becomes 0. Nothing reopens it here;
        // the next START_MONITORING opens it against the new renderer.
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl2();
        }
    }

    private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo info) {
        LogUtil.i("stateMonitoring --->");

        // The handler object is passed to the native side along with the udn. The returned status
        // replaces the cache and is pushed to the listeners that are not null.
        SubwooferLevel status = JNI_startStateMonitoring(info.getUdn(), this);
        mCurrentStatus = status;

        synchronized (mSubwooferLevelListeners) {
            for(SubwooferLevelListener l : mSubwooferLevelListeners) {
                if (l != null) {
                    l.onNotify(mCurrentStatus);
                }
            }
        }
    }

    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        // Clears the count and the cache together, so getSubwooferLevel stops returning the old
        // value and the next refreshing request reads the device again.
        mMonitoringCount = 0;
        mCurrentStatus = null;
    }

    private void requestSubwooferLevelImpl(DlnaManagerService.Connection con, boolean refresh) {
        // A native read happens only when refresh is true and nothing is cached. After each failed
        // read the cache is checked again, and the loop ends only when a status turns up or
        // con.flag is false. Listeners then receive targetstatus, null included.
        SubwooferLevel targetstatus = mCurrentStatus;
        RendererInfo info = getRendererInfo();
        if (info != null) {
            String udn = info.getUdn();
            if (refresh) {
                while (targetstatus == null) {
                    if (!con.flag) {
                        break;
                    }
                    targetstatus = JNI_getSubwooferLevel(udn);
                    if (targetstatus == null) {
                        targetstatus = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mSubwooferLevelListeners) {
            for(SubwooferLevelListener l : mSubwooferLevelListeners) {
                if (l != null) {
                    l.onNotifyStatusObtained(targetstatus);
                }
            }
        }
    }

    private void setSubwooferLevelImpladjust(DlnaManagerService.Connection con, int mode) {
        RendererInfo info = getRendererInfo();
        if (info == null) {
            return;
        }

        int result;
        // A result of -1 skips the readback; any other result counts as success.
        result = JNI_setSubwooferLeveladjust(info.getUdn(), mode);
        if (result == -1) {
            return;
        }

        sendGetCmdAfterSetCmd();

    }
    
    private void setSubwooferLevelImplsub1Value(DlnaManagerService.Connection con, int switchvalue) {
        RendererInfo info = getRendererInfo();
        if (info == null) {
            return;
        }

        int result;
        result = JNI_setSubwooferLevelsub1Value(info.getUdn(), switchvalue);
        if (result == -1) {
            return;
        }
        sendGetCmdAfterSetCmd();
    }
    
    private void setSubwooferLevelImplsub2Value(DlnaManagerService.Connection con, int switchvalue) {
        RendererInfo info = getRendererInfo();
        if (info == null) {
            return;
        }

        int result;
        result = JNI_setSubwooferLevelsub2Value(info.getUdn(), switchvalue);
        if (result == -1) {
            return;
        }

        sendGetCmdAfterSetCmd();
        
    }    
    
    
    /**
     * Sleeps WEBAPICOMMAND_SEND_INTERVAL milliseconds on the handler thread, still inside
     * handleMessage's mLockObject block. An interruption is only logged, so the refresh request is
     * still queued, and it runs as a later message.
     */
    private void sendGetCmdAfterSetCmd() {
        try {
            Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
        } catch (Exception e) {
            LogUtil.i("Wait Error after Set command");
        }
        requestSubwooferLevel(true);
    }    

    private native SubwooferLevel JNI_startStateMonitoring(String udn, Object fromObj);
    private native void JNI_endStateMonitoring();
    private native SubwooferLevel JNI_getSubwooferLevel(String udn);
    private native int JNI_setSubwooferLeveladjust(String udn, int mode);
    private native int JNI_setSubwooferLevelsub1Value(String udn, int switchvalue);
    private native int JNI_setSubwooferLevelsub2Value(String udn, int switchvalue);
}
