/*
 * Lets the user switch a receiver's subwoofer on or off and set its level from an option screen,
 * with a seek bar and a switch built once the layout is inflated. On each refresh() it reads the
 * device's subwoofer setup into range and capability fields, configures the seek bar, and creates
 * a SubwooferControl once while the device reports that the subwoofer can be read. Status
 * notifications and the initial fetch both go through updateView(), which turns reported index
 * strings into dB positions on the bar. User moves on the bar and switch go back through the same
 * control as "value" and "subwoofer" parameters. onPaused() releases the control, so the next
 * refresh() creates a new one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SubwooferControl;
import com.zendanor.remoteapp.service.deviceinfo.Subwoofer;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionSubwooferControlAVR extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener {

    private static final String DISPNAME_SUBWOOFER = "Subwoofer";
    private static final String DISPNAME_SUBWOOFERCONTROL = "Subwoofer Control";
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_ENABLE = 1;

    /**
     * Maps the display name reported by the device to a localized title resource, and
     * getTitleStringId() uses it; a name not in the map falls back to the generic subwoofer title.
     */
    private static final Map<String, Integer> sSubwooferAvrDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sSubwooferAvrDispNameLocalizeMap.put(DISPNAME_SUBWOOFER,        R.string.subwoofercontrol_type2_title);
    }
    /**
     * Converts a seek bar position, written as Float.toString() would write it (for example
     * "-12.0" or "3.0"), into the index string sent to the device, from 0 at -12 dB up to 48 at
     * +12 dB in 0.5 dB steps.
     */
    private static final Map<String, String> sValueMap = new HashMap<String, String>();
    static {
        sValueMap.put("-12.0", "0");
        sValueMap.put("-11.5", "1");
        sValueMap.put("-11.0", "2");
        sValueMap.put("-10.5", "3");
        sValueMap.put("-10.0", "4");
        sValueMap.put("-9.5", "5");
        sValueMap.put("-9.0", "6");
        sValueMap.put("-8.5", "7");
        sValueMap.put("-8.0", "8");
        sValueMap.put("-7.5", "9");
        sValueMap.put("-7.0", "10");
        sValueMap.put("-6.5", "11");
        sValueMap.put("-6.0", "12");
        sValueMap.put("-5.5", "13");
        sValueMap.put("-5.0", "14");
        sValueMap.put("-4.5", "15");
        sValueMap.put("-4.0", "16");
        sValueMap.put("-3.5", "17");
        sValueMap.put("-3.0", "18");
        sValueMap.put("-2.5", "19");
        sValueMap.put("-2.0", "20");
        sValueMap.put("-1.5", "21");
        sValueMap.put("-1.0", "22");
        sValueMap.put("-0.5", "23");
        sValueMap.put("0.0",  "24");
        sValueMap.put("0.5", "25");
        sValueMap.put("1.0", "26");
        sValueMap.put("1.5", "27");
        sValueMap.put("2.0", "28");
        sValueMap.put("2.5", "29");
        sValueMap.put("3.0", "30");
        sValueMap.put("3.5", "31");
        sValueMap.put("4.0", "32");
        sValueMap.put("4.5", "33");
        sValueMap.put("5.0", "34");
        sValueMap.put("5.5", "35");
        sValueMap.put("6.0", "36");
        sValueMap.put("6.5", "37");
        sValueMap.put("7.0", "38");
        sValueMap.put("7.5", "39");
        sValueMap.put("8.0",  "40");
        sValueMap.put("8.5", "41");
        sValueMap.put("9.0", "42");
        sValueMap.put("9.5", "43");
        sValueMap.put("10.0", "44");
        sValueMap.put("10.5", "45");
        sValueMap.put("11.0", "46");
        sValueMap.put("11.5", "47");
        sValueMap.put("12.0",  "48");

    }
    /**
     * Converts the other way: from a device index string to a dB string for the bar. Positive
     * values carry a leading '+', which Float.parseFloat accepts, so "30" becomes "+3.0" and then
     * 3.0f.
     */
    private static final Map<String, String> sLevelMap = new HashMap<String, String>();
    static {
        sLevelMap.put("0", "-12.0");
        sLevelMap.put("1", "-11.5");
        sLevelMap.put("2", "-11.0");
        sLevelMap.put("3", "-10.5");
        sLevelMap.put("4", "-10.0");
        sLevelMap.put("5", "-9.5");
        sLevelMap.put("6", "-9.0");
        sLevelMap.put("7", "-8.5");
        sLevelMap.put("8", "-8.0");
        sLevelMap.put("9", "-7.5");
        sLevelMap.put("10", "-7.0");
        sLevelMap.put("11", "-6.5");
        sLevelMap.put("12", "-6.0");
        sLevelMap.put("13", "-5.5");
        sLevelMap.put("14", "-5.0");
        sLevelMap.put("15", "-4.5");
        sLevelMap.put("16", "-4.0");
        sLevelMap.put("17", "-3.5");
        sLevelMap.put("18", "-3.0");
        sLevelMap.put("19", "-2.5");
        sLevelMap.put("20", "-2.0");
        sLevelMap.put("21", "-1.5");
        sLevelMap.put("22", "-1.0");
        sLevelMap.put("23", "-0.5");
        sLevelMap.put("24", "0.0");
        sLevelMap.put("25", "+0.5");
        sLevelMap.put("26", "+1.0");
        sLevelMap.put("27", "+1.5");
        sLevelMap.put("28", "+2.0");
        sLevelMap.put("29", "+2.5");
        sLevelMap.put("30", "+3.0");
        sLevelMap.put("31", "+3.5");
        sLevelMap.put("32", "+4.0");
        sLevelMap.put("33", "+4.5");
        sLevelMap.put("34", "+5.0");
        sLevelMap.put("35", "+5.5");
        sLevelMap.put("36", "+6.0");
        sLevelMap.put("37", "+6.5");
        sLevelMap.put("38", "+7.0");
        sLevelMap.put("39", "+7.5");
        sLevelMap.put("40", "+8.0");
        sLevelMap.put("41", "+8.5");
        sLevelMap.put("42", "+9.0");
        sLevelMap.put("43", "+9.5");
        sLevelMap.put("44", "+10.0");
        sLevelMap.put("45", "+10.5");
        sLevelMap.put("46", "+11.0");
        sLevelMap.put("47", "+11.5");
        sLevelMap.put("48", "+12.0");
    }

    private View mGrayoutView = null;

    private DlnaManagerCommon mDlnaManagerCommon = null;
    private Subwoofer mSetupSubwooferInfo = null;

    private String mDispName = null;
    private Float mStep = null;
    /**
     * Capability flags hold 1 or 0 once setSetupData() has read the device setup, and
     * STATUS_UNKNOWN until then.
     */
    private int mControl = STATUS_UNKNOWN;
    private int mGetSubwoofer = STATUS_UNKNOWN;
    private int mSetSubwoofer = STATUS_UNKNOWN;
    private int mRangeMax = STATUS_UNKNOWN;
    private int mRangeMin = STATUS_UNKNOWN;
    private Switch mSubwooferSwitch;
    private SetupFuncSeekBar mSeekBarSubwoofer;

    private SubwooferStatus mSubwooferStatus;
    private SubwooferControl mSubwooferControl = null;

    /**
     * True from the moment refresh() creates mSubwooferControl until onPaused() releases it, so
     * that a repeated refresh() does not create a second control.
     */
    private boolean mSubwooferCtrlAvailabled = false;

    /**
     * Both the change notifications and the first status result go through updateView(), so the
     * screen follows the device whichever one arrives.
     */
    private SubwooferListener mSubwooferListener = new SubwooferListener() {

        @Override
        public void onNotify(SubwooferStatus status) {
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SubwooferStatus status) {
            updateView(status);
        }
    };

    public OptionSubwooferControlAVR(Context context) {
        super(context);
    }

    public OptionSubwooferControlAVR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionSubwooferControlAVR(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // The seek bar scale layout is inflated into the SubwooferView container, and only then
        // can the seek bar be looked up inside it.
        RelativeLayoutEx child = (RelativeLayoutEx)findViewById(R.id.SubwooferView);
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, child);
        mSeekBarSubwoofer = (SetupFuncSeekBar)child.findViewById(R.id.setup_func_seek_bar);
        mSeekBarSubwoofer.isSubwoofer = true;
        mGrayoutView = findViewById(R.id.gray_background);

        mSubwooferSwitch = (Switch)findViewById(R.id.switch_subwoofer);
        mSubwooferSwitch.setOnCheckedChangeListener(this);
        // Applies the switch's initial checked state to the bar and the gray overlay before any
        // device status has arrived.
        changeViewStatus(mSubwooferSwitch.isChecked());

    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releases the control and clears the flag, so the next refresh() registers a fresh
        // listener.
        if (true == mSubwooferCtrlAvailabled) {
            mSubwooferControl.unInit();
            mSubwooferControl = null;
            mSubwooferCtrlAvailabled = false;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {

        LogUtil.IN();

        super.refresh(manager);

        mDlnaManagerCommon = manager;
        // With no renderer the screen keeps what it shows.
        if (mDlnaManagerCommon.getRenderer() == null) {
            return;
        }

        // initialize() must run first, because it sets mGetSubwoofer, which the check below reads.
        initialize();

        if (!(true == mSubwooferCtrlAvailabled)) {
            if (!(STATUS_UNKNOWN == mGetSubwoofer)) {
                if (1 == mGetSubwoofer) {
                    mSubwooferControl = mDlnaManagerCommon.createSubwooferControl(mSubwooferListener);
                    // Requests only the "subwoofer" parameter; the second argument is passed as
                    // true.
                    List<String> dispValue = Collections.singletonList("subwoofer");
                    mSubwooferStatus = mSubwooferControl.getNetworkSubwoofer(dispValue, true);
                    mSubwooferCtrlAvailabled = true;
                }
            }
        }

        setData();
    }

    protected void initialize() {
        // Assumes a renderer is present, which refresh() has already checked.
        mSetupSubwooferInfo = mDlnaManagerCommon.getRenderer().getDeviceCapability().getDeviceSetupInfo().getSubwoofer();
        setSetupData();
    }

    private void setSetupData() {
        if(mSetupSubwooferInfo != null)
        {
            if( mSetupSubwooferInfo.getDispName() != null )
            {
                mDispName = mSetupSubwooferInfo.getDispName();
            }
            if( mSetupSubwooferInfo.getMinRange() != null )
            {
                mRangeMin = Integer.valueOf(mSetupSubwooferInfo.getMinRange());
            }
            if( mSetupSubwooferInfo.getMaxRange() != null )
            {
                // The maximum is fixed at 24 whenever the device reports a maximum at all; the
                // reported value itself is not read.
                mRangeMax = 24;
            }
            if( mSetupSubwooferInfo.getStep() != null )
            {
                mStep = Float.valueOf(mSetupSubwooferInfo.getStep());
            }
            // Each capability boolean becomes 1 or 0, and later code compares these with 1 to
            // decide whether to send or show values.
            mControl = mSetupSubwooferInfo.isControl() ? 1 :0;
            mGetSubwoofer = mSetupSubwooferInfo.isAvailableGetSubwoofer() ? 1 : 0;
            mSetSubwoofer = mSetupSubwooferInfo.isAvailableSetSubwoofer() ? 1 :0;

        }

        // With mRangeMin 0 and mRangeMax 24, scaleNum is 24 and center is 12, so the bar spans -12
        // to +12. A device setup without a step value falls back to the half-dB step of the tables.
        int scaleNum = mRangeMax - mRangeMin;
        float step = (mStep != null) ? mStep : 0.5f;

        int center = scaleNum / 2;

        Context context = getContext();
        String prefix = context.getResources().getString(R.string.wd_subwoofer) + " : ";
        mSeekBarSubwoofer.setSeekBarInfoPrefix(mRangeMin - center,
                                      mRangeMax - center,
                                      step,
                                      " dB",
                                      prefix);

        mSeekBarSubwoofer.setOnListener(mOnSeekBarSubwooferListener);
        mSeekBarSubwoofer.setDelayTime(2000, 1500);
    }

    private void setData()
    {
        // The view is only filled from status when the device reports the subwoofer as
        // controllable and a status has been fetched, since mSubwooferStatus may still be null.
        if( mControl == 1 && mSubwooferStatus != null )
        {
            updateView(mSubwooferStatus);
        }
    }
    /**
     * Updates the switch from the "subwoofer" parameter and the bar from the "value" parameter,
     * each only when it is present in the status.
     */
    private void updateView(SubwooferStatus status) {

        ParamStatus paramStatus = status.getParamStatus("subwoofer");
        ParamStatus paramStatusValue = status.getParamStatus("value");

        if(paramStatus != null) {
            // Only control state 2 updates the switch. A value of "0", after trimming, means off
            // and anything else means on.
            if(paramStatus.getControl() == 2) {
                if(paramStatus.getValue().trim().equalsIgnoreCase("0") ) {
                    mSubwooferSwitch.setChecked(false);
                } else {
                    mSubwooferSwitch.setChecked(true);
                }
            }
        }
        if(paramStatusValue != null)
        {
            int iControl = paramStatusValue.getControl();
            // For example, value "24" with control 1 or 2 looks up "0.0" in sLevelMap and puts the
            // bar at its center, 0 dB.
            if(iControl == 2 || iControl == 1)
            {
                String value = paramStatusValue.getValue();
                // An index that is not in sLevelMap gives null here.
                String strValueCnv = sLevelMap.get(value);
                float result = Float.parseFloat(strValueCnv.toString());
                mSeekBarSubwoofer.setSeekBarValue(result);
            }

        }
    }

    @Override
    public int getTitleStringId() {
        // HashMap accepts a null key, so a device that never reported a name also falls back to
        // the default title.
        if (sSubwooferAvrDispNameLocalizeMap.containsKey(mDispName))
        {
            return sSubwooferAvrDispNameLocalizeMap.get(mDispName);
        }
        return R.string.wd_subwoofer;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        if (enabled)
        {
            setGrayoutViewVisibility(View.GONE);
        }
        else
        {
            setGrayoutViewVisibility(View.VISIBLE);
        }
    }
    public void setGrayoutViewVisibility(int iVisibility)
    {
        if(mGrayoutView != null)
        {
            mGrayoutView.setVisibility(iVisibility);
            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams)mGrayoutView.getLayoutParams();
            // Every call sets a 30-pixel top margin, so the overlay leaves the top strip of the
            // view uncovered whether it is being shown or hidden.
            layoutparam.setMargins(0,30,0,0);
            mGrayoutView.setLayoutParams(layoutparam);
        }
    }
    /**
     * Sends a seek bar position to the device, but only when the device reports that the subwoofer
     * can be set and the control exists.
     */
    SetupFuncSeekBar.OnListener mOnSeekBarSubwooferListener = new SetupFuncSeekBar.OnListener() {
        @Override
        public void sendSetCmd(float progress,
                               SetupFuncSeekBar.EnControlledComponent control) {

            if( mSetSubwoofer == 1 )
            {
                // The float is turned into a string so it can be looked up in sValueMap, for
                // example 3.0f gives "3.0", which maps to "30".
                String convertKey = "" + progress;
                String conClassconvertValue = sValueMap.get(convertKey);
                ParamStatus Value = new ParamStatus("value", conClassconvertValue);
                if (mSubwooferControl != null) {
                    mSubwooferControl.setSubwoofer(Value);
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if(mSetSubwoofer == 1) {
            // The switch state goes to the device as "1" or "0" under the "subwoofer" parameter.
            // This also runs when updateView() changes the checked state.
            String isChecked = ( checked == true ) ? "1" : "0";
            ParamStatus subwooferSwitch = new ParamStatus("subwoofer", isChecked);
            if(mSubwooferControl != null) {
                mSubwooferControl.setSubwoofer(subwooferSwitch);
            }
           // The view state is only updated here when the device accepts set commands; otherwise
           // the bar and overlay keep their previous state.
           changeViewStatus(checked);
        }
    }

    /**
     * When the switch is on, the bar is enabled and the overlay hidden. When it is off, the bar is
     * disabled and the overlay shown, and the switch itself is left enabled so the user can turn
     * it back on.
     */
    private void changeViewStatus(boolean isChecked)
    {
        if(isChecked)
        {
            mSubwooferSwitch.setEnabled(true);
            setGrayoutViewVisibility(View.GONE);
            mSeekBarSubwoofer.setSeekbarStatus(true);
        }
        else
        {
            mSeekBarSubwoofer.setSeekbarStatus(false);
            setGrayoutViewVisibility(View.VISIBLE);
        }
    }
    @Override
    public String getTitleString() {
        // Returns the same fixed text whatever display name the device reported, unlike
        // getTitleStringId().
        return DISPNAME_SUBWOOFERCONTROL;
    }
}
