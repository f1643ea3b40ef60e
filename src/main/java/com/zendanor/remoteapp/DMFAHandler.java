/*
 * Sends app usage events to Firebase Analytics, each under an event name chosen by feature type. A
 * public entry point, or a Timer fired by one of the delayed starters, first refreshes the static
 * context and four custom dimensions from FirebaseAnalyticsModel, then routes to one of two track
 * methods that build the event bundle. All state is static and shared, so the delayed starters
 * decide which pending events are replaced and which are sent. Events always fire on a Timer
 * thread when scheduled, or on the caller's thread when called directly.
 */
package com.zendanor.remoteapp;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DMFAHandler {
    public static final String ACTION_NAME_PRE_AUDIO = "Audio - ";
    public static final String ACTION_NAME_PRE_GENERAL = "General - ";
    public static final String ACTION_NAME_PRE_INPUTS = "Inputs - ";
    public static final String ACTION_NAME_PRE_NETWORK = "Network - ";
    public static final String ACTION_NAME_PRE_SPEAKERS = "Speakers - ";
    public static final String ACTION_NAME_PRE_VIDEO = "Video - ";
    public static final String ACTION_NAME_SUF_LIST = " List";
    public static final String ACTION_NAME_SUF_SLIDER = " Slider";
    public static final String ACTION_NAME_SUF_SWITCH = " Switch";
    public static final String ACTION_NAME_SUF_UP_DOWN = " Up/Down";
    public static final String LABEL_NAME_OFF = "Off";
    public static final String LABEL_NAME_ON = "On";
    /**
     * Refreshed from FirebaseAnalyticsModel on every event; when null, only debug logging happens
     * and nothing reaches Firebase.
     */
    private static Context mContext = null;
    /**
     * The four dimensions hold model name, region, zone or product category, and MAC address; they
     * are overwritten per event and read afterwards by the four-argument track.
     */
    private static String mCustomDim1 = null;
    private static String mCustomDim2 = null;
    private static String mCustomDim3 = null;
    private static String mCustomDim4 = null;
    /**
     * The single pending timer shared by trackingGuardTimerStart and
     * trackingGuardTimerStartAfterDataGet, so a call to either cancels the other's unsent event.
     */
    private static Timer mTimer = null;
    /**
     * One pending timer per caller-chosen name; entries are replaced but never removed.
     */
    private static HashMap<String, Timer> mTimerMap = new HashMap<>();

    /**
     * Each constant selects the Firebase event name in trackEventWithType, for example More logs
     * as "info_operation" and AppSettingControl as "app_preference".
     */
    public enum EnDMGAHandlerAppFeature {
        EnDMGAHandlerAppFreature_BasicControl,
        EnDMGAHandlerAppFreature_OptionControl,
        EnDMGAHandlerAppFreature_More,
        EnDMGAHandlerAppFreature_SourceControl,
        EnDMGAHandlerAppFreature_SetupMenuControl,
        EnDMGAHandlerAppFreature_AppSettingControl,
        EnDMGAHandlerAppFreature_Others,
        EnDMGAHandlerAppFreature_Player_Discovery_Status_code
    }

    /**
     * Zone 0 means use the zone held by FirebaseAnalyticsModel; for example, 0 with a stored zone
     * of 2 yields "Zone2". Only 1 to 4, 8 and 9 have names, so 5 or a stored 0 yields "none".
     */
    private static String toZoneString(int zoneIndex) {
        if (zoneIndex == 0) {
            zoneIndex = FirebaseAnalyticsModel.getGAZoneInt();
        }
        if (zoneIndex != 0) {
            if (zoneIndex != 1) {
                if (zoneIndex != 2) {
                    if (zoneIndex != 3) {
                        if (zoneIndex != 4) {
                            if (zoneIndex != 8) {
                                if (zoneIndex != 9) {
                                    return "none";
                                }
                                return "All Zone";
                            }
                            return "All Zone Stereo Master";
                        }
                        return "Zone4";
                    }
                    return "Zone3";
                }
                return "Zone2";
            }
            return "Mainzone";
        }
        return "none";
    }

    /**
     * The value is fixed at 0, since only the delayed starters pass one.
     */
    public static void trackEventWithType(EnDMGAHandlerAppFeature type, String action, String label, int zoneIndex) {
        trackEventWithType(type, action, label, 0L, zoneIndex);
    }

    /**
     * The context must be refreshed before setCustomDimension, because getCustomDim3 reads
     * mContext to pick between zone and product category.
     */
    private static void trackEventWithType(EnDMGAHandlerAppFeature type, String action, String label, long value, int zoneIndex) {
        mContext = FirebaseAnalyticsModel.getContext();
        setCustomDimension(zoneIndex);
        switch (type) {
            case EnDMGAHandlerAppFreature_BasicControl:
                trackBasicControlEventWithAction(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_OptionControl:
                trackOptionControlEventWithAction(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_More:
                trackMoreEventWithAction(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_SourceControl:
                trackSourceControlEventWithAction(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_SetupMenuControl:
                trackSetupMenuControlEventWithAction(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_AppSettingControl:
                trackAppSettingControlEventWithAction(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_Others:
                trackOthers(action, label, value);
                return;
            case EnDMGAHandlerAppFreature_Player_Discovery_Status_code:
                // Discovery status events pass the label as a status code and drop the value;
                // their bundle carries no custom dimensions.
                trackDiscoveryStatusCode(action, label);
                return;
            default:
                return;
        }
    }

    private static void setCustomDimension(int zoneIndex) {
        mCustomDim1 = FirebaseAnalyticsModel.getGAmodelName();
        mCustomDim2 = FirebaseAnalyticsModel.getGARegion();
        mCustomDim3 = getCustomDim3(zoneIndex);
        mCustomDim4 = FirebaseAnalyticsModel.getGAMacAddress();
    }

    private static void sendGaDebugLogCustomDim(String custom1, String custom2, String custom3, String custom4) {
        LogUtil.d("[GA Tracking][custom1=" + custom1 + "]");
        LogUtil.d("[GA Tracking][custom2=" + custom2 + "]");
        LogUtil.d("[GA Tracking][custom3=" + custom3 + "]");
        LogUtil.d("[GA Tracking][custom4=" + custom4 + "]");
    }

    private static void sendGaDebugLogData(String category, String action, String label, long value) {
        LogUtil.d("[GA Tracking][category=" + category + "]");
        LogUtil.d("[GA Tracking][action=" + action + "]");
        LogUtil.d("[GA Tracking][label=" + label + "]");
        LogUtil.d("[GA Tracking][value=" + value + "]");
    }

    /**
     * Package names containing "AVR" report the zone; others report the product category. For
     * example, category "System" with sub category "Speaker" reports "Speaker".
     */
    private static String getCustomDim3(int zoneIndex) {
        String customDim3;
        Context context = mContext;
        if (context != null) {
            String packName = context.getPackageName();
            if (packName.contains("AVR")) {
                customDim3 = toZoneString(zoneIndex);
            } else {
                String productCategory = FirebaseAnalyticsModel.getGAProductCategory();
                customDim3 = productCategory;
                String productSubCategory = FirebaseAnalyticsModel.getGAProductSubCategory();
                // System products are reported by their sub category
                if ("System".equals(productCategory)) {
                    customDim3 = productSubCategory;
                }
            }
        } else {
            LogUtil.d("[GA Tracking] context is null!!!!!");
            customDim3 = "Renderer Info Error.";
        }
        return customDim3;
    }

    /**
     * The category becomes the Firebase event name; the value is written only to the debug log,
     * never into the bundle. Null label or dimensions are left out of the bundle rather than sent
     * as null strings.
     */
    private static void track(String category, String action, String label, long value) {
        Context context = mContext;
        sendGaDebugLogCustomDim(mCustomDim1, mCustomDim2, mCustomDim3, mCustomDim4);
        sendGaDebugLogData(category, action, label, value);
        // Without a context only the debug logging above runs; the instance is fetched and the
        // event logged only once a context is present.
        if (context == null) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        LogUtil.d("Firebase Tracking.......eventCategory..." + category);
        LogUtil.d("Firebase Tracking.......action..." + action);
        LogUtil.d("Firebase Tracking.......label..." + label);
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        if (label != null) {
            bundle.putString("label", label);
        }
        if (mCustomDim1 != null) {
            bundle.putString("model_name", mCustomDim1);
        }
        if (mCustomDim2 != null) {
            bundle.putString("region", mCustomDim2);
        }
        if (mCustomDim3 != null) {
            bundle.putString("zone", mCustomDim3);
        }
        if (mCustomDim4 != null) {
            bundle.putString("mac_address", mCustomDim4);
        }
        firebaseAnalytics.logEvent(category, bundle);
    }

    /**
     * Unlike the four-argument overload, this writes no debug log and attaches only action and
     * code.
     */
    private static void track(String category, String action, String code) {
        Context context = mContext;
        if (context == null) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        if (code != null) {
            bundle.putString("code", code);
        }
        firebaseAnalytics.logEvent(category, bundle);
    }

    private static void trackOthers(String action, String label, long value) {
        track("others", action, label, value);
    }

    private static void trackDiscoveryStatusCode(String action, String code) {
        track("avr_discovery_status_player", action, code);
    }

    private static void trackBasicControlEventWithAction(String action, String label, long value) {
        track("basic_control", action, label, value);
    }

    private static void trackOptionControlEventWithAction(String action, String label, long value) {
        track("option_control", action, label, value);
    }

    private static void trackMoreEventWithAction(String action, String label, long value) {
        track("info_operation", action, label, value);
    }

    private static void trackSourceControlEventWithAction(String action, String label, long value) {
        track("source_control", action, label, value);
    }

    private static void trackSetupMenuControlEventWithAction(String action, String label, long value) {
        track("setup_menu_control", action, label, value);
    }

    private static void trackAppSettingControlEventWithAction(String action, String label, long value) {
        track("app_preference", action, label, value);
    }

    /**
     * Works as a debounce: each call cancels the pending timer, so of several calls within the
     * delay only the last one is logged. The int value widens to long on its way to
     * trackEventWithType.
     */
    public static void trackingGuardTimerStart(final EnDMGAHandlerAppFeature feature, final String action, final String label, final int value, int millisecond, final int zoneIndex) {
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DMFAHandler.trackEventWithType(feature, action, label, value, zoneIndex);
            }
        }, millisecond);
    }

    /**
     * Same debounce as trackingGuardTimerStart, but scoped by timer name, so calls with different
     * names don't cancel each other and all of them fire.
     */
    public static void trackingGuardTimerMultiThreadStart(final EnDMGAHandlerAppFeature feature, final String action, final String label, final int value, int millisecond, final String timername, final int zoneIndex) {
        if (mTimerMap.get(timername) != null) {
            mTimerMap.get(timername).cancel();
            // The null entry is overwritten just below by the new timer.
            mTimerMap.put(timername, null);
        }
        Timer localTimer = new Timer();
        mTimerMap.put(timername, localTimer);
        mTimerMap.get(timername).schedule(new TimerTask() {
            @Override
            public void run() {
                DMFAHandler.trackEventWithType(feature, action, label, value, zoneIndex);
            }
        }, millisecond);
    }

    /**
     * Like trackingGuardTimerStart, but the label is worked out when the timer fires, so it
     * reflects state after the delay rather than at the time of the call.
     */
    public static void trackingGuardTimerStartAfterDataGet(final EnDMGAHandlerAppFeature feature, final String action, final String label, final int value, int millisecond, final int zoneIndex) {
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Object actionLabel = getDataByAction(action, zoneIndex);
                DMFAHandler.trackEventWithType(feature, action, (String) actionLabel, value, zoneIndex);
            }

            // Quick Select pairs the function selected for index 1 with the caller's label, joined
            // by a colon; the USB repeat and random actions read their status from
            // FirebaseAnalyticsModel; any other action gets an empty label, which is still put in
            // the bundle because it isn't null.
            private Object getDataByAction(String action2, int zoneIndex2) {
                if (action2.equals("Quick Select - Call")) {
                    return HomeStatusHolder.getSelectedFunction(1) + ":" + label;
                } else if (action2.equals("iPod/USB - Repeat Mode")) {
                    return FirebaseAnalyticsModel.getGAUsbRepeatStatus();
                } else {
                    if (action2.equals("iPod/USB - Random Mode")) {
                        return FirebaseAnalyticsModel.getGAUsbShuffleStatus();
                    }
                    return "";
                }
            }
        }, millisecond);
    }
}
