/*
 * Gives a client CD transport and power commands over a weakly held DlnaManagerService, and relays
 * the service's CD notifications back to a client CdListener. Construction registers this object
 * with the service and, when asked, starts CD state monitoring. unInit ends that monitoring and
 * unregisters, and it is the only detach path. Each command does nothing once the service has been
 * garbage-collected. Notifications are reposted through a Handler, so the client receives them on
 * the thread whose Looper was current when this object was created.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CdControl implements CdListener{

    private static final int                 ON_INT_VALUE_CHANGED       = 7101;

    private final Handler                   mHandler                   = new EventHandler();

    private CdListener                       mCdListener            = null;
    /**
     * Held weakly so this control does not keep the service alive; every command reads it once.
     */
    private WeakReference<DlnaManagerService> mService;
    private boolean                           mIsMonitoring;

    CdControl(DlnaManagerService service, CdListener listener, boolean isMonitoring){
        mService = new WeakReference<DlnaManagerService>(service);
        mCdListener = listener;
        service.addCdListener(this);
        mIsMonitoring = isMonitoring;
        if(mIsMonitoring){
            service.startCdStateMonitoring();
        }
    }

    /**
     * Clearing the listener first means events already queued on mHandler are dropped. Monitoring
     * is ended only if this instance started it, so start and end calls stay paired.
     */
    public void unInit(){
        if(null != mCdListener){
            mCdListener = null;
        }
        DlnaManagerService service = mService.get();
        if(null != service){
            if(mIsMonitoring){
                service.endCdStateMonitoring();
            }
            service.removeCdListener(this);
        }
    }
    
    public void requestPlayStatus(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdRequestPlayStatus();
        }
    }
    
    public void play(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdPlay();
        }
    }
    
    public void pause(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdPause();
        }
    }

    public void stop(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdStop();
        }
    }
    
    public void skip(int value){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdSkip(value);
        }
    }
    
    public void repeat(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdRepeat();
        }
    }
    
    public void random(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdRandom();
        }
    }
    
    public void power(int value){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdPower(value);
        }
    }
    
    public void powerOnOff(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdPowerOnOff();
        }
    }
    
    public void openClose(){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdOpenClose();
        }
    }
    
    public void sendTenKey(int value){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdSendTenKey(value);
        }
    }
    
    public void selectInputSource(int value){
        DlnaManagerService service = mService.get();
        if(null != service){
            service.cdSelectInputSource(value);
        }
    }
    
    private void sendMessage(int msgAction, int arg1, int arg2,
            Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = msgAction;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
	public void onNotify(int type, int status) {
    	// Called by the service; type and status travel as arg1 and arg2 and reach the listener
    	// unchanged on the handler's thread.
    	sendMessage(ON_INT_VALUE_CHANGED, type, status, null);
	}


    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {                
            if (null == mCdListener) {
                return;
            }
            switch (msg.what) {
                case ON_INT_VALUE_CHANGED:
                    mCdListener.onNotify(msg.arg1, msg.arg2);
                    break;

            }
        }
    }
}
