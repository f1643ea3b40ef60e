/*
 * Answers eco-mode calls without any device. getEcoStatus builds a fixed status, and the setters
 * and monitoring calls only log. requestEcoStatus still goes through the message handler.
 * handleMessage keeps the same expiry deferral and stacking as the device-backed manager, but
 * REQUEST_ECOMODE is the only message whose code does anything: it hands the cached mCurrentStatus
 * to listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoMeter;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 固定値のエコ状態を返す仮実装です。
 */
public class EcoModeVirtualImpl extends AbsEcoModeManagerImpl {
    EcoModeVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * In this class, only this method writes mCurrentStatus; a null status is ignored.
     */
    void onEcoModeChanged(EcoStatus ecoStatus) {
        if(ecoStatus == null) {
            return;
        }

        mCurrentStatus = ecoStatus;
        synchronized (mEcoModeListeners) {
            LogUtil.d("EcoMode=" + mCurrentStatus);
            for (EcoModeListener ecoModeListener : mEcoModeListeners) {
                ecoModeListener.onNotify(mCurrentStatus);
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
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();

        super.setRenderer(rendererInfo);
    }
    
    @Override
    public EcoStatus getEcoStatus(boolean b) {
        LogUtil.IN();
        // Ignores b, expiry and the cache, and builds a new status from fixed values on every
        // call, with two zones both set to 0.
        EcoMode ecoMode = new EcoMode(1, 2, 2, 2);
        EcoMeter ecoMeter = new EcoMeter(0x40);
        List<EcoAutoStandby.EcoAutoListValue> autoStandbyList = new ArrayList<EcoAutoStandby.EcoAutoListValue>();
        autoStandbyList.add(new EcoAutoStandby.EcoAutoListValue("Main Zone", 0));
        autoStandbyList.add(new EcoAutoStandby.EcoAutoListValue("Zone 2", 0));
        EcoAutoStandby ecoAutoStandby = new EcoAutoStandby(autoStandbyList);
        return new EcoStatus(ecoMode, ecoMeter, ecoAutoStandby);
    }
    
    @Override
    public void requestEcoStatus(boolean b) {
        LogUtil.IN();

        // Unlike the setters, this one posts a message, so listeners are answered later through
        // requestEcoModeImpl.
        sendMessage(REQUEST_ECOMODE, 0, 0, Boolean.valueOf(b));
    }
    
    @Override
    public void setEcoMode(int mode) {
        LogUtil.IN();
    }

    @Override
    public void setEcoPwOnDefault(int pw_on_default) {
        LogUtil.IN();
    }

    @Override
    public void setEcoDisplay(int display) {
        LogUtil.IN();
    }

    @Override
    public void setAutoStandby(String zone, int value) {
        LogUtil.IN();
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // While expired, any message except SET_RENDERER, and except END_MONITORING when the
            // stack is empty, is copied onto the stack, and a retry message 0 follows one second
            // later.
            if(expired == true && (msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty()))) {
                if(msg.what != 0) {
                    Message cloneMessage = new Message();
                    cloneMessage.copyFrom(msg);
                    mMessageStack.push(cloneMessage);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }
            // A live message is pushed as it is and the whole stack runs; message 0 only drains
            // it.
            if(msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }
            for(Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    // startAllMonitoring and endAllMonitoring post nothing, so no case handles
                    // them.
                    switch (message.what) {
                    case SET_RENDERER:
                        setRendererImpl(con);
                        break;
    
                    case START_MONITORING:
                        startStateMonitoringImpl(con);
                        break;
        
                    case END_MONITORING:
                        endStateMonitoringImpl(con);
                        break;
                        
                    case REQUEST_ECOMODE:
                        requestEcoModeImpl(con, (Boolean) message.obj);
                        break;
    
                    case SET_ECOMODE:
                        setEcoModeImpl(con, message.arg1);
                        break;
                        
                    case SET_ECOPWONDEFAULT:
                        setEcoPwOnDefault(con, message.arg1);
                        break;
            
                    case SET_ECODISPLAY:
                        setEcoDisplay(con, message.arg1);
                        break;
                    case SET_AUTOSTANDBY:
                        setAutoStandby(con, (String) message.obj, message.arg1);
                        break;
                        
                    default:
                        break;
                    }
                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // Deferred messages are kept while expired so that a later retry can run them.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }
    

    /**
     * b is not read; listeners get mCurrentStatus, which this class sets only in onEcoModeChanged,
     * so it can be null.
     */
    private void requestEcoModeImpl(DlnaManagerService.Connection con, boolean b) {
        EcoStatus status = mCurrentStatus;

        synchronized (mEcoModeListeners) {
            Iterator<EcoModeListener> i = mEcoModeListeners.iterator();
            while(i.hasNext()) {
                EcoModeListener listener = i.next(); 
                if(listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    @Override
    void startAllMonitoring() {
        LogUtil.IN();
    }

    @Override
    void endAllMonitoring() {
        LogUtil.IN();
    }


    /**
     * Empty, so START_MONITORING and the other cases handled this way finish without effect.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {

    }

    
    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {

    }

    private void setRendererImpl(DlnaManagerService.Connection con) {
    }
        
    private void setEcoModeImpl(DlnaManagerService.Connection con, int mode) {

    }

    private void setEcoPwOnDefault(DlnaManagerService.Connection con, int pw_on_default) {

    }

    private void setEcoDisplay(DlnaManagerService.Connection con, int display) {

    }

    private void setAutoStandby(DlnaManagerService.Connection con, String zone, int auto_standby) {

    }
}
