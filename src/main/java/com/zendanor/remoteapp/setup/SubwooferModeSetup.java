/*
 * Shows one on/off switch for the subwoofer mode surround parameter, which is read and written
 * under the key "imaxswm". initialize reads the device capability, labels the row, creates a
 * SurroundParameterControl and, if the device allows reading, asks for the current value. Both
 * listener callbacks go to updateView, which either sets the switch or greys the view out.
 * Toggling the switch turns its state into an entry of the capability's command list and sends
 * that entry if the device allows setting. initialize and onPaused share the control field:
 * onPaused releases it so that the next initialize builds a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

/**
 * Setup view that switches the subwoofer mode on or off.
 */
public class SubwooferModeSetup extends SetupFuncBaseLayoutView {

    /** Switch */
    private SilentSwitch mSwitch;
    /** Surround parameter control */
    private SurroundParameterControl mControl;
    /** Subwoofer mode */
    private SurroundParameter.SubwooferMode mDevInfoSubwooferMode;
    /** Enabled get surround parameter */
    private boolean mEnabledGetSurroundParameter = false;
    /** Enabled set surround parameter */
    private boolean mEnabledSetSurroundParameter = false;

    /** Check changed of switch */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            // The command list must have at least two entries, because off sends entry 0 and on
            // sends entry 1; with a list of [3, 7], turning the switch on sends "7". This lookup
            // runs before the permission check, so mDevInfoSubwooferMode is needed even when
            // setting is not allowed.
            int imax_swm = mDevInfoSubwooferMode.getListCmdNoList().get((isChecked)? 1: 0);
            // Without set support the switch still moves on screen, but nothing is sent to the
            // device.
            if (mEnabledSetSurroundParameter) {
                ParamStatus param = new ParamStatus("imaxswm", String.valueOf(imax_swm));
                mControl.setSurroundParameter(param);
            }
        }
    };

    /** Surround parameter listener */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        // Pushed changes and the reply to the first request take the same path, so the switch
        // shows whichever status arrives last.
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
     * Constructor
     *
     * @param context
     *            {return instance of the setup view}
     * @param attrs
     *            {return attribute set}
     */
    public SubwooferModeSetup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * get from the resource of the title name
     *
     * @return identifier of the title name
     */
    @Override
    public int getTitle() {
        // Falls back to the generic subwoofer mode title when the device's display name has no
        // entry in the localisation map.
        String dispName = mDevInfoSubwooferMode.getDispName();
        int id = R.string.wd_subwoofer_mode;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            id = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return  id;
    }

    /**
     * get from the resource of the parameter in the title name
     *
     * @return character sequence of parameter variable in title name
     */
    @Override
    public CharSequence getTitleVariable() {
        // Returns the localised string when the display name is a key of the map; otherwise
        // returns the display name exactly as the device gave it.
        String dispName = mDevInfoSubwooferMode.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(id);
        }

        return  dispName;
    }

    /**
     * Called at Activity.onPause time.
     *
     */
    @Override
    public void onPaused() {
        // The field is cleared after unInit so that the null check in initialize creates a fresh
        // control on the next start instead of reusing a released one.
        if(mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /** Builds the view and requests the current value */
    @Override
    public void initialize(Object parameter)
    {
        // Header view
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // Explanation text
        mExpTextView.setText(R.string.wd_selects_the_subwoofer_channel_output);

        // Grey-out description
        mGrayOutTextView.setText("");

        // Line view
        View parameterView = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch,
                mContentsViewArea, false);
        TextView     nameText =  (TextView)    parameterView.findViewById(R.id.name);

        // Switch
        mSwitch = (SilentSwitch) parameterView.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

        mContentsViewArea.addView(parameterView);

        // Get value
        getDataFromDeviceInfo();

        // Set value
        if (mDevInfoSubwooferMode!=null && mDevInfoSubwooferMode.isControl()) {
            // getDataFromDeviceInfo has to run first, because this branch reads the fields it
            // fills. Only a capability that exists and reports isControl gets a label and a
            // control; otherwise the row is still added, but its name is never set and no value is
            // requested.
            String dispName = mDevInfoSubwooferMode.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int id = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(id);
            }
            nameText.setText(dispName);

            LogUtil.d("TEST Send command 1212334" );

            // Control
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // The null check stops a second initialize from creating another control while one is
            // still live.
            if(mControl == null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            LogUtil.d("TEST Send command 1212334" );
            // The value is requested only when the device reports get support; otherwise the
            // switch keeps its layout default until a notification arrives.
            if (mEnabledGetSurroundParameter) {
                LogUtil.d("TEST Send command 1212334566" );
                List<String>_imaxswmList = Collections.singletonList("imaxswm");
                mControl.requestSurroundParameter(true, _imaxswmList);
            }

        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferMode);
        }
    }

    /**
     * Get data obtained from the device information
     *
     */
    private void getDataFromDeviceInfo()
    {
        // If the renderer reports no surround capability, all three fields keep their previous
        // values, which start as null and false.
        SurroundParameter deviceCapabilitySurroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (deviceCapabilitySurroundParameter != null) {
            mDevInfoSubwooferMode    = deviceCapabilitySurroundParameter.getSubwooferMode();
            mEnabledGetSurroundParameter = deviceCapabilitySurroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = deviceCapabilitySurroundParameter.isAvailableSetSurroundParameter();
        }
    }

    private void updateView(SurroundParameterStatus status)
    {
        boolean grayOut = false;

        // A missing "imaxswm" entry, or any control value other than 2, greys the view out; only
        // control 2 lets the value reach the switch.
        ParamStatus param_imaxswm = status.getParamStatus("imaxswm");
        if (param_imaxswm != null) {
            int control = param_imaxswm.getControl();
            int value = param_imaxswm.getValueInt();
            LogUtil.d("imaxswm status : " + control +", value : " + value);
            if (control == 2) {
                List<Integer> modeList = mDevInfoSubwooferMode.getListCmdNoList();
                // A value that is not in the command list leaves the switch unchanged but still
                // clears the grey-out. For example, with the list [3, 7], a value of 5 changes
                // nothing, 7 checks the switch and 3 unchecks it.
                if (modeList.contains(value)) {
                    // Checked only for the list's entry 1, matching the index mapping in the
                    // switch listener.
                    boolean checked = (value == modeList.get(1));
                    mSwitch.setCheckedSilent(checked);
                }
            } else {
                grayOut = true;
            }
        } else {
            grayOut = true;
        }

        // This runs for every status, so a later valid status re-enables a view that an earlier
        // one greyed out.
        enableGrayOutView(grayOut);
    }
}
