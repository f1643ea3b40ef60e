/*
 * Runs setup-lock operations against the current renderer. Each request is queued as a message and
 * executed in handleMessage under mLockObject, inside its own connection-timeout window. While
 * getExpired reports true, messages are held on mMessageStack and a retry is scheduled; they are
 * replayed once it reports false. getSetupLock is the only method that returns a status, either
 * the cached one or the result of a direct native query. setSetupLock writes a value natively and
 * then queues a refresh of that one parameter, whose result goes to every registered
 * SetupLockListener through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SetupLockManagerImpl extends AbsSetupLockManagerImpl {

    /**
     * Milliseconds to wait after a successful set before reading the value back.
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;
    
    SetupLockManagerImpl(Looper looper) {
        super(looper);
    }
    
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        
        // Only queued; the monitoring count changes later, when startStateMonitoringImpl handles
        // the message.
        this.sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        this.sendMessage(END_MONITORING, 0, 0, null);
    }
    
    @Override
    public SetupLockStatus getSetupLock(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        
        SetupLockStatus currentStatus = null;
        
        // The lock is held for the whole read so it cannot interleave with handleMessage, which
        // takes the same lock; a native query here blocks message handling while it runs.
        synchronized (mLockObject) {
            if (this.getExpired() == true) {
                return null;
            }
    
            // A cached status wins even when refresh is true; with no cache and refresh false, the
            // result is null.
            if (mCurrentStatus != null) {
                // It has last state
                currentStatus = mCurrentStatus;
            } else {
                // It doesn't has last state
                
                if (refresh) {
                    // Request the newest state to Renderer 
                    RendererInfo rendererInfo = this.getRendererInfo();
                    if (rendererInfo != null) {
                        DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                        
                        // paramNameList must not be null on this path.
                        String[] nameList = paramNameList.toArray(new String[paramNameList.size()]);
                        currentStatus = JNI_getSetupLock(rendererInfo.getUdn(), nameList);
                        cancelConnectionTimeoutCount(conn);
                    }
                }
            }
        }
        
        return currentStatus;
    }
    
    @Override
    public void requestSetupLock(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        
        this.sendMessage(REQUEST_STATUS, 
                0, 0, new AbsManagerImpl.MessageObjects(paramNameList, refresh));
    }
    
    @Override
    void setRenderer(RendererInfo rendererInfo) {
    	LogUtil.IN();
        
    	// The renderer is stored at once, but the reset of the monitoring count waits its turn in
    	// the queue, after earlier requests.
    	super.setRenderer(rendererInfo);
    	
        sendMessage(SET_RENDERER, 0, 0, null);
    }
    
    @Override
    public void setSetupLock(ParamStatus status) {
        LogUtil.IN();
        
        final String name = status.getParamName();
        final int   value = status.getValueInt();
        // The value goes in arg1 and the name in obj; handleMessage unpacks them as
        // setSetupLockImpl(name, arg1). status must not be null.
        this.sendMessage(SET_STATUS, value, 0, name);
    }
    
    @Override
    public void handleMessage(Message msg) {
        synchronized (this.mLockObject) {
            // While expired, every message except set-renderer (20001) and end-monitoring (20003,
            // with nothing held) is copied to the stack. An empty message 0 is then posted to retry
            // in 1 second. Message 0 itself is never stacked.
            boolean expired = getExpired();
            if (expired == true && 
                    msg.what != SET_RENDERER && 
                    (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
                // Message 0 is only the retry tick, so it is not stored. The stored message is a
                // copy because the looper reuses msg after handleMessage returns.
                if (msg.what != 0) {
                    Message message = new Message();
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000); // retry after 1 second
                return;
            }
            
            // When not expired, the current message joins the held ones so that one loop runs them
            // all; a retry tick only replays what is held.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }
            // Replays every held message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; held ones wait.
                    continue;
                }
                // Each message gets a fresh timeout window; REQUEST_STATUS reads this window's
                // flag to know when to stop retrying.
                DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                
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
                        requestSetupLockImpl(connection, (AbsManagerImpl.MessageObjects) message.obj);
                        break;
                    case SET_STATUS:
                        setSetupLockImpl((String) message.obj, message.arg1);
                        break;
                    default:
                        break;
                }
                
                cancelConnectionTimeoutCount(connection);
            }
            
            // If expired, only the current message ran, so only it is removed and the held ones
            // wait for the next retry. Otherwise every held message ran and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Counts monitoring requests, and only the step from 0 to 1 calls stateMonitoring; two starts
     * followed by one end leave the count at 1. A start with no renderer set is ignored and not
     * counted.
     */
    private void startStateMonitoringImpl() {
        RendererInfo rendererInfo = this.getRendererInfo();
        if (rendererInfo != null){
            if (this.mMonitoringCount == 0) {
                this.stateMonitoring(rendererInfo);
            }
            this.mMonitoringCount ++;
        }
    }
    
    /**
     * The count never drops below zero, so an extra end is ignored; reaching 0 only logs.
     */
    private void endStateMonitoringImpl() {
        if (this.mMonitoringCount > 0) {
            --this.mMonitoringCount;
            if (this.mMonitoringCount == 0){
                LogUtil.i("stateMonitoring <---");
            }
        }
    }
    
    /**
     * A renderer change drops all outstanding starts by resetting the count to 0, so the next
     * start calls stateMonitoring again for the new renderer.
     */
    private void setRendererImpl() {
        if (this.mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
           
            this.mMonitoringCount = 0;
        }
    }
    
    private void stateMonitoring(RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        
        String udn = rendererInfo.getUdn();
        if (udn != null) {
        	LogUtil.d("");
        }
    }

    /**
     * With refresh set and no cached status, calls the native getter until it yields a status,
     * mCurrentStatus becomes non-null or conn.flag is false. Listeners are notified in every case,
     * possibly with null, for example when no renderer is set, or when refresh is false and
     * nothing is cached.
     */
    private void requestSetupLockImpl(DlnaManagerService.Connection conn, AbsManagerImpl.MessageObjects msgObj) {
        LogUtil.IN();
        
        SetupLockStatus currentStatus = mCurrentStatus;
        
        RendererInfo rendererInfo = this.getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn(); 
        	if (msgObj.isRefresh()) {
                while (currentStatus == null && conn.flag) {
                    List<String> nameList = msgObj.getParamNameList();
                    currentStatus = JNI_getSetupLock(udn, nameList.toArray(new String[nameList.size()]));
                    if (currentStatus == null) {
                        currentStatus = mCurrentStatus;
                    }
                }                
        	}
        }
        
        // Iterates under the listener list's own lock so that registrations cannot change during
        // notification; listeners run while mLockObject is still held.
        synchronized (this.mSetupLockListeners) {
            Iterator<SetupLockListener> it = mSetupLockListeners.iterator();
            while (it.hasNext()) {
            	SetupLockListener listener = it.next();
                if (listener != null) {
                    listener.onNotifyStatusObtained(currentStatus);
                }
            }
        }
    }
    
    private void setSetupLockImpl(String paramName, int value) {
        RendererInfo rendererInfo = this.getRendererInfo();
        
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            int ret = JNI_setSetupLock(udn, paramName, value);
            // A return of -1 skips the wait and the refresh.
            if (ret != -1) {
                
                try {
                    // Pauses the handling thread before reading back. requestSetupLock only queues
                    // a message, so the refresh runs after the current handleMessage call returns.
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
            
                // Refreshes only the changed parameter, with refresh true, so the native getter is
                // used if no status is cached.
                this.requestSetupLock(true, Collections.singletonList(paramName));
            }
        }
    }

    /**
     * May return null, which requestSetupLockImpl and getSetupLock treat as no status.
     */
    private native SetupLockStatus JNI_getSetupLock(String udn, String []paramNameList);
    private native int JNI_setSetupLock(String udn, String param, int value);  
}
