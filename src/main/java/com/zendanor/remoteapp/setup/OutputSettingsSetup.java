/*
 * Builds the output settings page from the device's output settings capability and keeps its row
 * values current. initialize reads the capability from the renderer info and adds one row for each
 * sub-function the device lets the app control. It then creates an HDMI setup control, asks it
 * once for the current value of every row's parameter and builds the row views. After that, output
 * settings notifications from the control's listener refresh the rows. onPaused releases the
 * control, and the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of "Output Settings": one row for each controllable sub-function of the device's
 * video output settings capability, showing its value; a row opens the sub-function's page.
 */
public class OutputSettingsSetup extends ParamListSetupBase<OutputSettingsStatus> {

    /**
     * Maps each sub-function's func name to the page its row opens. Every func name that
     * createItemsFromDevInfo passes to addItem has an entry here. A row whose func name had no
     * entry would show its value but open nothing when tapped.
     */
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

    /**
     * Created lazily in initialize, and released and nulled in onPaused. Between those two calls
     * it delivers the listener's notifications.
     */
    private HdmiSetupControl mControl;
    /**
     * The output settings capability read in initialize. It stays null until then, or when the
     * renderer info reports none.
     */
    private OutputSettings mDevInfoOutputSettings;

    public OutputSettingsSetup(Context context, AttributeSet attrs) {
        super(context, attrs, sOutputSetupViewsMap, OutputSettings.sDispNameLocalizeMap);
    }

    @Override
    public int getTitle() {
        // Until initialize has run, or when the device reports no capability, there is no display
        // name to look up. If there is no name, or it has no localized entry, the title falls back
        // to the generic output settings string.
        String dispName = mDevInfoOutputSettings != null ? mDevInfoOutputSettings.getDispName() : null;
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            return OutputSettings.sDispNameLocalizeMap.get(dispName);
        }
        return R.string.wd_output_settings;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // The control must be nulled as well as released. Otherwise the null check in initialize
        // would keep reusing a control on which unInit has already been called.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        super.initialize(arg);

        // super.initialize has already cleared the rows. With no capability, or one the app may
        // not control, the page still calls createListViews, so an empty container replaces any
        // rows left from an earlier showing.
        mDevInfoOutputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (mDevInfoOutputSettings == null || !mDevInfoOutputSettings.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoOutputSettings);
            createListViews();
            return;
        }
        // The rows must exist before getParamNames, because the parameter names sent to the device
        // are taken from them in row order.
        createItemsFromDevInfo();

        if (mControl == null) {
            mControl = mDlnaManagerCommon.get().createHdmiSetupControl(mOnHdmiSetupListener, false);
        }
        List<String> paramNames = getParamNames();
        // The device is queried only if it says it supports the query and there is at least one
        // row. The returned status may be null, which updateItems ignores, so rows stay dimmed and
        // blank.
        if (mDevInfoOutputSettings.isAvailableGetOutputSettings() && !paramNames.isEmpty()) {
            updateItems(mControl.getOutputSettings(true, paramNames));
        }
        // Views are built after the values are stored on the rows, so the first draw already shows
        // the values returned by the query.
        createListViews();
    }

    /**
     * The rows: the controllable sub-functions, in a fixed order.
     */
    private void createItemsFromDevInfo() {
        // The order of the checks below is the row order on screen. It also decides which page
        // getFirstSetupViews returns, since that is the page of the first row.
        OutputSettings os = mDevInfoOutputSettings;
        HdmiVideoOut videoOut = os.getHdmiVideoOut();
        if (videoOut != null && videoOut.isControl()) {
            // The row title is localized through the page's own map. This row's values, however,
            // are localized through the HDMI video out map, while the other list rows here use the
            // output settings map.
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
            // Sharpness is given no command or value-name lists. updateItems therefore shows the
            // raw value text from the status instead of looking up a name.
            addItem(OutputSettings.FUNCNAME_SHARPNESS, sharpness.getDispName(), OutputSettingsStatus.PARAMENAME_SHARPNESS,
                    null, null, OutputSettings.sDispNameLocalizeMap);
        }
    }

    @Override
    protected ParamStatus getParamStatus(OutputSettingsStatus status, String paramName) {
        // Delegates straight to the status. A parameter the status leaves out comes back as
        // whatever the status returns for a missing name.
        return status.getParamStatus(paramName);
    }

    /**
     * Both output settings callbacks store the new values on the rows and then redraw them. Rows
     * whose parameter a notification omits keep their current text.
     */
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

        // HDMI setup status and IP scaler list notifications are not used on this page, so these
        // callbacks do nothing.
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
