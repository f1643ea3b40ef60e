/*
 * Provides the power toggle button for one zone of the current renderer, drawn as selected when
 * that zone's power status is 0, which is the value onPowerChanged reports as main zone on. The
 * status arrives from HomeStatusHolder through setZone, from onZoneStatusObtained or from
 * onPowerChanged. refresh(boolean) asks HomeControl for the zone status whenever the status is
 * still unknown. A tap sends the opposite status with PowerAsyncTask, or with
 * NetworkStandbyAsyncTask when it powers off the one remaining powered zone. While a command runs
 * the button may blink for up to 8 seconds, and refresh draws nothing during the blink or while
 * paused. refresh(DlnaManagerCommon) must run before taps, because it clears the paused state and
 * creates HomeControl.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.PowerAsyncTask;

public class PowerOnOffView extends CommonRelativeLayout implements View.OnClickListener {
    /**
     * Zone number used for status lookups, commands and callback filtering. It starts at 0, while
     * onClick counts zones from 1.
     */
    private int mZone = 0;
    /* A current power status */
    private int mPowerStatus = -1;
    /* The power status to fix. */
    private int mFixPowerStatus = -1;
    /* Whether to fix power status. */
    private boolean mStatusFixed = false;
    /**
     * Cached status of mZone. Null means it is not known yet, and onZoneStatusObtained fills it
     * only while it is null.
     */
    private ZoneStatus mZoneStatus = null;
    /**
     * Bound to the main looper so blink steps run on the UI thread.
     */
    private Handler mHandler;

    private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;
    private PowerAsyncTask mPowerTask;
    /**
     * While true, refresh returns early so the blink's own setSelected toggling is not
     * overwritten.
     */
    private boolean mIsBlinking;
    /**
     * Set by onPaused and cleared by refresh(DlnaManagerCommon). While set, refresh(boolean)
     * changes nothing.
     */
    private boolean mIsPaused;
    private BlinkRunnable mBlinkRunnable = null;
    private HomeControl mHomeControl;
    private DlnaManagerCommon mDlnaManagerCommon;

    /**
     * Marks the power status as unknown. refresh then requests the zone status instead of drawing
     * it.
     */
    private static final int POWER_INIT = -1;
    private static final int BLINK_INTERVAL = 500; // msec
    /**
     * A blink ends once more than 8000 ms have passed, so at 500 ms per step the button toggles
     * about 16 times.
     */
    private static final int BLINK_TIME = 8000; // msec

    /**
     * Keys for storing the running tasks in SaveStates across a view rearrange.
     */
    private static String KEY_SAVE_NETWORKSTANDBY_TASK = "PowerOnOffView_NetworkStandbyAsyncTask";
    private static String KEY_SAVE_POWER_TASK = "PowerOnOffView_PowerAsyncTask";

    private OnListener mListener = null;

    public PowerOnOffView(final Context context) {
        super(context);
        init();
    }

    public PowerOnOffView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PowerOnOffView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds a full-size clickable image that sends clicks to onClick. The closing refresh runs
     * before any manager is set, so the view starts INVISIBLE.
     */
    private void init() {
        mHandler = new Handler(Looper.getMainLooper());

        ImageView button = new ImageView(getContext());
        final LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        button.setLayoutParams(param);
        button.setImageResource(R.drawable.power_button);
        button.setBackgroundResource(R.drawable.button_highlight);
        button.setClickable(true);
        button.setOnClickListener(this);
        addView(button);
        refresh(false);
    }

    public void setListener(OnListener listener) {
        this.mListener = listener;
    }

    public void setListenerForHome() {
        setListener(new HomePowerOnOffListener());
    }

    public void setZone(int zone) {
        setZone(zone, true);
    }

    /**
     * A zone change drops the cached status and resets to POWER_INIT so the old zone's power is
     * not shown. With needSetPowerStatus false the status stays null, and it arrives later through
     * onZoneStatusObtained or a refresh request.
     */
    public void setZone(int zone, boolean needSetPowerStatus) {
        LogUtil.d("setZone:" + zone);
        if (zone != mZone) {
            mZoneStatus = null;
            mPowerStatus = POWER_INIT;
        }
        mZone = zone;
        if (needSetPowerStatus) {
            mZoneStatus = HomeStatusHolder.getZoneStatus(mZone);
        } else {
            mZoneStatus = null;
        }

        setPowerStatusFromZoneStatus();
    }

    /**
     * With fixed true, the given status is shown regardless of later onPowerChanged events. With
     * fixed false, mFixPowerStatus keeps its old value but refresh ignores it.
     */
    public void setPowerStatus(boolean fixed, int powerStatus) {
        mStatusFixed = fixed;
        if (mStatusFixed) {
            mFixPowerStatus = powerStatus;
        }
        setPowerStatus(powerStatus);
    }

    private void setPowerStatus(int powerStatus) {
        mPowerStatus = powerStatus;
        refresh(false);
    }

    public void setPowerStatusFromZoneStatus() {
        if (mZoneStatus != null) {
            setPowerStatus(mZoneStatus.getPower());
        } else {
            refresh(false);
        }
    }

    /**
     * The steps run in order: blink and pause guards, optional reset, visibility from whether a
     * renderer exists, then the status. For example, with the status unknown and not fixed, it
     * sends requestZoneStatus and returns without touching the selection, and the reply comes back
     * through onZoneStatusObtained.
     */
    public void refresh(boolean resetPowerStatus) {
        LogUtil.d("refresh : "+resetPowerStatus);
        if (mIsBlinking) {
            return;
        }

        if (mIsPaused) {
            return;
        }

        if (resetPowerStatus) {
            mPowerStatus = POWER_INIT;
        }

        boolean isVisible = false;
        if (mDlnaManagerCommon != null) {
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            LogUtil.d("renderer : "+rendererInfo);
            if (rendererInfo != null) {
                LogUtil.d("renderer : "+rendererInfo.getFriendlyName());
                isVisible = true;
            }
        }
        setVisibility(isVisible ? VISIBLE : INVISIBLE);
        if (!isVisible) {
            return;
        }
        int status = mPowerStatus;
        if (mStatusFixed) {
            status = mFixPowerStatus;
        } else if (status == POWER_INIT) {
            if (mHomeControl != null) {
                LogUtil.d("requestZoneStatus");
                mHomeControl.requestZoneStatus(mZone, false);
            }
            return;
        }

        LogUtil.d("status : "+status);
        setSelected(status == 0 ? true : false);
    }

    /**
     * Guarded by the shared function-executing flag, so a tap while another command runs is
     * ignored. The only path that clears the flag in this method is the one where no renderer is
     * found.
     */
    @Override
    public void onClick(final View v) {
        LogUtil.IN();
        Context context = v.getContext();

        // Home or device select only.
        if ((context.getClass() == Home.class) || (context.getClass() == Setup.class)) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Power", null, 0);
        }

        if (HomeStatusHolder.isFunctionExecuting()) {
            return;
        }
        HomeStatusHolder.setFunctionExecuting(true);

        SoundEffect.start(1);

        // 0 becomes 1, and any other value, including the unknown -1, becomes 0.
        final int newStatus = mPowerStatus == 0 ? 1 : 0;
        final RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }

        boolean deepSleep = false;

        // Turning off the last powered-on zone goes to network standby.
        if (newStatus != 0) {
            // Network standby is considered only when powering off and the renderer API version is
            // 200 or more. Zones 1 to zoneCount with power 0 are counted, skipping zones with no
            // status. For example, with three zones at 0, 1 and 1 the count is 1, so deepSleep is
            // true.
            if (renderer.getApiVersion() >= 200) {
                final int zoneTotal = renderer.getZoneCount();
                int standbyCount = 0;
                for (int zone = 1; zone <= zoneTotal; ++zone) {
                    ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
                    if (zoneStatus != null) {
                        if (zoneStatus.getPower() == 0) {
                            ++standbyCount;
                        }
                    }
                }
                deepSleep = (standbyCount == 1);
            }
        }

        if (deepSleep) {
            // The cast requires the view's context to be an Activity.
            mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask((Activity)getContext(), mDlnaManagerCommon, mZone);
            mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
            mNetworkStandbyAsyncTask.execute(newStatus);

        } else {
            mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, mZone);
            mPowerTask.setListener(new PowerAsyncTaskListener());
            mPowerTask.execute(newStatus);
        }
    }

    /**
     * On start it shows progress and blinks, unless the status before the tap is 0
     * (startBlink(int) skips that case). On finish it dismisses progress.
     */
    private class PowerAsyncTaskListener implements PowerAsyncTask.onListener {
        @Override
        public void onStart() {
            showProgress();
            startBlink(mPowerStatus);
        }

        @Override
        public void onFinish() {
            dismissProgress(true);
        }
    };

    /**
     * Unlike the power task, blinking starts in onPowerOff rather than onStart. isMaxZones is
     * passed on to mListener when one is set.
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
        public void onPowerOff(boolean isMaxZones) {
            startBlink(mPowerStatus);
            if (mListener != null) {
                mListener.onPowerOff(isMaxZones);
            }
        }
    };

    /**
     * Moves to the device list after a power-off, unless isMaxZones is true. Main zone power
     * changes are stored in HomeStatusHolder.
     */
    public static class HomePowerOnOffListener implements OnListener {
        @Override
        public void onPowerOff(boolean isMaxZones) {
            if (isMaxZones) {
                return;
            }
            HomeStatusHolder.getHome().goToDeviceListView();
        }

        @Override
        public void onMainZonePowerChanged(boolean isMainZonePowerOn) {
            HomeStatusHolder.setMainZonePowerStatus(isMainZonePowerOn);
        }
    }

    public interface OnListener {
        public void onPowerOff(boolean isMaxZones);
        public void onMainZonePowerChanged(boolean isOn);
    }

    @Override
    public void onBindService() {
        LogUtil.IN();
        super.onBindService();
    }

    /**
     * mIsPaused is set before stopBlink, so stopBlink's refresh does nothing. Tasks are cancelled
     * and their listeners detached so late callbacks do not touch the view. HomeControl is
     * released and nulled so the next refresh(DlnaManagerCommon) creates a new one.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
        stopBlink();
        if (mNetworkStandbyAsyncTask != null) {
            mNetworkStandbyAsyncTask.cansel();
            mNetworkStandbyAsyncTask.setListener(null);
        }
        if (mPowerTask != null) {
            mPowerTask.cancel(true);
            mPowerTask.setListener(null);
        }

        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    /**
     * Only the first status for the current zone is taken, and only while no status is cached.
     */
    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        if ((mZone == zone) && (mZoneStatus == null)) {
            mZoneStatus = zoneStatus;
            setPowerStatusFromZoneStatus();
        }
    }

    /**
     * Zone 1 changes are always passed to the listener, with power 0 meaning on. The button itself
     * updates only for its own zone and only when the status is not fixed.
     */
    @Override
    public void onPowerChanged(int zone, int power) {
        LogUtil.d("onPowerChanged zone:" + zone + ",power:" + power);
        super.onPowerChanged(zone, power);
        if (mListener != null) {
            if (zone == 1) {
                mListener.onMainZonePowerChanged(power == 0 ? true : false);
            }
        }

        if (zone != mZone) {
            return;
        }

        if (mStatusFixed) {
            return;
        }
        mPowerStatus = power;
        refresh(false);
    }

    /**
     * No blink when the given status is 0.
     */
    private void startBlink(int power) {
        if (power == 0) {
            return;
        }
        startBlink();
    }

    /**
     * Stops any earlier blink first, so at most one BlinkRunnable is pending.
     */
    private void startBlink() {
        LogUtil.d("startBlink");
        stopBlink();
        mIsBlinking = true;
        mBlinkRunnable = new BlinkRunnable(System.currentTimeMillis());
        mHandler.postDelayed(mBlinkRunnable, BLINK_INTERVAL);
    }

    /**
     * The flag is cleared before refresh so the real status is redrawn once the blink ends.
     */
    private void stopBlink() {
        mIsBlinking = false;
        mHandler.removeCallbacks(mBlinkRunnable);
        refresh(false);
        mBlinkRunnable = null;
    }

    private class BlinkRunnable implements Runnable {
        private long mStartTime;

        public BlinkRunnable(long start) {
            mStartTime = start;
        }

        /**
         * Each step checks elapsed time against the start time taken in startBlink. Past
         * BLINK_TIME it stops and redraws; otherwise it flips the selection and posts itself
         * again.
         */
        @Override
        public void run() {
            boolean isFinish = false;
            long now = System.currentTimeMillis();
            if (now - mStartTime > BLINK_TIME) {
                isFinish = true;
            }
            if (isFinish) {
                stopBlink();
            } else {
                setSelected(!isSelected());
                mHandler.postDelayed(this, BLINK_INTERVAL);
            }
        }
    }

    /**
     * Stores the running tasks so the rebuilt view can take them over, and stops the blink because
     * its runnable belongs to this view.
     */
    @Override
    public void onPreViewRearrange(final SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);
        saveStates.save(this, KEY_SAVE_NETWORKSTANDBY_TASK, mNetworkStandbyAsyncTask);
        saveStates.save(this, KEY_SAVE_POWER_TASK, mPowerTask);
        stopBlink();
    }

    /**
     * Restored tasks get new listeners bound to this view.
     */
    @Override
    public void onPostViewRearrange(final SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);
        mNetworkStandbyAsyncTask = (NetworkStandbyAsyncTask) saveStates.getClassValue(this, KEY_SAVE_NETWORKSTANDBY_TASK, NetworkStandbyAsyncTask.class);
        if (mNetworkStandbyAsyncTask != null) {
            mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
        }
        mPowerTask = (PowerAsyncTask) saveStates.getClassValue(this, KEY_SAVE_POWER_TASK, PowerAsyncTask.class);
        if (mPowerTask != null) {
            mPowerTask.setListener(new PowerAsyncTaskListener());
        }
    }

    /**
     * Must run before a tap, since onClick reads mDlnaManagerCommon. HomeControl is created only
     * once, with this view as its callback target, until onPaused releases it.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        mIsPaused = false;
        mDlnaManagerCommon = dlnaManagerCommon;
        if (mHomeControl == null) {
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
        refresh(false);
    }
}
