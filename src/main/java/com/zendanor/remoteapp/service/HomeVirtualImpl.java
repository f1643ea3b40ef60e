/*
 * Keeps a simulated receiver's state in memory and answers the home-control calls from that state.
 * stateInitializing builds one ZoneStatus per zone, the sleep timer, the favorites and the volume
 * limits from the RendererInfo model type; setRenderer and clearStatus rebuild it, and
 * getZoneStatus may rebuild it lazily. Public setters pass their arguments to sendMessage with a
 * message code, and handleMessage routes each code to a private Impl method. That method validates
 * the zone, clamps or compares the value, updates the inherited mZoneStatusList or mSleepTimer and
 * notifies each non-null listener while holding the mHomeListeners lock. Net/USB navigation and
 * the network status go to a weakly held DlnaManagerService, and many other calls return fixed
 * values.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.lang.ref.WeakReference;
import java.util.List;

class HomeVirtualImpl extends AbsHomeImpl {

    /**
     * Each range is {lowest, highest} in the same units as the float given to setVolume.
     * stateInitializing puts a main-zone range in mVolumeRange[0] and an other-zone range in
     * mVolumeRange[1], so -79.5 to 18.0 bounds only zone 1 of a model type -1 renderer.
     */
    private static final float[] VOLUME_RANGE_AVR_MAIN  = { -79.5f, 18.0f };
    private static final float[] VOLUME_RANGE_AVR_ZONE  = { -79.0f, -10.0f };
    /**
     * Used alone for model type -2, which leaves the other-zone slot null so zones 2 to 4 are
     * stored unclamped.
     */
    private static final float[] VOLUME_RANGE_SYSTEM    = { -80.0f, -20.0f };

    /**
     * Rebuilt from DemoRenderer's favorite names on every stateInitializing run that finds a
     * renderer, and returned as is by getFavoriteStatus.
     */
    private FavoriteStatus mFavoriteStatus = null;
    /**
     * Raised once stateInitializing finds a renderer; getZoneStatus skips its lazy rebuild while
     * this is true. Nothing here clears it, so later rebuilds come only from setRenderer or
     * clearStatus.
     */
    private boolean mIsInitialized = false;
    /**
     * Slot 0 holds the clamp range for zone 1 and slot 1 the range shared by every other zone; a
     * null slot means volumes for those zones are stored unclamped. Both slots stay null until
     * stateInitializing runs with a renderer.
     */
    private float[][] mVolumeRange = new float[2][];


    /**
     * Held weakly so this object does not keep the service reachable; each use calls get() and
     * does nothing or returns null once it is gone.
     */
    private WeakReference<DlnaManagerService> mDlnaManagerService = null;

    /**
     * コンストラクタ
     *
     * @param mainLooper
     * 　{@link Looper}
     */
    HomeVirtualImpl(Looper mainLooper, DlnaManagerService dlnaService) {
        super(mainLooper);
        mDlnaManagerService = new WeakReference<DlnaManagerService>(dlnaService);
    }

    /**
     * 状態監視を開始する
     */
    @Override
    void startStateMonitoring() {
        // The count only grows when a renderer is set, but the finished callback goes out in
        // either case, so a caller waiting on START_STATE_MONITORING is released every time.
        if (getRendererInfo() != null) {
            // 状態監視数カウントを増やす
            mMonitoringCount++;
        }
        sendOnCommandFinished(HomeListener.START_STATE_MONITORING);
    }

    /**
     * 状態監視を終了する
     */
    @Override
    void endStateMonitoring() {
        // 状態監視数カウントを減らす
        mMonitoringCount--;
    }

    /**
     * 状態を初期化する
     */
    private void stateInitializing() {
        // With no renderer nothing is rebuilt and mIsInitialized keeps its value, so earlier zone,
        // timer and favorite state remains in place.
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }
        int modelType = rendererInfo.getModelType();

        int zoneCount = rendererInfo.getZoneCount();
        // Zone n lives at index n-1. Entries can be null where getZoneStatusInit has no template,
        // for example zone 4 of model type -1 or any zone of a model type it does not list.
        mZoneStatusList = new ZoneStatus[zoneCount];

        for (int i = 1; i <= zoneCount; i++) {
            ZoneStatus zoneStatus = getZoneStatusInit(modelType, i);
            mZoneStatusList[i-1] = zoneStatus;
        }

        // The sleep timer and favorites are rebuilt with the zones, so a value set earlier through
        // setSleepTimer is replaced.
        mSleepTimer = getSleepTimerStatusInit(modelType);
        mFavoriteStatus = getFavoriteStatusInit();

        mIsInitialized = true;

        // Model type -2 clamps only zone 1, -1 clamps zone 1 and the other zones with separate
        // ranges, and any other type, -3 included, leaves both slots null so no volume is clamped.
        if (modelType == -2) {
            // システム機種
            mVolumeRange[0] = VOLUME_RANGE_SYSTEM;
            mVolumeRange[1] = null;
        } else if (modelType == -1) {
            // AVR機種
            mVolumeRange[0] = VOLUME_RANGE_AVR_MAIN;
            mVolumeRange[1] = VOLUME_RANGE_AVR_ZONE;
        } else {
            mVolumeRange[0] = null;
            mVolumeRange[1] = null;
        }
    }

    /**
     * HomeStatusのZoneStatusを取得する
     *
     * @param zone
     * 　ZONE番号
     * @param isGetStatus
     * 　ステータス取得:TRUE
     * @return
     * 　{@link ZoneStatus}
     */
    ZoneStatus getZoneStatus(int zone, boolean isGetStatus) {
        // isGetStatus is only logged and the result comes from the in-memory list. The state is
        // rebuilt here only when it was never built and no monitoring is active. zone must lie
        // between 1 and the list length.
        LogUtil.d("isGetStatus = " + isGetStatus);

        if (mIsInitialized == false && mMonitoringCount == 0) {
            stateInitializing();
        }

        return mZoneStatusList[zone-1];
    }

    /**
     * HomeStatusのZoneStatusを取得する
     *
     * @param zone
     * 　ZONE番号
     * @param isGetStatus
     * 　ステータス取得:TRUE
     */
    @Override
    void requestZoneStatus(int zone, boolean isGetStatus) {
        // Zones 1 to 4 pass. Each listener gets its own ZoneStatus constructed from the stored
        // entry, delivered directly on the calling thread rather than through a message;
        // isGetStatus is not used.
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onZoneStatusObtained(zone, new ZoneStatus(mZoneStatusList[zone-1]));
                }
            }
        }
    }

    /**
     * ZoneLiteStatusを取得する
     *
     * @param zone
     * 　ZONE番号
     */
    @Override
    void requestZoneLiteStatus(int zone) {
        // Behaves like requestZoneStatus: the lite request delivers the full stored ZoneStatus
        // through onZoneStatusObtained.
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onZoneStatusObtained(zone, new ZoneStatus(mZoneStatusList[zone-1]));
                }
            }
        }
    }

    /**
     * スリープタイマの分を取得する
     *
     * @return
     * 　スリープタイマの分
     */
    @Override
    int getSleepTimerStatus() {
        // The stored value is multiplied by ten before it is reported, so a stored 3 comes back as
        // 30.
        return mSleepTimer * 10;
    }

    /**
     * スリープタイマの時間を取得する
     *
     * @param isGetStatus
     * 　ステータス取得:TRUE
     */
    @Override
    void requestSleepTimer(boolean isGetStatus) {

        // Reports the current value to every listener at once, without a message, using the same
        // times-ten scaling; isGetStatus is ignored.
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onSleepTimerChanged(mSleepTimer * 10);
                }
            }
        }
    }

    /**
     * お気に入り状態を取得する
     *
     * @return FavoriteStatus
     * {@link FavoriteStatus}
     */
    @Override
    FavoriteStatus getFavoriteStatus() {
        // Returns the object built at the last initialization, or null if no renderer was ever
        // set.
        return mFavoriteStatus;
    }

    /**
     * The edit methods below take new names but change no state, so requestZoneStatus keeps
     * reporting the names built during initialization.
     */
    @Override
    void editFriendlyName(String name) {
    }

    @Override
    void editQuickSelectName(int no, String name) {
    }

    @Override
    void editSourceReame(String name, String attrib) {
    }

    @Override
    void editZoneName(int zone, String name) {
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        // Every renderer change rebuilds all zone, timer, favorite and volume-range state from
        // scratch, replacing values set through the message handlers.
        super.setRenderer(renderer);
        stateInitializing();
    }

    /**
     * 電源設定を行う
     *
     * @param zone
     * 　ZONE番号
     * @param power
     * 　電源 灯/消
     */
    @Override
    void setPower(int zone, int power) {
        LogUtil.IN();
        // setPowerImpl applies the change when handleMessage receives SET_POWER, with zone in arg1
        // and power in arg2.
        sendMessage(SET_POWER, zone, power, null);
    }

    @Override
    void setAllZonePower(int power) {
        LogUtil.IN();
        // Power travels in arg1; arg2 carries 0 and is not read.
        sendMessage(SET_ALL_POWER, power, 0, null);
    }

    @Override
    void setVolume(int zone, float volume) {
        LogUtil.IN();
        // The float is boxed into the message object; handleMessage unboxes it for setVolumeImpl,
        // which does the clamping.
        sendMessage(SET_VOLUME, zone, 0, Float.valueOf(volume));
    }

    @Override
    void setAllZoneVolume(SparseArray<Float> volumes) {
        LogUtil.IN();
        // The whole SparseArray, keyed by zone number, travels as the message object.
        sendMessage(SET_ALL_ZONE_VOLUME, 0, 0, volumes);
    }

    /**
     * 微調整音量設定を設定する
     *
     * @param zone
     * 　ZONE
     * @param dir
     *  上下{@code 0}:上 {@code 1}:下
     */
    @Override
    void setFineTuneVolume(int zone, int dir) {
        LogUtil.IN();
        // dir 0 raises and any other value lowers the stored volume by 0.5 in
        // setFineTuneVolumeImpl.
        sendMessage(SET_FINE_TUNE_VOLUME, zone, dir, null);
    }

    @Override
    void setMaxVolume(String value) {
        LogUtil.IN();
        // setMaxVolumeImpl only logs the string, so no limit is stored or later applied by the
        // volume handlers.
        sendMessage(SET_MAX_VOLUME, 0, 0, value);
    }

    /**
     * 消音設定を行う
     *
     * @param zone
     * 　ZONE
     * @param mute
     * 　TRUE
     */
    @Override
    void setMute(int zone, boolean mute) {
        LogUtil.IN();
        // The flag rides in the message object as a Boolean and is unboxed by handleMessage.
        sendMessage(SET_MUTE, zone, 0, Boolean.valueOf(mute));
    }

    /**
     * 消音設定を行う
     *
     * @param mute
     * 　TRUE:消音 FALSE：解除
     */
    @Override
    void setAllZoneMute(boolean mute) {
        LogUtil.IN();
        sendMessage(SET_ALL_MUTE, 0, 0, Boolean.valueOf(mute));
    }

    /**
     * 入力ファンクションを設定する
     *
     * @param zone
     * 　ZONE
     * @param codeStr
     * 　codeStr
     */
    @Override
    void setInputFunction(int zone, String codeStr) {
        LogUtil.IN();
        // codeStr reaches setInputFunctionImpl unchanged; a null value is dropped there with a
        // warning.
        sendMessage(SET_INPUT_FUNCTION, zone, 0, codeStr);
    }

    /**
     * 復元機能を設定する
     *
     * @param mode
     * 　モード
     */
    @Override
    void setRestorer(int mode) {
        LogUtil.IN();
        // The mode goes in arg1; setRestorerImpl stores it on zone 1's entry only.
        sendMessage(SET_RESTORER, mode, 0, null);
    }

    /**
     * 指定ZONEのBass, Treble設定を変更する
     *
     * @param value
     * 　設定値
     * @param zone
     * 　zone
     */
    @Override
    void setZoneBassTreble(String value, int zone) {
        // Logs the call only; no message is posted and no zone state changes.
        LogUtil.IN();
    }

    /**
     * 指定ZONEのLchRchLevel設定を変更する
     *
     * @param value
     * 　設定値
     * @param zone
     * 　zone
     */
    @Override
    void setLRchLevel(String value, int zone) {
        // Logs the call only, like setZoneBassTreble.
        LogUtil.IN();
    }

    /**
     * サウンドモードを設定する
     *
     * @param codeStr
     * 　サウンドモードID
     */
    @Override
    void setSurround(String codeStr) {
        LogUtil.IN();
        // setSurroundImpl compares the string without case against zone 1's current surround mode
        // before storing it.
        sendMessage(SET_SURROUND, 0, 0, codeStr);
    }

    /**
     * スリープタイマの時間のセットコマンドを発行する
     *
     * @param time
     * 　時間
     */
    @Override
    void setSleepTimer(int time) {
        LogUtil.IN();
        // setSleepTimerImpl stores time as given, and every read multiplies it by ten.
        sendMessage(SET_SLEEP_TIMER, time, 0, null);
    }

    /**
     * デジタル出力を設定する
     *
     * @param isOn
     * 　ON:TRUE
     */
    @Override
    void setDigitalOut(boolean isOn) {
        LogUtil.IN();
        sendMessage(SET_DIGITAL_OUT, 0, 0, Boolean.valueOf(isOn));
    }

    @Override
    void setMdax(int mdax) {

        /* Mdax設定 */
        LogUtil.IN();
        // The mode goes in arg1 and ends up on zone 1's entry only.
        sendMessage(SET_MDAX, mdax, 0, null);
    }

    @Override
    void setSourceRenameDefault() {
        LogUtil.IN();
    }

    @Override
    void setMonitoringZone(int[] zones) {
        // Only negative model types get a control zone set. A one-element array selects that zone;
        // any other length, an empty array included, writes back the current control zone.
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            if (rendererInfo.getModelType() < 0) {
                // 監視対象ZONEを設定
                if (zones.length == 1) {
                    rendererInfo.setControlZone(zones[0]);
                } else {
                    rendererInfo.setControlZone(rendererInfo.getControlZone());
                }

            }
        }
    }

    @Override
    void callQuickSelect(int no, int from, boolean isGetStatus) {
        // Quick select calls, presets, the clock and cursor moves only log here and leave the
        // simulated state as it is.
        LogUtil.IN();
    }

    @Override
    void callFavoriteStation(int from, int no) {
        LogUtil.IN();
        // from and no go in arg1 and arg2; callFavoriteStationImpl only logs them.
        sendMessage(CALL_FAVORITE_STATION, from, no, null);
    }

    @Override
    void callFavorite(int no) {
        LogUtil.IN();
        // The index goes in arg1 for callFavoriteImpl.
        sendMessage(CALL_FAVORITE, no, 0, null);
    }

    @Override
    void callQuickSelectMemory(int no, int from, boolean isGetStatus) {
        LogUtil.IN();
    }

    /**
     * NetworkStatusを取得する
     * @return NetworkStatus {@link NetworkStatus}
     */
    @Override
    NetworkStatus getNetworkStatus() {
        // Reads the Net/USB status from the service, returning null when the reference was never
        // set, the service is gone, or the status is not a NetworkStatus.
        DlnaManagerService dlnaService;
        if (mDlnaManagerService == null) {
            return null;
        }
        dlnaService = mDlnaManagerService.get();
        if (dlnaService == null) {
            return null;
        }
        NetUsbStatus nus = dlnaService.getNetUsbStatus();
        if (nus == null || !(nus instanceof NetworkStatus)) {
            return null;
        }
        return (NetworkStatus) nus;
    }

    @Override
    void setQuickSelectName(int no, int from, boolean isGetStatus, String name) {
        LogUtil.IN();
    }

    @Override
    void callClock() {
        LogUtil.IN();
    }

    @Override
    void cursor(int direction, boolean isLongpress) {
        LogUtil.IN();
    }

    @Override
    int setAlarm(int num, int onOff, int inputSource, String year, String month, String day,
            String hour, String min) {
        // Returns 0 without recording the alarm.
        return 0;
    }

    @Override
    String[] getZoneName(int zone) {
        // Returns null; the zone name is only available inside the ZoneStatus that getZoneStatus
        // returns.
        return null;
    }

    @Override
    AlarmStatus getAlarmStatus(int value, int id) {
        return null;
    }

    @Override
    void requestZoneName(int zone, boolean isGetStatus) {
    }

    @Override
    int[] requestZoneBassTreble(int zone) {
        return null;
    }

    @Override
    int[] requestZoneLRchLevel(int zone) {
        return null;
    }

    @Override
    void requestRestorerMode(boolean isGetStatus) {
    }

    @Override
    String[] getSetupSystemVolumeLimit() {
        return null;
    }

    @Override
    void setAmplifierPower(boolean isOn) {
    }

    @Override
    void setAmplifierInput(String codeStr) {
    }

    @Override
    void setAmplifierVolume(int volume) {
    }

    @Override
    void setAmplifierMute(boolean isMuteOn) {
    }

    @Override
    void netPreset(int num) {
        LogUtil.IN();
    }

    @Override
    void netPresetMemory(int num) {
        LogUtil.IN();
    }

    @Override
    void netUsbIntervalCursor() {
        LogUtil.IN();
    }

    @Override
    void clearStatus() {
        LogUtil.IN();
        // Clearing is the same full rebuild as setRenderer, using the current renderer; with none
        // set the old state stays.
        stateInitializing();
    }

    @Override
    void netUsbHome() {
        LogUtil.IN();
        // Forwarded straight to the service while it is still reachable, and ignored otherwise;
        // netUsbLeft works the same way.
        if (mDlnaManagerService != null) {
            DlnaManagerService dlnaService = mDlnaManagerService.get();
            if (dlnaService != null) {
                dlnaService.netUsbHome();
            }
        }
    }

    @Override
    void netUsbLeft() {
        LogUtil.IN();
        if (mDlnaManagerService != null) {
            DlnaManagerService dlnaService = mDlnaManagerService.get();
            if (dlnaService != null) {
                dlnaService.netUsbLeft();
            }
        }
    }

    @Override
    void setCinemaEQ(int value) {
    }

    @Override
    int getCinemaEQ() {
        return 0;
    }

    @Override
    void requestCinemaEQ(boolean isGetStatus) {
    }

    @Override
    String[] getQuickSelectName(int num) {
        return null;
    }

    @Override
    void requestQuickSelectNameStatus(int num, boolean isGetStatus) {
    }

    @Override
    String[] requestSoundModeList(int codeArray[]) {
        return null;
    }

    @Override
    String[] requestSoundModeListStereoReceiver(int[] codeArray) {
        return null;
    }

    @Override
    void setSoundModeList(int codeID) {
    }

    @Override
    String[] requestSoundModeDetailList(int codeArray[]) {
        return null;
    }

    @Override
    void setSoundModeDetailList(int codeID) {
    }

    @Override
    int setDimmer(int dimmer) {
        return 0;
    }

    @Override
    int getDimmer() {
        return 0;
    }

    @Override
    int getRestorerMode() {
        return 3; // Defaultは3
    }

    @Override
    StatusInfoStatus getStatusInfo(boolean zone, String[] timezone, boolean timeinfo, String[] timezone2,
            boolean matrixin, String[] conversion, boolean matrixout, String[] devicevideo, boolean dlna, String[] audioinfo) {
        return null;
    }

    @Override
    DeletedSourceList getDeletedSourceList(int zone) {
        return null;
    }

    @Override
    DeletedSourceList getDeletedNetworkSourceList(int zone) {
        return null;
    }

    @Override
    SourceListStatus getSourceListStatus() {
        return null;
    }

    @Override
    SourceRenameStatus getSourceRename() {
        return null;
    }

    @Override
    SourceRenameStatus getAutoRename() {
        return null;
    }

    @Override
    String[] requestRenamedSourceList() {
        return null;
    }

    @Override
    String[] requestBaseSourceList() {
        return null;
    }

    @Override
    int requestSourceNumber() {
        return 0;
    }

    @Override
    String[] getVideoSelectStatus() {
        return null;
    }

    @Override
    void setVideoSelectStatus(int zone, String videoSelectStatus) {
    }

    @Override
    int getAudysseyStatus(String devicemodel) {
        return 0;
    }

    @Override
    int getPictureModeStatus() {
        return 0;
    }

    @Override
    void setPictureModeStatus(String value) {
    }

    @Override
    void setStartSlideShow() {
    }

    @Override
    int getStartSlideShow() {
        return 0;
    }

    @Override
    int getDialogEnhancerStatus() {
        // Returns the fixed value -1; setDialogEnhancer and setAudioFilter also return -1.
        return -1;
    }

    @Override
    int getAudioDelay() {
        return 0;
    }

    @Override
    void getAudioDelayVer2(int[] max, int[] min) {
    }

    @Override
    void requestAudioDelay(boolean isGetStatus) {
    }

    @Override
    int getAudioOut() {
        return 0;
    }

    @Override
    void requestAudioOut() {
    }

    @Override
    int getAutoStandbyType1() {
        return 0;
    }

    @Override
    int getAutoStandbyType2() {
        return 0;
    }

    @Override
    int getNetworkStandbyStatus() {
        // Fixed at 1, and setNetworkStandby stores nothing that could change it.
        return 1;
    }

    @Override
    int getVolumeRange() {
        // Both volume-range getters report -1; mVolumeRange is used only for clamping and is not
        // exposed through them.
        return -1;
    }

    @Override
    int getVolumeRangeFixed() {
        return -1;
    }

    @Override
    void setAllZoneStereo(int value, String masterZoneVol, String allZoneVol) {
    }

    @Override
    int setAudyssey(String value, int eqCurve) {
        return 0;
    }

    @Override
    void setClockAdjust(String value) {
    }

    @Override
    void setAudioDelay(int value) {
    }

    @Override
    void setAudioDelayVer2(String value, int value2) {
    }

    @Override
    void setVolumeRange(int volRange, int udifVolConfig) {
    }

    @Override
    void setVolumeRangeFixed(int value) {
    }

    @Override
    void setAllZoneSleepTimer(int time) {
    }

    @Override
    void setAudioOut(int value) {
    }

    @Override
    void setAmpControl(String modelname, int power) {
    }

    @Override
    AudioFilterStatus getAudioFilterStatus() {
        return null;
    }

    @Override
    int setAudioFilter(int mode, int enable) {
        return -1;
    }

    @Override
    int setAutoStandbyType1(int value) {
        return 0;
    }

    @Override
    int setAutoStandbyType2(int value) {
        return 0;
    }

    @Override
    int setDialogEnhancer(int value) {
        return -1;
    }

    @Override
    void setNetworkStandby(int value) {
    }

    @Override
    int setAddToSystemFavorite(String value) {
        return 0;
    }

    @Override
    int setDeleteSystemFavorite(String value) {
        return 0;
    }

    @Override
    String getAvailableSystemFavoriteNo() {
        return null;
    }

    @Override
    SystemFavoriteList getSystemFavoriteList() {
        return null;
    }

    /**
     * Ignores the given status; mZoneStatusList changes only through initialization, the Impl
     * handlers and the onAllZoneStereo methods.
     */
    @Override
    void setZoneStatus(int zone, ZoneStatus status) {
    }

    /*
     * メッセージ処理
     */
    @Override
    public void handleMessage(Message msg) {
        // Each case unpacks arg1, arg2 and obj the same way the matching public setter packed
        // them, and casts obj to the type that setter placed there, such as a Float for
        // SET_VOLUME. Codes with no case reach the default branch and are dropped.
        switch (msg.what) {
        case CALL_FAVORITE_STATION:
            callFavoriteStationImpl(msg.arg1, msg.arg2);
            break;

        case SET_DIGITAL_OUT:
            setDigitalOutImpl((Boolean) msg.obj);
            break;

        case SET_FINE_TUNE_VOLUME:
            setFineTuneVolumeImpl(msg.arg1, msg.arg2);
            break;

        case SET_INPUT_FUNCTION:
            setInputFunctionImpl(msg.arg1, (String) msg.obj);
            break;

        case SET_MDAX:
            setMdaxImpl(msg.arg1);
            break;

        case SET_MUTE:
            setMuteImpl(msg.arg1, (Boolean) msg.obj);
            break;

        case SET_POWER:
            setPowerImpl(msg.arg1, msg.arg2);
            break;

        case SET_RESTORER:
            setRestorerImpl(msg.arg1);
            break;

        case SET_SLEEP_TIMER:
            setSleepTimerImpl(msg.arg1);
            break;

        case SET_SURROUND:
            setSurroundImpl((String) msg.obj);
            break;

        case SET_VOLUME:
            setVolumeImpl(msg.arg1, (Float) msg.obj);
            break;

        case CALL_FAVORITE:
            callFavoriteImpl(msg.arg1);
            break;

        case SET_ALL_MUTE:
            setAllZoneMuteImpl((Boolean)msg.obj);
            break;

        case SET_ALL_POWER:
            setAllZonePowerImpl(msg.arg1);
            break;

        case SET_ALL_ZONE_VOLUME:
            // The cast is unchecked; setAllZoneVolume places a SparseArray<Float> under this code.
            setAllZoneVolumeImpl((SparseArray<Float>)msg.obj);
            break;

        case SET_MAX_VOLUME:
            setMaxVolumeImpl((String)msg.obj);
            break;

        case SET_AllZoneSLEEP_TIMER:
            setAllZoneSleepTimerImpl(msg.arg1);
            break;

        default:

            break;
        }
    }

    /**
     * Stores power on the zone's entry and calls onPowerChanged only when the value differs, so a
     * repeated request produces no callback; this handler sends no command-finished signal on any
     * path.
     */
    private void setPowerImpl(int zone, int power) {
        // ZONE判定
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[zone-1].getPower() != power) {
            mZoneStatusList[zone-1].setPower(power);
            synchronized (mHomeListeners) {
                LogUtil.d("zone=" + zone + ", volume=" + power);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onPowerChanged(zone, power);
                    }
                }
            }
        }
    }

    private void setAllZonePowerImpl(int power) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        // Walks zones 1 to getZoneCount, skipping null entries, and notifies once per zone whose
        // power actually changed, taking the listener lock for each such zone.
        int zoneSize = rendererInfo.getZoneCount();
        for (int zone = 1; zone <= zoneSize; zone++) {
            if (mZoneStatusList[zone-1] != null && mZoneStatusList[zone-1].getPower() != power) {
                mZoneStatusList[zone-1].setPower(power);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + zone + ", volume=" + power);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onPowerChanged(zone, power);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every exit, including a rejected zone and no renderer, ends with onCommandFinished for
     * SET_VOLUME, so a caller waiting on it is released.
     */
    private void setVolumeImpl(int zone, float volume) {
        // ZONE判定
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            // 処理なし
        } else {
            LogUtil.w("zone is inaccurate.");
            sendOnCommandFinished(HomeListener.SET_VOLUME);
            return;
        }

        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            sendOnCommandFinished(HomeListener.SET_VOLUME);
            return;
        }

        // Zone 1 uses slot 0 and zones 2 to 4 share slot 1; a null slot skips clamping entirely.
        float[] volRange = null;
        // ボリュームの範囲有無確認
        if (zone == 1) {
            volRange = mVolumeRange[0];
        } else {
            volRange = mVolumeRange[1];
        }
        if (volRange != null) {
            // ボリューム範囲確認
            if (zone == 1) {
                // For zone 1 the lower bound is inclusive: on model type -1 a request of exactly
                // -79.5 becomes -999.0 on an AV receiver and stays -79.5 otherwise, while 20.0 is
                // cut to 18.0.
                if (volume <= volRange[0]) {
                    if (rendererInfo.isTypeAvReceiver()) {
                        volume = -999.0f;
                    } else {
                        volume = volRange[0];
                    }
                } else if (volume > volRange[1]) {
                    volume = volRange[1];
                }
            } else {
                // Other zones use a strict lower bound, so on model type -1 a zone 2 request of
                // exactly -79.0 is kept, while -79.5 becomes -999.0 on an AV receiver or -79.0
                // otherwise.
                if (volume < volRange[0]) {
                    if (rendererInfo.isTypeAvReceiver()) {
                        volume = -999.0f;
                    } else {
                        volume = volRange[0];
                    }
                } else if (volume > volRange[1]) {
                    volume = volRange[1];
                }
            }
        }

        // ボリューム有無確認
        if (mZoneStatusList[zone-1].getVolumeStatus().getVolume() != volume) {
            // Reached only when the clamped value differs from the stored float; an unchanged
            // volume skips the listeners but still gets the finished signal below.
            mZoneStatusList[zone-1].getVolumeStatus().setVolume(volume);
            synchronized (mHomeListeners) {
                LogUtil.d("zone=" + zone + ", volume=" + volume);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onVolumeChanged(zone, volume);
                    }
                }
            }
        }
        sendOnCommandFinished(HomeListener.SET_VOLUME);
    }

    /**
     * Applies the entries in key order with the same clamping as setVolumeImpl and sends one
     * finished signal at the end, also for an empty array. Keys are used as zone numbers without
     * the 1 to 4 check, so each key must be a zone present in mZoneStatusList.
     */
    private void setAllZoneVolumeImpl(SparseArray<Float> volumes) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            sendOnCommandFinished(HomeListener.SET_VOLUME);
            return;
        }

        int size = volumes.size();
        for (int i = 0; i < size; i++) {
            int zone = volumes.keyAt(i);
            // The key comes from keyAt, so the entry exists and its Float is unboxed here.
            float volume = volumes.get(zone);

            float[] volRange = null;
            // ボリュームの範囲有無確認
            if (zone == 1) {
                volRange = mVolumeRange[0];
            } else {
                volRange = mVolumeRange[1];
            }
            if (volRange != null) {
                // ボリューム範囲確認
                if (zone == 1) {
                    if (volume <= volRange[0]) {
                        if (rendererInfo.isTypeAvReceiver()) {
                            volume = -999.0f;
                        } else {
                            volume = volRange[0];
                        }
                    } else if (volume > volRange[1]) {
                        volume = volRange[1];
                    }
                } else {
                    if (volume < volRange[0]) {
                        if (rendererInfo.isTypeAvReceiver()) {
                            volume = -999.0f;
                        } else {
                            volume = volRange[0];
                        }
                    } else if (volume > volRange[1]) {
                        volume = volRange[1];
                    }
                }
            }

            // ボリューム有無確認
            if (mZoneStatusList[zone-1].getVolumeStatus().getVolume() != volume) {
                mZoneStatusList[zone-1].getVolumeStatus().setVolume(volume);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + zone + ", volume=" + volume);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onVolumeChanged(zone, volume);
                        }
                    }
                }
            }
        }
        sendOnCommandFinished(HomeListener.SET_VOLUME);
    }

    /**
     * Steps the stored volume by 0.5 and clamps it. Unlike setVolumeImpl, zone 1 also uses a
     * strict lower bound, and the result is stored and announced even when clamping leaves it
     * unchanged.
     */
    private void setFineTuneVolumeImpl(int zone, int dir) {
        // ZONE判定
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            // 処理なし
        } else {
            LogUtil.w("zone is inaccurate.");
            sendOnCommandFinished(HomeListener.SET_VOLUME);
            return;
        }

        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            sendOnCommandFinished(HomeListener.SET_VOLUME);
            return;
        }

        // ボリューム取得
        float volume = mZoneStatusList[zone-1].getVolumeStatus().getVolume();
        // 方向によってボリューム設定
        if (dir == 0) {
            // Example on model type -1, zone 1: from 18.0 a step up gives 18.5, which is clamped
            // back to 18.0, and listeners still receive 18.0.
            volume = volume + 0.5f;
        } else {
            volume = volume - 0.5f;
        }

        float[] volRange = null;
        // ボリュームの範囲有無確認
        if (zone == 1) {
            volRange = mVolumeRange[0];
        } else {
            volRange = mVolumeRange[1];
        }
        if (volRange != null) {
            // ボリューム範囲確認
            if (volume < volRange[0]) {
                // Only a step down on an AV receiver goes to -999.0. A step up from -999.0 gives
                // -998.5, which is below -79.5 on zone 1 of model type -1 and so becomes -79.5.
                if (dir == 1 && rendererInfo.isTypeAvReceiver()) {
                    volume = -999.0f;
                } else {
                    volume = volRange[0];
                }
            } else if (volume > volRange[1]) {
                volume = volRange[1];
            }
        }

        mZoneStatusList[zone-1].getVolumeStatus().setVolume(volume);

        synchronized (mHomeListeners) {
            LogUtil.d("zone=" + zone + ", volume=" + volume);
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onVolumeChanged(zone, volume);
                }
            }
        }
        sendOnCommandFinished(HomeListener.SET_VOLUME);
    }

    /**
     * 最大ボリュームを設定する
     *
     * @param volume
     * 設定値
     */
    void setMaxVolumeImpl(String volume) {
        LogUtil.d("volume = " + volume);
    }

    /**
     * Calls onMuteChanged only when the stored flag differs from the request.
     */
    private void setMuteImpl(int zone, boolean isMute) {
        // ZONE判定
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[zone-1].getVolumeStatus().getMute() != isMute) {
            mZoneStatusList[zone-1].getVolumeStatus().setMute(isMute);
            synchronized (mHomeListeners) {
                LogUtil.d("zone=" + zone + ", mute=" + isMute);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onMuteChanged(zone, isMute);
                    }
                }
            }
        }
    }


    /**
     * Unlike setMuteImpl, every non-null entry is set and announced even when its flag already
     * matches; listeners receive the index plus one as the zone number.
     */
    private void setAllZoneMuteImpl(boolean isMute) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        for (int i = 0; i < mZoneStatusList.length; i++) {
            if (mZoneStatusList[i] == null) {
                continue;
            }
            mZoneStatusList[i].getVolumeStatus().setMute(isMute);
            synchronized (mHomeListeners) {
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onMuteChanged(i+1, isMute);
                    }
                }
            }
        }
    }

    /**
     * Function names compare without case, so switching from CD to cd stores nothing and notifies
     * no one; a null entry for the zone is only logged.
     */
    private void setInputFunctionImpl(int zone, String function) {
        // ZONE判定
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // 入力ソースヌル
        if (function == null) {
            LogUtil.w("function is null.");
            return;
        }

        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[zone-1] != null) {
            if (mZoneStatusList[zone-1].getSelectedFunction().equalsIgnoreCase(function) == false) {
                mZoneStatusList[zone-1].setSelectedFunction(function);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + zone + ", function=" + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onInputFunctionSelected(zone, function);
                        }
                    }
                }
            }
        } else {
            LogUtil.d("mZoneStatusList[zone - 1] = null");
        }
    }

    /**
     * Restorer mode, like surround mode, digital out and MDAX, is kept only on zone 1's entry, so
     * these handlers read and write index 0 whatever zone is in use.
     */
    private void setRestorerImpl(int restorer) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[0].getRestorerMode() != restorer) {
            mZoneStatusList[0].setRestorerMode(restorer);
            synchronized (mHomeListeners) {
                LogUtil.d("restorer=" + restorer);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onRestorerModeChanged(restorer);
                    }
                }
            }
        }
    }

    private void setSurroundImpl(String mode) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[0].getSurroundMode().equalsIgnoreCase(mode) == false) {
            mZoneStatusList[0].setSurroundMode(mode);
            synchronized (mHomeListeners) {
                LogUtil.d("mode=" + mode);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onSurroundChanged(mode);
                    }
                }
            }
        }
    }

    /**
     * The all-zone stereo methods are called directly rather than through handleMessage; each
     * compares its string without case to zone 1's stored value and notifies only on a change.
     */
    void onAllZoneStereoStatusChanged(String allZoneStereo) {
        if (mZoneStatusList[0].getAllZoneStereoStatus().equalsIgnoreCase(allZoneStereo) == false) {
            mZoneStatusList[0].setAllZoneStereoStatus(allZoneStereo);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Status = " + allZoneStereo);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoStatusChanged(allZoneStereo);
                    }
                }
            }
        }
    }

    void onAllZoneStereoValueChanged(String allZoneStereoVolume) {
        if (mZoneStatusList[0].getAllZoneStereoValue().equalsIgnoreCase(allZoneStereoVolume) == false) {
            mZoneStatusList[0].setAllZoneStereoValue(allZoneStereoVolume);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Value = " + allZoneStereoVolume);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoValueChanged(allZoneStereoVolume);
                    }
                }
            }
        }
    }

    void onAllZoneStereoZonesChanged(String zones) {
        if (mZoneStatusList[0].getAllZoneStereoZones().equalsIgnoreCase(zones) == false) {
            mZoneStatusList[0].setAllZoneStereoZones(zones);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Zones = " + zones);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoZonesChanged(zones);
                    }
                }
            }
        }
    }

    void onAllZoneStereoSelectionsChanged(String selections) {
        if (mZoneStatusList[0].getAllZoneStereoSelections().equalsIgnoreCase(selections) == false) {
            mZoneStatusList[0].setAllZoneStereoSelections(selections);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Selections = " + selections);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoSelectionsChanged(selections);
                    }
                }
            }
        }
    }

    /**
     * Stores the value as given and reports it times ten, so a timer of 6 is announced as 60.
     */
    private void setSleepTimerImpl(int timer) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mSleepTimer != timer) {
            mSleepTimer = timer;
            synchronized (mHomeListeners) {
                LogUtil.d("timer=" + timer);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onSleepTimerChanged(mSleepTimer * 10);
                    }
                }
            }
        }
    }

    /**
     * Handled exactly like setSleepTimerImpl: one timer value serves every zone, so a change
     * produces a single callback per listener.
     */
    private void setAllZoneSleepTimerImpl(int timer) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mSleepTimer != timer) {
            mSleepTimer = timer;
            synchronized (mHomeListeners) {
                LogUtil.d("timer=" + timer);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onSleepTimerChanged(mSleepTimer * 10);
                    }
                }
            }
        }
    }

    private void setDigitalOutImpl(boolean isOn) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[0].getDigitalOut() != isOn) {
            mZoneStatusList[0].setDigitalOut(isOn);
            synchronized (mHomeListeners) {
                LogUtil.d("digitalout=" + isOn);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onDigitalOutChanged(isOn);
                    }
                }
            }
        }
    }

    private void setMdaxImpl(int mode) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        if (mZoneStatusList[0].getMDax() != mode) {
            mZoneStatusList[0].setMDax(mode);
            synchronized (mHomeListeners) {
                LogUtil.d("mdax=" + mode);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onMdaxChanged(mode);
                    }
                }
            }
        }
    }

    private void callFavoriteStationImpl(int from, int no) {
        LogUtil.d("zone = " + from + ", no = " + no);
    }

    private void callFavoriteImpl(int no) {
        LogUtil.d("index = " + no);

        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return;
        }

        // Calling any favorite switches zone 1 to "Internet Radio". The index is only logged.
        if (!mZoneStatusList[0].getSelectedFunction().equalsIgnoreCase("Internet Radio")) {
            mZoneStatusList[0].setSelectedFunction("Internet Radio");
            synchronized (mHomeListeners) {
                LogUtil.d("zone=1, function=Internet Radio");
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onInputFunctionSelected(1, "Internet Radio");
                    }
                }
            }
        }
    }

    /**
     * Builds one zone's starting status from fixed values per model type. Types -2 and -3 ignore
     * the zone number, so each zone gets an identical Main Zone entry; type -1 covers zones 1 to
     * 3; any other type, a higher zone, or no renderer yields null.
     */
    private ZoneStatus getZoneStatusInit(int modelType, int zone) {
        // RendererInfo有無確認
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return null;
        }

        // Zone 1's input source list is used for every zone, so all zones start with the same
        // source names, and none starts marked deleted.
        List<InputSourceShortcutInfo> inputSourceList = rendererInfo.getInputSourceList(1);

        int itemCount = inputSourceList.size();
        String[] defaultNameList = new String[itemCount];
        String[] dispNameList = new String[itemCount];
        boolean[] isDeleteList = new boolean[itemCount];

        for (int i = 0; i < itemCount; i++) {
            InputSourceShortcutInfo inputSource = inputSourceList.get(i);
            defaultNameList[i] = inputSource.getDefaultName();
            dispNameList[i] = inputSource.getShortcutDispName();
            isDeleteList[i] = false;
        }

        int menuStatus = 0;
        String zoneName = "";
        ZoneStatus zoneStatus = null;

        // Type -2 starts on CD at -80.0 and type -3 on Internet Radio at 0; every other field is
        // the same in both branches.
        if (modelType == -2) {
            zoneName = "Main Zone";

            String selectedFunction = "CD";
            VolumeStatus volume = new VolumeStatus(1, "-80.0", false);
            int surroundMode = -1;
            String surroundName = "";
            int restorerMode = -1;
            int mdax = -1;
            String customModeNo = "0";
            String t1 = "0";
            String t2 = "000";
            String t3 = "000";
            String netAudioStatus = "MUSIC";

            zoneStatus = new ZoneStatus(zoneName, menuStatus, defaultNameList, dispNameList, isDeleteList, selectedFunction, volume,
                    surroundMode, surroundName,
                    restorerMode, mdax, customModeNo, t1, t2, t3, netAudioStatus);
        } else if (modelType == -3) {
            zoneName = "Main Zone";

            String selectedFunction = "Internet Radio";
            VolumeStatus volume = new VolumeStatus(1, "0", false);
            int surroundMode = -1;
            String surroundName = "";
            int restorerMode = -1;
            int mdax = -1;
            String customModeNo = "0";
            String t1 = "0";
            String t2 = "000";
            String t3 = "000";
            String netAudioStatus = "MUSIC";

            zoneStatus = new ZoneStatus(zoneName, menuStatus, defaultNameList, dispNameList, isDeleteList, selectedFunction, volume,
                    surroundMode, surroundName,
                    restorerMode, mdax, customModeNo, t1, t2, t3, netAudioStatus);
        } else if (modelType == -1) {
            // Type -1 zones start on Blu-ray with the volume text "--" and differ only by name,
            // except that zone 1 also receives the STEREO surround settings below.
            if (zone == 1) {
                zoneName = "Main Zone";

                String selectedFunction = "Blu-ray";
                VolumeStatus volume = new VolumeStatus(0, "--", false);
                int surroundMode = -1;
                String surroundName = "";
                int restorerMode = -1;
                int mdax = -1;
                String customModeNo = "0";
                String t1 = "0";
                String t2 = "000";
                String t3 = "000";
                String netAudioStatus = "MUSIC";

                // MDAX対応の有無で設定値を切り替える
                surroundName = "STEREO";
                // Exactly one of surroundMode and mdax becomes 3 and the other -1, chosen by
                // hasMdax.
                if (rendererInfo.hasMdax()) {
                    surroundMode = 3;
                    mdax = -1;
                } else {
                    surroundMode = -1;
                    mdax = 3;
                }

                zoneStatus = new ZoneStatus(zoneName, menuStatus, defaultNameList, dispNameList, isDeleteList, selectedFunction, volume,
                        surroundMode, surroundName,
                        restorerMode, mdax, customModeNo, t1, t2, t3, netAudioStatus);
            } else if (zone == 2) {
                zoneName = "Zone2";

                String selectedFunction = "Blu-ray";
                VolumeStatus volume = new VolumeStatus(0, "--", false);
                int surroundMode = -1;
                String surroundName = "";
                int restorerMode = -1;
                int mdax = -1;
                String customModeNo = "0";
                String t1 = "0";
                String t2 = "000";
                String t3 = "000";
                String netAudioStatus = "MUSIC";

                // zone2
                zoneStatus = new ZoneStatus(zoneName, menuStatus, defaultNameList, dispNameList, isDeleteList, selectedFunction, volume,
                        surroundMode, surroundName,
                        restorerMode, mdax, customModeNo, t1, t2, t3, netAudioStatus);
            } else if (zone == 3) {
                zoneName = "Zone3";

                String selectedFunction = "Blu-ray";
                VolumeStatus volume = new VolumeStatus(0, "--", false);
                int surroundMode = -1;
                String surroundName = "";
                int restorerMode = -1;
                int mdax = -1;
                String customModeNo = "0";
                String t1 = "0";
                String t2 = "000";
                String t3 = "000";
                String netAudioStatus = "MUSIC";

                // zone3
                zoneStatus = new ZoneStatus(zoneName, menuStatus, defaultNameList, dispNameList, isDeleteList, selectedFunction, volume,
                        surroundMode, surroundName,
                        restorerMode, mdax, customModeNo, t1, t2, t3, netAudioStatus);
            }
        }
        return zoneStatus;
    }

    private int getSleepTimerStatusInit(int modelType) {
        // The model type is only logged; every model starts with the timer at 0.
        LogUtil.d("modelType = " + modelType);
        return 0;
    }

    private FavoriteStatus getFavoriteStatusInit() {
        FavoriteStatus favoriteStatus = null;

        // IDs are the names' positions counted from 1, so three names get IDs 1, 2 and 3, and an
        // empty name list gives an empty ID array.
        String[] favoriteNameList = DemoRenderer.getFavorites();
        int[] favoriteIdList = new int[favoriteNameList.length];
        // IDは1から順に振る
        for (int i = 0; i < favoriteIdList.length; i++) {
            favoriteIdList[i] = i + 1;
        }

        favoriteStatus = new FavoriteStatus(favoriteIdList, favoriteNameList);

        return favoriteStatus;
    }
}
