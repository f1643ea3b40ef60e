/*
 * Bridges tuner events from DlnaManagerService to one TunerListener and forwards tuner commands
 * back to the service. Construction registers this object as a service listener and starts tuner
 * monitoring, and unInit undoes both, so the two calls must be paired. Service callbacks are
 * packed into Messages on mHandler and replayed to mTunerListener by EventHandler, which moves
 * delivery onto the looper of the thread that built this object. Each command method fetches the
 * service from a weak reference and does nothing, or returns null, once it is gone.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerControl implements TunerListener {

    /**
     * AVR と通信を行う Service.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Message arg fields are ints, so the success flag of a frequency-direct result is encoded
     * into arg1 with these two values.
     */
    private static final int BOOLEAN_FALSE = 0;
    private static final int BOOLEAN_TRUE = 1;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper. A TunerControl
     * must therefore be created on a thread that has one, and listener callbacks run there.
     */
    private final Handler mHandler = new EventHandler();

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // A null listener means unInit has run; messages still queued at that point are
            // dropped here.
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
                    mTunerListener.onTunerStatusObtained((AbsTunerStatus)msg.obj);
                    break;
                case ON_RESULT_FREQ_DIRECT:
                    boolean isPlayFrequencyDirect;
                    // Decodes the flag packed by onResultFrequencyDirect, where any arg1 other
                    // than BOOLEAN_TRUE counts as failure; arg2 carries the zone and obj the
                    // frequency string.
                    if (msg.arg1 == BOOLEAN_TRUE) {
                        isPlayFrequencyDirect = true;
                    } else {
                        isPlayFrequencyDirect = false;
                    }
                    mTunerListener.onResultFrequencyDirect(isPlayFrequencyDirect, msg.arg2, (String)msg.obj);
                    break;
                case ON_ERROR_OCCURED:
                    mTunerListener.onErrorOccured((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    TunerControl(DlnaManagerService service, TunerListener listener) {
        // The service is held weakly so this control does not keep it alive, while listener
        // registration and monitoring start happen immediately.
        mService = new WeakReference<>(service);
        mTunerListener = listener;
        service.addTunerListener(this);
        service.startTunerStateMonitoring(0);
    }

    /**
     * 削除処理.
     */
    public void unInit() {
        // Clearing the listener first makes EventHandler discard anything still queued. This step
        // runs even when the service has already been collected, and in that case the
        // deregistration below is skipped.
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
    public void requestTunerStatus() {
        // Like every command below, this forwards to the service only while the weak reference
        // still resolves; otherwise the request is silently dropped.
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.requestTunerStatus();
    }

    /**
     * DRCステータスを要求する.
     */
    public void requestDrcStatus(List<String> id) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.requestDRCStatus(id);
    }

    /**
     * DRCステータスを取得する.
     */
    public DABSettingStatus getDRCStatus(List<String> id, boolean isLast) {
        // A null result may mean the service has been collected, so callers must check for it.
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getDRCStatus(id, isLast);
    }

    /**
     * ステーションオーダーステータスを取得する.
     */
    public DABSettingStatus getStationOrderStatus(List<String> id, boolean isLast) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getStationOrderStatus(id, isLast);
    }

    /**
     * ステーションオーダーステータスを要求する.
     */
    public void requestStationOrderStatus(List<String> id) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.requestStationOrderStatus(id);
    }

    /**
     * DRCステータスを設定する.
     * @param param 設定するDRCステータス
     */
    public void setDRCStatus(ParamStatus param) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setDRCStatus(param);
    }

    /**
     * @param param 設定するステーションオーダー
     */
    public void setStationOrderStatus(ParamStatus param) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setStationOrder(param);
    }

    /**
     * プリセットリストを取得する.
     */
    public TunerPresetList getTunerPresetList() {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getTunerPresetList();
    }

    /**
     * プリセットのスキップ情報を取得する.
     * @param index プリセットChの番号
     * @return null うまくいかない場合
     */
    public String getTunerPresetSkip(String index) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getTunerPresetSkip(index);
    }

    /**
     * プリセットの名前を取得する.
     * @param index プリセットChの番号
     * @return null うまくいかない場合
     */
    public String getTunerPresetName(String index) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return null;
        }

        return service.getTunerPresetName(index);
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

        service.switchMode(zone, tuneMode);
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

        service.presetChannel(zone, value);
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

        service.tuning(zone, value);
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

        service.presetCall(zone, value);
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

        service.frequencyDirect(zone, value);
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

        service.setTunerTuneMode(tuneMode);
    }

    /**
     * Am・FMのダイレクトチューニングを行う.
     * @param zone
     * @param mode
     * @param freq
     */
    public void setFreqDirect(final int zone, int mode, final String freq) {

        // Mode 1 requires a decimal point in freq: for example "87.50" passes and "8750" is
        // rejected.
        if (mode == 1) {
            if (freq.indexOf(".") == -1) {
                return;
            }
        }

        if (mode == 0) {
            // Mode 0 requires a 'k' at index 3 or later, and because indexOf returns -1 when it is
            // absent, a missing 'k' also fails. For example "1530kHz" has 'k' at 4 and passes,
            // while "9kHz" has it at 1 and is rejected. Other modes pass unchecked.
            if (freq.indexOf("k") < 3) {
                return;
            }
        }

        // A new Timer is created on each call, and its task runs on the Timer's own background
        // thread rather than the caller's.
        Timer t = new Timer();

        // The mode switch goes out immediately, and the frequency follows from the timer thread
        // 3000 ms later; the method returns before that.
        switchMode(zone, mode);

        // モード切替後、少し待ってから周波数を指定する
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                frequencyDirect(zone, freq);
            }
        }, 3000L);

    }

    /**
     * プリセットチャンネルを選択したデバイスの Zone に選択する.
     *
     * @param presetChannel 設定するプリセットチャンネル
     */
    public void setTunerPresetMemory(String presetChannel) {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setTunerPresetMemory(presetChannel);
    }

    /**
     * プリセットスキップ状態を設定する.
     */
    public void setTunerPresetSkip(String index, String skip) {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setTunerPresetSkip(index, skip);
    }

    /**
     * プリセットの名前を変更する.
     */
    public void setTunerPresetName(String index, String name) {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setTunerPresetName(index, name);
    }

    /**
     * プリセットの名前をデフォルトに変更する.
     */
    public void setTunerPresetNameDefault(String index) {
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setTunerPresetNameDefault(index);
    }

    /**
     * オートプリセット実行
     */
    public void setTunerAutoPreset() {

        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }

        service.setTunerAutoPreset();
    }

    private TunerListener mTunerListener = null;

    @Override
    public void onNotify(int property, boolean value) {
        // The boolean is autoboxed into obj and unboxed again in EventHandler.
        sendMessage(ON_BOOLEAN_VALUE_CHANGED, property, 0, value);
    }

    @Override
    public void onNotify(int property, int value) {

        // The int value rides in arg2 with the property id in arg1, so no object is attached.
        sendMessage(ON_INT_VALUE_CHANGED, property, value, null);
    }

    @Override
    public void onNotify(int property, String value) {
        sendMessage(ON_STRING_VALUE_CHANGED, property, 0, value);
    }

    @Override
    public void onTunerStatusObtained(AbsTunerStatus status) {
        // The status object is forwarded by reference, so the listener receives the same instance
        // the service passed.
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    @Override
    public void onResultFrequencyDirect(boolean isSuccess, int zone, String freq) {
        // This runs on whatever thread the service calls from; the values are repacked so delivery
        // happens on mHandler's looper.
        sendMessage(ON_RESULT_FREQ_DIRECT,
                (isSuccess == true) ? BOOLEAN_TRUE : BOOLEAN_FALSE,
                zone,
                freq);
    }

    @Override
    public void  onDRCStatusObtained(DABSettingStatus status) {

        // DRC and station-order status results are only logged here and never reach
        // mTunerListener.
        LogUtil.IN();
    }

    @Override
    public void  onStationOrderStatusObtained(DABSettingStatus status) {

        LogUtil.IN();
    }

    @Override
    public void onErrorOccured(String message) {
        LogUtil.IN();
        // Unlike the DRC and station-order callbacks, this logged callback is also forwarded, with
        // the message text in obj.
        sendMessage(ON_ERROR_OCCURED, 0, 0, message);
    }

    /**
     * 受信した内容をHandlerを用いてListenerを呼び出すスレッドに渡す
     *
     * @param what     何の情報か
     * @param arg1     1番目
     * @param arg2     2番目
     * @param ojb      本体
     */
    private void sendMessage(int what, int arg1, int arg2, Object ojb) {
        // obtainMessage takes a pooled Message already targeted at mHandler, and sendMessage
        // queues it for handleMessage on that handler's looper.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = ojb;
        mHandler.sendMessage(msg);
    }

    /**
     * Xm, Sirius and HD Radio results and statuses are ignored by this control.
     */
    @Override
    public void onResultFrequencyDirectXm(boolean isSuccess, int zone, String freq) {

    }

    @Override
    public void onResultFrequencyDirectSirius(boolean isSuccess, int zone, String freq) {

    }

    @Override
    public void onResultFrequencyDirectHdRadio(boolean isSuccess, int zone, String freq) {

    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status) {

    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {

    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus status) {

    }

    /** プロパティ変更：boolean. */
    public static final int ON_BOOLEAN_VALUE_CHANGED = 5101;

    /** プロパティ変更：int. */
    public static final int ON_INT_VALUE_CHANGED = 5102;

    /** プロパティ変更：String. */
    public static final int ON_STRING_VALUE_CHANGED = 5103;

    /** ステータス変更.   */
    public static final int ON_STATUS_OBTAINED = 5104;

    /** ステータス変更.   */
    public static final int ON_STATUS_DAB_OBTAINED = 5105;

    /** 周波数ダイレクト結果.   */
    public static final int ON_RESULT_FREQ_DIRECT = 5106;

    /**
     * EventHandler dispatches on these codes, and each must stay distinct from the others here.
     */
    public static final int ON_ERROR_OCCURED = 5107;
}
