package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of "Output Settings": one row for each controllable sub-function of the device's
 * video output settings capability, showing its value; a row opens the sub-function's page.
 */
public class OutputSettingsSetup extends Setup.SetupViewBase {

    private class LocalOnClickListener implements View.OnClickListener {
        private SetupOutputItem mItem;

        public LocalOnClickListener(SetupOutputItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            LogUtil.IN();
            if (SettingControl.getSettingScreenPain(getContext()) > 1) {
                for (SetupOutputItem item : mItems) {
                    mItemViewMap.get(item).setChecked(item == mItem);
                }
            }
            if (sOutputSetupViewsMap.containsKey(mItem.getFuncName())) {
                showNextView(sOutputSetupViewsMap.get(mItem.getFuncName()));
            }
        }
    }

    /**
     * One row. A list sub-function carries its command numbers and display names (same order);
     * a range sub-function carries none and shows the number itself.
     */
    private class SetupOutputItem extends SetupFuncItem {
        private final String mParamName;
        private final List<Integer> mCmdNoList;
        private final List<String> mValueNameList;
        private final Map<String, Integer> mValueLocalizeMap;
        private String mDetailText = "";
        private boolean mIsGrayOut = true;

        SetupOutputItem(String funcName, String dispName, String paramName, List<Integer> cmdNoList,
                List<String> valueNameList, Map<String, Integer> valueLocalizeMap) {
            super(funcName, dispName, true);
            mParamName = paramName;
            mCmdNoList = cmdNoList;
            mValueNameList = valueNameList;
            mValueLocalizeMap = valueLocalizeMap;
        }
    }

    private static final Map<String, Setup.SetupViews> sOutputSetupViewsMap = new HashMap<String, Setup.SetupViews>();
    static {
        sOutputSetupViewsMap.put(HdmiVideoOut.FUNCNAME_HDMIVIDEOOUT, Setup.SetupViews.VIEW_HDMI_VIDEO_OUT);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_VIDEOMODE, Setup.SetupViews.VIEW_VIDEOMODE);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_IPSCALER, Setup.SetupViews.VIEW_IPSCALER);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_RESOLUTION, Setup.SetupViews.VIEW_RESOLUTION);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_RESANALOG, Setup.SetupViews.VIEW_RESOLUTION_ANALOG);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_RESHDMI, Setup.SetupViews.VIEW_RESOLUTION_HDMI);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_PROGMODE, Setup.SetupViews.VIEW_PROGMODE);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_ASPECT, Setup.SetupViews.VIEW_ASPECT);
        sOutputSetupViewsMap.put(OutputSettings.FUNCNAME_SHARPNESS, Setup.SetupViews.VIEW_SHARPNESS);
    }

    private HashMap<SetupOutputItem, SetupItemView> mItemViewMap = new HashMap<SetupOutputItem, SetupItemView>();
    private List<SetupOutputItem> mItems = new ArrayList<SetupOutputItem>();
    private ViewGroup mContents;
    private HdmiSetupControl mControl;
    private OutputSettings mDevInfoOutputSettings;

    public OutputSettingsSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        String dispName = mDevInfoOutputSettings != null ? mDevInfoOutputSettings.getDispName() : null;
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            return OutputSettings.sDispNameLocalizeMap.get(dispName);
        }
        return R.string.wd_output_settings;
    }

    @Override
    public CharSequence getTitleVariable() {
        return getContext().getResources().getString(getTitle());
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        mItems.clear();

        mDevInfoOutputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (mDevInfoOutputSettings == null || !mDevInfoOutputSettings.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoOutputSettings);
            createListViews();
            return;
        }
        createItemsFromDevInfo();

        if (mControl == null) {
            mControl = mDlnaManagerCommon.get().createHdmiSetupControl(mOnHdmiSetupListener, false);
        }
        if (mDevInfoOutputSettings.isAvailableGetOutputSettings() && !mItems.isEmpty()) {
            List<String> paramNames = new ArrayList<String>();
            for (SetupOutputItem item : mItems) {
                paramNames.add(item.mParamName);
            }
            updateItems(mControl.getOutputSettings(true, paramNames));
        }
        createListViews();
    }

    /**
     * The rows: the controllable sub-functions, in a fixed order.
     */
    private void createItemsFromDevInfo() {
        OutputSettings os = mDevInfoOutputSettings;
        HdmiVideoOut videoOut = os.getHdmiVideoOut();
        if (videoOut != null && videoOut.isControl()) {
            addItem(HdmiVideoOut.FUNCNAME_HDMIVIDEOOUT, videoOut.getDispName(), OutputSettingsStatus.PARAMENAME_VIDEOOUT,
                    videoOut.getListCmdNoList(), videoOut.getListDispNameList(), HdmiVideoOut.sDispNameLocalizeMap);
        }
        OutputSettings.VideoMode videoMode = os.getVideoMode();
        if (videoMode != null && videoMode.isControl()) {
            addItem(OutputSettings.FUNCNAME_VIDEOMODE, videoMode.getDispName(), OutputSettingsStatus.PARAMENAME_VIDEOMODE,
                    videoMode.getListCmdNoList(), videoMode.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.IpScaler ipScaler = os.getIpScaler();
        if (ipScaler != null && ipScaler.isControl()) {
            addItem(OutputSettings.FUNCNAME_IPSCALER, ipScaler.getDispName(), OutputSettingsStatus.PARAMENAME_IPSCALER,
                    ipScaler.getListCmdNoList(), ipScaler.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.Resolution resolution = os.getResolution();
        if (resolution != null && resolution.isControl()) {
            addItem(OutputSettings.FUNCNAME_RESOLUTION, resolution.getDispName(), OutputSettingsStatus.PARAMENAME_RESOLUTION,
                    resolution.getListCmdNoList(), resolution.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.Resolution resAnalog = os.getResolutionAnalog();
        if (resAnalog != null && resAnalog.isControl()) {
            addItem(OutputSettings.FUNCNAME_RESANALOG, resAnalog.getDispName(), OutputSettingsStatus.PARAMENAME_RESANALOG,
                    resAnalog.getListCmdNoList(), resAnalog.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.Resolution resHdmi = os.getResolutionHdmi();
        if (resHdmi != null && resHdmi.isControl()) {
            addItem(OutputSettings.FUNCNAME_RESHDMI, resHdmi.getDispName(), OutputSettingsStatus.PARAMENAME_RESHDMI,
                    resHdmi.getListCmdNoList(), resHdmi.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.ProgressiveMode progMode = os.getProgressiveMode();
        if (progMode != null && progMode.isControl()) {
            addItem(OutputSettings.FUNCNAME_PROGMODE, progMode.getDispName(), OutputSettingsStatus.PARAMENAME_PROGMODE,
                    progMode.getListCmdNoList(), progMode.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.AspectRatio aspect = os.getAspectRatio();
        if (aspect != null && aspect.isControl()) {
            addItem(OutputSettings.FUNCNAME_ASPECT, aspect.getDispName(), OutputSettingsStatus.PARAMENAME_ASPECT,
                    aspect.getListCmdNoList(), aspect.getListDispNameList(), OutputSettings.sDispNameLocalizeMap);
        }
        OutputSettings.Sharpness sharpness = os.getSharpness();
        if (sharpness != null && sharpness.isControl()) {
            addItem(OutputSettings.FUNCNAME_SHARPNESS, sharpness.getDispName(), OutputSettingsStatus.PARAMENAME_SHARPNESS,
                    null, null, OutputSettings.sDispNameLocalizeMap);
        }
    }

    private void addItem(String funcName, String dispName, String paramName, List<Integer> cmdNoList,
            List<String> valueNameList, Map<String, Integer> valueLocalizeMap) {
        mItems.add(new SetupOutputItem(funcName, dispName, paramName, cmdNoList, valueNameList, valueLocalizeMap));
    }

    /**
     * Rows whose parameter the status leaves out keep what they show: a notification after a
     * change carries only the changed parameter.
     */
    private void updateItems(OutputSettingsStatus status) {
        if (status == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }
        for (SetupOutputItem item : mItems) {
            ParamStatus paramStatus = status.getParamStatus(item.mParamName);
            if (paramStatus == null) {
                continue;
            }
            String detailText = "";
            item.mIsGrayOut = paramStatus.getControl() != 2;
            if (!item.mIsGrayOut) {
                if (item.mCmdNoList == null) {
                    detailText = paramStatus.getValue();
                } else if (item.mCmdNoList.contains(paramStatus.getValueInt())) {
                    detailText = item.mValueNameList.get(item.mCmdNoList.indexOf(paramStatus.getValueInt()));
                    if (item.mValueLocalizeMap.containsKey(detailText)) {
                        detailText = getContext().getResources().getString(item.mValueLocalizeMap.get(detailText));
                    }
                }
            }
            item.mDetailText = detailText;
        }
    }

    private void createListViews() {
        if (mContents == null) {
            return;
        }
        mContents.removeAllViews();
        mItemViewMap.clear();
        for (SetupOutputItem item : mItems) {
            final SetupItemView view = (SetupItemView) LayoutInflater.from(getContext())
                    .inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
            String dispName = item.getDispName();
            if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                dispName = getContext().getResources().getString(OutputSettings.sDispNameLocalizeMap.get(dispName));
            }
            view.setText(dispName);
            view.setOnClickListener(new LocalOnClickListener(item));
            mContents.addView(view);
            mItemViewMap.put(item, view);
        }
        updateListViews();
    }

    private void updateListViews() {
        for (SetupOutputItem item : mItems) {
            SetupItemView view = mItemViewMap.get(item);
            view.setValue(item.mDetailText + " ");
            view.setAlpha(item.mIsGrayOut ? 0.3f : 1.0f);
        }
    }

    @Override
    public Setup.SetupViews getFirstSetupViews() {
        if (!mItems.isEmpty() && sOutputSetupViewsMap.containsKey(mItems.get(0).getFuncName())) {
            return sOutputSetupViewsMap.get(mItems.get(0).getFuncName());
        }
        return Setup.SetupViews.VIEW_NONE;
    }

    @Override
    public void showRightPainFirstTime(Setup.SetupViews views) {
        for (SetupOutputItem item : mItems) {
            if (views.equals(sOutputSetupViewsMap.get(item.getFuncName()))) {
                mItemViewMap.get(item).setChecked(true);
            }
        }
    }

    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            updateItems(status);
            updateListViews();
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
            updateItems(status);
            updateListViews();
        }

        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
        }
    };
}
