/*
 * Shows the renderer's aspect-ratio options as a single-choice list and keeps the selected row in
 * step with the device. initialize reads the capability entry from renderer info and fills the
 * adapter with localized display names, in the same order as the command numbers. It then creates
 * an HDMI setup control and, when the device allows it, asks for the current "aspect" output
 * setting. Replies and change notices both reach updateView, which selects the matching row and
 * sets the gray-out; a tap sends the row's command number back through the same control, and
 * onPaused releases that control.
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

public class AspectRatioSetup extends SetupFuncBaseLayoutView {

    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    private HdmiSetupControl mControl;

    /**
     * Capability entry for aspect ratio, filled by getDataFromDeviceInfo; its display-name and
     * command-number lists share indexes with the adapter rows.
     */
    private OutputSettings.AspectRatio mDevInfoAspectRatio;
    private boolean mEnabledGetOutputSettings;
    private boolean mEnabledSetOutputSettings;

    /**
     * The tapped position indexes both the adapter and the device-info lists, which only works
     * because initialize added one row per display name in list order.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);

            // The row is selected locally even when setting is not allowed, so the check mark can
            // move without any command reaching the device.
            mAdapter.setPosition(position);

            // For example, with command numbers [1, 3, 5], tapping row 1 sends "3" under the
            // "aspect" key.
            int cmdNo = mDevInfoAspectRatio.getListCmdNoList().get(position);
            if (mEnabledSetOutputSettings) {
                ParamStatus status = new ParamStatus("aspect", String.valueOf(cmdNo));
                mControl.setOutputSettings(status);
            }

            // The analytics label uses the raw device display name, not the localized text shown
            // in the row.
            String tagLabel = "Video - " + mDevInfoAspectRatio.getFuncName();
            String actionLabel = mDevInfoAspectRatio.getListDispNameList().get(position);
            DMFAHandler.trackEventWithType( DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, tagLabel, actionLabel , 0);
        }
    };

    /**
     * Only the two output-settings callbacks act; a requested reply and an unrequested change
     * notice are handled the same way.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
            // nop
        }

        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
            // nop
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
            // nop
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
            // nop
        }
    };

    public AspectRatioSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Starts from the generic aspect-ratio title and switches to a localized resource only
        // when the device's display name is in the localize map; reads the entry loaded by
        // initialize.
        int titleId = R.string.wd_aspect_ratio;

        String dispName = mDevInfoAspectRatio.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            titleId = OutputSettings.sDispNameLocalizeMap.get(dispName);
        }

        return titleId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Falls back to the raw display name from the device when it has no localized resource.
        String dispName = mDevInfoAspectRatio.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            int res = OutputSettings.sDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(res);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // Setting the field to null lets the next initialize create a fresh control.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object initData) {
        // The base class is handed the included layout, which supplies the help text, gray-out
        // text and contents area used below.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_aspect_ratio_help_text);
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);

        LayoutInflater inflator = LayoutInflater.from(getContext());
        // The list layout is attached straight into the contents area, so it can then be looked up
        // from there.
        inflator.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView itemListView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        itemListView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        itemListView.setAdapter(mAdapter);

        getDataFromDeviceInfo();

        // Without a controllable entry the method stops here: the list stays empty and no control
        // is created, so no status ever reaches updateView.
        if (mDevInfoAspectRatio == null
                || !mDevInfoAspectRatio.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoAspectRatio);
            return;
        }

        for (String dispName : mDevInfoAspectRatio.getListDispNameList()) {
            // Each name is replaced by its localized string when one exists; the row count and
            // order still match the command list.
            if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                int res = OutputSettings.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(res);
            }
            mAdapter.addItem(dispName);
        }

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // The control is made only once per initialize/onPaused cycle.
        if (mControl == null) {
            mControl = manager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        if (mEnabledGetOutputSettings) {
            List<String> type = Collections.singletonList("aspect");
            // The answer comes back asynchronously through mOnHdmiSetupListener and then
            // updateView.
            mControl.requestOutputSettings(true, type);
        }
    }

    private void getDataFromDeviceInfo() {
        OutputSettings outputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        // When the renderer reports no output settings, the three fields keep their earlier
        // values, which start as null and false, so initialize then returns early.
        if (outputSettings != null) {
            mDevInfoAspectRatio = outputSettings.getAspectRatio();

            mEnabledGetOutputSettings = outputSettings.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings = outputSettings.isAvailableSetOutputSettings();
        }
    }

    private void updateView(OutputSettingsStatus status) {
        // Only the "aspect" entry is used; a status without it leaves both the selection and the
        // gray-out unchanged.
        ParamStatus parStatus = status.getParamStatus("aspect");
        if (parStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }

        boolean enable = true;
        int param_control = parStatus.getControl();
        int param_value = parStatus.getValueInt();
        LogUtil.d("aspect status : " + param_control + ", value : " + param_value);

        // Only control code 2 clears enable and moves the selection; any other code leaves enable
        // true, so enableGrayOutView(true) is called. For example, with command numbers [1, 3, 5]
        // and value 3, row 1 is selected; a value not in the list leaves the selection as it was.
        switch (param_control) {
        case 2:
            enable = false;

            List<Integer> cmdNoList = mDevInfoAspectRatio.getListCmdNoList();
            if (cmdNoList.contains(param_value)) {
                int position = cmdNoList.indexOf(param_value);
                mAdapter.setPosition(position);
            }
            break;
        }

        enableGrayOutView(enable);
    }

}
