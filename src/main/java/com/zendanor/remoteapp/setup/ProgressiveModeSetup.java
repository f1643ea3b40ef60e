/*
 * Shows the renderer's progressive-mode choices as a single-choice list and keeps the selection in
 * step with the device. initialize reads the output-settings capability and fills the adapter with
 * the display names, localized where the map has them. It then creates an HdmiSetupControl and,
 * when reading is allowed, asks for the "progmode" value. Output-settings notifications go through
 * updateView, which selects the matching row and sets the gray-out state. A tap sends the command
 * number at the tapped position when writing is allowed, and onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class ProgressiveModeSetup extends SetupFuncBaseLayoutView {

    private HdmiSetupControl mControl;

    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Null until getDataFromDeviceInfo finds output settings; initialize then stops before filling
     * the list or creating a control.
     */
    private OutputSettings.ProgressiveMode mDevInfoProgressiveMode;

    /**
     * These flags have no initializer, so they stay false unless the capability sets them.
     */
    private boolean mEnabledGetOutputSettings;
    private boolean mEnabledSetOutputSettings;

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);
            // The row is selected locally at once, before the device confirms, and a later status
            // notification may move the selection through updateView.
            mAdapter.setPosition(position);
			
			// The position maps straight to the command-number list, in the same order in which
			// the display names were added to the adapter. For example, with commands [3, 5, 7],
			// tapping the second row sends ParamStatus("progmode", "5").
			int cmdNo = mDevInfoProgressiveMode.getListCmdNoList().get(position);

            if (mEnabledSetOutputSettings) {
                ParamStatus paramStatus = new ParamStatus("progmode", String.valueOf(cmdNo));
                mControl.setOutputSettings(paramStatus);
            }

			String category = "Video - " + mDevInfoProgressiveMode.getFuncName();
			// The analytics label is the raw device display name, not the localized text shown in
			// the row.
			String label = mDevInfoProgressiveMode.getListDispNameList().get(position);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, category, label, 0);
        }
    };

    /**
     * Only the output-settings callbacks act here; the HDMI setup and IP scaler notifications are
     * ignored.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus hdmiSetupStatus) {
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus hdmiSetupStatus) {
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus outputSettingsStatus) {
            LogUtil.IN();
            updateView(outputSettingsStatus);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus outputSettingsStatus) {
            LogUtil.IN();
            updateView(outputSettingsStatus);
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus ipScalerListStatus) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus ipScalerListStatus) {
        }

    };

    public ProgressiveModeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic progressive-mode title unless the display name maps to a
        // localized string id.
        int rtn = R.string.wd_progressive_mode;

        String dispName = mDevInfoProgressiveMode.getDispName();

        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            rtn = OutputSettings.sDispNameLocalizeMap.get(dispName).intValue();
        }

        return rtn;
    }

    @Override
    public CharSequence getTitleVariable() {
        CharSequence rtn = null;

        // Returns the localized text when the name is in the map, otherwise the display name as
        // the device supplied it.
        String dispName = mDevInfoProgressiveMode.getDispName();

        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = OutputSettings.sDispNameLocalizeMap.get(dispName).intValue();
            rtn = getContext().getResources().getString(id);
        } else {
            rtn = dispName;
        }

        return rtn;
    }

    @Override
    public void onPaused() {
        // Clearing the field lets the next initialize create a new control, because initialize
        // only creates one while it is null.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_progressive_mode_help_text);
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);

        // Inflated with attachToRoot true, so the list is already inside the content area when it
        // is looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView itemListView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        itemListView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        itemListView.setAdapter(mAdapter);

        getDataFromDeviceInfo();

        // When the capability is missing or not controllable, the adapter stays empty and no
        // control is created.
        if (mDevInfoProgressiveMode == null || !mDevInfoProgressiveMode.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoProgressiveMode);

            return;
        }

        // Rows are added in list order, so each row position equals its index into the
        // command-number list.
        for (String dispName : mDevInfoProgressiveMode.getListDispNameList()) {

            if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                int id = OutputSettings.sDispNameLocalizeMap.get(dispName).intValue();
                dispName = getContext().getResources().getString(id);
            }

            mAdapter.addItem(dispName);
        }

        DlnaManagerCommon dmc = mDlnaManagerCommon.get();

        if (mControl == null) {
            mControl = dmc.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        // The request is limited to "progmode", and the reply arrives through
        // onNotifyOutputSettingsStatusObtained.
        if (mEnabledGetOutputSettings) {
            List<String> param = Collections.singletonList("progmode");
            mControl.requestOutputSettings(true, param);
        }
    }

    private void getDataFromDeviceInfo() {
        OutputSettings outputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();

        // If output settings are absent, the fields keep their earlier values.
        if (outputSettings != null) {
            mDevInfoProgressiveMode = outputSettings.getProgressiveMode();
            mEnabledGetOutputSettings = outputSettings.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings = outputSettings.isAvailableSetOutputSettings();
        }
    }

    private void updateView(OutputSettingsStatus outputSettingsStatus) {
        ParamStatus paramStatus = outputSettingsStatus.getParamStatus("progmode");

        // A notification without "progmode" leaves both the selection and the gray-out state
        // unchanged, whereas a status with a control value other than 2 grays the list out.
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");

            return;
        }

        boolean isGray = true;
        int control = paramStatus.getControl();
        int valueInt = paramStatus.getValueInt();
        LogUtil.d("progmode status : " + control + ", value : " + valueInt);

        // Only a control value of 2 enables the list. A value found in the command list selects
        // its index, so value 5 in [3, 5, 7] selects position 1, and a value not in the list keeps
        // the current selection.
        if (control == 2) {
            isGray = false;

            List<Integer> cmdNoList = mDevInfoProgressiveMode.getListCmdNoList();

            if (cmdNoList.contains(valueInt)) {
                int position = cmdNoList.indexOf(valueInt);
                mAdapter.setPosition(position);
            }
        }
		
        enableGrayOutView(isGray);
    }
}
