/*
 * Shows the device's speaker virtualizer as an on/off switch tied to the "spvirtual" surround
 * parameter. initialize inflates a row with a name and a SilentSwitch, reads the surround
 * capability, labels the row with the localized display name, creates a SurroundParameterControl
 * and, if reading is supported, requests the current value. Turning the switch sends the command
 * number at index 1 for on and index 0 for off. Device status reaches updateView, which sets the
 * switch through setCheckedSilent or grays the view out. onPaused releases the control.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpeakerVirtualizerSetup extends SetupFuncBaseLayoutView {

    /**
     * Changed by the user through its change listener and by device status through
     * setCheckedSilent.
     */
    private SilentSwitch mSwitch;
    private SurroundParameterControl mControl;
    /**
     * Stays null when the device reports no surround capability.
     */
    private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    
    public SpeakerVirtualizerSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // A display name in the localize map gives that string resource; otherwise
        // wd_speaker_virtualizer is returned.
        int titleRes = R.string.wd_speaker_virtualizer;
        String dispName = mDevInfoSpeakerVirtualiser.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            titleRes = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }    	
        return titleRes;
    }
    
    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text for a mapped name, otherwise the raw display name.
        CharSequence titleName = mDevInfoSpeakerVirtualiser.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(titleName)) {
        	int titleRes = SurroundParameter.sDispNameLocalizeMap.get(titleName);
        	titleName = getContext().getResources().getString(titleRes);
        }
	return titleName;
    }
    
    @Override
    public void onPaused() {
        // The control is released before super so the next initialize creates a new one.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_speakervirtual_desc);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching and then added to the content area, so the row exists before
        // device info is checked.
        View view = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView item = (TextView) view.findViewById(R.id.name);
        mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(view);
        getDataFromDeviceInfo();
        // With no capability or no control flag the row keeps no name, no control is created and
        // no request is sent.
        if (mDevInfoSpeakerVirtualiser == null || !mDevInfoSpeakerVirtualiser.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerVirtualiser);
            return;
        }
        String itemName = mDevInfoSpeakerVirtualiser.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(itemName)) {
	       int titleRes = SurroundParameter.sDispNameLocalizeMap.get(itemName);
	       itemName = getContext().getResources().getString(titleRes);
        }
        item.setText(itemName);
        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = mgr.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        // The reply comes back through mOnSurroundParameterListener and sets the switch in
        // updateView.
        if (mEnabledGetSurroundParameter) {
            final String[] parameters = { "spvirtual" };
            mControl.requestSurroundParameter(true, Collections.unmodifiableList(Arrays.asList(parameters)));
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter capability = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (capability != null) {
            mDevInfoSpeakerVirtualiser = capability.getSpeakerVirtualiser();
            mEnabledGetSurroundParameter = capability.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = capability.isAvailableSetSurroundParameter();
        }
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);
            if (mDevInfoSpeakerVirtualiser == null) {
                return;
            }
            List<Integer> cmdNoList = mDevInfoSpeakerVirtualiser.getListCmdNoList();
            int setvalue = cmdNoList.get(isChecked ? 1 : 0);
            if (mEnabledSetSurroundParameter && mControl != null) {
                ParamStatus param = new ParamStatus("spvirtual", String.valueOf(setvalue));
                mControl.setSurroundParameter(param);
            }
        }
    };
    
    /**
     * The switch is on only when the reported value is the on command number, and only when control is 2 and
     * the value is a known command number. Other states gray the view out.
     */
    private void updateView(SurroundParameterStatus status) {
        boolean isGrayOut = false;
        // The explanation is set on every update so it is ready whenever the view is grayed out.
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);
        ParamStatus param = status.getParamStatus("spvirtual");
        if (param != null) {
            int control = param.getControl();
            int value   = param.getValueInt();
            LogUtil.d("spvirtual status : " + control + ", value : " + value);
            if (control == 2) {
                List<Integer> cmdNoList = mDevInfoSpeakerVirtualiser.getListCmdNoList();
                if (cmdNoList.contains(value)) {
                    // Example: with command numbers [0, 1], value 1 turns the switch on, value 0
                    // turns it off, and value 5 leaves it unchanged without graying out.
                    boolean isSwitchOn = value == cmdNoList.get(1);
                    mSwitch.setCheckedSilent(isSwitchOn);
                }
            } else {
                isGrayOut = true;
            }
        } else {
            isGrayOut = true;
        }

        enableGrayOutView(isGrayOut);
    }

    /**
     * Both a pushed change and the answer to the initial request go through updateView.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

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
      
}
