package com.zendanor.remoteapp.service;
import android.app.Service;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import java.util.List;
import java.util.Stack;

/**
 * Facade over one manager object per device area; each method forwards its arguments unchanged to
 * one field and returns that field's result, so the field must be set before any method of its
 * area is called.
 */
public class DlnaManagerService extends Service {

    private AbsAudioManagerImpl mAbsAudioManagerImpl;
    private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
    private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
    private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
    private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
    private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
    private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
    private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
    private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
    private AbsTunerManagerImpl mAbsTunerManagerImpl;
    private AbsDockManagerImpl mAbsDockManagerImpl;
    private AbsCdManagerImpl mAbsCdManagerImpl;
    private AbsBdManagerImpl mAbsBdManagerImpl;
    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
    private AbsGeneralManagerImpl mAbsGeneralManagerImpl;

    void startAudysseyStateMonitoring() {
        mAbsAudysseyManagerImpl.startStateMonitoring();
    }

    void endAudysseyStateMonitoring() {
        mAbsAudysseyManagerImpl.endStateMonitoring();
    }

    /**
     * The id array and prefetch flag go to the Audyssey manager unchanged, and its result is
     * returned as is.
     */
    public AudysseyStatus getAudysseyStatus(String[] cmdid3, boolean isPrefetch) {
        return mAbsAudysseyManagerImpl.getAudysseyStatus(cmdid3, isPrefetch);
    }

    /**
     * Sends a status request; the result is read back later through getAudysseyStatus.
     */
    public void requestAudysseyStatus(String[] cmdId3, boolean isPrefetch) {
        mAbsAudysseyManagerImpl.requestAudysseyStatus(cmdId3, isPrefetch);
    }

    public List<ParamStatus> getAudysseyEQCurveType(boolean isPrefetch) {
        return mAbsAudysseyManagerImpl.getAudysseyEQCurveType(isPrefetch);
    }

    public void setAudysseyDynamicEq(int status) {
        mAbsAudysseyManagerImpl.setAudysseyDynamicEq(status);
    }

    public void setAudysseyDynamicVolume(int status) {
        mAbsAudysseyManagerImpl.setAudysseyDynamicVolume(status);
    }

    public void setAudysseyMultEq(int status) {
        mAbsAudysseyManagerImpl.setAudysseyMultEq(status);
    }

    public void setAudysseyContainmentAmount(int status) {
        mAbsAudysseyManagerImpl.setAudysseyContainmentAmount(status);
    }

    public void setAudysseyReferenceLevelOffset(int status) {
        mAbsAudysseyManagerImpl.setAudysseyReferenceLevelOffset(status);
    }

    public void setAudysseyAudysseyLfc(int status) {
        mAbsAudysseyManagerImpl.setAudysseyAudysseyLfc(status);
    }

    void startDialogEnhancerMonitoring() {
        mAbsDialogEnhancerManagerImpl.startStateMonitoring();
    }

    void endDialogEnhancerMonitoring() {
        mAbsDialogEnhancerManagerImpl.endStateMonitoring();
    }

    /**
     * The id list and prefetch flag are forwarded unchanged; the same list shape is used by
     * requestDialogEnhancer.
     */
    public DialogEnhancerStatus getDialogEnhancer(List<String> cmdIdList, boolean isPrefetch) {
        return mAbsDialogEnhancerManagerImpl.getDialogEnhancer(cmdIdList, isPrefetch);
    }

    public void requestDialogEnhancer(List<String> cmdIdList, boolean isPrefetch) {
        mAbsDialogEnhancerManagerImpl.requestDialogEnhancer(cmdIdList, isPrefetch);
    }

    public void setDialogEnhancer(ParamStatus status) {
        mAbsDialogEnhancerManagerImpl.setDialogEnhancer(status);
    }

    void startSlideShowMonitoring() {
        mAbsSlideShowManagerImpl.startStateMonitoring();
    }

    void endSlideShowMonitoring() {
        mAbsSlideShowManagerImpl.endStateMonitoring();
    }

    public SlideShowStatus getSlideShow(List<String> cmdIdList, boolean isPrefetch) {
        return mAbsSlideShowManagerImpl.getSlideShow(cmdIdList, isPrefetch);
    }

    public void requestSlideShow(List<String> cmdIdList, boolean isPrefetch) {
        mAbsSlideShowManagerImpl.requestSlideShow(cmdIdList, isPrefetch);
    }

    public void setSlideShow(ParamStatus status) {
        mAbsSlideShowManagerImpl.setSlideShow(status);
    }

    void startAudioStateMonitoring() {
        mAbsAudioManagerImpl.startStateMonitoring();
    }

    void endAudioStateMonitoring() {
        mAbsAudioManagerImpl.endStateMonitoring();
    }

    /**
     * Both audio getters read from the same manager; this one takes parameter objects, the CmdId2
     * variant takes plain strings.
     */
    public AudioStatus getAudioStatusCmdId3(boolean isPrefetch, List<CmdParams> paramList) {
        return mAbsAudioManagerImpl.getAudioStatusCmdId3(isPrefetch, paramList);
    }

    public AudioStatus getAudioStatusCmdId2(boolean isPrefetch, List<String> paramList) {
        return mAbsAudioManagerImpl.getAudioStatusCmdId2(isPrefetch, paramList);
    }

    /**
     * These user-changed updates go to the general manager, not the audio manager, even though
     * they sit beside the audio getters.
     */
    public void updateVolumeLimitUserChanged(String[] params) {
        mAbsGeneralManagerImpl.updateVolumeLimitUserChanged(params);
    }

    public void updateVariableOutLimitUserChanged(int status) {
        mAbsGeneralManagerImpl.updateVariableOutLimitUserChanged(status);
    }

    public void updateAudioOutUserChanged(int status) {
        mAbsGeneralManagerImpl.updateAudioOutUserChanged(status);
    }

    public void updateAutoStadbyUserChanged(int status, int timer) {
        mAbsGeneralManagerImpl.updateAutoStadbyUserChanged(status, timer);
    }

    public void updateDimmerUserChanged(int status) {
        mAbsGeneralManagerImpl.updateDimmerUserChanged(status);
    }

    public void updateSlidewshowIntevalUserChanged(int status) {
        mAbsGeneralManagerImpl.updateSlidewshowIntevalUserChanged(status);
    }

    void startSurroundParameterStateMonitoring() {
        mAbsSurroundParameterManagerImpl.startStateMonitoring();
    }

    void endSurroundParameterMonitoring() {
        mAbsSurroundParameterManagerImpl.endStateMonitoring();
    }

    /**
     * The IMAX list is read through the surround parameter manager, so it shares that manager's
     * monitoring state.
     */
    public SurroundParameterStatus getImaxList(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsSurroundParameterManagerImpl.getImaxList(isPrefetch, cmdIdList);
    }

    public SurroundParameterStatus getSurroundParameter(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsSurroundParameterManagerImpl.getSurroundParameter(isPrefetch, cmdIdList);
    }

    public void requestSurroundParameter(boolean isPrefetch, List<String> cmdIdList) {
        mAbsSurroundParameterManagerImpl.requestSurroundParameter(isPrefetch, cmdIdList);
    }

    public void setSurroundParameter(ParamStatus status) {
        mAbsSurroundParameterManagerImpl.setSurroundParameter(status);
    }

    /**
     * Returns whatever the input setup manager currently holds; requestGetInputSelect asks for a
     * new value.
     */
    public InputSelectStatus getInputSelectStatus() {
        return mAbsInputSetupManagerImpl.getInputSelectStatus();
    }

    public void requestGetInputSelect() {
        mAbsInputSetupManagerImpl.requestGetInputSelect();
    }

    public void requestSetInputSelect(int status) {
        mAbsInputSetupManagerImpl.requestSetInputSelect(status);
    }

    void startHideSourcesStateMonitoring() {
        mAbsHideSourcesManagerImpl.startStateMonitoring();
    }

    void endHideSourcesStateMonitoring() {
        mAbsHideSourcesManagerImpl.endStateMonitoring();
    }

    public HideSourcesStatus getHideSources(boolean isPrefetch) {
        return mAbsHideSourcesManagerImpl.getHideSources(isPrefetch);
    }

    /**
     * Forwards to requestHideSources; the name differs from the facade method but the argument is
     * passed unchanged.
     */
    public void requestHideSourcesStatus(boolean isPrefetch) {
        mAbsHideSourcesManagerImpl.requestHideSources(isPrefetch);
    }

    public void setHideSources(ParamStatus status) {
        mAbsHideSourcesManagerImpl.setHideSources(status);
    }

    /**
     * Network reboot is forwarded through the hide-sources manager, so changing or replacing that
     * manager also affects this call.
     */
    public void setRebootNetwork(ParamStatus status) {
        mAbsHideSourcesManagerImpl.setRebootNetwork(status);
    }

    void startSetupLockStateMonitoring() {
        mAbsSetupLockManagerImpl.startStateMonitoring();
    }

    void endSetupLockStateMonitoring() {
        mAbsSetupLockManagerImpl.endStateMonitoring();
    }

    /**
     * Argument order here is prefetch flag first, then the id list, as in the bass sync and
     * surround parameter methods.
     */
    public SetupLockStatus getSetupLock(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsSetupLockManagerImpl.getSetupLock(isPrefetch, cmdIdList);
    }

    public void requestSetupLock(boolean isPrefetch, List<String> cmdIdList) {
        mAbsSetupLockManagerImpl.requestSetupLock(isPrefetch, cmdIdList);
    }

    public void setSetupLock(ParamStatus status) {
        mAbsSetupLockManagerImpl.setSetupLock(status);
    }

    void startBassSyncStateMonitoring() {
        mAbsBassSyncManagerImpl.startStateMonitoring();
    }

    void endBassSyncStateMonitoring() {
        mAbsBassSyncManagerImpl.endStateMonitoring();
    }

    public BassSyncStatus getBassSync(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsBassSyncManagerImpl.getBassSync(isPrefetch, cmdIdList);
    }

    public void requestBassSync(boolean isPrefetch, List<String> cmdIdList) {
        mAbsBassSyncManagerImpl.requestBassSync(isPrefetch, cmdIdList);
    }

    public void setBassSync(ParamStatus status) {
        mAbsBassSyncManagerImpl.setBassSync(status);
    }

    /**
     * The cache value is passed through unchanged; only the tuner's start takes an argument.
     */
    void startTunerStateMonitoring(int cache) {
        mAbsTunerManagerImpl.startStateMonitoring(cache);
    }

    void endTunerStateMonitoring() {
        mAbsTunerManagerImpl.endStateMonitoring();
    }

    TunerPresetList getTunerPresetList() {
        return (mAbsTunerManagerImpl.getTunerPresetList());
    }

    TunerPresetList getTunerPresetXmList() {
        return (mAbsTunerManagerImpl.getTunerPresetXmList());
    }

    TunerPresetList getTunerPresetHdRadioList() {
        return (mAbsTunerManagerImpl.getTunerPresetHdRadioList());
    }

    TunerPresetList getTunerPresetSiriusList() {
        return (mAbsTunerManagerImpl.getTunerPresetSiriusList());
    }

    void requestTunerStatus() {
        mAbsTunerManagerImpl.requestTunerStatus();
    }

    // The prefetch argument is ignored; the tuner is always queried with prefetch on.
    public DABSettingStatus getDRCStatus(List<String> cmdIdList, boolean isPrefetch) {
        // The tuner call takes the prefetch flag first and the id list second, the reverse of this
        // method's parameter order.
        return mAbsTunerManagerImpl.getDRCStatus(true, cmdIdList);
    }

    // The prefetch argument is ignored; the tuner is always queried with prefetch on.
    public DABSettingStatus getStationOrderStatus(List<String> cmdIdList, boolean isPrefetch) {
        return mAbsTunerManagerImpl.getStationOrderStatus(true, cmdIdList);
    }

    void requestDRCStatus(List<String> cmdIdList) {
        mAbsTunerManagerImpl.requestDRCStatus(cmdIdList);
    }

    void requestStationOrderStatus(List<String> cmdIdList) {
        mAbsTunerManagerImpl.requestStationOrderStatus(cmdIdList);
    }

    public void setDRCStatus(ParamStatus status) {
        mAbsTunerManagerImpl.setDRC(status);
    }

    public void setStationOrder(ParamStatus status) {
        mAbsTunerManagerImpl.setStationOrder(status);
    }

    void requestTunerXmStatus() {
        mAbsTunerManagerImpl.requestTunerXmStatus();
    }

    void requestTunerHdRadioStatus() {
        mAbsTunerManagerImpl.requestTunerHdRadioStatus();
    }

    void requestTunerSiriusStatus() {
        mAbsTunerManagerImpl.requestTunerSiriusStatus();
    }

    String getTunerPresetSkip(String presetId) {
        return (mAbsTunerManagerImpl.getTunerPresetSkip(presetId));
    }

    String getHDRadioPresetSkip(String presetId) {
        return (mAbsTunerManagerImpl.getHDRadioPresetSkip(presetId));
    }

    String getTunerPresetName(String presetId) {
        return (mAbsTunerManagerImpl.getTunerPresetName(presetId));
    }

    String getHDRadioPresetName(String presetId) {
        return (mAbsTunerManagerImpl.getHDRadioPresetName(presetId));
    }

    void switchMode(int mode, int slow) {
        mAbsTunerManagerImpl.switchMode(mode, slow);
    }

    void switchModeHdRadio(int mode, int slow) {
        mAbsTunerManagerImpl.switchModeHdRadio(mode, slow);
    }

    void presetChannel(int vol, int slow) {
        mAbsTunerManagerImpl.presetChannel(vol, slow);
    }

    /**
     * Forwards to presetChannelXm; callers use this name, so renaming it here means updating every
     * caller.
     */
    void presetChanneXml(int vol, int slow) {
        mAbsTunerManagerImpl.presetChannelXm(vol, slow);
    }

    void presetChannelHdRadio(int vol, int slow) {
        mAbsTunerManagerImpl.presetChannelHdRadio(vol, slow);
    }

    void presetChannelSirius(int vol, int slow) {
        mAbsTunerManagerImpl.presetChannelSirius(vol, slow);
    }

    void tuning(int vol, int slow) {
        mAbsTunerManagerImpl.tuning(vol, slow);
    }

    void tuningXm(int vol, int slow) {
        mAbsTunerManagerImpl.tuningXm(vol, slow);
    }

    void tuningHdRadio(int vol, int slow) {
        mAbsTunerManagerImpl.tuningHdRadio(vol, slow);
    }

    void tuningSirius(int vol, int slow) {
        mAbsTunerManagerImpl.tuningSirius(vol, slow);
    }

    void presetCall(int vol, String key) {
        mAbsTunerManagerImpl.presetCall(vol, key);
    }

    void presetCallXm(int vol, String key) {
        mAbsTunerManagerImpl.presetCallXm(vol, key);
    }

    void presetCallHdRadio(int vol, String key) {
        mAbsTunerManagerImpl.presetCallHdRadio(vol, key);
    }

    void presetCallSirius(int vol, String key) {
        mAbsTunerManagerImpl.presetCallSirius(vol, key);
    }

    void hdMultiCastChannel(int vol, int slow, boolean mode) {
        mAbsTunerManagerImpl.hdMultiCastChannel(vol, slow, mode);
    }

    void frequencyDirect(int vol, String key) {
        mAbsTunerManagerImpl.frequencyDirect(vol, key);
    }

    void frequencyDirectHdRadio(int vol, String key) {
        mAbsTunerManagerImpl.frequencyDirectHdRadio(vol, key);
    }

    void frequencyDirectXm(int vol, String key) {
        mAbsTunerManagerImpl.frequencyDirectXm(vol, key);
    }

    void frequencyDirectSirius(int vol, String key) {
        mAbsTunerManagerImpl.frequencyDirectSirius(vol, key);
    }

    void setTunerTuneMode(int mode) {
        mAbsTunerManagerImpl.setTunerTuneMode(mode);
    }

    void setTunerPresetMemory(String key) {
        mAbsTunerManagerImpl.setTunerPresetMemory(key);
    }

    void setHDRadioPresetMemory(String key) {
        mAbsTunerManagerImpl.setHDRadioPresetMemory(key);
    }

    void setTunerPresetSkip(String key, String mode) {
        mAbsTunerManagerImpl.setTunerPresetSkip(key, mode);
    }

    void setHDRadioPresetSkip(String key, String mode) {
        mAbsTunerManagerImpl.setHDRadioPresetSkip(key, mode);
    }

    void setTunerPresetName(String key, String vol) {
        mAbsTunerManagerImpl.setTunerPresetName(key, vol);
    }

    void setHDRadioPresetName(String key, String vol) {
        mAbsTunerManagerImpl.setHDRadioPresetName(key, vol);
    }

    void setTunerPresetNameDefault(String key) {
        mAbsTunerManagerImpl.setTunerPresetNameDefault(key);
    }

    void setHDRadioPresetNameDefault(String key) {
        mAbsTunerManagerImpl.setHDRadioPresetNameDefault(key);
    }

    void setHDRadioAutoPreset() {
        mAbsTunerManagerImpl.setHDRadioAutoPreset();
    }

    void setTunerAutoPreset() {
        mAbsTunerManagerImpl.setTunerAutoPreset();
    }

    void startDockStateMonitoring() {
        mAbsDockManagerImpl.startStateMonitoring();
    }

    void endDockStateMonitoring() {
        mAbsDockManagerImpl.endStateMonitoring();
    }

    void requestDockStatus() {
        mAbsDockManagerImpl.requestDockStatus();
    }

    void dockPlayPause() {
        mAbsDockManagerImpl.playPause();
    }

    void dockStop() {
        mAbsDockManagerImpl.stop();
    }

    void dockSkip(int status) {
        mAbsDockManagerImpl.skip(status);
    }

    void dockCursor(int status) {
        mAbsDockManagerImpl.cursor(status);
    }

    void dockRepeat(int status) {
        mAbsDockManagerImpl.repeat(status);
    }

    void dockShuffle(int status) {
        mAbsDockManagerImpl.shuffle(status);
    }

    void dockSwitchMode(int status) {
        mAbsDockManagerImpl.switchMode(status);
    }

    void dockSwitchBrowseRemote() {
        mAbsDockManagerImpl.switchBrowseRemote();
    }

    void dockMenuOnOff() {
        mAbsDockManagerImpl.menuOnOff();
    }

    void dockPage(int status) {
        mAbsDockManagerImpl.page(status);
    }

    void startCdStateMonitoring() {
        mAbsCdManagerImpl.startStateMonitoring();
    }

    void endCdStateMonitoring() {
        mAbsCdManagerImpl.endStateMonitoring();
    }

    void cdRequestPlayStatus() {
        mAbsCdManagerImpl.requestPlayStatus();
    }

    void cdPlay() {
        mAbsCdManagerImpl.play();
    }

    void cdPause() {
        mAbsCdManagerImpl.pause();
    }

    void cdStop() {
        mAbsCdManagerImpl.stop();
    }

    void cdSkip(int status) {
        mAbsCdManagerImpl.skip(status);
    }

    void cdRepeat() {
        mAbsCdManagerImpl.repeat();
    }

    void cdRandom() {
        mAbsCdManagerImpl.random();
    }

    void cdPower(int status) {
        mAbsCdManagerImpl.power(status);
    }

    void cdPowerOnOff() {
        mAbsCdManagerImpl.powerOnOff();
    }

    void cdOpenClose() {
        mAbsCdManagerImpl.openClose();
    }

    void cdSendTenKey(int status) {
        mAbsCdManagerImpl.sendTenKey(status);
    }

    void cdSelectInputSource(int status) {
        mAbsCdManagerImpl.selectInputSource(status);
    }

    /**
     * The command and shift flag go to the Blu-ray manager unchanged; the other bd methods forward
     * single actions.
     */
    void bdCommand(BdControl.BdCommand command, boolean isShift) {
        mAbsBdManagerImpl.bdCommand(command, isShift);
    }

    void bdPlay() {
        mAbsBdManagerImpl.play();
    }

    void bdPause() {
        mAbsBdManagerImpl.pause();
    }

    void bdStop() {
        mAbsBdManagerImpl.stop();
    }

    void bdSkip(int status) {
        mAbsBdManagerImpl.skip(status);
    }

    void bdCursor(int status) {
        mAbsBdManagerImpl.cursor(status);
    }

    void bdMenuOnOff() {
        mAbsBdManagerImpl.menuOnOff();
    }

    void bdEnter() {
        mAbsBdManagerImpl.enter();
    }

    void bdAudio() {
        mAbsBdManagerImpl.audio();
    }

    void bdSubTitle() {
        mAbsBdManagerImpl.subTitle();
    }

    void bdPower(int status) {
        mAbsBdManagerImpl.power(status);
    }

    void bdOpenClose() {
        mAbsBdManagerImpl.openClose();
    }

    /**
     * The history stack is handed to the content player manager as is, together with the prefetch
     * flag.
     */
    public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> histories, boolean isPrefetch) {
        mAbsContentPlayerManagerImpl.saveContentPlayerHistroy(histories, isPrefetch);
    }

    /**
     * Returns the stack produced by the content player manager for the given prefetch flag.
     */
    public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean isPrefetch) {
        return (mAbsContentPlayerManagerImpl.loadContentPlayerHistroy(isPrefetch));
    }

    public void saveContentPlayerScreenType(ControlMediaServer.ScreenType screenType, boolean isPrefetch) {
        mAbsContentPlayerManagerImpl.saveContentPlayerScreenType(screenType, isPrefetch);
    }

    public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean isPrefetch) {
        return (mAbsContentPlayerManagerImpl.loadContentPlayerScreenType(isPrefetch));
    }

    void startContentPlayerStateMonitoring() {
        mAbsContentPlayerManagerImpl.startStateMonitoring();
    }

    /**
     * Only the content player has resume and pause in addition to start and end; callers can pause
     * and resume monitoring without ending it.
     */
    void resumeContentPlayerStateMonitoring() {
        mAbsContentPlayerManagerImpl.resumeStateMonitoring();
    }

    void pauseContentPlayerStateMonitoring() {
        mAbsContentPlayerManagerImpl.pauseStateMonitoring();
    }

    void endContentPlayerStateMonitoring() {
        mAbsContentPlayerManagerImpl.endStateMonitoring();
    }

    /**
     * Returns the server array exactly as the content player manager produces it.
     */
    ServerInfo[] getServerList() {
        return (mAbsContentPlayerManagerImpl.getServerList());
    }

    ServerInfo getServer() {
        return (mAbsContentPlayerManagerImpl.getServer());
    }

    ServerInfo getPlayingServer() {
        return (mAbsContentPlayerManagerImpl.getPlayingServer());
    }

    ContentInfo getContent() {
        return (mAbsContentPlayerManagerImpl.getContent());
    }

    void requestContentPlayerStatus() {
        mAbsContentPlayerManagerImpl.requestContentPlayerStatus();
    }

    ContentPlayerStatus getContentPlayerStatus(boolean isPrefetch) {
        return (mAbsContentPlayerManagerImpl.getContentPlayerStatus(isPrefetch));
    }

    void requeatPlayPosition(boolean isPrefetch) {
        mAbsContentPlayerManagerImpl.requeatPlayPosition(isPrefetch);
    }

    /**
     * Both the udn and the title go to the content player manager unchanged.
     */
    void startGetContentList(String udn, String title) {
        mAbsContentPlayerManagerImpl.startGetContentList(udn, title);
    }

}
