/*
 * A collapsible bottom panel for the home screen: it shows or hides a static button area and quick
 * selects, and shows the current sound mode for some input functions. A click on the open/close
 * button plays a slide-out animation, and the open/closed state only flips when that animation
 * ends. The state is kept in HomeStatusHolder and applied by setLayout. refresh supplies the
 * HomeControl and EcoModeControl, so sound-mode updates do nothing until refresh has run once. The
 * sound mode is fetched in an AsyncTask off the UI thread and written to the text views when it
 * finishes; eco-mode polling runs only while the panel is open and the control is released in
 * onPaused.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.AudioInfoStatus;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Home-screen bottom panel whose child views come from the inflated layout, so onFinishInflateEx
 * must run before refresh or setLayout touch them.
 */
public class HomeScreenBottom extends LinearLayoutEx {

    private VolumeControl mVolumeControl;
    private HomeStaticButtonsArea mHomeStaticButtonsArea;
    private QuickSelectsView mQuickSelectsView;
    private Animation mViewOpenAnim;
    private Animation mViewCloseAnim;
    private ImageButton mOpenBtn;
    /**
     * Copy of the open state as last applied by setLayout; refresh reads it to decide whether
     * eco-mode polling should run.
     */
    private boolean mIsOpen;

    private EcoModeControl mEcoModeControl;
    private LinearLayout tvSoundModeLayout;
    /**
     * Static, so it is shared by every instance; when false, onPostExecute hides the sound-mode
     * row whatever value was fetched.
     */
    public static boolean isMainControlScreen = true;
    /**
     * Only the audio-info array is ever filled (with "sound"); the other parameter arrays stay
     * null and are passed with a false flag in the status request.
     */
    private String[] mInputSignalParamArray = null;
    private String[] mActiveSpeakerParamArray = null;
    private String[] mVideoInfoParamArray = null;
    private String[] mAudioInfoParamArray = null;
    private String[] mAudyssyInfoParamArray = null;
    private StatusInfoStatus mStatusInfoStatus = null;
    private AudioInfoStatus mAudioInfoStatus = null;
    private TextView tvSoundModeText;
    private TextView tvSoundModeValue;
    /**
     * Static renderer set in refresh and read by getCDPlayerControlStatus from the background
     * task.
     */
    private static RendererInfo mSetupRenderer = null;

    public HomeScreenBottom(Context context) {
        super(context);
    }

    public HomeScreenBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        LogUtil.IN();

        // Set this class to the Event Relay.
        EventRelayListener.setHomeScreenBottom(this);

        mVolumeControl = (VolumeControl) findViewById(R.id.volumecontrol);
        mHomeStaticButtonsArea = (HomeStaticButtonsArea) findViewById(R.id.home_static_buttons_area);
        mQuickSelectsView = (QuickSelectsView) findViewById(R.id.quickselects);

        mViewOpenAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.move_in_upper);
        mViewCloseAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.move_out_lower);

        mOpenBtn = (ImageButton) findViewById(R.id.volumecontrol_open_close);
        tvSoundModeLayout = (LinearLayout) findViewById(R.id.ll_sound_mode_display);
        tvSoundModeText = (TextView) findViewById(R.id.tv_sound_mode_text);
        tvSoundModeValue = (TextView) findViewById(R.id.tv_sound_mode_value);
        // Applies the current HomeStatusHolder state at once; its updateSoundModeStatus call
        // returns early here because mHomeControl is still null until refresh.
        setLayout();

        if (mOpenBtn != null) {
            mOpenBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    // The button does not toggle directly: the close animation's end callback
                    // flips the state, so the same button both opens and closes the area.
                    HomeScreenBottom.this.startAnimation(mViewCloseAnim);
                }

            });
        }

        mViewCloseAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {

                // Order matters: flip the shared state, rebuild the layout for the new state, then
                // slide the panel back in. For example, open → click → slide out → state becomes
                // closed → buttons set GONE → slide in showing only the collapsed bar.
                HomeStatusHolder.setIsStaticAreaOpen(!HomeStatusHolder.isStaticAreaOpen());
                setLayout();
                HomeScreenBottom.this.startAnimation(mViewOpenAnim);
                // The static area changed size, so the BD and CD control views are asked to
                // rearrange; each call is skipped if that view is not registered with the relay.
                rearrangeBdBasicControlView();
                rearrangeCdBasicControlView();
            }

        });
    }

    /**
     * Every callback only logs except onSoundModeListChanged, which re-fetches the sound mode so
     * the row follows the receiver's change.
     */
    private HomeListener mHomeListner = new HomeListener() {
        @Override
        public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
            LogUtil.IN();
        }

        @Override
        public void onPowerChanged(int zone, int power) {
            LogUtil.IN();
        }

        @Override
        public void onZoneNameChanged(int zone, String zoneName) {
            LogUtil.IN();
        }

        @Override
        public void onQuickSelectNameChanged(int index, String name) {
            LogUtil.IN();
        }

        @Override
        public void onQuickSelectNameChangedSource(int index, String source) {
            LogUtil.IN();
        }

        @Override
        public void onSourceRenameChanged(String source, String name) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeChanged(int zone, float volume) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeDispChanged(int zone, int disp) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeStateChanged(int zone, int state) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeLimitChanged(int zone, float limit) {
            LogUtil.IN();
        }

        @Override
        public void onMuteChanged(int zone, boolean mute) {
            LogUtil.IN();
        }

        @Override
        public void onInputFunctionSelected(int zone, String function) {
            LogUtil.IN();
        }

        @Override
        public void onRestorerModeChanged(int mode) {
            LogUtil.IN();
        }

        @Override
        public void onSurroundChanged(String surround) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoStatusChanged(String status) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoValueChanged(String value) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoZonesChanged(String zones) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoSelectionsChanged(String selections) {
            LogUtil.IN();
        }

        @Override
        public void onSleepTimerChanged(int sleepTimer) {
            LogUtil.IN();
        }

        @Override
        public void onDigitalOutChanged(boolean digitalOut) {
            LogUtil.IN();
        }

        @Override
        public void onMdaxChanged(int mdax) {
            LogUtil.IN();
        }

        @Override
        public void onCinemaEqChanged(int cinemaEq) {
            LogUtil.IN();
        }

        @Override
        public void onAudioDelayChanged(int audioDelay) {
            LogUtil.IN();
        }

        @Override
        public void onAudioDelayChangedVer2(int[] values, int[] ranges) {
            LogUtil.IN();
        }

        @Override
        public void onCommandFinished(int command) {
            LogUtil.IN();
        }

        @Override
        public void onSoundModeListChanged(String soundModeListStatusValue) {
            LogUtil.IN();
            LogUtil.d("status onSoundModeListChanged "+soundModeListStatusValue);
            updateSoundModeStatus();
        }
    };
    private HomeControl mHomeControl = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    /**
     * Timer period in milliseconds: 2 * 1000 = 2000 ms between sound-mode refreshes.
     */
    private long mPollingTime = 2 * 1000;

    /**
     * Returns without doing anything until refresh has created mHomeControl; each call starts a
     * new task, so several can run at once.
     */
    public void updateSoundModeStatus() {
        if (mHomeControl == null){
            return;
        }
        new updateSoundModeStatusTask().execute();
    }

    /**
     * doInBackground leaves its outcome in mShowValue and mSelectedSoundMode; onPostExecute reads
     * them on the UI thread to show or hide the row.
     */
    class updateSoundModeStatusTask extends AsyncTask<String, Void, String> {
        boolean mShowValue = false;
        private String mSelectedSoundMode = "";
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Work the background controls.
         * set the value only if sound mode is present else set default value.
         * and if cd selected check cd control setting and info
         */
        @Override
        protected String doInBackground(String... params) {
            // Outside the AVR app the row is always hidden.
            if (!RemoteApp.isAVRApp()) {
                mShowValue = false;
                return "";
            } else {
                // Uses the function selected in zone 1; null means it is not known yet, so the row
                // is hidden.
                String selectedFunction = HomeStatusHolder.getSelectedFunction(1);
                if (selectedFunction == null){
                    mShowValue = false;
                    return "";
                }
                mAudioInfoParamArray = new String[] {
                        "sound",
                };
                // A blocking status request with only the audio-info flag set to true, so only the
                // sound value is asked for.
                mStatusInfoStatus = mHomeControl.getStatusInfo(false, mInputSignalParamArray,
                        false, mActiveSpeakerParamArray,
                        false, mVideoInfoParamArray, true,
                        mAudioInfoParamArray, false, mAudyssyInfoParamArray);
                // A missing layer at any level (status, audio info, sound) hides the row and skips
                // the rest.
                if (mStatusInfoStatus == null){
                    mShowValue = false;
                    return "";
                }
                mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();
                if (mAudioInfoStatus == null){
                    mShowValue = false;
                    return "";
                }else if(mAudioInfoStatus.getSound() ==null){
                    mShowValue = false;
                    return "";
                } else {
                    mSelectedSoundMode = mAudioInfoStatus.getSound().getValue();
                }

                // Case-insensitive match on the function name: TUNER, NETWORK and Blu-ray always
                // show the row, CD shows it only when getCDPlayerControlStatus agrees, and any
                // other function hides it; for example, "cd" takes the CD branch.
                if (selectedFunction.equalsIgnoreCase("TUNER")) {
                    mShowValue = true;
                } else if (selectedFunction.equalsIgnoreCase("NETWORK")) {
                    mShowValue = true;
                } else if (selectedFunction.equalsIgnoreCase("Blu-ray")) {
                    mShowValue = true;
                } else if (selectedFunction.equalsIgnoreCase("CD")) {
                    mShowValue = getCDPlayerControlStatus();
                } else{
                    mShowValue = false;
                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Both the background result and the static main-screen flag must allow display;
            // otherwise the whole layout is set GONE.
            if (mShowValue && isMainControlScreen) {
                if (tvSoundModeLayout != null)
                    tvSoundModeLayout.setVisibility(View.VISIBLE);
                // A blank value falls back to the default sound status; for example, "  " trims to
                // length 0 and shows AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND instead.
                if (mSelectedSoundMode.trim().length() >0){
                    if (tvSoundModeValue != null) {
                        tvSoundModeText.setVisibility(View.VISIBLE);
                        // The label is the sound-mode resource string followed by " : ", and the
                        // value goes in a separate view.
                        tvSoundModeText.setText(getResources().getString(R.string.
                                wd_sound_mode).concat(" : "));
                        tvSoundModeValue.setText(mSelectedSoundMode.trim());
                    }
                } else{
                    if (tvSoundModeValue != null) {
                        tvSoundModeText.setVisibility(View.VISIBLE);
                        tvSoundModeText.setText(getResources().getString(R.string.
                                wd_sound_mode).concat(" : "));
                        tvSoundModeValue.
                        setText(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
                    }
                }
            } else {
                if (tvSoundModeLayout != null)
                    tvSoundModeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Whether CD player control is available for the current renderer and
     * enabled in the settings.
     */
    private boolean getCDPlayerControlStatus() {
        // Starts as false; every path that fails a check below returns false.
        boolean result = false;
        if (mSetupRenderer == null)
            return false;
        result = mSetupRenderer.isAvailableCDPlayControl();
        // When the renderer does not report CD play control, one specific model name falls back to
        // the renderer's own CD player control flag.
        if (!result && mSetupRenderer.getModelName().equals
                ("NA-11S1")) {
            result = mSetupRenderer.getCDPlayerControl();
        }
        if (!result)
            return false;

        // Even when supported, CD display also needs the renderer's other-settings entry at index
        // 5 to equal 1.
        return SettingControl.getInstance().
                getOtherSettings(mSetupRenderer, 5) == 1 ? true : false;

    }

    /**
     * Cancels any earlier timer so only one schedule runs, then fires at once (delay 0) and every
     * mPollingTime ms; the timer thread posts the update through mHandler instead of calling it
     * directly.
     */
    private void scheduleTaskSoundModeUpdate() {
        LogUtil.IN();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSoundModeStatus();
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, mPollingTime);
    }

    /**
     * Only animates when the area is open; the close animation's end listener then flips the state
     * to closed.
     */
    public void closeHomeScreenBottom() {
        if (HomeStatusHolder.isStaticAreaOpen())
            HomeScreenBottom.this.startAnimation(mViewCloseAnim);
    }

    /**
     * Makes the views match HomeStatusHolder's open flag, swaps the arrow image, records it in
     * mIsOpen, and starts or stops eco-mode polling if a control exists.
     */
    private void setLayout() {
        updateSoundModeStatus();
        mVolumeControl.changeOpenClose();
        if (HomeStatusHolder.isStaticAreaOpen()) {
            mHomeStaticButtonsArea.setVisibility(View.VISIBLE);
            if (SettingControl.showQuickSelect(getContext())) {
                mQuickSelectsView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the quick-select space in the layout while the area is open,
                // unlike the GONE used when it is closed.
                mQuickSelectsView.setVisibility(View.INVISIBLE);
            }
            mOpenBtn.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.button_static_area_arrow_close));
            mIsOpen = true;
            if (mEcoModeControl != null) {
                LogUtil.d("startPeriodicPollingEcoMode");
                mEcoModeControl.startPeriodicPollingEcoMode();
            }
        } else {
            mHomeStaticButtonsArea.setVisibility(View.GONE);
            mQuickSelectsView.setVisibility(View.GONE);
            mOpenBtn.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.button_static_area_arrow_open));
            mIsOpen = false;
            if (mEcoModeControl != null) {
                LogUtil.d("endPeriodicPollingEcoMode");
                mEcoModeControl.endPeriodicPollingEcoMode();
            }
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaMgr) {
        super.refresh(dlnaMgr);

        LogUtil.IN();

        // A new HomeControl is created on each refresh with this view's listener; once it is set,
        // updateSoundModeStatus actually fetches data.
        mHomeControl = dlnaMgr.createHomeControl(mHomeListner);
        mSetupRenderer = dlnaMgr.getRenderer();

        mVolumeControl.changeOpenClose();

        // Created only once and reused; onPaused sets it to null, so the first refresh after a
        // pause builds a new one.
        if (mEcoModeControl == null) {
            mEcoModeControl = dlnaMgr.createEcoModeControl(mEcoModeListener);
        }

        // Polling follows mIsOpen as last set by setLayout, so it only runs while the static area
        // is shown.
        if (mIsOpen) {
            LogUtil.d("startPeriodicPollingEcoMode");
            mEcoModeControl.startPeriodicPollingEcoMode();
        } else {
            LogUtil.d("endPeriodicPollingEcoMode");
            mEcoModeControl.endPeriodicPollingEcoMode();
        }
    }

    @Override
    public void updateStatus(DlnaManagerCommon dlnaMgr) {
        LogUtil.IN();

        super.updateStatus(dlnaMgr);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Polling is stopped before unInit, and the field is cleared so a later refresh creates a
        // fresh control.
        if (mEcoModeControl != null) {
            mEcoModeControl.endPeriodicPollingEcoMode();
            mEcoModeControl.unInit();
            mEcoModeControl = null;
        }

        super.onPaused();
    }

    /**
     * Every eco-mode callback only logs; polling results are not used by this view.
     */
    private EcoModeListener mEcoModeListener = new EcoModeListener() {
        @Override
        public void onNotify(EcoStatus ecoStatus) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(EcoStatus ecoStatus) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyModeChanged(int ecoModeStatus) {
            LogUtil.IN();
        }
    };

    private void rearrangeBdBasicControlView() {
        // The BD view comes from the event relay and is null when none is registered, in which
        // case nothing happens.
        ControlBdType2 bdType2 = EventRelayListener.getControlBdType2();
        if (bdType2 != null) {
            bdType2.rearrangeBdBasicControlView();
        }
    }

    private void rearrangeCdBasicControlView() {
        // Same as the BD case: the CD control view is only rearranged if the relay holds one.
        ControlCd cdControl = EventRelayListener.getControlCd();
        if (cdControl != null) {
            cdControl.rearrangeCdBasicControlView();
        }
    }
}
