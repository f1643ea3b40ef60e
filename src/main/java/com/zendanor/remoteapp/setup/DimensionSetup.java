/*
 * Shows a seek bar for the device's "dimension" surround parameter, with its range, step and
 * default taken from the renderer's capability data. initialize reads that data and configures the
 * bar. When the parameter is controllable, it also creates a SurroundParameterControl and, if the
 * device allows reading, asks it for the current value. Status callbacks move the bar and lift the
 * gray-out only when the parameter reports control 2. Bar and button changes are sent as a
 * ParamStatus when setting is allowed and are logged either way, and onPaused releases the control
 * so the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * @class DimensionSetup
 * @brief Dimension Setup
 */
public class DimensionSetup extends SetupFuncBaseLayoutView {

    private SurroundParameterControl mControl;
    private SetupFuncSeekBar mSeekBar;
    private SurroundParameter.Dimension mDevInfoDimension;

    public DimensionSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs initialize to have set mDevInfoDimension; a display name found in the localize map
     * gives its string id, and any other name gives the generic dimension title.
     */
    @Override
    public int getTitle() {
        String dispName = mDevInfoDimension.getDispName() ;
        int id = 0;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            id = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        } else {
            id = R.string.wd_dimension;
        }
        return id;
    }

    /**
     * Both flags stay false unless the capability data is present; they gate the read request and
     * the set command.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * Returns the localized text for a mapped display name, otherwise the device's display name as
     * given.
     */
    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoDimension.getDispName() ;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(id);
        }
        return dispName;
    }

    /**
     * Clearing mControl lets the next initialize create a new control.
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object args) {
        // The base layout must be set up first, since mExpTextView, mGrayOutTextView and
        // mContentsViewArea are used right after.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_demension_text);
        mGrayOutTextView.setText("");

        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
        mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar.setOnListener(mOnSeekBarListener);

        // Must run before the range is configured, as it fills mDevInfoDimension and the two
        // flags.
        getDataFromDeviceInfo();

        if (mDevInfoDimension != null && mDevInfoDimension.isControl()) {
            int maxValue = mDevInfoDimension.getMaxValue();
            int minValue = mDevInfoDimension.getMinValue();
            int stepValue = mDevInfoDimension.getStepValue();
            int defaultValue = mDevInfoDimension.getDefaultValue();

            // set dynamic renge of Seekbar
            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");

            // set seekbar progress value
            mSeekBar.setSeekBarValue(defaultValue);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // An existing control is reused until onPaused clears it.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            // Without read support no request is made, so the bar shows the default until a
            // notification arrives.
            if (mEnabledGetSurroundParameter) {
                List<String> typelist = Collections.singletonList("dimension");
                mControl.requestSurroundParameter(true, typelist);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoDimension);
        }
    }

    /**
     * Sends the value truncated to an int, e.g. 2.7 becomes "2". The command needs set support and
     * a live control, but the analytics event is logged regardless. Its title is, for a function
     * name "Dimension", "Audio - Dimension Slider" for the bar or "Audio - Dimension Up/Down" for
     * the buttons.
     */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {
            if (mEnabledSetSurroundParameter && mControl != null) {
                ParamStatus paramStatus = new ParamStatus("dimension", String.valueOf((int)value));
                mControl.setSurroundParameter(paramStatus);
            }
            String title = "Audio - " + mDevInfoDimension.getFuncName();
            if(enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR)
                title += " Slider";
            else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                    || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)
                title += " Up/Down";
            String modName = String.valueOf((int)value);
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,title, modName, 0);
        }
    };

    /**
     * To get data from deviceInfo.
     */
    private void getDataFromDeviceInfo() {
        // If the capability data is absent, mDevInfoDimension stays null on first use, and
        // initialize logs an error instead of enabling the bar.
        SurroundParameter deviceCapabilitySurroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(deviceCapabilitySurroundParameter != null) {
            mDevInfoDimension = deviceCapabilitySurroundParameter.getDimension();
            mEnabledGetSurroundParameter = deviceCapabilitySurroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = deviceCapabilitySurroundParameter.isAvailableSetSurroundParameter();
        }
    }

    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        @Override public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
        @Override public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    /**
     * The page stays grayed unless a "dimension" entry is present with control 2; only then is its
     * value applied, e.g. control 1 grays the page and leaves the bar where it was.
     */
    private void updateView(SurroundParameterStatus status) {
        boolean isGrayOut = true;
        ParamStatus paramSt = status.getParamStatus("dimension");
        if (paramSt != null) {
            int control = paramSt.getControl();
            int value = paramSt.getValueInt();
            LogUtil.d("dimension status : " + control + ", value : " + value);

            if (control == 2) {
                isGrayOut = false;
                mSeekBar.setSeekBarValue(value);
            }
        }
        enableGrayOutView(isGrayOut);
    }
}
