/*
 * Bridges HD Radio tuner events from DlnaManagerService to one TunerListener and routes commands
 * to the HD Radio variants of the service calls. Construction registers this object with the
 * service and starts tuner monitoring with its own argument, and unInit must follow to end
 * monitoring and deregister. Property changes, HD Radio status and HD Radio frequency-direct
 * results are packed into Messages and replayed to mTunerListener on the looper of the
 * constructing thread. All other callback kinds, errors included, are dropped.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.lang.ref.WeakReference;

public class TunerHdRadioControl implements TunerListener {


    /**
     * AVR と通信を行う Service.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * These two values encode the frequency-direct success flag as an int, because Message arg
     * fields cannot hold a boolean.
     */
    private static final int BOOLEAN_FALSE = 0;
    private static final int BOOLEAN_TRUE = 1;

    /**
     * The no-argument constructor binds this handler to the constructing thread's Looper, so that
     * thread must have one.
     */
    private final Handler mHandler = new EventHandler();

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after unInit cleared the listener are discarded here.
            if (mTunerListener == null) {
                return;
            }
            switch (msg.what) {
                case ON_BOOLEAN_VALUE_CHANGED:
                    mTunerListener.onNotify(msg.arg1, ((Boolean)msg.obj).booleanValue());
                    break;
                case ON_INT_VALUE_CHANGED:
                    mTunerListener.onNotify(msg.arg1, msg.arg2);
                    break;
                case ON_STRING_VALUE_CHANGED:
                    mTunerListener.onNotify(msg.arg1, (String)msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    // The cast relies on ON_STATUS_OBTAINED being sent only from
                    // onTunerHdRadioStatusObtained, since mHandler and sendMessage are private to
                    // this class.
                    mTunerListener.onTunerHdRadioStatusObtained((TunerHdRadioStatus)msg.obj);
                    break;
                case ON_RESULT_FREQ_DIRECT:
                    boolean isPlayFrequencyDirect;
                    // Any arg1 other than BOOLEAN_TRUE decodes as failure; arg2 is the zone and
                    // obj the frequency.
                    if (msg.arg1 == BOOLEAN_TRUE) {
                        isPlayFrequencyDirect = true;
                    } else {
                        isPlayFrequencyDirect = false;
                    }
                    mTunerListener.onResultFrequencyDirectHdRadio(
                            isPlayFrequencyDirect, msg.arg2, (String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * TunerHdRadioControlモジュールのConstructor.
     * @param service DlnaManagerService
     * @param listener TunerListener
     */
    TunerHdRadioControl(
            DlnaManagerService service, TunerListener listener) {
        // The service is held weakly, and registration and monitoring start happen immediately, so
        // unInit is needed to undo both.
        mService = new WeakReference<>(service);
        mTunerListener = listener;
        service.addTunerListener(this);
        service.startTunerStateMonitoring(2);
    }

    /**
     * 削除処理.
     */
    public void unInit() {
        // Clearing the listener runs even when the service is already gone; only the
        // deregistration is skipped then.
        if (mTunerListener != null) {
            mTunerListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }
        service.endTunerStateMonitoring();
        service.removeTunerListener(this);
    }

    /**
     * ステータスを要求する.
     */
    public void requestTunerHdRadioStatus() {
        // Each command fetches the service afresh and silently does nothing once the weak
        // reference has cleared.
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.requestTunerHdRadioStatus();
    }


    /**
     * プリセットリストを取得する.
     */
    public TunerPresetList getTunerPresetList() {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        // This reads the HD Radio preset list, which is a different service call from the general
        // tuner's list, and returns null when the service is gone.
        return service.getTunerPresetHdRadioList();
    }

    /**
     * プリセットのスキップ情報を取得する.
     * @param index プリセットChの番号
     * @return null うまくいかない場合
     */
    public String getHDRadioPresetSkip(String index) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getHDRadioPresetSkip(index);
    }

    /**
     * プリセットの名前を取得する.
     * @param index プリセットChの番号
     * @return null うまくいかない場合
     */
    public String getHDRadioPresetName(String index) {
        // A null result here also covers a collected service, besides the failures the service
        // reports as null.
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getHDRadioPresetName(index);
    }

    /**
     * スイッチのMode情報を変更する.
     * @param zone 変更するZoneを指定する
     * @param tuneMode
     */
    public void switchMode(int zone, int tuneMode) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.switchModeHdRadio(zone, tuneMode);
    }

    /**
     * プリセットChを変更する.
     * @param zone 変更するZoneを指定する
     * @param value
     */
    public void presetChannel(int zone, int value) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.presetChannelHdRadio(zone, value);
    }

    /**
     * チューニングする.
     * @param zone 変更するZoneを指定する
     * @param value
     */
    public void tuning(int zone, int value) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.tuningHdRadio(zone, value);
    }

    /**
     * テューナのChを変更する.
     * @param zone 変更するZoneを指定する
     * @param value
     */
    public void presetCall(int zone, String value) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.presetCallHdRadio(zone, value);
    }

    /**
     * テューナのマルチキャストチャンネルを変更する.
     * @param zone 変更するZoneを指定する
     * @param value
     *
     */
    public void hdTuning(int zone, int value, boolean command) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        // The command flag is passed unchanged to hdMultiCastChannel together with zone and value.
        service.hdMultiCastChannel(zone, value, command);
    }

    /**
     * チューナの周波数を変更する.
     * @param zone 変更するZoneを指定する
     * @param value
     */
    public void frequencyDirect(int zone, String value) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.frequencyDirectHdRadio(zone, value);
    }

    /**
     * チューナの条件を変更する.
     * @param tuneMode
     */
    public void setTunerTuneMode(int tuneMode) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        // Unlike the other commands, tune mode uses the service's shared setTunerTuneMode rather
        // than an HD Radio variant.
        service.setTunerTuneMode(tuneMode);
    }

    /**
     * プリセットチャンネルを選択したデバイスの Zone に選択する.
     *
     * @param presetChannel 設定するプリセットチャンネル
     */
    public void setHDRadioPresetMemory(String presetChannel) {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setHDRadioPresetMemory(presetChannel);
    }

    /**
     * プリセットスキップ状態を設定する.
     */
    public void setHDRadioPresetSkip(String index, String skip) {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setHDRadioPresetSkip(index, skip);
    }

    /**
     * プリセットの名前を変更する.
     */
    public void setHDRadioPresetName(String index, String name) {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setHDRadioPresetName(index, name);
    }

    /**
     * プリセットの名前をデフォルトに変更する.
     */
    public void setHDRadioPresetNameDefault(String index) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setHDRadioPresetNameDefault(index);
    }

    /**
     * オートプリセット実行
     */
    public void setHDRadioAutoPreset() {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setHDRadioAutoPreset();
    }

    /**
     * Set by the constructor and cleared by unInit; EventHandler reads it on the handler's looper.
     */
    private TunerListener mTunerListener = null;


    /**
     * 受信した内容をHandlerを用いてListenerを呼び出すスレッドに渡す
     *
     * @param what     何の情報か
     * @param arg1     1番目
     * @param arg2     2番目
     * @param ojb      本体
     */
    private void sendMessage(int what, int arg1, int arg2, Object ojb) {
        // This takes a pooled Message already targeted at mHandler and queues it, so the calling
        // thread never invokes the listener directly.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = ojb;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(int property, boolean value) {
        // The boolean is autoboxed into obj and unboxed in EventHandler.
        sendMessage(ON_BOOLEAN_VALUE_CHANGED, property, 0, value);
    }

    @Override
    public void onNotify(int property, int value) {

        // The int value travels in arg2, and obj stays null.
        sendMessage(ON_INT_VALUE_CHANGED, property, value, null);
    }

    @Override
    public void onNotify(int property, String value) {
        sendMessage(ON_STRING_VALUE_CHANGED, property, 0, value);
    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status) {
        // Only HD Radio status is forwarded; the generic onTunerStatusObtained below is ignored.
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    @Override
    public void onResultFrequencyDirectHdRadio(boolean isSuccess, int zone, String freq) {
        // This runs on the service's calling thread; the values are repacked so delivery happens
        // on mHandler's looper.
        sendMessage(ON_RESULT_FREQ_DIRECT,
                (isSuccess == true) ? BOOLEAN_TRUE : BOOLEAN_FALSE,
                zone,
                freq);
    }

    @Override
    public void  onDRCStatusObtained(DABSettingStatus status) {

    }

    @Override
    public void  onStationOrderStatusObtained(DABSettingStatus status) {

    }

    /**
     * Errors are not forwarded by this control, unlike property changes and HD Radio status.
     */
    @Override
    public void onErrorOccured(String message) {
    }

    @Override
    public void onTunerStatusObtained(AbsTunerStatus status) {

    }

    @Override
    public void onResultFrequencyDirect(boolean isSuccess, int zone, String freq) {

    }

    @Override
    public void onResultFrequencyDirectSirius(boolean isSuccess, int zone, String freq) {

    }

    @Override
    public void onResultFrequencyDirectXm(boolean isSuccess, int zone, String freq) {

    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus status) {

    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {

    }

    /** プロパティ変更：boolean. */
    public static final int ON_BOOLEAN_VALUE_CHANGED = 5301;

    /** プロパティ変更：int. */
    public static final int ON_INT_VALUE_CHANGED = 5302;

    /** プロパティ変更：String. */
    public static final int ON_STRING_VALUE_CHANGED = 5303;

    /** ステータス変更.   */
    public static final int ON_STATUS_OBTAINED = 5304;

    /** 周波数ダイレクト結果.   */
    public static final int ON_RESULT_FREQ_DIRECT = 5305;
}
