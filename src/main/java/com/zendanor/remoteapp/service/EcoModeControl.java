/*
 * Relays eco-mode commands and polling control to DlnaManagerService, and replays eco-mode
 * notifications to one EcoModeListener on the thread that created this object. The constructor
 * only registers this object as an eco-mode listener; unlike DockControl it starts no monitoring,
 * so polling is started and stopped explicitly. Every call reaches the service through a weak
 * reference and is skipped once the service is collected. Notifications are posted to the inner
 * handler and delivered there until unInit clears the listener.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.EcoStatus;

import java.lang.ref.WeakReference;

/**
 * EcoModeな機器に対する処理を提供します。<br>
 *
 */
public class EcoModeControl implements EcoModeListener
{
    /**
     * Private message codes used only by sendMessage and EventHandler.
     */
    private static final int ON_MODE_CHANGED       = 14100;
    private static final int ON_STATUS_CHANGED     = 14101;
    private static final int ON_STATUS_OBTAINED    = 14102;

    /**
     * Handler's no-argument constructor binds this handler to the Looper of the constructing
     * thread, which must therefore have one.
     */
    private final Handler mHandler = new EventHandler();
    private WeakReference<DlnaManagerService> mService;
    private EcoModeListener mListener = null;

    /**
     * コンストラクタ
     *
     * @param service {@link DlnaManagerService}
     * @param listener {@link EcoModeListener}
     */
    EcoModeControl(final DlnaManagerService service, final EcoModeListener listener)
    {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;

        // リスナーの追加
        service.addEcoModeListener(this);
    }

    /**
     * 終了処理
     */
    public void unInit()
    {
        // Clearing the listener makes EventHandler discard messages already queued.
        if(mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            // リスナーの除去
            service.removeEcoModeListener(this);
        }
    }

    /**
     * ECOの状態取得
     * @return EcoStatus
     */
    public EcoStatus getEcoStatus(final boolean waitDataGet)
    {
        // Returns null when the service is no longer reachable, otherwise whatever the service
        // returns for waitDataGet.
        EcoStatus ecoStatus = null;

        final DlnaManagerService service = mService.get();
        if (service != null) {
            ecoStatus = service.getEcoStatus(waitDataGet);
        }

        return ecoStatus;
    }

    /**
     * ECOの状態取得要求
     */
    public void requestEcoStatus(final boolean waitDataGet)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestEcoStatus(waitDataGet);
        }
    }

    /**
     * ECO情報をセットします
     */
    public void setEcoMode(final int ecoMode)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.setEcoMode(ecoMode);
        }
    }

    /**
     * ECO設定をあわせる
     */
    public void setEcoPwOnDefault(final int ecopower)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.setEcoPwOnDefault(ecopower);
        }
    }

    /**
     * ECO設定＞ディスプレイ
     */
    public void setEcoDisplay(final int state)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.setEcoDisplay(state);
        }
    }

    /**
     * ECO設定＞自動スタンバイ
     */
    public void setAutoStandby(final String mode, final int state)
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.setAutoStandby(mode, state);
        }
    }

    /**
     * Fills a pooled Message and posts it, so the notification methods return at once and the
     * listener is called later on the handler's thread.
     */
    private void sendMessage(final int what, final int arg1, final int arg2,
            final Object obj)
    {
        final Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
    public void onNotify(EcoStatus ecoStatus)
    {
        // The status object travels in obj unchanged, so the listener receives the same instance,
        // which may be null.
        sendMessage(ON_STATUS_CHANGED, 0 ,0, ecoStatus);
    }

    @Override
    public void onNotifyModeChanged(int mode)
    {
        // The mode fits in arg1, so no object is attached.
        sendMessage(ON_MODE_CHANGED, mode, 0, null);
    }

    /**
     * 更新情報通知用
     * @param ecoStatus
     */
    @Override
    public void onNotifyStatusObtained(EcoStatus ecoStatus)
    {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, ecoStatus);
    }

    /**
     * ECO Pollingの開始
     */
    public void startPeriodicPollingEcoMode()
    {
        // Pairs with endPeriodicPollingEcoMode; startPeriodicPollingAll and endPeriodicPollingAll
        // form a separate pair that calls different service methods.
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.startEcoModeStateMonitoring();
        }
    }

    /**
     * ECO Pollingの停止
     */
    public void endPeriodicPollingEcoMode()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.endEcoModeStateMonitoring();
        }
    }

    /**
     * すべてのPollingの開始
     */
    public void startPeriodicPollingAll()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.startEcoModeAllMonitoring();
        }
    }

    /**
     * すべてのPollingの停止
     */
    public void endPeriodicPollingAll()
    {
        final DlnaManagerService service = mService.get();
        if (service != null) {
            service.endEcoModeAllMonitoring();
        }
    }

    /**
     * Class EventHandler
     *
     */
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(final Message msg)
        {
            // The listener is null after unInit, so messages already queued are dropped here.
            if (mListener == null) {
                return;
            }
            switch (msg.what)
            {
            case ON_STATUS_CHANGED:
                mListener.onNotify((EcoStatus)msg.obj);
                break;
            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((EcoStatus)msg.obj);
                break;
            case ON_MODE_CHANGED:
                mListener.onNotifyModeChanged(msg.arg1);
                break;
            default:
                break;
            }
        }
    }
}
