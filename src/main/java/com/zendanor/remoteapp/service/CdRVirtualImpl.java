/*
 * Offline CD-R manager that does no native or network work. Starting monitoring installs a fixed
 * CdRStatus, and a status request hands that cached object straight to listeners on the caller's
 * thread. Every command only logs entry, and handleMessage ignores all messages.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.CdRStatus;

/**
 * Mock implementation.
 * */
public class CdRVirtualImpl extends AbsCdRManagerImpl {

    CdRVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        // Each start builds a new object and replaces any earlier one, so repeated starts do not
        // stack.
        mCdRStatus = new CdRStatus(2,
                    2,
                    false,
                    "",
                    "",
                    "",
                    "",
                    "",
                    -1,
                    "");
    }

    @Override
    void endStateMonitoring() {
    }

    /**
     * Runs on the caller's thread, not the handler thread. Listeners receive whatever object is
     * cached when it runs.
     */
    @Override
    void requestCdRStatus() {
        synchronized (mCdRListeners) {
            for (CdRListener listener : mCdRListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(mCdRStatus);
                }
            }
        }
    }

    @Override
    void play() {
        LogUtil.IN();
    }

    @Override
    void pause() {
        LogUtil.IN();
    }

    @Override
    void stop() {
        LogUtil.IN();
    }

    @Override
    void repeat() {
        LogUtil.IN();
    }

    @Override
    void random() {
        LogUtil.IN();
    }

    @Override
    void enter() {
        LogUtil.IN();
    }

    @Override
    void folder(int value) {
        LogUtil.IN();
    }

    @Override
    void skip(int value) {
        LogUtil.IN();
    }

    @Override
    void menualSearch(int value) {
        LogUtil.IN();
    }

    @Override
    void eject() {
        LogUtil.IN();
    }

    @Override
    void sendTenKey(int value) {
        LogUtil.IN();
    }

    /**
     * Empty, because no method here posts messages.
     */
    @Override
    public void handleMessage(Message msg) {
    }
}
