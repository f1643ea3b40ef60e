/*
 * Switches between the home screen and the control screen, which are children of this flipper, and
 * picks the control layout for the selected input function. showControlOrDlna moves forward to the
 * control screen and showHome moves back. Both read and reset the HomeStatusHolder flags:
 * view-changeable is consumed once per switch, and function-executing is cleared when a switch
 * ends, is refused, or is dismissed through a dialog. The DlnaManagerCommon arrives through
 * refresh or updateStatus, and methods that read the renderer expect it to be set first. Whether
 * the control screen is showing is saved and restored across view rearrangement.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

public class HomeViewFlipper extends ViewFlipperEx {

    // Show Control Flag
    private static final String KEY_SAVE_SHOW_CONTROL = "Key_Save_HomeViewFlipper_ShowControl";

    // Common Instance
    private DlnaManagerCommon mDlnaManagerCommon = null;

    // Context Object
    private Context mContext;

    // HomeScreen
    private HomeScreen mHomeScreen = null;

    // ZoneViewFlipper
    private ZoneViewFlipper mZoneViewFlipper;

    // Control Layout
    private ControlScreen mControlScreen = null;

    // Stop Interval
    private static final int STOP_INTERVAL = 250;

    /**
     * Child ids recorded in onFinishInflate; isShowHome and isShowControl compare the current
     * child's id against them.
     */
    private int mViewIdHome = 0;
    private int mViewIdControl = 0;

    /**
     * Set by onPaused and reset by refresh; while true, the end of the slide-in animation skips
     * refreshing the control screen.
     */
    private boolean mIsPaused = false;

    public HomeViewFlipper(Context context) {
        super(context);
        init(context);
    }

    public HomeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Registers this instance with EventRelayListener, so it is created and registered on each
        // inflation.
        EventRelayListener.setHomeViewFlipper(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // HomeScreen
        mHomeScreen = (HomeScreen) findViewById(R.id.homescreen);

        // Control Layout
        mControlScreen = (ControlScreen) findViewById(R.id.controlscreen);

        mViewIdHome = mHomeScreen.getId();
        mViewIdControl = mControlScreen.getId();
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
    }

    public ZoneViewFlipper.ZoneView getCurrentZoneView() {
        return mZoneViewFlipper.getCurrentZoneView();
    }

    public boolean isShowHome() {
        View view = getCurrentView();
        return (view.getId() == mViewIdHome ? true : false);
    }

    public boolean isShowControl() {
        View view = getCurrentView();
        return (view.getId() == mViewIdControl ? true : false);
    }

    public void setFromFavorites(boolean fromFavorites) {
        mFromFavorites = fromFavorites;
    }

    /**
     * One-shot flag: the final branch of showControlOrDlna forces the NET_USB layout with playback
     * on, then resets it to false.
     */
    private boolean mFromFavorites = false;

    /**
     * show the control screen for the selected function
     */
    public void showControlOrDlna(int zone, String function, boolean playback) {
        // Passes playstop as false; in the method it calls, playstop is only logged.
        showControlOrDlna(zone, function, playback, false);
    }

    /**
     * show the control screen for the selected function
     */
    public void showControlOrDlna(int zone, String function, boolean playback, boolean playstop) {
        LogUtil.d("Zone     =" + zone);
        LogUtil.d("Function =" + function);
        LogUtil.d("Playback =" + playback);
        LogUtil.d("playstop =" + playstop);

        // With no renderer there is nothing to control, so both flags are cleared and the screen
        // does not change.
        RendererInfo ri = mDlnaManagerCommon.getRenderer();

        if (ri == null) {
            HomeStatusHolder.setFunctionExecuting(false);
            HomeStatusHolder.setViewChangeable(false);
            return;
        }

        // 4: input source shortcuts
        ShortcutInfo shortcutInfo = ri.getShortcutByFunctionName(zone, 4, function);
        int controlType = shortcutInfo.getControlType();

        // Control type 0 means there is no control screen. The caller must have set
        // view-changeable to true beforehand, or the switch is refused.
        if (controlType == 0 || !HomeStatusHolder.isViewChangeable()) {
            HomeStatusHolder.setFunctionExecuting(false);
            HomeStatusHolder.setViewChangeable(false);
            return;
        }

        // LID_OFF_TARGET does not switch the screen
        if ("LID_OFF_TARGET".equalsIgnoreCase(function)) {
            HomeStatusHolder.setFunctionExecuting(false);
            HomeStatusHolder.setViewChangeable(false);
            return;
        }

        // Consumes the permission now, so a repeated call cannot start a second switch while this
        // one is in progress.
        HomeStatusHolder.setViewChangeable(false);

        // Home Invisibled
        mHomeScreen.homeInvisibled();

        // Start monitoring
        HomeControl control = HomeStatusHolder.getHomeControl();
        // Control
        control.setMonitoringZone(new int[] { zone });

        // Music server
        boolean isNetwork = (controlType == 10);
        // Internet Radio
        boolean isNet = "Internet Radio".equalsIgnoreCase(function);

        // Three outcomes. Playback for a function that is neither a music server nor Internet
        // Radio only clears the executing flag and stays on this screen. A music server (control
        // type 10) reached outside favorites only checks the server, showing an error dialog if it
        // is unreachable. Any other case switches to the control screen.
        if (playback && !isNetwork && !isNet) {
            HomeStatusHolder.setFunctionExecuting(false);
        } else if (isNetwork && !mFromFavorites) {
            // on music server
            if (!mDlnaManagerCommon.getRenderer().isAlive()) {
                // not access server
                // show dialog
                DialogManager dialogManager = new DialogManager(
                        mContext);
                // The executing flag is cleared only when the user taps the dialog button, so no
                // other function starts while the error is on screen.
                dialogManager
                        .createAlertDialog(
                                DialogManager.Alert.ALERT_IPADDRESS_MEDIASERVER_ERROR,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        SoundEffect.start(1);
                                        HomeStatusHolder
                                                .setFunctionExecuting(false);
                                    }

                                }
                        );
                dialogManager.show();
            }
        } else {
            // Control Layout
            com.zendanor.remoteapp.views.ControlScreen.ControlLayoutType layoutType = null;
            // For example, control type 10 reached from favorites maps to NONE through
            // getLayoutType, but is then forced to NET_USB below, so that switch still happens.
            layoutType = getLayoutType(shortcutInfo);

            if (mFromFavorites) {
                layoutType = com.zendanor.remoteapp.views.ControlScreen.ControlLayoutType.NET_USB;
                mFromFavorites = false;
                playback = true;
            }

            LogUtil.d("Home -> Control (" + layoutType + ")");

            // Home has already been made invisible and monitoring has been set, but the screen
            // stays put and only the executing flag is cleared.
            if (layoutType == ControlScreen.ControlLayoutType.NONE) {
                HomeStatusHolder.setFunctionExecuting(false);
                return;
            }

            // select layout
            mControlScreen.selectLayout(zone, layoutType, shortcutInfo,
                    playback);

            // get start animation
            Animation in = AnimationUtils.loadAnimation(mContext,
                    R.anim.swap_in_right);
            // The executing flag is cleared when the slide-in ends, so functions cannot run again
            // during the animation. The status refresh is skipped if onPaused ran in the meantime.
            in.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!mIsPaused) {
                        mControlScreen.updateStatus(mDlnaManagerCommon);
                    }
                    HomeStatusHolder.setFunctionExecuting(false);
                }

            });
            setInAnimation(in);
            // set next animation
            Animation out = AnimationUtils.loadAnimation(mContext,
                    R.anim.swap_out_left);
            setOutAnimation(out);
            // Moves forward from the home child to the control child, using the slide animations
            // set above.
            showNext();
        }
    }

    /**
     * Sends the two direct commands in turn, each followed by a 250 ms pause. If isstop is true,
     * it then sends two stops with the same pause and finally netUsbLeft. The calling thread is
     * blocked for 500 ms, or 1000 ms when isstop is true.
     */
    private void stopMusicServer(boolean isstop) {
        LogUtil.d("stopMusicServer : " + isstop);

        // A model type of 0 or below sends nothing.
        if (mDlnaManagerCommon.getRenderer().getModelType() <= 0) {
            return; // Skip unless the model type is positive.
        }

        String[] codes = new String[] { "NS9J",
                                        "NS9M"
        };

        for (String code : codes) {
            HomeStatusHolder.getHomeControl().netUsbSendDirectCommand(code);
            try {
                Thread.sleep(STOP_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!isstop)
            return;

        for (int i = 0; i < 2; i++) {
            HomeStatusHolder.getHomeControl().netUsbStop();
            try {
                Thread.sleep(STOP_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        HomeStatusHolder.getHomeControl().netUsbLeft();
    }

    /**
     * Uses the animated transition.
     */
    public boolean showHome() {
        return showHome(true);
    }

    /**
     * Returns false when the home screen is already showing. Otherwise it switches back and
     * returns true, even if the later status refresh is skipped or fails.
     */
    public boolean showHome(boolean anim) {
        boolean ret = true;
        // HomeScreen
        if (!isShowHome()) {
            LogUtil.d("Control -> Home");

            FirebaseAnalyticsModel.HomeScreenTrack();

            // Monitoring zone setting
            if (mZoneViewFlipper != null) {
                mZoneViewFlipper.setMonitoringZone();
            }
            // The listener that clears the executing flag is attached only on the animated path.
            // With anim false, both animations are cleared and the switch is immediate.
            if (anim) {
                // get start animation
                Animation in = AnimationUtils.loadAnimation(mContext,
                        R.anim.swap_in_right);
                in.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        HomeStatusHolder.setFunctionExecuting(false);
                    }

                });
                setInAnimation(in);
                // set next animation
                Animation out = AnimationUtils.loadAnimation(mContext,
                        R.anim.swap_out_left);
                setOutAnimation(out);
            } else {
                setInAnimation(null);
                setOutAnimation(null);
            }

            // Steps back to the home child, then pauses the control screen and clears its views so
            // its layout is rebuilt on the next selectLayout.
            showPrevious();
            mControlScreen.onPaused();
            mControlScreen.clearViews();

            // Before the first refresh there is no manager, so the status refresh below is
            // skipped.
            if (mDlnaManagerCommon == null) {
                return true;
            }

            try {
                RendererInfo rend = mDlnaManagerCommon.getRenderer();
                HomeControl homeControl = HomeStatusHolder.getHomeControl();

                if (rend != null && homeControl != null) {
                    int zoneCnt = rend.getZoneCount();

                    // Zone statuses are requested only for multi-zone renderers. For example,
                    // zoneCnt 3 requests zones 1, 2 and 3, while zoneCnt 1 requests none.
                    if (zoneCnt > 1) {
                        for (int i = 1; i <= zoneCnt; i++) {
                            homeControl.requestZoneStatus(i, true);
                        }
                    }
                    HomeStatusHolder.getHome().showGridIconList();
                }
            } catch (IllegalStateException e) {
                return true;
            }
        } else {
            // already on the home screen
            ret = false;
        }

        return ret;
    }

    /**
     * Returns NONE when there is no renderer or the control type has no layout. Types 3, 4, 5 and
     * 6 map to TUNER and 9 maps to NET_USB. Types 2, 1 and 8 also depend on the shortcut's
     * subclass and on its operation function-set id.
     */
    private ControlScreen.ControlLayoutType getLayoutType(ShortcutInfo shortcutInfo) {
        RendererInfo ri = mDlnaManagerCommon.getRenderer();

        if (ri == null) {
            return ControlScreen.ControlLayoutType.NONE;
        }

        ControlScreen.ControlLayoutType type = ControlScreen.ControlLayoutType.NONE;

        switch (shortcutInfo.getControlType()) {
        case 3:
            type = ControlScreen.ControlLayoutType.TUNER;
            break;

        case 2:
            // For example, a BdShortcutInfo with an operation and set id 1 gives BD_TYPE2. Set id
            // 2, no operation, or a different subclass leaves the type as NONE.
            if (shortcutInfo instanceof BdShortcutInfo) {
                BdShortcutInfo info = (BdShortcutInfo) shortcutInfo;
                if (info.hasOperation()) {
                    if (info.getOpeFuncSetId() == 0) {
                        type = ControlScreen.ControlLayoutType.BD;
                    }
                    else if (info.getOpeFuncSetId() == 1) {
                        type = ControlScreen.ControlLayoutType.BD_TYPE2;
                    }
                }
            }
            break;
        case 1:
            if (shortcutInfo instanceof CdShortcutInfo) {
                CdShortcutInfo info = (CdShortcutInfo) shortcutInfo;
                if (info.hasOperation()) {
                    if (info.getOpeFuncSetId() == 0) {
                        type = ControlScreen.ControlLayoutType.CD_AVR;
                    } else if (info.getOpeFuncSetId() == 1) {
                        type = ControlScreen.ControlLayoutType.CD_SYSTEM;
                    }
                }
            }
            break;
        case 8:
            // Only set id 0 gives the DOCK layout; any other id leaves NONE.
            if (shortcutInfo instanceof DockShortcutInfo) {
                DockShortcutInfo info = (DockShortcutInfo) shortcutInfo;
                if (info.hasOperation()
                        && info.getOpeFuncSetId() == 0) {
                    type = ControlScreen.ControlLayoutType.DOCK;
                }
            }
            break;
        case 4:
        case 5:
        case 6:
            type = ControlScreen.ControlLayoutType.TUNER;
            break;
        case 9:
            type = ControlScreen.ControlLayoutType.NET_USB;
            break;

        default:
            type = ControlScreen.ControlLayoutType.NONE;
            break;
        }

        return type;
    }

    @Override
    public void refresh(DlnaManagerCommon dm) {
        mDlnaManagerCommon = dm;

        // Set flag to "Display complete"
        mIsPaused = false;
    }

    @Override
    public void updateStatus(DlnaManagerCommon dm) {
        // Updates are ignored entirely while no renderer is available; in that case the manager is
        // not stored either.
        RendererInfo ri = dm.getRenderer();

        if (null == ri) {
            return;
        }

        refresh(dm);

        // The screen currently showing is refreshed first, then the hidden one.
        if (isShowControl()) {
            mControlScreen.updateStatus(dm);
            mHomeScreen.updateStatus(dm);
        } else {
            mHomeScreen.updateStatus(dm);
            mControlScreen.updateStatus(dm);
        }

        // While on the control screen, monitoring is narrowed to the renderer's control zone.
        if (isShowControl()) {
            int controlZone = dm.getRenderer().getControlZone();
            HomeStatusHolder.getHomeControl().setMonitoringZone(new int[] { controlZone });
        }
    }

    /**
     * show the net usb control screen direct
     */
    public void showNetUsbControlDirectPreparation() {
        // change to the control screen
        for (int i = 0; i < getChildCount(); i++) {
            // Jumps straight to the first ControlScreen child by index instead of stepping with
            // showNext; the empty Net/USB layout is shown until showNetUsbControlDirect fills it
            // in.
            View view = getChildAt(i);

            if (view instanceof ControlScreen) {
                setDisplayedChild(i);
                break;
            }
        }

        mControlScreen.selectEmptyNetUsbLayout();
    }

    /**
     * Fills the control screen for the zone's selected function only when its shortcut is a
     * network or Net/USB type whose layout is not NONE. Otherwise it falls back to the home child.
     * Both flags are cleared in every case.
     */
    public void showNetUsbControlDirect(int zone) {
        LogUtil.d("Zone     =" + zone);

        boolean isControlSet = false;

        RendererInfo ri = mDlnaManagerCommon.getRenderer();

        if (null != ri) {
            ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
            if (null != zoneStatus) {
                ShortcutInfo info = ri.getShortcutByFunctionName(zone,
                        4,
                        zoneStatus.getSelectedFunction());

                // change to Net/USB Control Screen
                if (info instanceof NetworkShortcutInfo
                        || info instanceof NetUsbInfo) {
                    // Consumes the view-change permission in the same way showControlOrDlna does.
                    HomeStatusHolder.setViewChangeable(false);
                    // Home Invisibled
                    mHomeScreen.homeInvisibled();

                    // Start monitoring
                    HomeStatusHolder.getHomeControl()
                            .setMonitoringZone(new int[] { zone });

                    // Control Layout
                    com.zendanor.remoteapp.views.ControlScreen.ControlLayoutType layoutType =
                            getLayoutType(info);

                    LogUtil.d("Home -> Control (" + layoutType + ")");

                    if (layoutType != ControlScreen.ControlLayoutType.NONE) {
                        mControlScreen.selectLayout(zone, layoutType, info,
                                false);
                        mControlScreen.updateStatus(mDlnaManagerCommon);

                        isControlSet = true;
                    }
                }
            }
        }

        // Covers a missing renderer, a zone status that is null, a shortcut of another kind, and a
        // NONE layout.
        if (!isControlSet) {
            // change to Home Screen
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);

                if (view instanceof HomeScreen) {
                    setDisplayedChild(i);
                    break;
                }
            }
        }

        // Both flags are reset whether or not the control layout was set.
        HomeStatusHolder.setFunctionExecuting(false);
        HomeStatusHolder.setViewChangeable(false);
    }


    /**
     * select the Internet Radio control layout without switching screens
     * @param zone
     */
    public void showvTunerControlSirent(int zone){
        // Sets monitoring and selects the Internet Radio layout for the zone without changing the
        // displayed child. It does nothing when there is no renderer, no zone status, or no such
        // shortcut.
        RendererInfo reninfo = mDlnaManagerCommon.getRenderer();
        if (reninfo != null) {
            if (HomeStatusHolder.getZoneStatus(zone) != null) {
                ShortcutInfo shortcutInfo = reninfo.getShortcutByFunctionName(
                        zone, 4, "Internet Radio");
                if (shortcutInfo != null) {
                    // Start monitoring
                    HomeControl control = HomeStatusHolder.getHomeControl();
                    // Control
                    control.setMonitoringZone(new int[] { zone });

                    com.zendanor.remoteapp.views.ControlScreen.ControlLayoutType layoutType = getLayoutType(shortcutInfo);

                    LogUtil.d("Home -> Control (" + layoutType + ")");

                    if (layoutType != ControlScreen.ControlLayoutType.NONE) {
                        // select layout
                        mControlScreen.selectLayout(zone, layoutType, shortcutInfo, false);
                        // update status
                        mControlScreen.updateStatus(mDlnaManagerCommon);
                    }
                }
            }
        }
    }

    public  void calledFavoriteStation(){
        if (mZoneViewFlipper != null) {
            mZoneViewFlipper.calledFavoriteStation();
        }
    }

    /**
     * Returns false when no zone flipper is set; otherwise the result comes from that flipper.
     */
    public boolean executeShortcut(ShortcutInfo info){
        return  (mZoneViewFlipper != null) ? mZoneViewFlipper.executeShortcut(info) : false ;
    }

    public void goToDeviceListView() {
        // Leaves the control screen first, with animation, if it is showing, then asks Home to
        // open the device list.
        showHome();
        HomeStatusHolder.getHome().goToDeviceListView();
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        LogUtil.d("onPreViewRearrange");

        super.onPreViewRearrange(saveStates);
        // Saves whether the control screen is showing, so onPostViewRearrange can restore it.
        saveStates.save(this, KEY_SAVE_SHOW_CONTROL, Boolean.valueOf(isShowControl()));
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        LogUtil.d("onPostViewRearrange");

        super.onPostViewRearrange(saveStates);

        // Steps forward to the control child, as showControlOrDlna does; the default false means
        // no step is taken when nothing was saved.
        if (saveStates.getBoolValue(this, KEY_SAVE_SHOW_CONTROL, false)) {
            // change to the control screen
            showNext();
        }
    }

    public void dispFavorite(){
        if (mZoneViewFlipper != null) {
            mZoneViewFlipper.dispFavorite();
        }
    }
}
