package com.zendanor.remoteapp.service;
import android.app.Service;
import android.util.SparseArray;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;
import java.util.Stack;

/**
 * Service that routes each remote-control request to one of four delegates: home, network/USB, CD,
 * or tone. Most methods only forward their arguments, so any checks or side effects belong to the
 * delegate that is called.
 */
public class DlnaManagerService extends Service {

    private AbsHomeImpl        mAbsHomeImpl;
    private AbsNetUsbManagerImpl   mAbsNetUsbManagerImpl;
    private AbsCdRManagerImpl      mAbsCdRManagerImpl;
    private AbsToneManagerImpl     mAbsToneManagerImpl;
    private DlnaManagerCommon  mDlnaManagerCommon = null;
    private RendererInfo       mRendererInfo      = null;
    private SourceRenameListener   mSourceRenameListener;
    /**
     * Last favorite index passed to callFavorite on negative-type renderers. It is -1 until the
     * first such call and is never reset here.
     */
    private int                    mCalledFavoriteIndex = -1;
    
    void startHomeStateMonitoring() {
        mAbsHomeImpl.startStateMonitoring();
    }

    void endHomeStateMonitoring() {
        mAbsHomeImpl.endStateMonitoring();
    }

    SourceListStatus getSourceListStatus() {
        return mAbsHomeImpl.getSourceListStatus();
    }

    public void requestZoneStatus(final int zoneNo, final boolean isProgress) {
        mAbsHomeImpl.requestZoneStatus(zoneNo, isProgress);
    }

    public void requestQuickSelectNameStatus(final int zoneNo, final boolean isProgress) {
    	mAbsHomeImpl.requestQuickSelectNameStatus(zoneNo, isProgress);
    }

    public int requestSourceNumber() {
        return mAbsHomeImpl.requestSourceNumber();
    }

    public String[] requestBaseSourceList() {
        return mAbsHomeImpl.requestBaseSourceList();
    }

    public String[] requestRenamedSourceList() {
        return mAbsHomeImpl.requestRenamedSourceList();
    }

    public SourceRenameStatus getSourceRename() {
        return mAbsHomeImpl.getSourceRename();
    }

    public SourceRenameStatus getAutoRename() {
        return mAbsHomeImpl.getAutoRename();
    }

    public int[] requestZoneBassTreble(final int zone) {
        return mAbsHomeImpl.requestZoneBassTreble(zone);
    }

    public int[] requestZoneLRchLevel(final int zone) {
        return mAbsHomeImpl.requestZoneLRchLevel(zone);
    }

    /**
     * The out_sp array is passed through to the delegate as an output parameter. The caller must
     * supply an array for it to fill alongside the returned list.
     */
    public String[] requestSoundModeList(int[] out_sp){
        return mAbsHomeImpl.requestSoundModeList(out_sp);
    }

    public String[] requestSoundModeDetailList(int[] out_sp) {
        return mAbsHomeImpl.requestSoundModeDetailList(out_sp);
    }
    public String[] requestSoundModeListStereoReceiver(int[] out_sp) {
        return mAbsHomeImpl.requestSoundModeListStereoReceiver(out_sp);
    }

    public void setSoundModeList(int sp) {
        mAbsHomeImpl.setSoundModeList(sp);
    }
    public void  setSoundModeDetailList(int sp) {
        mAbsHomeImpl.setSoundModeDetailList(sp);
    }

    public void setStartSlideShow() {
        mAbsHomeImpl.setStartSlideShow();
    }
    public int getStartSlideShow() {
        return mAbsHomeImpl.getStartSlideShow();
    }

    public int getPictureModeStatus() {
        return mAbsHomeImpl.getPictureModeStatus();
    }
    public void setPictureModeStatus(String mode) {
        mAbsHomeImpl.setPictureModeStatus(mode);
    }

    public int getCinemaEQ() {
        return mAbsHomeImpl.getCinemaEQ();
    }

    public void requestCinemaEQ(final boolean isProgress) {
        mAbsHomeImpl.requestCinemaEQ(isProgress);
    }

    int getRestorerMode() {
        return mAbsHomeImpl.getRestorerMode();
    }

    public void requestRestorerMode(final boolean isProgress) {
        mAbsHomeImpl.requestRestorerMode(isProgress);
    }

    public int getAudioDelay() {
        return mAbsHomeImpl.getAudioDelay();
    }

    /**
     * Both arrays are output parameters that the delegate fills, and nothing is returned. The
     * caller allocates them before calling.
     */
    public void getAudioDelayVer2(int[] audioDelayTime, int[] fAVCommand){
    	mAbsHomeImpl.getAudioDelayVer2(audioDelayTime, fAVCommand);
    }
    
    public void requestAudioDelay(final boolean isProgress) {
        mAbsHomeImpl.requestAudioDelay(isProgress);
    }

    public void setCinemaEQ(final int mode) {
        mAbsHomeImpl.setCinemaEQ(mode);
    }

    public void setAudioDelay(final int time) {
        mAbsHomeImpl.setAudioDelay(time);
    }
    
    public void setAudioDelayVer2(String time, int type) {
    	mAbsHomeImpl.setAudioDelayVer2(time, type);
    }

    public void setVolumeRange(final int min, final int max) {
        mAbsHomeImpl.setVolumeRange(min, max);
    }
    public void setVolumeRangeFixed(final int fixed) {
        mAbsHomeImpl.setVolumeRangeFixed(fixed);
    }
    
    public String[] getSetupSystemVolumeLimit(){
    	return mAbsHomeImpl.getSetupSystemVolumeLimit();
    }

    public int getVolumeRange() {
        return mAbsHomeImpl.getVolumeRange();
    }

    public int getVolumeRangeFixed() {
        return mAbsHomeImpl.getVolumeRangeFixed();
    }

    public void setAutoStandbyType1(final int time) {
        mAbsHomeImpl.setAutoStandbyType1(time);
    }

    public void setAutoStandbyType2(final int time) {
        mAbsHomeImpl.setAutoStandbyType2(time);
    }

    public int getAutoStandbyType1() {
        return mAbsHomeImpl.getAutoStandbyType1();
    }

    public int getAutoStanbyType2() {
        return mAbsHomeImpl.getAutoStandbyType2();
    }

    public void setAmpControl(final String control, final int value) {
        mAbsHomeImpl.setAmpControl(control, value);
    }

    public int getDimmer() {
        return mAbsHomeImpl.getDimmer();
    }

    /**
     * Each isNeed flag is paired with the array that follows it, and all are passed through in the
     * same order. The arrays act as output holders for the address values that are requested.
     */
    public StatusInfoStatus getStatusInfo(final boolean isNeedIP, final String[] arrayIP, final boolean isNeedSubnet,
    		final String[] arraySubnet, final boolean isNeedGateway, final String[] arrayGateway, final boolean isNeedDHCP,
    		final String[] arrayDHCP, final boolean isNeedMAC, final String[] arrayMAC) {
    	return mAbsHomeImpl.getStatusInfo(isNeedIP, arrayIP, isNeedSubnet, arraySubnet,
    			isNeedGateway, arrayGateway, isNeedDHCP, arrayDHCP, isNeedMAC, arrayMAC);
    }

    /**
     * Named for the system setting, but it calls the delegate's setDimmer and returns its result
     * unchanged.
     */
    public int setDimmerSystem(final int mode) {
        return mAbsHomeImpl.setDimmer(mode);
    }

    /**
     * Only stores the listener; nothing in this class calls it. Passing null clears it.
     */
    public void setSourceRenameListener(final SourceRenameListener listener) {
        mSourceRenameListener = listener;
    }

    public SourceRenameListener getSourceRenameListener() {
        return mSourceRenameListener;
    }

    void requestZoneLiteStatus(final int zoneNo) {
        mAbsHomeImpl.requestZoneLiteStatus(zoneNo);
    }

    int getSleepTimerStatus() {
        return mAbsHomeImpl.getSleepTimerStatus();
    }

    public void requestSleepTimer(final boolean isProgress) {
        mAbsHomeImpl.requestSleepTimer(isProgress);
    }
    
    FavoriteStatus getFavoriteStatus() {
        return mAbsHomeImpl.getFavoriteStatus();
    }

    int getNetworkStandbyStatus() {
        return mAbsHomeImpl.getNetworkStandbyStatus();
    }

    NetworkStatus getNetworkStatus() {
        return mAbsHomeImpl.getNetworkStatus();
    }

    AlarmStatus getAlarmStatus(final int item, final int alarmNo) {
        return mAbsHomeImpl.getAlarmStatus(item, alarmNo);
    }
    
    SystemFavoriteList getSystemFavoriteList() {
        return mAbsHomeImpl.getSystemFavoriteList();
    }

    int getAudioOut() {
        return mAbsHomeImpl.getAudioOut();
    }

    void requestAudioOut() {
        mAbsHomeImpl.requestAudioOut();
    }

    void setAudioOut(final int audioOut) {
        mAbsHomeImpl.setAudioOut(audioOut);
    }

    DeletedSourceList getDeletedSourceList(final int port) {
        return mAbsHomeImpl.getDeletedSourceList(port);
    }

    DeletedSourceList getDeletedNetworkSourceList(final int port) {
        return mAbsHomeImpl.getDeletedNetworkSourceList(port);
    }

    AudioFilterStatus getAudioFilterStatus() {
        return mAbsHomeImpl.getAudioFilterStatus();
    }

    /******************************************************************
     * Control To Renderer
     ******************************************************************/
    void setPower(final int index, final int value) {
        mAbsHomeImpl.setPower(index, value);
    }
    public void setAllZonePower(final int value){
    	mAbsHomeImpl.setAllZonePower(value);
    }

    void setVolume(final int index, final float value) {
        mAbsHomeImpl.setVolume(index, value);
    }   
    /**
     * Sends one volume per zone in a single call. The SparseArray is keyed by zone index with
     * Float values.
     */
    public void setAllZoneVolume(SparseArray<Float> volumes){
        mAbsHomeImpl.setAllZoneVolume(volumes);
    }
    void setFineTuneVolume(final int index, final int value) {
        mAbsHomeImpl.setFineTuneVolume(index, value);
    }

    void setMaxVolume(final String value) {
        mAbsHomeImpl.setMaxVolume(value);
    }

    void setMute(final int index, final boolean value) {
        mAbsHomeImpl.setMute(index, value);
    }
    void setAllZoneMute(final boolean value){
        mAbsHomeImpl.setAllZoneMute(value);
    }

    /**
     * Forwards the input change first. Then, under the renderer lock, it checks whether the chosen
     * function maps to a network/USB shortcut and, if so, also switches the network/USB function.
     */
    void setInputFunction(final int index, final String value) {
        mAbsHomeImpl.setInputFunction(index, value);

        // Takes the shared renderer lock before reading mRendererInfo, because the field and its
        // shortcut data are read under this lock here and in callFavorite.
        synchronized (AbsManagerImpl.mRendererLock) {
            // If no renderer is known yet, only the input change above is sent and no network/USB
            // switch happens.
            if (mRendererInfo != null) {
                // The extra shortcut lookup runs only when the model type is negative. Renderers
                // with a type of zero or more get the plain input change alone.
                if (mRendererInfo.getModelType() < 0) {

                    // Looks up the shortcut for this zone index and function name, using category
                    // 4. The network/USB follow-up happens only when the result is a NetUsbInfo; a
                    // null or any other type is ignored.
                    final Object shortcutInfo = mRendererInfo.getShortcutByFunctionName(index, 4, value);
                    if (shortcutInfo instanceof NetUsbInfo) {
                        setNetUsbFunction(value);
                    }
                }
            }
        }
    }

    void setRestorer(final int value) {
        mAbsHomeImpl.setRestorer(value);
    }

    void setZoneBassTreble(final String value, final int index) {
        mAbsHomeImpl.setZoneBassTreble(value, index);
    }

    void setLRchLevel(final String value, final int index) {
        mAbsHomeImpl.setLRchLevel(value, index);
    }

    int setDialogEnhancer(final int mode) {
        return mAbsHomeImpl.setDialogEnhancer(mode);
    }

    int getDialogEnhancerStatus() {
        return mAbsHomeImpl.getDialogEnhancerStatus();
    }

    String[] getVideoSelectStatus() {
        return mAbsHomeImpl.getVideoSelectStatus();
    }

    void setVideoSelectStatus(final int type, final String mode) {
        mAbsHomeImpl.setVideoSelectStatus(type, mode);
    }

    int setAudyssey(final String tag, final int value) {
        return mAbsHomeImpl.setAudyssey(tag, value);
    }

    int getAudysseyStatus(final String tag) {
        return mAbsHomeImpl.getAudysseyStatus(tag);
    }

    void setSurround(final String value) {
        mAbsHomeImpl.setSurround(value);
    }

    void setAllZoneStereo(final int port, final String sp,
            final String mode) {
        mAbsHomeImpl.setAllZoneStereo(port, sp, mode);
    }

    void setSleepTimer(final int time) {
        mAbsHomeImpl.setSleepTimer(time);
    }

    void setAllZoneSleepTimer(final int time) {
        mAbsHomeImpl.setAllZoneSleepTimer(time);
    }

    void setClockAdjust(final String tag) {
        mAbsHomeImpl.setClockAdjust(tag);
    }

    void setDigitalOut(final boolean sp) {
        mAbsHomeImpl.setDigitalOut(sp);
    }

    void setMdax(final int sp) {
        mAbsHomeImpl.setMdax(sp);
    }

    void setNetworkStandby(final int sp) {
        mAbsHomeImpl.setNetworkStandby(sp);
    }

    /**
     * The zone list is handed over as the same array object, so changing it afterwards may affect
     * the delegate.
     */
    void setMonitoringZone(final int[] zones) {
        mAbsHomeImpl.setMonitoringZone(zones);
    }

    void setZoneStatus(final int zoneNo, final ZoneStatus status) {
        mAbsHomeImpl.setZoneStatus(zoneNo, status);
    }

    int setAlarm(final int alarm, final int event, final int time, final String value1,
            final String value2, final String value3, final String value4, final String value5) {
        return mAbsHomeImpl.setAlarm(alarm, event, time, value1, value2, value3, value4, value5);
    }

    int setAudioFilter(final int index, final int level) {
        return mAbsHomeImpl.setAudioFilter(index, level);
    }

    /******************************************************************
     * amplifier
     ******************************************************************/
    void setAmplifierPower(final boolean power) {
        mAbsHomeImpl.setAmplifierPower(power);
    }

    public void setAmplifierMute(final boolean mute) {
        mAbsHomeImpl.setAmplifierMute(mute);
    }

    void setAmplifierInput(final String index) {
        mAbsHomeImpl.setAmplifierInput(index);
    }

    void setAmplifierVolume(final int volume) {
        mAbsHomeImpl.setAmplifierVolume(volume);
    }

    /******************************************************************
     * Change Status
     ******************************************************************/
    void editFriendlyName(final String value) {
        mAbsHomeImpl.editFriendlyName(value);
    }

    void editZoneName(final int index, final String value) {
        mAbsHomeImpl.editZoneName(index, value);
    }

    String[] getZoneName(final int index) {
        return mAbsHomeImpl.getZoneName(index);
    }

    void editQuickSelectName(final int index, final String value) {
    	mAbsHomeImpl.editQuickSelectName(index, value);
    }

    void editSourceReame(final String key, final String value) {
        mAbsHomeImpl.editSourceReame(key, value);
    }
    void setSourceRenameDefault() {
        mAbsHomeImpl.setSourceRenameDefault();
    }

    void callFavoriteStation(final int index, final int value) {
        mAbsHomeImpl.callFavoriteStation(index, value);
    }
    /**
     * Records the favorite index before sending the call, so the value is already set when the
     * renderer reacts. It is recorded only for renderers with a negative model type, and is
     * otherwise left at its earlier value.
     */
    void callFavorite(final int value) {
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    mCalledFavoriteIndex = value;
                }
            }
        }
        // The favorite call is sent whatever the renderer state, even when mRendererInfo is null.
        mAbsHomeImpl.callFavorite(value);
    }
    void callQuickSelect(final int index, final int number, final boolean back) {
    	mAbsHomeImpl.callQuickSelect(index, number, back);
    }
    void callQuickSelectMemory(final int index, final int number, final boolean store) {
    	mAbsHomeImpl.callQuickSelectMemory(index, number, store);
    }
    void setQuickSelectName(final int index, final int type, final boolean resume, final String name) {
    	mAbsHomeImpl.setQuickSelectName(index, type, resume, name);
    }
    String[] getQuickSelectName(final int index) {
    	return mAbsHomeImpl.getQuickSelectName(index);
    }
    void callClock() {
        mAbsHomeImpl.callClock();
    }
    public void cursor(int command, boolean isDown) {
    	LogUtil.IN();
    	mAbsHomeImpl.cursor(command, isDown);
    }

    /**
     * For model types 3 and 6 that cannot turn off the auto-setup menu themselves, this sends
     * cursor command 17 twice. Other renderers, or a null renderer, get nothing.
     */
    public void menuOffCursor() {
        LogUtil.IN();
        // Reads the renderer through mDlnaManagerCommon rather than the mRendererInfo field, and
        // does so without the renderer lock.
        final RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        if (rendererInfo != null && (rendererInfo.getModelType() == 3 || rendererInfo.getModelType() == 6)) {
            if (!rendererInfo.isAvailableAutoSetupMenuOff()) {
                mAbsHomeImpl.cursor(17, false);

                // Waits 200 ms between the two presses so they reach the receiver as separate key
                // events. This blocks the calling thread, so it should not be called on the main
                // thread.
                try {
                    Thread.sleep(200);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }

                mAbsHomeImpl.cursor(17, false);
            }
        }
    }
    
    void netUsbNetPreset(int value) {
        mAbsHomeImpl.netPreset(value);
    }
    void netUsbNetPresetMemory(int value) {
        mAbsHomeImpl.netPresetMemory(value);
    }
    
    void clearStatus() {
        mAbsHomeImpl.clearStatus();
    }
    
    void netUsbHomeByHome() {
        mAbsHomeImpl.netUsbHome();
    }

    void netUsbLeft() {
        mAbsHomeImpl.netUsbLeft();
    }

    void netUsbIntervalCursor() {
        mAbsHomeImpl.netUsbIntervalCursor();
    }

    /******************************************************************
     * NetUSB Functions
     ******************************************************************/
    void startNetUsbStateMonitoring() {
        mAbsNetUsbManagerImpl.startStateMonitoring();
    }

    void endNetUsbStateMonitoring() {
        mAbsNetUsbManagerImpl.endStateMonitoring();
    }

    void startBrowseScrollMonitoring(final String function, final int requestType) {
        mAbsNetUsbManagerImpl.startBrowseScrollMonitoring(function, requestType);
    }

    void endBrowseScrollMonitoring() {
        mAbsNetUsbManagerImpl.endBrowseScrollMonitoring();
    }

    void requestNetUsbStatus() {
        mAbsNetUsbManagerImpl.requestNetUsbStatus();
    }

    NetUsbStatus getNetUsbStatus() {
        return mAbsNetUsbManagerImpl.getNetUsbStatus();
    }

    int getUsbPortStatus() {
        return mAbsNetUsbManagerImpl.getUsbPortStatus();
    }

    int netUsbGetSpotifyAccEnter() {
        return mAbsNetUsbManagerImpl.getSpotifyAccEnter();
    }

    /**
     * Logs an analytics event of the form "GENRE : bitrate" before starting vTuner playback, then
     * passes the original arguments on unchanged. For example, play mode "mp3" with bitrate
     * "128kbps" is logged as "MP3 : 128kbps".
     */
    void netUsbSetvTunerPlay(String id, String name,
            String play_mode) {
        String tmp_genre = "";
        String tmp_bitrate = "";
        // The play mode is upper-cased only for the log label. A null play_mode throws here,
        // before any playback command is sent.
        tmp_genre = play_mode.toUpperCase();
        // The bitrate comes from the network/USB delegate's current network status. A null value
        // throws on the equals call below.
        String param = mAbsNetUsbManagerImpl.mNetworkStatus.getBitRate();
        
        // An empty bitrate is logged as "---", so the label always has a value after the colon, as
        // in "MP3 : ---".
        if(param.equals("")){
            tmp_bitrate = "---";
        }else {
            tmp_bitrate = param;
        }
        
        StringBuilder tmp = new StringBuilder();
        tmp.append(tmp_genre);
        tmp.append(" : ");
        tmp.append(tmp_bitrate);
        
        // The event is sent before setvTunerPlay, so playback attempts are counted even if the
        // playback request later fails.
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Internet Radio - Play", tmp.toString(),0);
        mAbsNetUsbManagerImpl.setvTunerPlay(id, name, play_mode);
    }

    void netUsbPlayPause(boolean canTransparent) {
        mAbsNetUsbManagerImpl.playPause(canTransparent);
    }
    void netUsbPlayPause2() {
        mAbsNetUsbManagerImpl.playPause2();
    }
    void netUsbPlay(boolean canTransparent) {
        mAbsNetUsbManagerImpl.play(canTransparent);
    }

    void netUsbPause(boolean canTransparent) {
        mAbsNetUsbManagerImpl.pause(canTransparent);
    }

    void netUsbStop(boolean canTransparent) {
        mAbsNetUsbManagerImpl.stop(canTransparent);
    }

    void netUsbSkip(int direction, boolean canTransparent) {
        mAbsNetUsbManagerImpl.skip(direction, canTransparent);
    }

    void netUsbStartFwd() {
        mAbsNetUsbManagerImpl.startFwd();
    }

    void netUsbStartRwd() {
        mAbsNetUsbManagerImpl.startRwd();
    }

    void netUsbEndFwdRwd() {
        mAbsNetUsbManagerImpl.endFwdRwd();
    }

    void netUsbRepeat(boolean canTransparent) {
        mAbsNetUsbManagerImpl.repeat(canTransparent);
    }

    void netUsbShuffle(boolean canTransparent) {
        mAbsNetUsbManagerImpl.shuffle(canTransparent);
    }
    /**
     * Single-argument form that always sends the cursor command with canTransparent set to false.
     */
    void netUsbCursor(int command) {
        mAbsNetUsbManagerImpl.cursor(command, false);
    }
    void netUsbCursor(int command, boolean canTransparent){
        mAbsNetUsbManagerImpl.cursor(command, canTransparent);
    }
    void netUsbPage(int command) {
        mAbsNetUsbManagerImpl.page(command);
    }
    
    int netUsbFavorites() {
        return mAbsNetUsbManagerImpl.favorites();
    }

    void netUsbHome() {
        mAbsNetUsbManagerImpl.home();
    }
    void netUsbSearchByCharacter(String character) {
        mAbsNetUsbManagerImpl.searchByCharacter(character);
    }

    void netUsbTextSearchStart() {
        mAbsNetUsbManagerImpl.TextSearchStart();
    }

    void netUsbsendPopupOkCancel(boolean isPopupOk, String id, String text) {
        mAbsNetUsbManagerImpl.sendPopupOkCancel(isPopupOk, id, text);
    }

    int  setChangeUsbPort()
    {
        return mAbsNetUsbManagerImpl.setChangeUsbPort();
    }
    void stop_stop_cursor(final int index) {
        mAbsNetUsbManagerImpl.stop_stop_cursor(index);
    }
    void setScrollPosition(int position) {
        mAbsNetUsbManagerImpl.setScrollPosition(position);
    }

    void sendFilteredFavorite(int index) {
        mAbsNetUsbManagerImpl.sendFilteredFavorite(index);
    }

    String[] requestFilteredFavorite(String id, int[] status){
        return mAbsNetUsbManagerImpl.requestFilteredFavorite(id, status);
    }

    void setGoToPlayView(boolean is_go) {
        mAbsNetUsbManagerImpl.setGoToPlayView(is_go);
    }

    void netUsbsendDirectCommand(String str) {
        mAbsNetUsbManagerImpl.sendDirectCommand(str);
    }

    int toggleIPodOperationMode() {
        return mAbsNetUsbManagerImpl.toggleIPodOperationMode();
    }
    /**
     * The history stack is passed by reference to the network/USB delegate, so the caller and the
     * delegate may share and modify the same Stack.
     */
    void setVTunerHistory(Stack<ControlvTuner.StackItem> history) {
        mAbsNetUsbManagerImpl.setVTunerHistory(history);
    }

    Stack<ControlvTuner.StackItem> getVTunerHistory() {
        return mAbsNetUsbManagerImpl.getVTunerHistory();
    }


    /******************************************************************
     * CdR Functions
     ******************************************************************/
    void startCdRStateMonitoring() {
        mAbsCdRManagerImpl.startStateMonitoring();
    }

    void endCdRStateMonitoring() {
        mAbsCdRManagerImpl.endStateMonitoring();
    }

    void requestCdRStatus() {
        mAbsCdRManagerImpl.requestCdRStatus();
    }

    void cdrPlay() {
        mAbsCdRManagerImpl.play();
    }

    void cdrPause() {
        mAbsCdRManagerImpl.pause();
    }

    void cdrStop() {
        mAbsCdRManagerImpl.stop();
    }

    void cdrEject() {
        mAbsCdRManagerImpl.eject();
    }

    void cdrRepeat() {
        mAbsCdRManagerImpl.repeat();
    }

    void cdrRandom() {
        mAbsCdRManagerImpl.random();
    }

    void cdrEnter() {
        mAbsCdRManagerImpl.enter();
    }

    void cdrFolder(int command) {
        mAbsCdRManagerImpl.folder(command);
    }

    void cdrSkip(int command) {
        mAbsCdRManagerImpl.skip(command);
    }

    void cdrMenualSearch(int command) {
        mAbsCdRManagerImpl.menualSearch(command);
    }

    void cdrSendTenKey(int number) {
        mAbsCdRManagerImpl.sendTenKey(number);
    }

    /******************************************************************
     * ToneControl Functions
     ******************************************************************/
    void startToneStateMonitoring() {
        mAbsToneManagerImpl.startStateMonitoring();
    }

    void endToneStateMonitoring() {
        mAbsToneManagerImpl.endStateMonitoring();
    }

}
