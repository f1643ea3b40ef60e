/*
 * Builds the General setup screen for a connected renderer as a vertical list of rows. Row names
 * come from the device's menu tree, availability comes from its capability info, and current
 * values are read with get commands. initialize runs a fixed pipeline: collect menu items into
 * mGeneralItems, read capability fields and mEnabled* flags, rebuild items with labels, append the
 * optional slideshow and Others items, open the needed control sessions and fetch values, then
 * inflate one row view per item. Listener callbacks later patch item text and gray-out under mLook
 * and redraw rows through updateListViews. Tapping a row opens the setup view mapped from its
 * funcName, and onPaused releases every session opened here.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.SlideshowIntervalControl;
import com.zendanor.remoteapp.service.SlideshowIntervalListener;
import com.zendanor.remoteapp.service.deviceinfo.AutoStandby;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.Dimmer;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.deviceinfo.FrontDisplay;
import com.zendanor.remoteapp.service.deviceinfo.OperationValiableOut;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup page for the General menu, driven by Setup through the overridden SetupViewBase callbacks:
 * titles, pause, initialize, first view and right-pane selection.
 */
public class General extends Setup.SetupViewBase {

    /**
     * English display strings used as keys into sGeneralDispNameLocalizeMap and as detail texts; a
     * string with an entry there is shown as its localized resource instead.
     */
    private static final String DISPNAME_GENERAL               = "General";
    private static final String DISPNAME_ECO                   = "ECO";
    private static final String DISPNAME_ZONE2SETUP            = "Zone2 Setup";
    private static final String DISPNAME_ZONE3SETUP            = "Zone3 Setup";
    private static final String DISPNAME_ZONERENAME            = "Zone Rename";
    private static final String DISPNAME_SLIDESHOW_INTERVAL    = "Slideshow Interval";
    private static final String DISPNAME_SLIDESHOW_TIME        = "Slideshow Time";
    /**
     * This "Off" is the same string as DISPNAME_AUTOSTANDBY_OFF, so both resolve through one map
     * key.
     */
    private static final String DISPNAME_SLIDESHOW_INTERVAL_OFF= "Off";
    private static final String DISPNAME_OTHERS                = "Others";
    private static final String DISPNAME_AUTOSTANDBY           = "Auto Standby";
    private static final String DISPNAME_AUTOSTANDBY_OFF       = "Off";
    private static final String DISPNAME_AUTOSTANDBY_ON        = "On";
    private static final String DISPNAME_VOLUMELIMIT           = "Volume Limit";
    private static final String DISPNAME_AUDIOOUT              = "Audio Out";
    private static final String DISPNAME_AUDIOOUT_FIXED        = "Fixed";
    private static final String DISPNAME_AUDIOOUT_VARIABLE     = "Variable";
    
    /**
     * funcName keys for the two items this class appends itself rather than reading from the
     * device menu; both also key sGeneralSetupViewsMap.
     */
    private static final String FUNCNAME_SLIDESHOW_INTERVAL    = "SlideshowInterval";
    private static final String FUNCNAME_OTHERS                = "Others";

    /**
     * Maps English display strings to string resource ids. Because DISPNAME_SLIDESHOW_INTERVAL_OFF
     * and DISPNAME_AUTOSTANDBY_OFF are both "Off", the second put replaces the first with the same
     * resource. "Others" is shown with the remote-control label, not a literal "Others".
     */
    private static final Map<String, Integer> sGeneralDispNameLocalizeMap;
    static {
        sGeneralDispNameLocalizeMap = new HashMap<String, Integer>();
        sGeneralDispNameLocalizeMap.put(DISPNAME_GENERAL, R.string.wd_setup_general_display);
        sGeneralDispNameLocalizeMap.put(DISPNAME_ECO, R.string.wd_eco);
        sGeneralDispNameLocalizeMap.put(DISPNAME_ZONE2SETUP, R.string.wd_zone2_setup);
        sGeneralDispNameLocalizeMap.put(DISPNAME_ZONE3SETUP, R.string.wd_zone3_setup);
        sGeneralDispNameLocalizeMap.put(DISPNAME_ZONERENAME, R.string.wd_setupmenu_zonerename);
        sGeneralDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_INTERVAL, R.string.wd_slideshow_interval_cr);
        sGeneralDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_TIME, R.string.wd_slideshow_time);
        sGeneralDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_INTERVAL_OFF, R.string.wd_off);
        sGeneralDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);
        sGeneralDispNameLocalizeMap.put(DISPNAME_AUTOSTANDBY, R.string.autostandby_tag_key);
        sGeneralDispNameLocalizeMap.put(DISPNAME_AUTOSTANDBY_OFF, R.string.wd_off);
        sGeneralDispNameLocalizeMap.put(DISPNAME_AUTOSTANDBY_ON, R.string.wd_on);
        sGeneralDispNameLocalizeMap.put(DISPNAME_VOLUMELIMIT, R.string.wd_volume_limit);
        sGeneralDispNameLocalizeMap.put(DISPNAME_AUDIOOUT, R.string.wd_audio_out);
        sGeneralDispNameLocalizeMap.put(DISPNAME_AUDIOOUT_FIXED, R.string.wd_audio_out_fixed);
        sGeneralDispNameLocalizeMap.put(DISPNAME_AUDIOOUT_VARIABLE, R.string.wd_audio_out_variable);
    }

    /**
     * Routes an item's funcName to the setup view opened when its row is tapped;
     * showRightPainFirstTime also searches it in reverse. A funcName missing here, such as
     * "FrontDisplay" without a controllable dimmer or an empty name, leaves the row doing nothing
     * beyond the check mark.
     */
    private static final Map<String, Setup.SetupViews> sGeneralSetupViewsMap;
    static {
        sGeneralSetupViewsMap = new HashMap<String, Setup.SetupViews>();
        Setup.SetupViews view;
        String itemName;
        
        itemName = "ECO";
        view = Setup.SetupViews.VIEW_ECO;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "BTTX";
        view = Setup.SetupViews.VIEW_BLUETOOTH_HEADPHONES;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "Zone2Setup";
        view = Setup.SetupViews.VIEW_ZONE2;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "Zone3Setup";
        view = Setup.SetupViews.VIEW_ZONE3;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "ZoneRename";
        view = Setup.SetupViews.VIEW_ZONE_RENAME;
        sGeneralSetupViewsMap.put(itemName, view);

        itemName = "Dimmer";
        view = Setup.SetupViews.VIEW_DIMMER;
        sGeneralSetupViewsMap.put(itemName, view);

        itemName = "QuickSelectName";
        view = Setup.SetupViews.VIEW_QUICK_SELECT_RENAME;
        sGeneralSetupViewsMap.put(itemName, view);

        itemName = "FirmwareUpdate";
        view = Setup.SetupViews.VIEW_FIRMWARE_UPDATE;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "SetupLock";
        view = Setup.SetupViews.VIEW_SETUP_LOCK;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "AutoStandby";
        view = Setup.SetupViews.VIEW_AUTOSTANDBY;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "VolumeLimit";
        view = Setup.SetupViews.VIEW_VOLUMELIMIT;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = "AudioOut";
        view = Setup.SetupViews.VIEW_AUDIOOUT;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = FUNCNAME_SLIDESHOW_INTERVAL;
        view = Setup.SetupViews.VIEW_S14_SLIDESHOW_INTERVAL_SETTINGS;
        sGeneralSetupViewsMap.put(itemName, view);
        
        itemName = FUNCNAME_OTHERS;
        view = Setup.SetupViews.VIEW_OTHERS;
        sGeneralSetupViewsMap.put(itemName, view);
    }
    
    /**
     * Control sessions, each created lazily in initialize or updateGeneralItemsListFromGetCmd,
     * then released and nulled in onPaused. Null means the session was not needed for this device
     * or has been released.
     */
    private GeneralControl mGeneralControl;
    private HomeControl mHomeControl;
    private SetupControl mSetupControl;
    private SlideshowIntervalControl mSlideshowIntevalControl;
    private SetupLockControl mSetupLockControl;
    private EcoModeControl mEcoModeControl;
    private BluetoothTransmitterControl mBluetoothTransmitterControl;
    
    /**
     * Capability records read from the renderer info in getDataFromDeviceInfo. They supply display
     * names, value tables and the flags below.
     */
    private AutoStandby mDevInfoAutoStandby;
    private DeviceCapability.DeviceSetupInfo.SetupSystemAutoStandby mDevInfoSystemAutoStandby;
    private Dimmer mDevInfoDimmer;
    private FirmwareUpdate mDevInfoFirmwareUpdate;
    private BluetoothTransmitter mBluetoothTransmitter;
    private SetupLock mDevInfoSetupLock;
    private SlideshowInterval mDevInfoSlideshowInterval;

    /**
     * Whether a get command is usable for each setting. A flag becomes true only when the matching
     * capability is present and controllable. The flags decide which sessions are opened and which
     * values are fetched; all start false.
     */
    private boolean mEnabledGetAutoStandby;
    private boolean mEnabledSysGetAutoStandby;
    private boolean mEnabledZone2GetBassTreble;
    private boolean mEnabledZone2GetLRchLevel;
    private boolean mEnabledZone3GetBassTreble;
    private boolean mEnabledZone3GetLRchLevel;
    private boolean mEnabledGetDimmer;
    private boolean mEnabledGetVolumeLimit;
    private boolean mEnabledGetAudioOut;
    private boolean mEnabledGetSlideshowInterval;
    private boolean mEnabledGetSetupLock;
    private boolean mEnabledGetBluetoothTransmitterInfo;
    // =========================================================================
    // Constructor
    // =========================================================================
    public General(Context context, AttributeSet attrs) {
        // Only builds the view; control sessions and list contents are created later in
        // initialize.
        super(context, attrs);
    }

    // =========================================================================
    // Overriding of Abstract Methods
    // =========================================================================
    @Override
    public int getTitle() {
        // Uses the menu's display name when it is a known English string, e.g. "General" gives
        // wd_setup_general_display. Any other name, including a null mDispName before initialize,
        // falls back to the general label.
        if (sGeneralDispNameLocalizeMap.containsKey(mDispName)) {
            return sGeneralDispNameLocalizeMap.get(mDispName);
        } else {
            return R.string.wd_setup_general_display;
        }
    }
    
    @Override
    public CharSequence getTitleVariable() {
        // Runs the same display name through every localization map, so an unknown device string
        // is returned as is.
        return getLocalizedString(mDispName);
    }
    
    @Override
    public void onPaused() {
        // Tear-down order matters only for the setup session, which stops monitoring before it is
        // released; the others are just released. Nulling each field lets the null-guarded
        // creation in initialize build a fresh session on the next resume.
        LogUtil.IN();
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        
        if (mGeneralControl != null) {
            mGeneralControl.unInit();
            mGeneralControl = null;
        }
        
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        
        if (mSlideshowIntevalControl != null) {
            mSlideshowIntevalControl.unInit();
            mSlideshowIntevalControl = null;
        }
        
        if (mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        
        if (mEcoModeControl != null) {
            mEcoModeControl.unInit();
            mEcoModeControl = null;
        }
        
        if (mBluetoothTransmitterControl != null) {
            mBluetoothTransmitterControl.unInit();
            mBluetoothTransmitterControl = null;
        }
        
        // Parent pause handling runs only after every session here has been released.
        super.onPaused();
    }

    @Override
    public void initialize(Object args) {
        LogUtil.IN();

        // Container that receives the row views; createListViews returns without drawing when it
        // is null.
        mContents = (ViewGroup)findViewById(R.id.contents_veiw);
        
        // session for setup control.
        if (mSetupControl == null) {
            // Only the setup session starts monitoring. The general session, created with false as
            // its second argument, carries mOnGeneralListener, which pushes user changes of volume
            // limit, audio out, auto standby and dimmer into the rows.
            mSetupControl = mDlnaManagerCommon.get().createSetupControl(mOnSetupListener, true);
         }
        mSetupControl.startMonitoring();

        // session for general control.
        if (mGeneralControl == null) {
            mGeneralControl = mDlnaManagerCommon.get().createGeneralControl(mOnGeneralListener, false);
        }
     
        // Initialize GeneralItems
        createGeneralItemsFromDevInfoMenuInfo();
        // init the components data from devInfo
        getDataFromDeviceInfo();
        // Must run after getDataFromDeviceInfo because it reads the mDevInfo* fields and flags set
        // there. It rewrites the raw items collected by createGeneralItemsFromDevInfoMenuInfo.
        updateGeneralItemsListFromDevInfo();
        
        // Add slideshow Interval item
        if (getRendererInfo().getProductCategory() == 1) {
            // Product category 1 appends Slideshow Interval, when the capability allows it, and
            // then Others after the device's own menu items. Other categories get neither item.
            addSlideshowIntervalItem();
            addOthersItem();
        }
        
        // Get the value of audio out, volume limit, autoStandby, etc
        updateGeneralItemsListFromGetCmd();
        
        // Create view for every GeneralItem
        createListViews();
    }

    /**
     * Collects raw entries from the renderer's menu tree into mGeneralItems. It scans the
     * top-level menu for the entry whose menu name is "General", records that entry's display name
     * as mDispName and takes its children as the list. Every child becomes a new gray item. A
     * folder keeps its menu name as funcName along with its display name; a type 1 entry keeps
     * only its function name.
     */
    public void createGeneralItemsFromDevInfoMenuInfo() {
        DeviceCapability.DeviceMenu rcMenu = getRendererInfo().getDeviceCapabilityDeviceMenu();
        // A missing menu or item list leaves mGeneralItems as it was.
        if(rcMenu != null) {
            List<DeviceCapability.DeviceMenuListItem> rcMenuListItemList = rcMenu.getMenuItemList();
            if(rcMenuListItemList != null) {
                for(DeviceCapability.DeviceMenuListItem rcMenuListItem : rcMenuListItemList) {
                    if(rcMenuListItem == null) {
                        continue;
                    }
                    String menuItemMenuName = rcMenuListItem.getMenuName();
                    String menuItemDispName = rcMenuListItem.getDispName();

                    // Every top-level entry named "General" contributes its children, and the last
                    // one found sets mDispName.
                    if(DMUtil.isEqualString(DISPNAME_GENERAL, menuItemMenuName) == true) {
                        mDispName = menuItemDispName;

                        List<DeviceCapability.DeviceMenuListItem> rcMenuListItemList2 = rcMenuListItem.getNextMenuItemList();
                        if(rcMenuListItemList2 != null) {
                            // suppress intermediate menu level
                            // This process depend on MenuItems/item/MenuItems is only one element. 
                            if(rcMenuListItemList2.size() == 1) {
                                // Worked cases: General → [folder → [A, B]] yields A and B.
                                // General → [A, B] yields A and B directly. General → [A] where A
                                // is not a folder yields A alone.
                                DeviceCapability.DeviceMenuListItem rcMenuListItemTemp = rcMenuListItemList2.get(0);
                                // item type 0: folder
                                if(rcMenuListItemTemp.getItemType() == 0) {
                                    rcMenuListItemList2 = rcMenuListItemTemp.getNextMenuItemList();
                                }
                            }
                            // If the wrapper folder has no children, the list is null here and
                            // this entry adds no items.
                            if(rcMenuListItemList2 == null) {
                                continue;
                            }
                            for(DeviceCapability.DeviceMenuListItem rcMenuListItem2 : rcMenuListItemList2) {
                                if(rcMenuListItem2 == null) {
                                    continue;
                                }
                                // Starts with empty names; an entry whose type is neither 0 nor 1
                                // is still added with empty funcName and dispName, which matches
                                // no view mapping.
                                SetupGeneralItem generalItem = new SetupGeneralItem("", "", false);
                                int itemType2 = rcMenuListItem2.getItemType();
                                if(itemType2 == 0) {
                                    String menuName        = rcMenuListItem2.getMenuName();
                                    String menuDispName    = rcMenuListItem2.getDispName();

                                    generalItem.setFuncName(menuName);
                                    generalItem.setDispName(menuDispName);
                                    // Folder entries are marked as not fetching status; type 1
                                    // entries keep the false passed to the constructor.
                                    generalItem.setIsGetStatus(false);
                                } else if(itemType2 == 1) {
                                    String funcName        = rcMenuListItem2.getFuncName();

                                    generalItem.setFuncName(funcName);
                                }
                                mGeneralItems.add(generalItem);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Reads capabilities from the renderer info into fields and mEnabled* flags. Each flag is set
     * only when its capability object exists, reports isControl and advertises the get command.
     * The dimmer additionally needs a controllable front display, and the firmware update record
     * is stored without any check.
     */
    private void getDataFromDeviceInfo() {
        mDevInfoAutoStandby = getRendererInfo().getDeviceCapabilitySetupAutoStandby();
        if (mDevInfoAutoStandby != null && mDevInfoAutoStandby.isControl()) {
            mEnabledGetAutoStandby = mDevInfoAutoStandby.isAvailableGetAutoStandby();
        }
        
        DeviceCapability.DeviceSetupInfo.SetupZone2Setup setupZone2Stp = getRendererInfo().getDeviceCapabilitySetupZone2Setup();
        if (setupZone2Stp != null && setupZone2Stp.isControl()) {
            mEnabledZone2GetBassTreble = setupZone2Stp.isEnableGetBassTreble();
            mEnabledZone2GetLRchLevel = setupZone2Stp.isEnableGetLRchLevel();
        }
        
        DeviceCapability.DeviceSetupInfo.SetupZone3Setup setupZone3Stp = getRendererInfo().getDeviceCapabilitySetupZone3Setup();
        if (setupZone3Stp != null && setupZone3Stp.isControl()) {
            mEnabledZone3GetBassTreble = setupZone3Stp.isEnableGetBassTreble();
            mEnabledZone3GetLRchLevel = setupZone3Stp.isEnableGetLRchLevel();
        }
        
        FrontDisplay devInfoFrontDisplay = getRendererInfo().getDeviceCapabilitySetupInfo().getFrontDisplay();
        if (devInfoFrontDisplay != null && devInfoFrontDisplay.isControl()) {
            mDevInfoDimmer = devInfoFrontDisplay.getDimmer();
            if (mDevInfoDimmer != null && mDevInfoDimmer.isControl()) {
                mEnabledGetDimmer = mDevInfoDimmer.isAvailableGetDimmer();
            }
        }
        
        mDevInfoFirmwareUpdate = getRendererInfo().getDeviceCapabilitySetupFirmwareUpdate();
        
        mBluetoothTransmitter = getRendererInfo().getDeviceCapabilityBluetoothTransmitter();
        if(mBluetoothTransmitter != null && mBluetoothTransmitter.isControl()) {
            mEnabledGetBluetoothTransmitterInfo = mBluetoothTransmitter.isAvailableGetBTTX();
        }
        
        mDevInfoSetupLock = getRendererInfo().getDeviceCapabilitySetupSetupLock();
        if (mDevInfoSetupLock != null && mDevInfoSetupLock.isControl()) {
            mEnabledGetSetupLock = mDevInfoSetupLock.isAvailableGetSetupLock();
        }
        
        mDevInfoSlideshowInterval = getRendererInfo().getDeviceCapabilitySetupSlideshowInterval();
        if (mDevInfoSlideshowInterval != null && mDevInfoSlideshowInterval.isControl()) {
            mEnabledGetSlideshowInterval = mDevInfoSlideshowInterval.isAvailableGetSlideshowInterval();
        }
        
        // System auto standby is a separate capability from the one read above.
        // updateGeneralItemsListFromDevInfo picks one of the two by app kind, while
        // updateGeneralItemsListFromGetCmd queries each under its own flag.
        mDevInfoSystemAutoStandby = getRendererInfo().getDeviceCapabilitySetupSystemAutoStandby();
        if (mDevInfoSystemAutoStandby != null && mDevInfoSystemAutoStandby.isControl()) {
            mEnabledSysGetAutoStandby = mDevInfoSystemAutoStandby.isAvailableGetAutoStandby();
        }
                
        // Volume limit availability comes from the zone's volume command table rather than from a
        // setup capability.
        DeviceZoneCapability.VolumeCommands volCommand = getRendererInfo().getVolumeCommands();
        if (volCommand != null) {
            if (volCommand.getValue(ElementTag.GetVolumeLimit)
                    .equals("1")) {// feature available is 1
                mEnabledGetVolumeLimit = true;
            }
        }
        
        // Audio out availability comes from the operation-level variable-out capability.
        OperationValiableOut audioOut= getRendererInfo().getDeviceCapabilityOperationVariableOut();
        if (audioOut != null && audioOut.isControl()) {
             mEnabledGetAudioOut = audioOut.isAvailableGetAudioOut();
        }
    }
    
   /**
    * Replaces each raw item, matched by funcName, with a new item. The new item carries a fixed
    * English label (localized later) or the capability's own display name, plus a flag passed as
    * the third constructor argument. Items matching no case stay as built from the menu. The list
    * is changed only with set, which ArrayList does not count as a structural change, so the
    * for-each iterator keeps working; add or remove here would throw
    * ConcurrentModificationException.
    */
   private void updateGeneralItemsListFromDevInfo() {
       for(SetupGeneralItem generalItem : mGeneralItems) {
           // Index of the first element equal to the current item; set writes the replacement
           // there.
           int position = mGeneralItems.indexOf(generalItem);
           String funcName = generalItem.getFuncName();
           // ECO and ZoneRename get fixed names and no get status; their rows open a view but show
           // no value.
           if (funcName.equals("ECO")) {// if it is the Eco menu
               SetupGeneralItem item = new SetupGeneralItem(funcName, DISPNAME_ECO, false);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("Zone2Setup")) {
               // A zone setup item counts as enabled when either bass/treble or L/R level can be
               // read for that zone.
               boolean enabled = mEnabledZone2GetBassTreble || mEnabledZone2GetLRchLevel;
               SetupGeneralItem item = new SetupGeneralItem(funcName, DISPNAME_ZONE2SETUP, enabled);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("Zone3Setup")) {
               boolean enabled = mEnabledZone3GetBassTreble || mEnabledZone3GetLRchLevel;
               SetupGeneralItem item = new SetupGeneralItem(funcName, DISPNAME_ZONE3SETUP, enabled);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("ZoneRename")) {
               SetupGeneralItem item = new SetupGeneralItem(funcName, DISPNAME_ZONERENAME, false);
               mGeneralItems.set(position, item);
           }
           
           // A controllable dimmer turns the FrontDisplay entry into a "Dimmer" item, which is the
           // key sGeneralSetupViewsMap and the value fetch expect. Otherwise the item keeps
           // funcName "FrontDisplay" and the label "Front Display", which opens no view. The local
           // funcName change also makes the remaining comparisons in this pass test "Dimmer",
           // which matches none of them.
           if (funcName.equals("FrontDisplay")) {
               boolean enabled = false;
               String dispName = "Front Display";
               if (mDevInfoDimmer != null && mDevInfoDimmer.isControl()) {
                   dispName = mDevInfoDimmer.getDispName();
                   enabled = mEnabledGetDimmer;
                   funcName = "Dimmer";
               }
               SetupGeneralItem item = new SetupGeneralItem(funcName, dispName, enabled);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("QuickSelectName")) {
               SetupGeneralItem item = new SetupGeneralItem(funcName, "Quick Select Names", false);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("FirmwareUpdate")) {
               // Label taken from the firmware update capability record.
               String dispName = mDevInfoFirmwareUpdate.getDispName();
               SetupGeneralItem item = new SetupGeneralItem(funcName, dispName, false);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("BTTX")) {
               // Label taken from the Bluetooth transmitter capability; the row has no get status
               // here, and its gray-out comes from the BTTX fetch.
               String dispName = mBluetoothTransmitter.getDispName();
               SetupGeneralItem item = new SetupGeneralItem(funcName, dispName, false);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("SetupLock")) {
               // Label from the setup lock capability; its get flag is passed as the item's status
               // flag.
               String dispName = mDevInfoSetupLock.getDispName();
               SetupGeneralItem item = new SetupGeneralItem(funcName, dispName, mEnabledGetSetupLock);
               mGeneralItems.set(position, item);
           }
           
           // Only one of the two auto standby capabilities supplies the label and flag, chosen by
           // RemoteApp.isAVRApp().
           if (funcName.equals("AutoStandby")) {
               String dispName = "Auto Standby";
               boolean enabled = false;
               if (RemoteApp.isAVRApp()) {// step 1 to see if it is avr app
                   // Both paths fall back to the plain "Auto Standby" label when the device
                   // reports no AutoStandby capability of their kind.
                   if (mDevInfoAutoStandby != null) {
                       dispName = mDevInfoAutoStandby.getDispName();
                       enabled = mEnabledGetAutoStandby;
                   }
                   
               } else {
                   if (mDevInfoSystemAutoStandby != null) {
                       dispName = mDevInfoSystemAutoStandby.getDispName();
                       enabled = mEnabledSysGetAutoStandby;
                      
                   }
               }
               SetupGeneralItem item = new SetupGeneralItem(funcName, dispName, enabled);
               mGeneralItems.set(position, item);
           }
           
           // Volume Limit and Audio Out keep English labels, which sGeneralDispNameLocalizeMap
           // maps to localized resources.
           if (funcName.equals("VolumeLimit")) {
               SetupGeneralItem item = new SetupGeneralItem(funcName, "Volume Limit", mEnabledGetVolumeLimit);
               mGeneralItems.set(position, item);
           }
           
           if (funcName.equals("AudioOut")) {
               SetupGeneralItem item = new SetupGeneralItem(funcName, "Audio Out", mEnabledGetAudioOut);
               mGeneralItems.set(position, item);
           }
       }
   }
    
    /**
     * Appends the item only when the capability is present and controllable and the renderer info
     * also reports slideshow interval as available. The third argument records whether the
     * interval can be read. It lands before Others because initialize calls addOthersItem
     * afterwards.
     */
    private void addSlideshowIntervalItem() {
        if (mDevInfoSlideshowInterval != null
                && mDevInfoSlideshowInterval
                        .isControl()
                && getRendererInfo().isAvailableSlideshowInterval()) {// check
                                                                      // the
                                                                      // capability
                                                                      // of
                                                                      // slideshow
                                                                      // interval
            String dispName = mDevInfoSlideshowInterval.getDispName();
            // if renderer has the capability of interval,then display interval
            // next to slideshow
            SetupGeneralItem item = new SetupGeneralItem(FUNCNAME_SLIDESHOW_INTERVAL, dispName, mEnabledGetSlideshowInterval);
            mGeneralItems.add(item);
        }
    }

    /**
     * Others is always appended for product category 1 and is explicitly ungrayed.
     * updateGeneralItemsToLocked and the click handler both keep it usable while setup is locked.
     */
    private void addOthersItem() {
        String dispName = "Others";
        SetupGeneralItem item = new SetupGeneralItem(FUNCNAME_OTHERS, dispName, false);//"Others" menu should be Black 
        item.setIsGrayOut(false);//"Others" menu should be Black 
        mGeneralItems.add(item);
    }
    
    /**
     * Opens only the sessions some flag needs, then resets every item to not gray and fetches
     * current values item by item; each update method sets its row's text and gray-out. Dimmer,
     * AutoStandby, VolumeLimit and AudioOut read through mHomeControl, which is created whenever
     * any of their flags is set. mOnSetupLockListener re-runs this method whenever the lock state
     * changes.
     */
    private void updateGeneralItemsListFromGetCmd() {
        if (   mEnabledZone2GetBassTreble
            || mEnabledZone2GetLRchLevel
            || mEnabledZone3GetBassTreble
            || mEnabledZone3GetLRchLevel
            || mEnabledGetDimmer
            || mEnabledSysGetAutoStandby
            || mEnabledGetVolumeLimit
            || mEnabledGetAudioOut
            || mEnabledGetAutoStandby)  {
            // One home session serves the zone, dimmer, auto standby, volume limit and audio out
            // reads; this view is passed as its argument.
            if (mHomeControl == null) {
                mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
            }
        }
        
        if (mEnabledGetSlideshowInterval) {
            if (mSlideshowIntevalControl == null) {
                mSlideshowIntevalControl = mDlnaManagerCommon.get().createSlideshowIntervalControl(onSlideshowIntervalListener);
            }
        }
        
        if (mEnabledGetSetupLock) {
            if (mSetupLockControl == null) {
                mSetupLockControl = mDlnaManagerCommon.get().createSetupLockControl(mOnSetupLockListener, false);
            }
        }
        
        // The eco session follows mEnabledGetAutoStandby, not the system flag, because only that
        // auto standby path reads EcoStatus below.
        if (mEnabledGetAutoStandby) {
            if (mEcoModeControl == null) {
                mEcoModeControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);
            }
        }
        
        if (mEnabledGetBluetoothTransmitterInfo) {
            if (mBluetoothTransmitterControl == null) {
                mBluetoothTransmitterControl = mDlnaManagerCommon.get().createBluetoothTransmitterControl(mBluetoothTransmitterListener);
            }
        }
        
        // Clearing gray-out first means any item whose value is not fetched below, such as ECO or
        // ZoneRename, ends up enabled regardless of the flag it was built with.
        for (SetupGeneralItem generalItem : mGeneralItems) {
            generalItem.setIsGrayOut(false);//for every component,reset isGrayOut
        }
        
        for(SetupGeneralItem generalItem : mGeneralItems) {
            final String funcName = generalItem.getFuncName();
            // Only a Zone2Setup item triggers the zone query. The update then sets both the
            // Zone2Setup and Zone3Setup rows, so a Zone3Setup row gets zone data only through this
            // branch.
            if (funcName.equals("Zone2Setup")) {
                // A missing renderer info ends the whole method here, skipping later items and the
                // final lock gray-out.
                if (getRendererInfo() == null) {
                    LogUtil.d("crash-->");
                    return;
                }
                // The zone count is passed as the zone argument to both requests.
                int zoneID = getRendererInfo().getZoneCount();//zoneID
                // mHomeControl is null when none of the get flags that create it is set; the zone
                // items then keep the gray-out reset above.
                if (mHomeControl != null) {
                    int[] bassList = mHomeControl.requestZoneBassTreble(zoneID);
                    int[] lrChList = mHomeControl.requestZoneLRchLevel(zoneID);
                    updateGeneralItemsFromBassTrebleAndLRchLevel(bassList,lrChList);
                }
            } else if (funcName.equals("Dimmer")) {
                if (mEnabledGetDimmer) {
                    // mHomeControl exists here because mEnabledGetDimmer is one of the flags that
                    // create it.
                    int dimmer = mHomeControl.getDimmer();                    
                    updateGeneralItemsFromDimmerStatus(dimmer);
                }
            } else if (funcName.equals("AutoStandby")) {
                if (mEnabledSysGetAutoStandby) {
                    int value = -1;
                    // The type selects which home-control read applies. Any type other than 1 or 2
                    // keeps value -1, and the update grays the row.
                    int type = mDevInfoSystemAutoStandby.getType();
                    if (type == 1) {
                        value = mHomeControl.getAutoStandbyType1();
                    } else if (type == 2) {
                        value = mHomeControl.getAutoStandbyType2();
                    }
                    updateGeneralItemsFromAutoStandbyStatus(type, value);
                }
                if (mEnabledGetAutoStandby) {
                    // Zone names are fetched once, cached in mZoneNameList with newlines removed,
                    // and used as prefixes by getAutoStandbyValueText. The eco status then
                    // supplies per-zone timers. When both flags are true, this overwrites the
                    // detail text just set by the system path.
                    if (mZoneNameList == null) {
                        int zoneID = getRendererInfo().getZoneCount();
                        mZoneNameList = mHomeControl.getZoneName(zoneID);
                        for (int i=0; i<mZoneNameList.length; i++) {
                            mZoneNameList[i] = mZoneNameList[i].replaceAll("\n", "");//delete "\n"
                        }
                    }
                    EcoStatus ecoStatus = mEcoModeControl.getEcoStatus(true);
                    EcoAutoStandby ecoAutoStandby = ecoStatus.getEcoAutoStandby();
                    updateGeneralItemsFromAutoStandbyNonEcoStatus(ecoAutoStandby);
                }
            } else if (funcName.equals("VolumeLimit")) {
                if (mEnabledGetVolumeLimit) {
                    // With a volume limit get command the limit is read directly. Otherwise, if a
                    // home session exists, the fixed volume range is shown instead; with no
                    // session the row keeps empty text.
                    String[] value = mHomeControl.getSetupSystemVolumeLimit();
                    updateGeneralItemsFromVolumeLimit(value);
                } else if (mHomeControl != null) {//get value from variableOutLimit
                	final int variableOutLimit = mHomeControl.getVolumeRangeFixed();
                	updateGeneralItemsFromVariableOutLimit(variableOutLimit);
                }
            } else if (funcName.equals("AudioOut")) {
                if (mEnabledGetAudioOut) {
                    // Read through the home session, which exists because mEnabledGetAudioOut is
                    // among the flags that create it.
                    int value = mHomeControl.getAudioOut();
                    updateGeneralItemsFromAudioOutStatus(value);
                }
            } else if (funcName.equals(FUNCNAME_SLIDESHOW_INTERVAL)) {
                if (mEnabledGetSlideshowInterval) {
                    // A null status from the session leaves the row as reset above: enabled with
                    // empty text.
                    SlideshowIntervalStatus status = mSlideshowIntevalControl.getSlideshowIntervalStatus();
                    updateGeneralItemsFromSlideshowIntervalStatus(status);
                }
            } else if (funcName.equals("SetupLock")) {
                if (mEnabledGetSetupLock) {
                    // Only the "lock" parameter is requested. The result also sets mIsSetupLock,
                    // which the final step and the click handler consult.
                    List<String> paramList = Collections.singletonList("lock");
                    SetupLockStatus setupLockStatus = mSetupLockControl.getSetupLock(true, paramList);
                    mIsSetupLock = SetupLockStatus.isSetupLock(setupLockStatus);
                    updateGeneralItemsFromSetupLockStatus(setupLockStatus);
                }
            } else if (funcName.equals("BTTX")) {
                if (mEnabledGetBluetoothTransmitterInfo) {
                    // Both transmitter and output are requested, but the update reads only the
                    // transmitter parameter.
                    List<String> paramList = Arrays.asList("transmitter", "output");
                    BluetoothStatus bluetoothTransmitter = mBluetoothTransmitterControl.getBTTX(paramList, true);
                    updateGeneralItemsFromBTTXStatus(bluetoothTransmitter);
                }
            }
        }
        // Lock gray-out runs last so it overrides whatever the per-item updates set.
        if (mIsSetupLock) {
            updateGeneralItemsToLocked();
        }
    }
    
   /**
    * Grays out every item except SetupLock and Others, the same pair that stays clickable in
    * LocalOnClickListener while locked. set writes the same object back to its own index.
    */
   private void updateGeneralItemsToLocked(){
       synchronized (mLook) {
           for(SetupGeneralItem generalItem : mGeneralItems) {
               int position = mGeneralItems.indexOf(generalItem);
               String funcName = generalItem.getFuncName();
               if(!funcName.equals("SetupLock") && !funcName.equals(FUNCNAME_OTHERS)){
                   generalItem.setIsGrayOut(true);
                   mGeneralItems.set(position, generalItem);
               }
           }
       }
    }

    /**
     * Reads index 0 of each array for Zone2Setup and index 2 for Zone3Setup. A row stays gray only
     * when both its bass/treble and L/R values equal 0x63; any other value in either array enables
     * it. Example: bassTreble[0]=0x63 and lrChLevel[0]=5 leave Zone2Setup enabled.
     */
    private void updateGeneralItemsFromBassTrebleAndLRchLevel(int[] bassTreble, int[] lrChLevel) {
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                int position = mGeneralItems.indexOf(generalItem);
                boolean uncheckedIsGrayOut = true;
                if (generalItem.getFuncName().equals("Zone2Setup")) {// zone2Setup
                    int bassTrebleZone = bassTreble[0];
                    int lrchLevelZone = lrChLevel[0];
                    if (( bassTrebleZone!= 0x63)
                     || (lrchLevelZone != 0x63)) {
                        uncheckedIsGrayOut = false;
                    }
                    generalItem.setIsGrayOut(uncheckedIsGrayOut);
                    mGeneralItems.set(position, generalItem);
                } else if (generalItem.getFuncName().equals("Zone3Setup")) {
                	int bassTrebleZone = bassTreble[2];
                    int lrchLevelZone = lrChLevel[2];
                	if (( bassTrebleZone!= 0x63)
                	 || (lrchLevelZone != 0x63)) {
                        uncheckedIsGrayOut = false;
                    }
                    generalItem.setIsGrayOut(uncheckedIsGrayOut);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * Looks up the reported value in the capability's command number list and shows the display
     * name at the same index. For example, numbers [0, 1, 2] with names [A, B, C] and a value of 2
     * show C. An unknown value, or no dimmer capability, grays the row and clears its text.
     */
    private void updateGeneralItemsFromDimmerStatus(int dimmer) {
        boolean isGrayOut = true;
        String detailText = "";
        if (mDevInfoDimmer != null) {
            List<Integer> cmdValList = mDevInfoDimmer.getValueCmdNoList();
            if (cmdValList.contains(dimmer)) {
                int position = cmdValList.indexOf(dimmer);
                List<String> dispNameList = mDevInfoDimmer.getValueDispNameList();
                String dispValue = dispNameList.get(position);
                detailText = dispValue;
                isGrayOut = false;
            }
        }
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals("Dimmer")) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * Type 1 is an on/off switch: 0 shows Off, 1 shows On, and any other value shows empty text
     * while staying enabled. Type 2 is a timer: 0 shows Off and any other value is shown in
     * minutes, so 30 becomes "30" followed directly by the wd_xx_min string. Any other type grays
     * the row.
     */
    private void updateGeneralItemsFromAutoStandbyStatus(int type, int value) {
        boolean isGrayOut = false;
        String detailText = "";
        if (type == 1) {
            if (value == 0) {
                detailText = DISPNAME_AUTOSTANDBY_OFF;
            } else if (value == 1) {
                detailText = DISPNAME_AUTOSTANDBY_ON;
            }
        } else if (type == 2) {
            if (value == 0) {
                detailText = DISPNAME_AUTOSTANDBY_OFF;
            } else {
                detailText = value + getContext().getResources().getString(R.string.wd_xx_min);
            }
        } else {
            isGrayOut = true;
        }
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals("AutoStandby")) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * Builds up to three zone lines from the eco auto standby list, where index 0 is zone 1, index
     * 1 zone 2 and index 2 zone 3. A null list grays the row, and a single entry leaves the second
     * and third texts empty. These texts decide which layout createListItemView inflates.
     */
    private void updateGeneralItemsFromAutoStandbyNonEcoStatus(EcoAutoStandby ecoAuto) {
        String detailText = "";
        String detail2ndText = "";
        String detail3rdText = "";
        boolean isGrayOut = false;
        List<EcoAutoStandby.EcoAutoListValue> listValue = ecoAuto.getListValue();
        if (listValue != null) {
            detailText = getAutoStandbyValueText(1, listValue.get(0).getValue());

            if (listValue.size() > 1) {
                detail2ndText = getAutoStandbyValueText(2, listValue.get(1).getValue());
            }
            if (listValue.size() > 2) {
                detail3rdText = getAutoStandbyValueText(3, listValue.get(2).getValue());
            }
        } else {
            isGrayOut = true;
        }

        synchronized (mLook) {
            for (SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals("AutoStandby")) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    generalItem.setDetail2ndText(detail2ndText);
                    generalItem.setDetail3rdText(detail3rdText);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * Formats one zone's timer as the cached zone name, a colon, a newline, then the duration;
     * zone is 1-based. 0 shows Off. Values above 60 show whole hours by integer division, so 120
     * gives "2" and 90 gives "1", each followed by the wd_hours string. 60 and below stay in
     * minutes. Needs mZoneNameList, which the initial fetch fills before the first call.
     */
    private String getAutoStandbyValueText(int zone, int value) {
        String detailText = ""; 
        detailText = mZoneNameList[zone-1]+": \n" ;
        if (value == 0) {
            detailText += getResources().getString(R.string.wd_off)+" " ;
        } else if (value > 60) {
            detailText += value/60+" "+getResources().getString(R.string.wd_hours)+" ";
        } else {
            detailText += value+" "+getResources().getString(R.string.wd_xx_min)+" ";
        }
        LogUtil.d("value text = "+detailText);
        return detailText;
    }
    
    /**
     * value[0] is the limit type and value[1] the text. Type "1" shows value[1] unchanged; type
     * "2" appends " dB", so ["2", "-10"] shows "-10 dB"; anything else grays the row with empty
     * text. The comparison is on strings, so "01" counts as another type.
     */
    private void updateGeneralItemsFromVolumeLimit(String[] value) {
    	String detailText = "";
    	boolean isGrayOut = false;
		String valType = value[0];
		detailText = value[1];
		if (valType.equals(String.valueOf(1))) {
			
		} else if (valType.equals(String.valueOf(2))) {
		    detailText += " dB";
		} else {
			detailText = "";
			isGrayOut = true;
		}

        synchronized (mLook) {
            for (SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals("VolumeLimit")) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }

	/**
	 * Only 0, -10 and -20 produce text; for example, -20 shows "-20 dB", and any other value
	 * clears it. Unlike the volume limit path, gray-out is left untouched.
	 */
	private void updateGeneralItemsFromVariableOutLimit(int variableOutLimitVal) {
		String detailText = "";
		final List<Integer> mVariableOutLimitValList = Arrays.<Integer>asList(0, -10, -20);
		if(mVariableOutLimitValList.contains(variableOutLimitVal)) {
			detailText = String.valueOf(variableOutLimitVal) + " dB";
		} else {//out of range
			detailText = "";
		}
		
		synchronized(mLook) {
			for(SetupGeneralItem generalItem : mGeneralItems) {
				if(generalItem.getFuncName().equals("VolumeLimit")) {
					int position = mGeneralItems.indexOf(generalItem);
					generalItem.setDetailText(detailText);
					mGeneralItems.set(position, generalItem);
				}
			}
		}
	}
    
    /**
     * Value 1 shows Fixed, 2 shows Variable, and anything else grays the Audio Out row. When the
     * device has no volume limit get command, the Volume Limit row follows audio out: it is grayed
     * and emptied while output is Fixed (isVarOut true) and enabled otherwise. Example: value 1
     * with mEnabledGetVolumeLimit false grays Volume Limit.
     */
    private void updateGeneralItemsFromAudioOutStatus(int value) {
        String detailText = "";
        boolean isVarOut = true;
        boolean isGrayOut = false;
        if (value == 1) {
            detailText = DISPNAME_AUDIOOUT_FIXED;
            isVarOut = true;
        } else if (value == 2) {
            detailText = DISPNAME_AUDIOOUT_VARIABLE;
            isVarOut = false;
        } else {
            isGrayOut = true;
            isVarOut = false;
        }
        
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                int position = mGeneralItems.indexOf(generalItem);
                if (generalItem.getFuncName().equals("AudioOut")) {
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    mGeneralItems.set(position, generalItem);
                } else if (generalItem.getFuncName().equals("VolumeLimit") && !mEnabledGetVolumeLimit) {
                    generalItem.setIsGrayOut(isVarOut);
                    if (isVarOut) {
                        generalItem.setDetailText("");
                    }
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * A null status leaves the row untouched. The row is enabled only while the control zone's
     * selected function is one of the three listed sources. The value is shown in seconds, so 5
     * becomes "5 s"; 0 or a negative value shows Off, which is then localized.
     */
    private void updateGeneralItemsFromSlideshowIntervalStatus(SlideshowIntervalStatus status) {
        if (status == null) {
            LogUtil.d("SlideshowIntervalStatus is null");
            return;
        }
        boolean isGrayOut = true;
        int interval = status.getIntValue();
        String detailText = "";
        int zone = getRendererInfo().getControlZone();
        String function = HomeStatusHolder.getSelectedFunction(zone);
        LogUtil.d("zone = " + zone + ", selectedFunction = " + function);
        if (function != null
         && (function.equals("Media Server")
          || function.equals("Flickr")
          || function.equals("iPod/USB"))) {
            isGrayOut = false;
        }
        if (interval <= 0) {
            detailText = DISPNAME_SLIDESHOW_INTERVAL_OFF;
        } else {
            detailText = String.valueOf(interval) + " s";
        }
        
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals(FUNCNAME_SLIDESHOW_INTERVAL)) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * Reads only the "lock" parameter; any control other than 2 grays the row with empty text.
     * Under control 2, the text is the display name whose index matches the value in the lock
     * capability's command list, localized when SetupLock has a resource for it. A value not in
     * the list leaves the text empty but the row enabled.
     */
    private void updateGeneralItemsFromSetupLockStatus(SetupLockStatus status) {
        if(status == null) {
            LogUtil.d("SetupLockStatus is null");
            return;
        }
        final ParamStatus lockStatus = status.getParamStatus("lock");
        if(lockStatus == null) {
            LogUtil.d("LockStatus is null");
            return;
        }
        boolean isGrayOut = true;
        int control = lockStatus.getControl();
        int value= lockStatus.getValueInt();
        LogUtil.d("lock status : "+control+", value : "+value);
        String detailText = "";
        // control 2: controllable
        if (control == 2) {
            isGrayOut = false;
            SetupLock.Lock mLockStatus = mDevInfoSetupLock.getLock();
            List<Integer> lockCmdNoList = mLockStatus.getListCmdNoList();
            if (lockCmdNoList.contains(value)) {
                int position = lockCmdNoList.indexOf(value);
                List<String> lockDispNameList = mLockStatus.getListDispNameList();
                detailText = lockDispNameList.get(position);
                if (SetupLock.sDispNameLocalizeMap.containsKey(detailText)) {
                    int strId = SetupLock.sDispNameLocalizeMap.get(detailText);
                    detailText = getResources().getString(strId);
                }
            }
        }
        
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals("SetupLock")) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    generalItem.setDetailText(detailText);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
    }
    
    /**
     * Only the transmitter parameter's control field matters: control 2 enables the row and
     * anything else grays it. No detail text is set, and the parsed value is only logged.
     */
    private void updateGeneralItemsFromBTTXStatus(BluetoothStatus bluetoothTransmitterInfo) {
        if(bluetoothTransmitterInfo == null) {
            LogUtil.d("bluetoothTransmitterStatus is null");
            return;
        }
        final ParamStatus lockStatus = bluetoothTransmitterInfo.getParamStatus("transmitter");
        if(lockStatus == null) {
            LogUtil.d("LockStatus is null");
            return;
        }
        boolean isGrayOut = true;
        int control = lockStatus.getControl();
        int value= lockStatus.getValueInt();
        LogUtil.d("lock status : "+control+", value : "+value);
        if (control == 2) {
            isGrayOut = false;
        }
        
        synchronized (mLook) {
            for(SetupGeneralItem generalItem : mGeneralItems) {
                if (generalItem.getFuncName().equals("BTTX")) {
                    int position = mGeneralItems.indexOf(generalItem);
                    generalItem.setIsGrayOut(isGrayOut);
                    mGeneralItems.set(position, generalItem);
                }
            }
        }
        
    }
    
    /**
     * Rebuilds all rows from scratch in list order. It refreshes mItemViewMap so each item maps to
     * its current view, which updateListViews and the click handler rely on.
     */
    private void createListViews() {
        if(mContents == null) {
            return;
        }

        mContents.removeAllViews();
        mItemViewMap.clear();
        for(SetupGeneralItem item : mGeneralItems) {
            SetupItemView itemView = createListItemView(item);
            mContents.addView(itemView);
            mItemViewMap.put(item, itemView);
        }
    }
    
    /**
     * Inflates the one-value layout first, then replaces it with the three-value layout when a
     * third detail text exists, or with the two-value layout when only a second exists. Detail
     * texts start as empty strings, so these equals calls never see null unless a setter was
     * handed null.
     */
    private SetupItemView createListItemView(SetupGeneralItem item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        SetupItemView itemView = (SetupItemView) inflater.inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);

        if (!item.getDetail3rdText().equals("")) {
            itemView = (SetupItemView) inflater.inflate(R.layout.setup_item_text_three_values_arrow2, mContents, false);
        } else if (!item.getDetail2ndText().equals("")) {
            itemView = (SetupItemView) inflater.inflate(R.layout.setup_item_text_two_values_arrow, mContents, false);
        }
        itemView.setOnClickListener(new LocalOnClickListener(item));
        updateListItemView(itemView, item);

        return itemView;
    }

    /**
     * Bound to one item when its row is created. Update methods mutate items in place, so the
     * bound object stays the one held in mGeneralItems.
     */
    private class LocalOnClickListener implements View.OnClickListener {
        private SetupGeneralItem mItem = null;

        public LocalOnClickListener(SetupGeneralItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // while setup is locked only SetupLock and Others can be opened
            if (mIsSetupLock) {
                if (!mItem.getFuncName().equals("SetupLock")
                        && !mItem.getFuncName().equals(FUNCNAME_OTHERS)) {
                    return;
                }
            }
            
            // The sound plays only for clicks that pass the lock check.
            SoundEffect.start(1);
            
            LogUtil.IN();
            if(mItem == null) {
                return;
            }
            
            // In a multi-pane layout (pane setting above 1), the clicked row is checked and every
            // other row unchecked, using the views in mItemViewMap.
            if (SettingControl.getSettingScreenPain(getContext()) > 1) {//if it is two pain,right clicked effect 
            	for(SetupGeneralItem item : mGeneralItems) {
                    SetupItemView itemView = mItemViewMap.get(item);
                	boolean isChecked = false;
                	if(item == mItem) {
                		isChecked = true;
                	}
                	itemView.setChecked(isChecked);
                }
            }
            
            String funcName = mItem.getFuncName();
            // An unmapped funcName stops here after the sound and the check-mark update.
            if (sGeneralSetupViewsMap.containsKey(funcName)) {
                Setup.SetupViews nextSetupView = sGeneralSetupViewsMap.get(funcName);
                showNextView(nextSetupView);
                LogUtil.d("Test>>>>>::::::"+funcName);
            }
        }
    }
 
    /**
     * update ListItemData
     * 
     * @param itemView
     *            ,item
     */
    private void updateListItemView(final SetupItemView itemView, final SetupGeneralItem item) {
        // The worker thread only posts a task to mHandler, so all view changes run on the thread
        // whose Looper mHandler was bound to. The task reads the item's fields when it runs, not
        // when it is posted. Each text goes through getLocalizedString, and gray-out is drawn as
        // 30% opacity versus full opacity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String dispName = item.getDispName();
                        dispName = getLocalizedString(dispName);
                        itemView.setText(dispName);

                        String detailText = item.getDetailText();
                        detailText = getLocalizedString(detailText);
                        itemView.setValue(detailText);

                        String detail2ndText = item.getDetail2ndText();
                        detail2ndText = getLocalizedString(detail2ndText);
                        itemView.setSecondValue(detail2ndText);

                        String detail3rdText = item.getDetail3rdText();
                        detail3rdText = getLocalizedString(detail3rdText);
                        itemView.setThirdValue(detail3rdText);
                        //for gray out
                        if(item.isGrayOut()){
                        	itemView.setAlpha(0.3f);
                        }else {
                        	itemView.setAlpha(1.0f);
                        }
                    }
                });
            }

        }).start();

    }
    
    /**
     * Checks the maps in fixed order and takes the first hit; with no match the string comes back
     * unchanged. Example: "Off" hits sGeneralDispNameLocalizeMap and becomes the wd_off string,
     * while "5 s" matches nothing and is shown as is. A key present in several maps uses the
     * earliest map's resource.
     */
    private String getLocalizedString(String displayName) {
        int id = -1;
        if (sGeneralDispNameLocalizeMap.containsKey(displayName)) {
            id = sGeneralDispNameLocalizeMap.get(displayName);
        } else if (FrontDisplay.sDispNameLocalizeMap.containsKey(displayName)) {
            id = FrontDisplay.sDispNameLocalizeMap.get(displayName);
        } else if (Dimmer.sDispNameLocalizeMap.containsKey(displayName)) {
            id = Dimmer.sDispNameLocalizeMap.get(displayName);
        } else if (QuickSelect.sDispNameLocalizeMap.containsKey(displayName)) {
            id = QuickSelect.sDispNameLocalizeMap.get(displayName);
        } else if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(displayName)) {
            id = FirmwareUpdate.sDispNameLocalizeMap.get(displayName);
        } else if (SetupLock.sDispNameLocalizeMap.containsKey(displayName)) {
            id = SetupLock.sDispNameLocalizeMap.get(displayName);
        }  else if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(displayName)) {
            id = BluetoothTransmitter.sDispNameLocalizeMap.get(displayName);
        }
        if (id != -1) {
            displayName = getContext().getResources().getString(id);
        }
        return displayName;
    }

    /**
     * Refreshes every row from its item without re-inflating, so a row keeps the layout chosen in
     * createListViews even if its second or third text has changed since.
     */
    private void updateListViews() {
        for (SetupGeneralItem item : mGeneralItems) {
            updateListItemView(mItemViewMap.get(item), item);
        }
    }
    
    /**
     * onNotify is only logged; only an obtained status updates the interval row.
     */
    private SlideshowIntervalListener onSlideshowIntervalListener = new SlideshowIntervalListener() {

        @Override
        public void onNotify(int start, int range) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(SlideshowIntervalStatus status) {
            LogUtil.IN();
            updateGeneralItemsFromSlideshowIntervalStatus(status);
            updateListViews();
        }
        
    };

    /**
     * Each callback applies one user change to the matching item, then refreshes every row. The
     * slideshow interval callback only logs.
     */
    private GeneralListener mOnGeneralListener = new GeneralListener() {

        @Override
        public void onVolumeLimitUserChanged(String[] limit) {
            LogUtil.IN();
            updateGeneralItemsFromVolumeLimit(limit);
            updateListViews();
        }

		@Override
		public void onVariableOutLimitUserChanged(int variableOutLimit) {
			LogUtil.IN();
			updateGeneralItemsFromVariableOutLimit(variableOutLimit);
			updateListViews();
		}

        @Override
        public void onAudioOutUserChanged(int state) {
            LogUtil.IN();
            updateGeneralItemsFromAudioOutStatus(state);
            updateListViews();
        }

        @Override
        public void onAutoStadbyUserChanged(int autoStandby, int timer) {
            LogUtil.d("type = "+autoStandby+", valueEnableOrTime = "+timer);
            updateGeneralItemsFromAutoStandbyStatus(autoStandby, timer);
            updateListViews();
        }

        @Override
        public void onDimmerUserChanged(int dimmer) {
            LogUtil.d("value = "+dimmer);
            updateGeneralItemsFromDimmerStatus(dimmer);
            updateListViews();
        }

        @Override
        public void onSlidewshowIntevalUserChanged(int status) {
            LogUtil.d("value = "+status);
        }


    };
    
    /**
     * Both callbacks act only when the reported lock state differs from mIsSetupLock. The full
     * fetch then re-runs: it reads the lock again, updates mIsSetupLock and regrays items
     * accordingly.
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
        
        @Override
        public void onNotify(SetupLockStatus status){
            LogUtil.IN();
            boolean isSetupLock = SetupLockStatus.isSetupLock(status);
            if (mIsSetupLock != isSetupLock) {
                updateGeneralItemsListFromGetCmd();
                updateListViews();
            }
        }
        
        @Override
        public void onNotifyStatusObtained(SetupLockStatus status){
            LogUtil.IN();
            boolean isSetupLock = SetupLockStatus.isSetupLock(status);
            if (mIsSetupLock != isSetupLock) {
                updateGeneralItemsListFromGetCmd();
                updateListViews();
            }
        }
    };
    
    /**
     * Both notifications reformat the per-zone auto standby text from the new eco status, using
     * the zone names cached during the initial fetch. Mode changes are only logged.
     */
    private EcoModeListener mEcoModeListener = new EcoModeListener() {
        
        @Override
        public void onNotify(EcoStatus status){
            LogUtil.IN();
            EcoAutoStandby ecoAuto = status.getEcoAutoStandby();
            updateGeneralItemsFromAutoStandbyNonEcoStatus(ecoAuto);
            updateListViews();
        }
        
        @Override
        public void onNotifyStatusObtained(EcoStatus status){
            LogUtil.IN();
            EcoAutoStandby ecoAuto = status.getEcoAutoStandby();
            updateGeneralItemsFromAutoStandbyNonEcoStatus(ecoAuto);
            updateListViews();
        }
        
        @Override
        public void onNotifyModeChanged(int mode) {
            LogUtil.IN();
        }
    };
    
    /**
     * The setup session gets a listener with no overrides.
     */
    private SetupListener mOnSetupListener = new SetupListener() {
    };
    
    /**
     * Bluetooth notifications are ignored; the BTTX row changes only during a full fetch.
     */
    private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener() {
        @Override
        public void onNotify(BluetoothStatus status){
        }
        
        @Override
        public void onNotifyStatusObtained(BluetoothStatus status){
        }
    };

    @Override
    public Setup.SetupViews getFirstSetupViews() {
        // Returns the first item's mapped view, or VIEW_NONE when the list is empty or its first
        // funcName has no mapping.
        Setup.SetupViews ret = Setup.SetupViews.VIEW_NONE;
        if(mGeneralItems != null && mGeneralItems.size() > 0) {
            String firstFunName = mGeneralItems.get(0).getFuncName();
            if(sGeneralSetupViewsMap.containsKey(firstFunName)) {
                ret = sGeneralSetupViewsMap.get(firstFunName);
            }
        }
        return ret;
    }
    
    @Override
    public void showRightPainFirstTime(Setup.SetupViews currentView) {
        // Finds the funcName mapped to currentView by scanning the map's entries. Every funcName
        // maps to a distinct view, so at most one name matches. Every row with that funcName that
        // already has a view is then checked.
        String currentFunName = null;
        for(String name : sGeneralSetupViewsMap.keySet()) {
            Setup.SetupViews view = sGeneralSetupViewsMap.get(name);
            if(currentView.equals(view)) {
                currentFunName = name;
                break;
            }
        }
        if(currentFunName != null && mGeneralItems != null) {
            for(SetupGeneralItem item : mGeneralItems) {
                if(item.getFuncName().equals(currentFunName)) {
                    SetupItemView itemView = mItemViewMap.get(item);
                    if(itemView != null) {
                        itemView.setChecked(true);
                    }
                }
            }
        }
    }
    
    /**
     * Items in display order, which createListViews follows when adding rows.
     */
    private List<SetupGeneralItem> mGeneralItems = new ArrayList<SetupGeneralItem>();
    /**
     * Maps each item object to the view currently showing it; filled by createListViews.
     */
    private HashMap<SetupGeneralItem, SetupItemView> mItemViewMap = new HashMap<SetupGeneralItem, SetupItemView>();
    
    private ViewGroup mContents;
    
    /**
     * Guards the item loops in the update methods; the initial build and createListViews do not
     * take it.
     */
    private final Object mLook = new Object();
    
    /**
     * Display name of the General menu entry, set by createGeneralItemsFromDevInfoMenuInfo and
     * used for both titles.
     */
    private String mDispName;
    
    /**
     * True when the last lock read reported setup locked; gates clicks and the final gray-out.
     */
    private boolean mIsSetupLock;
    
    /**
     * Per-zone names fetched once with newlines stripped; index 0 holds zone 1.
     */
    private String[] mZoneNameList = null;
    
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread constructing
     * this view.
     */
    Handler mHandler = new Handler();

    /**
     * A class to process SetupFuncItem in General View,
     * which has DetailText in some case
     */
    private class SetupGeneralItem extends SetupFuncItem{
        /**
         * Up to three value lines shown with the row's name; all start as empty strings.
         */
        private String mDetailText;
        private String mDetail2ndText;
        private String mDetail3rdText;
        private boolean mIsGrayOut;//whether is show gray

        /**
         * Constructor
         * @param funcName the funcName of item
         * @param dispName the dispName of item
         * @param isGetStatus is we will send HomeControl get command using FunCode
         */
        SetupGeneralItem(String funcName, String dispName, Boolean isGetStatus) {
            // The third argument is forwarded as the item's get-status flag; it does not affect
            // gray-out.
            super(funcName, dispName, isGetStatus);

            mDetailText = "";//initial it
            mDetail2ndText = "";
            mDetail3rdText = "";
            // New items start grayed; updateGeneralItemsListFromGetCmd clears this for every item
            // before fetching values.
            mIsGrayOut = true;//default item is gray
        }

        /**
         * getter method
         * @return String , the detail text value of item
         */
        String getDetailText() {
            return mDetailText;
        }

        String getDetail2ndText() {
            return mDetail2ndText;
        }
        
        String getDetail3rdText() {
            return mDetail3rdText;
        }
        
        /**
         * getter method
         * @return boolean , whether the item is grayed(disabled)
         */
        public boolean isGrayOut() {
            return mIsGrayOut;
        }

        void setDetailText(String detailText) {
            mDetailText = detailText;
        }

        void setDetail2ndText(String detail2ndText) {
            mDetail2ndText = detail2ndText;
        }
        
        void setDetail3rdText(String detail3rdText) {
            mDetail3rdText = detail3rdText;
        }
        /**
         * setter method
         * @param isGrayOut the boolean value need setting
         */
        public void setIsGrayOut(boolean isGrayOut) {
            mIsGrayOut = isGrayOut;
        }
    }
    
}
