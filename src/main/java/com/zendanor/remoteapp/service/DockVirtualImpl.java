/*
 * Dock manager with no device behind it. Commands only log, queued messages are ignored because
 * handleMessage is empty, and status requests report the locally built mDockStatus straight to the
 * listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DockStatus;

/**
 * Dockな機器に対する処理を提供します。<br>
 *
 */
public class DockVirtualImpl extends AbsDockManagerImpl
{
    DockVirtualImpl(final Looper looper)
    {
        super(looper);
    }

    /**
     * DockStateMonitoringの開始
     */
    @Override
    void startStateMonitoring()
    {
        // Builds a status that is not detected and in MODE_NO_CONNECTION, with two arrays of ten
        // null entries; each call replaces the previous status object.
        mDockStatus = new DockStatus(false, DockListener.MODE_NO_CONNECTION, new String[10], new String[10]);
    }

    /**
     * DockStateMonitoringの終了
     */
    @Override
    void endStateMonitoring()
    {
    }


    @Override
    void requestDockStatus()
    {
        // Reports synchronously on the calling thread rather than through a message, passing
        // whatever mDockStatus holds at that moment.
        synchronized (mDockListeners) {
            for (DockListener listener : mDockListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(mDockStatus);
                }
            }
        }
    }

 /**
     * PlayPause処理
     */
    @Override
    void playPause()
    {
        LogUtil.IN();
    }

    /**
     * Stop処理
     */
    @Override
    void stop()
    {
        LogUtil.IN();
    }

    /**
     * Skip処理
     */
    @Override
    void skip(final int offset)
    {
        LogUtil.IN();
    }
    /**
     * Cursor処理
     */
    @Override
    void cursor(final int index)
    {
        LogUtil.IN();
    }

    @Override
    void repeat(final int mode)
    {
        LogUtil.IN();
    }

    @Override
    void shuffle(final int mode)
    {
        LogUtil.IN();
    }

    @Override
    void switchMode(final int mode)
    {
        LogUtil.IN();
    }
    @Override
    void switchBrowseRemote()
    {
        LogUtil.IN();
    }
    @Override
    void menuOnOff()
    {
        LogUtil.IN();
    }
    @Override
    void page(final int mode)
    {
        LogUtil.IN();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(final Message msg)
    {
    }
}
