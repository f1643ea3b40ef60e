/*
 * Imitates the named-parameter subwoofer manager without any device I/O. Reads build parameter
 * statuses from the requested names, and writes replace the cache with a one-entry status that is
 * then reported to listeners. Calls go through the same message queue and the same hold-and-retry
 * while expired as the device-backed manager, and monitoring only counts and logs. getSubwoofer
 * skips both the queue and mLockObject, so it answers even while expired.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;

import java.util.Collections;
import java.util.List;

public class SubwooferVirtualImpl extends AbsSubwooferManagerImpl {

    /**
     * Count of unmatched START_MONITORING messages; it only decides what gets logged.
     */
    private int mMonitoringCount = 0;

    SubwooferVirtualImpl(Looper looper) {
        super(looper);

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
    public SubwooferStatus getSubwoofer(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        SubwooferStatus subwoofer = null;

        // There is no lock and no expiry check here. With refresh true it always builds a new
        // status from the names and overwrites the cache, discarding a value set through
        // setSubwoofer. With refresh false it returns the cache, which is null if nothing was ever
        // built or set.
        if (mCurrentStatus != null) {
            subwoofer = mCurrentStatus;
        }

        if (refresh) {
            subwoofer = createVirtualStatus(paramNameList);
            mCurrentStatus = subwoofer;    
        }
        return subwoofer;
    }


    @Override
    public void requestSubwoofer(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, refresh));
    }

    @Override
    public void setSubwoofer(ParamStatus value) {
        LogUtil.IN();

        String param=value.getParamName();

        // value must not be null. The value is sent as an int in arg1 and the name in obj, so the
        // handler rebuilds the entry from getValueInt rather than from the original value string.
        sendMessage(SET_STATUS, value.getValueInt(), 0, param);

    }


    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        super.setRenderer(info);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    private SubwooferStatus createVirtualStatus(List<String> paramNameList) {
        // Each name goes into the slot given by indexOf(name), so duplicate names all land on the
        // first match; for example ["a","a"] leaves slot 1 null. Only "subwoofer" gets "0" and
        // every other name gets an empty string. All entries share the literal 2.
        ParamStatus[] mSubwootferStatusArray = new ParamStatus[paramNameList.size()];

        for (String name : paramNameList) {
            int index = paramNameList.indexOf(name);
            String data = "";

            if (name.equals("subwoofer")) {
                data = "0";
            }
            mSubwootferStatusArray[index] = new ParamStatus(name, 2, data);
        }   
        
        return new SubwooferStatus(mSubwootferStatusArray);
    }

    @Override
    public void handleMessage(Message msg) {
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

            // As in the device-backed manager, the stacked messages are replayed with the current
            // one, and only the current one runs while expired.
            if (msg.what != 0) {
                // msg itself is pushed, so the identity test and remove(msg) single it out, and
                // the held copies wait for the code-0 retry.
                mMessageStack.push(msg);
            }

            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    continue;
                }
                // Each message runs under its own connection count. An exception is logged and the
                // remaining messages still run.
                DlnaManagerService.Connection con = startConnectionTimeoutCount();

                try {
                    switch (message.what) {
                    case START_MONITORING:
                        startStateMonitoringImpl();
                        break;

                    case END_MONITORING:
                        endStateMonitoringImpl();
                        break;
                    case SET_RENDERER:
                        setRendererImpl();
                        break;
                        
                    case REQUEST_STATUS:
                        requestSubwooferImpl(con, (AbsManagerImpl.MessageObjects) message.obj);
                        break;

                    case SET_STATUS:
                        setSubwooferImpl((String) message.obj, message.arg1);
                        break;

                    default:
                        break;
                    }

                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            if (expired) {
                // When expired, only msg is dropped. Otherwise everything has run and the stack is
                // cleared.
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }


    private void startStateMonitoringImpl() {
        RendererInfo info = getRendererInfo();
        if (info != null) {
            // Only the step from 0 to 1 logs the start. The count moves only while a renderer is
            // set, and setRendererImpl resets it to 0.
            if (mMonitoringCount == 0) {
                stateMonitoring(info);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl() {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    private void setRendererImpl() {
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    private void stateMonitoring(RendererInfo info) {
        LogUtil.i("stateMonitoring --->");

        if (info.getUdn() != null) {
            LogUtil.d("");
        }
    }


    private void requestSubwooferImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects paramnameList) {
        LogUtil.IN();
        // A status is built only when refresh is true and nothing is cached. createVirtualStatus
        // never returns null, so while con.flag is true the loop runs once. Unlike in
        // getSubwoofer, the built status is not cached.
        SubwooferStatus targetstatus = mCurrentStatus;
        RendererInfo info = getRendererInfo();
        if (info != null) {
            info.getUdn();

            if (paramnameList.isRefresh()) {
                while (targetstatus == null) {
                    if (!con.flag) {
                        break;
                    }
                    targetstatus = createVirtualStatus(paramnameList.getParamNameList());
                    if (targetstatus == null) {
                        targetstatus = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mSubwooferListeners) {
            for(SubwooferListener l : mSubwooferListeners) {
                if (l != null) {
                    l.onNotifyStatusObtained(targetstatus);
                }
            }
        }
    }


    /**
     * Replaces the whole cache with a single entry, so any earlier parameters are lost, and
     * getSubwoofer(false, …) then returns only this entry. The follow-up request uses refresh
     * false, so its handler just reports this new cache to the listeners.
     */
    private void setSubwooferImpl(String paramname, int value) {

        LogUtil.d("Send setSubwooferImpl " +  "paramname: " + paramname + ", value: " + value);

        ParamStatus[] mSubwootferStatusArray = new ParamStatus[1]; // currently support one parameter

        mSubwootferStatusArray[0] = new ParamStatus(paramname, 2, String.valueOf(value));

        mCurrentStatus = new SubwooferStatus(mSubwootferStatusArray);

        requestSubwoofer(false, Collections.singletonList(paramname));
    }
}
