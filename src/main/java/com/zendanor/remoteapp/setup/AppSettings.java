/*
 * Builds the application settings list that sits beside a second settings pane. On each initialize
 * it reads the current renderer and the stored settings, decides which device-dependent rows and
 * which common rows to show, and inflates one row per item into the matching container, recording
 * each item's view in a map. Tapping a row marks it checked when more than one pane is shown and
 * opens the setup view linked to it. Row text changes later in two ways: through a static
 * listener, reached via InstanceHolder, that writes into static row-view fields, and through zone
 * status callbacks that replace zone names. These callbacks count down the HomeControl requests
 * and dismiss the progress indicator when the count reaches zero. onPaused releases the
 * HomeControl and SetupControl that initialize acquired.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;

/**
 * Settings page whose rows each get their own LocalOnClickListener; its own onClick only handles
 * views that carry a Setup.SetupViews tag.
 */
public class AppSettings extends Setup.SetupViewBase implements View.OnClickListener {

    private static final int TITLEBAR_TITLE = R.string.wd_preferences_app_settings_display;

    /**
     * Holds rows for the current renderer; it is only looked up when a renderer is present, so
     * device-dependent rows are only created in that case.
     */
    private ViewGroup mDeviceDepentContents;
    /**
     * Holds rows shown whether or not a renderer is present, such as the app sound row.
     */
    private ViewGroup mCommonContents;

    /**
     * Static so the static listener and updateZoneControlsValue can read strings; each constructor
     * overwrites it, so it holds the context of the most recently built instance.
     */
    private static Context mContext;
    /**
     * Filled from the DeviceSetup styled attributes when the view is built from XML; with the
     * one-argument constructor it and the next flag stay false.
     */
    private boolean mIsManualAdded = false;
    private boolean mIsDeleteOnly = false;

    /**
     * Decides which container a row is added to; a row left as Unknown is added to no container
     * and not entered in the item-to-view map.
     */
    private enum AppSettingsGroup{
        Unknown,
        DeviceDepent,   // device-dependent items
        Common          // other items
    }

    /**
     * Model for one list row. The second value is only shown when enabled, and enabling it also
     * switches the row to the two-value layout, so it must be set before the row view is created.
     */
    private class SetupAppItem{
        private String mDispName = "";
        private String mValue = "";
        private boolean mIsEnabledSecondValue = false;
        private String mSecondValue = "";
        private Setup.SetupViews mSetupViewId = Setup.SetupViews.VIEW_NONE;
        private AppSettingsGroup mAppSettingsGroup = AppSettingsGroup.Unknown;

        public SetupAppItem(String dispName, String value, Setup.SetupViews setupViewId, AppSettingsGroup appSettingsGroup){
            mDispName = dispName;
            mValue = value;
            mSetupViewId = setupViewId;
            mAppSettingsGroup = appSettingsGroup;
        }

        public String getDispName(){
            return mDispName;
        }

        public String getValue(){
            return mValue;
        }

        public boolean isEnabledSecondValue(){
            return mIsEnabledSecondValue;
        }

        public String getSecondValue() {
            return mSecondValue;
        }

        public Setup.SetupViews getSetupViewId(){
            return mSetupViewId;
        }

        public AppSettingsGroup getAppSettingsGroup(){
            return mAppSettingsGroup;
        }

        public void setDispName(String dispName){
            mDispName = dispName;
        }

        public void setValue(String value){
            mValue = value;
        }

        public void setIsEnabledSecondValue(boolean enabled){
            mIsEnabledSecondValue = enabled;
        }

        public void setSecondValue(String value) {
            mSecondValue = value;
        }

    }

    /**
     * Rows in the order initialize adds them; the first entry decides getFirstSetupViews, and
     * onClick walks all of them to update the checked state.
     */
    private List<SetupAppItem> mAppItems = null;
    /**
     * SetupAppItem overrides neither equals nor hashCode, so lookups match the same item object,
     * not an item with equal text.
     */
    private HashMap<SetupAppItem, SetupItemView> mItemViewMap = new HashMap<SetupAppItem, SetupItemView>();
    private HomeControl mHomeControl = null;
    /**
     * Set once zone name requests have been sent, so repeated initialize calls do not send them
     * again; onPaused uses it to know whether the HomeControl must be released.
     */
    private boolean mHomeCtrlAvailabled = false;
    /**
     * Number of zone status replies still expected; progress stays shown until it drops back to
     * zero.
     */
    private int mRequestCount;

    private SetupControl mSetupControl = null;

    /**
     * Renderer that was current at the last initialize; null means no device-dependent section is
     * built.
     */
    private static RendererInfo mSetupRenderer = null;

    /**
     * Returns null for an item that was never added to a container.
     */
    private SetupItemView getItemView(SetupAppItem item) {
        return mItemViewMap.get(item);
    }

    /**
     * Max volume choices read from the renderer, searched when the current max volume row text is
     * formatted.
     */
    private List<DeviceZoneCapability.VolumeParam> mMaxVolumeList = null;
    /**
     * Volume display mode read from zone 1's status; it starts at 0, the mode that formats values
     * as dB offsets.
     */
    private int mVolumeDisplay = 0;
    /**
     * Handed to createSetupControl; the anonymous body overrides nothing.
     */
    private SetupListener mOnSetupListener = new SetupListener() {};


    public AppSettings(Context context) {
        super(context);
        mContext = context;
    }

    public AppSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        refrectAttr(context, attrs);
        mContext = context;
    }

    private void refrectAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceSetup);
        // Attribute index 1 feeds the manual-added flag and index 0 the delete-only flag; the
        // TypedArray must be recycled after reading.
        mIsManualAdded = a.getBoolean(1, false);
        mIsDeleteOnly = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Dismisses progress so a spinner left by pending zone requests does not survive the
        // pause.
        super.dismissProgress();
        if (mHomeCtrlAvailabled) {
            // Clearing the flag after unInit lets the next initialize create a new HomeControl and
            // request zone names again.
            mHomeControl.unInit();
            mHomeControl = null;
            mHomeCtrlAvailabled = false;
        }
        if (mSetupControl != null) {
            // Monitoring is stopped before unInit, the reverse of the order initialize used.
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object userObject) {
        // Get the current device information in play
        mSetupRenderer = getRendererInfo();

        mSetupControl = mDlnaManagerCommon.get().createSetupControl(mOnSetupListener, true);
        // When no SetupControl can be created, nothing is built; mAppItems then keeps its earlier
        // value, and on a first run getFirstSetupViews returns VIEW_NONE.
        if(mSetupControl == null){
            return;
        }
        if (mSetupControl != null) {
            mSetupControl.startMonitoring();
        }

        // Friendly name TextView
        TextView tv = (TextView) this.findViewById(R.id.friendly_name_textview);
        View friendly_name_textview_divider = this.findViewById(R.id.settings_friendly_name_textview_divider);
        View settings_appsettings_common_divider = this.findViewById(R.id.settings_appsettings_common_divider);

        // Without a renderer, the device name header and both dividers are hidden, since there is
        // no device section to separate.
        if(mSetupRenderer == null){
            tv.setVisibility(View.GONE);
            friendly_name_textview_divider.setVisibility(View.GONE);
            settings_appsettings_common_divider.setVisibility(View.GONE);
        }else{
            tv.setText("For " + mSetupRenderer.getFriendlyName());
            tv.setVisibility(View.VISIBLE);
            friendly_name_textview_divider.setVisibility(View.VISIBLE);
            settings_appsettings_common_divider.setVisibility(View.VISIBLE);
        }

        mAppItems = new ArrayList<SetupAppItem>();

        String dispName = "";
        Setup.SetupViews setupViewId = Setup.SetupViews.VIEW_NONE;
        AppSettingsGroup appSettingsGroup = AppSettingsGroup.Unknown;
        if(mSetupRenderer != null){
            mDeviceDepentContents = (ViewGroup)findViewById(R.id.deviceDepent_contents_veiw);
            // Clearing old rows keeps a second initialize from adding duplicates.
            mDeviceDepentContents.removeAllViews();
            appSettingsGroup = AppSettingsGroup.DeviceDepent;

            boolean isAvailCDPlay = mSetupRenderer.isAvailableCDPlayControl();
            // When the renderer does not report CD play control, it is still enabled for one
            // specific model name if getCDPlayerControl returns true.
            if(isAvailCDPlay != true){
                String strModelName = mSetupRenderer.getModelName();
                if(strModelName != null && strModelName.equals("NA-11S1") &&
                        mSetupRenderer.getCDPlayerControl()){
                    isAvailCDPlay = true;
                }
            }

            HashMap<Integer, Integer> zoneSettings = SettingControl.getInstance().getZoneSettings(mSetupRenderer);
            // Zone controls need at least three entries in the zone settings map; for example keys
            // 1, 2 and 3 enable the row, while keys 1 and 2 alone do not.
            boolean isEnabledZoneControls = (zoneSettings.size() >= 3) ? true : false;

            boolean isAvailS18 = mSetupRenderer.isAvailableSetMaxVolume();
            String modelName = mSetupRenderer.getModelName();
            // A renderer that reports max volume support keeps it only when its model type is 3 or
            // 6, its model name is null, or its name matches one of the two listed names ignoring
            // case; otherwise the row is hidden.
            if(isAvailS18) {
                if((mSetupRenderer.getModelType() == 3) || (mSetupRenderer.getModelType() == 6) ||
                   (modelName == null) ||
                   modelName.equalsIgnoreCase("M-CR610") ||
                   modelName.equalsIgnoreCase("M-CR510")) {
                    isAvailS18 = true;
                } else {
                    isAvailS18 = false;
                }
            }
            // Amplifier Control
            if(mSetupRenderer.isAvailableAmplifier()){
                dispName = getContext().getString(R.string.wd_app_preferences_amp_control);
                setupViewId = Setup.SetupViews.VIEW_AMP_CONTROL;
                // Amplifier row carries no value text; it only opens its own view.
                SetupAppItem item = new SetupAppItem(dispName, "", setupViewId, appSettingsGroup);
                mAppItems.add(item);

                // Create List Item View
                mAmpControlValue = createListItemView(item);
            }

            // Shared by the CD and zone rows, so the zone row starts with whatever value the CD
            // branch left (or empty) until zone 2 replaces it.
            String value = "";
            if(isAvailCDPlay == true){
                //Settings CD Player (ON/OFF)
                int settings_CD_Play_value = SettingControl.getInstance()
                        .getOtherSettings(mSetupRenderer, 5);
                // A stored setting of 1 shows the on string, and any other value shows off.
                if(settings_CD_Play_value == 1) {
                    value = String.valueOf(mContext.getResources().getText(R.string.wd_on));
                } else {
                    value = String.valueOf(mContext.getResources().getText(R.string.wd_off));
                }
                dispName = getContext().getString(R.string.wd_cd_player_control);
                setupViewId = Setup.SetupViews.VIEW_CD_PLAY_CONTROL;

                SetupAppItem item = new SetupAppItem(dispName, value, setupViewId, appSettingsGroup);
                mAppItems.add(item);

                // Create List Item View
                mCdPlayControlValue = createListItemView(item);
            }
            if (isEnabledZoneControls) { // Zone Control
                dispName = getContext().getString(R.string.wd_app_preferences_zone_control);
                setupViewId = Setup.SetupViews.VIEW_ZONE_CONTROLS;

                // Row text is filled in below before the view is created, because the zone 3 case
                // switches to the two-value layout.
                SetupAppItem item = new SetupAppItem(dispName, value, setupViewId, appSettingsGroup);

                List<Integer> zoneIds = new ArrayList<Integer>();
                // if both Zone2 and Zone3 are present, put Zone2 first.
                if (zoneSettings.containsKey(2)) {
                    zoneIds.add(Integer.valueOf(2));
                }
                if (zoneSettings.containsKey(3)) {
                    zoneIds.add(Integer.valueOf(3));
                }

                // Names come from the cached zone statuses; a zone missing from the cache leaves
                // null, which StringBuffer.append writes as the text null until
                // onZoneStatusObtained supplies a real name.
                SparseArray<String> zoneNames = new SparseArray<String>();
                for (Integer zoneId : zoneIds) {
                    ZoneStatus zoneInfo = HomeStatusHolder.getZoneStatus(zoneId);
                    if (zoneInfo != null) {
                        zoneNames.put(zoneId, zoneInfo.getName());
                    }
                }

                String settingsString = "";
                for (Integer zoneId : zoneIds) {
                    // The key is known to be present, because zoneIds only holds keys that
                    // containsKey confirmed.
                    int settings = zoneSettings.get(zoneId);
                    // Example: zone 2 named Den with setting 1 gives "Den: " followed by the on
                    // string, which becomes the row's first value.
                    settingsString = addZoneSettingToZoneName(zoneNames.get(zoneId), settings);
                    switch (zoneId) {
                        case 2:
                            item.setValue(settingsString);
                            break;
                        case 3:
                            // With zone 3 present, the row switches to the plural title and shows
                            // zone 3's text as its second value.
                            item.setDispName(getContext().getString(R.string.wd_app_preferences_zone_controls));
                            item.setIsEnabledSecondValue(true);
                            item.setSecondValue(settingsString);
                            break;
                    }
                }

                mAppItems.add(item);

                // Create List Item View
                mZoneControlsValue = createListItemView(item);

                // Obtain current name.
                if (!mHomeCtrlAvailabled) {
                    mHomeControl = getHomeControl(this);
                    mHomeCtrlAvailabled = true;

                    // The counter is reset before the requests are sent and raised once per
                    // request, so onZoneStatusObtained can dismiss progress after the last reply.
                    super.showProgress();
                    mRequestCount = 0;

                    for (Integer zoneId : zoneIds) {
                        switch (zoneId) {
                            case 2:
                                mHomeControl.requestZoneStatus(2, false);
                                mRequestCount++;
                                break;
                            case 3:
                                mHomeControl.requestZoneStatus(3, false);
                                mRequestCount++;
                                break;
                        }
                    }
                }

            }
            if(isAvailS18 == true){
            // Max volume settings (S18)
                //Settings S18
                int settings_Volume_value = SettingControl.getInstance()
                        .getOtherSettings(mSetupRenderer, 2);

                // The display mode comes from zone 1's volume status; if that status is missing,
                // the previous mode (0 at first) is used.
                ZoneStatus zoneInfo = HomeStatusHolder.getZoneStatus(1);
                if (zoneInfo != null) {
                    final VolumeStatus volumeStatus = zoneInfo.getVolumeStatus();
                    if (volumeStatus != null) {
                        mVolumeDisplay = volumeStatus.getDisplay();
                        LogUtil.d("Display = " + mVolumeDisplay);
                    }
                }

                dispName = getContext().getString(R.string.wd_max_volume);
                setupViewId = Setup.SetupViews.VIEW_S18_MAX_VOLUME_SETTINGS;
                SetupAppItem item = new SetupAppItem(dispName, "", setupViewId, appSettingsGroup);
                mAppItems.add(item);

                // Create List Item View
                mMaxVolumeControlValue = createListItemView(item);

                mMaxVolumeList = mSetupRenderer.getMaxVolumeSettingMap();
                // Search for the value to show: it starts at 255; an entry whose Value equals the
                // stored setting is taken at once and ends the loop. Otherwise, each entry whose
                // Relative text matches the renderer's default sets the value to that entry's
                // Value. Example: stored 80 and entries 70, 80 gives 80.
                int currMaxvolume = settings_Volume_value;
                int defMaxvolume = 255; 

                String Relative_MaxVolume_value = mSetupRenderer.getMaxVolumeDefault();
                for (int i=0; i<mMaxVolumeList.size(); i++) {
                    DeviceZoneCapability.VolumeParam item2 = mMaxVolumeList.get(i);
                    int Value = item2.getIntValue(ElementTag.Value, -1);
                    if(currMaxvolume == Value){
                        defMaxvolume = currMaxvolume;
                        break;
                    }else if(Relative_MaxVolume_value.equalsIgnoreCase(item2.getValue(ElementTag.Relative))){
                        defMaxvolume = item2.getIntValue(ElementTag.Value, currMaxvolume);
                    }
                }

                StringBuffer Volume = new StringBuffer(String.valueOf(defMaxvolume));
                String volumeText = "";

                // A value of 98 is shown as the off string instead of a number.
                if(Volume.toString().equalsIgnoreCase("98")){
                    volumeText = (String)mContext.getResources().getText(R.string.wd_off);
                }else {
                    // Mode 1 shows the raw value with .0, for example 75 as "75.0". Mode 0
                    // subtracts 80: 85 gives "+5.0 dB", 80 gives "0.0 dB" and 70 gives "-10.0 dB".
                    // Any other mode leaves the text empty.
                    switch(mVolumeDisplay) {
                    case 1:
                        Volume.append(".0");
                        volumeText = Volume.toString();
                        break;
                    case 0:
                        int volume = Integer.parseInt(Volume.toString());
                        volume = (volume - 80);
                        Volume = new StringBuffer(String.valueOf(volume));
                        if (volume > 0) {
                            Volume.insert(0, '+');
                            Volume.append(".0");
                        } else {
                            Volume.append(".0");
                        }
                        volumeText = Volume.toString()+" dB";
                        break;
                    }
                }
                // The two trailing spaces match the padding that onMaxVolumeChanged adds, so both
                // ways of setting the text look the same.
                volumeText += "  ";
                mMaxVolumeControlValue.setValue(volumeText);
            }
            //Settings S13
            if(mSetupRenderer.hasBdRemoteCode()){
                if (mSetupRenderer.getBrandCode() == 1) {
                    //Settings S13 (BD)
                                int settings_BD_value = SettingControl.getInstance()
                                                .getOtherSettings(mSetupRenderer, 1);
                                dispName = getContext().getString(R.string.wd_blu_ray_remote_mode);
                                setupViewId = Setup.SetupViews.VIEW_S13_BD_REMOTE_MODE;
                                if(settings_BD_value == 0) {
                                        value = String.valueOf(mContext.getResources().getText(R.string.wd_bd1));
                                } else {
                                        value = String.valueOf(mContext.getResources().getText(R.string.wd_bd2));
                                }
                                
                                SetupAppItem item = new SetupAppItem(dispName, value, setupViewId, appSettingsGroup);
                                mAppItems.add(item);

                                // Create List Item View
                                mBdRemoteModeValue = createListItemView(item);
                } 
            }
            
        }

        // Setting of common application
        mCommonContents = (ViewGroup)findViewById(R.id.common_contents_veiw);
        // The common section is rebuilt every time, whether or not a renderer is present.
        mCommonContents.removeAllViews();
        appSettingsGroup = AppSettingsGroup.Common;
        //Settings BEEP Sound (160000)
        String value;
        int settings_Beep_Sound = SettingControl.getInstance().getApplicationSettings(
                160000);
        // A stored application setting of 1 shows the on string, and anything else shows off.
        if(settings_Beep_Sound == 1) {
            value = String.valueOf(mContext.getResources().getText(R.string.wd_on));
        } else {
            value = String.valueOf(mContext.getResources().getText(R.string.wd_off));
        }
        dispName = getContext().getString(R.string.wd_app_sounds);
        setupViewId = Setup.SetupViews.VIEW_BEEP_SOUND;

        SetupAppItem item = new SetupAppItem(dispName, value, setupViewId, appSettingsGroup);
        mAppItems.add(item);

        // Create List Item View
        mBeepSoundValue = createListItemView(item);

    }

    /**
     * Static so the static listener can update rows; each initialize that builds a row reassigns
     * its field, while rows not built this time keep their earlier views.
     */
    private static SetupItemView mAmpControlValue;
    private static SetupItemView mCdPlayControlValue;
    private static SetupItemView mMaxVolumeControlValue;
    private static SetupItemView mZoneControlsValue;
    private static SetupItemView mBdRemoteModeValue;
    private static SetupItemView mBeepSoundValue;

    /**
     * Chooses the one- or two-value layout and inflates it without attaching, so it can be added
     * to the group's container. The container field must already be set before this is called.
     */
    private SetupItemView createListItemView(SetupAppItem item) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        boolean isContainSecondValue = item.isEnabledSecondValue();

        int layout_id = R.layout.setup_item_text_one_value_arrow;

        if(isContainSecondValue){
            layout_id = R.layout.setup_item_text_two_values_arrow;
        }

        SetupItemView itemView = (SetupItemView) layoutInflater.inflate(layout_id, this, false);
        itemView.setText(item.getDispName());
        itemView.setValue(item.getValue());

        if(isContainSecondValue){
            itemView.setSecondValue(item.getSecondValue());
        }

        // Event handling
        LocalOnClickListener onClickListener = new LocalOnClickListener(item);
        itemView.setOnClickListener(onClickListener);

        // Add itemView to the intermediate layout
        AppSettingsGroup appSettingsGroup = item.getAppSettingsGroup();

        switch(appSettingsGroup){
            case DeviceDepent:
                mDeviceDepentContents.addView(itemView);
                mItemViewMap.put(item, itemView);
                break;
            case Common:
                mCommonContents.addView(itemView);
                mItemViewMap.put(item, itemView);
                break;
            default:
                break;
        }
        return itemView;
    }

    /**
     * Builds "name: state": settings 1 and 2 both map to the on string, 0 to off, and any other
     * value to empty text, leaving "name: ".
     */
    private String addZoneSettingToZoneName(String zoneName, int zoneSetting) {
        String onOff = "";
        switch (zoneSetting) {
            case 1:
            case 2:
                onOff = mContext.getString(R.string.wd_on);
                break;
            case 0:
                onOff = mContext.getString(R.string.wd_off);
                break;
            default:
                break;
        }
        return new StringBuffer().append(zoneName).append(": ").append(onOff).toString();
    }

    /**
     * Replaces the part before the first ": " and keeps the rest, for example "Zone 2: On" with
     * Patio gives "Patio: On". Text without the separator is kept whole after the new name.
     */
    private String updateZoneName(String org, String zoneName) {
        int index = 0;
        if (org.contains(": ")) {
            index = org.indexOf(": ") + 2;
        }
        String remain = org.substring(index);
        return new StringBuffer().append(zoneName).append(": ").append(remain).toString();
    }

    /**
     * Static because the static listener calls it. It keeps the text before the last ": " and
     * replaces the state: "Patio: Off" with setting 1 gives "Patio: On". Text without a separator
     * yields ": " plus the state.
     */
    private static String updateZoneControlsValue(String org, int zoneSetting) {
        int end = 0;
        if (org.contains(": ")) {
            end = org.lastIndexOf(": ");
        }
        String part = org.substring(0, end);
        String onOff = "";
        switch (zoneSetting) {
            case 1:
            case 2:
                onOff = mContext.getString(R.string.wd_on);
                break;
            case 0:
                onOff = mContext.getString(R.string.wd_off);
                break;
            default:
                break;
        }
        return new StringBuffer().append(part).append(": ").append(onOff).toString();
    }

    /**
     * Click handler bound to one row's item, so the shared onClick logic knows which row was
     * tapped.
     */
    private class LocalOnClickListener implements View.OnClickListener{

        private SetupAppItem mItem;

        public LocalOnClickListener(SetupAppItem item){
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            SoundEffect.start(1);
            LogUtil.IN();
            if(mItem == null){
                return;
            }
            // With more than one pane shown, only the tapped row stays checked and every other row
            // is unchecked, which marks the item whose view is open on the right.
            if(SettingControl.getSettingScreenPain(getContext()) > 1){
                for (SetupAppItem item : mAppItems){
                    SetupItemView itemView = getItemView(item);
                    itemView.setChecked(item ==  mItem);
                }
            }

            Setup.SetupViews setupViewId = mItem.getSetupViewId();
            // Items created with VIEW_NONE do nothing beyond the sound and the check mark.
            if(setupViewId != Setup.SetupViews.VIEW_NONE){
                showNextView(setupViewId);
            }
        }
    }

    /**
     * Callbacks that let the right-hand pane push a user's change back into this list's row text.
     */
    public interface RightToLeftPainListener extends EventListener {
        void onBeepSoundUserChanged(boolean isOn);
        void onMaxVolumeChanged(String volume);    //Settings S18
        void onCdControlUserChanged(boolean isOn);
        void onBdRemoteModeUserChanged(int bdMode);     //Settings S13(BD)
        void onZoneControlUserChanged(int zone, int setting);
    }

    /**
     * A single static instance, so it writes into the static row fields of whichever AppSettings
     * built them most recently.
     */
    private static RightToLeftPainListener mFromRightPainListener =
        new RightToLeftPainListener() {
            @Override
            public void onBeepSoundUserChanged(boolean isOn) {
                LogUtil.IN();
                String strVal = "";
                if(isOn == true) {
                    strVal = String.valueOf(mContext.getResources().getText(R.string.wd_on));
                } else {
                    strVal = String.valueOf(mContext.getResources().getText(R.string.wd_off));
                }

                mBeepSoundValue.setValue(strVal);
                mBeepSoundValue.invalidate();
            }

            @Override
            public void onMaxVolumeChanged(String volume) {
                LogUtil.IN();
                // Adds the same two-space padding as initialize.
                volume += "  ";
                mMaxVolumeControlValue.setValue(volume);
                mMaxVolumeControlValue.invalidate();
            }

            @Override
            public void onCdControlUserChanged(boolean isOn) {
                LogUtil.IN();
                String strVal = "";
                if(isOn == true) {
                    strVal = String.valueOf(mContext.getResources().getText(R.string.wd_on));
                } else {
                    strVal = String.valueOf(mContext.getResources().getText(R.string.wd_off));
                }
                mCdPlayControlValue.setValue(strVal);
                mCdPlayControlValue.invalidate();
            }

            @Override
            public void onBdRemoteModeUserChanged(int bdMode) {
                LogUtil.IN();
                String strVal = "";
                if(bdMode == 0) {
                    strVal = String.valueOf(mContext.getResources().getText(R.string.wd_bd1));
                } else {
                    strVal = String.valueOf(mContext.getResources().getText(R.string.wd_bd2));
                }

                mBdRemoteModeValue.setValue(strVal);
                mBdRemoteModeValue.invalidate();
            }

            @Override
            public void onZoneControlUserChanged(int zone, int setting) {
                // Zone 2 updates the first value and zone 3 the second; other zones are ignored.
                // Only the state after the last ": " changes, and the name stays.
                switch (zone) {
                    case 2:
                        mZoneControlsValue.setValue(
                                updateZoneControlsValue(mZoneControlsValue.getValue(), setting));
                        break;
                    case 3:
                        mZoneControlsValue.setSecondValue(
                                updateZoneControlsValue(mZoneControlsValue.getSecondValue(), setting));
                        break;
                }
            }
        };

    /**
     * Gives other panes the static listener without needing a reference to an AppSettings
     * instance.
     */
    public static class InstanceHolder {

        public static RightToLeftPainListener getRightToLeftPainListener(){
            return mFromRightPainListener;
        }
    }   //InstanceHolder

    //=============================================================================
    // Update zone names as the requested zone statuses arrive
    //=============================================================================
    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneInfo) {
        // Replies arriving when no request is outstanding are ignored, so unrelated zone updates
        // do not rename rows.
        if (mRequestCount > 0) {
            mRequestCount--;

            if (mZoneControlsValue != null) {
                // Falls back through getNonEmptyZoneName when the reported name is empty.
                String name = ZoneStatus.getNonEmptyZoneName(zone, zoneInfo.getName());
                switch (zone) {
                    case 2:
                        mZoneControlsValue.setValue(
                                updateZoneName(mZoneControlsValue.getValue(), name));
                        break;
                    case 3:
                        mZoneControlsValue.setSecondValue(
                                updateZoneName(mZoneControlsValue.getSecondValue(), name));
                        break;
                }
            }
            if (mRequestCount == 0) {
                super.dismissProgress();
            }
        }
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public Setup.SetupViews getFirstSetupViews() {
        Setup.SetupViews nextView = Setup.SetupViews.VIEW_NONE;
        // Returns VIEW_NONE before initialize has built any rows, or when none were added.
        if(mAppItems == null || mAppItems.size() <= 0){
            return nextView;
        }
        nextView = mAppItems.get(0).getSetupViewId();
        return nextView;
    }

    @Override
    public void showRightPainFirstTime(Setup.SetupViews setupViewId) {
        // Marks every row whose linked view matches as checked; rows with no view in the map are
        // skipped.
        if(mAppItems == null){
            return;
        }
        for(SetupAppItem item : mAppItems){
            if(item.getSetupViewId().equals(setupViewId)){
                SetupItemView itemView = getItemView(item);
                if(itemView != null){
                    itemView.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);
        // The click sound plays even when paused, but navigation does not happen.
        if (isPaused()) {
            return;
        }

        Object tagObj = v.getTag();
        // Only views tagged with a Setup.SetupViews value trigger navigation; other clicks are
        // ignored.
        if (null != tagObj && tagObj instanceof Setup.SetupViews) {
            showNextView((Setup.SetupViews) tagObj);
        }
    }

}   //AppSettings
