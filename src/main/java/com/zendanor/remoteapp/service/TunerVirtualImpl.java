/*
 * Simulates a tuner for demo use: a fixed preset list built from DemoRenderer tables stands in for
 * a device, and a current preset index moves through it. Command methods queue a message with
 * sendMessage; handleMessage later unpacks arg1, arg2 and obj and passes them to an *Impl method,
 * which drives the inner VirtualTunerCore. The core works out band and frequency changes, writes
 * them into the inherited status objects, and notifies every TunerListener while holding the
 * mTunerListeners lock. startStateMonitoring must run first, because it builds the preset wrapper
 * that every core method reads.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the implementation class of tuner
 *
 */
public class TunerVirtualImpl extends AbsTunerManagerImpl {
    /**
     * Fallback FM frequency, used when no preset can supply a status and as the initial frequency
     * of the HD Radio and Sirius statuses.
     */
    private String FM_FREQUENCY = "90.00";
    private String AM_FREQUENCY = "530";
    /**
     * Built with the outer instance, so its methods read and write the inherited status fields and
     * listener list directly.
     */
    private VirtualTunerCore mVirtualTunerCore = new VirtualTunerCore();

    TunerVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * The core is initialised before the status is built because getTunerStatusInit reads the
     * core's current preset; reversing the two lines would leave no preset wrapper to read. Only
     * the status object matching mode is replaced, and an unknown mode changes none.
     */
    @Override
    void startStateMonitoring(int mode) {
        mVirtualTunerCore.initDefaultValue(mode);
        switch (mode) {
            case 0:
                mAbsTunerStatus = getTunerStatusInit();
                break;
            case 1:
                mTunerXmStatus = getTunerXmStatusInit();
                break;
            case 2:
                mTunerHdRadioStatus = getTunerHdRadioStatusInit();
                break;
            case 3:
                mTunerSiriusStatus = getTunerSiriusStatusInit();
                break;
            default:
                break;
        }
    }

    @Override
    void endStateMonitoring() {
    }

    /**
     * Only modes 0 and 2 store the band; any other mode returns before listeners hear anything. In
     * mode 0 a DAB status is not cast or changed, but listeners are still told the new band.
     */
    void onBandChanged(int tunerMode, int nextBand) {
        switch (tunerMode) {
            case 0:
                if (!mAbsTunerStatus.isTypeDab()) {
                    ((TunerStatus)mAbsTunerStatus).setBand(nextBand);
                }
                break;
            case 2:
                mTunerHdRadioStatus.setBand(nextBand);
                break;
            default:
                return;
        }

        synchronized (mTunerListeners) {
            LogUtil.d("band=" + nextBand);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(TunerListener.BAND_KEY, nextBand);
            }
        }
    }

    /**
     * Modes 0, 2 and 3 store the frequency and then notify listeners; mode 1 and unknown modes
     * return silently.
     */
    void onFrequencyChanged(int tunerMode, String nextFrequency) {
        switch (tunerMode) {
            case 0:
                mAbsTunerStatus.setFrequency(nextFrequency);
                break;
            case 3:
                mTunerSiriusStatus.setFrequency(nextFrequency);
                break;
            case 2:
                mTunerHdRadioStatus.setFrequency(nextFrequency);
                break;
            default:
                return;
        }

        synchronized (mTunerListeners) {
            LogUtil.d("frequency : " + nextFrequency);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(TunerListener.FREQUENCY_KEY, nextFrequency);
            }
        }
    }

    /**
     * The first argument chooses the listener callback and the second is only passed through as
     * routing. frequecyDirectImpl calls this with band set to the routing value from the message
     * and routing set to the caller's band. For example, frequencyDirectHdRadio(5, "x") queues
     * arg1 5 and arg2 2, which arrives here as band 2 and routing 5, so listeners get
     * onResultFrequencyDirectHdRadio(false, 5, "x"). A band outside 0 to 3 notifies no one.
     */
    void onResultFrequencyDirect(boolean result, int band, int routing, String frequency) {
        switch (band) {
            case 0:
                onResultFrequencyDirect(result, routing, frequency);
                break;
            case 1:
                onResultFrequencyDirectXm(result, routing, frequency);
                break;
            case 2:
                onResultFrequencyDirectHdRadio(result, routing, frequency);
                break;
            case 3:
                onResultFrequencyDirectSirius(result, routing, frequency);
                break;
            default:
                break;
        }
    }

    void onResultFrequencyDirect(boolean result, int routing, String frequency) {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirect(result, routing, frequency);
            }
        }
    }

    void onResultFrequencyDirectHdRadio(boolean result, int routing, String frequency) {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectHdRadio(result, routing, frequency);
            }
        }
    }

    void onResultFrequencyDirectXm(boolean result, int routing, String frequency) {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectXm(result, routing, frequency);
            }
        }
    }

    void onResultFrequencyDirectSirius(boolean result, int routing, String frequency) {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectSirius(result, routing, frequency);
            }
        }
    }

    /**
     * All four preset getters rebuild the same demo list on each call, so every mode sees
     * identical presets, or null when no renderer info is available.
     */
    @Override
    TunerPresetList getTunerPresetList() {
        return getTunerPreset();
    }

    @Override
    TunerPresetList getTunerPresetXmList() {
        return getTunerPreset();
    }

    @Override
    TunerPresetList getTunerPresetHdRadioList() {
        return getTunerPreset();
    }

    @Override
    TunerPresetList getTunerPresetSiriusList() {
        return getTunerPreset();
    }

    /**
     * Hands out the shared status object itself, so listeners see later changes made by
     * onBandChanged and onFrequencyChanged.
     */
    @Override
    void requestTunerStatus() {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerStatusObtained(mAbsTunerStatus);
                }
            }
        }
    }

    @Override
    void requestTunerHdRadioStatus() {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerHdRadioStatusObtained(mTunerHdRadioStatus);
                }
            }
        }
    }

    @Override
    void requestTunerXmStatus() {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerXmStatusObtained(mTunerXmStatus);
                }
            }
        }
    }

    @Override
    void requestTunerSiriusStatus() {
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerSiriusStatusObtained(mTunerSiriusStatus);
                }
            }
        }
    }

    @Override
    void switchMode(int zone, int channel) {
        LogUtil.IN();
        // Queued with arg1 zone, arg2 channel and obj 0; in the core, channel values 0 and 1
        // restore that band's remembered preset.
        sendMessage(SWITCH_MODE, zone, channel, Integer.valueOf(0));
    }

    @Override
    void switchModeHdRadio(int zone, int channel) {
        LogUtil.IN();
        // Queued with arg1 channel, arg2 2 and obj 2, so the core receives the channel in its zone
        // position and 2 as its channel number.
        sendMessage(SWITCH_MODE, channel, 2, Integer.valueOf(2));
    }

    @Override
    void presetChannel(int zone, int direction) {
        LogUtil.IN();
        // Queued with arg1 zone, arg2 direction and obj 0; direction 0 steps to the next preset
        // and 1 to the previous one.
        sendMessage(PRESET_CHANNEL, zone, direction, Integer.valueOf(0));
    }

    @Override
    void presetChannelXm(int zone, int direction) {
        LogUtil.IN();
    }

    @Override
    void presetChannelHdRadio(int zone, int direction) {
        LogUtil.IN();
    }

    @Override
    void presetChannelSirius(int zone, int direction) {
        LogUtil.IN();
    }

    @Override
    void tuning(int zone, int direction) {
        LogUtil.IN();
        // Shares the preset-stepping path: tuningImpl forwards straight to presetChannelImpl.
        sendMessage(TUNING, zone, direction, Integer.valueOf(0));
    }

    @Override
    void tuningXm(int zone, int direction) {
        LogUtil.IN();
    }

    @Override
    void tuningHdRadio(int zone, int direction) {
        LogUtil.IN();
    }

    @Override
    void tuningSirius(int zone, int direction) {
        LogUtil.IN();
    }

    @Override
    void hdMultiCastChannel(int zone, int csoService, boolean hdChannel) {
        LogUtil.IN();
    }

    @Override
    void presetCall(int zone, String table) {
        LogUtil.IN();
        // The table string travels as obj and arg2 is 0, so the core reports changes for mode 0.
        sendMessage(PRESET_CALL, zone, 0, table);
    }

    @Override
    void presetCallXm(int zone, String table) {
        LogUtil.IN();
    }

    @Override
    void presetCallHdRadio(int zone, String table) {
        LogUtil.IN();
    }

    @Override
    void presetCallSirius(int zone, String table) {
        LogUtil.IN();
    }

    @Override
    void frequencyDirect(int band, String freuency) {
        LogUtil.IN();
        // arg2 carries the result-routing selector (0 here, 1 for XM, 2 for HD Radio, 3 for
        // Sirius), and the caller's band travels in arg1.
        sendMessage(FREQUENCY_DIRECT, band, 0, freuency);

    }

    @Override
    void frequencyDirectHdRadio(int band, String freuency) {
        LogUtil.IN();
        sendMessage(FREQUENCY_DIRECT, band, 2, freuency);
    }

    @Override
    void frequencyDirectXm(int band, String freuency) {
        LogUtil.IN();
        sendMessage(FREQUENCY_DIRECT,  band, 1, freuency);

    }

    @Override
    void frequencyDirectSirius(int band, String freuency) {
        LogUtil.IN();
        sendMessage(FREQUENCY_DIRECT,  band, 3, freuency);
    }

    @Override
    void setTunerTuneMode(int mode) {
    }

    @Override
    void setTunerPresetName(String databaseID, String presetName) {
    }

    @Override
    void setTunerPresetNameDefault(String databaseID) {
    }

    @Override
    void setTunerAutoPreset() {
    }

    @Override
    void setTunerPresetMemory(String databaseID) {
    }

    @Override
    String getTunerPresetName(String datatable) {
        return null;
    }

    @Override
    void setHDRadioPresetName(String databaseID, String presetName) {
    }

    @Override
    String getHDRadioPresetName(String datatable) {
        return null;
    }

    @Override
    void setHDRadioPresetNameDefault(String databaseID) {
    }

    @Override
    void setHDRadioAutoPreset() {
    }

    @Override
    void setHDRadioPresetMemory(String databaseID) {
    }

    @Override
    void setTunerPresetSkip(String datatable, String presetSkip) {
    }

    @Override
    String getTunerPresetSkip(String datatable) {
        return null;
    }

    @Override
    void setHDRadioPresetSkip(String datatable, String presetSkip) {
    }

    @Override
    String getHDRadioPresetSkip(String datatable) {
        return null;
    }

    @Override
    void requestDRCStatus(List<String> list) {
    }

    @Override
    void requestStationOrderStatus(List<String> list) {
    }

    @Override
    public void setDRC(ParamStatus status) {
    }

    @Override
    public void setStationOrder(ParamStatus status) {
    }

    /**
     * Runs on the looper given to the constructor, so the core is only driven from that thread.
     * The casts of obj match what each sender queued: a String for preset calls and
     * frequency-direct requests, an Integer for the rest.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PRESET_CALL:
                presetCallImpl(null, msg.arg1, (String)msg.obj, msg.arg2);
                break;
            case SWITCH_MODE:
                switchModeImpl(null, msg.arg1, msg.arg2, (Integer)msg.obj);
                break;
            case PRESET_CHANNEL:
                presetChannelImpl(null, msg.arg1, msg.arg2, (Integer)msg.obj);
                break;
            case TUNING:
                tuningImpl(null, msg.arg1, msg.arg2, (Integer)msg.obj);
                break;
            case FREQUENCY_DIRECT:
                frequecyDirectImpl(null, msg.arg1, (String)msg.obj, msg.arg2);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * The parameter names are swapped relative to the message: channel holds the zone from arg1
     * and zone holds the channel from arg2. J_switchMode takes them back in the order zone,
     * channel.
     */
    private void switchModeImpl(DlnaManagerService.Connection connection, int channel, int zone, int retBand) {
        mVirtualTunerCore.J_switchMode(channel, zone, retBand);
    }

    /**
     * No frequency is tuned: every direct-frequency request is answered at once with result false.
     */
    private void frequecyDirectImpl(DlnaManagerService.Connection connection, int band, String frequency, int retBand) {
        onResultFrequencyDirect(false, retBand, band, frequency);
    }

    /**
     * Zones 1 to 4 are accepted; any other value is logged and dropped before the current preset
     * changes.
     */
    private void presetCallImpl(DlnaManagerService.Connection connection, int channel, String table, int retBand) {
        if (channel != 1 &&
                channel != 2 &&
                channel != 3 &&
                channel != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }
        mVirtualTunerCore.J_presetCall(channel, table, retBand);
    }

    private void presetChannelImpl(DlnaManagerService.Connection connection, int channel, int direction, int retBand) {
        mVirtualTunerCore.J_presetChannel(channel, direction, retBand);
    }

    private void tuningImpl(DlnaManagerService.Connection connection, int channel, int direction, int retBand) {
        presetChannelImpl(connection, channel, direction, retBand);
    }

    @SuppressWarnings("unused")
    private class VirtualTunerCore {

        private TunerPresetListWrapper mTunerPresetListWrapper;
        /**
         * Remembered preset per band; setLastPresetNum only accepts bands 0 and 1, and in this
         * class only initDefaultValue writes to it.
         */
        private HashMap<Integer, Integer> mLastPresetNumMap = new HashMap<Integer, Integer>();
        /**
         * First preset index found for each parsed band. It is never cleared, so on a repeated
         * call the earlier entries stay and the current preset is not reset.
         */
        private HashMap<Integer, Integer> mDefaultPresetNumMap = new HashMap<Integer, Integer>();
        /**
         * Index into the preset list; it can be -1 or otherwise outside the list when a lookup
         * finds nothing.
         */
        private int mCurrentPreset;

        VirtualTunerCore() {
        }

        @SuppressWarnings("boxing")
        private void initDefaultValue(int retBand) {
            boolean isCurrentPresetIndexSet = false;
            // This first fetch is what a retBand outside 0 to 3 uses; the cases below fetch the
            // same list again.
            TunerPresetList presetList = getTunerPreset();
            switch (retBand) {
                case 0:
                    presetList = getTunerPreset();
                    break;
                case 1:
                    presetList = getTunerPresetXmList();
                    break;
                case 2:
                    presetList = getTunerPresetHdRadioList();
                    break;
                case 3:
                    presetList = getTunerPresetSiriusList();
                    break;
                default:
            }

            mTunerPresetListWrapper = new TunerPresetListWrapper(presetList);

            int size = mTunerPresetListWrapper.getSize();
            for (int i = 0; i < size; i++) {
                TunerPreset tunerPreset = mTunerPresetListWrapper.getTunerPreset(i);
                if (tunerPreset == null) {
                    continue;
                }
                // An empty or null param parses as band 0, so such presets count as AM. Example:
                // FM presets at 0 and 1 and an AM preset at 3 give a default map of {1: 0, 0: 3},
                // and preset 0 becomes current.
                BandInfo bandInfo = new BandInfo(i, tunerPreset.getParam());
                if (!mDefaultPresetNumMap.containsKey(bandInfo.mBand)) {
                    mDefaultPresetNumMap.put(bandInfo.mBand, i);
                    // Only the first index stored in the map becomes the starting preset, so the
                    // list's first parseable preset is selected on the first call.
                    if (!isCurrentPresetIndexSet) {
                        setCurrentPresetNum(i);
                        isCurrentPresetIndexSet = true;
                    }
                }
            }

            // Copies each band's first preset into the remembered map, which gives J_switchMode a
            // target for bands 0 and 1.
            for (Map.Entry<Integer, Integer> set : mDefaultPresetNumMap.entrySet()) {
                setLastPresetNum(set.getKey(), set.getValue());
            }
        }

        @SuppressWarnings("boxing")
        private void onChangePreset(int retBand, int nextPresetNum, int currentPresetNum) {
            TunerStatus currentTunerStatus = mTunerPresetListWrapper.getTunerStatus(currentPresetNum);
            TunerStatus nextTunerStatus = mTunerPresetListWrapper.getTunerStatus(nextPresetNum);

            if (nextTunerStatus == null) {
                return;
            }
            int nextBand = nextTunerStatus.getBand();
            if (currentTunerStatus == null || currentTunerStatus.getBand() != nextBand) {
                onBandChanged(retBand, nextBand);
            }

            String nextFrequency = nextTunerStatus.getFrequency();
            if (currentTunerStatus == null || !currentTunerStatus.getFrequency().equals(nextFrequency)) {
                onFrequencyChanged(retBand, nextFrequency);
            }
        }

        /**
         * Wraps at the end; with five presets, index 4 moves to 0.
         */
        private int setNextPreset() {
            int currentPresetNum = getCurrentPresetNum();
            int nextPresetNum = mTunerPresetListWrapper.getNextTunerPresetIndex(currentPresetNum);
            return setCurrentPresetNum(nextPresetNum);
        }

        /**
         * Wraps at the start; with five presets, index 0 moves to 4. With an empty list the result
         * is -1.
         */
        private int setPrevPreset() {
            int currentPresetNum = getCurrentPresetNum();
            int previousPresetNum = mTunerPresetListWrapper.getPreviousTunerPresetIndex(currentPresetNum);
            return setCurrentPresetNum(previousPresetNum);
        }

        @SuppressWarnings("boxing")
        private int setCurrentPresetNum(int presetNum) {
            mCurrentPreset = presetNum;
            return getCurrentPresetNum();
        }

        @SuppressWarnings("boxing")
        private int getCurrentPresetNum() {
            return mCurrentPreset;
        }

        @SuppressWarnings("boxing")
        private int getLastPresetNum(int retBand) {
            return (mLastPresetNumMap.containsKey(retBand)) ? mLastPresetNumMap.get(retBand) : -1;
        }

        @SuppressWarnings("boxing")
        private void setLastPresetNum(int band, int presetNum) {
            // only AM (0) and FM (1) are remembered
            switch (band) {
                case 0:
                case 1:
                    mLastPresetNumMap.put(band, presetNum);
                    break;
                default:
            }
        }

        /**
         * Builds a fresh TunerStatus from the current preset's param on each call, or returns null
         * when no preset exists at that index.
         */
        AbsTunerStatus J_getTunerStatus() {
            return mTunerPresetListWrapper.getTunerStatus(mCurrentPreset);
        }

        /**
         * Only channel numbers 0 and 1 act; any other value leaves the preset alone and sends no
         * status.
         */
        void J_switchMode(int zone, int channelNum, int retBand) {
            switch (channelNum) {
                case 0:
                case 1:
                    int currentPresetNum = getCurrentPresetNum();
                    setCurrentPresetNum(getLastPresetNum(channelNum));
                    onChangePreset(retBand, getCurrentPresetNum(), currentPresetNum);
                    sendStatusObtained();
                    break;
                default:
            }
        }

        /**
         * A table that matches no preset gives index -1, and onChangePreset then finds no status
         * and reports nothing. The full status refresh is still sent.
         */
        void J_presetCall(int zone, String presetNum, int retBand) {
            int currentPresetNum = getCurrentPresetNum();
            setCurrentPresetNum(mTunerPresetListWrapper.presetNum(presetNum));

            onChangePreset(retBand, getCurrentPresetNum(), currentPresetNum);
            sendStatusObtained();
        }

        /**
         * The old index is saved first so that onChangePreset can compare against it. An unknown
         * direction keeps the index, so only the status refresh goes out.
         */
        void J_presetChannel(int zone, int channelNum, int retBand) {
            int currentPresetNum = getCurrentPresetNum();
            // 0 selects the next preset, 1 the previous one
            switch (channelNum) {
                case 0:
                    setNextPreset();
                    break;
                case 1:
                    setPrevPreset();
                    break;
                default:
                    break;
            }
            onChangePreset(retBand, getCurrentPresetNum(), currentPresetNum);
            sendStatusObtained();
        }

        /**
         * Sends every status object that exists, whatever mode the command came from, so a
         * listener may get several callbacks for one command.
         */
        private void sendStatusObtained() {
            synchronized (mTunerListeners) {
                for (TunerListener listener : mTunerListeners) {
                    if (listener != null) {
                        if (mAbsTunerStatus != null) {
                            listener.onTunerStatusObtained(mAbsTunerStatus);
                        }
                        if (mTunerHdRadioStatus != null) {
                            listener.onTunerHdRadioStatusObtained(mTunerHdRadioStatus);
                        }
                        if (mTunerXmStatus != null) {
                            listener.onTunerXmStatusObtained(mTunerXmStatus);
                        }
                        if (mTunerSiriusStatus != null) {
                            listener.onTunerSiriusStatusObtained(mTunerSiriusStatus);
                        }
                    }
                }
            }
        }

        /**
         * Parses a preset param into a band (0 for AM, 1 for FM) and a display frequency.
         */
        private class BandInfo {

            /**
             * Six characters starting at offset 9 hold the frequency: four integer digits, then
             * two fraction digits.
             */
            private static final int INDEX_OF_FREQUENCY = 9;
            /**
             * Integer parts below 200 are treated as FM in MHz and the rest as AM in kHz.
             */
            private static final int AM_FM_THRESHOLD_VALUE = 200;

            private int mBand;
            private String mFrequency;
            private int mPresetNum;

            @SuppressWarnings("boxing")
            BandInfo(int band, String frequency, int presetNum) {
                mBand = band;
                mFrequency = frequency;
                mPresetNum = presetNum;
            }

            BandInfo(int index, String param) {

                String frequencyString = "";
                int frequencyInt = 0;

                if (param == null || param.equals("")) {
                    mBand = 0;
                    mFrequency = "";
                    mPresetNum = -1;
                } else {

                    // The param must be at least 15 characters long, or substring throws. The four
                    // integer digits must parse as an int, or Integer.valueOf throws
                    // NumberFormatException.
                    frequencyString = param.substring(INDEX_OF_FREQUENCY, INDEX_OF_FREQUENCY + 6);
                    String integer = frequencyString.substring(0, frequencyString.length() - 2);
                    String fraction = frequencyString.substring(frequencyString.length() - 2);
                    frequencyInt = Integer.valueOf(integer);

                    int threshold = 0;
                    // Example: digits "009000" give integer 90 and fraction "00", formatted as "
                    // 90.00" with band 1. Digits "053000" give 530, formatted as "    530" with
                    // band 0, and the fraction is dropped.
                    if (frequencyInt < AM_FM_THRESHOLD_VALUE) {
                        frequencyString = String.format("%5d.%02d", frequencyInt, Integer.valueOf(fraction));
                        threshold = 1;
                    } else {
                        frequencyString = String.format("%7d", frequencyInt);
                    }

                    // Despite its name, threshold holds the parsed band.
                    mBand = threshold;
                    mFrequency = frequencyString;
                    mPresetNum = index;
                }

            }

            TunerStatus createTunerStatus() {
                // Any band other than 0 is labelled FM.
                return new TunerStatus(mBand == 0 ? "AM" : "FM",
                                mFrequency, "AUTO", false, "", "", "", "", "");
            }
        }

        private class TunerPresetListWrapper {

            TunerPresetList mPresetList;

            TunerPresetListWrapper(TunerPresetList presetList) {
                mPresetList = presetList;
            }

            int getSize() {
                // A null list counts as empty, which keeps loops and index wrapping from touching
                // it.
                return mPresetList != null ? mPresetList.getSize() : 0;
            }

            TunerPreset getTunerPreset(int index) {
                // Unlike getSize and getTunerStatus, this does not guard against a null list; it
                // is only reached from loops bounded by getSize, which is 0 in that case.
                return mPresetList.getTunerPreset(index);
            }

            @SuppressWarnings("boxing")
            int getNextTunerPresetIndex(int index) {
                int nextIndex = index + 1;
                int size = getSize();
                if (nextIndex >= size) {
                    nextIndex = 0;
                }

                return nextIndex;
            }

            @SuppressWarnings("boxing")
            int getPreviousTunerPresetIndex(int index) {
                int previousIndex = index - 1;
                if (previousIndex < 0) {
                    previousIndex = getSize() -1;
                }

                return previousIndex;
            }

            @SuppressWarnings("boxing")
            int presetNum(String datatable) {
                int result = -1;
                if (datatable == null) {
                    return result;
                }

                int size = getSize();
                for (int i = 0; i < size; i++) {
                    TunerPreset preset = mPresetList.getTunerPreset(i);
                    if (preset == null) {
                        continue;
                    }

                    if (datatable.equals(preset.getTable())) {
                        result = i;
                    }
                }

                return result;
            }

            TunerStatus getTunerStatus(int presetNum) {
                TunerPreset preset = mPresetList != null ? mPresetList.getTunerPreset(presetNum) : null;
                if (preset == null) {
                    return null;
                } else {
                    String param = preset.getParam();
                    BandInfo bandInfo = new BandInfo(presetNum, param);
                    return bandInfo.createTunerStatus();
                }
            }
        }
    }

    /**
     * Uses the AV receiver tables when the renderer is one, otherwise the system tables. Rows 0 to
     * 3 are parallel arrays of table, band index, frequency text and name text, and the length
     * comes from row 0. Each preset gets its array position as its number. Without renderer info
     * this returns null, and callers treat that as an empty list.
     */
    private TunerPresetList getTunerPreset() {
        // hardcode preset
        RendererInfo rendererInfo = getRendererInfo();

        TunerPreset[] presetArray = null;
        int length = 0;
        String[] table = null;
        String[] bandIndex = null;
        String[] freTextInfo = null;
        String[] nameTextInfo = null;
        if (rendererInfo != null) {
            if (rendererInfo.isTypeAvReceiver()) {
                String[][] param = DemoRenderer.getTunerPresetAvr();
                table = param[0];
                bandIndex = param[1];
                freTextInfo = param[2];
                nameTextInfo = param[3];
            } else {
                String[][] param = DemoRenderer.getTunerPresetSystem();
                table = param[0];
                bandIndex = param[1];
                freTextInfo = param[2];
                nameTextInfo = param[3];
            }

            length = table.length;
            presetArray = new TunerPreset[length];
            for (int i = 0; i < length; i++) {
                presetArray[i] = new TunerPreset(i, false, table[i], bandIndex[i], freTextInfo[i], nameTextInfo[i]);
            }
            return new TunerPresetList(presetArray);
        }

        return null;
    }

    private AbsTunerStatus getTunerStatusInit() {
        // Reads the preset chosen by initDefaultValue, which startStateMonitoring runs just before
        // this. With no presets it falls back to FM at FM_FREQUENCY.
        TunerStatus tunerStatus = (TunerStatus) mVirtualTunerCore.J_getTunerStatus();
        if (tunerStatus == null) {
            tunerStatus = new TunerStatus("FM", FM_FREQUENCY,
                    "AUTO", false, "", "", "", "", "");
        }
        return tunerStatus;
    }

    private TunerXmStatus getTunerXmStatusInit() {
        return new TunerXmStatus("", "", "", "", "");
    }

    private TunerHdRadioStatus getTunerHdRadioStatusInit() {
        return new TunerHdRadioStatus(1, "", "", "", "", "", "", "", "", 0, FM_FREQUENCY, 0, "", "", "");
    }

    private TunerSiriusStatus getTunerSiriusStatusInit() {
        return new TunerSiriusStatus("", "", "", "", "", 0, false, FM_FREQUENCY, "");
    }

    @Override
    public DABSettingStatus getDRCStatus(boolean isDragging, List<String> list) {
        // Each value gets type 2; only "drc" gets the value "0" and the others get an empty
        // string. indexOf returns the first position, so a repeated value writes to that slot
        // again and its own later slot stays null.
        ParamStatus[] params = new ParamStatus[list.size()];
        for (String val : list) {
            int index = list.indexOf(val);
            params[index] = new ParamStatus(val, 2, val.equals("drc") ? "0" : "");
        }

        return new DABSettingStatus(params);
    }

    @Override
    public DABSettingStatus getStationOrderStatus(boolean isDragging, List<String> list) {
        // Same construction as getDRCStatus, except that "order" gets the value "1".
        ParamStatus[] params = new ParamStatus[list.size()];
        for (String val : list) {
            int index = list.indexOf(val);
            params[index] = new ParamStatus(val, 2, val.equals("order") ? "1" : "");
        }
        return new DABSettingStatus(params);
    }
}
