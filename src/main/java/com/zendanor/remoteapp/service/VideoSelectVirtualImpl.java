/*
 * Offers the video-select manager interface without any native calls. start, end and set only log,
 * getVideoSelect returns null, and setRenderer just stores the renderer in the base class.
 * requestVideoSelect still goes through the message queue and answers the listeners with the
 * cached mCurrentStatus, which onVideoSelectChanged updates. handleMessage follows the same
 * buffering rule as VideoSelectManagerImpl, except that a message handled while expired runs alone
 * without being stacked.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;

import java.util.Collections;

public class VideoSelectVirtualImpl extends AbsVideoSelectManagerImpl {

    VideoSelectVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * Null statuses are ignored, and a non-null one becomes the cached value that the reply to
     * requestVideoSelect later reports.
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
    }
    
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }
       
    @Override
    void setRenderer(RendererInfo renderer) {
       LogUtil.IN();
       super.setRenderer(renderer);
    }
    
    @Override
    public VideoSelectStatus getVideoSelect(boolean isWait) {
        LogUtil.IN();
        // Always null, whatever isWait is, since this implementation makes no synchronous query.
        return null;
    }
    
    @Override
    public void requestVideoSelect(boolean isWait) {
        LogUtil.IN();
        // The request is posted rather than answered directly, so the reply arrives asynchronously
        // through onNotifyStatusObtained.
        sendMessage(REQUEST_VIDEOSELECT, 0, 0, Boolean.valueOf(isWait));
    }
    
    @Override
    public void setVideoSelect(int type, String str) {
        LogUtil.IN();
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized(mLockObject) {
            boolean expired = getExpired();
            // While expired, only SET_RENDERER, and END_MONITORING with an empty stack, get
            // through; everything else is copied onto the stack and retried by a what-0 message
            // one second later.
            if (expired && (msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty()))) {
                if (msg.what != 0) {
                    Message relayMsg = new Message();
                    relayMsg.copyFrom(msg);
                    mMessageStack.push(relayMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // retry the stacked messages later
                sendEmptyMessageDelayed(0, 1000L);
            } else {
                // While expired, the current message isn't stacked, so nothing has to be removed
                // afterwards and the buffered messages stay intact.
                if (msg.what != 0 && !expired) {
                    mMessageStack.push(msg);
                }
                // While expired only msg runs; buffered ones wait.
                for (Message stackMsg : expired ? Collections.singletonList(msg) : mMessageStack) {
                    LogUtil.i("Stack message.what=" + stackMsg.what);
                    try {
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
                // Stacked messages survive an expired pass and run on the next pass that isn't
                // expired.
                if (!expired) {
                    mMessageStack.clear();
                }
            }
        }
    }

    /**
     * Monitoring, renderer changes and setting a value need no work here.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {}
    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {}
    private void setRendererImpl(DlnaManagerService.Connection con) {}
    
    private void requestVideoSelectImpl(DlnaManagerService.Connection con, boolean isWait) {
        // Reports the cached status, possibly null, regardless of isWait.
        VideoSelectStatus result = mCurrentStatus;

        synchronized(mVideoSelectListeners) {
            for (VideoSelectListener listener : mVideoSelectListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(result);
                }
            }
        }
    }
    
    private void setVideoSelectImpl(DlnaManagerService.Connection con, int type, String value) {}
}
