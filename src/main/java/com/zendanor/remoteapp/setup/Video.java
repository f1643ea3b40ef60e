/*
 * Builds the Video setup screen's list of rows. The rows come from the renderer's
 * device-capability menu and are then reshaped using the HDMI-setup and output-settings
 * capability. Current values are queried to fill each row's detail text and gray state. initialize
 * runs these steps in a fixed order and inflates one row view per item. mVideoItems and
 * mItemViewMap are state shared with the HdmiSetupControl listener, whose status callbacks rewrite
 * items and refresh the row text. Tapping a row maps its function name to the next SetupViews
 * target, and onPaused releases both controls.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.HdmiAudioOut;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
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
 * The view of "Video".
 */
public class Video extends Setup.SetupViewBase {

    /**
     * Click handler bound to one row's item; the item is fixed at construction in
     * createListItemView, so each row view gets its own instance.
     */
    private class LocalOnClickListener implements View.OnClickListener {
        private SetupVideoItem mItem;

        public LocalOnClickListener(SetupVideoItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            LogUtil.IN();
            if (mItem == null) {
                return;
            }

            // When the screen setting exceeds 1, the tapped row becomes the only checked row; this
            // relies on mItemViewMap holding a view for every item, which createListViews sets up.
            if (SettingControl.getSettingScreenPain(getContext()) > 1) {
                for (SetupVideoItem item : mVideoItems) {
                    mItemViewMap.get(item).setChecked((item == mItem) ? true : false);
                }
            }
            String funcName = mItem.getFuncName();

            // Function names with no entry in sVideoSetupViewsMap make the tap do nothing beyond
            // the sound and the check marks; this covers an unrenamed HdmiSetup row or a row whose
            // function name is empty.
            if (sVideoSetupViewsMap.containsKey(funcName)) {
                final Setup.SetupViews views = sVideoSetupViewsMap.get(funcName);
                showNextView(views);
            }
        }
    }

    /**
     * Row model adding a detail string and a gray flag to SetupFuncItem; rows start grayed with
     * empty detail, so a row stays dim until a status with control value 2 arrives for it or the
     * flag is cleared explicitly.
     */
    private class SetupVideoItem extends SetupFuncItem {
        private String mDetailText = "";
        private boolean mIsGrayOut = true;

        SetupVideoItem(String funcName, String dispName, Boolean isGetStatus) {
            super(funcName, dispName, isGetStatus);
        }

        String getDetailText() {
            return mDetailText;
        }

        public boolean isGrayOut() {
            return mIsGrayOut;
        }

        void setDetailText(String value) {
            mDetailText = value;
        }

        public void setIsGrayOut(boolean IsGrayOut) {
            mIsGrayOut = IsGrayOut;
        }
    }

    private static final String FUNCNAME_OTHERS = "Others";
    private static final String DISPNAME_VIDEO = "Video";
    private static final String DISPNAME_OTHERS = "Others";

    /**
     * Keyed by display name, not function name: device-supplied "Video" and "Others" labels are
     * swapped for localized resources, and any other label passes through getLocalizedString
     * unchanged.
     */
    private static final Map<String, Integer> sVideoDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sVideoDispNameLocalizeMap.put(DISPNAME_VIDEO, R.string.wd_setup_video_display);
        sVideoDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);
    }

    /**
     * Rebuilt by createListViews; updateListViews and the click handler look rows up here, so
     * items must not be replaced by new objects after the views are built.
     */
    private HashMap<SetupVideoItem, SetupItemView> mItemViewMap =
            new HashMap<SetupVideoItem, SetupItemView>();
    private List<SetupVideoItem> mVideoItems = new ArrayList<SetupVideoItem>();
    private ViewGroup mContents;
    /**
     * Function name to the setup view shown next; used forward by row clicks and
     * getFirstSetupViews, and in reverse by showRightPainFirstTime.
     */
    private static final Map<String, Setup.SetupViews> sVideoSetupViewsMap = new HashMap<String, Setup.SetupViews>();

    static {
        sVideoSetupViewsMap.put("HdmiAudioOut", Setup.SetupViews.VIEW_HDMI_AUDIO_OUT);
        sVideoSetupViewsMap.put("HdmiVideoOut", Setup.SetupViews.VIEW_HDMI_VIDEO_OUT);
        sVideoSetupViewsMap.put("OutputSettings", Setup.SetupViews.VIEW_OUTPUT_SETTINGS);
        sVideoSetupViewsMap.put(FUNCNAME_OTHERS, Setup.SetupViews.VIEW_OTHERS);
    }

    private HdmiSetupControl mControl;
    private SetupControl mSetupControl;

    /*
     * Device Info.
     */
    private String mDispName;
    /**
     * Capability snapshot filled by getDataFromDeviceInfo; audio and video out stay null unless
     * HdmiSetup reports isControl.
     */
    private HdmiSetup mDevInfoHdmiSetup;
    private HdmiAudioOut mDevInfoHdmiAudioOut;
    private HdmiVideoOut mDevInfoHdmiVideoOut;
    private OutputSettings mDevInfoOutputSettings;
    /**
     * Passed as the isGetStatus flag of the rows built from HdmiSetup capability;
     * mEnabledGetOutputSettings plays the same role for output-settings rows.
     */
    private boolean mEnabledGetHdmiSetup;
    private boolean mEnabledGetOutputSettings;

    public Video(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: with mDispName "Video" this returns wd_setup_video_display; for a null or unmapped
     * name it falls back to the same resource.
     */
    @Override
    public int getTitle() {
        if (sVideoDispNameLocalizeMap.containsKey(mDispName)) {
            return sVideoDispNameLocalizeMap.get(mDispName);
        }
        return R.string.wd_setup_video_display;
    }

    /**
     * Unlike getTitle this returns the raw menu label when it is not in the map, and null if no
     * "Video" menu entry was found.
     */
    @Override
    public CharSequence getTitleVariable() {
        String title = mDispName;
        if (sVideoDispNameLocalizeMap.containsKey(title)) {
            int titileId = sVideoDispNameLocalizeMap.get(title);
            title = getContext().getResources().getString(titileId);
        }
        return title;
    }

    /**
     * The setup control stops monitoring before unInit. Both fields are nulled so that a later
     * initialize creates fresh controls, because updateVideoItemsListFromGetCmd only creates
     * mControl when it is null.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        super.onPaused();
    }

    /**
     * Order matters: menu items must exist before they are rewritten from capability,
     * getDataFromDeviceInfo must fill the capability fields those rewrites read, and the views are
     * built last so mItemViewMap keys are the final item objects.
     */
    @Override
    public void initialize(Object arg) {
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);

        mSetupControl =
                mDlnaManagerCommon.get().createSetupControl(mOnSetupListener, true);
        mSetupControl.startMonitoring();

        createVideoItemsFromDevInfoMenuInfo();

        getDataFromDeviceInfo();

        updateVideoItemsListFromDevInfo();

        // The Others row is appended only for product category 1, after the capability rewrites,
        // so those rewrites never see it.
        if (getRendererInfo().getProductCategory() == 1) {
            addOthersItem();
        }

        updateVideoItemsListFromGetCmd();
        createListViews();
    }

    /**
     * Takes sub items of every menu entry named "Video" and keeps that entry's display name as the
     * screen title. Example: Video → [one type-0 list → [HdmiSetup(type 1), OutputSettings(type
     * 1)]] is unwrapped to two rows named by function name with empty display names.
     */
    public void createVideoItemsFromDevInfoMenuInfo() {
        DeviceCapability.DeviceMenu dmiDeviceMenu = getRendererInfo().getDeviceCapabilityDeviceMenu();
        if (dmiDeviceMenu == null) {
            return;
        }
        List<DeviceCapability.DeviceMenuListItem> dmiMenuItemList = dmiDeviceMenu.getMenuItemList();
        if (dmiMenuItemList == null) {
            return;
        }

        for (DeviceCapability.DeviceMenuListItem menuItemList : dmiMenuItemList) {
            if (menuItemList == null) {
                continue;
            }
            final String menuName = menuItemList.getMenuName();
            final String dispName = menuItemList.getDispName();

            if (!DMUtil.isEqualString(DISPNAME_VIDEO, menuName)) {
                continue;
            }
            mDispName = dispName;
            List<DeviceCapability.DeviceMenuListItem> videoSubItemList = menuItemList.getNextMenuItemList();
            if (videoSubItemList == null) {
                continue;
            }
            // A single menu-list entry is unwrapped to its own sub items.
            if (videoSubItemList.size() == 1) {
                DeviceCapability.DeviceMenuListItem subItem = videoSubItemList.get(0);
                // Only a type-0 lone child is unwrapped; a lone type-1 child stays as a single
                // row.
                if (subItem.getItemType() == 0) {
                    videoSubItemList = subItem.getNextMenuItemList();
                }
            }
            if (videoSubItemList == null) {
                continue;
            }

            for (DeviceCapability.DeviceMenuListItem videoSubItemMenuItem : videoSubItemList) {
                if (videoSubItemMenuItem == null) {
                    continue;
                }
                // Item types other than 0 and 1 still add a row, with empty function and display
                // names.
                final SetupVideoItem item = new SetupVideoItem("", "", false);

                int itemType = videoSubItemMenuItem.getItemType();
                if (itemType == 0) {
                    item.setFuncName(videoSubItemMenuItem.getMenuName());
                    item.setDispName(videoSubItemMenuItem.getDispName());
                    item.setIsGetStatus(false);
                } else if (itemType == 1) {
                    item.setFuncName(videoSubItemMenuItem.getFuncName());
                }
                mVideoItems.add(item);
            }
        }
    }

    /**
     * HDMI audio and video out are taken only when HdmiSetup reports isControl. The video out of
     * OutputSettings fills mDevInfoHdmiVideoOut only when HdmiSetup supplied none, so HdmiSetup's
     * definition takes precedence.
     */
    private void getDataFromDeviceInfo() {
        mDevInfoHdmiSetup = getRendererInfo().getDeviceCapabilitySetupHdmiSetup();

        if (mDevInfoHdmiSetup != null && mDevInfoHdmiSetup.isControl()) {
            mEnabledGetHdmiSetup = (mDevInfoHdmiSetup.isAvailableGetHdmiSetup());
            mDevInfoHdmiAudioOut = mDevInfoHdmiSetup.getHdmiAudioOut();
            mDevInfoHdmiVideoOut = mDevInfoHdmiSetup.getHdmiVideoOut();
        }

        mDevInfoOutputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();

        if (mDevInfoOutputSettings != null && mDevInfoOutputSettings.isControl()) {
            mEnabledGetOutputSettings =
                    (mDevInfoOutputSettings.isAvailableGetOutputSettings());
            if (mDevInfoHdmiVideoOut == null) {
                mDevInfoHdmiVideoOut = mDevInfoOutputSettings.getHdmiVideoOut();
            }
        }
    }

    /**
     * Two passes. A lone HdmiSetup row is replaced by separate HdmiAudioOut and HdmiVideoOut rows
     * for whichever of those is controllable. Then each remaining HdmiSetup or OutputSettings row
     * is rebuilt with its capability name and status flag.
     */
    private void updateVideoItemsListFromDevInfo() {
        if (mVideoItems.size() == 1 && mVideoItems.get(0).getFuncName().equals("HdmiSetup")) {
            mVideoItems.clear();

            if (mDevInfoHdmiAudioOut != null && mDevInfoHdmiAudioOut.isControl()) {
                final String funcName = mDevInfoHdmiAudioOut.getFuncName();
                final String dispName = mDevInfoHdmiAudioOut.getDispName();
                final SetupVideoItem item = new SetupVideoItem(
                        funcName, dispName, mEnabledGetHdmiSetup);
                mVideoItems.add(item);
            }

            if (mDevInfoHdmiVideoOut != null && mDevInfoHdmiVideoOut.isControl()) {
                final String funcName = mDevInfoHdmiVideoOut.getFuncName();
                final String dispName = mDevInfoHdmiVideoOut.getDispName();
                final SetupVideoItem item = new SetupVideoItem(
                        funcName, dispName, mEnabledGetHdmiSetup);
                mVideoItems.add(item);
            }
        }
        // Only set is used inside this loop, which is not a structural change to the ArrayList, so
        // the enhanced for loop keeps iterating over the replaced entries.
        for (SetupVideoItem sVideoItem : mVideoItems) {
            int updateItemNo = mVideoItems.indexOf(sVideoItem);
            String funcName = sVideoItem.getFuncName();
            if (funcName.equals("HdmiSetup")) {
                // mDevInfoHdmiSetup is read without a null check, so a HdmiSetup row requires that
                // the renderer reported HdmiSetup capability. The same holds for
                // mDevInfoOutputSettings on OutputSettings rows below.
                String dispName = mDevInfoHdmiSetup.getDispName();
                // HdmiSetup with audio out but no video out collapses to a direct HdmiAudioOut
                // row; funcName is reassigned, so the OutputSettings check below cannot match this
                // row.
                if (mDevInfoHdmiAudioOut != null && mDevInfoHdmiSetup.getHdmiVideoOut() == null
                        && mDevInfoHdmiAudioOut.isControl()) {
                    funcName = mDevInfoHdmiAudioOut.getFuncName();
                    dispName = mDevInfoHdmiAudioOut.getDispName();
                }
                final SetupVideoItem item = new SetupVideoItem(
                        funcName, dispName, mEnabledGetHdmiSetup);
                mVideoItems.set(updateItemNo, item);
            }
            if (funcName.equals("OutputSettings")) {
                String dispName = mDevInfoOutputSettings.getDispName();
                // If video out is the only sub-setting OutputSettings offers, the item is renamed
                // to HdmiVideoOut so the user lands on it without an extra level. The renamed row
                // reads its values from mDevInfoHdmiVideoOut, so it is renamed only when that is
                // known.
                if (mDevInfoOutputSettings.getHdmiVideoOut() != null
                        && mDevInfoOutputSettings.getVideoMode() == null
                        && mDevInfoOutputSettings.getIpScaler() == null
                        && mDevInfoOutputSettings.getResolution() == null
                        && mDevInfoOutputSettings.getResolutionAnalog() == null
                        && mDevInfoOutputSettings.getResolutionHdmi() == null
                        && mDevInfoOutputSettings.getProgressiveMode() == null
                        && mDevInfoOutputSettings.getAspectRatio() == null
                        && mDevInfoHdmiVideoOut != null
                        && mDevInfoOutputSettings.getHdmiVideoOut().isControl()) {
                    funcName = mDevInfoOutputSettings.getHdmiVideoOut().getFuncName();
                    dispName = mDevInfoOutputSettings.getHdmiVideoOut().getDispName();
                }
                final SetupVideoItem item = new SetupVideoItem(
                        funcName, dispName, mEnabledGetOutputSettings);
                mVideoItems.set(updateItemNo, item);
            }
        }
    }

    /**
     * Both names are "Others": the function name routes to VIEW_OTHERS, and the display name
     * localizes to the remote-control string. The row is ungrayed up front because no status is
     * ever fetched for it.
     */
    private void addOthersItem() {
        final SetupVideoItem item = new SetupVideoItem(FUNCNAME_OTHERS, FUNCNAME_OTHERS, false);
        item.setIsGrayOut(false);
        mVideoItems.add(item);
    }

    /**
     * Collects parameter types per command from the current rows, then issues at most one
     * HdmiSetup and one OutputSettings query. Example: rows [HdmiAudioOut, HdmiVideoOut] with
     * GetHdmiSetup version 1 give ["audioout", "videoout"] for getHdmiSetup and no output-settings
     * query.
     */
    private void updateVideoItemsListFromGetCmd() {
        if (mControl == null) {
            mControl = mDlnaManagerCommon.get().createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        List<String> outputSettingsParamTypes = new ArrayList<String>();
        List<String> hdmiSetupParamTypes = new ArrayList<String>();

        for (SetupVideoItem sVideoItem : mVideoItems) {
            String funcName = sVideoItem.getFuncName();

            if (funcName.equals("HdmiSetup")) {
                LogUtil.d("HdmiSetup : N/A");
            } else if (funcName.equals("OutputSettings")) {
                // Each sub-setting is requested only if it exists and is controllable, so the
                // status list later seen by updateOutputSettings holds at most these eight types.
                if (mDevInfoOutputSettings.getHdmiVideoOut() != null
                        && mDevInfoOutputSettings.getHdmiVideoOut().isControl()) {
                    outputSettingsParamTypes.add("videoout");
                }
                if (mDevInfoOutputSettings.getVideoMode() != null &&
                        mDevInfoOutputSettings.getVideoMode().isControl()) {
                    outputSettingsParamTypes.add("videomode");
                }
                if (mDevInfoOutputSettings.getIpScaler() != null &&
                        mDevInfoOutputSettings.getIpScaler().isControl()) {
                    outputSettingsParamTypes.add("ipscaler");
                }
                if (mDevInfoOutputSettings.getResolution() != null &&
                        mDevInfoOutputSettings.getResolution().isControl()) {
                    outputSettingsParamTypes.add("resolution");
                }
                if (mDevInfoOutputSettings.getResolutionAnalog() !=  null &&
                        mDevInfoOutputSettings.getResolutionAnalog().isControl()) {
                    outputSettingsParamTypes.add("resanalog");
                }
                if (mDevInfoOutputSettings.getResolutionHdmi() != null &&
                        mDevInfoOutputSettings.getResolutionHdmi().isControl()) {
                    outputSettingsParamTypes.add("reshdmi");
                }
                if (mDevInfoOutputSettings.getProgressiveMode() != null &&
                        mDevInfoOutputSettings.getProgressiveMode().isControl()) {
                    outputSettingsParamTypes.add("progmode");
                }
                if (mDevInfoOutputSettings.getAspectRatio() != null &&
                        mDevInfoOutputSettings.getAspectRatio().isControl()) {
                    outputSettingsParamTypes.add("aspect");
                }
            } else if (funcName.equals("HdmiAudioOut")) {
                hdmiSetupParamTypes.add("audioout");
            } else if (funcName.equals("HdmiVideoOut")) {
                // Where video out is read depends on the GetHdmiSetup command version: version 1
                // reads it through GetHdmiSetup, and any other version reads it through output
                // settings.
                if (ElementCommandVer.getCommandsVer("GetHdmiSetup") == 1) {
                        hdmiSetupParamTypes.add("videoout");
                } else {
                     outputSettingsParamTypes.add("videoout");
                }
            }
        }

        if (hdmiSetupParamTypes.size() > 0) {
            // The returned status is applied to the rows at once, before createListViews builds
            // them, so the first rendering already shows values; a null return leaves the rows
            // grayed.
            HdmiSetupStatus status = mControl.getHdmiSetup(true, hdmiSetupParamTypes);
            updateVideoItemsFromHdmiSetupStatus(status);
        }

        if (outputSettingsParamTypes.size() > 0) {
            OutputSettingsStatus status = mControl.getOutputSettings(true, outputSettingsParamTypes);
            updateVideoItemsFromOutputSettingsStatus(status);
        }
    }

    /**
     * Dispatches each row by function name to the matching "audioout" or "videoout" parameter;
     * rows of other kinds are left untouched.
     */
    private void updateVideoItemsFromHdmiSetupStatus(HdmiSetupStatus hdmiSetupStatus) {
        if (hdmiSetupStatus == null) {
            LogUtil.d("hdmiSetupStatus is null");
            return;
        }

        for (SetupVideoItem sVideoItem : mVideoItems) {
            // indexOf finds the item's own position here, since the list holds the very object
            // being iterated.
            int updateItemNo = mVideoItems.indexOf(sVideoItem);
            String funcName = sVideoItem.getFuncName();

            if (funcName.equals("HdmiSetup")) {
                LogUtil.d("HdmiSetup : N/A");
            } else if (funcName.equals("HdmiAudioOut")) {
                updateHdmiAudioOut(updateItemNo, hdmiSetupStatus.getParamStatus("audioout"));
            } else if (funcName.equals("HdmiVideoOut")) {
                updateHdmiVideoOut(updateItemNo, hdmiSetupStatus.getParamStatus("videoout"));
            } else {
                // Do nothing.
            }
        }
    }

    private void updateVideoItemsFromOutputSettingsStatus(OutputSettingsStatus outputStatus) {
        if (outputStatus == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }

        for (SetupVideoItem sVideoItem : mVideoItems) {
            int updateItemNo = mVideoItems.indexOf(sVideoItem);
            String funcName = sVideoItem.getFuncName();

            if (funcName.equals("OutputSettings")) {
                updateOutputSettings(updateItemNo, outputStatus);
            } else if (funcName.equals("HdmiVideoOut")) {
                updateHdmiVideoOut(updateItemNo, outputStatus.getParamStatus("videoout"));
            }
        }
    }

    /**
     * A null parameter returns early and keeps the row's previous state. With control 2 the row is
     * ungrayed and the value is mapped to a label. Example: value 3, command list [1,3], label
     * list [A,B] gives index 1 and detail "B"; an unlisted value leaves the detail empty.
     */
    private void updateHdmiAudioOut(int updateItemNo, ParamStatus hdmiSetupStatus) {
        // Status of HdmiAudioOut is none.
        boolean isGrayOut = true;
        String valueDetail = "";

        if (hdmiSetupStatus == null) {
            LogUtil.d("HdmiAudioOutStatus is null");
            return;
        }

        if (hdmiSetupStatus.getControl() == 2) {
            isGrayOut = false;
            // Get DispName.
            int integerValue = hdmiSetupStatus.getValueInt();
            if (mDevInfoHdmiAudioOut.getListCmdNoList().contains(integerValue)) {
                int listNo = mDevInfoHdmiAudioOut.getListCmdNoList().indexOf(integerValue);
                valueDetail = mDevInfoHdmiAudioOut.getListDispNameList().get(listNo);
            }
        }
        // The same object is written back, so the mItemViewMap key for this row stays valid.
        final SetupVideoItem hdmiAudioOutItem = mVideoItems.get(updateItemNo);
        hdmiAudioOutItem.setIsGrayOut(isGrayOut);
        hdmiAudioOutItem.setDetailText(valueDetail);
        mVideoItems.set(updateItemNo, hdmiAudioOutItem);
    }

    /**
     * Same mapping as updateHdmiAudioOut but driven by mDevInfoHdmiVideoOut, which may come from
     * HdmiSetup or from OutputSettings; a missing value gives index -1 and leaves the detail
     * empty.
     */
    private void updateHdmiVideoOut(int updateItemNo, ParamStatus hdmiVideoOutStatus) {
        // There is no status of HdmiVideoOut.
        boolean isGrayOut = true;
        String valueDetail = "";

        if (hdmiVideoOutStatus == null) {
            LogUtil.d("HdmiVideoOutStatus is null");
            return;
        }

        if (hdmiVideoOutStatus.getControl() == 2) {
            isGrayOut = false;
            // Get DispName.
            int integerValue = hdmiVideoOutStatus.getValueInt();
            int listNo = mDevInfoHdmiVideoOut.getListCmdNoList().indexOf(integerValue);
            if (listNo >= 0) {
                valueDetail = mDevInfoHdmiVideoOut.getListDispNameList().get(listNo);
            }
        }
        final SetupVideoItem hdmiAudioOutItem = mVideoItems.get(updateItemNo);
        hdmiAudioOutItem.setIsGrayOut(isGrayOut);
        hdmiAudioOutItem.setDetailText(valueDetail);
        mVideoItems.set(updateItemNo, hdmiAudioOutItem);
    }

    /**
     * The row is ungrayed as soon as any returned parameter has control 2, otherwise it stays
     * grayed; an empty list keeps it grayed. The detail is always cleared, since this row
     * summarizes several settings rather than showing one value.
     */
    private void updateOutputSettings(int updateItemNo, OutputSettingsStatus outputSettingsStatus) {
        ParamStatus[] outputSettingsStatusList = null;
        // Status of OutputSettings is none.
        boolean isGrayOut = true;
        String valueDetail = "";

        if (outputSettingsStatus == null) {
            LogUtil.d("OutputSettingsStatus is null");
            return;
        }

        // Hold OutputSettings status.
        outputSettingsStatusList = outputSettingsStatus.getParamStatusList();

        for (ParamStatus itemStatus : outputSettingsStatusList) {
            if (itemStatus.getControl() == 2) {
                isGrayOut = false;
                break;
            }
            isGrayOut = true;
        }

        final SetupVideoItem outputSettingsItem = mVideoItems.get(updateItemNo);
        outputSettingsItem.setIsGrayOut(isGrayOut);
        outputSettingsItem.setDetailText(valueDetail);
        mVideoItems.set(updateItemNo, outputSettingsItem);
    }

    /**
     * Clearing first keeps repeated calls from duplicating rows; without the contents container no
     * rows or map entries are made.
     */
    private void createListViews() {
        if (mContents == null) {
            return;
        }
        mContents.removeAllViews();
        mItemViewMap.clear();

        for (SetupVideoItem item : mVideoItems) {
            final SetupItemView cv = createListItemView(item);
            mContents.addView(cv);
            mItemViewMap.put(item, cv);
        }
    }

    /**
     * Inflated against mContents without attaching, so the layout parameters resolve from the
     * container while createListViews does the adding.
     */
    private SetupItemView createListItemView(SetupVideoItem item) {
        final int layout = R.layout.setup_item_text_one_value_arrow;
        final SetupItemView view =
                (SetupItemView) LayoutInflater.from(getContext()).inflate(layout, mContents, false);

        // Text
        view.setText(getLocalizedString(item.getDispName()));
        // Value
        view.setValue(getLocalizedString(item.getDetailText()));
        // Alpha
        if (item.isGrayOut()) {
            // Gray only dims the row; the click listener is still attached, so grayed rows remain
            // tappable.
            view.setAlpha(0.3f);
        } else {
            view.setAlpha(1.0f);
        }
        view.setOnClickListener(new LocalOnClickListener(item));
        return view;
    }

    /**
     * First match wins, in the order Video, HdmiSetup, OutputSettings, HdmiAudioOut, HdmiVideoOut,
     * with -1 meaning no match. Unmatched text, including the empty detail string, is returned
     * unchanged.
     */
    private String getLocalizedString(String dispName) {
        int localizedStringID = -1;

        if (sVideoDispNameLocalizeMap.containsKey(dispName)) {
            localizedStringID = sVideoDispNameLocalizeMap.get(dispName);
        } else if (HdmiSetup.sDispNameLocalizeMap.containsKey(dispName)) {
            localizedStringID = HdmiSetup.sDispNameLocalizeMap.get(dispName);
        } else if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            localizedStringID = OutputSettings.sDispNameLocalizeMap.get(dispName);
        } else if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(dispName)) {
            localizedStringID = HdmiAudioOut.sDispNameLocalizeMap.get(dispName);
        } else if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispName)) {
            localizedStringID = HdmiVideoOut.sDispNameLocalizeMap.get(dispName);
        }

        if (localizedStringID != -1) {
            return getContext().getResources().getString(localizedStringID);
        }
        return dispName;
    }

    /**
     * Refreshes only the value text, adding a trailing space; a gray-state change from a callback
     * does not change row alpha until createListViews runs again.
     */
    private void updateListViews() {
        for (SetupVideoItem item : mVideoItems) {
            mItemViewMap.get(item).setValue(getLocalizedString(item.getDetailText()) + " ");
        }
    }

    /**
     * Used to pick the initial right-hand view: the first row's target, or VIEW_NONE when the list
     * is empty or the first function name has no mapping.
     */
    @Override
    public Setup.SetupViews getFirstSetupViews() {
        Setup.SetupViews views = Setup.SetupViews.VIEW_NONE;

        if (mVideoItems != null && mVideoItems.size() > 0) {
            String funcName = mVideoItems.get(0).getFuncName();
            if (sVideoSetupViewsMap.containsKey(funcName)) {
                views = sVideoSetupViewsMap.get(funcName);
            }
        }

        return views;
    }

    /**
     * Reverse-looks-up the function name for the given view; each map value is distinct, so at
     * most one key matches. Every row with that name is checked, and other rows are not unchecked.
     */
    @Override
    public void showRightPainFirstTime(Setup.SetupViews views) {
        String funcName = null;

        for (String key : sVideoSetupViewsMap.keySet()) {
            if (views.equals(sVideoSetupViewsMap.get(key))) {
                funcName = key;
                break;
            }
        }

        if (funcName != null && mVideoItems != null) {
            for (SetupVideoItem item : mVideoItems) {
                if (item.getFuncName().equals(funcName)) {
                    SetupItemView siv = mItemViewMap.get(item);
                    if (siv != null) {
                        siv.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Both the change and the obtained notifications for either command rewrite the rows and then
     * refresh the visible text.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus audioOutStatus) {
            updateVideoItemsFromHdmiSetupStatus(audioOutStatus);
            updateListViews();
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus audioOutStatus) {
            updateVideoItemsFromHdmiSetupStatus(audioOutStatus);
            updateListViews();
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus outputSettingsStatus) {
            updateVideoItemsFromOutputSettingsStatus(outputSettingsStatus);
            updateListViews();
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(
                OutputSettingsStatus outputSettingsStatus) {
            updateVideoItemsFromOutputSettingsStatus(outputSettingsStatus);
            updateListViews();
        }

        // IP scaler list notifications are ignored on this screen.
        @Override
        public void onNotifyIpScalerListStatus(
                IpScalerListStatus IpScalerListStatus) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(
                IpScalerListStatus IpScalerListStatus) {
        }
    };

    /**
     * Overrides nothing, so the setup control monitored between initialize and onPaused has no
     * effect on this view.
     */
    private SetupListener mOnSetupListener = new SetupListener() {
    };
}
