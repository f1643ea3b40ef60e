/*
 * The bottom panel of the home screen. It inflates its own children, tracks the selected zone,
 * toggles gray-out overlays over the cursor, eco, sound mode, option and mute areas, and shows the
 * current sound mode. refresh takes the renderer from the manager, creates a HomeControl bound to
 * mHomeListner, and sets the overlays and the eco area from the renderer's control zone and eco
 * capability. The sound mode line is filled by an AsyncTask that queries status info off the UI
 * thread and writes the views in onPostExecute. A view rearrange clears and re-inflates the
 * children, then updates status unless the panel is paused.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.AudioInfoStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class HomeScreenBottomSub extends RelativeLayoutEx{

    private HomeStaticButtonsArea mHomeStaticButtonsArea;

    /**
     * These gray-out overlays are looked up again by initView after every inflate. For zone 1 they
     * are hidden; for other zones they are shown, except that mute and sound mode follow
     * setGrayOutVolumeMute.
     */
    private View mCursorGrayout;

    private View mEcoGrayout;

    private View mSoundModeGrayout;

    private View mOptionGrayout;

    private View mMuteGrayout;

    private ImageButton mOpenBtn;

    /**
     * Set by initView. setZone forwards the zone here, and it toggles the overlays only when this
     * is non-null.
     */
    private HomeStaticButtonsArea mStaticButtons;

    private VolumeControl mVolumeControl;

    private boolean mIsOpen;

    private QuickSelectsView mQuickSelectsView;

    /**
     * Stays -1 until setZone is called, and setZone ignores -1. Both setGrayOutVolumeMute
     * overloads show overlays only when this is 1, so while it is -1 they always hide them.
     */
    private int mZone = -1;

    private EcoModeControl mEcoModeControl;

    /**
     * Set by onPaused and cleared by refresh. While it is true, onPostViewRearrange skips
     * updateStatus.
     */
    private boolean isPauesd = false;

    /**
     * Static and set in refresh from the manager's renderer. getCDPlayerControlStatus returns
     * false while it stays null.
     */
    private static RendererInfo mSetupRenderer;

    /**
     * Holds the last manager passed to refresh and is null before that. It is stored before the
     * renderer null check, so a rearrange still updates status when the renderer is missing.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    /**
     * These are the parameter arrays for getStatusInfo. Only the audio array is filled (with
     * "sound"); the others stay null and their request flags are false. The status fields are
     * written on the task's background thread.
     */
    private String mAudioInfoParamArray[] = null;
    private StatusInfoStatus mStatusInfoStatus = null;
    private HomeControl mHomeControl = null;
    private String mInputSignalParamArray[] = null;
    private String mActiveSpeakerParamArray[] = null;
    private String mVideoInfoParamArray[] = null;
    private String mAudyssyInfoParamArray[] = null;
    private AudioInfoStatus mAudioInfoStatus = null;
    private TextView tvSoundModeText;
    private TextView tvSoundModeValue;
    private LinearLayout tvSoundModeLayout;
    /**
     * Passed to createHomeControl on each refresh. Every callback logs entry, and only
     * onSoundModeListChanged does more: it starts another sound mode update.
     */
    private HomeListener mHomeListner = new HomeListener() {

        @Override
        public void onZoneStatusObtained(int zoneId, ZoneStatus zoneStatus) {
            LogUtil.IN();
        }

        @Override
        public void onPowerChanged(int zoneId, int power) {
            LogUtil.IN();
        }

        @Override
        public void onZoneNameChanged(int zoneId, String name) {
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
        public void onVolumeChanged(int zoneId, float volume) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeDispChanged(int zoneId, int dispMode) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeStateChanged(int zoneId, int state) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeLimitChanged(int zoneId, float volLimit) {
            LogUtil.IN();
        }

        @Override
        public void onMuteChanged(int zoneId, boolean mute) {
            LogUtil.IN();
        }

        @Override
        public void onInputFunctionSelected(int zoneId, String function) {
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
        public void onAllZoneStereoValueChanged(String volume) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoZonesChanged(String zones) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoSelectionsChanged(String inputs) {
            LogUtil.IN();
        }

        @Override
        public void onSleepTimerChanged(int time) {
            LogUtil.IN();
        }

        @Override
        public void onDigitalOutChanged(boolean on) {
            LogUtil.IN();
        }

        @Override
        public void onMdaxChanged(int value) {
            LogUtil.IN();
        }

        @Override
        public void onCinemaEqChanged(int value) {
            LogUtil.IN();
        }

        @Override
        public void onAudioDelayChanged(int delay) {
            LogUtil.IN();
        }

        @Override
        public void onAudioDelayChangedVer2(int main[], int delay[]) {
            LogUtil.IN();
        }

        @Override
        public void onCommandFinished(int commandId) {
            LogUtil.IN();
        }

        @Override
        public void onSoundModeListChanged(String value) {
            LogUtil.IN();
            LogUtil.d("status onSoundModeListChanged "+value);
            updateSoundModeStatus();
        }
    };

    public HomeScreenBottomSub(Context context) {
        super(context);
    }

    public HomeScreenBottomSub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        initView();
        updateSoundModeStatus();
    }

    @Override
    public void refresh(final DlnaManagerCommon manager) {
        super.refresh(manager);
        mSetupRenderer = manager.getRenderer();
        mHomeControl = manager.createHomeControl(mHomeListner);
        updateSoundModeStatus();
        isPauesd = false;
        mDlnaManagerCommon = manager;
        RendererInfo rendererInfo = manager.getRenderer();
        if(rendererInfo == null){
            return;
        }
        // For control zone 1, four overlays are hidden and mute and sound mode are left to
        // setGrayOutVolumeMute. For other zones those four overlays are shown, and the mute
        // overlay is not touched here, unlike in setZone.
        if ( rendererInfo.getControlZone() == 1){
            mCursorGrayout.setVisibility(View.GONE);
            mEcoGrayout.setVisibility(View.GONE);
            mSoundModeGrayout.setVisibility(View.GONE);
            mOptionGrayout.setVisibility(View.GONE);
            setGrayOutVolumeMute();
        } else {
            mCursorGrayout.setVisibility(View.VISIBLE);
            mEcoGrayout.setVisibility(View.VISIBLE);
            mSoundModeGrayout.setVisibility(View.VISIBLE);
            mOptionGrayout.setVisibility(View.VISIBLE);
        }
        // The eco area is visible only when the renderer reports an eco capability whose isControl
        // is true. A null capability hides it, and a layout without eco_layout is left as it is.
        View ecoLayout = findViewById(R.id.eco_layout);
        if (ecoLayout != null) {
            if(rendererInfo.getDeviceCapabilitySetupEcoMode() != null){
                if (rendererInfo.getDeviceCapabilitySetupEcoMode().isControl()) {
                    ecoLayout.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.d("!renderer.getDeviceCapabilitySetupEcoMode().isControl()");
                    ecoLayout.setVisibility(View.GONE);
                }
            } else {
                LogUtil.d("renderer.getDeviceCapabilitySetupEcoMode() == null");
                ecoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        isPauesd = true;
    }

    /**
     * -1 is ignored. The zone goes to the static buttons and the volume control, and the overlay
     * toggling runs only when mStaticButtons exists. For a zone other than 1 the mute overlay is
     * hidden explicitly.
     */
    public void setZone(int zone) {
        mZone = zone;
        if (mZone != -1) {
            if (mStaticButtons != null) {
                mStaticButtons.setZone(mZone);

                if( zone == 1 ) {
                    mCursorGrayout.setVisibility(View.GONE);
                    mEcoGrayout.setVisibility(View.GONE);
                    mSoundModeGrayout.setVisibility(View.GONE);
                    mOptionGrayout.setVisibility(View.GONE);
                    setGrayOutVolumeMute();
                } else {
                    mCursorGrayout.setVisibility(View.VISIBLE);
                    mEcoGrayout.setVisibility(View.VISIBLE);
                    mSoundModeGrayout.setVisibility(View.VISIBLE);
                    mOptionGrayout.setVisibility(View.VISIBLE);
                    mMuteGrayout.setVisibility(View.GONE);
                }
            }

            if (mVolumeControl != null) {
                mVolumeControl.setZoneNo(mZone, true);
            }
        }
    }

    /**
     * Reads zone 1's volume from HomeStatusHolder, which must hold a status for zone 1. Mute and
     * sound mode overlays show only when that volume equals -999.0 and mZone is 1; for example,
     * with mZone still -1 both are hidden.
     */
    public void setGrayOutVolumeMute(){
        if (HomeStatusHolder.getZoneStatus(1).getVolumeStatus().getVolume() == -999.0 && mZone == 1) {
            mMuteGrayout.setVisibility(View.VISIBLE);
            mSoundModeGrayout.setVisibility(VISIBLE);
        } else {
            mMuteGrayout.setVisibility(View.GONE);
            mSoundModeGrayout.setVisibility(View.GONE);
        }
    }

    /**
     * The caller supplies the condition instead of the stored volume. This overload also toggles
     * the volume slider's gray-out, so mVolumeControl must already be set by initView.
     */
    public void setGrayOutVolumeMute(boolean mutePower){
        if (mutePower && mZone == 1) {
            mMuteGrayout.setVisibility(View.VISIBLE);
            mSoundModeGrayout.setVisibility(VISIBLE);
            mVolumeControl.volumeSilderGrayoutVisible();
        } else {
            mMuteGrayout.setVisibility(View.GONE);
            mSoundModeGrayout.setVisibility(View.GONE);
            mVolumeControl.volumeSilderGrayoutInvisible();
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates status) {
        super.onPreViewRearrange(status);
        removeAllViews();
    }

    @Override
    public void onPostViewRearrange(SaveStates status) {
        // initView runs first so the fields refer to the re-inflated children before the base
        // class and updateStatus use them.
        initView();
        super.onPostViewRearrange(status);
        if (!isPauesd) {
            if (mDlnaManagerCommon != null) {
                updateStatus(mDlnaManagerCommon);
            }
        }
    }

    /**
     * Inflates home_static_bottom_sub into this view and caches the children. It runs on first
     * inflate and after every rearrange.
     */
    private void initView(){
        LogUtil.IN();
        inflate(getContext(), R.layout.home_static_bottom_sub, this);

        mStaticButtons = (HomeStaticButtonsArea)findViewById(R.id.home_static_buttons_area);
        mVolumeControl = (VolumeControl)findViewById(R.id.volumecontrol);

        mCursorGrayout = findViewById(R.id.grayout_cursor);
        mEcoGrayout = findViewById(R.id.grayout_eco);
        mSoundModeGrayout = findViewById(R.id.grayout_soundmode);
        mOptionGrayout = findViewById(R.id.grayout_option);
        mMuteGrayout = findViewById(R.id.grayout_mute);
        tvSoundModeLayout = (LinearLayout)findViewById(R.id.ll_sound_mode_display);
        tvSoundModeText = (TextView)findViewById(R.id.tv_sound_mode_text);
        tvSoundModeValue = (TextView)findViewById(R.id.tv_sound_mode_value);
    }

    /**
     * The result starts as the renderer's isAvailableCDPlayControl. It is forced true for model
     * "NA-11S1" when getCDPlayerControl is true. Any true result then also needs other setting 5
     * to equal 1. Example: available true with setting 0 gives false. With no renderer it returns
     * false.
     */
    private boolean getCDPlayerControlStatus() {
        boolean cd_player_control = false;
        if (mSetupRenderer == null) {
            return cd_player_control;
        }

        cd_player_control = mSetupRenderer.isAvailableCDPlayControl();

        if (!cd_player_control && mSetupRenderer.getModelName().equals("NA-11S1") && mSetupRenderer.getCDPlayerControl()) {
            cd_player_control = true;
        }

        if (cd_player_control) {
            int controlled = SettingControl.getInstance().getOtherSettings(
                    mSetupRenderer, 5);
            if (controlled != 1) {
                cd_player_control = false;
            }
        }
        return cd_player_control;

    }
    /**
     * Does nothing until refresh has created mHomeControl. Each call starts a new task.
     */
    public void updateSoundModeStatus() {

        System.out.println("Sound mode update before");
        if (mHomeControl == null) {
            return;
        }
        System.out.println("Sound mode update");
        new updateSoundModeStatusTask().execute();
    }

    /**
     * The String result is always "" and is unused. doInBackground passes its outcome to
     * onPostExecute through mShowValue and mSelectedSoundMode.
     */
    class updateSoundModeStatusTask extends AsyncTask<String, Void, String> {
        String mSelectedSoundMode = "";
        boolean mShowValue = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // A non-AVR app never shows the sound mode line.
            if (!RemoteApp.isAVRApp()) {
                mShowValue = false;
                return "";
            }
            System.out.println("Sound mode update1111");
            // Status info
            String selectedFunction = HomeStatusHolder.getSelectedFunction(1);
            System.out.println("Sound mode update2222");
            if (selectedFunction == null) {
                mShowValue = false;
                return "";
            }
            System.out.println("Sound mode update33333");
            // Only the audio info flag is true, so the call asks for the "sound" parameter alone.
            // Any null along the chain hides the line.
            mAudioInfoParamArray = new String[] {"sound"};
            mStatusInfoStatus = mHomeControl.getStatusInfo(false,
                    mInputSignalParamArray, false, mActiveSpeakerParamArray, false,
                    mVideoInfoParamArray, true, mAudioInfoParamArray, false,
                    mAudyssyInfoParamArray);
            if (mStatusInfoStatus == null) {
                mShowValue = false;
                return "";
            }
            System.out.println("Sound mode update4444");
            mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();
            if (mAudioInfoStatus == null) {
                mShowValue = false;
                return "";
            }
            System.out.println("Sound mode update5555");
            if (mAudioInfoStatus.getSound() == null) {
                mShowValue = false;
                return "";
            }
            System.out.println("Sound mode update66666");

            mSelectedSoundMode = mAudioInfoStatus.getSound().getValue();

            System.out.println("Sound mode update77777");
            // Case-insensitive: "TUNER", "NETWORK" and "Blu-ray" always show the line, "CD" (or
            // "cd") defers to getCDPlayerControlStatus, and any other function hides it.
            if (selectedFunction.equalsIgnoreCase("TUNER") ||
                selectedFunction.equalsIgnoreCase("NETWORK") ||
                selectedFunction.equalsIgnoreCase("Blu-ray")) {
                mShowValue = true;

            } else if (selectedFunction.equalsIgnoreCase("CD")) {

                mShowValue =getCDPlayerControlStatus();
            } else {
                mShowValue = false;
            }
            System.out.println("Sound mode update8888");
            return "";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("Sound mode update9999");
            // Showing also requires HomeScreenBottom.isMainControlScreen; otherwise the layout is
            // hidden.
            if (mShowValue && HomeScreenBottom.isMainControlScreen) {
                System.out.println("Sound mode updateaaaaa");
                if(tvSoundModeLayout != null){
                    tvSoundModeLayout.setVisibility(View.VISIBLE);
                }
                // A blank value falls back to the default sound parameter. For example, "  " trims
                // to empty, so DEFAULT_PARAM_STATUS_SOUND's value is shown.
                if (mSelectedSoundMode.trim().length() > 0) {
                    System.out.println("Sound mode updatebbbb");
                    if (tvSoundModeValue != null) {
                        System.out.println("Sound mode updateccccc>>"+mSelectedSoundMode);
                        tvSoundModeText.setVisibility(View.VISIBLE);
                        tvSoundModeText.setText(getResources().getString(R.string.wd_sound_mode).concat(" : "));
                        tvSoundModeValue.setText(mSelectedSoundMode.trim());
                    }
                } else {
                    System.out.println("Sound mode updatedddddd");
                    if (tvSoundModeValue != null) {
                        System.out.println("Sound mode updateffff");
                        tvSoundModeText.setVisibility(View.VISIBLE);
                        tvSoundModeText.setText(getResources().getString(R.string.wd_sound_mode).concat(" : "));
                        tvSoundModeValue.setText(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
                    }
                }
            } else {
                System.out.println("Sound mode updategggg");
                if(tvSoundModeLayout != null){
                    tvSoundModeLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
