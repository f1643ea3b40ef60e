package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneStatus;

/**
 * Implements a tone manager.
 */
final class ToneManagerImpl extends AbsToneManagerImpl {

    /**
     * Class constructor.
     * @param looper The looper to be used for the handler of messages.
     */
    ToneManagerImpl(Looper looper) {
        // The looper is passed on to the base handler.
        super(looper);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneManager#startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneManager#endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    /**
     * Called when super dynamic bass has changed.
     * @param superDynamicBass The new value.
     */
    void onSuperDynamicBassChanged(boolean superDynamicBass) {
        if (mToneStatus != null) {
            mToneStatus.setSuperDynamicBass(superDynamicBass);
        }
        synchronized (mToneListeners) {
            LogUtil.d("superDynamicBass=" + superDynamicBass);
            for (ToneListener listener : mToneListeners) {
                listener.onNotify(
                        ToneListener.SUPER_DYNAMIC_BASS_KEY, superDynamicBass);
            }
        }
    }

    /**
     * Called when bass has changed.
     * @param bass The raw value from the renderer (offset by 50).
     */
    void onBassChanged(int bass) {
        // The renderer reports values offset by 50, and this class works with the centred form.
        // For example, a raw value of 45 becomes -5. The setters add the 50 back.
        bass = bass - 50;
        if (mToneStatus != null) {
            mToneStatus.setBass(bass);
        }
        synchronized (mToneListeners) {
            LogUtil.d("bass=" + bass);
            for (ToneListener listener : mToneListeners) {
                listener.onNotify(ToneListener.BASS_KEY, bass);
            }
        }
    }

    /**
     * Called when treble has changed.
     * @param treble The raw value from the renderer (offset by 50).
     */
    void onTrebleChanged(int treble) {
        treble = treble - 50;
        if (mToneStatus != null) {
            mToneStatus.setTreble(treble);
        }
        synchronized (mToneListeners) {
            LogUtil.d("treble=" + treble);
            for (ToneListener listener : mToneListeners) {
                listener.onNotify(ToneListener.TREBLE_KEY, treble);
            }
        }
    }

    /**
     * Called when balance has changed.
     * @param balance The raw value from the renderer (offset by 50).
     */
    void onBalanceChanged(int balance) {
        balance = balance - 50;
        if (mToneStatus != null) {
            mToneStatus.setBalance(balance);
        }
        synchronized (mToneListeners) {
            LogUtil.d("balance=" + balance);
            for (ToneListener listener : mToneListeners) {
                listener.onNotify(ToneListener.BALANCE_KEY, balance);
            }
        }
    }

    /**
     * Called when source direct has changed.
     * @param sourceDirect The new value.
     */
    void onSourceDirectChanged(boolean sourceDirect) {
        if (mToneStatus != null) {
            mToneStatus.setSourceDirect(sourceDirect);
        }
        synchronized (mToneListeners) {
            LogUtil.d("sourceDirect=" + sourceDirect);
            for (ToneListener listener : mToneListeners) {
                listener.onNotify(ToneListener.SOURCE_DIRECT_KEY, sourceDirect);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneManager#getToneStatus()
     */
    @Override
    ToneStatus getToneStatus() {
        // Once expired, callers get null and nothing is fetched. A cached status is returned
        // without taking the lock.
        if (getExpired()) {
            return null;
        }

        // The renderer is fetched only when nothing is cached, and that fetch runs under the
        // connection timeout.
        if (mToneStatus == null) {
            synchronized (mLockObject) {
                RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    mToneStatus = JNI_getToneStatus(rendererInfo.getUdn());
                    cancelConnectionTimeoutCount(connection);
                }
            }
        }
        return mToneStatus;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneManager#requestToneStatus()
     */
    @Override
    void requestToneStatus() {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneManager#setRenderer(com.zendanor
     * .remoteapp.service.RendererInfo)
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneManager#superDynamicBass(boolean)
     */
    @Override
    void superDynamicBass(boolean enable) {
        LogUtil.IN();
        sendMessage(SUPER_DYNAMIC_BASS, 0, 0, enable);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneManager#bass(int)
     */
    @Override
    void bass(int bass) {
        LogUtil.IN();
        sendMessage(BASS, bass, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneManager#trelbe(int)
     */
    @Override
    void trelbe(int treble) {
        LogUtil.IN();
        sendMessage(TREBLE, treble, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.service.ToneManager#balance(int)
     */
    @Override
    void balance(int balance) {
        LogUtil.IN();
        sendMessage(BALANCE, balance, 0, null);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneManager#sourceDirect(boolean)
     */
    @Override
    void sourceDirect(boolean enable) {
        LogUtil.IN();
        sendMessage(SOURCE_DIRECT, 0, 0, enable);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zendanor.remoteapp.service.ToneManager#handleMessage(android.os
     * .Message)
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Unlike the Type2 manager, messages arriving while expired are dropped and never
            // retried. Only the renderer change and the monitoring end still run.
            if (getExpired()
                    && msg.what != SET_RENDERER
                    && msg.what != END_MONITORING) {
                // Expired: the message is dropped
                return;
            }

            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            switch (msg.what) {
                case SUPER_DYNAMIC_BASS:
                    superDynamicBassImpl(connection, (Boolean) msg.obj);
                    break;
                case BASS:
                    bassImpl(connection, msg.arg1);
                    break;
                case TREBLE:
                    trebleImpl(connection, msg.arg1);
                    break;
                case BALANCE:
                    balanceImpl(connection, msg.arg1);
                    break;
                case SOURCE_DIRECT:
                    sourceDirectImpl(connection, (Boolean) msg.obj);
                    break;
                case START_MONITORING:
                    startStateMonitoringImpl(connection);
                    break;
                case END_MONITORING:
                    endStateMonitoringImpl(connection);
                    break;
                case REQUEST_STATUS:
                    requestToneStatusImpl(connection);
                    break;
                // There is no break here, but it falls through only to the empty default, so
                // nothing else runs.
                case SET_RENDERER:
                    setRendererImpl(connection);
                default:
            }
            cancelConnectionTimeoutCount(connection);
        }
    }

    /**
     * Starts state monitoring.
     * @param obj The connection of the current request.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            // Monitoring is reference counted, and only the first start opens native monitoring.
            if (mMonitoringCount == 0) {
                stateMonitoring(obj, rendererInfo);
            }

            // The count does not rise while no renderer is set.
            mMonitoringCount++;
        }
    }

    /**
     * Ends state monitoring.
     * @param obj The connection of the current request.
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
        // Extra end calls at zero are ignored, so the count never goes negative.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;

            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");

                JNI_endStateMonitoring();
            }
        }
    }

    /**
     * Changes the renderer.
     * @param obj The connection of the current request.
     */
    private void setRendererImpl(DlnaManagerService.Connection obj) {
        // When the renderer changes, monitoring ends whatever the count, and the count resets so
        // the next start opens it again.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");

            JNI_endStateMonitoring();

            mMonitoringCount = 0;
        }
    }

    /**
     * Does state monitoring.
     * @param obj The connection of the current request.
     * @param rendererInfo The information of renderer to get the assigned
     * device's unique id.
     */
    private void stateMonitoring(DlnaManagerService.Connection obj, RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        String udn = rendererInfo.getUdn();

        ToneStatus status = null;

        // The full status is fetched before callbacks start, so change callbacks update an
        // existing mToneStatus. The loop ends when the connection flag clears, which can leave the
        // status null.
        while (status == null && obj.flag) {
            // Wait until status obtained from renderer.
            status = JNI_getToneStatus(udn);
        }
        mToneStatus = status;

        JNI_startStateMonitoring(udn, this);
    }

    /**
     * Requests tone status.
     * @param obj The connection of the current request.
     */
    private void requestToneStatusImpl(
            DlnaManagerService.Connection obj) {
        ToneStatus status = null;

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();

            // This loops until a status arrives or the timeout clears the flag, and a non-null
            // result replaces the cache.
            while (status == null && obj.flag) {
                // Wait until status obtained from renderer.
                status = JNI_getToneStatus(udn);
            }

            if (status != null) {
                mToneStatus = status;
            }
        }

        // Notify the obtained status.
        synchronized (mToneListeners) {
            // Listeners are always notified, even with a null status when there is no renderer or
            // the request timed out.
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    /**
     * Sets super dynamic bass.
     * @param obj The connection of the current request.
     * @param enable The super dynamic bass to be changed.
     */
    private void superDynamicBassImpl(
            DlnaManagerService.Connection obj, boolean enable) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            JNI_superDynamicBass(rendererInfo.getUdn(), enable);
        }
    }

    /**
     * Sets bass.
     * @param obj The connection of the current request.
     * @param bass The bass to be changed.
     */
    private void bassImpl(
            DlnaManagerService.Connection obj, int bass) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            // The centred value is shifted back to the renderer's scale and sent as text. For
            // example, -5 is sent as "45".
            JNI_bass(rendererInfo.getUdn(),
                    String.valueOf(bass + 50));
        }
    }

    /**
     * Sets treble.
     * @param obj The connection of the current request.
     * @param treble The treble to be changed.
     */
    private void trebleImpl(
            DlnaManagerService.Connection obj, int treble) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            JNI_treble(rendererInfo.getUdn(),
                    String.valueOf(treble + 50));
        }
    }

    /**
     * Sets balance.
     * @param obj The connection of the current request.
     * @param balance The balance to be changed.
     */
    private void balanceImpl(DlnaManagerService.Connection obj, int balance) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {

            JNI_balance(rendererInfo.getUdn(), String.valueOf(balance
                    + 50));
        }
    }

    /**
     * Sets source direct.
     * @param obj The connection of the current request.
     * @param enable The source direct to be changed.
     */
    private void sourceDirectImpl(
            DlnaManagerService.Connection obj, boolean enable) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_sourceDirect(rendererInfo.getUdn(), enable);
        }
    }

    /**
     * JNI method to get a tone status.
     * @param udn The unique id of renderer.
     * @return A tone status.
     */
    private native ToneStatus JNI_getToneStatus(String udn);

    /**
     * JNI method to set super dynamic bass.
     * @param udn The unique id of renderer.
     * @param superDynamicBass True if enabling super dynamic bass, otherwise
     * false.
     */
    private native void JNI_superDynamicBass(
            String udn,
            boolean superDynamicBass);

    /**
     * JNI method to set bass.
     * @param udn The unique id of renderer.
     * @param bass The value of bass.
     */
    private native void JNI_bass(String udn, String bass);

    /**
     * JNI method to set treble.
     * @param udn The unique id of renderer.
     * @param treble The value of treble.
     */
    private native void JNI_treble(String udn, String treble);

    /**
     * JNI method to set balance.
     * @param udn The unique id of renderer.
     * @param balance The value of balance.
     */
    private native void JNI_balance(String udn, String balance);

    /**
     * JNI method to set source direct.
     * @param udn The unique id of renderer.
     * @param sourceDirect True if enabling source direct, otherwise false.
     */
    private native void JNI_sourceDirect(
            String udn,
            boolean sourceDirect);

    /**
     * JNI method to start state monitoring. When state monitoring,the callback
     * function and relevant processing become effective.
     * @param udn The unique id of renderer.
     */
    private native void JNI_startStateMonitoring(String udn, Object listener);

    /** JNI method to end state monitoring. */
    private native void JNI_endStateMonitoring();

}
