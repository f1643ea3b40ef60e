/*
 * Offline CD player manager. Starting monitoring sets a fixed play status. Requesting the status
 * reports that value to each non-null listener on the caller's thread, under the listener list's
 * lock. Each other command only logs entry, except selectInputSource and sendTenKey, which do
 * nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

public class CdVirtualImpl extends AbsCdManagerImpl {

    CdVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        // Stays at this value because no method here changes it, so requestPlayStatus always
        // reports the same number after a start.
        mPlayStatus = 2;
    }

    @Override
    void endStateMonitoring() {
    }

    @Override
    void requestPlayStatus() {
        synchronized (mCdListeners) {
            LogUtil.d("status=" + mPlayStatus);
            for (CdListener listener : mCdListeners) {
                if (listener != null) {
                    listener.onNotify(CdListener.PLAY_STATUS_KEY, mPlayStatus);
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
    void skip(int value) {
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
    void power(int value) {
        LogUtil.IN();
    }

    @Override
    void powerOnOff() {
        LogUtil.IN();
    }

    @Override
    void openClose() {
        LogUtil.IN();
    }

    @Override
    void selectInputSource(int value) {
    }

    @Override
    void sendTenKey(int value) {
    }

    /**
     * Empty, because no method here posts messages.
     */
    @Override
    public void handleMessage(Message msg) {
    }
}
