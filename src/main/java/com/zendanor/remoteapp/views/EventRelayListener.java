/*
 * Holds one shared static reference to each of several home and control screen objects so code
 * without a direct link to them can reach them. Each setter replaces the stored object and each
 * getter returns whatever was last set, or null if nothing has been; a slot is only cleared by
 * setting null. All accessors except the FirstToKnow pair are static synchronized, so they share
 * the class lock.
 */
package com.zendanor.remoteapp.views;

import com.zendanor.remoteapp.FirstToKnow;

public class EventRelayListener {

    /**
     * Static fields outlive any one screen, so a stored view stays reachable until its setter is
     * called again.
     */
    private static HomeViewFlipper mHomeViewFlipper;
    private static ZoneViewFlipper mZoneViewFlipper;

    private static HomeScreen sHomeScreen;
    private static HomeScreenBottom sHomeScreenBottom;
    private static VolumeControl sVolumeControl;
    private static ZoneSelectDialog sZoneSelectDialog;
    private static ControlCd sControlCd;
    private static ControlBdType2 sControlBdType2;
    private static FirstToKnow sFirstToKnow;

    /**
     * Private constructor: the class is only used through its static members.
     */
    private EventRelayListener() {
    }

    public static synchronized void setHomeViewFlipper(HomeViewFlipper mViewFlipper) {
        mHomeViewFlipper = mViewFlipper;
    }

    public static synchronized HomeViewFlipper getHomeViewFlipper() {
        return mHomeViewFlipper;
    }

    public static synchronized void setZoneViewFlipper(ZoneViewFlipper mViewFlipper) {
        mZoneViewFlipper = mViewFlipper;
    }

    public static synchronized ZoneViewFlipper getZoneViewFlipper() {
        return mZoneViewFlipper;
    }

    public static synchronized void setHomeScreen(HomeScreen homeScreen) {
        sHomeScreen = homeScreen;
    }

    public static synchronized HomeScreen getHomeScreen() {
        return sHomeScreen;
    }

    public static synchronized void setHomeScreenBottom(HomeScreenBottom homeScreenBottom) {
        sHomeScreenBottom = homeScreenBottom;
    }

    public static synchronized HomeScreenBottom getHomeScreenBottom() {
        return sHomeScreenBottom;
    }

    public static synchronized void setVolumeControl(VolumeControl mVolumeControl) {
        sVolumeControl = mVolumeControl;
    }

    public static synchronized VolumeControl getVolumeControl() {
        return sVolumeControl;
    }

    public static synchronized void setZoneSelectDialog(ZoneSelectDialog mZoneSelectDialog) {
        sZoneSelectDialog = mZoneSelectDialog;
    }

    public static synchronized ZoneSelectDialog getZoneSelectDialog() {
        return sZoneSelectDialog;
    }

    public static synchronized void setControlCd(ControlCd mControlCd) {
        sControlCd = mControlCd;
    }

    public static synchronized ControlCd getControlCd() {
        return sControlCd;
    }

    public static synchronized void setControlBdType2(ControlBdType2 mControlBdType2) {
        sControlBdType2 = mControlBdType2;
    }

    public static synchronized ControlBdType2 getControlBdType2() {
        return sControlBdType2;
    }

    public static void setFirstToKnow(FirstToKnow firstToKnow) {
        sFirstToKnow = firstToKnow;
    }

    public static FirstToKnow getFirstToKnow() {
        return sFirstToKnow;
    }
}
