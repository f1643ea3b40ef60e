/*
 * Simulates a Bluetooth transmitter manager by building status values locally from the requested
 * parameter names and keeping them in the shared mCurrentStatus cache. Public calls only queue
 * messages. handleMessage later runs the matching private Impl method under mLockObject, holding
 * messages on mMessageStack while the session is expired and replaying them once it is not. Set
 * calls overwrite the cache and then queue a request, so listeners receive the new value through
 * onNotifyStatusObtained. Monitoring is reference-counted in mMonitoringCount, and a renderer
 * change resets that count.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class BluetoothTransmitterVirtualImpl extends AbsBluetoothTransmitterManagerImpl {

    /**
     * Monitoring request count
     */
    private int              mMonitoringCount = 0;

    BluetoothTransmitterVirtualImpl(Looper looper) {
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
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        // The superclass stores the renderer first, so the queued SET_RENDERER only has to reset
        // the monitoring count; handleMessage dispatches it even while expired.
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public BluetoothStatus getBTTX(boolean force, List<String> paramNameList) {
        LogUtil.IN();
        // Returns at once: the cached status, or null when nothing is cached and force is false.
        // With force, a fresh status is built from paramNameList and replaces the cache, so later
        // calls without force see it.
        BluetoothStatus status = null;
        if (mCurrentStatus != null) {
            status = mCurrentStatus;
        }
        if(force) {
            status = createVirtualStatus(paramNameList);
            mCurrentStatus = status;
        }
        return status;
    }

    @Override
    public void requestBTTX(boolean force, List<String> paramNameList) {
        LogUtil.IN();
        sendMessage(REQUEST_BTTX_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, force));
    }

    @Override
    public BluetoothStatus getOptionBTTX(boolean force, List<String> paramNameList) {
        LogUtil.IN();
        LogUtil.IN();
        // Same logic and same mCurrentStatus cache as getBTTX, so option and plain statuses
        // overwrite each other.
        BluetoothStatus status = null;
        if (mCurrentStatus != null) {
            status = mCurrentStatus;
        }
        if(force) {
            status = createVirtualStatus(paramNameList);
            mCurrentStatus = status;
        }
        return status;
    }

    /**
     * Builds one ParamStatus per name at that name's position: transmitter and output get "0" and
     * any other name an empty value, each with 2 as the second argument. For example,
     * ["transmitter", "volume"] yields ("transmitter", 2, "0") and ("volume", 2, ""). An empty
     * list gives an empty array, and a null list throws. A repeated name resolves through indexOf
     * to its first position, so that slot is written twice and the later slot stays null.
     */
    private BluetoothStatus createVirtualStatus(List<String> paramNameList) {
        ParamStatus[] paramStatuses = null;
        paramStatuses = new ParamStatus[paramNameList.size()];

        for(String paramName : paramNameList) {
            int index = paramNameList.indexOf(paramName);
            String value = "";
            if(paramName.equals("transmitter")) {
                value = String.valueOf(0);
            }
            if(paramName.equals("output")) {
                value = String.valueOf(0);
            }
            paramStatuses[index] = new ParamStatus(paramName, 2, value);
        }
        return new BluetoothStatus(paramStatuses);
    }

    @Override
    public void requestOptionBTTX(boolean force, List<String> paramNameList) {
        sendMessage(REQUEST_OPTION_BTTX_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, force));
    }

    @Override
    public void setBTTX(ParamStatus status) {
        LogUtil.IN();
        String paramName = status.getParamName();
        // Only the int form of the value travels, as arg1; the parameter name travels as obj.
        sendMessage(SET_BTTX_STATUS, status.getValueInt(), 0, paramName);
    }

    @Override
    public void setOptionBTTX(ParamStatus status) {
        LogUtil.IN();
        String paramName = status.getParamName();
        sendMessage(SET_BTTX_OPTION_STATUS, status.getValueInt(), 0, paramName);
    }

    /**
     * Without a renderer, or when no refresh is asked for, listeners get the cached status as it
     * is, which may be null.
     */
    private void requestBTTXImpl(DlnaManagerService.Connection timeoutConnection, AbsManagerImpl.MessageObjects objects) {
        LogUtil.IN();

        BluetoothStatus status = mCurrentStatus;

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            rendererInfo.getUdn();

            if(objects.isRefresh()) {
                // createVirtualStatus never returns null, so this loop builds at most once. If the
                // timeout connection's flag is already false, the loop exits with status still
                // null and listeners are told null.
                while (status == null) {
                    if(!timeoutConnection.flag) {
                        break;
                    }

                    List<String> paramNameList = objects.getParamNameList();
                    String[] params = paramNameList.toArray(new String[paramNameList.size()]);
                    status = createVirtualStatus(paramNameList);
                    if(status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }
        // Every non-null listener gets the same status object, and the list's monitor is held for
        // the whole iteration.
        synchronized (mBluetoothTransmitterListeners) {
            for (BluetoothTransmitterListener eventListener : mBluetoothTransmitterListeners) {
                if (eventListener != null) {
                    eventListener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void requestOptionBTTXImpl(DlnaManagerService.Connection timeoutConnection, AbsManagerImpl.MessageObjects objects) {
        LogUtil.IN();

        BluetoothStatus status = mCurrentStatus;

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            rendererInfo.getUdn();

            if(objects.isRefresh() == true) {
                while (status == null) {
                    if(!timeoutConnection.flag) {
                        break;
                    }

                    List<String> paramNameList = objects.getParamNameList();
                    String[] params = paramNameList.toArray(new String[paramNameList.size()]);
                    status = createVirtualStatus(paramNameList);
                    if(status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }
        synchronized (mBluetoothTransmitterListeners) {
            for (BluetoothTransmitterListener eventListener : mBluetoothTransmitterListeners) {
                if (eventListener != null) {
                    eventListener.onNotifyStatusObtained(status);
                }
            }
        }
    }
    /**
     * Only the first start with a renderer set calls stateMonitoring; later starts just count.
     * Without a renderer the request is not counted at all.
     */
    private void startStateMonitoringImpl() {

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            if(mMonitoringCount == 0) {
                stateMonitoring(rendererInfo);
            }
            mMonitoringCount++;
        }
    }

    /**
     * The count never goes below zero. For example, 2 becomes 1, then 0 (which logs the stop
     * marker), and a third end does nothing.
     */
    private void endStateMonitoringImpl() {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    private void stateMonitoring(RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        if (rendererInfo.getUdn() != null) {
            LogUtil.d("");
        }
    }

    /**
     * A renderer change discards all outstanding monitoring requests. For example, a count of 2
     * becomes 0, and later ends are ignored until a new start.
     */
    private void setRendererImpl() {
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, every message except renderer change and end-monitoring (with nothing
            // held) is copied onto the stack. A retry with what 0 is then scheduled one second
            // later. The copy is needed because the framework recycles msg after handleMessage
            // returns.
            boolean expired = getExpired();
            if (expired && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                if (msg.what != 0) {
                    Message copyMessage = new Message();
                    copyMessage.copyFrom(msg);
                    mMessageStack.push(copyMessage);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // Messages with what 0 are only retry triggers and are never held. The retry that
            // arrives after expiry ends finds the held messages and replays them through the loop
            // below.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }
            // Replays every held message plus the current one; while expired only the current one.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    continue;
                }
                // Each dispatched message gets its own timeout connection, which is cancelled
                // right after its case runs.
                DlnaManagerService.Connection timeoutConnection = startConnectionTimeoutCount();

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
                    case REQUEST_BTTX_STATUS:
                        requestBTTXImpl(timeoutConnection, (AbsManagerImpl.MessageObjects)message.obj);
                        break;
                    case REQUEST_OPTION_BTTX_STATUS:
                        requestOptionBTTXImpl(timeoutConnection, (AbsManagerImpl.MessageObjects)message.obj);
                        break;
                    case SET_BTTX_STATUS:
                        setBTTXImpl((String)message.obj, message.arg1);
                        break;
                    case SET_BTTX_OPTION_STATUS:
                        setOptionBTTXImpl((String)message.obj, message.arg1);
                        break;
                }
                cancelConnectionTimeoutCount(timeoutConnection);
            }

            // While expired, only the current message is taken back out, and the older held ones
            // wait for a retry. Otherwise every replayed message is dropped from the stack.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
            return;
        }
    }

    /**
     * Replaces the whole cache with a status holding only this parameter, then queues a non-forced
     * request. Because the cache is then non-null, that request reports it without rebuilding. For
     * example, output with value 1 leaves [("output", 2, "1")] and every listener receives it.
     */
    private void setBTTXImpl(String paramName, int value) {

        ParamStatus status = new ParamStatus(paramName, 2, String.valueOf(value));
        mCurrentStatus = new BluetoothStatus(new ParamStatus[]{status});

        requestBTTX(false, Collections.singletonList(paramName));
    }
    /**
     * Same as setBTTXImpl and the same cache, but the follow-up goes through the option request
     * path.
     */
    private void setOptionBTTXImpl(String paramName, int value) {

        ParamStatus status = new ParamStatus(paramName, 2, String.valueOf(value));
        mCurrentStatus = new BluetoothStatus(new ParamStatus[]{status});

        requestOptionBTTX(false, Collections.singletonList(paramName));
    }
}
