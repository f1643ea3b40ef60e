/*
 * Drives a renderer's video-select state through native calls and serializes the work on a message
 * queue. The start, end, renderer, request and set methods only post messages. handleMessage runs
 * those messages under mLockObject, buffers them in mMessageStack while getExpired() is true, and
 * replays them once it is false. Monitoring is reference-counted in mMonitoringCount, so only the
 * first start and the last end reach the native layer. mCurrentStatus caches the latest status and
 * is cleared when monitoring stops, while getVideoSelect answers synchronously and every other
 * result reaches the listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;

public class VideoSelectManagerImpl extends AbsVideoSelectManagerImpl {
    /**
     * Number of outstanding start requests; 0 means native monitoring is off, and a renderer
     * change or the final end resets it to 0.
     */
    private int mMonitoringCount = 0;

    VideoSelectManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Null statuses are ignored, so the cache keeps its last value; iterating under the list's
     * lock keeps registration changes from interleaving with the notifications.
     */
    void onVideoSelectChanged(VideoSelectStatus status){
        if (status == null) {
            return;
        }
        this.mCurrentStatus = status;

        synchronized(mVideoSelectListeners) {
            String result = "VideoSelect=" + mCurrentStatus;
            LogUtil.d(result);
            for (VideoSelectListener listener : mVideoSelectListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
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
    void setRenderer(RendererInfo renderer) {
       LogUtil.IN();
       // The base class stores the renderer first, and the queued SET_RENDERER then stops any
       // monitoring tied to the previous renderer.
       super.setRenderer(renderer);
       sendMessage(SET_RENDERER, 0, 0, null);
    }
    
    @Override
    public VideoSelectStatus getVideoSelect(boolean isWait) {
        LogUtil.IN();
        VideoSelectStatus result;
        // Holding mLockObject makes this wait for any message handleMessage is running. For
        // example, with no cached status, isWait true and a renderer set, one blocking native
        // query runs under the connection timeout; with isWait false the result is null.
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }

            if (mCurrentStatus != null) {
                result = mCurrentStatus;
            } else if (isWait) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();
                    result = JNI_getVideoSelect(renderer.getUdn());
                    cancelConnectionTimeoutCount(con);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        }

        return result;
    }
    
    @Override
    public void requestVideoSelect(boolean isWait) {
        LogUtil.IN();
        sendMessage(REQUEST_VIDEOSELECT, 0, 0, Boolean.valueOf(isWait));
    }
    
    @Override
    public void setVideoSelect(int type, String str) {
        LogUtil.IN();
        sendMessage(SET_VIDEOSELECT, type, 0, str);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized(mLockObject) {
            // Renderer change and end monitoring (unless requests are buffered before it) still run
            // while expired, so teardown isn't postponed; everything else is buffered.
            boolean expired = getExpired();
            // Example: while expired, REQUEST_VIDEOSELECT is copied onto the stack and a what-0
            // retry is scheduled one second later. That retry is never stacked and keeps
            // rescheduling while still expired. Once expired is false, the retry falls through to
            // the else branch and runs the stacked messages.
            if (expired && (msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty()))) {
                if (msg.what != 0) {
                    Message relayMsg = new Message();
                    // The copy is needed because the Looper recycles msg after handleMessage
                    // returns, which would wipe a stacked reference.
                    relayMsg.copyFrom(msg);
                    mMessageStack.push(relayMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // retry the stacked messages later
                sendEmptyMessageDelayed(0, 1000L);
            } else {
                if (msg.what != 0) {
                    // The original msg can be stacked here because, before returning, the stack is
                    // either cleared or msg is removed from it.
                    mMessageStack.push(msg);
                }
                for (Message stackMsg : mMessageStack) {
                    if (expired && stackMsg != msg) {
                        // While expired only the current message runs; buffered ones wait.
                        continue;
                    }
                    LogUtil.i("Stack message.what=" + stackMsg.what);
                    try {
                        // Each message gets its own connection timeout window; if one throws, the
                        // exception is logged and the loop moves on to the next message.
                        DlnaManagerService.Connection con = startConnectionTimeoutCount();
                        switch (stackMsg.what) {
                        case SET_RENDERER:
                            setRendererImpl(con);
                            break;
                        case START_MONITORING:
                            startStateMonitoringImpl(con);
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl(con);
                            break;
                        case REQUEST_VIDEOSELECT:
                            requestVideoSelectImpl(con, (Boolean)stackMsg.obj);
                            break;
                        case SET_VIDEOSELECT:
                            setVideoSelectImpl(con, stackMsg.arg1, (String)stackMsg.obj);
                            break;
                        }

                        cancelConnectionTimeoutCount(con);

                    } catch (Exception e) {
                        LogUtil.w("handleMessage " + e);
                    }
                }
                if (expired) {
                    // While expired, the buffered messages stay for the retry, and only the one
                    // just run is removed.
                    mMessageStack.remove(msg);
                } else {
                    mMessageStack.clear();
                }
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
        RendererInfo renderer = getRendererInfo();
        if (renderer == null) {
            return;
        }

        // Example: two START_MONITORING messages start native monitoring once and leave the count
        // at 2; one END_MONITORING lowers it to 1 and monitoring continues. Without a renderer, a
        // start is not counted.
        if (mMonitoringCount == 0) {
            stateMonitoring(con, renderer);
        }
        mMonitoringCount++;
    }
    
    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
        // An END with the count already at 0 does nothing, so the count never goes negative.
        if (mMonitoringCount > 0 && --mMonitoringCount == 0) {
            endStateMonitoringImpl();
        }
    }
    
    private void setRendererImpl(DlnaManagerService.Connection con) {
        // A renderer change stops monitoring outright and resets the count, so later END messages
        // for the old renderer have no effect.
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl();
        }
    }
    
    private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        // The native start returns the initial status, and listeners are told that status right
        // away, even if it is null.
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
        synchronized(mVideoSelectListeners) {
            for (VideoSelectListener listener : mVideoSelectListeners) {
                if (listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }
    
    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        mMonitoringCount = 0;
        // Clearing the cache makes getVideoSelect return null or query afresh until a new status
        // arrives.
        mCurrentStatus = null;
    }
    
    private void requestVideoSelectImpl(DlnaManagerService.Connection con, boolean isWait) {
        VideoSelectStatus result = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            if (isWait) {
                // Retries the native query until a status is found or con.flag turns false, and
                // between attempts it picks up any status cached in the meantime. Without isWait
                // or a renderer, the cached value, possibly null, is reported.
                while (result == null && con.flag) {
                    result = JNI_getVideoSelect(udn);
                    if (result == null) {
                        result = mCurrentStatus;
                    }
                }
            }
        }
        synchronized(mVideoSelectListeners) {
            for (VideoSelectListener listener : mVideoSelectListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(result);
                }
            }
        }
    }
    
    private void setVideoSelectImpl(DlnaManagerService.Connection con, int type, String value) {
        VideoSelectStatus result = null;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            int err = JNI_setVideoSelect(udn, type, value);
            // Only a return of 1 triggers a fresh read; otherwise listeners get the cached status.
            // Nothing is sent when no renderer is set.
            if (err == 1) {
                result = JNI_getVideoSelect(udn);
            } else {
                result = mCurrentStatus;
            }
            synchronized(mVideoSelectListeners) {
                for (VideoSelectListener listener : mVideoSelectListeners) {
                    if (listener != null) {
                        listener.onNotify(result);
                    }
                }
            }
        }
    }
    // JNI
    private native VideoSelectStatus JNI_getVideoSelect(String udn);
    private native void JNI_endStateMonitoring();
    /**
     * Receives this object along with the UDN and returns the status at the start of monitoring.
     */
    private native VideoSelectStatus JNI_startStateMonitoring(String udn, Object object);
    private native int JNI_setVideoSelect(String udn, int type, String value);
}
