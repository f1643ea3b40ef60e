/*
 * Builds one panel per visible zone of the current renderer, routes zone status and power changes
 * to those panels, and handles the all-zone mute and power buttons. refresh rebuilds the panels
 * only when the renderer object changes, then sizes them and updates the container. Panel sizing
 * copies the measured size of a dummy container onto each panel from a posted Runnable, triggered
 * by refresh (forced) and by onLayout (skipped when the size is unchanged). The last size is kept
 * in static fields shared by all instances. These fields are zeroed on pause and before a view
 * rearrange so the next layout resizes. Around a rearrange, the standby task and renderer are
 * saved and then restored, and the panels are rebuilt.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.ZonePowerOff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiZoneScreen extends CommonRelativeLayout implements View.OnClickListener {

    private LinearLayoutEx mMultiZoneContainer;
    private View mAllMute;
    private ImageButton mAllMuteOn;
    private ImageButton mAllMuteOff;
    private ImageButton mAllPowerOn;
    private ImageButton mAllPowerOff;
    private DlnaManagerCommon mDlnaManagerCommon = null;

    /**
     * Holds panels for zones whose setting is nonzero, in zone-number order. A panel's list index
     * is therefore not its zone number, which is why lookups compare getCurrentZone().
     */
    private final ArrayList<ZoneInfo> mZoneInfoList = new ArrayList<ZoneInfo>();
    /**
     * Maps zones 1 to 4 to fixed view ids. Any other zone gets id 0 through getZoneInfoId.
     */
    private static HashMap<Integer, Integer> sZoneInfoIdMap = new HashMap<Integer, Integer>();
    /**
     * The last size applied to the panels. Being static, it is shared by all instances, and
     * setZoneLayout compares against it to skip repeat work.
     */
    private static int mWidth = 0;
    private static int mHight = 0;
    private Handler mHdl = new Handler();

    /**
     * Save State
     */
    private static final String KEY_SAVE_NETWORKSTANDBY_TASK = "Key_Save_MultiZoneScreen_NetworkStandbyAsyncTask";
    /**
     * Kept across a view rearrange under its save key, and cancelled on pause.
     */
    private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;
    private static final String KEY_SAVE_RENDERER = "Key_Save_MultiZoneScreen_Renderer";
    /**
     * Compared by reference in refresh, so any different RendererInfo object causes the panels to
     * be rebuilt.
     */
    private RendererInfo mRenderer = null;

    static {
        sZoneInfoIdMap.put(Integer.valueOf(1), R.id.zoneinfo_multi_1);
        sZoneInfoIdMap.put(Integer.valueOf(2), R.id.zoneinfo_multi_2);
        sZoneInfoIdMap.put(Integer.valueOf(3), R.id.zoneinfo_multi_3);
        sZoneInfoIdMap.put(Integer.valueOf(4), R.id.zoneinfo_multi_4);
    }

    public MultiZoneScreen(Context context) {
        super(context);
    }

    public MultiZoneScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiZoneScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPaused() {

        // Cancelled before the reference is dropped. The sizes are then zeroed so the first layout
        // after resuming is not skipped as unchanged.
        if (mNetworkStandbyAsyncTask != null) {
            mNetworkStandbyAsyncTask.cansel();
            mNetworkStandbyAsyncTask = null;
        }
        mWidth = 0;
        mHight = 0;
        super.onPaused();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMultiZoneContainer = (LinearLayoutEx) findViewById(R.id.multizone_container);
        mAllMuteOn = (ImageButton) findViewById(R.id.all_zone_mute_on);
        mAllMuteOn.setOnClickListener(this);

        mAllMuteOff = (ImageButton) findViewById(R.id.all_zone_mute_off);
        mAllMuteOff.setOnClickListener(this);
        mAllPowerOn = (ImageButton) findViewById(R.id.all_zone_power_on);
        mAllPowerOn.setOnClickListener(this);

        mAllPowerOff = (ImageButton) findViewById(R.id.all_zone_power_off);
        mAllPowerOff.setOnClickListener(this);

        mAllMute = (LinearLayoutEx) findViewById(R.id.all_zone_mute);

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAllMuteOn)) {
            SoundEffect.start(1);
            HomeStatusHolder.getHomeControl().setAllZoneMute(true);

        } else if (v.equals(mAllMuteOff)) {
            SoundEffect.start(1);
            HomeStatusHolder.getHomeControl().setAllZoneMute(false);

        } else if (v.equals(mAllPowerOn)) {

            SoundEffect.start(1);
            // 0 is the power-on value here, consistent with onPowerChanged, where power 0 hides
            // the power-off overlay.
            HomeStatusHolder.getHomeControl().setAllZonePower(0);

        } else if (v.equals(mAllPowerOff)) {
            SoundEffect.start(1);

            // mDlnaManagerCommon is set by refresh, so this branch expects refresh to have run.
            // API version 200 or higher goes through the network standby task, whose listener
            // drives progress and navigation. Lower versions send the power-off value 1 directly.
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            if (rendererInfo != null && rendererInfo.getApiVersion() >= 200) {
                // The context is cast to Activity, so this screen must be hosted in an Activity.
                mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask(
                        (Activity) getContext(), mDlnaManagerCommon, 0);
                mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
                mNetworkStandbyAsyncTask.execute(1);
            } else {
                HomeStatusHolder.getHomeControl().setAllZonePower(1);
            }
        }

    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus status) {

        // mZoneInfoList holds only visible zones, so the panel is looked up by its zone number.
        if (this.mZoneInfoList != null) {

            // Status is stored in HomeStatusHolder only for zones that have a panel. Only the
            // first matching panel receives it, and a null status is dropped.
            for (ZoneInfo info : this.mZoneInfoList) {
                if (info == null || info.getCurrentZone() != zone) {
                    continue;
                }
                if (status == null) {
                    return;
                }

                HomeStatusHolder.setZoneStatus(zone, status);
                info.onZoneStatusObtained(zone, status);
                return;
            }
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {

        mDlnaManagerCommon = dlnaManagerCommon;
        // The argument is dereferenced directly, so refresh requires a non-null manager.
        RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
        if (mRenderer != rendererInfo) {
            mRenderer = rendererInfo;
            createZoneInfos(mRenderer);
        }
        // ZoneInfo Layout Adjust for refresh
        setZoneLayout(true);
        // The container update runs after any rebuild, so it reaches the current panels.
        mMultiZoneContainer.updateStatus(mDlnaManagerCommon);

        setAllMuteVisibility();
    }

    public void setSourceControl(int zone, ShortcutInfo sourceInfo) {

        Iterator<ZoneInfo> zoneInfo = mZoneInfoList.iterator();
        while (zoneInfo.hasNext()) {
            if (zoneInfo.next().getCurrentZone() == zone) {
                break;
            }
        }
    }

    @Override
    public void onPowerChanged(int zone, int power) {

        // Only the first panel for the zone is changed. Power 0 hides its overlay, and any other
        // value shows it. The mute group is then recomputed from all panels.
        Iterator<ZoneInfo> zoneInfo = mZoneInfoList.iterator();
        while (zoneInfo.hasNext()) {
            ZoneInfo info = zoneInfo.next();
            if (info.getCurrentZone() != zone) {
                continue;
            }
            View view = info.findViewById(R.id.poweroff_screen);
            if (power == 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            break;
        }
        setAllMuteVisibility();
        super.onPowerChanged(zone, power);
    }

    /**
     * The mute group is shown when at least one panel reports power 0 and hidden otherwise,
     * including when there are no panels. Example: powers [1,0,1] show it, and [1,1] hide it.
     */
    private void setAllMuteVisibility() {

        boolean allZonePowerOff = true;

        Iterator<ZoneInfo> zoneInfo = mZoneInfoList.iterator();
        while (zoneInfo.hasNext()) {

            ZoneInfo info = zoneInfo.next();

            if (info.getPower() == 0) {
                allZonePowerOff = false;
                break;
            }
        }

        if (allZonePowerOff) {
            mAllMute.setVisibility(View.INVISIBLE);
        } else {
            mAllMute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 for any zone outside 1 to 4.
     */
    private static int getZoneInfoId(int zone) {
        int id = 0;
        if (sZoneInfoIdMap.containsKey(Integer.valueOf(zone))) {
            id = sZoneInfoIdMap.get(Integer.valueOf(zone));
        }
        return id;
    }

    /**
     * Removes every panel and rebuilds from the saved zone settings. zoneSettings must hold an
     * entry for every zone from 1 to getZoneCount(), because each value is unboxed directly.
     */
    private void createZoneInfos(RendererInfo renderer) {

        mMultiZoneContainer.removeAllViews();
        mZoneInfoList.clear();
        SettingControl setting = SettingControl.getInstance(getContext());
        Map<Integer, Integer> zoneSettings = setting.getZoneSettings(renderer);
        int max = renderer.getZoneCount();

        for (int i = 1; i <= max; i++) {
            int visi = zoneSettings.get(Integer.valueOf(i)).intValue();
            if (visi != 0) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent. Its layout params come from the container on addView
                // and are later replaced by setZoneLayout.
                ZoneInfo info = (ZoneInfo) inflater.inflate(R.layout.zoneinfo_multi, null, false);
                // Zones beyond 4 all get id 0, so findViewById by id only distinguishes zones 1 to
                // 4.
                info.setId(getZoneInfoId(i));
                mMultiZoneContainer.addView(info);
                info.setCurrentZone(i);
                ZonePowerOff off = (ZonePowerOff) info.findViewById(R.id.poweroff_screen);
                off.setCurrentZone(i);
                ZoneStatus status = HomeStatusHolder.getZoneStatus(i);
                if (status == null) {
                    LogUtil.w("ZoneStatus[" + i + "] is null");
                    // The panel is kept in mZoneInfoList and later zones still get their panels.
                    mZoneInfoList.add(info);
                    continue;
                }
                // The initial overlay state comes from the cached status. Power 0 hides the
                // power-off overlay.
                if (status.getPower() == 0) {
                    off.setVisibility(View.INVISIBLE);
                } else {
                    off.setVisibility(View.VISIBLE);
                }
                mZoneInfoList.add(info);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Not forced, so a layout pass whose dummy size matches the stored size does no resizing.
        setZoneLayout(false);
    }

    /**
     * When not forced, this compares the dummy container's measured size with the stored size and
     * returns if they are equal; otherwise it stores the new size. Forced calls skip the
     * comparison. Example: after a pause the stored size is 0x0, so a measured 300x200 is stored
     * and posted, and a later 300x200 layout is cancelled.
     */
    private void setZoneLayout(final boolean force) {

        LogUtil.d("setZoneLayout force:" + force);
        View dummy = findViewById(R.id.multizone_dummy_container1);
        int nViewHight = dummy.getMeasuredHeight();
        int nViewWidth = dummy.getMeasuredWidth();
        if (!force) {
            if (mWidth == nViewWidth && mHight == nViewHight) {
                LogUtil.e("setZoneLayout cancel");
                return;
            }
            mWidth = nViewWidth;
            mHight = nViewHight;
        }

        // Posting runs the resize after the current layout pass. The re-measured size is then
        // current, and setLayoutParams, which requests another layout, runs outside that pass.
        mHdl.post(new Runnable() {

            @Override
            public void run() {
                LogUtil.d("setZoneLayout run:");
                View view = findViewById(R.id.multizone_dummy_container1);
                int zoneHeight = view.getMeasuredHeight();
                int zoneWidth = view.getMeasuredWidth();
                // A zero measurement keeps the previously stored size rather than collapsing the
                // panels.
                if (zoneHeight > 0 && zoneWidth > 0) {
                    mWidth = zoneWidth;
                    mHight = zoneHeight;
                }

                if (mHight > 0 && mWidth > 0 && mZoneInfoList != null) {

                    Iterator<ZoneInfo> zoneInfo = mZoneInfoList.iterator();

                    while (zoneInfo.hasNext()) {

                        ZoneInfo info = zoneInfo.next();
                        int nHeight = info.getMeasuredHeight();
                        int nWidth = info.getMeasuredWidth();
                        // Only panels whose size differs get new params, which avoids a layout
                        // request for panels already at the right size.
                        if (mHight != nHeight || mWidth != nWidth) {
                            info.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHight));
                        }

                    }

                }

            }
        });

    }

    @Override
    public void onPreViewRearrange(SaveStates state) {

        super.onPreViewRearrange(state);
        // Zeroing the sizes makes the first layout after the rearrange resize the panels.
        mHight = 0;
        mWidth = 0;
        state.save(this, KEY_SAVE_NETWORKSTANDBY_TASK, mNetworkStandbyAsyncTask);
        state.save(this, KEY_SAVE_RENDERER, mRenderer);
    }

    @Override
    public void onPostViewRearrange(SaveStates state) {
        super.onPostViewRearrange(state);

        mNetworkStandbyAsyncTask = (NetworkStandbyAsyncTask) state.getClassValue(this,
                KEY_SAVE_NETWORKSTANDBY_TASK, NetworkStandbyAsyncTask.class);
        if (mNetworkStandbyAsyncTask != null) {
            // A fresh listener is attached so the restored task reports progress and navigation to
            // this screen.
            mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
        }

        mRenderer = (RendererInfo) state.getClassValue(this, KEY_SAVE_RENDERER, RendererInfo.class);
        if (mRenderer != null) {
            // The panels are rebuilt from the saved renderer before each one restores its own
            // saved state.
            createZoneInfos(mRenderer);
            // onPostViewRearrange
            Iterator<ZoneInfo> zoneInfo = mZoneInfoList.iterator();
            while (zoneInfo.hasNext()) {
                ZoneInfo info = zoneInfo.next();
                if (info == null) {
                    continue;
                }
                info.onPostViewRearrange(state);
            }
        }
    }

    /**
     * Shows progress while the standby task runs and hides it when the task finishes. After
     * power-off, it returns to the device list unless the device entered network standby.
     */
    private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {

        @Override
        public void onStart() {
            showProgress();
        }

        @Override
        public void onFinish() {
            dismissProgress(true);
        }

        @Override
        public void onPowerOff(boolean isNetworkStandby) {
            if (isNetworkStandby) {
                return;
            }
            EventRelayListener.getHomeViewFlipper().goToDeviceListView();
        }
    }
}
