/*
 * Reads and writes named subwoofer parameters on a renderer through two native calls: one reads a
 * list of names, the other writes a single name/value pair. Public calls post messages that
 * handleMessage runs under mLockObject. While expired, the messages are held and then replayed on
 * a code-0 retry. A successful write pauses and then queues a refresh of just that parameter,
 * whose result reaches listeners through onNotifyStatusObtained. Monitoring only counts and logs;
 * no native monitoring is opened, and this class never writes mCurrentStatus.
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

/**
 * Device-backed manager for named subwoofer parameters.
 */
public class SubwooferManagerImpl extends AbsSubwooferManagerImpl {

    /**
     * Count of unmatched START_MONITORING messages; it changes only inside handleMessage and only
     * decides what gets logged.
     */
    private int mMonitoringCount = 0;

    SubwooferManagerImpl(Looper looper) {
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

        // Returns null while expired, then the cached status if there is one. With nothing cached,
        // refresh true and a renderer set, it does a blocking native read of the named parameters.
        // The result is returned but not cached. Otherwise it returns null.
        SubwooferStatus subwoofer = null;
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }

            if (mCurrentStatus != null) {
                subwoofer = mCurrentStatus;
            } else if (refresh) {
                RendererInfo info = getRendererInfo();
                if (info != null) {

                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    subwoofer = JNI_getSubwoofer(info.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
                    cancelConnectionTimeoutCount(con);
                }
            }
            return subwoofer;
        }
    }

    @Override
    public void requestSubwoofer(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        // The name list and refresh share one MessageObjects because a message has only a single
        // obj slot.
        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, refresh));
    }


    @Override
    public void setSubwoofer(ParamStatus value) {

        // The ParamStatus travels in obj; its name and value are read only when the SET_STATUS
        // case runs.
        sendMessage(SET_STATUS, 0, 0, value);
    }

    
    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        super.setRenderer(info);
        // The renderer switches at once; the queued SET_RENDERER only resets the monitoring count.
        sendMessage(SET_RENDERER, 0, 0, null);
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

            // msg itself is pushed, so the identity test below and remove(msg) afterwards single
            // out this entry, and the held copies wait for the next code-0 retry.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            // Replays every deferred message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; deferred ones wait.
                    continue;
                }
                DlnaManagerService.Connection con = startConnectionTimeoutCount();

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
                    setSubwooferImpl((ParamStatus) message.obj);
                    break;

                default:
                    break;
                }

                cancelConnectionTimeoutCount(con);
            }

            // When expired, only msg is dropped. Otherwise every held message has run and the
            // stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }


    private void startStateMonitoringImpl() {
        RendererInfo info = getRendererInfo();
        if (info != null) {
            // Only the step from 0 to 1 logs the start. With no renderer the count stays where it
            // is. For example, start, start, end leaves 1 and logs no end.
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
        // Drops the count straight to 0, for example from 2, so END_MONITORING messages still in
        // the queue find 0 and are ignored.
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
        // A native read happens only when refresh is true and nothing is cached. The read repeats
        // until it yields a status or con.flag is false. Listeners then get targetstatus, null
        // included.
        SubwooferStatus targetstatus = mCurrentStatus;
        RendererInfo info = getRendererInfo();
        if (info != null) {
            String udn = info.getUdn();
            LogUtil.d("Test paramNameList success is udn " + udn);

            if (paramnameList.isRefresh()) {
                while (targetstatus == null) {
                    if (!con.flag) {
                        break;
                    }
                    LogUtil.d("Test paramNameList success is"+paramnameList.getParamNameList().toString());
                    targetstatus = JNI_getSubwoofer(udn, paramnameList.getParamNameList().toArray(new String[paramnameList.getParamNameList().size()]));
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


    private void setSubwooferImpl(ParamStatus param_status) {
        // param_status must not be null, because its name and value are read before the renderer
        // check.
        String param_name = param_status.getParamName();
        String data = param_status.getValue();
        RendererInfo info = getRendererInfo();

        if (info == null) {
            return;
        }

        int result;
        result = JNI_setSubwoofer(info.getUdn(), param_name, data);
        // A result of -1 ends here with no readback. Any other result goes on to the pause and a
        // refresh of only param_name.
        if (result == -1) {
            return;
        }

        // Give the device time to apply the value before reading it back.
        try {
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
        } catch (Exception e) {
           LogUtil.i("Wait Error after Set command");
        }

        // The request is queued, so the readback runs after this replay loop and reads whichever
        // renderer is current at that time.
        requestSubwoofer(true, Collections.singletonList(param_name));
    }

    private native int JNI_setSubwoofer(String udn, String targetParam, String data);
    private native SubwooferStatus JNI_getSubwoofer(String udn, String[] paramNameArray);
}
