/*
 * Wraps a weakly held DlnaManagerService in a client-facing control API for a networked audio
 * device, and relays the service's state callbacks back to a client listener. Almost every public
 * method reads the service from the weak reference and forwards the call if the service is still
 * alive. Otherwise it returns a fixed fallback such as null, 0, -1 or a named constant. The
 * constructors register this object with the service and start state monitoring, and unInit undoes
 * both. Most incoming callbacks are packed into Messages and replayed by an inner Handler on the
 * Looper of the thread that built the object; two callbacks are forwarded directly instead.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements both listener interfaces so the service can call it directly, then re-dispatches each
 * event to the client listeners held in the fields below, so the client never registers with the
 * service itself.
 */
public class HomeControl implements HomeListener, HomeSubListener
{

    // Volume Fine Tune
    public static final int VOLUME_FINETUNE_UP = 0;
    public static final int VOLUME_FINETUNE_DOWN = 1;

    // Sleep Timer
    public static final int SLEEP_TIMER_DISABLE = -1;
    public static final int SLEEP_TIMER_OFF = 0;
    public static final int SLEEP_TIMER_10 = 1;
    public static final int SLEEP_TIMER_20 = 2;
    public static final int SLEEP_TIMER_30 = 3;
    public static final int SLEEP_TIMER_40 = 4;
    public static final int SLEEP_TIMER_50 = 5;
    public static final int SLEEP_TIMER_60 = 6;
    public static final int SLEEP_TIMER_70 = 7;
    public static final int SLEEP_TIMER_80 = 8;
    public static final int SLEEP_TIMER_90 = 9;
    public static final int SLEEP_TIMER_100 = 10;
    public static final int SLEEP_TIMER_110 = 11;
    public static final int SLEEP_TIMER_120 = 12;

    // Slideshow Interval
    public static final int SLIDESHOW_INTERVAL_5 = 5;
    public static final int SLIDESHOW_INTERVAL_10 = 10;
    public static final int SLIDESHOW_INTERVAL_20 = 20;
    public static final int SLIDESHOW_INTERVAL_30 = 30;
    public static final int SLIDESHOW_INTERVAL_60 = 60;

    // Standby Mode
    public static final int STANDBY_OFF = 0;
    public static final int STANDBY_ON = 1;

    // Restorer Mode
    public static final int RESTORER_MODE1 = 2;
    public static final int RESTORER_MODE2 = 1;
    public static final int RESTORER_MODE3 = 0;
    public static final int RESTORER_OFF = 3;

    // Power Status
    public static final int POWER_UNKNOWN = -1;
    public static final int POWER_ON = 0;
    public static final int POWER_STANDBY = 1;
    public static final int POWER_OFF = 2;
    public static final int POWER_UNKNOWN_STATUS = 3;

    // MDax Mode
    public static final int MDAX_HIGH = 0;
    public static final int MDAX_MID = 1;
    public static final int MDAX_LOW = 2;
    public static final int MDAX_OFF = 3;

    // Audio Out
    public static final int AUDIO_OUT_DISABLE = 0;
    public static final int AUDIO_OUT_FIXED = 1;
    public static final int AUDIO_OUT_VARIABLE = 2;

    // DialogEnhancer Status
    public static final int DIALOGENHANCER_RESULT_ERROR = -1;

    // Video Select Status
    public static final int VIDEOSELECT_RESULT_ERROR = -1;

    /**
     * Fallback of getAudysseyStatus when the service is gone. It has the same value, -1, as the
     * public error codes above.
     */
    private static final int RESULT_ERROR = -1;

    // Handler message ids
    private static final int ON_POWER_CHANGED = 1101;
    private static final int ON_VOLUME_CHANGED = 1102;
    private static final int ON_MUTE_CHANGED = 1103;
    private static final int ON_FUNCTION_CHANGED = 1104;
    private static final int ON_RESTORER_CHANGED = 1105;
    private static final int ON_SURROUND_CHANGED = 1106;
    private static final int ON_SLEEP_TIMER_CHANGED = 1107;
    private static final int ON_DIGITAL_OUT_CHANGED = 1108;
    private static final int ON_MDAX_CHANGED = 1109;
    private static final int ON_ZONE_NAME_CHANGED = 1110;
    private static final int ON_ZONE_STATUS_OBTAINED = 1111;
    private static final int ON_VOLUME_DISP_CHANGED = 1112;
    private static final int ON_START_STATE_MONITORING = 1113;
    private static final int ON_ALLZONESTEREO_STATUS_CHANGED = 1115;
    private static final int ON_ALLZONESTEREO_VALUE_CHANGED = 1116;
    private static final int ON_ALLZONESTEREO_ZONES_CHANGED = 1117;
    private static final int ON_ALLZONESTEREO_SELECTIONS_CHANGED = 1118;
    private static final int ON_QUICKSELECT_NAME_CHANGED = 1120;
    private static final int ON_SOURCE_NAME_CHANGED = 1121;
    private static final int ON_CINEMA_EQ_CHANGED = 1122;
    private static final int ON_AUDIO_DELAY_CHANGED = 1123;
    private static final int ON_SOUND_MODE_LIST_CHANGED = 1124;
    private static final int ON_QUICKSELECT_NAME_CHANGED_SOURCE = 1125;
    private static final int ON_VOLUME_STATE_CHANGED = 1126;
    private static final int ON_VOLUME_LIMIT_CHANGED = 1127;
    private static final int ON_AUDIO_OUT_OBTAINED = 1128;

    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs this HomeControl. That thread must have a Looper, or Android throws at
     * construction, and every replayed callback runs on that thread.
     */
    private final Handler mHandler = new EventHandler();

    /**
     * Held weakly so this wrapper does not keep the service alive. Every method re-reads it and
     * treats a cleared reference as no service, returning the method's fallback.
     */
    private WeakReference<DlnaManagerService> mService = null;

    /**
     * Receives the replayed callbacks. unInit sets it to null, and handleMessage then drops every
     * message still queued.
     */
    private HomeListener mHomeListener = null;

    /**
     * Stays null when the two-argument constructor is used, because only the three-argument
     * constructor assigns it.
     */
    private HomeSubListener mHomeSubListener = null;

    /**
     * Stored here and also handed to the service in setSourceRenameListener; nothing else in this
     * class reads it.
     */
    private SourceRenameListener mSourceRenameListener;

    /**
     * Registers only as the service's main listener. Sub-listener callbacks such as
     * onAudioOutObtained are not registered for by this constructor.
     */
    HomeControl(DlnaManagerService service, HomeListener homeListener)
    {
        mService = new WeakReference<DlnaManagerService>(service);
        mHomeListener = homeListener;
        // The listener is registered before monitoring starts, so any notification raised by
        // starting monitoring already has this object as a receiver.
        service.addHomeListener(this);
        service.startHomeStateMonitoring();
    }

    /**
     * Same as the constructor above, but this one also registers as the service's sub-listener, so
     * sub-listener callbacks can be relayed to homeSubListener.
     */
    HomeControl(DlnaManagerService service, HomeListener homeListener, HomeSubListener homeSubListener)
    {
        mService = new WeakReference<DlnaManagerService>(service);
        mHomeListener = homeListener;
        mHomeSubListener = homeSubListener;
        service.addHomeListener(this);
        service.addHomeSubListener(this);
        service.startHomeStateMonitoring();
    }

    /**
     * Tear-down counterpart of the constructors. Both client listeners are cleared first, so any
     * Message already queued on mHandler that is handled after this point is discarded by the null
     * check in handleMessage.
     */
    public void unInit()
    {
        if (mHomeListener != null)
        {
            mHomeListener = null;
        }

        if (mHomeSubListener != null)
        {
            mHomeSubListener = null;
        }

        // If the service has already been collected, there is no registration left to undo and
        // monitoring cannot be stopped from here.
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            // Monitoring is ended before the listeners are removed. Both removal calls run
            // whichever constructor created this object.
            service.endHomeStateMonitoring();
            service.removeHomeListener(this);
            service.removeHomeSubListener(this);
        }
    }

    /**
     * Returns null rather than an empty status when the service is gone, so callers must check
     * before use.
     */
    public SourceListStatus getSourceListStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getSourceListStatus();
        }
        return null;
    }

    /**
     * Only forwards the request, with measure passed through unchanged, and returns nothing. Any
     * resulting data reaches the client through the listener callbacks relayed below.
     */
    public void requestZoneStatus(final int zone, final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestZoneStatus(zone, measure);
        }
    }

    public void requestQuickSelectNameStatus(final int n, final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestQuickSelectNameStatus(n, measure);
        }
    }

    /**
     * A result of 0 cannot tell a missing service apart from a device that reports zero sources.
     */
    public int requestSourceNumber()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestSourceNumber();
        }
        return 0;
    }

    /**
     * Null without a service, not an empty array, so callers must check before iterating.
     */
    public String[] requestBaseSourceList()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestBaseSourceList();
        }
        return null;
    }

    /**
     * Same null fallback as requestBaseSourceList. The two arrays come from separate service
     * calls, so they are not guaranteed to be read at the same moment.
     */
    public String[] requestRenamedSourceList()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestRenamedSourceList();
        }
        return null;
    }

    public SourceRenameStatus getSourceRename()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getSourceRename();
        }
        return null;
    }

    public SourceRenameStatus getAutoRename()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAutoRename();
        }
        return null;
    }

    public SourceRenameStatus getDefaultRename()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAutoRename();
        }
        return null;
    }

    /**
     * Returns the service's array for the zone, or null when the service is gone. The length and
     * order of the array are set by the service, not here.
     */
    public int[] requestZoneBassTreble(int zoneNum)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestZoneBassTreble(zoneNum);
        }
        return null;
    }

    public int[] requestZoneLRchLevel(int zoneNum)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestZoneLRchLevel(zoneNum);
        }
        return null;
    }

    /**
     * Falls back to 3 when the service is gone, so a caller cannot tell that case apart from a
     * real value of 3.
     */
    public int getCinemaEq()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getCinemaEQ();
        }
        return 3;
    }

    /**
     * Only forwards the request. The value itself is read separately through getCinemaEq.
     */
    public void requestCinemaEq(final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestCinemaEQ(measure);
        }
    }

    public int getRestorerMode()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getRestorerMode();
        }
        return HomeControl.RESTORER_MODE3;
    }

    public void requestRestorerMode(final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestRestorerMode(measure);
        }
    }

    /**
     * With no service this returns RESTORER_MODE3, which is 0, so a missing service reads as a
     * delay of 0.
     */
    public int getAudioDelay()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAudioDelay();
        }
        return HomeControl.RESTORER_MODE3;
    }

    /**
     * Passes the caller's arrays to the service. Nothing is written to them in this class, so
     * without a service they keep whatever they held before the call.
     */
    public void getAudioDelayVer2(int audioDelay[], int audioDelaySp[])
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.getAudioDelayVer2(audioDelay, audioDelaySp);
        }
    }

    public void requestAudioDelay(final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestAudioDelay(measure);
        }
    }

    public void setCinemaEQ(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setCinemaEQ(value);
        }
    }

    public void setAudioDelay(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAudioDelay(value);
        }
    }

    /**
     * The type string is forwarded unchecked. Which delay is set depends entirely on how the
     * service interprets it.
     */
    public void setAudioDelayVer2(final String type, final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAudioDelayVer2(type, value);
        }
    }

    /**
     * start and end are forwarded as given, with no check that start is at most end.
     */
    public void setVolumeRange(final int start, final int end)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setVolumeRange(start, end);
        }
    }

    public void setVolumeRangeFixed(final int isFixed)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setVolumeRangeFixed(isFixed);
        }
    }

    public String[] getSetupSystemVolumeLimit()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getSetupSystemVolumeLimit();
        }
        return null;
    }

    /**
     * Falls back to 16 when the service is gone, which a caller may not distinguish from a real
     * range value.
     */
    public int getVolumeRange()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getVolumeRange();
        }
        return 16;
    }

    public int getVolumeRangeFixed()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getVolumeRangeFixed();
        }
        return -1;
    }

    public void setAutoStandbyType1(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAutoStandbyType1(value);
        }
    }

    public void setAutoStandbyType2(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAutoStandbyType2(value);
        }
    }

    /**
     * Falls back to -1, while getAutoStandbyType2 below falls back to 0, so the two getters signal
     * a missing service differently.
     */
    public int getAutoStandbyType1()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAutoStandbyType1();
        }
        return -1;
    }

    /**
     * Forwards to the service method spelled getAutoStanbyType2 and returns 0 if the service is
     * gone.
     */
    public int getAutoStandbyType2()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAutoStanbyType2();
        }
        return 0;
    }

    public int getDimmer()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getDimmer();
        }
        return -1;
    }

    /**
     * Logs the requested value first, then returns the result of the service's setDimmerSystem, or
     * -1 when the service is gone. The log line is written even in that case.
     */
    public int setDimmer(final int value)
    {

        LogUtil.d("setDimmer value = " + value);
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.setDimmerSystem(value);
        }
        return -1;
    }

    /**
     * selectIndex is handed to the service by reference. Nothing in this class writes into it, so
     * with no service it is left as the caller passed it.
     */
    public String[] requestSoundModeList(int[] selectIndex)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestSoundModeList(selectIndex);
        }
        return null;
    }

    /**
     * Same pattern as requestSoundModeList, including the null fallback and the untouched
     * selectIndex when the service is gone.
     */
    public String[] requestSoundModeDetailList(int[] selectIndex)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestSoundModeDetailList(selectIndex);
        }
        return null;
    }

    public String[] requestSoundModeListStereoReceiver(int[] selectIndex)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.requestSoundModeListStereoReceiver(selectIndex);
        }
        return null;
    }

    public void setSoundModeList(final int index)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setSoundModeList(index);
        }
    }

    public void setSoundModeDetailList(final int index)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setSoundModeDetailList(index);
        }
    }

    /**
     * Returns false when the service is gone, the same answer a device would give when the service
     * reports false.
     */
    public boolean isAVReciver()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.isAVReciver();
        }
        return false;
    }

    public void setStartSlideShow()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setStartSlideShow();
        }
    }

    public int getStartSlideShow()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getStartSlideShow();
        }
        return 0;
    }

    public int getPictureModeStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getPictureModeStatus();
        }
        return 0;
    }

    public void setPictureModeStatus(String value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setPictureModeStatus(value);
        }
    }

    public void requestZoneLiteStatus(int n)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestZoneLiteStatus(n);
        }
    }

    /**
     * The 0 fallback equals SLEEP_TIMER_OFF, so a missing service reads as the timer being off.
     */
    public int getSleepTimerStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getSleepTimerStatus();
        }
        return 0;
    }

    /**
     * Only forwards the request. The timer value is read back separately through
     * getSleepTimerStatus.
     */
    public void requestSleepTimer(final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestSleepTimer(measure);
        }
    }

    public FavoriteStatus getFavoriteStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getFavoriteStatus();
        }
        return null;
    }

    public SystemFavoriteList getSystemFavoriteList()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getSystemFavoriteList();
        }
        return null;
    }

    /**
     * The 0 fallback equals STANDBY_OFF, so a missing service reads as network standby being off.
     */
    public int getNetworkStandbyStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getNetworkStandbyStatus();
        }
        return 0;
    }

    public NetworkStatus getNetworkStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getNetworkStatus();
        }
        return null;
    }

    public DeletedSourceList getDeletedSourceList(int type)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getDeletedSourceList(type);
        }
        return null;
    }

    public DeletedSourceList getDeletedNetworkSourceList(int type)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getDeletedNetworkSourceList(type);
        }
        return null;
    }

    /**
     * zone and number are forwarded unchecked, and null is returned when the service is gone.
     */
    public AlarmStatus getAlarmStatus(final int zone, final int number)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAlarmStatus(zone, number);
        }
        return null;
    }

    /**
     * The 0 fallback equals AUDIO_OUT_DISABLE, so a missing service reads as audio out being
     * disabled.
     */
    public int getAudioOut()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAudioOut();
        }
        return 0;
    }

    public void requestAudioOut()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.requestAudioOut();
        }
    }

    public void setAudioOut(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAudioOut(value);
        }
    }

    /**
     * Forwards to the service's contentPlayerStop. Nothing happens if the service is gone.
     */
    public void stopDMCPlayer()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.contentPlayerStop();
        }
    }

    public String getAvailableSystemFavoriteNo()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAvailableSystemFavoriteNo();
        }
        return null;
    }

    /**
     * Null fallback, so callers must check before reading filter fields.
     */
    public AudioFilterStatus getAudioFilterStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAudioFilterStatus();
        }
        return null;
    }

    /**
     * zone and status are forwarded without range checks, and the call is silently dropped if the
     * service is gone.
     */
    public void setPower(final int zone, final int status)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setPower(zone, status);
        }
    }

    public void setAllZonePower(final int status)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAllZonePower(status);
        }
    }

    public void setVolume(final int zone, final float volume)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setVolume(zone, volume);
        }
    }

    /**
     * Passes the same SparseArray reference to the service. This class neither reads its keys nor
     * checks its values.
     */
    public void setAllZoneVolume(final SparseArray<Float> volumes)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAllZoneVolume(volumes);
        }
    }

    /**
     * status is forwarded as an int; the VOLUME_FINETUNE_ constants above are the values this
     * class names for it.
     */
    public void setFineTuneVolume(int zone, int status)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setFineTuneVolume(zone, status);
        }
    }

    public void setMaxVolume(final String maxVolume)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setMaxVolume(maxVolume);
        }
    }

    public void setMute(final int zone, final boolean mute)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setMute(zone, mute);
        }
    }

    public void setAllZoneMute(final boolean mute)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAllZoneMute(mute);
        }
    }

    /**
     * The function string is forwarded as given, with no mapping or validation here.
     */
    public void setInputFunction(final int zone, final String intputFunction)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setInputFunction(zone, intputFunction);
        }
    }

    public void setRestorer(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setRestorer(value);
        }
    }

    /**
     * Besides forwarding, records one zone-setup analytics event. The map turns the type string
     * into a zone number, so "z3treble" gives 3, which is sent as the event value.
     * FirebaseAnalyticsModel's change flag is set right after sending, so later calls skip the
     * event while that flag stays true.
     */
    public void setZoneBassTreble(final String type, final int value)
    {
        final DlnaManagerService service = mService.get();

        // Built anew on every call as an anonymous HashMap subclass with an instance initializer.
        // Only these four keys are mapped, and any other type string gets null from get.
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>() {
            {
            put("z2bass", 2);
            put("z2treble", 2);
            put("z3bass", 3);
            put("z3treble", 3);
        }};

        LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()="+FirebaseAnalyticsModel.getChangeStatus()+"]");
        if(!FirebaseAnalyticsModel.getChangeStatus()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - Zone Setup", "", hashMap.get(type));
            FirebaseAnalyticsModel.setChangeStatus(true);
        }

        // Tracking happens before this check, so the event is recorded even when the service is
        // gone and the command is dropped.
        if (service != null)
        {
            service.setZoneBassTreble(type, value);
        }
    }

    /**
     * Same analytics pattern as setZoneBassTreble, with the lchlevel and rchlevel keys mapping to
     * zones 2 and 3. Both methods share one change flag, so a bass change followed by a level
     * change records only the first event.
     */
    public void setLRchLevel(final String type, final int value)
    {
        final DlnaManagerService service = mService.get();

        HashMap<String, Integer> hashMap = new HashMap<String, Integer>() {
            {
                put("z2lchlevel", 2);
                put("z2rchlevel", 2);
                put("z3lchlevel", 3);
                put("z3rchlevel", 3);
            }};

        LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()="+FirebaseAnalyticsModel.getChangeStatus()+"]");
        if(!FirebaseAnalyticsModel.getChangeStatus()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - Zone Setup", "", hashMap.get(type));
            FirebaseAnalyticsModel.setChangeStatus(true);
        }

        if (service != null)
        {
            service.setLRchLevel(type, value);
        }
    }

    /**
     * Returns the service's result, or DIALOGENHANCER_RESULT_ERROR (-1) when the weak reference is
     * cleared.
     */
    public int setDialogEnhancer(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.setDialogEnhancer(value);
        }
        return HomeControl.DIALOGENHANCER_RESULT_ERROR;
    }

    public  int getDialogEnhancerStatus(){
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getDialogEnhancerStatus();
        }
        return HomeControl.DIALOGENHANCER_RESULT_ERROR;
    }

    /**
     * Returns null when the service is gone, not VIDEOSELECT_RESULT_ERROR.
     */
    public String[] getVideoSelectStatus(){
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getVideoSelectStatus();
        }
        return null;
    }

    public void setVideoSelectStatus(int zone, String value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setVideoSelectStatus(zone, value);
        }
    }

    public void setAudyssey(final String type, final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAudyssey(type, value);
        }
    }

    /**
     * type is forwarded unchanged. RESULT_ERROR (-1) is returned without a service.
     */
    public int getAudysseyStatus(String type)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getAudysseyStatus(type);
        }
        return HomeControl.RESULT_ERROR;
    }

    public void setSurround(final String mode)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setSurround(mode);
        }
    }

    /**
     * control, mode and action are all forwarded unchanged. Results come back through the
     * all-zone-stereo callbacks below, if the service sends them.
     */
    public void setAllZoneStereo(final int control, final String mode, final String action)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAllZoneStereo(control, mode, action);
        }
    }

    /**
     * value is forwarded without checking it against the SLEEP_TIMER_ codes.
     */
    public void setSleepTimer(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setSleepTimer(value);
        }
    }

    public void setAllZoneSleepTimer(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAllZoneSleepTimer(value);
        }
    }

    public void setClockAdjust(String clockAdjust)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setClockAdjust(clockAdjust);
        }
    }

    public void setDigitalOut(final boolean digitalOut)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setDigitalOut(digitalOut);
        }
    }

    public void setMdax(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setMdax(value);
        }
    }

    /**
     * All eight arguments pass straight through. Hour, minute and day are strings, so any
     * formatting is left to the caller. Returns -1 without a service.
     */
    public int setAlarm(final int setting, final int zone, final int number, final String value, final String hh, final String mm,
            final String day, final String output)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.setAlarm(setting, zone, number, value, hh, mm, day, output);
        }
        return -1;
    }

    public int setAudioFilter(final int status, final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.setAudioFilter(status, value);
        }
        return -1;
    }

    public void setNetworkStandby(final int value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setNetworkStandby(value);
        }
    }

    /**
     * The flag array is passed by reference. This class does not check its length.
     */
    public void setMonitoringZone(final int[] zoneSFlag)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setMonitoringZone(zoneSFlag);
        }
    }

    public void setZoneStatus(int zone, ZoneStatus status)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setZoneStatus(zone, status);
        }
    }

    /**
     * The save event is recorded before the service check, so it is counted even when the service
     * is gone and the method returns -1.
     */
    public int setAddToSystemFavorite(final String index)
    {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.
                EnDMGAHandlerAppFreature_SourceControl, "System Favorites Save", null, 0);

        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.setAddToSystemFavorite(index);
        }
        return -1;
    }

    /**
     * Unlike saving, deleting records no analytics event. Returns -1 without a service.
     */
    public int setDeleteSystemFavorite(final String index)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.setDeleteSystemFavorite(index);
        }
        return -1;
    }

    public void setAmplifierPower(final boolean power)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAmplifierPower(power);
        }
    }

    /**
     * The Mute event is tracked only after the command is forwarded, so nothing is recorded
     * without a service. The same event label is sent whether mute is true or false.
     */
    public void setAmplifierMute(final boolean mute)
    {
        final DMFAHandler.EnDMGAHandlerAppFeature tmpAnalyticsModel = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl;

        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAmplifierMute(mute);
            DMFAHandler.trackEventWithType(tmpAnalyticsModel, "AMP Control", "Mute", 0);

        }
    }

    public void setAmplifierInput(final String function)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAmplifierInput(function);
        }
    }

    /**
     * Forwards the action, then records analytics by action code: 0 is up, 1 is down, 2 is long
     * up, 3 is long down and 4 is long end. Any other code is still sent to the service but
     * records nothing.
     */
    public void setAmplifierVolume(int action)
    {
        final DMFAHandler.EnDMGAHandlerAppFeature tmpAnalyticsModel = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl;

        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setAmplifierVolume(action);

            switch (action)
            {
                case 0:
                    // Every case starts a guarded tracking timer with the same 5*1000 = 5000
                    // argument. Its key is the category joined to the label, so "AMP Control" plus
                    // "Volume Up" gives "AMP ControlVolume Up". How repeats are handled is up to
                    // DMFAHandler.
                    DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                    "Volume Up", 0, 5*1000, "AMP ControlVolume Up", 0);
                    break;

                case 1:
                    DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                    "Volume Down", 0, 5*1000, "AMP ControlVolume Down", 0);

                    break;

                case 2:
                    DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                    "Volume Long Up", 0, 5*1000, "AMP ControlVolume Long Up", 0);
                    break;

                case 3:
                    DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                    "Volume Long Down", 0, 5*1000, "AMP ControlVolume Long Down", 0);
                    break;

                case 4:
                    DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                    "Volume Long End", 0, 5*1000, "AMP ControlVolume Long End", 0);
                    break;
            }
        }
    }

    /**
     * Generic amplifier command. Its volume analytics use a different code table from
     * setAmplifierVolume: here 1 is down, 2 is up, 3 is long down, 4 is long up and 5 is long end.
     * For mute only action 2 is tracked, and other types record nothing. type must be non-null
     * whenever the service is alive, because equalsIgnoreCase is called on it.
     */
    public void setAmpControl(String type,int action){

        final DMFAHandler.EnDMGAHandlerAppFeature tmpAnalyticsModel = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl;

        final DlnaManagerService service = mService.get();
        if (service != null)
        {
                service.setAmpControl(type,action);

            if ( type.equalsIgnoreCase("volume") ) {
                switch (action)
                {
                    case 1:
                        DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                        "Volume Down", 0, 5*1000, "AMP ControlVolume Down", 0);
                        break;
                    case 2:
                        DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                        "Volume Up", 0, 5*1000, "AMP ControlVolume Up", 0);

                        break;
                    case 3:
                        DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                        "Volume Long Down", 0, 5*1000, "AMP ControlVolume Long Down", 0);
                        break;
                    case 4:
                        DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                            "Volume Long Up", 0, 5*1000, "AMP ControlVolume Long Up", 0);
                        break;
                    case 5:
                        DMFAHandler.trackingGuardTimerMultiThreadStart(tmpAnalyticsModel, "AMP Control",
                                                            "Volume Long End", 0, 5*1000, "AMP ControlVolume Long End", 0);
                        break;
                }
            }else if( type.equalsIgnoreCase("mute") ) {
                if ( action == 2 ) {
                    DMFAHandler.trackEventWithType(tmpAnalyticsModel, "AMP Control", "Mute", 0);
                }
            }
        }
    }

    /**
     * Passes five flag-and-array pairs through unchanged, as the caller's own array references.
     * Returns null without a service.
     */
    public StatusInfoStatus getStatusInfo(final boolean rendName, final String[] renderSet,
            final boolean zoneName, final String[] zoneSet, final boolean mac, final String[] macSet,
            final boolean maxVolume, final String[] maxVolumeSet, final boolean quickSelectName, final String[] quickSelectNameSet)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getStatusInfo(rendName, renderSet, zoneName, zoneSet, mac, macSet, maxVolume,
                    maxVolumeSet, quickSelectName, quickSelectNameSet);
        }
        return null;
    }

    public void editFriendlyName(final String value)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.editFriendlyName(value);
        }
    }

    public void editZoneName(final int zone, final String zoneNameP)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.editZoneName(zone, zoneNameP);
        }
    }

    /**
     * Returns the service's array for the zone, or null when the service is gone.
     */
    public String[] getZoneName(final int zone)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getZoneName(zone);
        }
        return null;
    }

    public void editQuickSelectName(final int n, final String quickSelectNameP)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.editQuickSelectName(n, quickSelectNameP);
        }
    }

    /**
     * Forwards both strings to the service method of the same spelling and does nothing else.
     */
    public void editSourceReame(final String srcBase, final String srcRename)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.editSourceReame(srcBase, srcRename);
        }
    }

    /**
     * Forwards to the service's setSourceRenameDefault; nothing is reset locally.
     */
    public void setSourceReameDefault()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setSourceRenameDefault();
        }
    }

    public void callFavoriteStation(final int zone, final int n)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.callFavoriteStation(zone, n);
        }
    }

    /**
     * Like setAddToSystemFavorite, records its event before the service check, so the call is
     * counted even if it cannot be sent.
     */
    public void callFavorite(final int n)
    {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.
                EnDMGAHandlerAppFreature_SourceControl, "System Favorites Call", null, 0);

        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.callFavorite(n);
        }
    }

    /**
     * isMain is passed through, and the service decides what it changes.
     */
    public void callQuickSelect(final int zone, final int n, final boolean isMain)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.callQuickSelect(zone, n, isMain);
        }
    }

    public void callQuickSelectMemory(final int zone, final int n, final boolean isMain)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.callQuickSelectMemory(zone, n, isMain);
        }
    }

    /**
     * n, value, isMain and name are all forwarded unchanged.
     */
    public void setQuickSelectName(final int n, final int value, final boolean isMain, String name)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setQuickSelectName(n, value, isMain, name);
        }
    }

    public String[] getQuickSelectName(final int zone)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getQuickSelectName(zone);
        }
        return null;
    }

    public void callClock()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.callClock();
        }
    }

    /**
     * cursor and direct are forwarded unchanged, with no range check.
     */
    public void cursor(final int cursor, final boolean direct)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.cursor(cursor, direct);
        }
    }

    public void menuOffCursor()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.menuOffCursor();
        }
    }

    /**
     * Forwards to the service's netUsbNetPreset. channel is not range-checked here.
     */
    public void netPreset(final int channel)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbNetPreset(channel);
        }
    }

    /**
     * Same as netPreset, but calls the service's memory variant.
     */
    public void netPresetMemory(final int channel)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbNetPresetMemory(channel);
        }
    }

    public void clearStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.clearStatus();
        }
    }

    /**
     * Forwards to the service's netUsbHomeByHome, not to a method named netUsbHome.
     */
    public void netUsbHome()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbHomeByHome();
        }
    }

    public void netUsbLeft()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbLeft();
        }
    }

    /**
     * Passes false to the service's netUsbStop, and that flag cannot be chosen from this API.
     */
    public void netUsbStop()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbStop(false);
        }
    }

    public void netUsbIntervalCursor()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbIntervalCursor();
        }
    }

    public void netUsbSendDirectCommand(final String command)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.netUsbsendDirectCommand(command);
        }
    }

    /**
     * Passes true to the service on every call. Returns null without a service.
     */
    public ContentPlayerStatus getContentPlayerStatus()
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            return service.getContentPlayerStatus(true);
        }
        return null;
    }

    /**
     * Runs on mHandler's Looper and turns each Message back into the matching client callback. It
     * unpacks arg1, arg2 and obj in exactly the layout the posting method used, so a change to one
     * side must be mirrored on the other.
     */
    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(final Message msg)
        {

            // Once unInit has cleared mHomeListener, every queued message reaching here is dropped
            // without a callback.
            if (mHomeListener == null)
            {
                return;
            }
            switch (msg.what)
            {
                // The only case that goes to the sub-listener rather than the main listener.
                case ON_AUDIO_OUT_OBTAINED:
                    mHomeSubListener.onAudioOutObtained(msg.arg1);
                    break;
                case ON_ZONE_STATUS_OBTAINED:
                    mHomeListener.onZoneStatusObtained(msg.arg1, (ZoneStatus) msg.obj);
                    break;
                case ON_POWER_CHANGED:
                    mHomeListener.onPowerChanged(msg.arg1, msg.arg2);
                    break;
                case ON_VOLUME_CHANGED:
                    // obj carries a boxed Float, and auto-unboxing turns it back into the float
                    // the listener expects.
                    mHomeListener.onVolumeChanged(msg.arg1, (Float) msg.obj);
                    break;
                case ON_VOLUME_DISP_CHANGED:
                    mHomeListener.onVolumeDispChanged(msg.arg1, msg.arg2);
                    break;
                case ON_VOLUME_STATE_CHANGED:
                    mHomeListener.onVolumeStateChanged(msg.arg1, msg.arg2);
                    break;
                case ON_VOLUME_LIMIT_CHANGED:
                    mHomeListener.onVolumeLimitChanged(msg.arg1, (Float) msg.obj);
                    break;
                case ON_MUTE_CHANGED:
                    // obj carries the boxed Boolean created in onMuteChanged.
                    mHomeListener.onMuteChanged(msg.arg1, (Boolean) msg.obj);
                    break;
                case ON_FUNCTION_CHANGED:
                    mHomeListener.onInputFunctionSelected(msg.arg1, (String) msg.obj);
                    break;
                case ON_RESTORER_CHANGED:
                    mHomeListener.onRestorerModeChanged(msg.arg1);
                    break;
                case ON_SURROUND_CHANGED:
                    mHomeListener.onSurroundChanged((String) msg.obj);
                    break;
                case ON_SOUND_MODE_LIST_CHANGED:
                    mHomeListener.onSoundModeListChanged((String) msg.obj);
                    break;
                case ON_AUDIO_DELAY_CHANGED:
                    mHomeListener.onAudioDelayChanged(msg.arg1);
                    break;
                case ON_CINEMA_EQ_CHANGED:
                    mHomeListener.onCinemaEqChanged(msg.arg1);
                    break;
                case ON_ALLZONESTEREO_STATUS_CHANGED:
                    mHomeListener.onAllZoneStereoStatusChanged(((String)msg.obj));
                    break;
                case ON_ALLZONESTEREO_VALUE_CHANGED:
                    mHomeListener.onAllZoneStereoValueChanged(((String)msg.obj));
                    break;
                case ON_ALLZONESTEREO_ZONES_CHANGED:
                    mHomeListener.onAllZoneStereoZonesChanged(((String)msg.obj));
                    break;
                case ON_ALLZONESTEREO_SELECTIONS_CHANGED:
                    mHomeListener.onAllZoneStereoSelectionsChanged(((String)msg.obj));
                    break;
                case ON_SLEEP_TIMER_CHANGED:
                    mHomeListener.onSleepTimerChanged(msg.arg1);
                    break;
                case ON_DIGITAL_OUT_CHANGED:
                    mHomeListener.onDigitalOutChanged((Boolean) msg.obj);
                    break;
                case ON_MDAX_CHANGED:
                    mHomeListener.onMdaxChanged(msg.arg1);
                    break;
                case ON_ZONE_NAME_CHANGED:
                    mHomeListener.onZoneNameChanged(msg.arg1, (String) msg.obj);
                    break;
                case ON_QUICKSELECT_NAME_CHANGED:
                    mHomeListener.onQuickSelectNameChanged(msg.arg1, (String) msg.obj);
                    break;
                case ON_QUICKSELECT_NAME_CHANGED_SOURCE:
                    mHomeListener.onQuickSelectNameChangedSource(msg.arg1, (String) msg.obj);
                    break;
                // The ON_START_STATE_MONITORING id carries command completion: arg1 is the command
                // code passed to onCommandFinished.
                case ON_START_STATE_MONITORING:
                    mHomeListener.onCommandFinished(msg.arg1);
                    break;
            }
        }
    }

    /**
     * Packs one callback into a pooled Message from obtainMessage. what holds the id, arg1 and
     * arg2 hold int values such as a zone or status, and obj holds any object or boxed value.
     * Unused slots are passed as 0 or null. mHandler.sendMessage only enqueues the Message, so the
     * client runs later on the handler's thread, not inside the service's call.
     */
    private void sendMessage(final int msg, final int arg1, final int arg2, final Object obj)
    {
        final Message message = mHandler.obtainMessage();
        message.what = msg;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * Whatever thread the service calls these methods on, each one only posts a Message, so no
     * client code runs on that thread.
     */
    @Override
    public void onAudioOutObtained(int audioOutResponse)
    {
        sendMessage(ON_AUDIO_OUT_OBTAINED, audioOutResponse, 0, null);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus)
    {
        sendMessage(ON_ZONE_STATUS_OBTAINED, zone, 0, zoneStatus);
    }

    /**
     * The zone goes in arg1 and the status in arg2, and handleMessage reads them back in that
     * order.
     */
    @Override
    public void onPowerChanged(final int zone, final int statusP)
    {
        sendMessage(ON_POWER_CHANGED, zone, statusP, null);
    }

    /**
     * The float is boxed into obj because arg1 and arg2 can only hold ints.
     */
    @Override
    public void onVolumeChanged(final int zone, final float statusP)
    {
        sendMessage(ON_VOLUME_CHANGED, zone, 0, new Float(statusP));
    }

    @Override
    public void onVolumeStateChanged(final int zone, final int stateP)
    {
        sendMessage(ON_VOLUME_STATE_CHANGED, zone, stateP, null);
    }

    @Override
    public void onVolumeLimitChanged(final int zone, final float statusP)
    {
        sendMessage(ON_VOLUME_LIMIT_CHANGED, zone, 0, new Float(statusP));
    }

    @Override
    public void onMuteChanged(final int zone, final boolean statusP)
    {
        sendMessage(ON_MUTE_CHANGED, zone, 0, new Boolean(statusP));
    }

    @Override
    public void onInputFunctionSelected(final int zone, final String functionP)
    {
        sendMessage(ON_FUNCTION_CHANGED, zone, 0, functionP);
    }

    /**
     * A single int goes in arg1, while arg2 and obj stay empty.
     */
    @Override
    public void onRestorerModeChanged(final int statusP)
    {
        sendMessage(ON_RESTORER_CHANGED, statusP, 0, null);
    }

    /**
     * String payloads go in obj, with both int arguments set to 0.
     */
    @Override
    public void onSurroundChanged(final String statusP)
    {
        sendMessage(ON_SURROUND_CHANGED, 0, 0, statusP);
    }

    @Override
    public void onSoundModeListChanged(String statusP)
    {
        sendMessage(ON_SOUND_MODE_LIST_CHANGED, 0, 0, statusP);
    }

    @Override
    public void onAllZoneStereoStatusChanged(String status)
    {
        sendMessage(ON_ALLZONESTEREO_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onAllZoneStereoValueChanged(String value)
    {
        sendMessage(ON_ALLZONESTEREO_VALUE_CHANGED, 0, 0, value);
    }

    @Override
    public void onAllZoneStereoZonesChanged(String zones)
    {
        sendMessage(ON_ALLZONESTEREO_ZONES_CHANGED, 0, 0, zones);
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String selections)
    {
        sendMessage(ON_ALLZONESTEREO_SELECTIONS_CHANGED, 0, 0, selections);
    }

    @Override
    public void onSleepTimerChanged(final int statusP)
    {
        sendMessage(ON_SLEEP_TIMER_CHANGED, statusP, 0, null);
    }

    /**
     * The boolean is boxed into obj, and handleMessage casts it back to Boolean.
     */
    @Override
    public void onDigitalOutChanged(final boolean statusP)
    {
        sendMessage(ON_DIGITAL_OUT_CHANGED, 0, 0, new Boolean(statusP));
    }

    @Override
    public void onMdaxChanged(final int statusP)
    {
        sendMessage(ON_MDAX_CHANGED, statusP, 0, null);
    }

    @Override
    public void onZoneNameChanged(final int zone, final String nameP)
    {
        sendMessage(ON_ZONE_NAME_CHANGED, zone, 0, nameP);
    }

    @Override
    public void onQuickSelectNameChanged(final int n, final String nameP)
    {
        sendMessage(ON_QUICKSELECT_NAME_CHANGED, n, 0, nameP);
    }

    @Override
    public void onQuickSelectNameChangedSource(final int n, final String nameP)
    {
        sendMessage(ON_QUICKSELECT_NAME_CHANGED_SOURCE, n, 0, nameP);
    }

    /**
     * Calls the client directly on the thread the service used, bypassing mHandler and its queue.
     */
    @Override
    public void onSourceRenameChanged(String baseName, String renamedName)
    {
        mHomeListener.onSourceRenameChanged(baseName, renamedName);
    }

    @Override
    public void onCinemaEqChanged(int value)
    {
        sendMessage(ON_CINEMA_EQ_CHANGED, value, 0, null);
    }

    @Override
    public void onAudioDelayChanged(int value)
    {
        sendMessage(ON_AUDIO_DELAY_CHANGED, value, 0, null);
    }

    /**
     * Like onSourceRenameChanged, this forwards directly rather than through mHandler, and the
     * arrays are the service's own references.
     */
    @Override
    public void onAudioDelayChangedVer2(int audioDelay[], int audioDelaySp[])
    {
        mHomeListener.onAudioDelayChangedVer2(audioDelay, audioDelaySp);
    }

    /**
     * Volume is sent as an int in arg2, unlike onVolumeChanged, which boxes a float into obj.
     */
    @Override
    public void onVolumeDispChanged(final int zone, final int volume)
    {
        sendMessage(ON_VOLUME_DISP_CHANGED, zone, volume, null);
    }

    /**
     * Posted under the ON_START_STATE_MONITORING id; handleMessage turns it back into
     * onCommandFinished.
     */
    @Override
    public void onCommandFinished(int command)
    {
        sendMessage(ON_START_STATE_MONITORING, command, 0, null);
    }

    /**
     * Reloads the renderer list first, then notifies about rendererId with measure passed through,
     * in that order. Nothing happens without a service.
     */
    public void retryGetRendererInfo(String rendererId, final boolean measure)
    {
        final DlnaManagerService service = mService.get();
        if (service != null)
        {

            service.reloadRendererList();
            service.onRendererNotify(rendererId, measure);
        }
    }

    /**
     * Stores the listener even when the service is gone, but hands it to the service only if the
     * service is alive at this moment. Nothing else in this class forwards it again later.
     */
    public void  setSourceRenameListener(SourceRenameListener sourceRenameListener){
        mSourceRenameListener = sourceRenameListener;

        final DlnaManagerService service = mService.get();
        if (service != null)
        {
            service.setSourceRenameListener(mSourceRenameListener);
        }

    }

}
