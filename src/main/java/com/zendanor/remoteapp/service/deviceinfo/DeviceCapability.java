/*
 * Models a device's capability description as a tree of AbstractElement nodes that a tag-driven
 * parse fills in. Each node's doStartElement returns false for tags handled as child elements, and
 * its createSubElement builds or hands back the object for that child. Data flows from the outer
 * DeviceCapability into its Setup, Operation and Menu sections, and from there into per-feature
 * nodes. The outer class answers capability queries by delegating to those sections, and its
 * mOperations map is filled only when the Operation element ends. Merge mode, passed down through
 * setMergeMode, makes many createSubElement branches keep and refill existing objects rather than
 * replace them.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.util.SparseIntArray;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.setup.AudioOutSetup;
import com.zendanor.remoteapp.setup.AutoStandbySetup;
import com.zendanor.remoteapp.setup.VolumeLimitSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Root node for the DeviceCapabilities tag. It owns the three parsed sections, the long-lived
 * favorite, favorite-station and clock objects, and the name-to-operation lookup built from them.
 */
public class DeviceCapability extends AbstractElement {

    /**
     * Stays null until createSubElement handles an Operation tag outside merge mode.
     * isAvailableAllZonePower and isAvailableAllZoneMute dereference it without a check.
     */
    private DeviceOperationInfo mOperation;
    /**
     * Stays null until createSubElement handles a Setup tag outside merge mode. Every setup query
     * below dereferences it without a check, so calling one earlier throws NullPointerException.
     */
    private DeviceSetupInfo mSetup;
    /**
     * Set only by createSubElement for the Menu tag. getDeviceMenu returns null until then.
     */
    private DeviceMenu mMenu;
    /**
     * Created with the outer object rather than during parsing.
     * DeviceOperationInfo.createSubElement returns this same instance every time, so its parsed
     * values persist even when the Operation section is rebuilt.
     */
    private FavoriteStation mFavoriteStation = new FavoriteStation();
    /**
     * Shared the same way as mFavoriteStation. It is also registered in mOperations under its
     * function name when an Operation element ends.
     */
    private OperationFavorite mFavorite = new OperationFavorite();
    /**
     * Registered in mOperations next to mFavorite at the end of each Operation element, and reused
     * across parses the same way.
     */
    private OperationClock mClock = new OperationClock();
    /**
     * Maps function names to operation objects and keeps insertion order. Only
     * DeviceOperationInfo.doEndElement writes to it, and putting an existing name again replaces
     * the entry, so repeated parses never add duplicates.
     */
    private Map<String, AbstractOperation> mOperations = new LinkedHashMap<String, AbstractOperation>();

    /**
     * Package-private, so instances come from code in this package. The element tag is fixed to
     * DeviceCapabilities.
     */
    DeviceCapability() {
        super(ElementTag.DeviceCapabilities);
    }

    /**
     * Returns null for an unknown name, and for every name until an Operation element has ended
     * and doEndElement has filled mOperations.
     */
    public AbstractOperation getOperation(String opName) {
        return mOperations.get(opName);
    }

    /**
     * A missing operation counts as not controllable, so callers get false instead of a
     * NullPointerException.
     */
    public boolean isOperationControl(String opName) {
        AbstractOperation operation = mOperations.get(opName);
        return operation != null ? operation.isControl() : false;
    }

    /**
     * Check whether specified device function is control-ready
     *
     * @param tag ElementTag specifying the function to check the existence
     * @return True if the specified function is control-ready
     */
    public boolean isSetupElementControl(ElementTag tag) {
        // Delegates to mSetup, which is null until a Setup element is parsed. The same
        // precondition applies to every setup-based query in this class.
        return mSetup.isSubElementControl(tag);
    }

    public boolean hasSleepTimer() {
        return mSetup.isEnableSleepTimer();
    }

    /**
     * Reads the AllZoneSleep flag inside the SleepTimer sub-element rather than its Control flag,
     * so a device can report a sleep timer without the all-zone variant.
     */
    public boolean hasAllZoneSleepTimer() {
        return mSetup.isEnableAllZoneSleepTimer();
    }

    public boolean hasAllZoneStereo() {
        return mSetup.isEnableAllZoneStereo();
    }

    /**
     * Returns the live list inside DeviceSetupInfo, which grows as SoundModeList tags are parsed.
     * Changes a caller makes to it affect every later reader.
     */
    public List<SoundModeListInfo> getAllZoneStereoSoundModeList() {
        return mSetup.getAllZoneStereoSoundModeList();
    }

    /**
     * Returns the live list of SourceInfo entries, one for each Source tag under Setup, in parse
     * order.
     */
    public List<SourceInfo> getAlarmSourceList() {
        return mSetup.getAlarmSourceList();
    }

    /**
     * Yields 0 when the device reports no Alarm sub-element or no AlarmType value.
     */
    public int getAlarmType() {
        return mSetup.getAlarmType();
    }

    public boolean isAvailableClockAdjust() {
        return mSetup.isAvailableClockAdjust();
    }

    /**
     * The tag argument picks the sub-element to inspect. For example, ElementTag.SleepTimer checks
     * that sub-element's OffTimeSetting flag, and a tag with no stored sub-element gives false.
     */
    public boolean isEnableOffTimeSetting(ElementTag tag) {
        return mSetup.isEnableOffTimeSetting(tag);
    }

    /**
     * Works like isEnableOffTimeSetting but reads the VolSetting flag of the chosen sub-element.
     */
    public boolean isEnableVolumeSetting(ElementTag tag) {
        return mSetup.isEnableVolSetting(tag);
    }

    public boolean isAvailableAllZonePower() {
        // AllZonePower_Control exists only because DeviceOperationInfo.doStartElement renames a
        // Control tag that follows AllZonePower. The feature counts as available only when that
        // value is exactly 1.
        return mOperation.getIntValue(ElementTag.AllZonePower_Control, 0) == 1;
    }

    public boolean isAvailableAllZoneMute() {
        // Depends on the same renaming as isAvailableAllZonePower: a Control value that follows
        // AllZoneMute is stored as AllZoneMute_Control.
        return mOperation.getIntValue(ElementTag.AllZoneMute_Control, 0) == 1;
    }

    public boolean isAvailableFavorites() {
        // These favorite queries read mFavorite, which always exists, so they work even before any
        // Operation element is parsed.
        return mFavorite.isControl();
    }

    public boolean isAvailableFavoriteCall() {
        return mFavorite.getFavoriteCall();
    }

    public boolean isAvailableAddToSystemFavorites() {
        return mFavorite.getAddToSystemFavorite();
    }

    public boolean isAvailableDeleteSystemFavorite() {
        return mFavorite.getDeleteSystemFavorite();
    }

    public int getMaxFavoritesNum() {
        return mFavorite.getMaxFavorites();
    }

    public boolean isAvailableFavoriteStation() {
        // Reads the always-present mFavoriteStation. Before its tag is parsed it reports whatever
        // its own defaults give.
        return mFavoriteStation.getControl();
    }

    public int getMaxFavoritesStationNum() {
        return mFavoriteStation.getMaxFavoriteCount();
    }

    public FavoriteStation getFavoriteStation() {
        // Returns the shared instance that DeviceOperationInfo fills, not a copy.
        return mFavoriteStation;
    }

    public int getMaxTime() {
        // Sleep-timer limits come from the SleepTimer sub-element. getMaxTime defaults to 90 and
        // getStepTime to 10 when that sub-element is missing.
        return mSetup.getMaxTime();
    }

    public int getStepTime() {
        return mSetup.getStepTime();
    }

    public DeviceSetupInfo getDeviceSetupInfo() {
        return mSetup;
    }

    public DeviceOperationInfo getDeviceOperationInfo() {
        return mOperation;
    }

    public DeviceMenu getDeviceMenu() {
        return mMenu;
    }

    public boolean isAvailableVideoSelect() {
        return mSetup.isAvailableVideoSelect();
    }

    /**
     * One entry for each Source tag under Setup, collected into the alarm source list. It is a
     * non-static inner class, so each instance is tied to a DeviceCapability.
     */
    public class SourceInfo extends AbstractElement {
        public SourceInfo() {
            super(ElementTag.Source);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public int getSelect() {
            // Select defaults to 0 when the tag is absent.
            return getIntValue(ElementTag.Select, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

    /**
     * One entry for each SoundModeList tag, appended to the all-zone-stereo list by
     * DeviceSetupInfo.createSubElement.
     */
    public class SoundModeListInfo extends AbstractElement {
        public SoundModeListInfo() {
            super(ElementTag.SoundModeList);
        }

        public String getName() {
            return getValue(ElementTag.Name);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

    /**
     * Display name and command-number pair, used for the Value children of SetupPictureMode and
     * SetupVideoSelect.
     */
    public class Values extends AbstractElement {
        public Values() {
            super(ElementTag.Value);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public String getCmdNo() {
            // getCmdNo returns the raw text, while getCmdNoInt parses it and falls back to the
            // caller's default.
            return getValue(ElementTag.CmdNo);
        }

        public int getCmdNoInt(int defaultVal) {
            return getIntValue(ElementTag.CmdNo, defaultVal);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * Entry for an AutoStandby tag inside the ECO setup. It collects the Value tags that appear
     * inside a List, in order.
     */
    public class AutoStandbyInfo extends AbstractElement {
        /**
         * Holds only Values read inside a List, in parse order.
         */
        private List<String> mValueList = new ArrayList<String>();
        /**
         * True only between the start and end of a List tag. doEndElement uses it to decide
         * whether a Value belongs in the list.
         */
        private boolean mIsEnableList = false;

        public AutoStandbyInfo() {
            super(ElementTag.AutoStandby);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                case List:
                    mIsEnableList = true;
                    return false;

                default:
                    break;
            }

            return true;
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
                case List:
                    mIsEnableList = false;
                    break;

                case Value:
                    if (mIsEnableList) {
                        mValueList.add(getValue(tag));
                    }
                    break;
                default:
                    break;
            }
        }

        public String getZoneName() {
            // The zone name is read from a Zone tag on this entry.
            return getValue(ElementTag.Zone);
        }

        public List<String> getValueList() {
            // Returns the live list, not a copy.
            return mValueList;
        }
    }

    /**
     * One entry for each Ch tag under ChannelLevel. Ranges, step and default stay raw strings, and
     * callers do any number parsing.
     */
    public class ChannelInfo extends AbstractElement {
        public ChannelInfo() {
            super(ElementTag.Ch);
        }

        public String getName() {
            return getValue(ElementTag.Name);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public String getMinRange() {
            return getValue(ElementTag.MinRange);
        }

        public String getMaxRange() {
            return getValue(ElementTag.MaxRange);
        }

        public String getDefaultValue() {
            return getValue(ElementTag.DefaultValue);
        }

        public String getStep() {
            return getValue(ElementTag.Step);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

    /**
     * Setup section. Some features are kept in typed fields that are always replaced, and others
     * sit in mSubElementList keyed by tag, where merge mode can reuse the existing entry. The
     * getters read from whichever store createSubElement uses for that tag.
     */
    public class DeviceSetupInfo extends AbstractElement {
        private AllZoneStereo mAllZoneStereo;
        private AudioOutSetup mAudioOutSetup;
        private Audyssey mAudyssey;
        private AutoSetupMenuOff mAutoSetupMenuOff;
        private AutoStandby mAutoStandby;
        private AutoStandbySetup mAutoStandbySetup;
        private Balance mBalance;
        private BassSync mBassSync;
        private BluetoothTransmitter mBluetoothTransmitter;
        private DialogEnhancer mDialogEnhancer;
        private DRCSetup mDrcSetup;
        private FirmwareUpdate mFirmwareUpdate;
        private FrontDisplay mFrontDisplay;
        private GraphicEQ mGraphicEQ;
        private HdmiSetup mHdmiSetup;
        private HideSources mHideSources;
        private InputSelect mInputSelect;
        private OutputSettings mOutputSettings;
        private SetupLock mSetupLock;
        private Slideshow mSlideshow;
        private SlideshowInterval mSlideshowInterval;
        private SoundMode mSoundMode;
        private SpeakerAB mSpeakerAB;
        private SpeakerPresetXML mSpeakerPresetXML;
        private StationOrderSetup mStationOrderSetup;
        private StatusInfo mStatusInfo;
        private Subwoofer mSubwoofer;
        private SurroundParameter mSurroundParameter;
        private VolumeLimitSetup mVolumeLimitSetup;
        /**
         * Keyed by the tag of each sub-element. The LinkedHashMap keeps parse order, which
         * displayMap follows.
         */
        private LinkedHashMap<ElementTag, SetupSub> mSubElementList = new LinkedHashMap<ElementTag, SetupSub>();
        /**
         * Each Source tag appends an entry. Outside merge mode a new DeviceSetupInfo, and so an
         * empty list, is created for each Setup, but in merge mode the same instance keeps
         * appending.
         */
        private List<SourceInfo> mAlarmSourceList = new ArrayList<SourceInfo>();
        /**
         * Each SoundModeList tag appends an entry, under the same lifetime rules as
         * mAlarmSourceList.
         */
        private List<SoundModeListInfo> mAllZoneStereoSoundModeList = new ArrayList<SoundModeListInfo>();

        /**
         * Package-private. The outer createSubElement creates it for the Setup tag.
         */
        DeviceSetupInfo() {
            super(ElementTag.Setup);
        }

        public SetupSub getSubElement(ElementTag tag) {
            // Returns null when no sub-element was stored under the tag.
            return mSubElementList.get(tag);
        }

        public boolean isSubElementControl(ElementTag tag) {
            // A missing sub-element counts as not controllable.
            SetupSub subElement = getSubElement(tag);
            return subElement != null ? subElement.isControl() : false;
        }

        public List<SourceInfo> getAlarmSourceList() {
            return mAlarmSourceList;
        }

        public List<SoundModeListInfo> getAllZoneStereoSoundModeList() {
            return mAllZoneStereoSoundModeList;
        }

        public boolean isAlarmEnable() {
            // Alarm_Control is the renamed Control tag that doStartElement produces when Control
            // follows Alarm.
            return getIntValue(ElementTag.Alarm_Control, 0) == 1;
        }

        public int getAlarmType() {
            // Yields 0 when there is no Alarm sub-element as well as when AlarmType is absent.
            SetupSub subElement = getSubElement(ElementTag.Alarm);
            return subElement != null ? subElement.getIntValue(ElementTag.AlarmType, 0) : 0;
        }

        public boolean isEnableSleepTimer() {
            // Requires the SleepTimer sub-element's Control value to be exactly 1. A missing
            // sub-element or any other value gives false.
            SetupSub subElement = getSubElement(ElementTag.SleepTimer);
            return subElement != null && subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        public boolean isEnableAllZoneSleepTimer() {
            SetupSub subElement = getSubElement(ElementTag.SleepTimer);
            return subElement != null && subElement.getIntValue(ElementTag.AllZoneSleep, 0) == 1;
        }

        public boolean isEnableAllZoneStereo() {
            // Reads the typed mAllZoneStereo field, not mSubElementList, because createSubElement
            // stores AllZoneStereo there.
            return mAllZoneStereo != null && mAllZoneStereo.getIntValue(ElementTag.Control, 0) == 1;
        }

        public boolean isEnableAudyssey() {
            // Looks up Audyssey in mSubElementList, but createSubElement stores Audyssey in the
            // mAudyssey field, so this lookup finds an entry only if one was put under that key.
            SetupSub subElement = getSubElement(ElementTag.Audyssey);
            return subElement != null && subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        public boolean isAvailableClockAdjust() {
            // The ClockAdjust sub-element is a plain SetupSub stored in the map, and its Control
            // value must be 1.
            SetupSub subElement = getSubElement(ElementTag.ClockAdjust);
            return subElement != null && subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        public int getMaxTime() {
            // With a SleepTimer MaxTimeMin of 120 this returns 120. With no SleepTimer
            // sub-element, or no MaxTimeMin in it, it returns 90.
            SetupSub subElement = getSubElement(ElementTag.SleepTimer);
            return subElement != null ? subElement.getIntValue(ElementTag.MaxTimeMin, 90) : 90;
        }

        public int getStepTime() {
            // Same pattern with a default of 10: StepTimeMin 15 gives 15, and a missing value
            // gives 10.
            SetupSub subElement = getSubElement(ElementTag.SleepTimer);
            return subElement != null ? subElement.getIntValue(ElementTag.StepTimeMin, 10) : 10;
        }

        public boolean isEnableOffTimeSetting(ElementTag tag) {
            // Generic flag check on whichever sub-element the tag selects. A missing sub-element
            // gives false.
            SetupSub subElement = getSubElement(tag);
            return subElement != null && subElement.getIntValue(ElementTag.OffTimeSetting, 0) == 1;
        }

        public boolean isEnableVolSetting(ElementTag tag) {
            SetupSub subElement = getSubElement(tag);
            return subElement != null && subElement.getIntValue(ElementTag.VolSetting, 0) == 1;
        }

        public SetupAudioDelay getAudioDelay() {
            // The cast matches the SetupAudioDelay type that createSubElement stores under
            // AudioDelay. The result is null when that tag was not parsed.
            return (SetupAudioDelay) mSubElementList.get(ElementTag.AudioDelay);
        }

        public SetupRestorer getRestorer() {
            return (SetupRestorer) mSubElementList.get(ElementTag.Restorer);
        }

        public SetupZoneRename getZoneRename() {
            return (SetupZoneRename) mSubElementList.get(ElementTag.ZoneRename);
        }

        public SetupDialogLevel getDialogLevel() {
            return (SetupDialogLevel) mSubElementList.get(ElementTag.DialogLevel);
        }

        public SetupSystemAutoStandby getSetupSystemAutoStandby() {
            // In the AVR app the AutoStandby tag fills mAutoStandby instead of the map, so there
            // this returns null unless a map entry exists from elsewhere.
            return (SetupSystemAutoStandby) mSubElementList.get(ElementTag.AutoStandby);
        }

        public SetupSystemVolumeLimit getSetupSystemVolumeLimit() {
            // The volume limit is stored under VariableOutRange or VolumeRangeControl, never under
            // VolumeRange, so both of those keys are looked up.
            SetupSub limit = mSubElementList.get(ElementTag.VariableOutRange);
            if (limit == null) {
                limit = mSubElementList.get(ElementTag.VolumeRangeControl);
            }
            return (SetupSystemVolumeLimit) limit;
        }

        public SetupSystemAudioOut getSetupSystemAudioOut() {
            // The typed getters that follow all cast the map entry stored by the matching
            // createSubElement branch, and return null when the tag was absent.
            return (SetupSystemAudioOut) mSubElementList.get(ElementTag.AudioOut);
        }

        public SetupSubwooferLevel getSubwooferLevel() {
            return (SetupSubwooferLevel) mSubElementList.get(ElementTag.SubwooferLevel);
        }

        public SetupToneControlType2 getToneControlType2() {
            return (SetupToneControlType2) mSubElementList.get(ElementTag.ToneControl);
        }

        public SetupToneControlSysHiFi getToneControlSysHiFi() {
            return (SetupToneControlSysHiFi) mSubElementList.get(ElementTag.ToneControlSet_SysHiFi);
        }

        public SetupZone2Setup getSetupZone2Setup() {
            return (SetupZone2Setup) mSubElementList.get(ElementTag.Zone2Setup);
        }

        public SetupZone3Setup getSetupZone3Setup() {
            return (SetupZone3Setup) mSubElementList.get(ElementTag.Zone3Setup);
        }

        public SetupChannelLevel getChannelLevel() {
            return (SetupChannelLevel) mSubElementList.get(ElementTag.ChannelLevel);
        }

        public SetupNetworkInfo getNetworkInfo() {
            return (SetupNetworkInfo) mSubElementList.get(ElementTag.NetworkInfo);
        }

        public SetupAirplay getAirPlay() {
            return (SetupAirplay) mSubElementList.get(ElementTag.AirPlay);
        }

        public SetupEcoMode getEcoMode() {
            return (SetupEcoMode) mSubElementList.get(ElementTag.ECO);
        }

        public SetupVideoSelect getVideoSelect() {
            return (SetupVideoSelect) mSubElementList.get(ElementTag.VideoSelect);
        }

        public SetupPictureMode getPictureMode() {
            return (SetupPictureMode) mSubElementList.get(ElementTag.PictureMode);
        }

        public boolean isAvailableVideoSelect() {
            // Live read of the parsed VideoSelect element.
            return isSubElementControl(ElementTag.VideoSelect);
        }

        public boolean isAvailableSetZoneNameDefault() {
            // False when ZoneRename was never parsed. Otherwise the answer comes from that
            // sub-element's Commands child.
            SetupZoneRename rename = getZoneRename();
            return rename != null && rename.isAvailableSetZoneNameDefault();
        }

        @Override
        public void setMergeMode(boolean merge) {
            super.setMergeMode(merge);
        }

        /**
         * The typed-field getters that follow return whatever createSubElement last assigned, or
         * null if the tag never appeared. Outside merge mode each new tag replaces the previous
         * object.
         */
        public FrontDisplay getFrontDisplay() {
            return mFrontDisplay;
        }

        public SlideshowInterval getSlideshowInterval() {
            return mSlideshowInterval;
        }

        public Slideshow getSlideshow() {
            return mSlideshow;
        }

        public SoundMode getSoundMode() {
            return mSoundMode;
        }

        public AutoSetupMenuOff getAutoSetupMenuOff() {
            return mAutoSetupMenuOff;
        }

        public StatusInfo getStatusInfo() {
            return mStatusInfo;
        }

        public SpeakerAB getSpeakerAB() {
            return mSpeakerAB;
        }

        public GraphicEQ getGraphicEQ() {
            return mGraphicEQ;
        }

        public FirmwareUpdate getFirmwareUpdate() {
            // Logs the current field on every call before returning it.
            LogUtil.d("mFirmwareUpdate = " + mFirmwareUpdate);
            return mFirmwareUpdate;
        }

        public BluetoothTransmitter getBluetoothTransmitter() {
            return mBluetoothTransmitter;
        }

        public InputSelect getInputSelect() {
            return mInputSelect;
        }

        public HideSources getHideSources() {
            return mHideSources;
        }

        public SurroundParameter getSurroundParameter() {
            return mSurroundParameter;
        }

        public HdmiSetup getHdmiSetup() {
            return mHdmiSetup;
        }

        public OutputSettings getOutputSettings() {
            return mOutputSettings;
        }

        public AllZoneStereo getAllZoneStereo() {
            return mAllZoneStereo;
        }

        public Subwoofer getSubwoofer() {
            return mSubwoofer;
        }

        public Balance getBalance() {
            return mBalance;
        }

        public DRCSetup getDRCSetup() {
            return mDrcSetup;
        }

        public StationOrderSetup getStationOrderSetup() {
            return mStationOrderSetup;
        }

        public SpeakerPresetXML getmSpeakerPresetXML() {
            return mSpeakerPresetXML;
        }

        public Audyssey getAudyssey() {
            return mAudyssey;
        }

        public VolumeLimitSetup getVolumeLimitSetup() {
            return mVolumeLimitSetup;
        }

        public AutoStandbySetup getAutoStandbySetup() {
            return mAutoStandbySetup;
        }

        public AudioOutSetup getAudioOutSetup() {
            return mAudioOutSetup;
        }

        public SourceRename getSourceRename() {
            // SourceRename is stored in the map, unlike most other typed features, and the cast
            // matches createSubElement's SourceRename branch.
            return (SourceRename) mSubElementList.get(ElementTag.SourceRename);
        }

        public DialogEnhancer getmDialogEnhancer() {
            return mDialogEnhancer;
        }

        public SetupLock getSetupLock() {
            return mSetupLock;
        }

        public BassSync getBassSync() {
            return mBassSync;
        }

        public AutoStandby getAutoStandby() {
            return mAutoStandby;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                case Language:
                case Subwoofer:
                case NetLink:
                case ClockAdjust:
                case SleepTimer:
                case WakeupTimer:
                case PartyMode:
                case BatteryMode:
                case DeviceColor:
                case AlarmSourceList:
                case Source:
                case OnceAlarm:
                case EverydayAlarm:
                case Alarm:
                case HdmiSetup:
                case OutputSettings:
                case AllZoneStereo:
                case DialogLevel:
                case SubwooferLevel:
                case SurroundParameter:
                case Restorer:
                case AudioDelay:
                case ToneControl:
                case ChannelLevel:
                case NetworkInfo:
                case AirPlay:
                case ECO:
                case VideoSelect:
                case PictureMode:
                case Audyssey:
                case FrontDisplay:
                case StatusInfo:
                case SoundMode:
                case AutoSetupMenuOff:
                case Slideshow:
                case SlideshowInterval:
                case GraphicEQ:
                case FirmwareUpdate:
                case InputSelect:
                case HideSources:
                case AutoStandby:
                case AudioOut:
                case VariableOutRange:
                case VolumeRangeControl:
                case SpeakerAB:
                case SourceRename:
                case ZoneRename:
                case DialogEnhancer:
                case SetupLock:
                case BassSync:
                case Balance:
                case BTTX:
                case DRC:
                case StationOrder:
                case SpeakerPreset:
                    return false;

                case Control:
                    // A Control directly after an Alarm tag is stored as Alarm_Control, so it does
                    // not collide with other Control values in this element. isAlarmEnable reads
                    // that renamed tag.
                    if (getPreviousTag() == ElementTag.Alarm) {
                        changeCurrentTag(ElementTag.Alarm_Control);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            LogUtil.d("tag = " + tag);
            switch (tag) {
                case Language:
                case NetLink:
                case ClockAdjust:
                case SleepTimer:
                case WakeupTimer:
                case PartyMode:
                case BatteryMode:
                case DeviceColor:
                case OnceAlarm:
                case EverydayAlarm:
                // SlideShow here is a different constant from Slideshow below, which is stored in
                // the mSlideshow field.
                case SlideShow: {
                    // Replaced on every occurrence, even in merge mode, because this branch never
                    // reads the existing entry.
                    SetupSub sub = new SetupSub(tag);
                    mSubElementList.put(tag, sub);
                    return sub;
                }

                case Subwoofer:
                    // Typed-field branches like this one ignore merge mode and always install a
                    // new object.
                    mSubwoofer = new Subwoofer(tag);
                    return mSubwoofer;

                case Source: {
                    // Appends instead of replacing, so repeated Source tags build up the alarm
                    // source list.
                    SourceInfo info = new SourceInfo();
                    mAlarmSourceList.add(info);
                    return info;
                }

                case HdmiSetup:
                    mHdmiSetup = new HdmiSetup(tag);
                    return mHdmiSetup;

                case OutputSettings:
                    mOutputSettings = new OutputSettings(tag);
                    return mOutputSettings;

                case AllZoneStereo:
                    mAllZoneStereo = new AllZoneStereo(tag);
                    return mAllZoneStereo;

                case DialogLevel: {
                    // In merge mode the existing entry is reused and filled again. If merge mode
                    // is on and no entry exists, null is stored and returned. Outside merge mode a
                    // new object replaces the old one.
                    SetupDialogLevel level = (SetupDialogLevel) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        level = new SetupDialogLevel(tag);
                    }
                    mSubElementList.put(tag, level);
                    return level;
                }

                case SubwooferLevel: {
                    SetupSubwooferLevel level = (SetupSubwooferLevel) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        level = new SetupSubwooferLevel(tag);
                    }
                    mSubElementList.put(tag, level);
                    return level;
                }

                case SurroundParameter:
                    mSurroundParameter = new SurroundParameter(tag);
                    return mSurroundParameter;

                case Restorer: {
                    SetupRestorer restorer = (SetupRestorer) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        restorer = new SetupRestorer(tag);
                    }
                    mSubElementList.put(tag, restorer);
                    return restorer;
                }

                case AudioDelay: {
                    SetupAudioDelay delay = (SetupAudioDelay) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        delay = new SetupAudioDelay(tag);
                    }
                    mSubElementList.put(tag, delay);
                    return delay;
                }

                case ToneControl: {
                    SetupToneControlType2 toneControl = (SetupToneControlType2) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        toneControl = new SetupToneControlType2(tag);
                    }
                    mSubElementList.put(tag, toneControl);
                    return toneControl;
                }

                case ChannelLevel: {
                    SetupChannelLevel level = (SetupChannelLevel) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        level = new SetupChannelLevel(tag);
                    }
                    mSubElementList.put(tag, level);
                    return level;
                }

                case NetworkInfo: {
                    SetupNetworkInfo info = (SetupNetworkInfo) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        info = new SetupNetworkInfo(tag);
                    }
                    mSubElementList.put(tag, info);
                    return info;
                }

                case AirPlay: {
                    SetupAirplay airplay = (SetupAirplay) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        airplay = new SetupAirplay(tag);
                    }
                    mSubElementList.put(tag, airplay);
                    return airplay;
                }

                case ECO: {
                    SetupEcoMode mode = (SetupEcoMode) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        mode = new SetupEcoMode(tag);
                    }
                    mSubElementList.put(tag, mode);
                    return mode;
                }

                case VideoSelect: {
                    SetupVideoSelect select = (SetupVideoSelect) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        select = new SetupVideoSelect(tag);
                    }
                    mSubElementList.put(tag, select);
                    return select;
                }

                case PictureMode: {
                    SetupPictureMode mode = (SetupPictureMode) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        mode = new SetupPictureMode(tag);
                    }
                    mSubElementList.put(tag, mode);
                    return mode;
                }

                case Audyssey:
                    mAudyssey = new Audyssey(tag);
                    return mAudyssey;

                case FrontDisplay:
                    mFrontDisplay = new FrontDisplay(tag);
                    return mFrontDisplay;

                case StatusInfo:
                    mStatusInfo = new StatusInfo(tag);
                    return mStatusInfo;

                case SoundMode:
                    mSoundMode = new SoundMode(tag);
                    return mSoundMode;

                case AutoSetupMenuOff:
                    mAutoSetupMenuOff = new AutoSetupMenuOff(tag);
                    return mAutoSetupMenuOff;

                case Slideshow:
                    mSlideshow = new Slideshow(tag);
                    return mSlideshow;

                case SlideshowInterval:
                    mSlideshowInterval = new SlideshowInterval(tag);
                    return mSlideshowInterval;

                case GraphicEQ:
                    mGraphicEQ = new GraphicEQ(tag);
                    return mGraphicEQ;

                case FirmwareUpdate:
                    mFirmwareUpdate = new FirmwareUpdate(tag);
                    return mFirmwareUpdate;

                case InputSelect:
                    mInputSelect = new InputSelect(tag);
                    return mInputSelect;

                case HideSources:
                    mHideSources = new HideSources(tag);
                    return mHideSources;

                case AutoStandby: {
                    // AVR builds keep AutoStandby in the typed mAutoStandby field. Other builds
                    // use the map-backed SetupSystemAutoStandby with the usual merge rule.
                    if (RemoteApp.isAVRApp()) {
                        mAutoStandby = new AutoStandby(tag);
                        return mAutoStandby;
                    }
                    SetupSystemAutoStandby standby = (SetupSystemAutoStandby) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        standby = new SetupSystemAutoStandby(tag);
                    }
                    mSubElementList.put(tag, standby);
                    return standby;
                }

                case AudioOut: {
                    SetupSystemAudioOut audioOut = (SetupSystemAudioOut) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        audioOut = new SetupSystemAudioOut(tag);
                    }
                    mSubElementList.put(tag, audioOut);
                    return audioOut;
                }

                case VariableOutRange:
                // Both tags build the same type, each stored under its own tag.
                // getSetupSystemVolumeLimit prefers the VariableOutRange entry.
                case VolumeRangeControl: {
                    SetupSystemVolumeLimit limit = (SetupSystemVolumeLimit) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        limit = new SetupSystemVolumeLimit(tag);
                    }
                    mSubElementList.put(tag, limit);
                    return limit;
                }

                case SpeakerAB:
                    // Unlike the other typed features, SpeakerAB is constructed without passing
                    // the tag.
                    mSpeakerAB = new SpeakerAB();
                    return mSpeakerAB;

                case SourceRename: {
                    SourceRename rename = (SourceRename) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        rename = new SourceRename(tag);
                    }
                    mSubElementList.put(tag, rename);
                    return rename;
                }

                case ZoneRename: {
                    SetupZoneRename rename = (SetupZoneRename) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        rename = new SetupZoneRename(tag);
                    }
                    mSubElementList.put(tag, rename);
                    return rename;
                }

                case DialogEnhancer:
                    mDialogEnhancer = new DialogEnhancer(tag);
                    return mDialogEnhancer;

                case SetupLock:
                    mSetupLock = new SetupLock(tag);
                    return mSetupLock;

                case BassSync:
                    mBassSync = new BassSync(tag);
                    return mBassSync;

                case Balance:
                    mBalance = new Balance(tag);
                    return mBalance;

                case BTTX:
                    mBluetoothTransmitter = new BluetoothTransmitter(tag);
                    return mBluetoothTransmitter;

                case DRC:
                    mDrcSetup = new DRCSetup(tag);
                    return mDrcSetup;

                case StationOrder:
                    mStationOrderSetup = new StationOrderSetup(tag);
                    return mStationOrderSetup;

                case SpeakerPreset:
                    mSpeakerPresetXML = new SpeakerPresetXML(tag);
                    return mSpeakerPresetXML;

                case SoundModeList: {
                    // Appended to the all-zone-stereo sound mode list in parse order.
                    SoundModeListInfo info = new SoundModeListInfo();
                    mAllZoneStereoSoundModeList.add(info);
                    return info;
                }

                case Zone2Setup: {
                    SetupZone2Setup setup = (SetupZone2Setup) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        setup = new SetupZone2Setup(tag);
                    }
                    mSubElementList.put(tag, setup);
                    return setup;
                }

                case Zone3Setup: {
                    SetupZone3Setup setup = (SetupZone3Setup) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        setup = new SetupZone3Setup(tag);
                    }
                    mSubElementList.put(tag, setup);
                    return setup;
                }

                default:
                    break;
            }
            // Unknown tags produce no child object.
            return null;
        }

        @Override
        public void displayMap(String tagName) {
            // Ignores the tagName argument and always labels itself "==Setup==". It then prints
            // each map entry, labeled with its tag name, in parse order.
            super.displayMap("==Setup==");
            for (Map.Entry<ElementTag, SetupSub> entry : mSubElementList.entrySet()) {
                ElementTag key = entry.getKey();
                // Goes through getSubElement, so each stored value must be non-null to avoid a
                // NullPointerException.
                getSubElement(key).displayMap("<Setup><" + key.name() + "> :");
            }
        }

        /**
         * Base for the map-stored setup features. A feature is controllable only when its Control
         * value is exactly 1.
         */
        public class SetupSub extends AbstractElement {
            SetupSub(ElementTag tag) {
                super(tag);
            }

            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                // Returns true for every tag, so a plain SetupSub creates no children.
                return true;
            }
        }

        /**
         * Subwoofer level setup. A DispName inside a List is collected as a subwoofer name, and a
         * DispName outside a List becomes the element's own display name.
         */
        public class SetupSubwooferLevel extends SetupSub {
            private List<String> mNameList = new ArrayList<String>();
            private boolean mIsEnableList = false;
            private String mDispName;

            SetupSubwooferLevel(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case List:
                        mIsEnableList = true;
                        return false;

                    default:
                        break;
                }

                return true;
            }

            @Override
            protected void doEndElement(ElementTag tag) {
                switch (tag) {
                    case List:
                        mIsEnableList = false;
                        return;

                    case DispName:
                        if (mIsEnableList) {
                            mNameList.add(getValue(tag));
                        } else {
                            mDispName = getValue(tag);
                        }
                        return;

                    default:
                        break;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return mDispName;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getSubwooferNum() {
                // Range, step and default values are returned as raw strings.
                return getValue(ElementTag.SubwooferNum);
            }

            public List<String> getSwfList() {
                return mNameList;
            }

            public String getMin() {
                return getValue(ElementTag.MinRange);
            }

            public String getMax() {
                return getValue(ElementTag.MaxRange);
            }

            public String getStep() {
                return getValue(ElementTag.Step);
            }

            public String getDefaultValue() {
                return getValue(ElementTag.DefaultValue);
            }

            public boolean isEnableGetSubwooferLevel() {
                // The Get and Set flags are true only when their value is exactly 1.
                return getIntValue(ElementTag.GetSubwooferLevel, 0) == 1;
            }

            public boolean isEnableSetSubwooferLevel() {
                return getIntValue(ElementTag.SetSubwooferLevel, 0) == 1;
            }
        }

        /**
         * Dialog level setup whose values are read as flat tags directly under the element.
         */
        public class SetupDialogLevel extends SetupSub {
            SetupDialogLevel(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getMin() {
                return getValue(ElementTag.MinRange);
            }

            public String getMax() {
                return getValue(ElementTag.MaxRange);
            }

            public String getStep() {
                return getValue(ElementTag.Step);
            }

            public String getDefaultValue() {
                return getValue(ElementTag.DefaultValue);
            }

            public boolean isEnableGetDialogLevel() {
                return getIntValue(ElementTag.GetDialogLevel, 0) == 1;
            }

            public boolean isEnableSetDialogLevel() {
                return getIntValue(ElementTag.SetDialogLevel, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }

        }

        /**
         * Tone control values are flat tags, with separate Bass, Treble and Balance min, max and
         * step values.
         */
        public class SetupToneControlSysHiFi extends SetupSub {

            SetupToneControlSysHiFi(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getBassMin() {
                return getValue(ElementTag.BassMin);
            }

            public String getBassMax() {
                return getValue(ElementTag.BassMax);
            }

            public String getBassStep() {
                return getValue(ElementTag.BassStep);
            }

            public String getBassDefaultValue() {
                return getValue(ElementTag.BassDefault);
            }

            public String getTrebleMin() {
                return getValue(ElementTag.TrebleMin);
            }

            public String getTrebleMax() {
                return getValue(ElementTag.TrebleMax);
            }

            public String getTrebleStep() {
                return getValue(ElementTag.TrebleStep);
            }

            public String getBalanceMin() {
                return getValue(ElementTag.BalanceMin);
            }

            public String getBalanceMax() {
                return getValue(ElementTag.BalanceMax);
            }

            public String getBalanceStep() {
                return getValue(ElementTag.BalanceStep);
            }

            public String getTrebleDefaultValue() {
                return getValue(ElementTag.TrebleDefault);
            }

            public boolean isEnableGetToneControlSysHiFi() {
                // Reads the GetToneControl and SetToneControl tags, the same tags that
                // SetupToneControlType2 reads.
                return getIntValue(ElementTag.GetToneControl, 0) == 1;
            }

            public boolean isEnableSetToneControlSysHiFi() {
                return getIntValue(ElementTag.SetToneControl, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }

        }

        /**
         * Zone 2 setup. The bass, treble and Lch getters all read the same MinValue, MaxValue and
         * StepValue tags, so they return identical strings.
         */
        public class SetupZone2Setup extends SetupSub {
            /**
             * Constant function name for this feature.
             */
            public static final String FUNCNAME_ZONE2SETUP = "Zone2Setup";

            SetupZone2Setup(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getBassMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getBassMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getBassStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getTrebleMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getTrebleMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getTrebleStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getLchMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getLchMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getLchStep() {
                return getValue(ElementTag.StepValue);
            }

            public boolean isEnableGetBassTreble() {
                return getIntValue(ElementTag.GetBassTreble, 0) == 1;
            }

            public boolean isEnableGetLRchLevel() {
                return getIntValue(ElementTag.GetLRchLevel, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }

        }

        /**
         * Zone 3 counterpart of SetupZone2Setup, with the same shared MinValue, MaxValue and
         * StepValue reads.
         */
        public class SetupZone3Setup extends SetupSub {
            public static final String FUNCNAME_ZONE3SETUP = "Zone3Setup";

            SetupZone3Setup(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getBassMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getBassMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getBassStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getTrebleMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getTrebleMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getTrebleStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getLchMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getLchMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getLchStep() {
                return getValue(ElementTag.StepValue);
            }

            public boolean isEnableGetBassTreble() {
                return getIntValue(ElementTag.GetBassTreble, 0) == 1;
            }

            public boolean isEnableGetLRchLevel() {
                return getIntValue(ElementTag.GetLRchLevel, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }
        }

        /**
         * Tone control whose range values come from a nested ToneControlSet_AVR child, while its
         * flags stay on this element.
         */
        public class SetupToneControlType2 extends SetupSub {
            /**
             * Null until createSubElement sees ToneControlSet_AVR. Each occurrence replaces it.
             */
            ToneControlAvr mToneControlAvr = null;

            SetupToneControlType2(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case ToneControlSet_AVR:
                        return false;

                    default:
                        break;
                }
                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case ToneControlSet_AVR:
                        mToneControlAvr = new ToneControlAvr(tag);
                        return mToneControlAvr;

                    default:
                        break;
                }
                return null;
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                // These range getters require a parsed ToneControlSet_AVR child. Before that,
                // mToneControlAvr is null and the call throws NullPointerException.
                return mToneControlAvr.getDispName();
            }

            public String getBassMin() {
                return mToneControlAvr.getBassMin();
            }

            public String getBassMax() {
                return mToneControlAvr.getBassMax();
            }

            public String getBassStep() {
                return mToneControlAvr.getBassStep();
            }

            public String getBassDefaultValue() {
                return mToneControlAvr.getBassDefault();
            }

            public String getTrebleMin() {
                return mToneControlAvr.getTrebleMin();
            }

            public String getTrebleMax() {
                return mToneControlAvr.getTrebleMax();
            }

            public String getTrebleStep() {
                return mToneControlAvr.getTrebleStep();
            }

            public String getTrebleDefaultValue() {
                return mToneControlAvr.getTrebleDefault();
            }

            public boolean isEnableGetToneControlType2() {
                // Reads flags on this element itself, so it works without the AVR child.
                return getIntValue(ElementTag.GetToneControl, 0) == 1;
            }

            public boolean isEnableSetToneControlType2() {
                return getIntValue(ElementTag.SetToneControl, 0) == 1;
            }

            public boolean isRemoveOnOff() {
                // True only when RemoveOnOff is exactly 1.
                return getIntValue(ElementTag.RemoveOnOff, 0) == 1;
            }

            /**
             * Holds the AVR-specific bass and treble values. It is private, so the outer getters
             * are the only way to read it.
             */
            private class ToneControlAvr extends AbstractElement {

                protected ToneControlAvr(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public String getBassMin() {
                    return getValue(ElementTag.BassMin);
                }

                public String getBassMax() {
                    return getValue(ElementTag.BassMax);
                }

                public String getBassDefault() {
                    return getValue(ElementTag.BassDefault);
                }

                public String getBassStep() {
                    return getValue(ElementTag.BassStep);
                }

                public String getTrebleMin() {
                    return getValue(ElementTag.TrebleMin);
                }

                public String getTrebleMax() {
                    return getValue(ElementTag.TrebleMax);
                }

                public String getTrebleDefault() {
                    return getValue(ElementTag.TrebleDefault);
                }

                public String getTrebleStep() {
                    return getValue(ElementTag.TrebleStep);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return false;
                }
            }

        }

        /**
         * Channel level setup. Each Ch child becomes a ChannelInfo in parse order.
         */
        public class SetupChannelLevel extends SetupSub {
            private List<ChannelInfo> mChannelInfo = new ArrayList<ChannelInfo>();

            SetupChannelLevel(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Ch:
                        return false;

                    default:
                        break;
                }

                return true;
            }

            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Ch:
                        // Appends, so every Ch tag adds another channel.
                        ChannelInfo channelInfo = new ChannelInfo();
                        mChannelInfo.add(channelInfo);
                        return channelInfo;

                    default:
                        break;
                }
                return null;
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public List<ChannelInfo> getChannelList() {
                // Returns the live list.
                return mChannelInfo;
            }

            public boolean isEnableGetChannelLevel() {
                return getIntValue(ElementTag.GetChLevel, 0) == 1;
            }

            public boolean isEnableSetChannelLevel() {
                return getIntValue(ElementTag.SetChLevel, 0) == 1;
            }

        }

        /**
         * Network info setup whose friendly-name flag lives in a nested Functions child.
         */
        public class SetupNetworkInfo extends SetupSub {
            /**
             * Starts as an empty Functions object, so isAvailableDispFriendlyNameCandidate returns
             * false rather than throwing before a Functions tag is parsed.
             */
            private Functions mFunctions = new Functions();

            SetupNetworkInfo(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public boolean isAvailableDispFriendlyNameCandidate() {
                return mFunctions.isAvailableDispFriendlyNameCandidate();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Functions:
                        return false;

                    default:
                        break;
                }
                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Functions:
                        // Each Functions tag replaces the default instance with a new one.
                        mFunctions = new Functions();
                        return mFunctions;

                    default:
                        break;
                }
                return null;
            }

            /**
             * Holds per-function flags. DispFriendlyNameCandidate counts only when it is exactly
             * 1.
             */
            public class Functions extends AbstractElement {

                protected Functions() {
                    super(ElementTag.Functions);
                }

                public boolean isAvailableDispFriendlyNameCandidate() {
                    return getIntValue(ElementTag.DispFriendlyNameCandidate, 0) == 1;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

        }

        /**
         * AirPlay setup. It collects Value children in order and keeps command availability in a
         * Commands child.
         */
        public class SetupAirplay extends SetupSub {
            List<Value> mValueList = new ArrayList<Value>();
            /**
             * Starts as an empty Commands object, so the availability getters return false and the
             * version getters -1 until a Commands tag is parsed.
             */
            Commands mCommands = new Commands();

            SetupAirplay(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public List<String> getListDispNameList() {
                // Builds a new list on each call. Index i here and in getListCmdNoList refers to
                // the same Value, so Values (A, 1) and (B, 2) give ["A", "B"] and [1, 2].
                List<String> dispNameList = new ArrayList<String>();
                for (Value value : mValueList) {
                    dispNameList.add(value.getDispName());
                }
                return dispNameList;
            }

            public List<Integer> getListCmdNoList() {
                // Each missing CmdNo becomes 0 in the list.
                List<Integer> cmdNoList = new ArrayList<Integer>();
                for (Value value : mValueList) {
                    cmdNoList.add(value.getCmdNo());
                }
                return cmdNoList;
            }

            public boolean isAvailableGetAirplayMode() {
                return mCommands.isAvailableGetAirPlayMode();
            }

            public int versionGetAirplayMode() {
                // Returns 1 when GetAirPlay is exactly 1, otherwise -1.
                return mCommands.versionGetAirPlayMode();
            }

            public boolean isAvailableSetAirplayMode() {
                return mCommands.isAvailableSetAirPlayMode();
            }

            public int versionSetAirPlayMode() {
                return mCommands.versionSetAirPlayMode();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                    case Commands:
                        return false;

                    default:
                        break;
                }

                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        // Appends a new Value for each occurrence.
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;
                    case Commands:
                        // Replaces the Commands object each time the tag appears.
                        mCommands = new Commands();
                        return mCommands;
                    default:
                        break;
                }
                return null;
            }

            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetAirPlayMode() {
                    return getIntValue(ElementTag.GetAirPlay, 0) == 1;
                }

                public boolean isAvailableSetAirPlayMode() {
                    return getIntValue(ElementTag.SetAirPlay, 0) == 1;
                }

                public int versionGetAirPlayMode() {
                    // -1 means the command is unavailable, and 1 is the only version reported when
                    // it is available.
                    int version = -1;

                    if (isAvailableGetAirplayMode()) {
                        version = 1;
                    }
                    return version;
                }

                public int versionSetAirPlayMode() {
                    int version = -1;

                    if (isAvailableSetAirPlayMode()) {
                        version = 1;
                    }
                    return version;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Restorer setup with the same structure as SetupAirplay: ordered Values plus a Commands
         * child for get and set availability.
         */
        public class SetupRestorer extends SetupSub {
            List<Value> mValueList = new ArrayList<Value>();
            /**
             * Starts as an empty Commands object, so queries before parsing give false or -1.
             */
            Commands mCommands = new Commands();

            SetupRestorer(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public List<String> getListDispNameList() {
                // A new list on each call. It matches getListCmdNoList index by index.
                List<String> dispNameList = new ArrayList<String>();
                for (Value value : mValueList) {
                    dispNameList.add(value.getDispName());
                }
                return dispNameList;
            }

            public List<Integer> getListCmdNoList() {
                List<Integer> cmdNoList = new ArrayList<Integer>();
                for (Value value : mValueList) {
                    cmdNoList.add(value.getCmdNo());
                }
                return cmdNoList;
            }

            public boolean isAvailableGetRestorerMode() {
                return mCommands.isAvailableGetRestorerMode();
            }

            public int versionGetRestorerMode() {
                return mCommands.versionGetRestorerMode();
            }

            public boolean isAvailableSetRestorerMode() {
                return mCommands.isAvailableSetRestorerMode();
            }

            public int versionSetRestorerMode() {
                return mCommands.versionSetRestorerMode();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                    case Commands:
                        return false;

                    default:
                        break;
                }

                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        // Each Value tag appends an entry.
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;

                    case Commands:
                        mCommands = new Commands();
                        return mCommands;

                    default:
                        break;
                }
                return null;
            }

            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetRestorerMode() {
                    return getIntValue(ElementTag.GetRestorerMode, 0) == 1;
                }

                public boolean isAvailableSetRestorerMode() {
                    return getIntValue(ElementTag.SetRestorerMode, 0) == 1;
                }

                public int versionGetRestorerMode() {
                    // Returns 1 when GetRestorerMode is exactly 1, otherwise -1.
                    int version = -1;

                    if (isAvailableGetRestorerMode()) {
                        version = 1;
                    }

                    return version;
                }

                public int versionSetRestorerMode() {
                    int version = -1;

                    if (isAvailableSetRestorerMode()) {
                        version = 1;
                    }

                    return version;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Cinema EQ setup with ordered Value children and a ShortcutControl value.
         */
        public class SetupCinemaEq extends SetupSub {
            List<Value> mValueList = new ArrayList<Value>();

            SetupCinemaEq(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getShortcutControl() {
                return getValue(ElementTag.ShortcutControl);
            }

            public List<String> getListDispNameList() {
                // A new list on each call, aligned index by index with getListCmdNoList.
                List<String> dispNameList = new ArrayList<String>();
                for (Value value : mValueList) {
                    dispNameList.add(value.getDispName());
                }
                return dispNameList;
            }

            public List<Integer> getListCmdNoList() {
                List<Integer> cmdNoList = new ArrayList<Integer>();
                for (Value value : mValueList) {
                    cmdNoList.add(value.getCmdNo());
                }
                return cmdNoList;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        return false;

                    default:
                        break;
                }

                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        // Each Value tag appends an entry.
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;

                    default:
                        break;
                }
                return null;
            }

            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Audio delay setup. The range values are flat raw strings, and command availability is in
         * a Commands child.
         */
        public class SetupAudioDelay extends SetupSub {
            Commands mCommands = new Commands();

            SetupAudioDelay(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getShortcutControl() {
                return getValue(ElementTag.ShortcutControl);
            }

            public String getMinValue() {
                return getValue(ElementTag.MinValue);
            }

            public String getMaxValue() {
                return getValue(ElementTag.MaxValue);
            }

            public String getStepValue() {
                return getValue(ElementTag.StepValue);
            }

            public boolean isAvailableGetAudioDelay() {
                return mCommands.isAvailableGetAudioDelay();
            }

            public int versionGetAudioDelay() {
                // Forwards to Commands.versionAudioDelay, which checks GetAudioDelay.
                return mCommands.versionAudioDelay();
            }

            public boolean isAvailableSetAudioDelay() {
                return mCommands.isAvailableSetAudioDelay();
            }

            public int versionSetAudioDelay() {
                return mCommands.versionSetAudioDelay();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        return false;

                    default:
                        break;
                }
                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        // Each Commands tag replaces the previous object.
                        mCommands = new Commands();
                        return mCommands;

                    default:
                        break;
                }
                return null;
            }

            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetAudioDelay() {
                    return getIntValue(ElementTag.GetAudioDelay, 0) == 1;
                }

                public boolean isAvailableSetAudioDelay() {
                    return getIntValue(ElementTag.SetAudioDelay, 0) == 1;
                }

                public int versionAudioDelay() {
                    // Returns 1 when GetAudioDelay is exactly 1, otherwise -1.
                    int version = -1;

                    if (isAvailableGetAudioDelay()) {
                        version = 1;
                    }

                    return version;
                }

                public int versionSetAudioDelay() {
                    int version = -1;

                    if (isAvailableSetAudioDelay()) {
                        version = 1;
                    }

                    return version;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Zone rename setup. Only the SetZoneNameDefault command is tracked, through a Commands
         * child.
         */
        public class SetupZoneRename extends SetupSub {
            public static final String FUNCNAME_ZONERENAME = "ZoneRename";

            /**
             * Starts as an empty Commands object, so isAvailableSetZoneNameDefault gives false
             * before any Commands tag is parsed.
             */
            Commands mCommands = new Commands();

            SetupZoneRename(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public boolean isAvailableSetZoneNameDefault() {
                return mCommands.isAvailableSetZoneNameDefault();
            }

            public int versionSetZoneNameDefault() {
                return mCommands.versionSetZoneNameDefault();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        return false;

                    default:
                        break;
                }
                return true;
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;

                    default:
                        break;
                }
                return null;
            }

            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableSetZoneNameDefault() {
                    return getIntValue(ElementTag.SetZoneNameDefault, 0) == 1;
                }

                public int versionSetZoneNameDefault() {
                    // Returns 1 when SetZoneNameDefault is exactly 1, otherwise -1.
                    int version = -1;

                    if (isAvailableSetZoneNameDefault()) {
                        version = 1;
                    }

                    return version;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

        }

        /**
         * ECO setup. AutoStandby tags nested here become AutoStandbyInfo entries in this element's
         * list instead of reaching DeviceSetupInfo's AutoStandby branch.
         */
        public class SetupEcoMode extends SetupSub {
            public static final String FUNCNAME_ECO = "ECO";

            private List<AutoStandbyInfo> mAutoStandbyList = new ArrayList<AutoStandbyInfo>();

            SetupEcoMode(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case AutoStandby:
                        return false;
                    default:
                        break;
                }

                return true;
            }

            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case AutoStandby:
                        // Appends an entry for each AutoStandby tag inside ECO.
                        AutoStandbyInfo standby = new AutoStandbyInfo();
                        mAutoStandbyList.add(standby);
                        return standby;

                    default:
                        break;
                }
                return null;
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public List<AutoStandbyInfo> getAutoStandbyList() {
                // Returns the live list.
                return mAutoStandbyList;
            }

            public boolean isEnableGetECO() {
                // Each ECO Get and Set flag counts only when its value is exactly 1.
                return getIntValue(ElementTag.GetECO, 0) == 1;
            }

            public boolean isEnableGetECOMeter() {
                return getIntValue(ElementTag.GetECOMeter, 0) == 1;
            }

            public boolean isEnableGetAutoStandby() {
                return getIntValue(ElementTag.GetAutoStandby, 0) == 1;
            }

            public boolean isEnableSetECOMode() {
                return getIntValue(ElementTag.SetECOMode, 0) == 1;
            }

            public boolean isEnableSetECOPwOnDefault() {
                return getIntValue(ElementTag.SetECOPwOnDefault, 0) == 1;
            }

            public boolean isEnableSetECODisplay() {
                return getIntValue(ElementTag.SetECODisplay, 0) == 1;
            }

            public boolean isEnableSetAutoStandby() {
                return getIntValue(ElementTag.SetAutoStandby, 0) == 1;
            }

        }

        /**
         * Picture mode setup. It collects Value children and maps the known display names to
         * localized string resources.
         */
        public class SetupPictureMode extends SetupSub {
            /**
             * The display name of Standard item.
             */
            public final static String DISPNAME_STANDARD = "Standard";

            /**
             * The display name of Movie item.
             */
            public final static String DISPNAME_MOVIE = "Movie";

            /**
             * The display name of Vivid item.
             */
            public final static String DISPNAME_VIVID = "Vivid";

            /**
             * The display name of Streaming item.
             */
            public final static String DISPNAME_STREAMING = "Streaming";

            /**
             * The display name of ISF Day item.
             */
            public final static String DISPNAME_ISF_DAY = "ISF Day";

            /**
             * The display name of ISF Night item.
             */
            public final static String DISPNAME_ISF_NIGHT = "ISF Night";

            /**
             * The display name of Custom item.
             */
            public final static String DISPNAME_CUSTOM = "Custom";

            /**
             * The display name of Off item.
             */
            public final static String DISPNAME_OFF = "Off";

            /**
             * The value of the unknown String ID.
             */
            public final static int UNKNOWN_STRING_ID = -1;

            /**
             * The Map of the DispName of PictureList Items.
             */
            private final Map<String, Integer> mDispNameLocalizeMap = new HashMap<String, Integer>();

            /**
             * Public and mutable. The constructor creates it empty, and createSubElement appends
             * to it.
             */
            public List<Values> mPictureValueList;

            SetupPictureMode(ElementTag tag) {
                super(tag);

                // Fills the lookup for each instance. "Off" maps to the general wd_off string,
                // while the other names map to picture-mode strings.
                mDispNameLocalizeMap.put(DISPNAME_STANDARD, R.string.wd_picture_mode_standard);
                mDispNameLocalizeMap.put(DISPNAME_MOVIE, R.string.wd_picture_mode_movie);
                mDispNameLocalizeMap.put(DISPNAME_VIVID, R.string.wd_picture_mode_vivid);
                mDispNameLocalizeMap.put(DISPNAME_STREAMING, R.string.wd_picture_mode_streaming);
                mDispNameLocalizeMap.put(DISPNAME_ISF_DAY, R.string.wd_picture_mode_isf_day);
                mDispNameLocalizeMap.put(DISPNAME_ISF_NIGHT, R.string.wd_picture_mode_isf_night);
                mDispNameLocalizeMap.put(DISPNAME_CUSTOM, R.string.wd_picture_mode_custom);
                mDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);

                mPictureValueList = new ArrayList<Values>();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        return false;

                    default:
                        break;
                }

                return true;
            }

            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        // Each Value tag appends a Values entry in parse order.
                        Values values = new Values();
                        mPictureValueList.add(values);
                        return values;

                    default:
                        break;
                }

                return null;
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getCmdNo() {
                return getValue(ElementTag.CmdNo);
            }

            public List<Values> getPictureList() {
                return mPictureValueList;
            }

            public boolean isEnableGetPictureMode() {
                return getIntValue(ElementTag.GetPictureMode, 0) == 1;
            }

            public boolean isEnableSetPictureMode() {
                return getIntValue(ElementTag.SetPictureMode, 0) == 1;
            }

            /**
             * Returns the String ID for the DispName of PictureList Items.
             *
             * @param dispName The DispName of PictureList Items.
             */
            public int getPictureListDispNameStringId(String dispName) {
                // The lookup is case-sensitive. "Movie" gives R.string.wd_picture_mode_movie,
                // while "movie" or any unlisted name gives UNKNOWN_STRING_ID (-1).
                if (mDispNameLocalizeMap.containsKey(dispName)) {
                    return mDispNameLocalizeMap.get(dispName);
                }
                return UNKNOWN_STRING_ID;
            }

        }

        /**
         * Video select setup. Its Value children are collected as Values entries in parse order.
         */
        public class SetupVideoSelect extends SetupSub {
            /**
             * Public and mutable. createSubElement appends to it, and getVideoList returns the
             * same object.
             */
            public List<Values> mVideoValueList = new ArrayList<Values>();

            SetupVideoSelect(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        return false;

                    default:
                        break;
                }
                return true;
            }

            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        // Each Value tag appends an entry.
                        Values values = new Values();
                        mVideoValueList.add(values);
                        return values;

                    default:
                        break;
                }

                return null;
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public List<Values> getVideoList() {
                return mVideoValueList;
            }

            public boolean isEnableGetVideoSelect() {
                return getIntValue(ElementTag.GetVideoSelect, 0) == 1;
            }

            public boolean isEnableSetVideoSelect() {
                return getIntValue(ElementTag.SetVideoSelect, 0) == 1;
            }

        }

        /**
         * Audio output setup that exposes only its Control flag.
         */
        public class SetupSystemAudioOut extends SetupSub {
            SetupSystemAudioOut(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }
        }

        /**
         * Volume limit setup. It is stored under either VariableOutRange or VolumeRangeControl.
         */
        public class SetupSystemVolumeLimit extends SetupSub {
            public static final String FUNCNAME_VOLUMELIMIT = "VolumeLimit";

            /**
             * Type codes for the kind of limit.
             */
            public static final int TYPE_ABSOLUTE = 1;
            public static final int TYPE_RELATIVE = 2;

            SetupSystemVolumeLimit(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public boolean isAvailableGetVolumeLimit() {
                return getIntValue(ElementTag.GetVolumeLimit, 0) == 1;
            }

        }

        /**
         * Non-AVR auto-standby setup. Its type and numeric range are read from flat tags.
         */
        public class SetupSystemAutoStandby extends SetupSub {
            public static final String FUNCNAME_AUTOSTANDBY = "AutoStandby";

            /**
             * Type codes that getType can be compared against. getType returns 0 when Type is
             * absent, which matches neither.
             */
            public static final int TYPE_ONOFF = 1;
            public static final int TYPE_VALUE = 2;

            /**
             * Tri-state enable values, with -1 for unknown.
             */
            public static final int ENABLE_OFF = 0;
            public static final int ENABLE_ON = 1;
            public static final int ENABLE_UNKNOWN = -1;

            SetupSystemAutoStandby(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public int getType() {
                return getIntValue(ElementTag.Type, 0);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public int getMinValue() {
                // Integer.valueOf throws NumberFormatException when the tag is missing or not a
                // decimal integer, so callers need MinValue, MaxValue and StepValue to be present.
                return Integer.valueOf(getValue(ElementTag.MinValue));
            }

            public int getMaxValue() {
                return Integer.valueOf(getValue(ElementTag.MaxValue));
            }

            public int getStepValue() {
                return Integer.valueOf(getValue(ElementTag.StepValue));
            }

            public boolean isAvailableGetAutoStandby() {
                return getIntValue(ElementTag.GetAutoStandby, 0) == 1;
            }

        }

        /**
         * Source rename setup with a maximum name length and a Commands child for the get, set and
         * auto-rename flags.
         */
        public class SourceRename extends SetupSub {

            /**
             * Starts as an empty Commands object, so the flags read false and the versions -1
             * until a Commands tag is parsed.
             */
            Commands mCommands = new Commands();

            protected SourceRename(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public int getMaxLength() {
                // Defaults to 12 when MaxLength is absent.
                return getIntValue(ElementTag.MaxLength, 12);
            }

            public boolean isAvailableGetSourceRename() {
                return mCommands.isAvailableGetSourceRename();
            }

            public boolean isAvailableGSetSourceRename() {
                return mCommands.isAvailableSetSourceRename();
            }

            public boolean isAvailableAutoSourceRename() {
                // Reads the GetAutoRename flag. No version method is exposed for it here.
                return mCommands.isAvailableGetAutoRename();
            }

            public int versionGetSourceRename() {
                return mCommands.versionGetSourceRename();
            }

            public int versionSetSourceRename() {
                return mCommands.versionSetSourceRename();
            }

            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetSourceRename() {
                    // Reads the tag constant exactly as it is named in ElementTag.
                    return getIntValue(ElementTag.GetSourceReaname, 0) == 1;
                }

                public boolean isAvailableSetSourceRename() {
                    return getIntValue(ElementTag.SetSourceRename, 0) == 1;
                }

                public int versionGetSourceRename() {
                    // Returns 1 when the get flag is set, otherwise -1. The set and auto-rename
                    // versions work the same way.
                    int version = -1;

                    if (isAvailableGetSourceRename()) {
                        version = 1;
                    }
                    return version;
                }

                public int versionSetSourceRename() {
                    int version = -1;

                    if (isAvailableSetSourceRename()) {
                        version = 1;
                    }
                    return version;
                }

                public boolean isAvailableGetAutoRename() {
                    return getIntValue(ElementTag.GetAutoRename, 0) == 1;
                }

                public int versionGetAutoRename() {
                    int version = -1;

                    if (isAvailableGetAutoRename()) {
                        version = 1;
                    }
                    return version;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        // Each Commands tag replaces the previous object.
                        mCommands = new Commands();
                        return mCommands;
                    default:
                        break;
                }
                return null;
            }

        }
    }

    /**
     * Operation section. It hands parsing of Favorites, FavoriteStation and Clock to the outer
     * class's long-lived objects, renames Control tags by context, and registers operations when
     * it ends.
     */
    public class DeviceOperationInfo extends AbstractElement {
        public int getMaxFavoritesNum() {
            // Reads MaxFavorites from this section, defaulting to 0. This is separate from the
            // outer getMaxFavoritesNum, which asks mFavorite.
            return getIntValue(ElementTag.MaxFavorites, 0);
        }

        DeviceOperationInfo() {
            super(ElementTag.Operation);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                case Favorites:
                case FavoriteStation:
                case Clock:
                    return false;

                case Control:
                    // A Control tag is renamed by the tag before it. After AllZoneMute it is
                    // stored as AllZoneMute_Control, which isAvailableAllZoneMute then reads.
                    // Without the renaming, these Control values would share one key. A Control
                    // after any other tag keeps its name.
                    if (getPreviousTag() == ElementTag.AllZoneMute) {
                        changeCurrentTag(ElementTag.AllZoneMute_Control);
                    } else if (getPreviousTag() == ElementTag.AllZonePower) {
                        changeCurrentTag(ElementTag.AllZonePower_Control);
                    } else if (getPreviousTag() == ElementTag.Favorites) {
                        changeCurrentTag(ElementTag.Favorites_Control);
                    } else if (getPreviousTag() == ElementTag.FavoriteCall) {
                        changeCurrentTag(ElementTag.FavoriteCall_Control);
                    }
                    return true;

                default:
                    break;
            }
            return true;
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
                case Operation:
                    mOperations.put(mFavorite.getFunctionName(), mFavorite);
                    mOperations.put(mClock.getFunctionName(), mClock);
                    break;
                default:
                    break;
            }
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Favorites:
                    return mFavorite;

                case FavoriteStation:
                    return mFavoriteStation;

                case Clock:
                    return mClock;

                default:
                    break;
            }
            return null;
        }

        @Override
        public void setMergeMode(boolean merge) {
            mFavoriteStation.setMergeMode(merge);
            mFavorite.setMergeMode(merge);
            mClock.setMergeMode(merge);
            super.setMergeMode(merge);
        }

        @Override
        public void displayMap(String tagName) {
            super.displayMap("==Operation==");

            mFavoriteStation.displayMap("<Operation><FavoriteStation> ");
        }
    }

    /**
     * Static nested class, so it needs no enclosing DeviceCapability. It holds the top level of
     * the menu tree.
     */
    public static class DeviceMenu extends AbstractElement {
        /**
         * One DeviceMenuListItem for each lists tag directly under Menu, in parse order.
         */
        List<DeviceMenuListItem> mMemuItemList = new ArrayList<DeviceCapability.DeviceMenuListItem>();
        DeviceMenu() {
            super(ElementTag.Menu);
        }

        public List<DeviceMenuListItem> getMenuItemList() {
            return mMemuItemList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {

                case lists:
                    return false;

                default:
                    break;
            }
            return true;
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case lists:
                    // Each lists tag adds another top-level item.
                    DeviceMenuListItem listItem = new DeviceCapability.DeviceMenuListItem(tag);
                    mMemuItemList.add(listItem);
                    return listItem;
                default:
                    break;
            }
            return null;
        }
    }

    /**
     * Static menu function entry. ItemType defaults to -1 when absent.
     */
    public static class DeviceMenuFuncItem extends AbstractElement {
        protected DeviceMenuFuncItem(ElementTag tag) {
            super(tag);
        }

        public int getItemType() {
            return getIntValue(ElementTag.ItemType, -1);
        }

        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * Node in the menu tree. Nested lists tags become child items in mMenuList, so the tree nests
     * as deep as the input.
     */
    public static class DeviceMenuListItem extends AbstractElement {
        /**
         * Item Type value for menu directory.
         */
        public static final int ITEMTYPE_DIRECTORY = 0;

        /**
         * Item Type value for item.
         */
        public static final int ITEMTYPE_ITEM = 1;

        /**
         * Item Type value for disable.
         */
        public static final int ITEMTYPE_DISABLE = -1;

        /* menu name */
        public static final String MENUNAME_AUDIO = "Audio";
        /**
         * Menu name constants that callers can compare with getMenuName.
         */
        public static final String MENUNAME_VIDEO = "Video";
        public static final String MENUNAME_INPUTS = "Inputs";
        public static final String MENUNAME_SPEAKERS = "Speakers";
        public static final String MENUNAME_NETWORK = "Network";
        public static final String MENUNAME_GENERAL = "General";

        /* Array that store relationship between IconID and drawable ID */
        private static final SparseIntArray sImageIdMap;

        /* icon ID */
        private static final int ICON_ID_263_MENU_AUDIO = 0x107;
        /**
         * Icon ids used as keys in sImageIdMap.
         */
        private static final int ICON_ID_264_MENU_VIDEO = 0x108;
        private static final int ICON_ID_265_MENU_INPUTS = 0x109;
        private static final int ICON_ID_266_MENU_SPEAKERS = 0x10a;
        private static final int ICON_ID_267_MENU_NETWORK = 0x10b;
        private static final int ICON_ID_268_MENU_GENERAL = 0x10c;

        /**
         * Child items of this node in parse order. It is empty for leaf items.
         */
        private ArrayList<DeviceMenuListItem> mMenuList = new ArrayList<DeviceMenuListItem>();

        /**
         * Static initialization block
         */
        static {
            // Built once per class load. All six icon ids map to the same drawable,
            // R.drawable.button_icon_plus.
            sImageIdMap = new SparseIntArray();
            sImageIdMap.put(ICON_ID_263_MENU_AUDIO, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_264_MENU_VIDEO, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_265_MENU_INPUTS, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_266_MENU_SPEAKERS, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_267_MENU_NETWORK, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_268_MENU_GENERAL, R.drawable.button_icon_plus);
        }

        protected DeviceMenuListItem(ElementTag tag) {
            super(tag);
        }

        /**
         * Returns the menu name.
         *
         * @return the menu name
         */
        public String getMenuName() {
            return getValue(ElementTag.MenuName);
        }

        /**
         * Returns the DispName value on the menu.
         *
         * @return the DispName value
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * Returns the icon id.
         *
         * @return the icon id
         */
        public int getIconId() {
            return getIntValue(ElementTag.IconID, -1);
        }

        /**
         * Returns the drawable id of icon.
         *
         * @return the drawable id
         */
        public int getIconDrawableId() {
            // 0 is the result for unknown icons. For example, IconID 0x107 gives
            // R.drawable.button_icon_plus, while an absent IconID (read as -1) or any unlisted id
            // gives 0.
            int drawableId = 0;
            int iconId = getIconId();
            if (sImageIdMap.indexOfKey(iconId) >= 0) {
                drawableId = sImageIdMap.get(iconId);
            }
            return drawableId;
        }

        /**
         * Returns the ItemType value.
         *
         * @return the ItemType value
         * @see #ITEMTYPE_DIRECTORY
         * @see #ITEMTYPE_ITEM
         * @see #ITEMTYPE_DISABLE
         */
        public int getItemType() {
            // The default of -1 equals ITEMTYPE_DISABLE, so an item without an ItemType is treated
            // as disabled.
            return getIntValue(ElementTag.ItemType, -1);
        }

        /**
         * Returns the FuncName value on the menu.
         *
         * @return the FuncName value
         */
        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        /**
         * Returns the menu items list of next hierarchy.
         *
         * @return the menu items list of next hierarchy.
         */
        public List<DeviceMenuListItem> getNextMenuItemList() {
            // Returns the live child list.
            return mMenuList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                // Only lists returns false, which makes nested lists recurse into new
                // DeviceMenuListItem children.
                case lists:
                    return false;

                default:
                    break;
            }

            return true;
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case lists:
                    // Each nested lists tag appends a child node.
                    DeviceMenuListItem list = new DeviceMenuListItem(tag);
                    mMenuList.add(list);
                    return list;

                default:
                    break;
            }

            return null;
        }
    }

    @Override
    public void setMergeMode(boolean marge) {
        if (mSetup != null) {
            mSetup.setMergeMode(marge);
        }
        if (mOperation != null) {
            mOperation.setMergeMode(marge);
        }

        super.setMergeMode(marge);
    }

    @Override
    public void displayMap(String tagName) {
        super.displayMap(tagName);
        if (mSetup != null) {
            mSetup.displayMap(tagName + "#Setup");
        }
        if (mOperation != null) {
            mOperation.displayMap(tagName + "#Operation");
        }
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
            case Setup:
            case Operation:
            case Menu:
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
            case Setup:
                if (!isMergeMode()) {
                    mSetup = new DeviceSetupInfo();
                }
                return mSetup;

            case Operation:
                if (!isMergeMode()) {
                    mOperation = new DeviceOperationInfo();
                }
                return mOperation;

            case Menu:
                if (!isMergeMode()) {
                    mMenu = new DeviceMenu();
                }
                return mMenu;

            default:
                break;
        }

        return null;
    }
}
