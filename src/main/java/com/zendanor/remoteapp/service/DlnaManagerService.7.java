package com.zendanor.remoteapp.service;
import android.app.Service;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import java.util.List;

/**
 * Android service that gives one entry point per receiver setting group and hands every call to
 * the matching manager field. Nothing in this class assigns those fields, so each call relies on
 * the manager already being set; only the firmware-update request and the HDMI setup getters check
 * for null.
 */
public class DlnaManagerService extends Service {

    private AbsToneManagerImpl mAbsToneManagerImpl;
    private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;
    private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;
    private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;
    private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;
    private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;
    private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;
    private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;
    private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;
    private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;
    private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;
    private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;
    private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
    private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
    private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
    private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;
    private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;
    private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;
    private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;


    // Tone
    ToneStatus getToneStatus() {
        return mAbsToneManagerImpl.getToneStatus();
    }

    void requestToneStatus() {
        mAbsToneManagerImpl.requestToneStatus();
    }

    /**
     * The parameter is named superStereo but is passed on as the super dynamic bass switch.
     */
    void toneSuperDynamicBass(boolean superStereo) {
        mAbsToneManagerImpl.superDynamicBass(superStereo);
    }

    void toneBass(int bass) {
        mAbsToneManagerImpl.bass(bass);
    }

    void toneTreble(int treble) {
        // The manager method is named trelbe. This wrapper keeps the treble name and passes the
        // value through unchanged.
        mAbsToneManagerImpl.trelbe(treble);
    }

    void toneBalance(int balance) {
        mAbsToneManagerImpl.balance(balance);
    }

    void toneSourceDirect(boolean sourceDirect) {
        mAbsToneManagerImpl.sourceDirect(sourceDirect);
    }

    //SlideshowInterval
    void startSlideshowIntervalStateMonitorin() {
        mAbsSlideshowIntervalManagerImpl.startStateMonitoring();
    }

    void endSlideshowIntervalStateMonitoring() {
        mAbsSlideshowIntervalManagerImpl.endStateMonitoring();
    }

    public SlideshowIntervalStatus getSlideshowIntervalStatus() {
        return mAbsSlideshowIntervalManagerImpl.getSlideshowIntervalStatus();
    }

    public void requestSlideshowIntervalStatus() {
        mAbsSlideshowIntervalManagerImpl.requestSlideshowIntervalStatus();
    }

    void setSlideshowInterval(int slideshowInterval) {
        mAbsSlideshowIntervalManagerImpl.setSlideshowInterval(slideshowInterval);
    }

    /**
     * Graphic EQ group: start and end state monitoring, get and request the cached EQ data, and
     * set EQ values.
     */
    void startGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.startStateMonitoring();
    }

    void endGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.endStateMonitoring();
    }

    public EqSettingStatus getEqSetting(String[] paramArray) {
        return mAbsGraphicEqManagerImpl.getEqSetting(paramArray);
    }

    public List<ParamStatus> getEqParameter(int speakerSelection) {
        return mAbsGraphicEqManagerImpl.getEqParameter(speakerSelection);
    }

    public EqOtherFuncStatus getEqOtherFunc(String[] paramArray) {
        return mAbsGraphicEqManagerImpl.getEqOtherFunc(paramArray);
    }

    public List<ParamStatus> getEqAdjustChList() {
        return mAbsGraphicEqManagerImpl.getEqAdjustChList();
    }

    public void requestEqSetting(boolean flag, List<String> paramList) {
        mAbsGraphicEqManagerImpl.requestEqSetting(flag, paramList);
    }

    public void requestEqParameter(boolean flag, int speakerSelection) {
        mAbsGraphicEqManagerImpl.requestEqParameter(flag, speakerSelection);
    }

    public void requestEqOtherFunc(boolean flag, List<String> paramList) {
        mAbsGraphicEqManagerImpl.requestEqOtherFunc(flag, paramList);
    }

    void setGrahicEqDispStatus(int dispStatus) {
        mAbsGraphicEqManagerImpl.setDispStatus(dispStatus);
    }

    void setGrahicEqSpeakerSelection(int speakerSelection) {
        mAbsGraphicEqManagerImpl.setSpeakerSelection(speakerSelection);
    }

    /**
     * beforeValue is passed with the new value, so the manager gets both the old and the new
     * setting for the node.
     */
    void setEqParameter(int nodeId, int beforeValue, String value) {
        mAbsGraphicEqManagerImpl.setEqParameter(nodeId, beforeValue, value);
    }

    void setGrahicEqCurveCopy() {
        mAbsGraphicEqManagerImpl.setEqCurveCopy();
    }

    void setGrahicEqDefault() {
        mAbsGraphicEqManagerImpl.setEqDefault();
    }

    public void requestUpdateInfo() {
        // Null check, so asking for update info before the firmware manager exists does nothing
        // instead of throwing. The other firmware methods have no such check and need the manager
        // to be set.
        if(mAbsFirmwareUpdateManagerImpl != null){
            mAbsFirmwareUpdateManagerImpl.requestUpdateInfo();
        }
    }

    /**
     * The firmware request takes the parameter list as given. This method has no null check,
     * unlike requestUpdateInfo.
     */
    void requestFirmWare(List<String> pramList) {
        mAbsFirmwareUpdateManagerImpl.requestFirmWare(pramList);
    }

    void checkFirmwareUpdate() {
        mAbsFirmwareUpdateManagerImpl.checkUpdate();
    }

    void setFirmware(ParamStatus paramStatus) {
        mAbsFirmwareUpdateManagerImpl.setFirmware(paramStatus);
    }

    void startFirmwareUpdate(ParamStatus paramStatus) {
        mAbsFirmwareUpdateManagerImpl.start(paramStatus);
    }

    void startFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.startStateMonitoring();
    }

    void endFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.endStateMonitoring();
    }

    /**
     * HDMI setup monitoring calls the manager directly, with no null check.
     */
    void startHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.startStateMonitoring();
    }

    void endHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.endStateMonitoring();
    }

    void setHdmiSetup(ParamStatus hdmiSetup) {
        mAbsHdmiSetupManagerImpl.setHdmiSetup(hdmiSetup);
    }

    void setOutputSettings(ParamStatus outputSettings) {
        mAbsHdmiSetupManagerImpl.setOutputSettings(outputSettings);
    }

    public HdmiSetupStatus getHdmiSetup(boolean flag, List<String> paramList) {
        // A missing HDMI setup manager gives null here, so callers must handle a null status. The
        // five getters below follow the same rule, but requestHdmiSetup, requestOutputSettings,
        // requestIpScalerList and the setters do not check.
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getHdmiSetup(flag, paramList);
    }

    public OutputSettingsStatus getOutputSettings(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getOutputSettings(flag, paramList);
    }

    public IpScalerListStatus getResolutionHDMIList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getResolutionHDMIList(flag, paramList);
    }

    public IpScalerListStatus getResolutionAnalogList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getResolutionAnalogList(flag, paramList);
    }

    public IpScalerListStatus getResolutionList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getResolutionList(flag, paramList);
    }

    public IpScalerListStatus getIpScalerList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getIpScalerList(flag, paramList);
    }

    public void requestHdmiSetup(boolean flag, List<String> paramList) {
        mAbsHdmiSetupManagerImpl.requestHdmiSetup(flag, paramList);
    }

    public void requestOutputSettings(boolean flag, List<String> paramList) {
        mAbsHdmiSetupManagerImpl.requestOutputSettings(flag, paramList);
    }

    public void requestIpScalerList(boolean flag, List<String> paramList) {
        mAbsHdmiSetupManagerImpl.requestIpScalerList(flag, paramList);
    }

    void startSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.startStateMonitoring();
    }

    void endSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.endStateMonitoring();
    }

    SpeakerABStatus getSpeakerABStatus() {
        return mAbsSpeakerABManagerImpl.getSpeakerABStatus();
    }

    void requestSpeakerABStatus() {
        mAbsSpeakerABManagerImpl.requestSpeakerABStatus();
    }

    void setSpeakerAB(int speakerAB) {
        mAbsSpeakerABManagerImpl.setSpeakerAB(speakerAB);
    }

    /**
     * isSC and isSL are passed through unchanged, next to the channel and volume strings.
     */
    void setSpeakerABVolume(String channel, String volume, boolean isSC, boolean isSL) {
        mAbsSpeakerABManagerImpl.setSpeakerABVolume(channel, volume, isSC, isSL);
    }

    void setSpeakerABMute(boolean isFL, boolean isFR) {
        mAbsSpeakerABManagerImpl.setSpeakerABMute(isFL, isFR);
    }

    void startDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.startStateMonitoring();
    }

    void endDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.endStateMonitoring();
    }

    public DialogLevel getDialogLevel(boolean flag) {
        return mAbsDialogLevelManagerImpl.getDialogLevel(flag);
    }

    public void requestDialogLevel(boolean flag) {
        mAbsDialogLevelManagerImpl.requestDialogLevel(flag);
    }

    public void setDialogLeveladjust(int dialogLeveladjust) {
        mAbsDialogLevelManagerImpl.setDialogLeveladjust(dialogLeveladjust);
    }

    public void setDialogLevelvalue(int dialogLevelvalue) {
        mAbsDialogLevelManagerImpl.setDialogLevelvalue(dialogLevelvalue);
    }

    void startSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.startStateMonitoring();
    }

    void endSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.endStateMonitoring();
    }

    public SubwooferLevel getSubwooferLevel(boolean flag) {
        return mAbsSubwooferLevelManagerImpl.getSubwooferLevel(flag);
    }

    public void requestSubwooferLevel(boolean flag) {
        mAbsSubwooferLevelManagerImpl.requestSubwooferLevel(flag);
    }

    public void setSubwooferLeveladjust(int subwooferLeveladjust) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLeveladjust(subwooferLeveladjust);
    }

    public void setSubwooferLevelsub1Value(int subwooferLevelsub1Value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub1Value(subwooferLevelsub1Value);
    }

    public void setSubwooferLevelsub2Value(int subwooferLevelsub2Value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub2Value(subwooferLevelsub2Value);
    }

    void startToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.startStateMonitoring();
    }

    void endToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.endStateMonitoring();
    }

    public ToneControlType2 getToneControlType2(boolean flag) {
        return mAbsToneControlType2ManagerImpl.getToneControlType2(flag);
    }

    public void requestToneControlType2(boolean flag) {
        mAbsToneControlType2ManagerImpl.requestToneControlType2(flag);
    }

    /**
     * Only the low band values are passed to the type 2 tone control: frequency, width Q and gain.
     */
    public void setToneControlType2(int lowFrequency, int lowWidthQ, int lowGain) {
        mAbsToneControlType2ManagerImpl.setToneControlType2(lowFrequency, lowWidthQ, lowGain);
    }

    void startToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.startStateMonitoring();
    }

    void endToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.endStateMonitoring();
    }

    public ToneControlSysHiFi getToneControlSysHiFi(boolean flag) {
        return mAbsToneControlSysHiFiManagerImpl.getToneControlSysHiFi(flag);
    }

    public void requestToneControlSysHiFi(boolean flag) {
        mAbsToneControlSysHiFiManagerImpl.requestToneControlSysHiFi(flag);
    }

    /**
     * Five band values are passed in order, band1 through band5.
     */
    public void setToneControlSysHiFi(int band1, int band2, int band3, int band4, int band5) {
        mAbsToneControlSysHiFiManagerImpl.setToneControlSysHiFi(band1, band2, band3, band4, band5);
    }

    void startChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.startStateMonitoring();
    }

    void endChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.endStateMonitoring();
    }

    public ChannelLevel getChannelLevel(boolean flag) {
        return mAbsChannelLevelManagerImpl.getChannelLevel(flag);
    }

    public void requestChannelLevel(boolean flag) {
        mAbsChannelLevelManagerImpl.requestChannelLevel(flag);
    }

    /**
     * The channel is identified by a string, with an int level.
     */
    public void setChannelLevel(String channel, int value) {
        mAbsChannelLevelManagerImpl.setChannelLevel(channel, value);
    }

    void startSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.startStateMonitoring();
    }

    void endSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.endStateMonitoring();
    }

    public SubwooferStatus getSubwoofer(List<String> paramList, boolean flag) {
        // The manager takes the flag first and the list second, the reverse of this method's
        // parameters, so the order is swapped when the call is passed on.
        return mAbsSubwooferManagerImpl.getSubwoofer(flag, paramList);
    }

    public void requestSubwoofer(List<String> paramList, boolean flag) {
        mAbsSubwooferManagerImpl.requestSubwoofer(flag, paramList);
    }

    public void setSubwoofer(ParamStatus paramStatus) {
        mAbsSubwooferManagerImpl.setSubwoofer(paramStatus);
    }

    /**
     * The AirPlay start and end methods are split around the Bluetooth ones but act on the same
     * manager field.
     */
    void startNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.startStateMonitoring();
    }

    /**
     * The Bluetooth transmitter field is named without the Impl suffix that the other manager
     * fields use.
     */
    void startBluetoothTransmitterStateMonitoring() {
        mAbsBluetoothTransmitterManager.startStateMonitoring();
    }

    /**
     * Ends Bluetooth transmitter monitoring. The name has no State in it, unlike the other end
     * methods.
     */
    void endBluetoothTransmitterMonitoring() {
        mAbsBluetoothTransmitterManager.endStateMonitoring();
    }

    void endNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.endStateMonitoring();
    }

    public BluetoothStatus getBTTX(List<String> settingsItem, boolean isCachedData) {
        // Same argument swap as the subwoofer wrapper: isCachedData is passed first and
        // settingsItem second.
        return mAbsBluetoothTransmitterManager.getBTTX(isCachedData,settingsItem);
    }

    public void requestBTTX(List<String> settingsItem, boolean isCachedData) {
        mAbsBluetoothTransmitterManager.requestBTTX(isCachedData,settingsItem);
    }
    /**
     * Reads the same getBTTX call as getBTTX above, so the option and plain Bluetooth transmitter
     * reads return the same status for the same arguments. Only the request and set paths differ,
     * through requestOptionBTTX and setOptionBTTX.
     */
    public BluetoothStatus getOptionBTTX(List<String> settingsItem, boolean isCachedData) {
        return mAbsBluetoothTransmitterManager.getBTTX(isCachedData,settingsItem);
    }

    public void requestOptionBTTX(List<String> settingsItem, boolean isCachedData) {
        mAbsBluetoothTransmitterManager.requestOptionBTTX(isCachedData,settingsItem);
    }

    public void setBTTX(ParamStatus paramStatus) {
        mAbsBluetoothTransmitterManager.setBTTX(paramStatus);
    }

        public void setOptionBTTX(ParamStatus paramStatus) {
        mAbsBluetoothTransmitterManager.setOptionBTTX(paramStatus);
    }


    public NetworkAirplayStatus getNetworkAirPlay(List<String> paramList, boolean isCache) {
        // Argument order is swapped again here, with isCache first.
        return mAbsNetworkAirPlayManagerImpl.getNetworkAirplay(isCache, paramList);
    }

    public void requestNetworkAirPlay(List<String> paramList, boolean isCache) {
        mAbsNetworkAirPlayManagerImpl.requestNetworkAirplay(isCache, paramList);
    }

    public void setNetworkAirplay(ParamStatus paramStatus) {
        mAbsNetworkAirPlayManagerImpl.setNetworkAirplay(paramStatus);
    }

    void startBalanceStateMonitoring() {
        mAbsBalanceManagerImpl.startStateMonitoring();
    }

    void endBalanceStateMonitoring() {
        mAbsBalanceManagerImpl.endStateMonitoring();
    }

    public BalanceStatus getBalance(List<String> paramList, boolean isCache) {
        // Argument order is swapped here as well, with isCache first.
        return mAbsBalanceManagerImpl.getBalance(isCache, paramList);
    }

    public void requestBalance(List<String> paramList, boolean isCache) {
        mAbsBalanceManagerImpl.requestBalance(isCache, paramList);
    }

    public void setBalance(ParamStatus paramStatus) {
        mAbsBalanceManagerImpl.setBalance(paramStatus);
    }

    void startNetworkInfoStateMonitoring() {
        mAbsNetworkInfoManagerImpl.startStateMonitoring();
    }

    void endNetworkInfoStateMonitoring() {
        mAbsNetworkInfoManagerImpl.endStateMonitoring();
    }

    public NetworkInformation getNetworkInformation(List<String> paramList, boolean isCache) {
        // Unlike the other list-taking groups, the network information manager takes the list
        // first, so the arguments are passed in the order this method receives them.
        return mAbsNetworkInfoManagerImpl.getNetworkInformation(paramList, isCache);
    }

    public void requestNetworkInformation(List<String> paramList, boolean isCache) {
        mAbsNetworkInfoManagerImpl.requestNetworkInformation(paramList, isCache);
    }

    void startEcoModeStateMonitoring() {
        mAbsEcoModeManagerImpl.startStateMonitoring();
    }

    void endEcoModeStateMonitoring() {
        mAbsEcoModeManagerImpl.endStateMonitoring();
    }

    /**
     * Eco mode has an all-monitoring pair as well as the state-monitoring pair. Each start is
     * paired with its own end call.
     */
    void startEcoModeAllMonitoring(){
        mAbsEcoModeManagerImpl.startAllMonitoring();
    }

    void endEcoModeAllMonitoring(){
        mAbsEcoModeManagerImpl.endAllMonitoring();
    }

    public EcoStatus getEcoStatus(boolean isCache) {
        return mAbsEcoModeManagerImpl.getEcoStatus(isCache);
    }

    public void requestEcoStatus(boolean isCache) {
        mAbsEcoModeManagerImpl.requestEcoStatus(isCache);
    }

    /**
     * The int is passed to the manager without any range check here.
     */
    public void setEcoMode(int dlnaArg) {
        mAbsEcoModeManagerImpl.setEcoMode(dlnaArg);
    }

    public void setEcoPwOnDefault(int dlnaArg) {
        mAbsEcoModeManagerImpl.setEcoPwOnDefault(dlnaArg);
    }

    public void setEcoDisplay(int dlnaArg) {
        mAbsEcoModeManagerImpl.setEcoDisplay(dlnaArg);
    }

    /**
     * Auto standby is the only eco setter that takes a tag as well as the value.
     */
    public void setAutoStandby(String dlnaTag, int dlnaArg) {
        mAbsEcoModeManagerImpl.setAutoStandby(dlnaTag, dlnaArg);
    }

    void startVideoSelectStateMonitoring() {
        mAbsVideoSelectManagerImpl.startStateMonitoring();
    }

    void endVideoSelectStateMonitoring() {
        mAbsVideoSelectManagerImpl.endStateMonitoring();
    }

    public VideoSelectStatus getVideoSelect(boolean isCache) {
        return mAbsVideoSelectManagerImpl.getVideoSelect(isCache);
    }

    public void requestVideoSelect(boolean isCache) {
        mAbsVideoSelectManagerImpl.requestVideoSelect(isCache);
    }

    public void setVideoSelect(int dlnaArg, String dlnaTag) {
        // The manager takes the int argument before the tag, the reverse of setAutoStandby, which
        // takes the tag first.
        mAbsVideoSelectManagerImpl.setVideoSelect(dlnaArg, dlnaTag);
    }



    void startPictureModeStateMonitoring() {
        mAbsPictureModeManagerImpl.startStateMonitoring();
    }

    void endPictureModeStateMonitoring() {
        mAbsPictureModeManagerImpl.endStateMonitoring();
    }

    public PictureMode getPictureMode(boolean isCache) {
        return mAbsPictureModeManagerImpl.getPictureMode(isCache);
    }

    public void requestPictureMode(boolean isCache) {
        mAbsPictureModeManagerImpl.requestPictureMode(isCache);
    }

    public void setPictureMode(int dlnaArg) {
        mAbsPictureModeManagerImpl.setPictureMode(dlnaArg);
    }
}
