/*
 * Reads and sets the renderer's balance through native calls keyed by the renderer's UDN. Request,
 * set, renderer and monitoring calls are posted to this handler and run in handleMessage under
 * mLockObject. While getExpired() is true, those messages are held on mMessageStack and replayed
 * by a one-second retry tick. getBalance instead calls the native getter directly on the caller's
 * thread. A successful set waits one command interval, then posts a refresh request for the
 * changed parameter, whose result reaches listeners through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

class BalanceManagerImpl extends AbsBalanceManagerImpl {

    /**
     * Counts start requests not yet ended; monitoring starts on 0 to 1 and is logged as stopped on
     * 1 to 0.
     */
    private int mMonitoringCount = 0;

    BalanceManagerImpl(Looper looper){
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
     * Returns null while expired. A cached status is returned even when refresh is true, so the
     * native call is made only when the cache is empty, refresh is set and a renderer is known.
     * The native result is returned but not stored in mCurrentStatus.
     */
    @Override
    public BalanceStatus getBalance(boolean refresh, List<String> paramNameList) {

        synchronized (mLockObject) {

            if (getExpired() == true) {
                return null;
            }

            BalanceStatus status = null;
            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (refresh) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    DlnaManagerService.Connection obj = startConnectionTimeoutCount();

                    status = JNI_getBalance(renderer.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));

                    cancelConnectionTimeoutCount(obj);
                }
            }
            return status;
        }
    }

    @Override
    public void requestBalance(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        MessageObjects obj = new MessageObjects(paramNameList, refresh);
        sendMessage(REQUEST_STATUS, 0, 0, obj);
    }

    /**
     * The ParamStatus object itself travels in msg.obj and is read back in setBalanceImpl.
     */
    @Override
    public void setBalance(ParamStatus balance) {
        sendMessage(SET_STATUS, 0, 0, balance);
    }

    /**
     * The renderer is stored first, so the posted SET_RENDERER runs against the new one and resets
     * the monitoring count.
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();

        super.setRenderer(renderer);

        sendMessage(SET_RENDERER, 0, 0, null);
    }

    private native int JNI_setBalance(String nameud, String paramName, String value);
    private native BalanceStatus JNI_getBalance(String nameud, String[] fparamNameList);

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {

            // While expired, queue the message and retry later
            boolean expired = getExpired();
            if (expired == true
                    && msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {

                // The copy keeps the message's fields after the looper recycles the original.
                if (msg.what != 0) {
                    Message newmsg = new Message();
                    newmsg.copyFrom(msg);
                    mMessageStack.push(newmsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                sendEmptyMessageDelayed(0, 1000);

                return;
            } else {
                // Unlike the virtual Audyssey class, a bypassing message is pushed even while
                // expired. The loop below then runs only that message, and it is removed again
                // afterwards.
                if (msg.what != 0) {
                    mMessageStack.push(msg);
                }
            }

            // Replays every held message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                // The reference check picks out the current message among the held ones.
                if (expired && message != msg) {
                    // While expired only the current message runs; held ones wait.
                    continue;
                }
                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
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
                        setBalanceImpl((ParamStatus) message.obj);
                        break;
                }
                cancelConnectionTimeoutCount(obj);
            }

            // While expired, removing only msg keeps the held messages for the next tick;
            // otherwise everything has run and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Without a renderer, nothing is counted, so a later end request has nothing to undo.
     */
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

    /**
     * A renderer change drops all monitoring requests at once. For example, after two starts, the
     * count goes from 2 to 0 and later end requests do nothing.
     */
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
            String nameud = renderer.getUdn();

            LogUtil.d("Test paramNameList success is udn " +nameud);

            boolean refresh = msgObjs.isRefresh();
            if (refresh) {
                // Repeats the native call until a status is obtained or obj.flag turns false. If
                // the call returns null, the cached status is used, which ends the loop whenever a
                // cache exists.
                while (status == null && obj.flag) {
                    List<String> paramNameList = msgObjs.getParamNameList();

                    LogUtil.d("Test paramNameList success is" + paramNameList.toString());

                    status = JNI_getBalance(nameud, paramNameList.toArray(new String[paramNameList.size()]));
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        // Listeners are notified even when status is still null, and the refreshed status is not
        // written to mCurrentStatus.
        synchronized (mBalanceListeners){
            for(BalanceListener li : mBalanceListeners) {
                if(li != null) {
                    li.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setBalanceImpl(ParamStatus balance) {

        String paramName = balance.getParamName();
        String value = balance.getValue();

        RendererInfo renderer = getRendererInfo();
        if(renderer != null) {
            String nameud = renderer.getUdn();

            // A return of -1 counts as failure: no wait and no read-back follow.
            int ret = JNI_setBalance(nameud, paramName, value);
            if (ret != -1) {

                try {
                    // Blocks this handler thread while holding mLockObject, so getBalance callers
                    // and later messages wait for the interval.
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }

                // Posts a refresh for only the changed parameter, so listeners get the value as
                // the renderer now reports it.
                requestBalance(true, Collections.singletonList(paramName));
            }
        }
    }
}
