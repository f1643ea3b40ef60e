/*
 * Connects the tuner service's XM-source callbacks to one client TunerListener and forwards the
 * client's XM commands to the service. The constructor registers this object as a tuner listener
 * and starts monitoring, and unInit undoes both, so the two calls must be paired. Each relayed
 * callback is packed into a Message by sendMessage and replayed by EventHandler on the handler's
 * thread, which is where the client sees it. Only the XM status, the XM frequency-direct result
 * and the three onNotify variants are relayed, and the other callbacks do nothing. Each command
 * looks up the weakly held service and does nothing if it has been collected.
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

public class TunerXmControl implements TunerListener{

    /**
     * Message.what codes shared by the callback methods and EventHandler, one for each kind of
     * relayed callback.
     */
    public static final int ON_BOOLEAN_VALUE_CHANGED    = 5201;
    public static final int ON_INT_VALUE_CHANGED        = 5202;
    public static final int ON_STRING_VALUE_CHANGED     = 5203;
    public static final int ON_STATUS_OBTAINED          = 5204;
    public static final int ON_RESULT_FREQ_DIRECT       = 5205;

    /**
     * The frequency-direct boolean is encoded in Message.arg1 with these values, because arg1
     * carries only an int.
     */
    private static final int BOOLEAN_FALSE = 0;
    private static final int BOOLEAN_TRUE  = 1;

    /**
     * Weak so this object does not keep the service alive; each use calls get() and skips the work
     * when it returns null.
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating this object,
     * so the client's listener methods run on that thread, and construction fails on a thread
     * without a Looper.
     */
    private final Handler mHandler = new EventHandler();
    /**
     * Cleared by unInit; EventHandler checks it, so messages still queued after unInit are
     * dropped.
     */
    private TunerListener mTunerListener = null;


    /**
     * Unlike the other methods, this one dereferences service directly, so it needs a live
     * service.
     */
    TunerXmControl(DlnaManagerService service, TunerListener tl) {
        mService = new WeakReference<DlnaManagerService>(service);
        mTunerListener = tl;

        // add tuner Listener.
        service.addTunerListener(this);
        // start periodic observation.
        service.startTunerStateMonitoring(1);
    }

    /**
     * finalize
     */
    public void unInit() {
        if (mTunerListener != null) {
            mTunerListener = null;
        }
        // If the service has already been collected, neither monitoring nor the listener
        // registration is undone here.
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            // end periodic observation.
            dManager.endTunerStateMonitoring();

            // remove listener
            dManager.removeTunerListener(this);
        }
    }

    public void requestTunerXmStatus() {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.requestTunerXmStatus();
        }
    }

    /**
     * Returns null when the service has been collected, so callers must handle a null list.
     */
    public TunerPresetList getTunerPresetList() {
        TunerPresetList tpl = null;
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            tpl = dManager.getTunerPresetXmList();
        }
        return tpl;
    }

    public void presetChannel(int selNo, int freq) {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.presetChanneXml(selNo, freq);
        }
    }

    public void tuning(int acts, int freq) {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.tuningXm(acts, freq);
        }
    }

    public void presetCall(int acts, String ch_no) {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.presetCallXm(acts, ch_no);
        }
    }

    public void frequencyDirect(int acts, String ch_code) {
        DlnaManagerService dManager = this.mService.get();
        if (dManager != null) {
            dManager.frequencyDirectXm(acts, ch_code);
        }
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (mTunerListener == null) {
                return;
            }
            int what = msg.what;
            switch (what) {
            case ON_INT_VALUE_CHANGED:
                mTunerListener.onNotify(msg.arg1, msg.arg2);
                break;

            case ON_BOOLEAN_VALUE_CHANGED:
                // obj holds the Boolean that autoboxing produced in onNotify(int, boolean).
                mTunerListener.onNotify(msg.arg1, (Boolean)msg.obj);
                break;

            case ON_STRING_VALUE_CHANGED:
                mTunerListener.onNotify(msg.arg1, (String)msg.obj);
                break;

            case ON_STATUS_OBTAINED:
                mTunerListener.onTunerXmStatusObtained((TunerXmStatus)msg.obj);
                break;

            case ON_RESULT_FREQ_DIRECT:
                // Turns arg1 back into a boolean, and any value other than BOOLEAN_TRUE reads as
                // false. For example, onResultFrequencyDirectXm(true, 7, name) sent arg1 1 and
                // arg2 7, so the client gets (true, 7, name).
                boolean result = (msg.arg1 == BOOLEAN_TRUE) ? true : false;
                mTunerListener.onResultFrequencyDirectXm(result, msg.arg2, (String)msg.obj);
                break;

            default:
                break;
            }
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a pooled Message already targeted at mHandler, and sendMessage
        // queues it, so delivery is asynchronous and in posting order.
        final Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj  = obj;
        mHandler.sendMessage(msg);
    }

    /*
     * TunerListener implements.
     */

    @Override
    public void onErrorOccured(String message) {
    }

    @Override
    public void onNotify(int type, boolean value) {
        // arg2 is unused for booleans; the value travels boxed in obj.
        sendMessage(ON_BOOLEAN_VALUE_CHANGED, type, 0, value);
    }

    @Override
    public void onNotify(int type, int value) {
        // The int value fits in arg2, so no object is attached.
        sendMessage(ON_INT_VALUE_CHANGED, type, value, null);
    }

    @Override
    public void onNotify(int type, String value){
        sendMessage(ON_STRING_VALUE_CHANGED, type, 0, value);
    }

    /**
     * Ignored, because only the XM-specific status below is relayed.
     */
    @Override
    public void onTunerStatusObtained(AbsTunerStatus status){
    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus status){
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status){
    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus status){
    }

    @Override
    public void onResultFrequencyDirect(boolean result, int code, String chName){
    }

    @Override
    public void onResultFrequencyDirectHdRadio(boolean result, int code, String chName){
    }

    @Override
    public void onResultFrequencyDirectXm(boolean result, int code, String chName){
        sendMessage(ON_RESULT_FREQ_DIRECT, result ? BOOLEAN_TRUE : BOOLEAN_FALSE, code, chName);
    }

    @Override
    public void onResultFrequencyDirectSirius(boolean result, int code, String chName){
    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus status){
    }

    @Override
    public void onDRCStatusObtained(DABSettingStatus status){
    }

}
