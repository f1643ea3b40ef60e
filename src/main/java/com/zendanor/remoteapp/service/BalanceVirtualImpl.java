/*
 * Simulates balance control with no native calls: statuses are built from defaults, and set calls
 * replace the cached status in mCurrentStatus. Request, set, renderer and monitoring calls are
 * posted to this handler and run in handleMessage under mLockObject. While getExpired() is true,
 * those messages are held on mMessageStack and replayed by a one-second retry tick, with each
 * message in its own timeout window and its own try block. A set is followed by a posted
 * non-refresh request, so listeners receive the new cached status through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class BalanceVirtualImpl extends AbsBalanceManagerImpl {

    private int mMonitoringCount = 0;

    BalanceVirtualImpl(Looper looper) {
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

    /**
     * Unlike requestBalanceImpl, a refresh here always rebuilds and caches the defaults, even when
     * a status is already cached; it runs on the caller's thread without mLockObject.
     */
    @Override
    public BalanceStatus getBalance(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        BalanceStatus status = null;
        if (mCurrentStatus != null)
            status = mCurrentStatus;

        if (refresh) {
            status = createVirtualStatus(paramNameList);
            mCurrentStatus = status;
        }

        return status;
    }

    @Override
    public void requestBalance(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, new MessageObjects(paramNameList, refresh));
    }

    /**
     * The value goes as an int in arg1 and the name in msg.obj, so setBalanceImpl rebuilds the
     * parameter from these two parts.
     */
    @Override
    public void setBalance(ParamStatus balance) {
        LogUtil.IN();
        String string = balance.getParamName();
        sendMessage(SET_STATUS, balance.getValueInt(), 0, string);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();

        super.setRenderer(renderer);

        sendMessage(SET_RENDERER, 0, 0, null);
    }

    // Builds a status with fixed default values for the requested parameters
    private BalanceStatus createVirtualStatus(List<String> paramList) {
        BalanceStatus status;
        ParamStatus[] paramStatuses;
        // The array has one slot per list entry. indexOf returns the first match, so a repeated
        // name fills the same slot twice and leaves a later slot null; ["balance", "balance"]
        // gives [balance "L1", null].
        paramStatuses = new ParamStatus[paramList.size()];
        for (final String paramName : paramList) {
            // Only "balance" gets a default value; any other name gets an empty string.
            String value = paramName.equals("balance") ? "L1" : "";
            paramStatuses[paramList.indexOf(paramName)] = new ParamStatus(paramName, 2, value);
        }
        status = new BalanceStatus(paramStatuses);
        return status;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {

            // While expired, queue the message and retry later
            boolean expired = getExpired();
            // SET_RENDERER and, with an empty stack, END_MONITORING bypass the hold; the loop
            // below runs them alone and they are removed afterwards.
            if (expired == true
                    && msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {

                if (msg.what != 0) {
                    Message newmsg = new Message();
                    newmsg.copyFrom(msg);
                    mMessageStack.push(newmsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                sendEmptyMessageDelayed(0, 1000);

                return;
            } else {
                if (msg.what != 0) {
                    mMessageStack.push(msg);
                }
            }

            // Replays every held message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; held ones wait.
                    continue;
                }
                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                // An exception from one message is logged and the loop moves on to the next held
                // message.
                try {
                    switch (message.what) {
                        case SET_RENDERER:
                            setRendererImpl();
                            break;

                        case START_MONITORING:
                            startStateMonitoringImpl();
                            break;

                        case END_MONITORING:
                            endStateMonitoringImpl();
                            break;

                        case REQUEST_STATUS:
                            requestBalanceImpl(obj, (MessageObjects) message.obj);
                            break;

                        case SET_STATUS:
                            setBalanceImpl((String) message.obj, message.arg1);
                            break;
                    }
                    cancelConnectionTimeoutCount(obj);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // While expired, only msg is removed, and the held messages wait for the next tick;
            // otherwise all have run and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl() {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (mMonitoringCount == 0) {
                stateMonitoring(renderer);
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

    private void stateMonitoring(RendererInfo renderer) {

        LogUtil.i("stateMonitoring --->");

        String nameud = renderer.getUdn();
        if (nameud == null)
            return;

        LogUtil.d("");
    }

    private void requestBalanceImpl(DlnaManagerService.Connection obj, MessageObjects msgObjs) {

        LogUtil.IN();

        BalanceStatus status = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            renderer.getUdn();

            boolean refresh = msgObjs.isRefresh();
            if (refresh) {
                // createVirtualStatus never returns null, so the body runs at most once. Since
                // status starts as mCurrentStatus, a cached status is reported as is and defaults
                // are built only when the cache is empty. Nothing runs without a renderer or with
                // refresh false.
                while (status == null && obj.flag) {
                    status = createVirtualStatus(msgObjs.getParamNameList());
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mBalanceListeners) {
            for (BalanceListener li : mBalanceListeners) {
                if (li != null) {
                    li.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setBalanceImpl(String paramName, int value) {

        LogUtil.d("Send setBalanceImpl paramname: " + paramName + ", value: " + value);

        ParamStatus balance = new ParamStatus(paramName, 2, String.valueOf(value));
        ParamStatus[] paramStatuses = new ParamStatus[1];
        paramStatuses[0] = balance;
        // Replaces the whole cache with a one-entry status, so any other parameters cached earlier
        // are dropped.
        mCurrentStatus = new BalanceStatus(paramStatuses);

        // With refresh false, requestBalanceImpl reports the new cache as it is, so listeners see
        // the value just set.
        requestBalance(false, Collections.singletonList(paramName));

    }
}
