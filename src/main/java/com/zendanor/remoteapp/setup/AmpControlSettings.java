/*
 * Shows two switches for a renderer's amplifier: amp control and amp volume control. initialize
 * loads their stored values from SettingControl under keys 4 and 3, then attaches this class as
 * the listener. It then enables the volume switch according to the amp control state and the
 * current audio output. Each toggle plays a sound effect and writes 0 or 1 back under the same key
 * through setOtherSettings, and records an analytics event. Turning amp control off disables the
 * volume switch. When the renderer reports no amplifier, the switches are left as the layout
 * defines them.
 */
package com.zendanor.remoteapp.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.Map;

public class AmpControlSettings extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {
    private final static int AMP_CONTROL_SWITCH_ID			= R.id.amp_control_switch;
    private final static int AMP_VOLUME_CONTROL_SWITCH_ID	= R.id.amp_volume_control_switch;

    private Switch mAmpControlSwitch;
    private Switch mAmpVolumeControlSwitch;
    private boolean mHasAmp = false;
    private HomeControl mHomeControl;
    private RendererInfo mSetupRenderer;

    public AmpControlSettings(Context context) {
        super(context);
    }

    public AmpControlSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        return R.string.wd_app_preferences_amp_control;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public void initialize(Object arg) {

        // Without a renderer, no switch gets a listener.
        mSetupRenderer = getRendererInfo();
        if (mSetupRenderer == null)
            return;
        LogUtil.d("Setup Renderer :" + mSetupRenderer.getUdn());

        mHasAmp = mSetupRenderer.isAvailableAmplifier();
        mHomeControl = getHomeControl(this);

        if (mHasAmp) {
            TextView amp_control_text = (TextView) findViewById(R.id.amp_control_text);
            if (amp_control_text != null) {
                /*
                 * NA-11S1, DNP-730 and models with inducing type 2 cannot change Amp Volume Control value.
                 */
                if (mSetupRenderer.getModelName().matches(".*NA-11S1.*") ||
                    mSetupRenderer.getModelName().matches(".*DNP-730.*") ||
                    mSetupRenderer.getDeviceInformation().getInducing() == 2)
                    //  NA-11S1 etc, cannot change Amp Volume Control value
                    amp_control_text.setText(getContext().getString(R.string.wd_amp_control_explanation_no_variable));
                else
                    //  other models
                    amp_control_text.setText(getContext().getString(R.string.wd_amp_control_explanation));
            }
            // The audio output is read once for the initial enabled state; onCheckedChanged reads
            // it again on each toggle.
            int audioOut = mHomeControl.getAudioOut();

            mAmpControlSwitch = (Switch) findViewById(R.id.amp_control_switch);
            mAmpVolumeControlSwitch = (Switch) findViewById(R.id.amp_volume_control_switch);
            if (mAmpControlSwitch == null) {
                return;
            }
            // Listeners are attached after setChecked, so loading stored values does not fire
            // onCheckedChanged.
            if (mAmpVolumeControlSwitch == null) {
                // Only amp control is wired here, but its handler returns early while the volume
                // switch is null, so toggling it stores nothing.
                mAmpControlSwitch.setOnCheckedChangeListener(this);
                return;
            }

            // Setting key 3: amp volume control, key 4: amp control
            SettingControl settingcontrol = SettingControl.getInstance();
            int amp_volDisp = settingcontrol.getOtherSettings( mSetupRenderer, 3);
            int amp_contDisp = settingcontrol.getOtherSettings( mSetupRenderer, 4);

            // Any stored value other than 1 shows the switch as off.
            if (amp_contDisp == 1) {
                mAmpControlSwitch.setChecked(true);
            } else {
                mAmpControlSwitch.setChecked(false);
            }

            if (amp_volDisp == 1) {
                mAmpVolumeControlSwitch.setChecked(true);
            } else {
                mAmpVolumeControlSwitch.setChecked(false);
            }

            mAmpControlSwitch.setOnCheckedChangeListener(this);
            mAmpVolumeControlSwitch.setOnCheckedChangeListener(this);

            // For example, amp control on with audio output 0 or 1 enables the volume switch, and
            // 2 disables it. Any other value leaves the enabled state as it was.
            if( mAmpControlSwitch.isChecked()){
                switch (audioOut) {
                    case 0:
                    case 1:
                        mAmpVolumeControlSwitch.setEnabled(true);
                        break;

                    case 2:
                        mAmpVolumeControlSwitch.setEnabled(false);
                        break;

                    default:
                        break;
                }
            } else {
                mAmpVolumeControlSwitch.setEnabled(false);
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private void setAmpVolDisp(int value) {

        // While paused, neither the sound nor the stored setting is produced.
        if (isPaused()) return;

        // onCheckedChanged has already played a sound, so a toggle that is not paused plays it
        // twice.
        SoundEffect.start(1);

        SettingControl settingcontrol = SettingControl.getInstance();
        // Only key 3 goes into the map, so amp control's key 4 is left as stored.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(3, value);
        settingcontrol.setOtherSettings( mSetupRenderer, map);
    }

    @SuppressLint("UseSparseArrays")
    private void setAmpContDisp(int value) {

        if (isPaused()) return;

        String label;
        if (value == 1) {
            label = "On";
        } else {
            label = "Off";
        }

        // The label follows the value: 1 is recorded as "On" and anything else as "Off".
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
                "AMP Control", label, 0);

        SoundEffect.start(1);

        SettingControl settingcontrol = SettingControl.getInstance();
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(4, value);
        settingcontrol.setOtherSettings( mSetupRenderer, map);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The sound plays before the null check, so it plays even for a null button.
        SoundEffect.start(1);

        if (buttonView == null) return;

        if (buttonView.equals(mAmpControlSwitch)) {
            // A missing volume switch makes amp control toggles do nothing beyond the sound.
            if (mAmpVolumeControlSwitch == null) return;

            if (isChecked) {
                setAmpContDisp(1);

                // This matches initialize: output 2 keeps the volume switch disabled. Turning amp
                // control off disables it in every case, without changing its checked value.
                if (mHomeControl.getAudioOut() != 2) {
                    mAmpVolumeControlSwitch.setEnabled(true);
                }
            } else {
                setAmpContDisp(0);

                mAmpVolumeControlSwitch.setEnabled(false);
            }
        } else if (buttonView.equals(mAmpVolumeControlSwitch)) {

            if (isChecked) {
                setAmpVolDisp(1);

                // This event is recorded even when setAmpVolDisp returns early because the view is
                // paused.
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
                        "AMP Control Volume", "On", 0);

            } else {
                setAmpVolDisp(0);

                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
                        "AMP Control Volume", "Off", 0);
            }
        }

    }
}
