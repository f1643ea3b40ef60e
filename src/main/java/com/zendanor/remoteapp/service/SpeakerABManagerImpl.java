/*
 * Drives a renderer's speaker A/B switch, volume and mute through native calls. It keeps one
 * cached status and a count of monitoring users. The public entry methods only pass a message code
 * to sendMessage. handleMessage dispatches on that code under mLockObject, with a connection
 * timeout count around each request, so requests never overlap. Set requests wait 250 ms, read the
 * status back and hand it to the registered non-null listeners. getSpeakerABStatus alone runs on
 * the caller's thread, under the same lock, and the on*Changed methods update the cached status in
 * place.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

/**
 * A SpeakerABManager implementation that handles the Speaker A/B switch configurations<br>.
 *
 */
final class SpeakerABManagerImpl extends AbsSpeakerABManagerImpl {

    /**
     * Pause in milliseconds, given to Thread.sleep, between a set command and the status read that
     * follows it. The sleep runs inside handleMessage while mLockObject is held, so a concurrent
     * getSpeakerABStatus waits at least this long.
     */
    protected static final int WEBAPICOMMAND_SEND_INTERVAL = ((250));

    SpeakerABManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Only queues the request. START_MONITORING handling counts callers, so each call should be
     * matched by one endStateMonitoring.
     */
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

    /**
     * Synchronous read on the caller's thread. It returns null when expired or when no renderer is
     * set; otherwise it makes one native status query, with no retry, bracketed by a connection
     * timeout count. Because it takes mLockObject, it waits while handleMessage is processing a
     * request.
     */
    @Override
    SpeakerABStatus getSpeakerABStatus() {
        synchronized (mLockObject) {

            if (getExpired()) {
                return null;
            }

            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo == null) {
                return null;
            } else {
                int modelType = rendererInfo.getModelType();
                boolean isAll = false;
                // isAll is true only for model types 3 and 6 and is passed straight to the native
                // query; every status query in this class repeats the same test.
                if (modelType == 3 || modelType == 6) {
                    isAll = true;
                }

                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                SpeakerABStatus spkABStatus = JNI_getSpeakerABStatus(
                        rendererInfo.getUdn(), isAll);
                cancelConnectionTimeoutCount(obj);
                return spkABStatus;
            }
        }
    }

    @Override
    void requestSpeakerABStatus() {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    void setSpeakerAB(int speaker) {
        LogUtil.IN();
        sendMessage(SET_SPEAKERAB, 0, 0, speaker);
    }

    @Override
    void setSpeakerABVolume(String volumeA, String volumeB, boolean mAmute, boolean mBmute) {
        LogUtil.IN();
        sendMessage(SET_SPEAKERABVOLUME, 0, 0,
                new SpABVolMessageObj(volumeA, volumeB, mAmute, mBmute));
    }

    @Override
    void setSpeakerABMute(boolean muteA, boolean muteB) {
        LogUtil.IN();
        sendMessage(SET_SPEAKERABMUTE, (muteA ? 1 : 0), (muteB ? 1 : 0), null);
    }

    /**
     * Runs each queued request under mLockObject, so requests never overlap each other or
     * getSpeakerABStatus. One connection timeout count spans the whole request, and its Connection
     * is what the retry loops below poll.
     */
    @Override
    public void handleMessage(Message msg) {

        synchronized (mLockObject) {

            // Once expired, only SET_RENDERER and END_MONITORING still run, so native monitoring
            // can still be stopped and the count cleared. Every other request is dropped without
            // notifying listeners.
            if (getExpired() && msg.what != SET_RENDERER && msg.what != END_MONITORING) {
                return;
            }

            DlnaManagerService.Connection obj = startConnectionTimeoutCount();

            switch (msg.what)
            {
                case START_MONITORING:
                    startStateMonitoringImpl(obj);
                    break;
                case END_MONITORING:
                    endStateMonitoringImpl(obj);
                    break;
                case REQUEST_STATUS:
                    requestSpeakerABStatusImpl(obj);
                    break;
                case SET_RENDERER:
                    setRendererImpl(obj);
                    break;
                case SET_SPEAKERAB:
                    // msg.obj holds the boxed Integer queued by setSpeakerAB and is unboxed here.
                    setSpeakerABImpl(obj, (Integer)msg.obj);
                    break;
                case SET_SPEAKERABVOLUME:
                {
                    SpABVolMessageObj mobj = (SpABVolMessageObj)msg.obj;
                    setSpeakerABVolumeImpl(mobj.getAValue(), mobj.getBvalue(),
                            mobj.isAFlag(), mobj.isBFlag());
                }
                    break;
                case SET_SPEAKERABMUTE:
                    // The mute flags travel as 1 or 0 in arg1 and arg2.
                    setSpeakerABMuteImpl((msg.arg1 == 1), (msg.arg2 == 1));
                    break;
            }

            cancelConnectionTimeoutCount(obj);
        }
    }

    /**
     * Only the first user starts native monitoring. If that first status fetch yields null, the
     * method returns with the count still 0, so the next START_MONITORING tries again. For
     * example, the count goes 0 to 1 on success, then 1 to 2 for a second caller without any
     * native call.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mMonitoringCount == 0) {
            stateMonitoring(obj, rendererInfo);
            if (mSpeakerABStatus == null) {
                return;
            }
        }
        mMonitoringCount++;
    }

    /**
     * Decrements only when positive, so extra END_MONITORING messages are ignored; the native
     * monitor stops when the count drops from 1 to 0.
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

        if (mMonitoringCount > 0) {
            --mMonitoringCount;

            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
                JNI_endStateMonitoring();
            }
        }
    }

    /**
     * A renderer change stops any running native monitor and resets the count to 0, however many
     * callers started it. Monitoring resumes only after a new startStateMonitoring.
     */
    private void setRendererImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            JNI_endStateMonitoring();
            mMonitoringCount = 0;
        }
    }

    /**
     * Fetches an initial status and stores it in mSpeakerABStatus even when null, which is how
     * startStateMonitoringImpl learns whether it succeeded. Native monitoring starts only after a
     * non-null status.
     */
    private void stateMonitoring(DlnaManagerService.Connection obj, RendererInfo rendererInfo) {

        LogUtil.i("stateMonitoring --->");

        String udn = rendererInfo.getUdn();
        int modelType = rendererInfo.getModelType();
        boolean isAll = false;
        if (modelType == 3 || modelType == 6) {
            isAll = true;
        }

        SpeakerABStatus status = null;
        // Repeats the native query with no delay until it returns a status or obj.flag reads
        // false.
        while (status == null && obj.flag) {
            status = JNI_getSpeakerABStatus(udn, isAll);
        }
        mSpeakerABStatus = status;
        if (status == null) {
            return;
        }

        JNI_startStateMonitoring(udn, this);
    }

    /**
     * Uses the same retry loop and keeps the previous cache when the result is null. Listeners are
     * notified in every case, with null when no renderer is set or the loop ends without a status.
     */
    private void requestSpeakerABStatusImpl(DlnaManagerService.Connection obj) {
        RendererInfo rendererInfo = getRendererInfo();
        SpeakerABStatus spkABStatus = null;
        if (rendererInfo != null) {
            int modelType = rendererInfo.getModelType();
            boolean isAll = false;
            if (modelType == 3 || modelType == 6) {
                isAll = true;
            }

            String udn = rendererInfo.getUdn();
            while (spkABStatus == null && obj.flag) {
                spkABStatus = JNI_getSpeakerABStatus(udn, isAll);
            }
            if (spkABStatus != null) {
                mSpeakerABStatus = spkABStatus;
            }
        }

        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(spkABStatus);
                }
            }
        }
    }

    /**
     * Sends the switch position. On success it waits, reads the status back once and reports it
     * through both listener callbacks.
     */
    private void setSpeakerABImpl(DlnaManagerService.Connection obj, int speaker) {
        LogUtil.w("obj =  " + obj);
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }
        int modelType = rendererInfo.getModelType();
        boolean isAll = false;
        if (modelType == 3 || modelType == 6) {
            isAll = true;
        }

        String udn = rendererInfo.getUdn();
        int status = JNI_setSpeakerAB(udn, speaker);
        // A native result of -1 skips the wait, the read-back and all notifications, so listeners
        // hear nothing about that request.
        if (status != -1) {

            // The delay is added
            try
            {
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            }
            catch(Exception e)
            {
                LogUtil.i("Wait Error after Set command");
            }

            SpeakerABStatus spkABStatus = JNI_getSpeakerABStatus(udn, isAll);
            synchronized (mSpeakerABListeners) {
                for (SpeakerABListener listener : mSpeakerABListeners) {
                    if (listener != null) {
                        listener.onNotifyStatusObtained(spkABStatus);
                        // onNotifyStatusObtained receives the read-back even when it is null,
                        // while onNotify only gets the switch value from a non-null status.
                        if (spkABStatus != null) {
                            listener.onNotify(spkABStatus.getSp());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends both volumes and mute flags, waits, then reads the status back once and reports it
     * only through onNotifyStatusObtained. No native result is checked here, and the cached status
     * is not updated.
     */
    private void setSpeakerABVolumeImpl(String volumeA, String volumeB, boolean mAmute,
            boolean mBmute) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        int modelType = rendererInfo.getModelType();
        boolean isAll = false;
        if (modelType == 3 || modelType == 6) {
            isAll = true;
        }

        String udn = rendererInfo.getUdn();

        // Each native call here gets its own timeout count, nested inside the one handleMessage
        // already started.
        DlnaManagerService.Connection obj = startConnectionTimeoutCount();
        JNI_setSpABVolume(udn, volumeA, volumeB, mAmute, mBmute);
        cancelConnectionTimeoutCount(obj);

        // The delay is added
        try
        {
            Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
        }
        catch(Exception e)
        {
            LogUtil.i("Wait Error after Set command");
        }

        obj = startConnectionTimeoutCount();
        SpeakerABStatus spkABStatus = JNI_getSpeakerABStatus(udn, isAll);
        cancelConnectionTimeoutCount(obj);

        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(spkABStatus);
                }
            }
        }
    }

    /**
     * Follows the same send, wait, read-back and notify sequence as the volume request, with the
     * mute flags converted to 1 or 0 for the native call.
     */
    private void setSpeakerABMuteImpl(boolean muteA, boolean muteB) {

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        int modelType = rendererInfo.getModelType();
        boolean isAll = false;
        if (modelType == 3 || modelType == 6) {
            isAll = true;
        }

        String udn = rendererInfo.getUdn();

        DlnaManagerService.Connection obj = startConnectionTimeoutCount();
        JNI_setSpABMute(udn, (muteA ? 1 : 0), (muteB ? 1 : 0));
        cancelConnectionTimeoutCount(obj);

        // The delay is added
        try
        {
            Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
        }
        catch(Exception e)
        {
            LogUtil.i("Wait Error after Set command");
        }

        obj = startConnectionTimeoutCount();
        SpeakerABStatus spkABStatus = JNI_getSpeakerABStatus(udn, isAll);
        cancelConnectionTimeoutCount(obj);

        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(spkABStatus);
                }
            }
        }
    }

    /**
     * The on*Changed methods write into the cached mSpeakerABStatus set by the initial fetch. Only
     * a switch change or a message change also reaches listeners, through onNotify and onMsgNotify
     * respectively.
     */
    void onSpChanged(int sp) {
        LogUtil.d("Speaker AB sp =" + sp);
        mSpeakerABStatus.setSp(sp);
        synchronized(mSpeakerABListeners){
            LogUtil.d("speaker AB =" + sp);
            for (SpeakerABListener listener : mSpeakerABListeners) {
                listener.onNotify(sp);
            }
        }
    }
    
    void onMsgChanged(int msg) {
        LogUtil.d("Speaker AB MSG =" + msg);
        mSpeakerABStatus.setMsg(msg);
        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
                if (listener != null) {
                    listener.onMsgNotify(msg);
                }
            }
        }
    }

    /**
     * The volume arrives as text and is parsed with Float.valueOf, which throws
     * NumberFormatException for non-numeric input.
     */
    void onAVolumeChanged(String Avolume) {
        mSpeakerABStatus.setAvolume(Float.valueOf(Avolume).floatValue());
    }

    void onBVolumeChanged(String Bvolume) {
        mSpeakerABStatus.setBvolume(Float.valueOf(Bvolume).floatValue());
    }

    void onAMuteChanged(boolean ABSpeakerAmute) {
        mSpeakerABStatus.setAmute(ABSpeakerAmute);
    }

    void onBMuteChanged(boolean ABSpeakerBmute) {
        mSpeakerABStatus.setBmute(ABSpeakerBmute);
    }

    private native void JNI_setSpABMute(String udn, int muteA, int muteB);

    private native void JNI_setSpABVolume(String udn, String volumeA, String volumeB,
            boolean mAmute, boolean mBmute);

    /**
     * isAll is forwarded unchanged; the callers above treat a null return as no status obtained.
     */
    private native SpeakerABStatus JNI_getSpeakerABStatus(String udn, boolean isAll);

    private native int JNI_setSpeakerAB(String udn, int speaker);

    private native void JNI_startStateMonitoring(String udn, Object object);

    private native void JNI_endStateMonitoring();

}
