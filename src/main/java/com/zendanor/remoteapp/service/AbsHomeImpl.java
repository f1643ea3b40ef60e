/*
 * Declares the zone, amplifier and system control contract that a concrete home manager implements
 * on top of the Handler-based AbsManagerImpl. Protected integer codes, one per command, are
 * available to subclasses, whose handleMessage runs on the looper given to the constructor.
 * HomeListener and HomeSubListener registrations are kept in two lists, and each list is also the
 * lock for its own changes and iteration. HomeListeners learn that a command has finished through
 * sendOnCommandFinished. A static map turns amplifier input labels into fixed source indices.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.util.SparseArray;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsHomeImpl extends AbsManagerImpl {

    /**
     * Package-private, so only classes in this package can subclass it. The looper decides which
     * thread runs the inherited handleMessage.
     */
    AbsHomeImpl(Looper looper) {
        super(looper);
    }

    /**
     * Codes from 1001 upward keep home commands apart from the NetUsb manager's 2001-based codes
     * and the input setup manager's codes 1 and 2.
     */
    protected static final int SET_DIGITAL_OUT = 1001;
    protected static final int SET_FINE_TUNE_VOLUME = 1002;
    protected static final int SET_INPUT_FUNCTION = 1003;
    protected static final int SET_MDAX = 1004;
    protected static final int SET_MUTE = 1005;
    protected static final int SET_POWER = 1006;
    protected static final int SET_RESTORER = 1008;
    protected static final int SET_SLEEP_TIMER = 1009;
    protected static final int SET_SURROUND = 1010;
    protected static final int SET_VOLUME = 1011;
    protected static final int EDIT_FRIENDLY_NAME = 1012;
    protected static final int EDIT_ZONE_NAME = 1013;
    protected static final int CALL_FAVORITE = 1014;
    protected static final int CALL_QUICK_SELECT = 1015;
    protected static final int CALL_CLOCK = 1016;
    protected static final int CURSOR = 1017;
    protected static final int START_MONITORING = 1018;
    protected static final int END_MONITORING = 1019;
    protected static final int REQUEST_ZONE_STATUS = 1020;
    protected static final int REQUEST_ZONE_LITE_STATUS = 1021;
    protected static final int SET_RENDERER = 1022;
    protected static final int SET_MONITORING_ZONE = 1023;
    protected static final int SET_ALL_MUTE = 1024;
    protected static final int SET_ALL_POWER = 1025;
    protected static final int SET_MAX_VOLUME = 1026;
    protected static final int CALL_FAVORITE_STATION = 1027;
    protected static final int NET_PRESET = 1028;
    protected static final int NET_PRESET_MEMORY = 1029;
    protected static final int CLEAR_STATUS = 1030;
    protected static final int NETUSB_HOME = 1031;
    protected static final int NETUSB_LEFT = 1032;
    protected static final int NETUSB_INTERVAL_CURSOR = 1033;
    protected static final int SET_AllZoneSLEEP_TIMER = 1034;
    protected static final int SET_CLOCK_ADJUST = 1035;
    protected static final int CALL_QUICK_SELECT_POST = 1036;
    protected static final int SET_ALLZONESTEREO = 1037;
    protected static final int CALL_QUICK_SELECT_POST_MEMORY = 1038;
    protected static final int SET_QUICK_SELECT_NAME = 1039;
    protected static final int SET_AUDYSSEY = 1040;

    /**
     * Fixed source indices 0 to 13. They are private and used only to fill sAmlifierSourceMap
     * below.
     */
    private static final int CD = 0;
    private static final int LINE1 = 1;
    private static final int LINE2 = 2;
    private static final int RECORDER1 = 3;
    private static final int RECORDER2 = 4;
    private static final int PHONO = 5;
    private static final int BALANCED = 6;
    private static final int TUNER = 7;
    private static final int AUX = 8;
    private static final int DVD = 9;
    private static final int NETWORK = 10;
    private static final int OPTICAL = 11;
    private static final int COAXIAL = 12;
    private static final int USB_DAC = 13;
    
    protected static final int REQUEST_QUICKSELECTNAME_STATUS = 1041;
    protected static final int EDIT_QUICKSELECT_NAME = 1040;
    protected static final int SET_SOURCE_RENAME_DEFAULT = 1043;
    protected static final int EDIT_SOURCE_RENAME = 1042;
    protected static final int SET_ALL_ZONE_VOLUME = 1044;
    protected static final int REQUEST_CINEMA_EQ_STATUS = 1045;
    protected static final int REQUEST_RESTORER_MODE_STATUS = 1046;
    protected static final int REQUEST_AUDIO_DELAY_STATUS = 1047;
    protected static final int REQUEST_SLEEPTIMER_STATUS = 1048;
    protected static final int REQUEST_AUDIO_OUT = 1049;
    protected static final int REQUEST_ZONE_NAME = 1050;

    protected static final Map<String, Integer> sAmlifierSourceMap;

    static {
        // Filled once when the class is initialised. It remains a writable HashMap shared by every
        // instance, so any change made through it is seen by all of them.
        sAmlifierSourceMap = new HashMap<String, Integer>();
        sAmlifierSourceMap.put("CD", Integer.valueOf(CD));
        sAmlifierSourceMap.put("NETWORK", Integer.valueOf(NETWORK));
        sAmlifierSourceMap.put("LINE 1", Integer.valueOf(LINE1));
        sAmlifierSourceMap.put("LINE 2", Integer.valueOf(LINE2));
        sAmlifierSourceMap.put("RECORDER 1", Integer.valueOf(RECORDER1));
        sAmlifierSourceMap.put("RECORDER 2", Integer.valueOf(RECORDER2));
        sAmlifierSourceMap.put("PHONO", Integer.valueOf(PHONO));
        sAmlifierSourceMap.put("BALANCED", Integer.valueOf(BALANCED));
        sAmlifierSourceMap.put("TUNER", Integer.valueOf(TUNER));
        sAmlifierSourceMap.put("AUX", Integer.valueOf(AUX));
        sAmlifierSourceMap.put("DVD", Integer.valueOf(DVD));
        sAmlifierSourceMap.put("OPTICAL", Integer.valueOf(OPTICAL));
        sAmlifierSourceMap.put("COAXIAL", Integer.valueOf(COAXIAL));
        sAmlifierSourceMap.put("USB-DAC", Integer.valueOf(USB_DAC));
    }

    /**
     * Each list is its own lock: every add, remove and iteration below synchronizes on the list it
     * touches, because ArrayList itself is not synchronized.
     */
    protected final List<HomeListener> mHomeListeners = new ArrayList<HomeListener>();
    protected final List<HomeSubListener> mHomeSubListeners = new ArrayList<HomeSubListener>();

    /**
     * Null until a subclass stores zone statuses, so readers must handle null.
     */
    protected ZoneStatus[] mZoneStatusList = null;

    /**
     * The sleep timer starts at -1, the menu flag at false and the monitoring count at zero until
     * a subclass changes them.
     */
    protected int mSleepTimer = -1;

    protected boolean mIsMenuOn = false;

    protected int mMonitoringCount = 0;

    /**
     * Adds the listener only when no equal one is already present, so registering twice has no
     * effect and a single removeListener call detaches it. A null listener can be added, and
     * sendOnCommandFinished skips null entries.
     */
    void addListener(HomeListener listener) {
        LogUtil.IN();
        synchronized (mHomeListeners) {
            if (!mHomeListeners.contains(listener)) {
                mHomeListeners.add(listener);
            }
        }
    }

    /**
     * Same duplicate check for the secondary list, which is guarded by its own lock, so work on
     * one list never waits for the other.
     */
    void addSubListener(HomeSubListener listener) {
        LogUtil.IN();
        synchronized (mHomeSubListeners) {
            if (!mHomeSubListeners.contains(listener)) {
                mHomeSubListeners.add(listener);
            }
        }
    }

    /**
     * Holds this object's monitor first and then the list's. The contains check followed by remove
     * drops the first equal entry, and a listener that was never added is ignored.
     */
    synchronized void removeListener(HomeListener listener) {
        LogUtil.IN();
        synchronized (mHomeListeners) {
            if (mHomeListeners.contains(listener)) {
                mHomeListeners.remove(listener);
            }
        }
    }

    /**
     * Same rule and lock order as removeListener, applied to the secondary list.
     */
    synchronized void removeSubListener(HomeSubListener listener) {
        LogUtil.IN();
        synchronized (mHomeSubListeners) {
            if (mHomeSubListeners.contains(listener)) {
                mHomeSubListeners.remove(listener);
            }
        }
    }

    /**
     * Calls onCommandFinished(func) on every non-null HomeListener in registration order, on the
     * calling thread, while holding the list lock. Sub-listeners are not notified here. A slow
     * listener blocks addListener and removeListener on other threads until it returns. A listener
     * must not add or remove listeners from inside the callback: the same thread already holds the
     * lock, so the list would change mid-iteration and the ArrayList iterator would throw
     * ConcurrentModificationException.
     */
    protected void sendOnCommandFinished(int func) {
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onCommandFinished(func);
                }
            }
        }
    }

    /**
     * Public action values 0 to 4 for volume: a step up or down, a long press up or down, and the
     * end of a long press.
     */
    public static final int VOLUME_UP = 0;
    public static final int VOLUME_DOWN = 1;
    public static final int VOLUME_LONG_UP = 2;
    public static final int VOLUME_LONG_DOWN = 3;
    public static final int VOLUME_LONG_END = 4;

    /**
     * From here on, every abstract method is package-private, so only classes in this package can
     * call it. Methods that return void give the caller no result directly, while getters such as
     * this one return a value to the caller.
     */
    abstract SourceListStatus getSourceListStatus();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestZoneStatus(int zone, boolean isUpdate);

    abstract void requestZoneLiteStatus(int zone);

    abstract int[] requestZoneBassTreble(int zone);

    abstract int[] requestZoneLRchLevel(int zone);
    
    abstract String[] requestSoundModeList(int[] zone);
    
    abstract String[] requestSoundModeDetailList(int[] zone);
    
    abstract String[] requestSoundModeListStereoReceiver(int[] zone);

    abstract void setPower(int zone, int onStandby);

    abstract void setVolume(int zone, float db);

    abstract void setFineTuneVolume(int finetune, int db);

    abstract void setMute(int zone, boolean isMute);

    abstract void setAllZoneMute(boolean isMute);

    /**
     * SparseArray maps int keys to boxed Float values, so one call carries a separate value for
     * each key.
     */
    abstract void setAllZoneVolume(final SparseArray<Float> zoneArray);

    abstract void setAllZonePower(int onstandby);

    abstract void setMaxVolume(String db);

    abstract void setAllZoneSleepTimer(int sleeptimer);

    abstract void setInputFunction(int zone, String inputFunc);

    abstract void setMdax(int onoff);

    abstract int getStartSlideShow();

    abstract void setStartSlideShow();

    abstract void cursor(int keycode, boolean isHold);

    abstract NetworkStatus getNetworkStatus();

    abstract int getVolumeRangeFixed();

    abstract int getVolumeRange();

    abstract void setVolumeRangeFixed(int value);

    abstract void setVolumeRange(int value1, int value2);

    abstract void setRestorer(int value);

    abstract void setSleepTimer(int value);

    abstract void setSurround(String name);

    abstract SourceRenameStatus getSourceRename();

    abstract SourceRenameStatus getAutoRename();

    abstract void getAudioDelayVer2(int[] value1, int[] value2);

    abstract void setAudioDelay(int value);

    abstract void setAudioDelayVer2(String value1, int value2);

    abstract int getAudioDelay();

    abstract void setZoneStatus(int zone, ZoneStatus status);

    abstract void setAudioOut(int type);

    abstract void setMonitoringZone(int[] zoneArray);

    abstract void setLRchLevel(String channel, int level);

    abstract void setZoneBassTreble(String type, int data);

    abstract void setAmpControl(String type, int value);

    abstract void setAmplifierVolume(final int db);

    abstract void setAmplifierMute(boolean isMute);

    abstract void setAmplifierPower(final boolean isOn);

    abstract void setAmplifierInput(final String inputFunc);

    abstract void setDigitalOut(final boolean isDigitalOut);

    abstract void netUsbHome();

    abstract void netUsbLeft();

    abstract void netUsbIntervalCursor();

    abstract void netPreset(int type);

    abstract void netPresetMemory(int type);

    abstract DeletedSourceList getDeletedNetworkSourceList(int type);

    abstract void clearStatus();

    abstract void callFavorite(int value);

    abstract void callFavoriteStation(int value1, int value2);

    abstract void callQuickSelect(int value1, int value2, boolean post);

    abstract String getAvailableSystemFavoriteNo();

    abstract int setAddToSystemFavorite(String value1);

    abstract void setClockAdjust(String value1);

    abstract void callClock();

    abstract void editZoneName(int value1, String value2);

    abstract void editFriendlyName(String value1);

    abstract String[] getZoneName(int value1);

    abstract String[] getSetupSystemVolumeLimit();

    abstract int setAutoStandbyType1(int value);

    abstract int setAutoStandbyType2(int value);

    abstract SystemFavoriteList getSystemFavoriteList();

    abstract FavoriteStatus getFavoriteStatus();

    abstract int getAutoStandbyType1();

    abstract int getAutoStandbyType2();

    abstract int getAudysseyStatus(String value1);

    abstract int setAudyssey(String value1, int value2);

    abstract String[] getQuickSelectName(int value1);

    abstract void editQuickSelectName(int value1, String value2);

    abstract DeletedSourceList getDeletedSourceList(int value1);

    abstract int requestSourceNumber();

    abstract int getRestorerMode();

    abstract int getCinemaEQ();

    abstract void setCinemaEQ(int value);

    abstract void setSoundModeList(int value);

    abstract void setSoundModeDetailList(int value);

    /**
     * Takes one enable flag and one name array per group, in this order: main, zone2, zone3, zone4
     * and source.
     */
    abstract StatusInfoStatus getStatusInfo(boolean main, String[] mainNames, boolean zone2,
            String[] zone2Names, boolean zone3, String[] zone3Names, boolean zone4,
            String[] zone4Names, boolean source, String[] sourceNames);
    
    abstract void setQuickSelectName(int no, int value1, boolean post, String value2);
    
    abstract String[] requestRenamedSourceList();
    
    abstract String[] requestBaseSourceList();

    abstract void setSourceRenameDefault();
    
    abstract void editSourceReame(String value1, String value2);
    
    abstract int getAudioOut();
    
    abstract int setAudioFilter(int value1, int value2);
    
    abstract AudioFilterStatus getAudioFilterStatus();
    
    abstract void callQuickSelectMemory(int value1, int value2, boolean isPost);
    
    abstract int getNetworkStandbyStatus();
    
    abstract void setNetworkStandby(int stdMode);
    
    abstract int getDialogEnhancerStatus();
    
    abstract int setDialogEnhancer(final int status);
    
    abstract int getDimmer();
    
    abstract int setDimmer(final int status);
    
    abstract void requestQuickSelectNameStatus(int value1, boolean isUnified);
    
    abstract void requestAudioOut();
    
    abstract void setAllZoneStereo(int value1, String value2, String value3);
    
    abstract int setAlarm(int value1, int value2, int value3, String value4,
                String value5, String value6, String value7 ,            String value8);
    
    abstract AlarmStatus getAlarmStatus(int value1, int value2);
    
    abstract void setVideoSelectStatus(int value1, String value2);
    
    abstract String[] getVideoSelectStatus();
    
    abstract int setDeleteSystemFavorite(String value1);
    
    abstract void requestZoneName(int value, boolean isUpdate);
    
    abstract void requestCinemaEQ(boolean isUpdate);
    
    abstract void requestSleepTimer(boolean isUpdate);
    
    abstract int getSleepTimerStatus();
    
    abstract void requestRestorerMode(boolean isUpdate);
    
    abstract void requestAudioDelay(boolean isUpdate);
    
    abstract void setPictureModeStatus(String mode);
    
    abstract int getPictureModeStatus();
}
