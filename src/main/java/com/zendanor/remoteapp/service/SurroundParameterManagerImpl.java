/*
 * Reads and sets a renderer's surround parameters through native calls, on two paths.
 * getSurroundParameter and getImaxList answer at once under mLockObject: they prefer the cached
 * mCurrentStatus and read from the device only when the cache is empty and refresh is true. The
 * other public methods only post messages, which handleMessage runs later. While the manager is
 * expired, handleMessage holds those messages on mMessageStack and retries every second. Starts
 * and ends of monitoring are counted in mMonitoringCount, and listeners hear about status through
 * onNotify when monitoring first starts and through onNotifyStatusObtained after each request.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

class SurroundParameterManagerImpl extends AbsSurroundParameterManagerImpl{

    /**
     * Pause in milliseconds between a successful native set and the read-back request queued after
     * it.
     */
    private static final int            WEBAPICOMMAND_SEND_INTERVAL = 250;

    /**
     * Outstanding monitoring starts, changed only while handling START_MONITORING, END_MONITORING
     * and SET_RENDERER messages; it never goes below zero.
     */
    private int                         mMonitoringCount = 0;

    SurroundParameterManagerImpl(Looper looper) {
        super(looper);
    }

    //---------------------------------------------------------------------
    // Override methods of AbsSurroundParameterManagerImpl.
    //---------------------------------------------------------------------
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Only queues the request; the counting and the listener notification happen when
        // handleMessage reaches it.
        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo renderer){
        LogUtil.IN();
        // The base class stores the renderer first, then SET_RENDERER is queued so the monitoring
        // count is reset on the message path.
        super.setRenderer(renderer);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public SurroundParameterStatus getSurroundParameter(boolean refresh, List<String> paramNameList){
        LogUtil.IN();
        synchronized (mLockObject) {

            // While expired no read is tried and null comes back, as it also does with no renderer
            // or no cache.
            if (getExpired()) {
                return null;
            }

            SurroundParameterStatus statuses = null;

            // A cached status wins even when refresh is true, whatever names paramNameList holds;
            // with no cache and refresh false the result is null.
            if (mCurrentStatus != null) {
                statuses = mCurrentStatus;

            } else if (refresh) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {

					// The timeout count brackets the blocking native read, and because the read
					// runs inside mLockObject, handleMessage waits until it returns. A null
					// paramNameList throws on toArray.
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();

					statuses = JNI_getSurroundParameter(renderer.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));

					cancelConnectionTimeoutCount(connection);
                }
            }
            return statuses;
        }
    }

    @Override
    public SurroundParameterStatus getImaxList(boolean refresh, List<String> paramNameList){
        LogUtil.IN();
        synchronized (mLockObject) {

            if (getExpired()) {
                return null;
            }

            SurroundParameterStatus statuses = null;

            // Same cache-first rule as getSurroundParameter: the IMAX read goes to the device only
            // with an empty cache and refresh true.
            if (mCurrentStatus != null) {
                statuses = mCurrentStatus;

            } else if (refresh) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {

                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                    statuses = JNI_getImaxList(renderer.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));

                    cancelConnectionTimeoutCount(connection);
                }
            }
            return statuses;
        }
    }

    @Override
    public void requestSurroundParameter(boolean refresh, List<String> paramNameList){
        LogUtil.IN();
        // The refresh flag and the names travel together in one MessageObjects; the read and the
        // listener callback happen in handleMessage.
        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, refresh));
    }

    @Override
    public void setSurroundParameter(ParamStatus paramStatus){
        LogUtil.IN();
        sendMessage(SET_STATUS, 0, 0, paramStatus);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {

            final boolean expired = getExpired();
            // While expired, every message is parked except SET_RENDERER, and except
            // END_MONITORING when nothing is held. Example: START_MONITORING arrives while
            // expired, a copy is pushed and a retry with what 0 is posted for one second later;
            // each retry that is still expired posts another, and the first one that is not
            // expired runs the held commands.
            if (expired && (
                    (msg.what != SET_RENDERER) &&
                    (msg.what != END_MONITORING || !mMessageStack.isEmpty()))) {
                if (msg.what != 0) {
                    Message cmd = new Message();
                    // A copy is kept because the Looper recycles msg once handleMessage returns.
                    cmd.copyFrom(msg);
                    mMessageStack.push(cmd);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000L);
                return;
            }

            // Not expired: the new command joins any held ones so they all run in this pass; a
            // retry message adds nothing.
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            // While expired only msg runs; the held ones stay for the retry.
            for (Message cmds : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + cmds.what);

                try {
                    // Each command gets its own timeout count, which REQUEST_STATUS uses to limit
                    // its polling.
                    DlnaManagerService.Connection connectionConnection = startConnectionTimeoutCount();

                    switch (cmds.what) {
                        case SET_RENDERER: {
                            setRendererImpl();
                            break;
                        }
                        case START_MONITORING: {
                            startStateMonitoringImpl();
                            break;
                        }
                        case END_MONITORING: {
                            endStateMonitoringImpl();
                            break;
                        }
                        case REQUEST_STATUS: {
                            AbsManagerImpl.MessageObjects messageObject = ((AbsManagerImpl.MessageObjects) cmds.obj);
                            requestSurroundParameterImpl(connectionConnection, messageObject);
                            break;
                        }
                        case SET_STATUS: {
                            ParamStatus paramStatus = (ParamStatus) cmds.obj;
                            setSurroundParameterImpl(paramStatus);
                            break;
                        }
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connectionConnection);
                } catch (Exception e) {
                    // A failing command is logged and the loop goes on with the rest.
                    LogUtil.w("handleMessage " + e);
                }
            }
            // Held commands are dropped only after a pass that was not expired; an expired pass
            // that ran only SET_RENDERER or END_MONITORING leaves them for the retry.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    //---------------------------------------------------------------------
    // Private Methods.
    //---------------------------------------------------------------------
    private void startStateMonitoringImpl() {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Only the first start (count 0 to 1) notifies listeners; later starts only add to the
            // count. Without a renderer the start is not counted.
            if (mMonitoringCount == 0) {
                stateMonitoring(renderer);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl() {
        // Ends beyond the count are ignored, and endStateMonitoring runs only when the count
        // reaches zero.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoring();
            }
        }
    }

    private void setRendererImpl(){
        // A renderer change during monitoring discards every outstanding start, so later
        // END_MONITORING messages find zero and do nothing.
        if(mMonitoringCount > 0){
            resetStateMonitoring();
        }
    }

    private void stateMonitoring(RendererInfo renderer) {

        LogUtil.i("stateMonitoring --->");
        LogUtil.d("udn: " + renderer.getUdn());

        synchronized (mSurroundParameterListeners) {
            for (SurroundParameterListener lister : mSurroundParameterListeners) {
                if (lister != null) {
                    // Listeners get the cached status as it stands, which may be null.
                    lister.onNotify(mCurrentStatus);
                }
            }
        }

    }

    // Drops all monitoring requests at once.
    private void resetStateMonitoring(){
        LogUtil.i("stateMonitoring <---");
        mMonitoringCount = 0;
    }

    private void requestSurroundParameterImpl(DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects messageObject) {
        LogUtil.IN();
        // Starts from the cache; when that is non-null, no native read is made even with refresh.
        SurroundParameterStatus mSurroundParameterStatus = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            if (messageObject.isRefresh()) {
                // Polls the native read until it gives a status or connection.flag turns false; a
                // null read falls back to the cache, and if both stay null, listeners get null.
                while ((mSurroundParameterStatus == null) && (connection.flag)) {

                    List<String> pramaNameList = messageObject.getParamNameList();

                    mSurroundParameterStatus = JNI_getSurroundParameter(udn, pramaNameList.toArray(new String[pramaNameList.size()]));

                    if (mSurroundParameterStatus == null) {
                        mSurroundParameterStatus = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mSurroundParameterListeners) {
            for (SurroundParameterListener lister : mSurroundParameterListeners) {
                if (lister != null) {
                    lister.onNotifyStatusObtained(mSurroundParameterStatus);
                }
            }
        }
    }

    private void setSurroundParameterImpl(ParamStatus param) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            String paramName = param.getParamName();
            // A result of -1 from the native set skips the read-back. Otherwise, after the pause,
            // a REQUEST_STATUS for just that name is queued: setting lfe queues refresh true with
            // the list [lfe], which runs after the current pass.
            if(JNI_setSurroundParameter(udn, paramName, param.getValue()) != -1){
                try {
                    // wait before reading the parameter back
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                }catch(Exception e){
                    LogUtil.i("Wait Error after Set command");
                }

                requestSurroundParameter(true, Collections.singletonList(paramName));
            }
        }
    }

    //---------------------------------------------------------------------
    // JNI Wrapper Methods.
    //---------------------------------------------------------------------
    private native SurroundParameterStatus JNI_getSurroundParameter(String udn, String[] paramNameList);
    private native SurroundParameterStatus JNI_getImaxList(String udn, String[] paramNameList);
    private native int JNI_setSurroundParameter(String udn, String paramName, String value);
}
