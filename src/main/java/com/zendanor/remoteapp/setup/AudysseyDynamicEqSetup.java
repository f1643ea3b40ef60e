/*
 * Drives the Dynamic EQ on/off screen. setSetupData reads the renderer's Audyssey capability to
 * get the display name, whether the setting is controllable and the value lists, and it picks an
 * explanation text from the MultEQ display name. When the setting is controllable, initialize
 * opens an AudysseyControl for "dynamiceq". setGetData draws the returned status, and each later
 * non-null status from the listener, into the switch and the gray-out overlay. Toggling the switch
 * sends the new value and disables the switch until the next status arrives, and onPaused releases
 * the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

/**
 * Dynamic EQ Setup.
 *
 * A class related to Dynamic EQ screen
 */
public class AudysseyDynamicEqSetup extends Setup.SetupViewBase implements
        CompoundButton.OnCheckedChangeListener {

    private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;
    /**
     * True only between control creation in initialize and release in onPaused; the listener
     * checks it so late notifications are dropped, and initialize checks it so a second control is
     * never opened.
     */
    private boolean mAudysseyCtrAvailabled = false;

    private TextView mExplanationTextView = null;
    private Switch mAdjustSwitch;
    private View mGrayoutView = null;

    /**
     * -1 until capability data is read, then 1 when the device reports Dynamic EQ as controllable
     * and 0 otherwise; only 1 opens a control and lets status be drawn.
     */
    private int mControl = -1;
    private String mDispName = null;
    /**
     * Value display names and command numbers from the capability; onCheckedChanged reads both to
     * pick an analytics label.
     */
    private List<String> mDispNameItems;
    private List<Integer> mCmdNoItems;


    /**
     * Constructor.
     *
     * @param context The context of the application.
     * @param attrs A collection of attributes, as found associated with a tag in an XML document.
     */
    public AudysseyDynamicEqSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onPaused.
     * Method called when the application is paused.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();

        // Clearing the flag lets the next initialize open a fresh control.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }

        super.onPaused();
    }

    /**
     * Initializes the screen.
     *
     * @param response Additional information
     */
    @Override
    public void initialize(Object response) {
        // The views are looked up before setSetupData because it writes the explanation into
        // mExplanationTextView.
        mExplanationTextView = (TextView)findViewById(R.id.dynamicEqExpanation);
        mAdjustSwitch = (Switch)findViewById(R.id.adjust);
        mAdjustSwitch.setOnCheckedChangeListener(this);
        mGrayoutView = findViewById(R.id.grayout);

        setSetupData();

        // Depends on mControl set by setSetupData; the initial status from getAdysseyStatus is
        // drawn right away by setGetData, and later updates arrive through onAudysseyListener.
        if (!mAudysseyCtrAvailabled && mControl == 1) {
            mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
            String[] paramArray = {"dynamiceq"};
            mAudysseyStatus = mAudysseyControl.getAdysseyStatus(paramArray, true);
            mAudysseyCtrAvailabled = true;
        }
        setGetData();
    }

    private void setSetupData() {
        Audyssey audysseyItem = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupAudyssey();

        if (audysseyItem != null) {
            if (audysseyItem.getDynamicEq() != null) {
                AudysseyDynamicEq dynamicEq = audysseyItem.getDynamicEq();

                mDispName = dynamicEq.getDispName();
                mControl = dynamicEq.isControl() ? 1 : 0;
                mDispNameItems = dynamicEq.getValueDispNameList();
                mCmdNoItems = dynamicEq.getValueCmdNoList();
            }

            if (audysseyItem.getMultEq() != null) {

                final String multEqStr = "MultEQ";
                final String multEqXtStr = "MultEQ XT";
                final String multEqXt32Str = "MultEQ XT32";

                String multEqDispName = audysseyItem.getMultEq().getDispName();

                if (mExplanationTextView != null) {

                    // Stays on the plain MultEQ text when the display name matches none of the
                    // three known names.
                    int resId = R.string.wd_dynamic_eq_multeq_explanation;
                    if(multEqDispName.equals(multEqStr)){
                        resId = R.string.wd_dynamic_eq_multeq_explanation;
                    }else if(multEqDispName.equals(multEqXtStr)){
                        resId = R.string.wd_dynamic_eq_multeq_xt_explanation;
                    }else if(multEqDispName.equals(multEqXt32Str)){
                        resId = R.string.wd_dynamic_eq_multeq_xt32_explanation;
                    }
                    mExplanationTextView.setText(resId);
                }
            }
        }
    }

    private void setGetData() {

        // Nothing is drawn for a non-controllable device or before any status exists, so the
        // switch keeps its layout state.
        if( mControl != 1 || mAudysseyStatus == null)
            return;

        ParamStatus audysseyDynamicEqPs = null;
        audysseyDynamicEqPs = mAudysseyStatus.getAudysseyDynamicEq();

        if (audysseyDynamicEqPs == null)
            return;

        // The gray-out overlay is hidden only while the setting can be controlled remotely
        int visibility = View.VISIBLE;
        final int remoteAvailable = 2;
        if (audysseyDynamicEqPs.getControl() == remoteAvailable)
            visibility = View.GONE;
        mGrayoutView.setVisibility(visibility);

        // Only a value of 1 counts as on; any other value turns the switch off.
        boolean isOn = (audysseyDynamicEqPs.getValueInt() == 1);
        mAdjustSwitch.setEnabled(true);
        // The listener is detached while the state is set, so this programmatic change never
        // reaches onCheckedChanged, which would send a command and disable the switch;
        // setEnabled(true) above undoes the disable left by a previous toggle.
        mAdjustSwitch.setOnCheckedChangeListener(null);
        mAdjustSwitch.setChecked(isOn);
        mAdjustSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * This method embodies a procedure to do if the Toggle button state is changed.
     *
     * @param buttonView The button whose state has changed
     * @param isChecked True if the button is toggled
     */
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(1);

        if(buttonView == null)
            return;

        if (buttonView.equals(mAdjustSwitch)){
            mAdjustSwitch.setChecked(isChecked);
            // Checked maps to 1 and unchecked to 0; when checked and the command list contains 1,
            // for example, cmdNo is the list entry at index 1 and the label is the display name at
            // index cmdNo.
            int cmdNoIndex = isChecked ? 1 : 0;
            if (mCmdNoItems.contains(cmdNoIndex)) {
                int cmdNo = mCmdNoItems.get(cmdNoIndex);
                String localizedDispName = mDispNameItems.get(cmdNo);
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                        "Audio - Audyssey Dynamic EQ",
                        localizedDispName,
                        0);
                // Sends 1 or 0, then disables the switch until the next status notification, whose
                // setGetData call enables it again.
                mAudysseyControl.setAdysseyDynamicEq(isChecked ? 1 : 0);
                mAdjustSwitch.setEnabled(false);
            }
        }
    }

    /**
     * Both callbacks do the same thing: ignore a null status or one arriving after release, store
     * it, and redraw.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotify(AudysseyStatus paramStatus) {
            LogUtil.IN();
            if (paramStatus == null || !mAudysseyCtrAvailabled)
                return;
            mAudysseyStatus = paramStatus;
            setGetData();
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus paramStatus) {
            LogUtil.IN();
            if (paramStatus == null || !mAudysseyCtrAvailabled)
                return;
            mAudysseyStatus = paramStatus;
            setGetData();
        }

    };

    /**
     * Gets the resource identifier of the String to be displayed in the title.
     *
     * @return The resource identifier of the String.
     */
    @Override
    public int getTitle() {
        // Uses the shared localized title for the device's display name, falling back to the
        // generic Dynamic EQ string.
        if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        } else {
            return R.string.wd_dynamic_eq;
        }
    }

    /**
     * Gets the String to be displayed in the title.
     *
     * @return The String.
     */
    @Override
    public CharSequence getTitleVariable() {
        return "Dynamic EQ";
    }
}
