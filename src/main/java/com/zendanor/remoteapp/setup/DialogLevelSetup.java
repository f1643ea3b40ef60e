/*
 * Builds the dialog level setup page: a switch that turns level adjustment on or off, and a seek
 * bar with minus and plus buttons that picks a level step shown as a dB label. initialize creates
 * a DialogLevelControl and reads the current DialogLevel from it. Only when that level reports
 * status 1 does it fill in the views and attach the switch, seek bar and button listeners. User
 * actions send the step or the on/off value back through the same control and log an analytics
 * event, while device notifications come back through mOnDialogLevelListener. onPaused releases
 * the control, so the next initialize creates a new one and reads the level again.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DialogLevelControl;
import com.zendanor.remoteapp.service.DialogLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.DialogLevel;

import java.util.HashMap;
import java.util.Map;

public class DialogLevelSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Compared case-insensitively with the renderer's display name to choose the explanation text,
     * whether the switch is hidden, and the page title.
     */
    private static final String TITLE_CENTER_LEVEL_ADJUST =
            "Center Level Adjust";

    private Switch         mOnOffCheckedText;
    private TextView       mTextViewValue;
    private SeekBar        mSeekBar;
    private ImageButton    mMinusButton;
    private ImageButton    mPlusButton;
    private View           mStatusOffGrayOutView;
    private LinearLayout   mDialogSeekLinearLayout;
    private LinearLayout   mAjustOffGrayOutView;

    /**
     * Last level read from the control or delivered by a notification; null means the device
     * returned no level, which grays out the whole page.
     */
    private DialogLevel     mDialogLevel         = null;
    private DialogLevelControl mDialogLevelControl = null;
    private boolean         mDialogLevelCtrlAvailabled = false;
    /**
     * Current step index; the seek bar progress and the keys of sValueDispMap use the same scale,
     * where each step is 0.5 dB above -12 dB.
     */
    private int             mValus = 0;
    /**
     * Starts as a single space, so the equalsIgnoreCase checks never see null and match nothing
     * when the capability lookup fails.
     */
    private String          mDisplayName = " ";
    /**
     * Adjust on/off as sent to the device: true becomes 1 and false becomes 0 in
     * setDialogLeveladjust.
     */
    private boolean         mAdjust;


    /**
     * Labels for step indexes 0 to 48, e.g. key "24" gives "0.0dB" and "30" gives "+3.0dB"; a key
     * outside that range yields null from get.
     */
    private static final Map<String, String> sValueDispMap = new HashMap<String, String>();
    static {
        sValueDispMap.put("0",  "-12.0dB"); sValueDispMap.put("1",  "-11.5dB"); sValueDispMap.put("2",  "-11.0dB");
        sValueDispMap.put("3",  "-10.5dB"); sValueDispMap.put("4",  "-10.0dB"); sValueDispMap.put("5",  "-9.5dB");
        sValueDispMap.put("6",  "-9.0dB");  sValueDispMap.put("7",  "-8.5dB");  sValueDispMap.put("8",  "-8.0dB");
        sValueDispMap.put("9",  "-7.5dB");  sValueDispMap.put("10", "-7.0dB");  sValueDispMap.put("11", "-6.5dB");
        sValueDispMap.put("12", "-6.0dB");  sValueDispMap.put("13", "-5.5dB");  sValueDispMap.put("14", "-5.0dB");
        sValueDispMap.put("15", "-4.5dB");  sValueDispMap.put("16", "-4.0dB");  sValueDispMap.put("17", "-3.5dB");
        sValueDispMap.put("18", "-3.0dB");  sValueDispMap.put("19", "-2.5dB");  sValueDispMap.put("20", "-2.0dB");
        sValueDispMap.put("21", "-1.5dB");  sValueDispMap.put("22", "-1.0dB");  sValueDispMap.put("23", "-0.5dB");
        sValueDispMap.put("24", "0.0dB");   sValueDispMap.put("25", "+0.5dB");  sValueDispMap.put("26", "+1.0dB");
        sValueDispMap.put("27", "+1.5dB");  sValueDispMap.put("28", "+2.0dB");  sValueDispMap.put("29", "+2.5dB");
        sValueDispMap.put("30", "+3.0dB");  sValueDispMap.put("31", "+3.5dB");  sValueDispMap.put("32", "+4.0dB");
        sValueDispMap.put("33", "+4.5dB");  sValueDispMap.put("34", "+5.0dB");  sValueDispMap.put("35", "+5.5dB");
        sValueDispMap.put("36", "+6.0dB");  sValueDispMap.put("37", "+6.5dB");  sValueDispMap.put("38", "+7.0dB");
        sValueDispMap.put("39", "+7.5dB");  sValueDispMap.put("40", "+8.0dB");  sValueDispMap.put("41", "+8.5dB");
        sValueDispMap.put("42", "+9.0dB");  sValueDispMap.put("43", "+9.5dB");  sValueDispMap.put("44", "+10.0dB");
        sValueDispMap.put("45", "+10.5dB"); sValueDispMap.put("46", "+11.0dB"); sValueDispMap.put("47", "+11.5dB");
        sValueDispMap.put("48", "+12.0dB");
    }

    /**
     * Receives level updates from the control; the first-status callback does nothing, and
     * onNotify only acts when a non-null level arrives and mDialogLevelCtrlAvailabled is true.
     */
    private DialogLevelListener mOnDialogLevelListener = new DialogLevelListener() {
        @Override
        public void onNotifyStatusObtained(DialogLevel dialogLevel) {
        }
        @Override
        public void onNotify(DialogLevel dialogLevel) {
            if(dialogLevel != null && mDialogLevelCtrlAvailabled == true){
                LogUtil.d("onDialogLevelListener, DialogLevel Status : " +
                dialogLevel.getStatus());
                updateDisp(dialogLevel);
            }
        }
    };


    public DialogLevelSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object args) {

        LogUtil.IN();

        mOnOffCheckedText = (Switch) findViewById(R.id.dialoglevelSwitch);
        mTextViewValue    = (TextView) findViewById(R.id.DialogLevelSeekValueText);

        mStatusOffGrayOutView = findViewById(R.id.grayout);
        mDialogSeekLinearLayout = (LinearLayout) findViewById(R.id.DialogLevelLinearLayout);
        mAjustOffGrayOutView = (LinearLayout)findViewById(R.id.dialogSwitchGrayOut);
        // The control is created once per page lifetime; onPaused clears it, so a later initialize
        // creates it again and rereads the level and display name.
        if(mDialogLevelControl == null) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            mDialogLevelControl = dlnaManagerCommon.createDialogLevelControl(mOnDialogLevelListener, true);
            mDialogLevel = mDialogLevelControl.getDialogLevel(true);
            // Any exception while reading the display name is swallowed and mDisplayName keeps its
            // previous value, so the page falls back to the generic texts.
            try {
                mDisplayName = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupDialogLevel().getDispName();
            } catch (Exception e) {
            }
        }
       if(mDisplayName.equalsIgnoreCase(TITLE_CENTER_LEVEL_ADJUST)) {
           TextView tvExplanation = (TextView) findViewById(R.id.tv_explanation);
           tvExplanation.setText(R.string.wd_dialog_level_explanation1);
       }
        // Three cases follow: no level grays out everything, value -1 also grays out, and only
        // status 1 fills in the views and registers listeners; any other status leaves the views
        // as laid out.
        if (mDialogLevel == null ) {
            mStatusOffGrayOutView.setVisibility(View.VISIBLE);
        } else {
            mValus = mDialogLevel.getValue();
            if (mValus == -1) {
                mStatusOffGrayOutView.setVisibility(View.VISIBLE);
                // With the center level naming the switch is hidden as well, so only the grayed
                // area remains.
                if(mDisplayName.equalsIgnoreCase(("Center Level Adjust"))) {
                    mOnOffCheckedText.setVisibility(View.GONE);
                }
            }
            else if(mDialogLevel.getStatus() == 1) {
            mStatusOffGrayOutView.setVisibility(View.GONE);
            // The label comes from the device string here; the seek bar listener is attached after
            // setProgress below, so this text is not replaced by a map lookup until the bar moves.
            String value = mDialogLevel.getLevel();

            mTextViewValue.setText(value);

            /** checkbox stauts */
                int adjustValue = mDialogLevel.getAdjust();
                if(adjustValue == 0) {
                    mAdjust = false;
                } else if(adjustValue == 1) {
                    mAdjust = true;
                }
            if(mDialogLevel.getAdjust() ==  1){
                mOnOffCheckedText.setChecked(true);
                mAdjust = true;
                mAjustOffGrayOutView.setVisibility(View.GONE);
            }
                else if (mDialogLevel.getAdjust() == -1){
                // An adjust of -1 hides the switch and leaves the level controls enabled with
                // mAdjust true, so the level can still be changed.
                mOnOffCheckedText.setVisibility(View.GONE);
                    mAdjust = true;
                    mAjustOffGrayOutView.setVisibility(View.GONE);
            }
            else {
                // Adjust 0, or any value other than 1 and -1, unchecks the switch and covers the
                // level controls with the gray-out layer.
                mOnOffCheckedText.setChecked(false);
                mAdjust = false;
                mAjustOffGrayOutView.setVisibility(View.VISIBLE);
            }
            // Registered after the initial setChecked calls, so those do not send an adjust
            // command back or play the click sound.
            mOnOffCheckedText.setOnCheckedChangeListener(this);

            mSeekBar = (SeekBar) findViewById(R.id.dialoglevelSeekbar);
            // Set before the listener is attached, so this initial position triggers no label
            // update and no command.
            mSeekBar.setProgress(mValus);
            mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

            mMinusButton = (ImageButton) findViewById(R.id.DialogMinusButton);
            mPlusButton = (ImageButton) findViewById(R.id.DialogPlusButton);

            // Each button step changes progress by one, sends it at once and then moves the bar;
            // setProgress fires onProgressChanged, which updates the label and mValus, but not
            // onStopTrackingTouch, so the value is sent only once.
            mMinusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    SoundEffect.start(1);
                    // A step below the seek bar's range is ignored, so nothing is sent to the
                    // device.
                    // Example: progress 24 minus 1 gives 23, logged as "-0.5dB".
                    int progress = mSeekBar.getProgress() -1;
                    if (progress < 0) {
                        return;
                    }

                    int zone = FirebaseAnalyticsModel.getGAZoneInt();
                    String modName = Double.toString(progress * 0.5 + (-12)) +
                            "dB";

                    DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.
                                    EnDMGAHandlerAppFreature_SetupMenuControl,
                            "Audio - Dialog Level Up/Down",
                            modName, 0, 5000,
                            "DialogLevelSlider", zone);

                    mDialogLevelControl.setDialogLevelvalue(progress);
                    mSeekBar.setProgress(progress);

                }
            });

            mPlusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    SoundEffect.start(1);
                    int progress = mSeekBar.getProgress() +1;
                    // The upper limit is the seek bar's own max; e.g. with a max of 48, a press at
                    // 48 returns without sending anything.
                    if (progress > mSeekBar.getMax()) {
                        return;
                    }

                    int zone = FirebaseAnalyticsModel.getGAZoneInt();

                    // Double.toString gives labels without a plus sign, e.g. step 30 becomes
                    // "3.0dB" where the map shows "+3.0dB".
                    String modName = Double.toString(progress * 0.5 + (-12)) +
                            "dB";
                    DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.
                                    EnDMGAHandlerAppFreature_SetupMenuControl,
                            "Audio - Dialog Level Up/Down",
                            modName, 0, 5000,
                            "DialogLevelSlider", zone);

                    mDialogLevelControl.setDialogLevelvalue(progress);
                    mSeekBar.setProgress(progress);

                }
            });
        }
        }
    }

    /**
     * Plays the click sound, mirrors the switch state into mAdjust and the gray-out layer, then
     * sends 1 or 0; setChecked with the state the switch already has does not call this listener
     * again, since CompoundButton only notifies on a change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SoundEffect.start(1);

        if (mOnOffCheckedText.isChecked()) {
            mAdjust = true;
                mOnOffCheckedText.setChecked(true);
                mAjustOffGrayOutView.setVisibility(View.GONE);

        } else {
            mAdjust = false;

            mOnOffCheckedText.setChecked(false);
                mAjustOffGrayOutView.setVisibility(View.VISIBLE);

        }
        mDialogLevelControl.setDialogLeveladjust(mAdjust ? 1 : 0);
    }


    /**
     * Picks the center level title when the display name matches case-insensitively, so "center
     * level adjust" also matches; any other name gets the dialog level title.
     */
    @Override
    public int getTitle() {

        int title;
        if(mDisplayName.equalsIgnoreCase("CENTER LEVEL ADJUST")) {
            title = R.string.wd_center_level_adjust;
        } else {
            title = R.string.dialoglevel_title;
        }
        return title;
    }

    /**
     * Applies a notified level only when its status is 1: it sets the switch from adjust (1
     * checked, anything else unchecked) and stores the value and level, without moving the seek
     * bar.
     */
    private void updateDisp(DialogLevel dialogLevel) {

        LogUtil.d("updateDisp : " + dialogLevel);

        if (null == dialogLevel || dialogLevel.getStatus() != 1) {
            return;
        }

        // If this changes the switch and initialize registered the listener, onCheckedChanged runs
        // and sends the adjust value back to the device.
        if(dialogLevel.getAdjust() == 1) {
            mOnOffCheckedText.setChecked(true);
        } else {
            mOnOffCheckedText.setChecked(false);
        }

        mValus = dialogLevel.getValue();
        mDialogLevel = dialogLevel;

    }

    /**
     * Keeps the label and mValus in step with the bar on every progress change, and sends the
     * level only when a drag ends.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

        int changevalue;

        @Override
        public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {

            changevalue = mSeekBar.getProgress();
            String key = String.valueOf(changevalue);
            // Looks the label up by the progress as text, e.g. progress 12 gives "-6.0dB".
            String progressString = sValueDispMap.get(key);
            mTextViewValue.setText(progressString);
            mValus = changevalue;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Sends mValus once when the finger lifts, so intermediate drag positions are shown but
         * never sent.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            int zone = FirebaseAnalyticsModel.getGAZoneInt();
            String modName = Double.toString(mValus * 0.5 + (-12)) +
                    "dB";
            DMFAHandler.trackingGuardTimerMultiThreadStart( DMFAHandler.EnDMGAHandlerAppFeature.
                            EnDMGAHandlerAppFreature_SetupMenuControl,
                    "Audio - Dialog Level Slider",
                    modName, 0, 5000,
                    "DialogLevelSlider", zone);
            mDialogLevelControl.setDialogLevelvalue(mValus);

        }
    }

    /**
     * The setup flow moves from this page to the subwoofer level page by default.
     */
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {

        LogUtil.IN();
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }

    /**
     * Releasing and clearing the control stops its notifications here and makes the next
     * initialize build a fresh one.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        if(mDialogLevelControl != null) {
            mDialogLevelControl.unInit();
            mDialogLevelControl = null;
        }
        super.onPaused();
    }

    /**
     * No variable title part; getTitle alone names the page.
     */
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
