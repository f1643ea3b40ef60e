/*
 * Base for the service's managers: each is an Android Handler bound to a given Looper, so the
 * abstract handleMessage runs on that looper's thread. It holds the current RendererInfo, a stack
 * of Messages, and a weak link to the DlnaManagerService that starts and cancels connection and
 * standby timeouts. setRenderer switches device by clearing both the stack and every pending
 * message, and getExpired treats a missing renderer as expired.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

abstract class AbsManagerImpl extends Handler {

    /**
     * A weak reference, so a manager never keeps the service alive. It is null until
     * setDlnaManagerService is called, and in that case, or once the service is collected, the
     * timeout helpers return null or do nothing.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Static, so this one lock is shared by every manager instance of every subclass.
     */
    static final Object mRendererLock = new Object();

    private RendererInfo mRendererInfo = null;

    /**
     * Drops everything queued for the previous renderer: the stack is emptied, and
     * removeCallbacksAndMessages(null) removes every pending Message and Runnable of this handler,
     * delayed ones included.
     */
    void setRenderer(RendererInfo rendererInfo) {
        mRendererInfo = rendererInfo;
        mMessageStack.clear();
        // remove all message in message queue
        removeCallbacksAndMessages(null);
    }

    protected RendererInfo getRendererInfo() {
        synchronized (mRendererLock) {
            return mRendererInfo;
        }
    }

    /**
     * A null renderer counts as expired, so a false result means a renderer is set and reports
     * itself as not expired.
     */
    protected boolean getExpired() {
        boolean expired = false;
        synchronized (mRendererLock) {
            if (mRendererInfo != null) {
                expired = mRendererInfo.getExpired();
            } else {
                expired = true;
            }
        }
        return expired;
    }

    protected Stack<Message> mMessageStack = new Stack<Message>();

    AbsManagerImpl(Looper looper) {
        super(looper);
    }

    protected static final int DUMMY = 0;

    protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;
    
    /**
     * A static lock shared by all managers, separate from mRendererLock.
     */
    protected static final Object mLockObject = new Object();
    
    /**
     * Message payload. The list-and-flag constructor leaves the value list null, and the two-list
     * constructor leaves isRefresh false, so a reader must know which form was built.
     */
    protected class MessageObjects {
        private boolean mIsRefresh;
        private List<String> mParamNameList;
        private List<String> mValueList;
        protected MessageObjects(List<String> paramNameList, boolean isRefresh) {
            mParamNameList = paramNameList;
            mIsRefresh = isRefresh;
        }
        protected MessageObjects(List<String> paramNameList, List<String> valueList) {
            mParamNameList = paramNameList;
            mValueList = valueList;
        }
        protected List<String> getParamNameList() {
            return mParamNameList;
        }
        protected List<String> getValueList() {
            return mValueList;
        }
        protected boolean isRefresh() {
            return mIsRefresh;
        }
    }

    /**
     * obtainMessage takes a recycled Message whose target is this handler, so handleMessage
     * receives it on this handler's looper thread.
     */
    protected void sendMessage(final int what, final int arg1, final int arg2, final Object obj) {
        final Message msg = obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        sendMessage(msg);
    }
    
    /**
     * Same as sendMessage, but delivered no sooner than time milliseconds later. setRenderer
     * removes it if the renderer changes first.
     */
    void sendMessageDelayed(final int what, final int arg1, final int arg2, final Object obj, final int time) {
        final Message msg = obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        sendMessageDelayed(msg, time);
    }
    
    @Override
    public abstract void handleMessage(Message msg);
    
    void setDlnaManagerService(DlnaManagerService service) {
        mService = new WeakReference<DlnaManagerService>(service);
    }

    /**
     * Returns the service's Connection token, or null when no service was set or it has been
     * collected. That token is what cancelConnectionTimeoutCount expects back.
     */
    protected DlnaManagerService.Connection startConnectionTimeoutCount() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                return service.startConnectionTimeoutCount();
            }
        }
        return null;
    }

    protected void cancelConnectionTimeoutCount(DlnaManagerService.Connection connection) {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.cancelConnectionTimeoutCount(connection);
            }
        }
    }

    DlnaManagerService.Connection startStanbyTimeoutCount() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                return service.startStanbyTimeoutCount();
            }
        }
        return null;
    }

    void cancelStanbyTimeoutCount(DlnaManagerService.Connection connection) {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.cancelStanbyTimeoutCount(connection);
            }
        }
    }
}
