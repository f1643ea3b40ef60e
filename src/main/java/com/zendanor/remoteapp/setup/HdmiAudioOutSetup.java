/*
 * Setup screen that lists the renderer's HDMI audio output choices as a single-choice list, sends
 * the chosen one to the device and mirrors the device's reported state. initialize reads the
 * capability info, fills the list with localized labels, creates the HdmiSetupControl and, if
 * reading is allowed, requests the current "audioout" value. Status callbacks then move the check
 * mark and switch the gray-out view. List positions map one to one onto the capability's command
 * number list and display name list, so the two lists must share an order. onPaused releases the
 * control, so the next initialize creates a new one.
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
import com.zendanor.remoteapp.service.deviceinfo.HdmiAudioOut;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * HDMI Audio Out Setup Layout view
 */
public class HdmiAudioOutSetup extends SetupFuncBaseLayoutView {

    private HdmiSetupControl mControl;
    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Capability entry for audio out. It stays null when the renderer reports no HDMI setup layer,
     * and initialize then stops early.
     */
    private HdmiAudioOut mDevInfoHdmiAudioOut;
    /**
     * Whether the device allows reading HDMI setup. It stays false when the layer is missing.
     */
    private boolean mEnabledGetHdmiSetup;
    /**
     * Whether the device allows writing HDMI setup. It stays false when the layer is missing.
     */
    private boolean mEnabledSetHdmiSetup;

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        // The check mark moves at once, before the device confirms; a later status notification
        // can move it again.
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            LogUtil.d("List position: " + position);

            SoundEffect.start(1);

            // Set check mark
            mAdapter.setPosition(position);

            // The position indexes the command number list directly because items were added in
            // display-name order.
            int controlNo = mDevInfoHdmiAudioOut.getListCmdNoList().get(position);
            // When writing is not allowed, only the check mark and the tracking event change.
            if (mEnabledSetHdmiSetup) {
                ParamStatus paramStatus = new ParamStatus("audioout",
                        String.valueOf(controlNo));
                mControl.setHdmiSetup(paramStatus);
            }

            // Finds the label through the first index of the command number. This equals position
            // unless the list holds duplicate command numbers.
            int index = mDevInfoHdmiAudioOut.getListCmdNoList().indexOf(controlNo);
            // The tracked label is the raw display name from the capability, not the localized
            // text shown in the list.
            String label = mDevInfoHdmiAudioOut.getListDispNameList().get(index);
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                    "Video - HDMI Audio Out", label, 0);
        }
    };

    /**
     * Only the two HDMI setup notifications update the view; the output-settings and IP scaler
     * notifications are ignored on this screen.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        @Override
        public void onNotifyHdmiSetupStatus(final HdmiSetupStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(final HdmiSetupStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(final OutputSettingsStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
        }
    };

    public HdmiAudioOutSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the mapped localized string resource when the display name has one, otherwise a
     * fixed audio-out string.
     */
    @Override
    public int getTitle() {
        String dispName = mDevInfoHdmiAudioOut.getDispName();

        if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(dispName)) {
            return HdmiAudioOut.sDispNameLocalizeMap.get(dispName);
        } else {
            return R.string.wd_hdmi_audio_out;
        }
    }

    /**
     * Unlike getTitle, falls back to the raw display name itself rather than to a fixed resource.
     */
    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoHdmiAudioOut.getDispName();
        if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = HdmiAudioOut.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(id);
        } else {
            return dispName;
        }
    }

    /**
     * Releases the control before the base pause. Nulling it lets initialize create a fresh
     * control.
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
    public void initialize(Object param) {
        View view = findViewById(R.id.include_setup_func_layout_view);
        // Runs the base initialization on the included layout before the explanation, gray-out and
        // contents views are configured below.
        super.initialize(view);

        // Initialize Explanation view
        mExpTextView.setText(R.string.wd_hdmi_audio_out_explanation);

        // Initialize Gray out view
        mGrayOutTextView.setText(R.string.wd_hdmi_pass_cause_msg);

        // Initialize Contents view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);

        // Set item click listener
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        // Set Adapter.
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        // Get data from DeviceInfo cache of DlnaService and set them
        getDataFromDeviceInfo();

        // Without a controllable capability, the list stays empty, no control is created and no
        // status is requested.
        if (mDevInfoHdmiAudioOut == null || !mDevInfoHdmiAudioOut.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoHdmiAudioOut);
            return;
        }

        // Each label is replaced by its localized string when the map has it, and list order stays
        // aligned with the command number list.
        for (String strlabel : mDevInfoHdmiAudioOut.getListDispNameList()) {
            if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(strlabel)) {
                int id = HdmiAudioOut.sDispNameLocalizeMap.get(strlabel);
                strlabel = getContext().getResources().getString(id);
            }

            mAdapter.addItem(strlabel);
        }

        // Create HDMI Setup control instance
        DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
        // Reuses an existing control if initialize runs again without a pause in between.
        if (mControl == null) {
            mControl = dlnaManager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        // Get initial status
        if (mEnabledGetHdmiSetup) {
            // Requests only the audioout parameter; the reply reaches updateView through
            // mOnHdmiSetupListener.
            List<String> paramNames = Collections.singletonList("audioout");
            mControl.requestHdmiSetup(true, paramNames);
        }
    }

    private void getDataFromDeviceInfo() {
        // Leaves all three fields unchanged when the renderer has no HDMI setup layer.
        HdmiSetup hdmiSetupLayer = getRendererInfo().getDeviceCapabilitySetupHdmiSetup();
        if (hdmiSetupLayer != null) {
            mDevInfoHdmiAudioOut = hdmiSetupLayer.getHdmiAudioOut();
            mEnabledGetHdmiSetup = hdmiSetupLayer.isAvailableGetHdmiSetup();
            mEnabledSetHdmiSetup = hdmiSetupLayer.isAvailableSetHdmiSetup();
        }
    }

    /**
     * Grays out unless the status carries audioout with control 2. Example: control 2 and value 5
     * with command numbers [3, 5, 7] checks position 1 and enables the view, while value 9 enables
     * the view but keeps the previous check mark.
     */
    private void updateView(final HdmiSetupStatus status) {
        boolean isGrayOut = true;

        ParamStatus paramStatus = status.getParamStatus("audioout");
        if (paramStatus != null) {
            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("audioout status : " + control + ", value : " + value);

            // Only control state 2 makes the setting selectable
            if (control == 2) {
                isGrayOut = false;
                List<Integer> listCmdNoList = mDevInfoHdmiAudioOut.getListCmdNoList();
                if (listCmdNoList.contains(value)) {
                    int position = listCmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            }
        }

        enableGrayOutView(isGrayOut);
    }
}
