/*
 * Shows one on/off switch for the renderer's loudness surround parameter and keeps it in step with
 * the device. initialize builds the switch row and reads the loudness capability and the get/set
 * flags from the renderer info. It then creates a SurroundParameterControl and, when reading is
 * allowed, requests the "loudness" parameter. The switch listener sends the device command number
 * for off or on. Both control callbacks pass status to updateView, which moves the switch and sets
 * the grayed-out state, and onPaused releases the control so a later initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * <PRE>
 * Loudness Setup View.
 * </PRE>
 * </p>
 */
public class LoudnessSetup extends SetupFuncBaseLayoutView {

    /**
     * Row switch; its checked state maps to index 0 (off) or index 1 (on) of the device command
     * list.
     */
    private SilentSwitch mSwitch;

    private SurroundParameterControl mControl;
    /**
     * Stays null when the renderer reports no surround parameters, and then no control is created.
     */
    private SurroundParameter.Loudness mDevInfoLoudness;
    /**
     * Both flags stay false unless getDataFromDeviceInfo finds surround parameters; they gate the
     * status request and every write to the device.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * Maps the checked state to an index into the command list and sends that entry as the
     * "loudness" value; with a command list of [3, 7], checking the switch sends "7" and
     * unchecking sends "3". The tracking event is sent whether or not writing is enabled.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);
            int on_off = 0;
            if(isChecked == true) {
                on_off = 1;
            }
            // The command list must hold at least two entries, since index 1 is read when the
            // switch is on.
            int param_value = mDevInfoLoudness.getListCmdNoList().get(on_off);

            if( mEnabledSetSurroundParameter == true ) {
                ParamStatus paramStatus = new ParamStatus("loudness", String.valueOf(param_value));
                mControl.setSurroundParameter(paramStatus);
            }
            // With a function name of Loudness the event subject is "Audio - Loudness Switch" and
            // the title is "On" or "Off".
            String subject = "Audio" + " - " + mDevInfoLoudness.getFuncName() + " Switch";
            String title = "Off";
            if(isChecked == true) {
                title  = "On";
            }
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, subject, title, 0);
        }
    };

    /**
     * Callback for SurroundParameterControl.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        // Pushed changes and the reply to the initial request are handled the same way.
        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };
    /**
     * Returns the localized resource mapped from the device's display name, or the generic
     * loudness string when the name has no entry.
     */
    @Override
    public int getTitle() {
        String dispName = mDevInfoLoudness.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName) == true) {
            return SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        else {
             return R.string.wd_loudness_management;
        }
    }

    /**
     * Unlike getTitle, this returns the raw display name when it has no localized mapping, and the
     * resolved string otherwise.
     */
    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoLoudness.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName) == true) {
            int resID = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(resID);
        }
        return dispName;
    }

    /**
     * After this the control is null, so no notifications reach updateView while paused and
     * initialize builds a new control.
     */
    @Override
    public void onPaused() {
        /* Release SurroundParameterControl. */
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * Constructor.
      * @param context Context
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public LoudnessSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object obj) {
        // The base class is set up with the included layout before mExpTextView, mGrayOutTextView
        // and mContentsViewArea are used below.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_loudness_management_help_text);
        mGrayOutTextView.setText("");
        // Inflated without attaching, then added to the content area once its switch listener is
        // set.
        View  custLayout = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        final TextView nameView = (TextView) custLayout.findViewById(R.id.name);

        mSwitch = (SilentSwitch) custLayout.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

        mContentsViewArea.addView(custLayout);
        /* Get information from SurroundInfo */
        getDataFromDeviceInfo();
        // Without capability data, or when the device marks loudness as not controllable, the row
        // stays but no control is created and no status is requested, so updateView never runs.
        if (mDevInfoLoudness != null && mDevInfoLoudness.isControl() == true) {

            /* Display the name to match devices supported. */
            String dispName = mDevInfoLoudness.getDispName();
            if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName) == true) {
                int resID = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(resID);
            }
            nameView.setText(dispName);

            /* Create SurroundParameterControl. */
            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (mControl == null) {
                // Passing this view's listener sends every later status notification into
                // updateView.
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            /* Get Surround Parameter status . */
            if(mEnabledGetSurroundParameter == true) {
                List<String> paramNames = Collections.singletonList("loudness");
                mControl.requestSurroundParameter(true, paramNames);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoLoudness);
        }
    }

    /**
     * Get information from SurroundInfo .
     */
    private void getDataFromDeviceInfo() {
        RendererInfo info = getRendererInfo();
        SurroundParameter surroundParam = info.getDeviceCapabilitySurroundParameter();
        if(surroundParam != null) {
            mDevInfoLoudness = surroundParam.getLoudess();
            // The flags come from the same capability object, so they keep their false defaults
            // when it is null.
            mEnabledGetSurroundParameter = surroundParam.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParam.isAvailableSetSurroundParameter();
        }
    }

    /**
     * Update the Callback for SurroundParameterStatus.
     *
     * @param status Callback from SurroundParameterControl.
     */
    private void updateView(SurroundParameterStatus status) {

        // The view stays grayed out unless a loudness status arrives whose control value is 2; a
        // missing entry or any other control value grays it.
        boolean enableGrayOut = true;

        /* Get status and update switch state. */
        ParamStatus loudnessStatus = status.getParamStatus("loudness");
        if( loudnessStatus != null ) {
            int statusControl = loudnessStatus.getControl();
            int value = loudnessStatus.getValueInt();
            LogUtil.d("loudness" + " status : " + statusControl + ", value : " + value);

            if( statusControl == 2 ) {
                enableGrayOut = false;

                // A value that is not in the device's command list leaves the switch unchanged.
                // Only the list's on entry (index 1, as the listener sends) checks it.
                if(mDevInfoLoudness.getListCmdNoList().contains(value)) {
                    mSwitch.setCheckedSilent(value == mDevInfoLoudness.getListCmdNoList().get(1));
                }
            }
        }

        // Applied on every notification, so a later status can gray out a view that an earlier one
        // enabled.
        enableGrayOutView(enableGrayOut);
    }
}
