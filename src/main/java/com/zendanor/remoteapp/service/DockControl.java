/*
 * Relays dock commands from the caller to DlnaManagerService and relays dock notifications back to
 * one DockListener on the thread that created this object. The constructor registers this object
 * as a dock listener on the service and starts dock state monitoring, and unInit undoes both. Each
 * command method reaches the service through a weak reference and does nothing once the service
 * has been collected. Incoming notifications, which may arrive on any thread, are packed into
 * Messages and replayed by the inner handler to the stored listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.DockStatus;

import java.lang.ref.WeakReference;

/**
 * Dockな機器に対する処理を提供します。<br>
 *
 */
public class DockControl implements DockListener
{
    public static final int SHUFFLE_OFF = 0;
    public static final int SHUFFLE_SONGS = 1;
    public static final int SHUFFLE_ALBUMS = 2;
    public static final int REPEAT_OFF = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;
    public static final int PAGE_UP   = 0;
    public static final int PAGE_DOWN = 1;

    /**
     * Private message codes, used only between sendMessage and EventHandler to tell the four
     * notification kinds apart.
     */
    private static final int ON_INT_VALUE_CHANGED     = 6101;
    private static final int ON_BOOLEAN_VALUE_CHANGED = 6102;
    private static final int ON_FLAG_LINE_CHANGED     = 6103;
    private static final int ON_STATUS_OBTAINED       = 6104;

    /**
     * Handler's no-argument constructor binds this handler to the Looper of the thread that
     * constructs DockControl, so that thread must have a Looper and every listener callback runs
     * there.
     */
    private final Handler mHandler = new EventHandler();
    /**
     * Held weakly so this control does not keep the service alive; every caller re-reads it and
     * skips the call when it is null.
     */
    private WeakReference<DlnaManagerService> mService;
    private DockListener mDockListener = null;

    /**
     * コンストラクタ
     *
     * @param service {@link DlnaManagerService}
     * @param listener {@link DockListener}
     */
    DockControl(final DlnaManagerService service, final DockListener listener)
    {
        mService = new WeakReference<DlnaManagerService>(service);
        mDockListener = listener;

        // リスナーの追加
        service.addDockListener(this);
        // DockStateMonitoringの開始
        service.startDockStateMonitoring();
    }

    /**
     * 終了処理
     */
    public void unInit()
    {
        // Clearing the listener makes EventHandler drop any notification still queued, so the
        // caller receives nothing after unInit even if the service is already gone.
        if(mDockListener != null) {
            mDockListener = null;
        }

        // Monitoring end and listener removal run only while the service is still reachable, in
        // the reverse order of the constructor.
        DlnaManagerService service = mService.get();
        if (service != null) {
            // DockStateMonitoringの終了
            service.endDockStateMonitoring();
            // リスナーの除去
            service.removeDockListener(this);
        }
    }

    /**
     * Dockの状態取得
     */
    public void requestDockStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestDockStatus();
        }
    }

    /**
     * PlayPause処理
     */
    public void playPause()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockPlayPause();
        }
    }

    /**
     * Stop処理
     */
    public void stop()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockStop();
        }
    }

    /**
     * Skip処理
     */
    public void skip(final int offset)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockSkip(offset);
        }
    }

    /**
     * Cursor処理
     */
    public void cursor(final int  index)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockCursor(index);
        }
    }

    public void repeat(final int mode)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockRepeat(mode);
        }
    }
    public void shuffle(final int mode)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockShuffle(mode);
        }
    }
    public void switchMode(final int mode)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockSwitchMode(mode);
        }
    }
    public void switchBrowseRemote()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockSwitchBrowseRemote();
        }
    }
    public void menuOnOff()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockMenuOnOff();
        }
    }
    public void page(final int mode)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.dockPage(mode);
        }
    }

    /**
     * Copies the four values into a pooled Message and posts it, so the calling onNotify returns
     * at once and delivery happens later on the handler's thread.
     */
    private void sendMessage(final int what, final int arg1, final int arg2, final Object obj){
        final Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
    public void onNotify(final int valueId, final int value){
        sendMessage(ON_INT_VALUE_CHANGED, valueId, value, null);
    }

    @Override
    public void onNotify(final int valueId, final boolean detected) {
        // Message carries only int arguments, so the boolean travels autoboxed in obj and is
        // unboxed again in EventHandler.
        sendMessage(ON_BOOLEAN_VALUE_CHANGED, valueId, 0, detected);
    }

    /**
     * 更新情報通知用
     * @param dockStatus
     */
    @Override
    public void onNotifyStatusObtained(final DockStatus dockStatus)
    {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, dockStatus);
    }

    @Override
    public void onNotify(String[] chflags, String[] values) {
        // Message holds a single object, so both arrays are wrapped in a two-element array with
        // chflags at index 0 and values at index 1.
        sendMessage(ON_FLAG_LINE_CHANGED, 0, 0, new String[][] {chflags, values});
    }

    /**
     * Class EventHandler
     *
     */
    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(final Message msg)
        {
            // The listener is null after unInit; this check runs on every message so late
            // notifications are discarded.
            if (mDockListener == null) {
                return;
            }
            switch (msg.what) {
                case ON_INT_VALUE_CHANGED:
                    mDockListener.onNotify(msg.arg1, msg.arg2);
                    break;
                case ON_BOOLEAN_VALUE_CHANGED:
                    mDockListener.onNotify(msg.arg1, (Boolean) msg.obj);
                    break;
                case ON_FLAG_LINE_CHANGED:
                     // Unpacks the pair built in onNotify(String[], String[]) in the same order.
                     String[][] obj = (String[][])msg.obj;
                     mDockListener.onNotify(obj[0], obj[1]);
                     break;
                case ON_STATUS_OBTAINED:
                    // The status may be null and is passed through unchanged.
                    mDockListener.onNotifyStatusObtained((DockStatus)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
