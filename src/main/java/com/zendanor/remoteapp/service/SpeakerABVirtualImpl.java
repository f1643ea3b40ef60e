/*
 * Serves speaker A/B status from memory, with no native calls. It accepts the same message codes
 * through the same handleMessage dispatch, but monitoring and renderer messages only log. Each set
 * handler edits a lazily created cached status and then queues REQUEST_STATUS, so listeners
 * receive the updated object on a later pass.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

class SpeakerABVirtualImpl extends AbsSpeakerABManagerImpl {

    SpeakerABVirtualImpl(Looper looper) {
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

    /**
     * Returns a freshly built default on every call and never reads mSpeakerABStatus, so changes
     * made by the set handlers show up only in listener notifications.
     */
    @Override
    SpeakerABStatus getSpeakerABStatus() {
        LogUtil.IN();
        return createVirtualStatus();
    }

    /**
     * Builds the default status. The switch value is 1 for a renderer whose model type is neither
     * 3 nor 6, otherwise 0, including when no renderer is set; for example, model type 2 gives 1
     * and model type 6 gives 0. Both volumes are "0" and both mutes false.
     */
    private SpeakerABStatus createVirtualStatus() {

        int sp = 0;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            int modelType = rendererInfo.getModelType();
            boolean isAll = false;
            if (modelType == 3 || modelType == 6) {
                isAll = true;
            }

            if (!isAll) {
                sp = 1;
            }
        }

        String aValume = String.valueOf(0);
        String bValume = String.valueOf(0);
        boolean Amute = false;
        boolean Bmute = false;

        return new SpeakerABStatus(3, sp, aValume, bValume, Amute, Bmute);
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
     * Uses the same expiry gate and dispatch as the native manager. The timeout count is started
     * and cancelled even though no handler in this class uses the Connection.
     */
    @Override
    public void handleMessage(Message msg) {

        synchronized (mLockObject) {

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
                    setSpeakerABMuteImpl((msg.arg1 == 1), (msg.arg2 == 1));
                    break;
            }

            cancelConnectionTimeoutCount(obj);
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

    /**
     * Creates the cache on first use, then passes that same object to listeners. Later set
     * handlers therefore modify the object listeners already hold.
     */
    private void requestSpeakerABStatusImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

        if (mSpeakerABStatus == null) {
            mSpeakerABStatus = createVirtualStatus();
        }

        SpeakerABStatus spkABStatus = mSpeakerABStatus;

        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(spkABStatus);
                }
            }
        }
    }

    /**
     * Updates the cache, then queues REQUEST_STATUS instead of notifying directly, so listeners
     * hear of the change only after this message finishes. If the manager expires in between, that
     * request is dropped.
     */
    private void setSpeakerABImpl(DlnaManagerService.Connection obj, int speaker) {
        LogUtil.w("obj =  " + obj);

        if (mSpeakerABStatus == null) {
            mSpeakerABStatus = createVirtualStatus();
        }

        mSpeakerABStatus.setSp(speaker);
        requestSpeakerABStatus();
    }

    /**
     * Volume A is written only when the first flag is true, and volume B only when the second is.
     * Float.parseFloat throws NumberFormatException on non-numeric text and NullPointerException
     * on null.
     */
    private void setSpeakerABVolumeImpl(String volumeA, String volumeB, boolean mAmute,
            boolean mBmute) {

        if (mSpeakerABStatus == null) {
            mSpeakerABStatus = createVirtualStatus();
        }

        if (mAmute) {
            mSpeakerABStatus.setAvolume(Float.parseFloat(volumeA));
        }

        if (mBmute) {
            mSpeakerABStatus.setBvolume(Float.parseFloat(volumeB));
        }

        requestSpeakerABStatus();
    }

    /**
     * Both mute flags are overwritten unconditionally, then a status request is queued as with the
     * other setters.
     */
    private void setSpeakerABMuteImpl(boolean muteA, boolean muteB) {

        if (mSpeakerABStatus == null) {
            mSpeakerABStatus = createVirtualStatus();
        }

        mSpeakerABStatus.setAmute(muteA);
        mSpeakerABStatus.setBmute(muteB);

        requestSpeakerABStatus();
    }

}
