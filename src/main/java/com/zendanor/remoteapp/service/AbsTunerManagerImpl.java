/*
 * Base class for the tuner manager. It holds the tuner listeners and one status object per tuner
 * kind (plain, XM, HD Radio, Sirius and DAB settings), and it fixes the message ids the subclass
 * handler dispatches on. The abstract methods come in parallel families, one per tuner kind,
 * covering mode switching, preset channel, preset call, tuning, direct frequency entry and status
 * requests. Preset memory, skip and name editing exist for the plain tuner and for HD Radio.
 * Adding and removing listeners share the list lock, and every operation is left to a subclass.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

abstract class AbsTunerManagerImpl extends AbsManagerImpl {
    /**
     * These are message ids 5001 to 5024 for this manager's handler; each request or setter has
     * its own id so the handler can tell them apart.
     */
    protected static final int SWITCH_MODE = 5001;
    protected static final int PRESET_CHANNEL = 5002;
    protected static final int TUNING = 5003;
    protected static final int HD_MULTI_CAST_CHANNEL = 5004;
    protected static final int PRESET_CALL = 5005;
    protected static final int START_MONITORING = 5006;
    protected static final int END_MONITORING = 5007;
    protected static final int REQUEST_TUNER_STATUS = 5008;
    protected static final int REQUEST_TUNER_XM_STATUS = 5010;
    protected static final int REQUEST_TUNER_HD_RADIO_STATUS = 5011;
    protected static final int REQUEST_TUNER_SIRIUS_STATUS = 5012;
    protected static final int SET_RENDERER = 5013;
    protected static final int FREQUENCY_DIRECT = 5014;
    protected static final int SET_TUNE_MODE = 5015;
    protected static final int PRESET_MEMORY = 5016;
    protected static final int PRESET_SKIP = 5017;
    protected static final int PRESET_NAME = 5018;
    protected static final int PRESET_NAME_DEFAULT = 5019;
    protected static final int AUTO_PRESET = 5020;
    protected static final int REQUEST_DRC_STATUS = 5021;
    protected static final int REQUEST_STATION_ORDER_STATUS = 5022;
    protected static final int SET_DRC_STATUS = 5023;
    protected static final int SET_STATION_ORDER_STATUS = 5024;

    /**
     * addListener and removeListener guard this list with its own monitor, so any code that walks
     * the list should hold the same lock.
     */
    protected final WeakList<TunerListener> mTunerListeners = new WeakList<TunerListener>();
    /**
     * There is one cached status per tuner kind. Each is null until a subclass stores one, so
     * readers must allow for null.
     */
    protected AbsTunerStatus mAbsTunerStatus = null;
    protected TunerXmStatus mTunerXmStatus = null;
    protected TunerHdRadioStatus mTunerHdRadioStatus = null;
    protected TunerSiriusStatus mTunerSiriusStatus = null;

    protected DABSettingStatus mDabSettingStatus = null;

    AbsTunerManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * A listener that is already in the list is not added twice.
     */
    void addListener(TunerListener listener) {
        LogUtil.IN();
        synchronized (mTunerListeners) {
            if (!mTunerListeners.contains(listener)) {
                mTunerListeners.add(listener);
            }
        }
    }

    /**
     * Locks both the manager and the list; removing a listener that is not present is a no-op.
     */
    synchronized void removeListener(TunerListener listener) {
        LogUtil.IN();
        synchronized (mTunerListeners) {
            if (mTunerListeners.contains(listener)) {
                mTunerListeners.remove(listener);
            }
        }
    }

    abstract void switchMode(int zone, int dabMode);

    abstract void switchModeHdRadio(int zone, int chId);

    abstract void presetChannel(int zone, int num);

    abstract void presetChannelXm(int zone, int num);

    abstract void presetChannelSirius(int zone, int num);

    abstract void presetChannelHdRadio(int zone, int num);

    /**
     * Preset numbers and skip flags are passed as strings here, unlike the int preset numbers that
     * presetChannel takes.
     */
    abstract void setTunerPresetMemory(String presetNumber);

    abstract void setTunerPresetSkip(String presetNumber, String skip);

    abstract void setTunerPresetName(String presetNumber, String name);

    abstract void setTunerPresetNameDefault(String presetNumber);

    abstract void setTunerAutoPreset();

    abstract void setHDRadioPresetMemory(String presetNumber);

    abstract void setHDRadioPresetSkip(String presetNumber, String skip);

    abstract void setHDRadioPresetName(String presetNumber, String name);

    abstract void setHDRadioPresetNameDefault(String presetNumber);

    abstract void setHDRadioAutoPreset();

    abstract TunerPresetList getTunerPresetXmList();

    abstract TunerPresetList getTunerPresetHdRadioList();

    abstract TunerPresetList getTunerPresetSiriusList();

    abstract TunerPresetList getTunerPresetList();

    abstract String getTunerPresetName(String presetNumber);

    abstract String getTunerPresetSkip(String presetNumber);

    abstract String getHDRadioPresetName(String presetNumber);

    abstract String getHDRadioPresetSkip(String presetNumber);

    abstract void setTunerTuneMode(int tuneMode);

    abstract void tuning(int zone, int num);

    abstract void tuningXm(int zone, int num);

    abstract void tuningSirius(int zone, int num);

    abstract void tuningHdRadio(int zone, int num);

    abstract void hdMultiCastChannel(int zone, int num, boolean flg);

    /**
     * Preset calls take the preset number as a string, while the presetChannel family takes an
     * int.
     */
    abstract void presetCall(int zone, String presetNo);

    abstract void presetCallXm(int zone, String presetNo);

    abstract void presetCallSirius(int zone, String presetNo);

    abstract void presetCallHdRadio(int zone, String presetNo);

    /**
     * Starting tuner monitoring takes an interval argument, unlike the parameterless start of the
     * other managers shown.
     */
    abstract void startStateMonitoring(int intervalNonSignal);

    abstract void endStateMonitoring();

    abstract void requestTunerStatus();

    abstract void requestTunerXmStatus();

    abstract void requestTunerHdRadioStatus();

    abstract void requestTunerSiriusStatus();

    /**
     * The frequency is passed as text, so parsing and range checks fall to the subclass.
     */
    abstract void frequencyDirect(int zone, String strFreq);

    abstract void frequencyDirectXm(int zone, String strFreq);

    abstract void frequencyDirectSirius(int zone, String strFreq);

    abstract void frequencyDirectHdRadio(int zone, String strFreq);

    /**
     * These two are public and take a connection flag and a list of command ids, the same shape as
     * the audio manager's getAudioStatusCmdId2; both return a DABSettingStatus.
     */
    public abstract DABSettingStatus getDRCStatus(boolean connectionFlg, List<String> cmdId);

    public abstract DABSettingStatus getStationOrderStatus(boolean connectionFlg, List<String> cmdId);

    abstract void requestDRCStatus(List<String> paramList);

    abstract void requestStationOrderStatus(List<String> paramList);

    /**
     * The setters take a ParamStatus, while the matching request methods take a list of parameter
     * strings.
     */
    public abstract void setDRC(ParamStatus paramStatus);

    public abstract void setStationOrder(ParamStatus paramStatus);
}
