/*
 * Shows a mute button for one zone of the current renderer and sends mute commands through a
 * HomeControl. refresh stores the manager, creates the HomeControl once and requests the audio-out
 * setting. The answer arrives in onAudioOutObtained, which chooses between zone mute, all-zone
 * mute and amplifier mute, picks the icon and visibility, and seeds mVolumeStatus. HomeSubListener
 * callbacks keep the selected state in line with device mute reports. The all-zone stereo
 * callbacks set mIsVolumeSyncRunning, which switches both the display and clicks to the all-zone
 * summary. onPaused releases the HomeControl, so clicks do nothing until the next refresh.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeSubListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

import java.util.List;

public class MuteView extends CommonRelativeLayout implements HomeSubListener {
    private static final String DISP_NAME_MUTE = "Mute";
    private static final String PARAM_STRING_MUTE = "mute";
    /**
     * Parsed all-zone stereo strings are compared with these; any number other than
     * ALL_ZONE_STEREO_RUNNING, or a null or empty string, counts as stopped.
     */
    private static final int ALL_ZONE_STEREO_STOPPING = 0;
    private static final int ALL_ZONE_STEREO_RUNNING = 1;

    private DlnaManagerCommon mManager;
    /**
     * Zone number used with HomeStatusHolder and HomeControl; it starts at 1 and changes only
     * through setZone.
     */
    private int mZone = 1;
    /**
     * Cached mute state of mZone. It stays null until the first audio-out answer, and until then
     * single-zone clicks and single-zone callbacks are ignored.
     */
    private VolumeStatus mVolumeStatus;
    private HomeControl mHomeControl = null;
    private ImageView mIcon;
    /**
     * True when the button can act on the device; refresh clears it and onAudioOutObtained sets it
     * from the renderer's capabilities. refreshOpenClose hides the view whenever it is false.
     */
    private boolean mIsControl = false;
    /**
     * When true, visibility follows refreshOpenClose instead of the value derived from the
     * renderer.
     */
    private boolean mIsVolumeLayout = false;
    private RendererInfo mRendererInfo = null;
    private int AVR_MINISYSTEM_MUTE_ICON_ID = R.drawable.volumecontrol_mute;
    private int HIFI_FIXED_MUTE_ICON_ID = R.drawable.volumecontrol_amplifier_mute;
    private int HIFI_VARIABLE_MUTE_ICON_ID = R.drawable.button_tapped_non;
    private OperationAmplifier.AmplifierCommands mAmplifierCommands;
    private OperationAmplifier.Mute mAmplifierMute;
    private List<Integer> mAmplifierMuteCmdNoList;
    private List<String> mAmplifierMuteDispNameList;
    /**
     * When true, the click handler takes the amplifier path ahead of the all-zone and single-zone
     * paths.
     */
    private boolean useAmpMute = false;
    /**
     * When true, amplifier mute is sent as a "mute" amp-control command looked up by display name,
     * instead of through setAmplifierMute.
     */
    private boolean mIsAvailableSetAMPControl = false;
    private int mAudioOut;
    /**
     * When true, clicks mute every zone in the all-zone stereo group, and the selected state shows
     * whether all grouped zones are muted.
     */
    private boolean mIsVolumeSyncRunning = false;

    public MuteView(Context context) {
        super(context);
    }

    public MuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MuteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIcon = (ImageView) findViewById(R.id.icon);

        if (mRendererInfo == null && mManager != null) {
            mRendererInfo = mManager.getRenderer();
        }

        if(mRendererInfo != null) {
            mRendererInfo.isAmplifierVolumeVisible(mZone);
        }

        // The handler logs an analytics event and plays a sound. It then takes one of three paths
        // in priority order: amplifier mute, then all-zone mute, then single-zone mute.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mIsVolumeSyncRunning == true){
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
                            "Mute", null, 8);
                }else{
                    if(FirebaseAnalyticsModel.getSysSpABVolume()){
                        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
                                "Mute A/B", "Master", 0);
                    }else{
                        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
                                "Mute", null, 0);
                    }
                }
                SoundEffect.start(1);

                // controlAmpMute always receives true here, so this path does not flip the cached
                // mute state.
                if(useAmpMute == true) {
                    LogUtil.d("useAmpMute");
                    controlAmpMute(true);
                } else {
                    LogUtil.d("!useAmpMute");
                    if(mIsVolumeSyncRunning == true){
                        LogUtil.d("mIsVolumeSyncRunning");
                        // The view's selected state holds the last all-zone summary, so inverting
                        // it toggles the whole group: when selected (all muted), the click sends
                        // unmute.
                        final boolean mute = v.isSelected();
                        controlAllZoneMute(!mute);
                    } else {
                        LogUtil.d("!mIsVolumeSyncRunning");
                        if(mVolumeStatus != null){
                            LogUtil.d("mVolumeStatus != null");
                            // Toggles from the cached state; controlMute then updates the cache
                            // and the selected state.
                            controlMute(!mVolumeStatus.getMute());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onVolumeDispChanged(int zone, int volume) {
        super.onVolumeChanged(zone, volume);

        // A volume report carries no mute value, so the cached or summarised state is applied to
        // the view again.
        if(mIsVolumeSyncRunning == true){
            refreshAllZoneMuteStatus();
        }else{
            // Outside all-zone mode, reports for other zones are ignored.
            if(zone == mZone){
                if(mVolumeStatus != null){
                    refreshMuteStatus(mVolumeStatus.getMute());
                }
            }
        }
    }

    @Override
    public void onPaused(){
        // Releasing the HomeControl here means the control methods do nothing until refresh
        // creates a new one.
        if(mHomeControl != null){
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    @Override
    public void onMuteChanged(int zone, boolean muteOn) {
        super.onMuteChanged(zone, muteOn);

        // In all-zone mode the reported value is not used directly; the summary is recomputed from
        // HomeStatusHolder across the grouped zones.
        if(mIsVolumeSyncRunning == true){
            refreshAllZoneMuteStatus();
        }else{
            if(zone == mZone){
                if(mVolumeStatus != null){
                    refreshMuteStatus(muteOn);
                }
            }
        }
    }

    @Override
    public void onAllZoneStereoStatusChanged(String allZoneStereoStatus) {
        super.onAllZoneStereoStatusChanged(allZoneStereoStatus);
        if(mManager != null) {
            RendererInfo rendererInfo = mManager.getRenderer();        //Get RendererInfo
            // The flag changes only on renderers that can set all-zone volume; elsewhere it keeps
            // its previous value.
            if(rendererInfo != null && rendererInfo.isAvailableSetAllZoneVolume()){
                int runningStatus = ALL_ZONE_STEREO_STOPPING;
                if(allZoneStereoStatus != null && !allZoneStereoStatus.equalsIgnoreCase("")){
                    // Integer.valueOf throws NumberFormatException on a non-numeric value.
                    // Example: "1" sets the flag, while "0" or "" clears it.
                    runningStatus = Integer.valueOf(allZoneStereoStatus).intValue();
                }
                if(runningStatus == ALL_ZONE_STEREO_RUNNING){
                    mIsVolumeSyncRunning = true;
                } else {
                    mIsVolumeSyncRunning = false;
                }
            }
        }
        if(mManager != null) {
            // refresh requests the audio-out setting again, so the icon, visibility and mute state
            // are rebuilt with the new flag.
            refresh(mManager);
        }
    }

    @Override
    public void onAllZoneStereoValueChanged(String allZoneStereoValue) {
        super.onAllZoneStereoValueChanged(allZoneStereoValue);
        if(mManager != null) {
            RendererInfo rendererInfo = mManager.getRenderer();        //Get RendererInfo
            // Same parsing and flag rule as onAllZoneStereoStatusChanged, driven by the stereo
            // value instead of the status.
            if(rendererInfo != null && rendererInfo.isAvailableSetAllZoneVolume()){
                int runningStatus = ALL_ZONE_STEREO_STOPPING;
                if(allZoneStereoValue != null && !allZoneStereoValue.equalsIgnoreCase("")){
                    runningStatus = Integer.valueOf(allZoneStereoValue).intValue();
                }
                if(runningStatus == ALL_ZONE_STEREO_RUNNING){
                    mIsVolumeSyncRunning = true;
                } else {
                    mIsVolumeSyncRunning = false;
                }
            }
        }

        if(mManager != null) {
            refresh(mManager);
        }
    }

    @Override
    public void onAllZoneStereoZonesChanged(String allZoneStereoZones) {
        super.onAllZoneStereoZonesChanged(allZoneStereoZones);
        // Group membership changed, so the all-zone summary is recomputed and applied to the
        // selected state whatever mIsVolumeSyncRunning holds.
        refreshAllZoneMuteStatus();
    }

    /**
     * Set Zone(Main or Zone2 or Zone3 or Zone4)
     */
    public void setZone(int zone) {
        // Takes effect at once only after a manager has been supplied; otherwise the new zone is
        // used at the first refresh.
        mZone = zone;
        if(mManager != null) {
            refresh(mManager);
        }
    }

    /**
     * Set layout type.
     */
    public void setIsVolumeLayout(boolean isVolume){
        mIsVolumeLayout = isVolume;
    }

    private void refreshMuteStatus(final boolean on) {
        // Updates the view and the cache together, so the next click toggles from the state just
        // shown.
        setSelected(on);
        if (mVolumeStatus != null) {
            mVolumeStatus.setMute(on);
        }
    }

    /**
     * Selected becomes true unless some grouped zone with a volume status reports unmuted. Zones
     * without a volume status are skipped, so when none is available the button shows muted.
     */
    private void refreshAllZoneMuteStatus() {
        RendererInfo rendererInfo = null;
        if(mManager != null) {
            rendererInfo = mManager.getRenderer();
        }
        if(rendererInfo == null){
            return;
        }
        boolean allZoneStereoMutetatus = true;
        // Group membership is read from zone 1's status. A null or empty string leaves zonesStatus
        // at 0, so only zone 1 is checked.
        String allZonestereoZonesStatus = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones();
        int zonesStatus = 0;
        if(allZonestereoZonesStatus != null && !allZonestereoZonesStatus.equalsIgnoreCase("")){
            zonesStatus = Integer.valueOf(allZonestereoZonesStatus).intValue();
        }
        ZoneStatus zoneStatus = null;
        VolumeStatus volumeStatus = null;
        // Zones beyond getZoneCount are never checked, and for zone numbers above 4 tmpData stays
        // 0.
        for (int i = 1; i <= rendererInfo.getZoneCount(); i++) {
            // Zones 2..4 are encoded as the decimal digits of zonesStatus
            int tmpData = 0;
            switch (i) {
                case 1:
                    tmpData = 1;
                    break;
                case 2:
                    // Example: zonesStatus 101 gives zone 2 = 101 / 100 = 1, zone 3 = (101 % 100)
                    // / 10 = 0 and zone 4 = 101 % 100 % 10 = 1, so zones 1, 2 and 4 are checked.
                    tmpData = zonesStatus / 100;
                    break;
                case 3:
                    tmpData = (zonesStatus % 100) / 10;
                    break;
                case 4:
                    tmpData = ((zonesStatus % 100) % 10);
                    break;
            }
            if(tmpData == 1){
                zoneStatus = HomeStatusHolder.getZoneStatus(i);
                volumeStatus = zoneStatus.getVolumeStatus();
                if(volumeStatus != null){
                    if(volumeStatus.getMute() != true){
                        allZoneStereoMutetatus = false;
                        // One unmuted zone decides the result, so the loop stops there.
                        break;
                    }
                }
            }
        }
        setSelected(allZoneStereoMutetatus);
    }
    private void controlMute(final boolean on) {
        // A request equal to the cached state sends nothing.
        if (mVolumeStatus != null && mVolumeStatus.getMute() == on) {
            return;
        }

        if (mHomeControl != null) {
            mHomeControl.setMute(mZone, on);
            // The cache and the view are updated right after sending, before any device report;
            // onMuteChanged later overwrites them with the reported value.
            refreshMuteStatus(on);
        }
    }

    private void controlAllZoneMute(boolean on) {
        if (mHomeControl != null) {
            mHomeControl.setAllZoneMute(on);
            // Recomputes from HomeStatusHolder, so the view changes only as far as those statuses
            // already reflect the request.
            refreshAllZoneMuteStatus();
        }
    }
    /**
     * With amp-control support, the command number sits in mAmplifierMuteCmdNoList at the same
     * index as "Mute" in mAmplifierMuteDispNameList. For example, names [A, Mute] with numbers
     * [10, 20] give index 1 and send 20. Without a "Mute" entry or a matching number, nothing is
     * sent. Otherwise setAmplifierMute receives the on argument.
     */
    private void controlAmpMute(final boolean on) {
        if (mHomeControl != null) {
            if(mIsAvailableSetAMPControl == true){
                if(mAmplifierMuteDispNameList != null){
                    int index = mAmplifierMuteDispNameList.indexOf(DISP_NAME_MUTE);
                    if(mAmplifierMuteCmdNoList != null && index >= 0 && index < mAmplifierMuteCmdNoList.size()){
                        int cmdNo = mAmplifierMuteCmdNoList.get(index).intValue();
                        mHomeControl.setAmpControl(PARAM_STRING_MUTE, cmdNo);
                    }
                }
            }else{
                mHomeControl.setAmplifierMute(on);
            }
        }
    }

    public VolumeStatus getVolumeStatus(){
        return mVolumeStatus;
    }

    /**
     * The visible flag for MuteView is set.
     */
    public void refreshOpenClose(){
        // Visible only while the button is controllable and the static area is closed; INVISIBLE
        // keeps the view's space in the layout.
        if(mIsControl == true){
            if(HomeStatusHolder.isStaticAreaOpen() == true){
                setVisibility(View.INVISIBLE);
            }else{
                setVisibility(View.VISIBLE);
            }
        }else{
            setVisibility(View.INVISIBLE);
        }
    }

    private void onAudioOutObtained() {
        // Relies on mManager having been set by refresh, which issues the audio-out request this
        // method answers.
        RendererInfo rendererInfo = mManager.getRenderer();        //Get RendererInfo
        if (rendererInfo == null) {
            return;
        }
        int layoutViewVisible = View.VISIBLE;
        // Both mute-mode flags are reset, so each answer derives them from scratch.
        useAmpMute = false;
        mIsAvailableSetAMPControl = false;

        // An amplifier volume for this zone selects amplifier mute whatever the audio-out value
        // is.
        if(rendererInfo != null && rendererInfo.isAmplifierVolumeVisible(mZone)){
            LogUtil.d("renderer.isAmplifierVolumeVisible(mZone)");
            mAmplifierCommands = rendererInfo.getAmplifierCommands();
            useAmpMute = true;
            if(mAmplifierCommands != null){
                mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
            } else {
                mIsAvailableSetAMPControl = false;
            }
        }else if(rendererInfo != null && rendererInfo.isAvailablAudioOut()){
            LogUtil.d("renderer.isAvailablAudioOut()");
            // In these branches audio-out 1 selects amplifier mute. Any other value leaves
            // useAmpMute cleared.
            if(mAudioOut == 1){
                mAmplifierCommands = rendererInfo.getAmplifierCommands();
                useAmpMute = true;
                if(mAmplifierCommands != null){
                    mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
                } else {
                    mIsAvailableSetAMPControl = false;
                }
            }
        }else {
            LogUtil.d("hit else");
            if(mAudioOut == 1){
                LogUtil.d("mHomeControl.getAudioOut() == HomeControl.AUDIO_OUT_FIXED");
                mAmplifierCommands = rendererInfo.getAmplifierCommands();
                useAmpMute = true;
                if(mAmplifierCommands != null){
                    mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
                } else {
                    mIsAvailableSetAMPControl = false;
                }
            }else{
                useAmpMute = false;
            }
        }

        // Amp-control mode needs the renderer's mute name and number lists. Without an amplifier
        // mute entry it falls back to zone or all-zone mute, and the lists are dropped.
        if(mIsAvailableSetAMPControl == true){
            useAmpMute = true;
            mAmplifierMute = rendererInfo.getAmplifierMute();
            if(mAmplifierMute != null){
                useAmpMute = true;
                mAmplifierMuteDispNameList = mAmplifierMute.getDispNameStringList();
                mAmplifierMuteCmdNoList = mAmplifierMute.getCmdNoIntegerList();
            }else{
                useAmpMute = false;
                mAmplifierMute = null;
                mAmplifierMuteDispNameList = null;
                mAmplifierMuteCmdNoList = null;
            }
        }

        if (rendererInfo != null) {    //Check RendererInfo
            // On amplifier renderers the amplifier icon is shown. The view is visible only when
            // the mute is controllable and other settings 4 and 3 both read 1; otherwise it is
            // invisible but still marked controllable. An amplifier without mute control makes the
            // view GONE.
            if (rendererInfo.isAvailableAmplifier()) {
                LogUtil.d("hit renderer.getAmplifierMute().getControl()"+rendererInfo.getAmplifierMute().getControl());
                if(rendererInfo.getAmplifierMute().getControl() == true){
                    LogUtil.d("1");
                    int audioOut = SettingControl.getInstance().getOtherSettings(rendererInfo, 4);
                    if (audioOut == 1) {
                        LogUtil.d("2");
                        int indexLevel = SettingControl.getInstance().getOtherSettings(rendererInfo, 3);
                        if (indexLevel == 1) {
                            LogUtil.d("3");
                            if (mIcon != null) {
                                LogUtil.d("4");
                                mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_FIXED_MUTE_ICON_ID));
                            }
                            mIsControl = true;
                        }else{
                            LogUtil.d("5");
                            layoutViewVisible = View.INVISIBLE;
                            if (mIcon != null) {
                                LogUtil.d("6");
                                mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_FIXED_MUTE_ICON_ID));
                            }
                            mIsControl = true;
                        }
                    } else {
                        LogUtil.d("7");
                        layoutViewVisible = View.INVISIBLE;
                        if (mIcon != null) {
                            LogUtil.d("8");
                            mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_FIXED_MUTE_ICON_ID));
                        }
                        mIsControl = true;
                    }
                    LogUtil.d("9");
                }else{
                    layoutViewVisible = View.GONE;
                }
            } else if (rendererInfo.isAvailableMute(mZone) == true) {
                if (mIcon != null) {
                    mIcon.setImageDrawable(getContext().getResources().getDrawable(AVR_MINISYSTEM_MUTE_ICON_ID));
                }
                mIsControl = true;
            } else {
                layoutViewVisible = View.GONE;
            }

            // Audio-out 2 overrides all of the above: a different icon, not controllable, and
            // invisible.
            if(mAudioOut == 2){
                if (mIcon != null) {
                    mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_VARIABLE_MUTE_ICON_ID));
                }
                mIsControl = false;
                layoutViewVisible = View.INVISIBLE;
            }
        }else{
            layoutViewVisible = View.GONE;
        }

        if(mIsVolumeLayout == true){
            refreshOpenClose();
        }else{
            // Tablets turn INVISIBLE into GONE, so the button takes no space there; phones keep
            // INVISIBLE and its space.
            if(getContext().getResources().getBoolean(R.bool.is_tablet) == true){
                if(layoutViewVisible == View.GONE){
                    setVisibility(View.GONE);
                }else if(layoutViewVisible == View.INVISIBLE){
                    setVisibility(View.GONE);
                }else{
                    setVisibility(View.VISIBLE);
                }
            }else{
                setVisibility(layoutViewVisible);
            }
        }

        if(rendererInfo != null && rendererInfo.isAvailableAllZoneStereo() && rendererInfo.isAvailableSetAllZoneVolume()){
            ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
            if(zoneStatus != null){
                String allZoneStereoVolume = zoneStatus.getAllZoneStereoValue();
                int runningStatus = ALL_ZONE_STEREO_STOPPING;
                // As in the callbacks, a null or empty value counts as stopped. This check only
                // ever sets the flag to true and never clears it.
                if(allZoneStereoVolume != null && !allZoneStereoVolume.equalsIgnoreCase("")){
                    runningStatus = Integer.valueOf(allZoneStereoVolume).intValue();
                }
                if(runningStatus == ALL_ZONE_STEREO_RUNNING){
                    mIsVolumeSyncRunning = true;
                }
            }
        }
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
        if(zoneStatus != null){
            // mVolumeStatus is rebuilt on every audio-out answer, so it follows the zone set by
            // setZone; in sync mode the all-zone summary takes priority for display.
            mVolumeStatus = new VolumeStatus(zoneStatus.getVolumeStatus());
            LogUtil.d("Activity is Home.");
            if(mIsVolumeSyncRunning == true){
                refreshAllZoneMuteStatus();
            }else{
                refreshMuteStatus(mVolumeStatus.getMute());
            }
        }else{
            // Without a zone status, mVolumeStatus keeps its earlier value, or stays null on the
            // first answer.
            LogUtil.w("ZoneStatus["+mZone+"] is null");
        }
    }

    private void dispSetupDeviceList() {
        // Opens the Setup device list from the Home activity; refresh calls this when no renderer
        // is selected.
        final Home home = HomeStatusHolder.getHome();
        final Intent setup = Setup.createIntent(home, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
        int uniqueReqCode = 1000;
        home.startActivityForResult(setup, uniqueReqCode);
    }

    @Override
    public void refresh(final DlnaManagerCommon manager) {
        super.refresh(manager);
        mManager = manager;
        // Until the audio-out answer arrives, the view counts as not controllable.
        mIsControl = false;
        // Without a renderer, the device list is shown and no HomeControl is created.
        if (mManager.getRenderer() == null) {
            dispSetupDeviceList();
            return;
        }

        if (mHomeControl == null) {
            // Created once and reused; onPaused clears it, so the next refresh builds a new one.
            mHomeControl = mManager.createHomeControl(this, this);
        }

        mHomeControl.requestAudioOut();
    }

    @Override
    public void onAudioOutObtained(int audioOut){

        // Stored before the derivation, because its branches compare mAudioOut with 1 and 2.
        mAudioOut = audioOut;
        onAudioOutObtained();
    }
}
