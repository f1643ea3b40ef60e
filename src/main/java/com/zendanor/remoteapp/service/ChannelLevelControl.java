/*
 * Subscribes to a DlnaManagerService for channel-level events and passes them to one
 * ChannelLevelListener on the thread whose Looper created this object. The service calls this
 * object's onNotify methods; these wrap the ChannelLevel in a message, and EventHandler forwards
 * it unless unInit has cleared the listener. The service is held weakly, so each request becomes a
 * no-op, or returns null, once the service has been collected. Construct it, optionally starting
 * monitoring, and call unInit to unsubscribe and end that monitoring.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.lang.ref.WeakReference;

public class ChannelLevelControl implements ChannelLevelListener {

    private static final int ON_STATUS_CHANGED = 12101;
    private static final int ON_STATUS_OBTAINED = 12102;

    private WeakReference<DlnaManagerService> mService;

    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so construction
     * must happen on a thread that has one.
     */
    private final Handler mHandler = new EventHandler();
    private ChannelLevelListener mListener = null;

    /**
     * Records only whether the constructor started monitoring, so unInit ends exactly that one
     * start.
     */
    private boolean mIsMonitoring;

    ChannelLevelControl(DlnaManagerService service, ChannelLevelListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;

        service.addChannelLevelListener(this);
        mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {
            service.startChannelLevelStateMonitoring();
        }
    }

    /**
     * Clearing mListener first makes EventHandler drop messages already queued instead of
     * delivering them after teardown.
     */
    public void unInit() {
        if (null != mListener) {
            mListener = null;
        }

        final DlnaManagerService service = mService.get();
        if (null != service) {
            if (mIsMonitoring) {
                service.endChannelLevelStateMonitoring();
            }
            service.removeChannelLevelListener(this);
        }
    }

    /**
     * Neither this nor stopMonitoring changes mIsMonitoring, so unInit does not undo starts made
     * here; the two calls must be balanced by the caller.
     */
    public void startMonitoring() {
        if (null != mService) {
            final DlnaManagerService service = mService.get();
            if (null != service) {
                service.startChannelLevelStateMonitoring();
            }
        }
    }

    public void stopMonitoring() {
        if (null != mService) {
            final DlnaManagerService service = mService.get();
            if (null != service) {
                service.endChannelLevelStateMonitoring();
            }
        }
    }

    /**
     * Returns the service's value right away, or null when the service has been collected.
     */
    public ChannelLevel getChannelLevel(boolean includeSub) {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getChannelLevel(includeSub);
        } else {
            return null;
        }
    }

    public void requestChannelLevel(boolean includeSub) {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestChannelLevel(includeSub);
        }
    }

    public void setChannelLevel(String channel, int value) {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.setChannelLevel(channel, value);
        }
    }

    private void sendMessage(int type,
            int value1,
            int value2,
            Object obj) {
        final Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = value1;
        msg.arg2 = value2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Guards against messages queued before unInit but handled after it.
            if (null == mListener) {
                return;
            }

            switch (msg.what) {
            case ON_STATUS_CHANGED:
                mListener.onNotify((ChannelLevel) msg.obj);
                break;

            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((ChannelLevel) msg.obj);
                break;
            }
        }
    }

    /**
     * Posting rather than calling mListener directly moves delivery onto the thread that owns
     * mHandler, whatever thread the service calls from.
     */
    @Override
    public void onNotify(ChannelLevel channelLevel) {
        sendMessage(ON_STATUS_CHANGED,
                0,
                0,
                channelLevel);
    }

    @Override
    public void onNotifyStatusObtained(ChannelLevel channelLevel) {
        sendMessage(ON_STATUS_OBTAINED,
                0,
                0,
                channelLevel);
    }
}
