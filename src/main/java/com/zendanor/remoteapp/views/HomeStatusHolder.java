/*
 * Keeps UI state that several screens share, in static fields that live for the whole process. It
 * holds weak references to the Home activity and the HomeControl service, the ZoneStatus of zones
 * 1 to 4, and flags that coordinate screen switching. The usual sequence is that a caller sets the
 * view-changeable flag and the function-executing flag, and HomeViewFlipper clears them when the
 * switch ends or is refused. Calls about the left-side menu are forwarded to a registered
 * LeftMenuFragment. The hide-sources flag can be cleared after a delay by a Handler timer.
 */
package com.zendanor.remoteapp.views;

import android.os.Handler;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.menu.fragment.LeftMenuFragment;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.lang.ref.WeakReference;

public class HomeStatusHolder {

    /**
     * Held weakly so this holder does not keep the Home instance alive; after collection, getHome
     * returns null.
     */
    private static WeakReference<Home> mHome;
    private static boolean mFunctionChangedWaiting;
    private static boolean mViewChangeable;
    private static ZoneInfo.ZoneType mSelectedScreen = ZoneInfo.ZoneType.SINGLE;
    /**
     * Four slots for zones 1 to 4, stored at index zone - 1.
     */
    private static ZoneStatus[] mZoneStatus = new ZoneStatus[4];
    private static ShortcutInfo mShortcutInfo = null;
    private static WeakReference<HomeControl> mHomeControl;
    private static boolean mIsFunctionExecuting = false;
    private static boolean sIsChangeRenderer = true;
    private static boolean mIsStaticBottomAreaOpen = true;

    private static LeftMenuFragment mLeftSideFragment = null;
    private static LeftSideMenuView.MenuLeftSideListener mMenuLeftSideListener;
    private static boolean mHideSourcesScreenIsShowing = false;
    private static Handler mHandler;

    /**
     * Private so the class cannot be instantiated; all state and access are static.
     */
    private HomeStatusHolder() {
    }

    public static void setHome(Home home) {
        mHome = new WeakReference<>(home);
    }

    /**
     * Precondition: setHome must have been called first, because mHome starts as null and is not
     * checked here.
     */
    public static Home getHome() {
        return mHome.get();
    }

    public static void setFunctionChangedWaiting(boolean waiting) {
        mFunctionChangedWaiting = waiting;
    }

    public static boolean isFunctionChangedWaiting() {
        return mFunctionChangedWaiting;
    }

    public static void setViewChangeable(boolean changeable) {
        mViewChangeable = changeable;
    }

    public static boolean isViewChangeable() {
        return mViewChangeable;
    }

    public static void setSelectedScreen(ZoneInfo.ZoneType screen) {
        mSelectedScreen = screen;
    }

    public static ZoneInfo.ZoneType getSelectedScreen() {
        return mSelectedScreen;
    }

    /**
     * Zones are 1-based: zone 1 maps to index 0 and zone 4 to index 3, while zone 0 or 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void setZoneStatus(int zone, ZoneStatus status) {
        mZoneStatus[zone - 1] = status;
    }

    public static ZoneStatus getZoneStatus(int zone) {
        return mZoneStatus[zone - 1];
    }

    public static void setShortcutInfo(ShortcutInfo info) {
        mShortcutInfo = info;
    }

    public static ShortcutInfo getShortcutInfo() {
        return mShortcutInfo;
    }

    public static void setHomeControl(HomeControl homeControl) {
        mHomeControl = new WeakReference<>(homeControl);
    }

    /**
     * Returns null both before setHomeControl is called and after the referenced HomeControl has
     * been collected.
     */
    public static HomeControl getHomeControl() {
        if (mHomeControl == null) {
            return null;
        }
        return mHomeControl.get();
    }

    public static void setFunctionExecuting(boolean isExecuting) {
        mIsFunctionExecuting = isExecuting;
    }

    public static boolean isFunctionExecuting() {
        return mIsFunctionExecuting;
    }

    /**
     * Returns null when no status is stored for the zone, for example after init() has run.
     */
    public static String getSelectedFunction(int zone) {
        ZoneStatus zoneStatus = getZoneStatus(zone);
        String function = null;

        if (zoneStatus != null) {
            function = zoneStatus.getSelectedFunction();
        }
        return function;
    }

    public static ShortcutInfo getInputSourceShortcutInfo(int zone,
            RendererInfo renderer) {

        // The result is null if the zone has no status, the status has no selected function, or
        // the renderer is null.
        String function = getSelectedFunction(zone);
        LogUtil.d("function : " + function);

        ShortcutInfo info = null;

        if (function != null && renderer != null) {
            // 4: input source shortcuts
            info = renderer.getShortcutByFunctionName(zone,
                    4, function);
        }

        return info;
    }

    public static ShortcutInfo getControledShorcutInfo(int zone,
            RendererInfo renderer) {
        String function = getSelectedFunction(zone);
        LogUtil.d("function : " + function);

        ShortcutInfo info = null;

        if (function != null && renderer != null) {
            info = renderer.getControledShorcutInfo(zone, function);
        }

        return info;
    }

    /**
     * Discards every stored zone status but keeps four slots, so each getZoneStatus returns null
     * until new statuses arrive.
     */
    public static void init() {
        mZoneStatus = new ZoneStatus[4];
    }

    public static boolean isChangeRenderer() {
        return sIsChangeRenderer;
    }

    public static void setIsChangeRenderer(boolean isChange) {
        sIsChangeRenderer = isChange;
    }

    public static boolean isStaticAreaOpen() {
        return mIsStaticBottomAreaOpen;
    }

    public static void setIsStaticAreaOpen(boolean isOpen) {
        mIsStaticBottomAreaOpen = isOpen;
    }


    public static void setLeftSideMenuFragment(LeftMenuFragment fragment) {
        LogUtil.IN();
        mLeftSideFragment = fragment;
    }

    /**
     * If no fragment has been registered, the power state is dropped and not kept for later.
     */
    public static void setMainZonePowerStatus(boolean isOn) {
        LogUtil.IN();
        LogUtil.d("mLeftSideFragment = " + mLeftSideFragment);
        if (mLeftSideFragment != null) {
            mLeftSideFragment.setMainZonePowerStatus(isOn);
        }
    }

    public static void setSetupMenuZoneStatus(int zone, ZoneStatus zoneStatus){
        LogUtil.IN();
        LogUtil.d("mLeftSideFragment = " + mLeftSideFragment);
        if (mLeftSideFragment != null){
            mLeftSideFragment.setSetupMenuZoneStatus(zone, zoneStatus);
        }
    }

    public static LeftSideMenuView.MenuLeftSideListener getMenuLeftSideListener() {
        return mMenuLeftSideListener;
    }

    public static void setMenuLeftSideListener(
            LeftSideMenuView.MenuLeftSideListener listener) {
        mMenuLeftSideListener = listener;
    }

    public static boolean getHideSourcesScreenIsShowing(){
        return mHideSourcesScreenIsShowing;
    }

    /**
     * Showing while already showing cancels any pending timer and stays true. Hiding with reset
     * keeps the flag true for another 40000 ms, or 40 seconds. Hiding without reset clears it at
     * once. For example, (false, true) followed within 40 seconds by (true, false) cancels the
     * timer, and the flag stays true.
     */
    public static void setHideSourcesScreenIsShowing(boolean hideSourcesScreenIsShowing, boolean reset) {

        if (getHideSourcesScreenIsShowing()) {
            if (!hideSourcesScreenIsShowing) {
                if (reset) {
                    if (mHandler != null) {
                        // Cancels any earlier timer so that only the latest 40-second countdown
                        // can clear the flag.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    // The no-argument Handler binds to the calling thread's Looper, so the delayed
                    // Runnable runs on that same thread.
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mHideSourcesScreenIsShowing = false;
                        }
                    }, 40000);
                }
                else{
                    mHideSourcesScreenIsShowing = false;
                }
            }
            else {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                mHideSourcesScreenIsShowing = true;
            }
        } else {
            // When the screen was not showing, the requested value is applied directly, and any
            // timer still pending is cancelled.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHideSourcesScreenIsShowing = hideSourcesScreenIsShowing;
        }
    }
}
