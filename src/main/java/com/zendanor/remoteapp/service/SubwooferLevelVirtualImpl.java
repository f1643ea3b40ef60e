/*
 * Offers the subwoofer-level manager interface without any native calls. The monitoring methods,
 * the three setters and getSubwooferLevel only log, and getSubwooferLevel always returns null.
 * Only requestSubwooferLevel posts work. Its handler reports mCurrentStatus, which this class
 * writes only in onSubwooferLevelChanged, so listeners get null until a status has been pushed in.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferLevel;

import java.util.Collections;

public class SubwooferLevelVirtualImpl extends AbsSubwooferLevelManagerImpl {

    SubwooferLevelVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * Ignores null. Otherwise it caches the status and then notifies every listener while holding
     * the listener list's monitor.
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

    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();

    }

    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        super.setRenderer(info);
    }
    
    @Override
    public SubwooferLevel getSubwooferLevel(boolean refresh) {
        LogUtil.IN();
        return null;
    }

    @Override
    public void requestSubwooferLevel(boolean refresh) {
        LogUtil.IN();
        // Its result comes back later through onNotifyStatusObtained; no other method in this
        // class produces output.
        sendMessage(REQUEST_SUBWOOFERLEVEL, 0, 0, refresh);
    }

    @Override
    public void setSubwooferLeveladjust(int mode) {
        LogUtil.IN();
    }

    @Override
    public void setSubwooferLevelsub1Value(int switchvalue) {
        LogUtil.IN();
    }

    @Override
    public void setSubwooferLevelsub2Value(int switchvalue) {
        LogUtil.IN();
    }


    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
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

            // While expired, msg is not pushed, so it never sits in the stack and does not have to
            // be removed afterwards. Held copies stay untouched until a pass that is not expired.
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            // While expired only msg runs; the held ones stay for the retry.
            for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();

                    // Only REQUEST_SUBWOOFERLEVEL does real work. The monitoring and renderer
                    // cases call empty methods but still start and cancel a connection count.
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

            // A pass that is not expired has run every held copy as well as msg, so all of them
            // are dropped.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
    }

    private void setRendererImpl(DlnaManagerService.Connection con) {
    }

    private void requestSubwooferLevelImpl(DlnaManagerService.Connection con, boolean refresh) {
        // refresh is ignored and nothing is read. Listeners always receive the cache, which is
        // null if no status was pushed in.
        SubwooferLevel targetstatus = mCurrentStatus;

        synchronized (mSubwooferLevelListeners) {
            for(SubwooferLevelListener l : mSubwooferLevelListeners) {
                if (l != null) {
                    l.onNotifyStatusObtained(targetstatus);
                }
            }
        }
    }

}
