/*
 * Setup screen for the renderer's HDMI video output choice, built like the audio-out screen but
 * able to work through two capability layers. getDataFromDeviceInfo prefers the output-settings
 * layer and only falls back to the HDMI setup layer when it is absent. The initial request and the
 * write on click follow the same preference. Notifications from either source are reduced to the
 * "videoout" ParamStatus and handled by one updateView, which checks the matching item and
 * switches the gray-out view. onPaused releases the control, so the next initialize creates a new
 * one.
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
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * HDMI Video Out Setup Layout view
 */
public class HdmiVideoOutSetup extends SetupFuncBaseLayoutView {

    private HdmiSetupControl mControl;
    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Taken from whichever layer getDataFromDeviceInfo found. It stays null if neither layer
     * exists, and initialize then stops early.
     */
    private HdmiVideoOut mDevInfoHdmiVideoOut;
    /**
     * getDataFromDeviceInfo assigns only one pair of these four flags: the output-settings pair
     * when that layer exists, otherwise the HDMI setup pair.
     */
    private boolean mEnabledGetOutputSettings;
    private boolean mEnabledGetHdmiSetup;
    private boolean mEnabledSetOutputSettings;
    private boolean mEnabledSetHdmiSetup;

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            LogUtil.d("List position: " + position);

            SoundEffect.start(1);

            // Set check mark
            mAdapter.setPosition(position);

            int controlNo = mDevInfoHdmiVideoOut.getListCmdNoList().get(position);
            // Output settings take precedence over HDMI setup. If neither write is allowed, only
            // the check mark and the tracking event change.
            if (mEnabledSetOutputSettings) {
                ParamStatus paramStatus = new ParamStatus("videoout",
                        String.valueOf(controlNo));
                mControl.setOutputSettings(paramStatus);
            } else if (mEnabledSetHdmiSetup) {
                ParamStatus paramStatus = new ParamStatus("videoout",
                        String.valueOf(controlNo));
                mControl.setHdmiSetup(paramStatus);
            }

            // Finds the label through the first index of the command number, which equals position
            // unless command numbers repeat. The tracked label is the raw, unlocalized display
            // name.
            int index = mDevInfoHdmiVideoOut.getListCmdNoList().indexOf(controlNo);
            String label = mDevInfoHdmiVideoOut.getListDispNameList().get(index);
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                    "Video - Video Out", label, 0);
        }
    };

    /**
     * The HDMI setup and output-settings notifications, both live and obtained, all feed
     * updateView; IP scaler notifications are ignored.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        @Override
        public void onNotifyHdmiSetupStatus(final HdmiSetupStatus status) {
            LogUtil.IN();
            updateViewFromHdmiSetup(status);
        }

        @Override
        public void onNotifyOutputSettingsStatus(final OutputSettingsStatus status) {
            LogUtil.IN();
            updateViewFromOutputSettings(status);
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(final HdmiSetupStatus status) {
            LogUtil.IN();
            updateViewFromHdmiSetup(status);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(final OutputSettingsStatus status) {
            LogUtil.IN();
            updateViewFromOutputSettings(status);
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
        }
    };

    public HdmiVideoOutSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resource id for the title: the localized id mapped from the display name, otherwise a fixed
     * video-out string.
     */
    @Override
    public int getTitle() {
        String dispName = mDevInfoHdmiVideoOut.getDispName();

        if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispName)) {
            return HdmiVideoOut.sDispNameLocalizeMap.get(dispName);
        } else {
            return R.string.wd_hdmi_video_out;
        }
    }

    /**
     * Unlike getTitle, falls back to the raw display name itself.
     */
    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoHdmiVideoOut.getDispName();
        if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = HdmiVideoOut.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(id);
        } else {
            return dispName;
        }
    }

    /**
     * Releases the control before the base pause. Nulling it lets initialize create a fresh one.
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
        mExpTextView.setText(R.string.wd_video_output_explanation);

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
        if (mDevInfoHdmiVideoOut == null || !mDevInfoHdmiVideoOut.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoHdmiVideoOut);
            return;
        }

        // Labels are localized when the map knows them, and list order stays aligned with the
        // command number list.
        for (String strlabel : mDevInfoHdmiVideoOut.getListDispNameList()) {
            if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(strlabel)) {
                int id = HdmiVideoOut.sDispNameLocalizeMap.get(strlabel);
                strlabel = getContext().getResources().getString(id);
            }

            mAdapter.addItem(strlabel);
        }


        // When the output-settings layer allows reading, the explanation set earlier is replaced
        // with the HDMI video output text.
        if (mEnabledGetOutputSettings) {
            mExpTextView.setText(R.string.wd_hdmi_video_output_explanation);
        }


        // Create HDMI Setup control instance
        DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
        // Reuses an existing control if initialize runs again without a pause in between.
        if (mControl == null) {
            mControl = dlnaManager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        // Get initial status
        if (mEnabledGetOutputSettings) {
            List<String> paramNames = Collections.singletonList("videoout");
            mControl.requestOutputSettings(true, paramNames);
        } else if (mEnabledGetHdmiSetup) {
            List<String> paramNames = Collections.singletonList("videoout");
            mControl.requestHdmiSetup(true, paramNames);
        }
    }

    private void getDataFromDeviceInfo() {
        // Consults the HDMI setup layer only when the output-settings layer is null, so a renderer
        // offering both is driven through output settings.
        OutputSettings outputSettingsLayer = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (outputSettingsLayer != null) {
            mDevInfoHdmiVideoOut = outputSettingsLayer.getHdmiVideoOut();
            mEnabledGetOutputSettings = outputSettingsLayer.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings = outputSettingsLayer.isAvailableSetOutputSettings();
        } else {
            HdmiSetup hdmiSetupLayer = getRendererInfo().getDeviceCapabilitySetupHdmiSetup();
            if (hdmiSetupLayer != null) {
                mDevInfoHdmiVideoOut = hdmiSetupLayer.getHdmiVideoOut();
                mEnabledGetHdmiSetup = hdmiSetupLayer.isAvailableGetHdmiSetup();
                mEnabledSetHdmiSetup = hdmiSetupLayer.isAvailableSetHdmiSetup();
            }
        }
    }

    /**
     * A null status is logged and ignored, leaving the check mark and gray-out state as they were.
     */
    private void updateViewFromHdmiSetup(final HdmiSetupStatus status) {
        if (status == null) {
            LogUtil.d("hdmiSetupStatus is null");
            return;
        }

        ParamStatus paramStatus = status.getParamStatus("videoout");
        updateView(paramStatus);
    }

    /**
     * Mirrors updateViewFromHdmiSetup for output-settings notifications.
     */
    private void updateViewFromOutputSettings(final OutputSettingsStatus status) {
        if (status == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }

        ParamStatus paramStatus = status.getParamStatus("videoout");
        updateView(paramStatus);
    }

    /**
     * A status without a videoout entry returns before enableGrayOutView, so the gray-out state
     * stays unchanged.
     */
    private void updateView(ParamStatus paramStatus) {
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }

        boolean isGrayOut = true;

        int control = paramStatus.getControl();
        int value = paramStatus.getValueInt();
        LogUtil.d("videoout status : " + control + ", value : " + value);

        // Only control state 2 makes the setting selectable
        if (control == 2) {
            isGrayOut = false;
            List<Integer> listCmdNoList = mDevInfoHdmiVideoOut.getListCmdNoList();
            // A value missing from the command numbers enables the view but keeps the previous
            // check mark. Example: numbers [1, 2, 4] with value 4 checks position 2.
            if (listCmdNoList.contains(value)) {
                int position = listCmdNoList.indexOf(value);
                mAdapter.setPosition(position);
            }
        }

        enableGrayOutView(isGrayOut);
    }
}
