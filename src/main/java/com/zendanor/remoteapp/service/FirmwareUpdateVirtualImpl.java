/*
 * Acts as the firmware-update manager without any native calls and answers from values held in
 * memory. Public methods post messages as the native-backed manager does. handleMessage, under
 * mLockObject, holds messages that arrive while expired on mMessageStack, retries them through an
 * empty message with what 0 every second, and replays them once expiry ends. Update-info requests
 * report a record with status 0. Firmware reads answer from a cached FirmwareStatus built with
 * fixed defaults, and a firmware set replaces that cache and sends it back through a read request.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * FirmwareUpdate operation class (virtual implementation)
 *
 */
class FirmwareUpdateVirtualImpl extends AbsFirmwareUpdateManagerImpl {
    /* Virtual implementation that works without JNI. */

    /**
     * Constructor
     *
     * @param looper Looper object to process events
     */
    FirmwareUpdateVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Handled by startStateMonitoringImpl, which only logs.
        sendMessage(START_MONITORING,0,0,null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();        
        sendMessage(END_MONITORING,0,0,null);
    }

    @Override
    void requestUpdateInfo() {
        LogUtil.IN();
        sendMessage(REQUEST_UPDATE_INFO,0,0,null);
    }

    /**
     * Set renderer.
     * @param rendererinfo the renderer to be set
     */
    @Override
    void setRenderer(RendererInfo rendererinfo) {
        LogUtil.IN();
        super.setRenderer(rendererinfo);        
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    void checkUpdate() {
        LogUtil.IN();
        sendMessage(CHECK_UPDATE, 0, 0, null);
    }

    @Override
    void start(ParamStatus paramStatus) {
        LogUtil.IN();        
        sendMessage(START, 0, 0, paramStatus);
    }
    
    @Override
    void requestFirmWare(List<String> paramNames) {
        LogUtil.IN();        
        // The names are wrapped in MessageObjects because a Message carries only one object.
        sendMessage(REQUEST_FIRMWARE, 0, 0, new AbsManagerImpl.MessageObjects(paramNames, true));
    }

    @Override
    void setFirmware(ParamStatus paramStatus) {
        LogUtil.IN();        
        String name = paramStatus.getParamName();
        int value = paramStatus.getValueInt();
        LogUtil.d("Params :"+name + " value is "+value);
        // The value travels in arg1 and the name in obj, which is how the SET_FIRMWARE case
        // unpacks them.
        sendMessage(SET_FIRMWARE, value, 0, name);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            boolean expired = getExpired();
            if (expired){
                // While expired, every message except SET_RENDERER is deferred. END_MONITORING is
                // also deferred while other messages are held, so it stays with them.
                if((msg.what != SET_RENDERER) &&
                        (msg.what != END_MONITORING || !mMessageStack.isEmpty())){
                    if(msg.what != 0){
                        // A copy is held because the looper recycles the Message it delivered once
                        // handleMessage returns.
                        Message clone = new Message();
                        clone.copyFrom(msg);
                        mMessageStack.push(clone);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    // The empty what-0 message is a retry tick. It is never stored, and while
                    // still expired it schedules the next tick, so held messages are retried every
                    // 1000 ms until expiry ends.
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
            }
            if(msg.what != 0){
                // When not expired, the original msg can be held without a copy, since the stack
                // is cleared before returning.
                mMessageStack.push(msg);
            }
            // Replays every held message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; held ones wait.
                    continue;
                }
                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                switch (message.what) {
                    case SET_RENDERER:
                        setRendererImpl(obj);
                        break;
                    case START:
                        setUpdateImpl(obj, (ParamStatus) message.obj);
                        break;
                    case CHECK_UPDATE:
                        setCheckUpdateImpl(obj, "start",1);
                        break;
                    case REQUEST_FIRMWARE:
                        requestFirmwareImpl(obj, (AbsManagerImpl.MessageObjects) message.obj);
                        break;
                    case SET_FIRMWARE:
                        setFirmwareImpl(obj, (String) message.obj, message.arg1);
                        break;
                    case REQUEST_UPDATE_INFO:
                        requestFirmwareUpdateInfoImpl(obj);
                        break;
                    case START_MONITORING:
                        startStateMonitoringImpl(obj);
                        break;
                    case END_MONITORING:
                        endStateMonitoringImpl(obj);
                        break;
                    default:
                        /* do nothing */
                        break;
                }            

                cancelConnectionTimeoutCount(obj);
            }

            // An expired pass removes only the message it ran and keeps the deferred ones; a
            // normal pass has run them all and empties the stack.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    private void setRendererImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    private void requestFirmwareUpdateInfoImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

        if (mFirwareUpdateInfo == null) {
            // Created on first use with status 0, which is not 8, so every listener is notified on
            // each request.
            mFirwareUpdateInfo = createVirtualUpdateInfoStatus(0);
        }

        synchronized (mFirmwareUpdateListeners) {
            for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
                if (listener != null) {
                    if(mFirwareUpdateInfo.getStatus() != 8){
                        LogUtil.d("listener = " + listener);
                        listener.onNotifyStatusObtained(mFirwareUpdateInfo);
                    }
                }
            }
        }
    }

    private FirmwareUpdateInfo createVirtualUpdateInfoStatus(int status){
        String time = String.valueOf(0);
        // The time is the text 0 and the other fields are empty strings.
        return new FirmwareUpdateInfo(status, time, "", "", "", "", "", "", "");
    }
    private void setUpdateImpl(DlnaManagerService.Connection obj, ParamStatus paramStatus) {
        LogUtil.w("obj =  " + obj);
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }
        // Only logs; nothing is stored or reported.
        LogUtil.d("param name = " + paramStatus.getParamName() + ", value = " + paramStatus.getValueInt());
    }

    private void setCheckUpdateImpl(DlnaManagerService.Connection obj, String param, int value) {
        LogUtil.w("obj =  " + obj);
        LogUtil.d("param name = " + param + ", value = " + value);
    }

    private void requestFirmwareImpl(DlnaManagerService.Connection obj, AbsManagerImpl.MessageObjects param) {
        LogUtil.w("obj =  " + obj);

        if (mFirmwareStatus == null) {
            // Built once; later requests get the same object whatever names they ask for, until
            // setFirmwareImpl replaces it.
            mFirmwareStatus = createVirtualFirmwareStatus(param.getParamNameList());
        }

        synchronized (mFirmwareUpdateListeners) {
            for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
                if (listener != null) {
                    listener.onNotifyGetFirmwareObtained(mFirmwareStatus);
                }
            }
        }
    }

    private FirmwareStatus createVirtualFirmwareStatus(List<String> paramList) {
        ParamStatus[] params = new ParamStatus[paramList.size()];
        for (String name : paramList) {
            // The slot is found with indexOf, so a name given twice fills its first slot twice and
            // leaves the later slot null.
            int index = paramList.indexOf(name);
            int type = 2;
            String data = "";
            // Every entry has type 2; allowupd and autoupd read 1, and chkupd and unknown names
            // read empty.
            if (name.equals("allowupd")) {
                data = String.valueOf(1);
            } else if( name.equals("autoupd")) {
                data = String.valueOf(1);
            } else if( name.equals("chkupd")) {
                data = "";
            }
            params[index] = new ParamStatus(name, type, data);
        }
        return new FirmwareStatus(params);
    }

    private void setFirmwareImpl(DlnaManagerService.Connection obj, String param, int value) {
        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetFirmware paramname: " + param + ", value: "+value);

        ParamStatus[] params = new ParamStatus[1];
        params[0] = (new ParamStatus(param, 2, String.valueOf(value)));
        // Replaces the cached status with this one parameter. Example: setting autoupd to 0 stores
        // a single entry autoupd with the text 0, and the REQUEST_FIRMWARE that follows hands
        // exactly that entry to listeners.
        mFirmwareStatus = new FirmwareStatus(params);

        // The settings are not read back after a time zone change.
        if (!param.equalsIgnoreCase("timezone")) {
            // Only this parameter is read back, through a queued REQUEST_FIRMWARE message.
            requestFirmWare(Collections.singletonList(param));
        }
    }
}
