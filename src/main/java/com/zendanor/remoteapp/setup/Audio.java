/*
 * Builds the Audio setup list for the connected receiver. It reads the device's menu tree and
 * per-function capability data to decide which rows exist, fetches their current values with
 * blocking Get commands, then inflates one row view per item. initialize() runs these steps in
 * order, and updateDisp() expects every row to already have a view in mItemViewMap. Device
 * notifications reach per-function listeners, which overwrite the cached status fields, rerun the
 * matching update method and refresh all rows. onPaused() releases each control and clears its
 * availability flag, and the flag-guarded listeners then ignore late notifications.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudioControl;
import com.zendanor.remoteapp.service.AudioListener;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.BassSyncControl;
import com.zendanor.remoteapp.service.BassSyncListener;
import com.zendanor.remoteapp.service.DialogLevelControl;
import com.zendanor.remoteapp.service.DialogLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GraphicEqControl;
import com.zendanor.remoteapp.service.GraphicEqListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SubwooferLevelControl;
import com.zendanor.remoteapp.service.SubwooferLevelListener;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row list for the Audio setup menu; holds one SetupAudioItem per row together with the device
 * controls and cached statuses that feed those rows.
 */
public class Audio extends Setup.SetupViewBase {

    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_UNKNOWN = -1;
    /**
     * Number of resends sendGetCommands() allows after its first attempt, so at most six fetch
     * passes run in total.
     */
    private static final int MAX_RETRY_TIMES = 5;


    /**
     * Rows in display order; recreated by each initialize() call and searched by function name in
     * every update method, each of which changes only the first row that matches.
     */
    private List<SetupAudioItem> mAudioItems;

    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private Context mContext = getContext();
    private ViewGroup mContents;

    /**
     * Row item to its inflated view; filled by addItemView(), emptied by clearItemViews(), and
     * read by updateDisp(), the click handler and the pane-check methods for every row.
     */
    private HashMap<SetupAudioItem, SetupItemView> mItemViewMap = new HashMap<SetupAudioItem, SetupItemView>();

    /**
     * Setup control that monitors the device from initialize() until onPaused(); it is created
     * even when no renderer is found and no rows are built.
     */
    private SetupControl mSetupControl = null;
    private AudioControl mAudioControl = null;
    /**
     * Each Availabled flag is set when its control is created and cleared when onPaused() releases
     * it; creation code checks it so each control is made at most once, and onPaused() uses it to
     * know what to release.
     */
    private boolean mAudioCtrlAvailabled = false;
    private HomeControl mHomeControl = null;
    private boolean mHomeCtrlAvailabled = false;
    private DialogLevelControl mDialogLevelControl = null;
    private boolean mDialogLevelCtrlAvailabled = false;
    private SubwooferLevelControl mSubwooferLevelControl = null;
    private boolean mSubwooferCtrlAvailabled = false;
    private SurroundParameterControl mSurroundParameterControl = null;
    private boolean mBassSyncCtrlAvailabled = false;
    private BassSyncControl mBassSyncControl = null;
    private boolean mSurroundParameterCtrlAvailabled = false;
    private AudysseyControl mAudysseyControl = null;
    private boolean mAudysseyCtrlAvailabled = false;
    private GraphicEqControl mGraphicEqControl = null;
    private boolean mGraphicEqCtrlAvailabled = false;
    /**
     * Static, so the headphone EQ state is shared by every instance and survives onPaused() into
     * the next initialize().
     */
    private static boolean mIsHeadphoneEq = false;


    private RendererInfo mSetupRenderer;
    private DialogLevel mDialogLevelStatus = null;
    private SubwooferLevel mSubwooferLevelStatus = null;
    private BassSyncStatus mBassSyncStatus = null;
    private SurroundParameterStatus mSurroundParameterStatus = null;
    /**
     * Last known restorer mode; it starts at 99, and the row stays greyed unless the current value
     * appears in the restorer capability's command numbers.
     */
    private int mRestorerModeStatus = 99;
    /**
     * Audio delay in milliseconds; 999 marks the value as unknown, which keeps the Audio Delay row
     * greyed with no value text.
     */
    private int mAudioDelayStatus = 999;
    private AudysseyStatus mAudysseyStatus = null;
    private EqSettingStatus mEqSettingStatus = null;


    /**
     * Display name of the device's Audio menu entry, read by getTitle() to choose the screen
     * title.
     */
    private String mDispName = null;
    /**
     * Capabilities cached by updateAudioItemsFromDevInfoFuncInfo(): the surround parameter set,
     * its cinema EQ part and the restorer; they supply parameter names for commands and the lists
     * that turn device values into display names.
     */
    private SurroundParameter mSetupSurroundParameter = null;
    private SurroundParameter.CinemaEq mSetupCinemaEq = null;
    private DeviceCapability.DeviceSetupInfo.SetupRestorer mSetupRestorer = null;


    /**
     * Display-name keys; getLocalizedString() maps these strings, whether sent by the device or
     * set by this class, to localized resources through sAudioDispNameLocalizeMap.
     */
    public static final String DISPNAME_AUDIO = "Audio";
    public static final String DISPNAME_DIALOG_LEVEL = "Dialog Level";
    public static final String DISPNAME_SUBWOOFER_LEVEL = "Subwoofer Level";
    public static final String DISPNAME_SURROUND_PARAMETER = "Surround Parameter";
    public static final String DISPNAME_CENTER_LEVEL_ADJUST = "Center Level Adjust";
    public static final String DISPNAME_CINEMA_EQ = "Cinema EQ";
    public static final String DISPNAME_RESTORER = "Restorer";
    public static final String DISPNAME_MDAX = "M-DAX";
    public static final String DISPNAME_AUDIO_DELAY = "Audio Delay";
    public static final String DISPNAME_AUDYSSEY = "Audyssey";
    public static final String DISPNAME_GRAPHIC_EQ = "Graphic EQ";
    public static final String DISPNAME_MANUAL_EQ = "Manual EQ";
    public static final String DISPNAME_HEADPHONE_EQ = "Headphone EQ";
    public static final String DISPNAME_OTHERS = "Others";
    public static final String DISPNAME_RESTORER_HIGH = "High";
    public static final String DISPNAME_RESTORER_MEDIUM = "Medium";
    public static final String DISPNAME_RESTORER_LOW = "Low";
    public static final String DISPNAME_OFF = "Off";
    public static final String DISPNAME_ON = "On";
    public static final String DISPNAME_SUBWOOFER_LEVEL_ADJUST = "Subwoofer Level Adjust";

    /**
     * Function-name keys that identify rows and decide which control, Get command, update method
     * and next view a row uses; bass sync rows are matched by the literal "BassSync" instead.
     */
    private static final String FUNCNAME_CINEMA_EQ = "CinemaEq";
    private static final String FUNCNAME_DIALOG_LEVEL = "DialogLevel";
    private static final String FUNCNAME_SUBWOOFER_LEVEL = "SubwooferLevel";
    private static final String FUNCNAME_SURROUND_PARAMETER = "SurroundParameter";
    private static final String FUNCNAME_RESTORER = "Restorer";
    private static final String FUNCNAME_AUDIO_DELAY = "AudioDelay";
    private static final String FUNCNAME_AUDYSSEY = "Audyssey";
    private static final String FUNCNAME_GRAPHIC_EQ = "GraphicEQ";
    private static final String FUNCNAME_OTHERS = "Others";



    /**
     * Acts on restorer mode, cinema EQ and audio delay changes and leaves every other HomeListener
     * callback empty; each handled change is dropped when its value is -1 or after onPaused() has
     * released the home control.
     */
    private HomeListener mOnHomeListener = new HomeListener() {
        @Override
        public void onRestorerModeChanged(final int arg1) {
            LogUtil.d("onRestorerModeChanged, Restorer Mode : " + arg1);
            if (arg1 != -1 && mHomeCtrlAvailabled) {
                mRestorerModeStatus = arg1;
                updateRestorerItems();
                updateDisp();
            }

        }

        @Override
        public void onCinemaEqChanged(final int arg1) {
            LogUtil.d("onCinemaEqChanged, CinemaEQ Value : " + arg1);
            if (arg1 != -1 && mHomeCtrlAvailabled) {
                // A one-parameter status is built so the cinema EQ row can reuse
                // updateSurroundParameterItems(). Value 0 or 1 becomes control 2 with that value,
                // for example 1 gives cinemaeq "1"; value 3 becomes control 0 with an empty value,
                // which greys the row; any other value leaves the array slot null.
                ParamStatus[] paramStatuses = new ParamStatus[1];

                switch (arg1) {
                    case 0:
                    case 1:
                        paramStatuses[0] = new ParamStatus("cinemaeq", 2, String.valueOf(arg1));
                        break;
                    case 3:
                        paramStatuses[0] = new ParamStatus("cinemaeq", 0, "");
                        break;
                }
                // This replaces the whole cached surround status, so a Surround Parameter row is
                // then judged only on this single parameter until a full status arrives.
                mSurroundParameterStatus = new SurroundParameterStatus(paramStatuses);
                updateSurroundParameterItems();
                updateDisp();
            }

        }

        @Override
        public void onQuickSelectNameChanged(final int arg0, final String arg1) {
        }

        @Override
        public void onQuickSelectNameChangedSource(final int arg0, final String arg1) {
        }

        @Override
        public void onVolumeLimitChanged(final int arg0, final float arg1) {
        }

        @Override
        public void onZoneStatusObtained(final int arg0, final ZoneStatus arg1) {
        }

        @Override
        public void onZoneNameChanged(final int arg0, final String arg1) {
        }

        @Override
        public void onAudioDelayChanged (final int arg0){
            LogUtil.d("onAudioDelayChanged, AudioDelay Value : " + arg0);
            if (arg0 != -1 && mHomeCtrlAvailabled) {
                // The raw value is stored as is; updateAudioDelayItems() shows it unless it equals
                // 999.
                mAudioDelayStatus = arg0;
                updateAudioDelayItems();
                updateDisp();
            }
        }

        // Values and types arrive as parallel arrays and only their first entries are read; for
        // example values {40} with types {2} store 40, while types {1} store 999 and grey the row.
        @Override
        public void onAudioDelayChangedVer2 ( final int[] arg0,final int[] arg1){
            final int delay;
            if (arg0[0] != -1 && mHomeCtrlAvailabled) {
                // Only type 2 carries a usable delay value; anything else is treated as unknown (999)
                if (arg1[0] == 2) {
                    delay = arg0[0];
                } else {
                    delay = 999;
                }
                mAudioDelayStatus = delay;
                // The refresh is deferred to AsyncTask.onPostExecute, which Android runs on the
                // main thread, so the row and its view are updated there rather than in this
                // callback.
                new AsyncTaskRunner().execute();
            }

        }

        // Background task with no work of its own; doInBackground returns at once and
        // onPostExecute performs the audio delay row refresh.
        class AsyncTaskRunner extends AsyncTask<String, String, String> {

            @Override
            protected String doInBackground (String...params){
                return "";
            }

            @Override
            protected void onPreExecute () {
            }

            @Override
            protected void onPostExecute (String result){
                updateAudioDelayItems();
                updateDisp();
            }
        }


        @Override
        public void onAllZoneStereoSelectionsChanged ( final String arg1){
        }

        @Override
        public void onAllZoneStereoZonesChanged ( final String arg1){
        }

        @Override
        public void onAllZoneStereoStatusChanged ( final String arg1){
        }

        @Override
        public void onAllZoneStereoValueChanged ( final String arg1){
        }

        @Override
        public void onCommandFinished ( final int arg0){
        }

        @Override
        public void onDigitalOutChanged ( final boolean arg0){
        }

        @Override
        public void onInputFunctionSelected ( final int arg0, final String arg1){
        }

        @Override
        public void onMdaxChanged ( final int arg0){
        }

        @Override
        public void onMuteChanged ( final int arg0, final boolean arg1){
        }

        @Override
        public void onPowerChanged ( final int arg0, final int arg1){
        }

        @Override
        public void onSleepTimerChanged ( final int arg0){
        }

        @Override
        public void onSoundModeListChanged ( final String arg1){
        }

        @Override
        public void onSourceRenameChanged ( final String arg0, final String arg1){
        }

        @Override
        public void onSurroundChanged ( final String arg1){
        }

        @Override
        public void onVolumeChanged ( final int arg0, final float arg1){
        }

        @Override
        public void onVolumeDispChanged ( final int arg0, final int arg1){
        }

        @Override
        public void onVolumeStateChanged ( final int arg0, final int arg1){
        }
    };

    /**
     * A listener is needed to create the setup control, but this view reacts to none of its
     * events.
     */
    private SetupListener mOnSetupListener = new SetupListener() {
    };

    /**
     * Audio control callbacks only log; the statuses shown in the rows come from the blocking
     * calls in sendGetCommands() and from the other listeners.
     */
    private AudioListener mOnAudioListener = new AudioListener() {
        @Override
        public void onNotify(AudioStatus audioStatus) {
            LogUtil.d("onAudioListener, audioStatus : " + audioStatus);

        }

        @Override
        public void onNotifyStatusObtained(AudioStatus audioStatus) {
            LogUtil.d("onAudioListener, audioStatus : " + audioStatus);

        }

    };

    /**
     * Both callbacks share one path: a non-null status is cached and the dialog level row and all
     * views are refreshed, but only while the dialog level control is live.
     */
    private DialogLevelListener mOnDialogLevelListener = new DialogLevelListener() {

        @Override
        public void onNotifyStatusObtained(final DialogLevel dialoglevelStatus) {
            if (dialoglevelStatus != null && mDialogLevelCtrlAvailabled) {
                LogUtil.d("onDialogLevelListener, DialogLevel Status : "
                        + dialoglevelStatus.getStatus());
                mDialogLevelStatus = dialoglevelStatus;
                updateDialogLevelItems();
                updateDisp();
            }

        }

        @Override
        public void onNotify(final DialogLevel dialoglevelStatus) {
            if (dialoglevelStatus != null && mDialogLevelCtrlAvailabled) {
                LogUtil.d("onDialogLevelListener, DialogLevel Status : "
                        + dialoglevelStatus.getStatus());
                mDialogLevelStatus = dialoglevelStatus;
                updateDialogLevelItems();
                updateDisp();
            }
        }
    };

    /**
     * Same path as the dialog level listener: a non-null status is cached and the subwoofer row
     * refreshed only while the subwoofer control is live.
     */
    private SubwooferLevelListener mOnSubwooferLevelListener = new SubwooferLevelListener() {

        @Override
        public void onNotifyStatusObtained(final SubwooferLevel subwooferLevelStatus) {
            if (subwooferLevelStatus != null && mSubwooferCtrlAvailabled) {
                LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : "
                        + subwooferLevelStatus.getStatus());
                mSubwooferLevelStatus = subwooferLevelStatus;
                updateSubwooferLevelItems();
                updateDisp();
            }


        }

        @Override
        public void onNotify(final SubwooferLevel subwooferLevelStatus) {
            if (subwooferLevelStatus != null && mSubwooferCtrlAvailabled) {
                LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : "
                        + subwooferLevelStatus.getStatus());
                mSubwooferLevelStatus = subwooferLevelStatus;
                updateSubwooferLevelItems();
                updateDisp();
            }

        }

    };

    /**
     * Bass sync callbacks are not gated by mBassSyncCtrlAvailabled or a null check; a null status
     * is stored and then skipped by updateBassSyncItems(), leaving the row as it was.
     */
    private BassSyncListener mOnBassSyncListener = new BassSyncListener() {

        @Override
        public void onNotify(final BassSyncStatus bassSyncStatus) {
            LogUtil.IN();
            mBassSyncStatus = bassSyncStatus;
            updateBassSyncItems();
            updateDisp();

        }

        @Override
        public void onNotifyStatusObtained(final BassSyncStatus bassSyncStatus) {
            LogUtil.IN();
            mBassSyncStatus = bassSyncStatus;
            updateBassSyncItems();
            updateDisp();

        }

    };

    /**
     * Only the EQ enable notification is acted on; the number it carries becomes the new eqenable
     * control, so 2 shows the row normally, 3 switches it to Headphone EQ and any other value
     * greys it.
     */
    private GraphicEqListener mGraphicEqListener = new GraphicEqListener(){
        @Override
        public void onEqEnableChanged(final int intEqEnable) {
            LogUtil.d("intEqEnable = "+ intEqEnable);
            // Ignored until the initial fetch has filled mEqSettingStatus, and after onPaused.
            if (mEqSettingStatus == null || !mGraphicEqCtrlAvailabled) {
                return;
            }
            // Only the eqenable entry of the cached EQ setting is replaced; the other settings
            // fetched in sendGetCommands() are kept.
            ParamStatus mEqEnable = new ParamStatus( "eqenable", intEqEnable, "");
            mEqSettingStatus.setEqEnable(mEqEnable);
            updateEqSettingItems();
            updateDisp();
        }

        @Override
        public void onNotifyEqSettingStatusObtained(EqSettingStatus mEqSettingStatus) {
        }

        @Override
        public void onNotifyEqParameterStatusObtained(List<ParamStatus> arg0) {
        }

        @Override
        public void onNotifyEqOtherFuncStatusObtained(EqOtherFuncStatus arg0) {
        }
    };

    /**
     * Not gated by mAudysseyCtrlAvailabled; any non-null status replaces the cache and the
     * Audyssey row's grey state is recomputed.
     */
    private AudysseyListener mAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotifyStatusObtained(final AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            if (audysseyStatus != null) {
                mAudysseyStatus = audysseyStatus;
                updateAudysseyItems();
                updateDisp();
            }
        }

        @Override
        public void onNotify(final AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            if (audysseyStatus != null) {
                mAudysseyStatus = audysseyStatus;
                updateAudysseyItems();
                updateDisp();
            }
        }
    };

    /**
     * Both callbacks store the status, null included, and refresh the surround and cinema EQ rows;
     * updateSurroundParameterItems() does nothing while the cache is null.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        @Override
        public void onNotify(final SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();
            mSurroundParameterStatus = surroundParameterStatus;
            updateSurroundParameterItems();
            updateDisp();
        }

        @Override
        public void onNotifyStatusObtained(final SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();
            mSurroundParameterStatus = surroundParameterStatus;
            updateSurroundParameterItems();
            updateDisp();
        }
    };

    /**
     * Used by layout inflation; building the list waits for initialize().
     */
    public Audio(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Releases every control initialize() created in the same three steps, unInit, drop the
     * reference, clear the flag, so a later initialize() builds fresh controls and flag-guarded
     * listeners stop touching rows. The setup control stops monitoring before it is uninitialised,
     * and the base class is paused last.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mAudioCtrlAvailabled) {
            mAudioControl.unInit();
            mAudioControl = null;
            mAudioCtrlAvailabled = false;
        }
        if (mHomeCtrlAvailabled) {
            mHomeControl.unInit();
            mHomeControl = null;
            mHomeCtrlAvailabled = false;
        }
        if (mDialogLevelCtrlAvailabled) {
            mDialogLevelControl.unInit();
            mDialogLevelControl = null;
            mDialogLevelCtrlAvailabled = false;
        }
        if (mSubwooferCtrlAvailabled) {
            mSubwooferLevelControl.unInit();
            mSubwooferLevelControl = null;
            mSubwooferCtrlAvailabled = false;
        }
        if (mBassSyncCtrlAvailabled) {
            mBassSyncControl.unInit();
            mBassSyncControl = null;
            mBassSyncCtrlAvailabled = false;
        }
        if (mSurroundParameterCtrlAvailabled) {
            mSurroundParameterControl.unInit();
            mSurroundParameterControl = null;
            mSurroundParameterCtrlAvailabled = false;
        }
        if (mAudysseyCtrlAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyCtrlAvailabled = false;
        }
        if (mGraphicEqCtrlAvailabled){
            mGraphicEqControl.unInit();
            mGraphicEqControl = null;
            mGraphicEqCtrlAvailabled = false;
        }


        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }

        super.onPaused();
    }

    /**
     * Rebuilds the whole list for the current renderer. The order matters: rows come from the menu
     * tree, capability data then fixes names, fetch flags and the cinema EQ renaming, controls
     * exist before the blocking fetch uses them, and views are built last so they show fetched
     * values.
     */
    @Override
    public void initialize(final Object arg) {
        LogUtil.IN();
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        // Old rows are removed before the renderer check, so an early return leaves an empty list
        // on screen.
        mContents.removeAllViews();

        DlnaManagerCommon dlnaManagerInstance = mDlnaManagerCommon.get();
        setSetupRenderer(dlnaManagerInstance.getRenderer());

        mSetupControl = dlnaManagerInstance
                .createSetupControl(mOnSetupListener, true);
        // Monitoring starts before the null-renderer check, so onPaused() stops it even when no
        // rows were built.
        mSetupControl.startMonitoring();

        mAudioItems = new ArrayList<Audio.SetupAudioItem>();

        if (mSetupRenderer == null) {
            LogUtil.d("return : renderer is null");
            return;
        }

        getAudioItemsFromDevInfoMenuInfo();

        // Product category 1 gets an extra Others row that is enabled from the start; no Get
        // command or control is tied to its name, so it keeps this state.
        if (mSetupRenderer.getProductCategory() == 1) {
            final SetupAudioItem item = new Audio.SetupAudioItem(FUNCNAME_OTHERS, DISPNAME_OTHERS, false);
            item.setIsGrayOut(false);
            mAudioItems.add(item);
        }


        updateAudioItemsFromDevInfoFuncInfo();

        addListeners();

        // Blocks until every queued Get command has answered or retries run out, so the status
        // fields are filled before the rows are formatted below.
        sendGetCommands();

        updateAudioItemsFromGetCommands();

        clearItemViews();

        for (SetupAudioItem item : mAudioItems) {
            addItemView(item);
        }

    }

    /**
     * Walks the device menu tree to create rows. It finds the top-level entry whose menu name
     * equals "Audio", keeps its display name for the title and takes its children; a single child
     * of type 0 is a wrapper folder whose own children are used instead. Folder rows keep their
     * menu and display names and never fetch status, function rows keep only the function name
     * until capability data names them, and entries of any other type add a row with empty names.
     */
    private void getAudioItemsFromDevInfoMenuInfo() {
        SettingControl sc = SettingControl.getInstance();
        RendererInfo[] restoreRenderers = sc
                .getUsedRendererList(1);
        // Model name of the first renderer in the settings' used-renderer list, or empty when that
        // list is null or empty; it only feeds the model check further down.
        String modelName = "";
        if (restoreRenderers != null && restoreRenderers.length > 0) {
            final RendererInfo restoreRenderer = restoreRenderers[0];
            modelName = restoreRenderer.getModelName();
        }

        DeviceCapability.DeviceMenu deviceCapabilityDeviceMenu = mSetupRenderer
                .getDeviceCapabilityDeviceMenu();
        if (deviceCapabilityDeviceMenu != null) {
            List<DeviceCapability.DeviceMenuListItem> firstMenuItemList = deviceCapabilityDeviceMenu
                    .getMenuItemList();
            if (firstMenuItemList != null) {
                for (DeviceCapability.DeviceMenuListItem childItem : firstMenuItemList) {
                    if (childItem == null) {
                        continue;
                    }
                    String funcName = childItem.getMenuName();
                    String dispName = childItem.getDispName();
                    if (DMUtil.isEqualString(DISPNAME_AUDIO, funcName)) {
                        mDispName = dispName;
                        // For Audio
                        List<DeviceCapability.DeviceMenuListItem> secondMenuItemList = childItem
                                .getNextMenuItemList();
                        if (secondMenuItemList != null) {
                            List<DeviceCapability.DeviceMenuListItem> thirdMenuItemList;
                            if (secondMenuItemList.size() == 1) {
                                DeviceCapability.DeviceMenuListItem item = secondMenuItemList
                                        .get(0);
                                int itemType = item.getItemType();
                                if (itemType == 0) {
                                    thirdMenuItemList = item
                                            .getNextMenuItemList();
                                    // A wrapper folder without children moves on to the next
                                    // top-level entry.
                                    if (thirdMenuItemList == null) {
                                        continue;
                                    }
                                } else {
                                    thirdMenuItemList = secondMenuItemList;
                                }
                            } else {
                                thirdMenuItemList = secondMenuItemList;
                            }
                            for (DeviceCapability.DeviceMenuListItem subItem : thirdMenuItemList) {
                                if (subItem == null) {
                                    continue;
                                }

                                SetupAudioItem destItem = new SetupAudioItem("",
                                        "", false);
                                int itemType = subItem.getItemType();
                                // Item type 0 is a folder, 1 is a function
                                if (itemType == 0) {
                                    destItem.setFuncName(subItem.getMenuName());
                                    destItem.setDispName(subItem.getDispName());
                                    destItem.setIsGetStatus(false);
                                } else if (itemType == 1) {
                                    // For the two listed model names, meeting a Graphic EQ or
                                    // Audyssey function ends the whole walk: that row and every
                                    // later menu row are not added, while rows already added stay.
                                    if ((subItem.getFuncName()
                                            .equalsIgnoreCase(FUNCNAME_GRAPHIC_EQ) ||
                                            subItem.getFuncName()
                                                    .equalsIgnoreCase(FUNCNAME_AUDYSSEY)) &&
                                            (modelName.equalsIgnoreCase("DRA-800H") || modelName.equalsIgnoreCase("NR1200"))) {
                                        return;
                                    }
                                    destItem.setFuncName(subItem.getFuncName());
                                }
                                mAudioItems.add(destItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Second pass over the rows: each function with capability data gets its display name replaced
     * when the capability supplies one and its fetch flag set from the capability's Get
     * availability. Rows with no matching branch or no capability keep their values. The indexOf
     * and set pair writes the same object back, so the list's size and order never change during
     * the loop.
     */
    private void updateAudioItemsFromDevInfoFuncInfo() {
        for (SetupAudioItem item : mAudioItems) {
            int index = mAudioItems.indexOf(item);
            String funcName = item.getFuncName();
            String dispName = item.getDispName();
            boolean isGetStatus = item.isGetStatus();
            if (funcName.equals(FUNCNAME_DIALOG_LEVEL)) {
                DeviceCapability.DeviceSetupInfo.SetupDialogLevel deviceCapabilitySetupDialogLevel = mSetupRenderer
                        .getDeviceCapabilitySetupDialogLevel();
                if (deviceCapabilitySetupDialogLevel != null) {
                    if (deviceCapabilitySetupDialogLevel.getDispName() != null) {
                        dispName = deviceCapabilitySetupDialogLevel.getDispName();
                    }
                    isGetStatus = deviceCapabilitySetupDialogLevel
                            .isEnableGetDialogLevel();
                }
            } else if (funcName.equals(FUNCNAME_SUBWOOFER_LEVEL)) {
                DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel deviceCapabilitySetupSubwooferLevel = mSetupRenderer
                        .getDeviceCapabilitySetupSubwooferLevel();
                if (deviceCapabilitySetupSubwooferLevel != null) {
                    if (deviceCapabilitySetupSubwooferLevel.getDispName() != null) {
                        dispName = deviceCapabilitySetupSubwooferLevel
                                .getDispName();
                    }
                    isGetStatus = deviceCapabilitySetupSubwooferLevel
                            .isEnableGetSubwooferLevel();
                }
                // Subwoofer rows always get the two-value layout, even without capability data, so
                // both subwoofer levels can be shown.
                item.setIsEnabledSecondValue(true);
            } else if (funcName.equals("BassSync")) {
                BassSync bassSync = mSetupRenderer
                        .getDeviceCapabilitySetupBassSync();
                if (bassSync != null) {
                    if (bassSync.getDispName() != null) {
                        dispName = bassSync.getDispName();
                    }
                    isGetStatus = bassSync.isAvailableGetBassSync();
                }
            } else if (funcName.equals(FUNCNAME_SURROUND_PARAMETER)) {
                mSetupSurroundParameter = mSetupRenderer
                        .getDeviceCapabilitySurroundParameter();
                if (mSetupSurroundParameter != null) {
                    mSetupCinemaEq = mSetupSurroundParameter
                            .getCinemaEq();
                    isGetStatus = mSetupSurroundParameter
                            .isAvailableGetSurroundParameter();
                    // Unlike the other branches, the surround display name is taken even when it
                    // is null.
                    dispName = mSetupSurroundParameter.getDispName();
                }
                // With Get command version 1 the surround row becomes a Cinema EQ row: it is
                // renamed, fetches only cinemaeq, opens the Cinema EQ view and is formatted by the
                // cinema EQ branch of updateSurroundParameterItems().
                if (ElementCommandVer
                        .getCommandsVer("GetSurroundParameter") == 1) {
                    funcName = FUNCNAME_CINEMA_EQ;
                    item.setFuncName(funcName);
                    if (mSetupCinemaEq != null && mSetupCinemaEq.getDispName() != null) {
                        dispName = mSetupCinemaEq.getDispName();
                    }
                }
            } else if (funcName.equals(FUNCNAME_RESTORER)) {
                mSetupRestorer = mSetupRenderer
                        .getDeviceCapabilitySetupRestorer();
                if (mSetupRestorer != null) {
                    if (mSetupRestorer.getDispName() != null) {
                        dispName = mSetupRestorer.getDispName();
                    }
                    isGetStatus = mSetupRestorer.isAvailableGetRestorerMode();
                }
            } else if (funcName.equals(FUNCNAME_AUDIO_DELAY)) {
                DeviceCapability.DeviceSetupInfo.SetupAudioDelay audioDelay = mSetupRenderer.getDeviceCapabilitySetupAudioDelay();
                if (audioDelay != null) {
                    if (audioDelay.getDispName() != null) {
                        dispName = audioDelay.getDispName();
                    }
                    isGetStatus = audioDelay.isAvailableGetAudioDelay();
                }
            } else if (funcName.equals(FUNCNAME_AUDYSSEY)) {
                Audyssey audyssey = mSetupRenderer
                        .getDeviceCapabilitySetupAudyssey();
                if (audyssey != null) {
                    if (audyssey.getDispName() != null) {
                        dispName = audyssey.getDispName();
                    }
                    isGetStatus = audyssey.isAvailableGetAudyssey();
                }
            } else if (funcName.equals(FUNCNAME_GRAPHIC_EQ)) {
                GraphicEQ graphicEQ = mSetupRenderer.getDeviceCapabilitySetupGraphicEQ();
                if (graphicEQ != null) {
                    if (graphicEQ.getDispName() != null) {
                        // If an earlier session left the static headphone flag set, the row starts
                        // with the localized Headphone EQ name; updateEqSettingItems() sets the
                        // name again once the fetch returns.
                        dispName = isStaticHeadphoneEq() ?
                                mContext.getResources().getString(R.string.wd_headphone_eq) : graphicEQ.getDispName();
                    }
                    isGetStatus = graphicEQ.isAvailableGetEQSetting();
                }
            }
            item.setDispName(dispName);
            item.setIsGetStatus(isGetStatus);

            mAudioItems.set(index, item);
        }
    }

    /**
     * Creates the controls the rows need, each at most once. The home control is created for the
     * first non-null row whatever its function, since restorer, audio delay and cinema EQ changes
     * all arrive through mOnHomeListener. Cinema EQ, Restorer, Audio Delay and Others rows have no
     * control of their own, and the audio control is created in sendGetCommands().
     */
    private void addListeners() {
        for (SetupAudioItem item : mAudioItems) {
            if (item == null) {
                continue;
            }
            if (!mHomeCtrlAvailabled) {
                mHomeControl = mDlnaManagerCommon.get().createHomeControl(mOnHomeListener);
                mHomeCtrlAvailabled = true;
            }
            if (item.getFuncName().equals(FUNCNAME_DIALOG_LEVEL) && !mDialogLevelCtrlAvailabled) {
                mDialogLevelControl = mDlnaManagerCommon.get().createDialogLevelControl(mOnDialogLevelListener, false);
                mDialogLevelCtrlAvailabled = true;
            }
            if (item.getFuncName().equals(FUNCNAME_SUBWOOFER_LEVEL) && !mSubwooferCtrlAvailabled) {
                mSubwooferLevelControl = mDlnaManagerCommon.get().createSubwooferLevelControl(mOnSubwooferLevelListener, false);
                mSubwooferCtrlAvailabled = true;
            }
            if (item.getFuncName().equals("BassSync") && !mBassSyncCtrlAvailabled) {
                mBassSyncControl = mDlnaManagerCommon.get().createBassSyncControl(mOnBassSyncListener, false);
                mBassSyncCtrlAvailabled = true;
            }
            if (item.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER) && !mSurroundParameterCtrlAvailabled) {
                mSurroundParameterControl = mDlnaManagerCommon.get().createSurroundParameterControl(mOnSurroundParameterListener, false);
                mSurroundParameterCtrlAvailabled = true;
            }
            if (item.getFuncName().equals(FUNCNAME_AUDYSSEY) && !mAudysseyCtrlAvailabled) {
                mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(mAudysseyListener);
                mAudysseyCtrlAvailabled = true;
            }
            if (item.getFuncName().equals(FUNCNAME_GRAPHIC_EQ) && !mGraphicEqCtrlAvailabled) {
                mGraphicEqControl = mDlnaManagerCommon.get().createGraphicEqControl(mGraphicEqListener);
                mGraphicEqCtrlAvailabled = true;
            }
        }

    }

    /**
     * Builds the GetSurroundParameter parameter names from the surround capability, adding a name
     * only when that sub-capability exists and reports isControl(). The order is fixed; for
     * example a device where only cinema EQ and dialog control are controllable yields [cinemaeq,
     * dialogcontrol]. Without a surround capability the list is empty.
     */
    private List<String> getParamNameListSurroundParameter() {
        List<String> paramNameList = new ArrayList<String>();
        if (mSetupSurroundParameter != null) {
            SurroundParameter.CinemaEq cinemaEq = mSetupSurroundParameter.getCinemaEq();
            if (cinemaEq != null) {
                if (cinemaEq.isControl()) {
                    paramNameList.add("cinemaeq");
                }
            }
            SurroundParameter.Loudness loudness = mSetupSurroundParameter.getLoudess();
            if (loudness != null) {
                if (loudness.isControl()) {
                    paramNameList.add("loudness");
                }
            }
            SurroundParameter.DynamicCompression dynamicCompression = mSetupSurroundParameter.getDynamicCompression();
            if (dynamicCompression != null) {
                if (dynamicCompression.isControl()) {
                    paramNameList.add("dyncomp");
                }
            }
            SurroundParameter.Imax imax = mSetupSurroundParameter.getImax();
            if (imax != null) {
                if (imax.isControl()) {
                    paramNameList.add("imax");
                }
            }
            SurroundParameter.ImaxAudioSettings imaxAudioSettings = mSetupSurroundParameter
                    .getImaxAudiSettings();
            if (imaxAudioSettings != null) {
                if (imaxAudioSettings.isControl()) {
                    paramNameList.add("imaxaud");
                }
            }
            SurroundParameter.HighPassFilter highPassFilter = mSetupSurroundParameter
                    .getHighPassFilter();
            if (highPassFilter != null) {
                if (highPassFilter.isControl()) {
                    paramNameList.add("imaxhpf");
                }
            }
            SurroundParameter.LowPassFilter lowPassFilter = mSetupSurroundParameter
                    .getLowPassFilter();
            if (lowPassFilter != null) {
                if (lowPassFilter.isControl()) {
                    paramNameList.add("imaxlpf");
                }
            }
            SurroundParameter.SubwooferMode subwooferMode = mSetupSurroundParameter
                    .getSubwooferMode();
            if (subwooferMode != null) {
                if (subwooferMode.isControl()) {
                    paramNameList.add("imaxswm");
                }
            }
            SurroundParameter.DialogControl dialogControl = mSetupSurroundParameter
                    .getDialogControl();
            if (dialogControl != null) {
                if (dialogControl.isControl()) {
                    paramNameList.add("dialogcontrol");
                }
            }
            SurroundParameter.LFE lfe = mSetupSurroundParameter.getLFE();
            if (lfe != null) {
                if (lfe.isControl()) {
                    paramNameList.add("lfe");
                }
            }
            SurroundParameter.CenterImage centerImage = mSetupSurroundParameter
                    .getCenterImage();
            if (centerImage != null) {
                if (centerImage.isControl()) {
                    paramNameList.add("centerimage");
                }
            }
            SurroundParameter.CenterSpread centerSpread = mSetupSurroundParameter
                    .getCentreSpread();
            if (centerSpread != null) {
                if (centerSpread.isControl()) {
                    paramNameList.add("cspread");
                }
            }
            SurroundParameter.DTSNeuralX dtsNeuralX = mSetupSurroundParameter
                    .getDTSNeural();
            if (dtsNeuralX != null) {
                if (dtsNeuralX.isControl()) {
                    paramNameList.add("dtsneux");
                }
            }
            SurroundParameter.Panorama panorama = mSetupSurroundParameter.getPanorama();
            if (panorama != null) {
                if (panorama.isControl()) {
                    paramNameList.add("panorama");
                }
            }
            SurroundParameter.Dimension dimension = mSetupSurroundParameter
                    .getDimension();
            if (dimension != null) {
                if (dimension.isControl()) {
                    paramNameList.add("dimension");
                }
            }
            SurroundParameter.CenterWidth centerWidth = mSetupSurroundParameter
                    .getCenterWidth();
            if (centerWidth != null) {
                if (centerWidth.isControl()) {
                    paramNameList.add("centerwidth");
                }
            }
            SurroundParameter.AuroMatic3DPreset auroMatic3DPreset = mSetupSurroundParameter
                    .getAuroMatic3DPreset();
            if (auroMatic3DPreset != null) {
                if (auroMatic3DPreset.isControl()) {
                    paramNameList.add("auro3dpre");
                }
            }
            SurroundParameter.AuroMatic3DStrength auroMatic3DStrength = mSetupSurroundParameter.getAuroMatic3DStrength();
            if (auroMatic3DStrength != null) {
                if (auroMatic3DStrength.isControl()) {
                    paramNameList.add("auro3dstr");
                }
            }
            SurroundParameter.DelayTime delayTime = mSetupSurroundParameter.getDelayTime();
            if (delayTime != null) {
                if (delayTime.isControl()) {
                    paramNameList.add("delaytime");
                }
            }
            SurroundParameter.EffectLevel effectLevel = mSetupSurroundParameter.getEffectLevel();
            if (effectLevel != null) {
                if (effectLevel.isControl()) {
                    paramNameList.add("effectlev");
                }
            }
            SurroundParameter.RoomSize roomSize = mSetupSurroundParameter.getRoomSize();
            if (roomSize != null) {
                if (roomSize.isControl()) {
                    paramNameList.add("roomsize");
                }
            }
            SurroundParameter.SpeakerSelect speakerSelect = mSetupSurroundParameter.getSpeakerSelect();
            if (speakerSelect != null) {
                if (speakerSelect.isControl()) {
                    paramNameList.add("spsel");
                }
            }
            SurroundParameter.Subwoofer subwoofer = mSetupSurroundParameter.getSubwoofer();
            if (subwoofer != null) {
                if (subwoofer.isControl()) {
                    paramNameList.add("sw");
                }
            }

        }
        return paramNameList;
    }

    /**
     * Sends every Get command that the current items allow and blocks until all of them are
     * answered or MAX_RETRY_TIMES resends are spent, then stores the results in the status
     * fields. The AudioControl is created here and not in addListeners().
     */
    private void sendGetCommands() {
        if (!mAudioCtrlAvailabled) {
            mAudioControl = mDlnaManagerCommon.get().createAudioControl(mOnAudioListener, false);
            mAudioCtrlAvailabled = true;
        }

        // cmdParamsList holds commands with parameter names, sent through getAudioStatusCmdId3;
        // cmdNameList2 holds plain command names, sent through getAudioStatusCmdId2. A row adds a
        // command only when its fetch flag is set.
        List<CmdParams> cmdParamsList = new ArrayList<CmdParams>();
        List<String> cmdNameList2 = new ArrayList<String>();
        for (SetupAudioItem item : mAudioItems) {
            if (item == null) {
                continue;
            }
            if (item.getFuncName().equals(FUNCNAME_DIALOG_LEVEL) && item.isGetStatus()) {
                cmdNameList2.add("GetDialogLevel");
            }
            if (item.getFuncName().equals(FUNCNAME_SUBWOOFER_LEVEL) && item.isGetStatus()) {
                cmdNameList2.add("GetSubwooferLevel");
            }
            if (item.getFuncName().equals(FUNCNAME_CINEMA_EQ) && item.isGetStatus()) {
                cmdParamsList.add(createCmdParams("GetSurroundParameter",
                        Collections.singletonList("cinemaeq")));
            }
            if (item.getFuncName().equals(FUNCNAME_RESTORER) && item.isGetStatus()) {
                cmdParamsList.add(createCmdParams("GetRestorerMode",
                        Collections.singletonList("mode")));
            }
            if (item.getFuncName().equals(FUNCNAME_AUDIO_DELAY) && item.isGetStatus()) {
                cmdParamsList.add(createCmdParams("GetAudioDelay",
                        Collections.singletonList("audiodelay")));
            }
            if (item.getFuncName().equals(FUNCNAME_GRAPHIC_EQ) && item.isGetStatus()) {
                cmdParamsList.add(createCmdParams("GetEQSetting",
                        Collections
                                .singletonList("eqenable")));
            }
            if (item.getFuncName().equals("BassSync") && item.isGetStatus()) {
                cmdParamsList.add(createCmdParams(
                        "GetBassSync",
                        Collections.singletonList("basssync")));
            }
            if (item.getFuncName().equals(FUNCNAME_AUDYSSEY) && item.isGetStatus()) {
                // Parameter names come from the renderer's Audyssey list when it has one,
                // otherwise the default three.
                if (getSetupRenderer() != null) {
                    if (getSetupRenderer().getAudysseyParamArray() != null) {
                        cmdParamsList.add(createCmdParams("GetAudyssey", Arrays.asList(getSetupRenderer().getAudysseyParamArray())));
                    } else {
                        cmdParamsList.add(createCmdParams("GetAudyssey", Arrays.asList(new String[] {
                                "multeq", "dynamiceq", "dynamicvol" })));
                    }
                } else {
                    cmdParamsList.add(createCmdParams("GetAudyssey", Arrays.asList(new String[] {
                            "multeq", "dynamiceq", "dynamicvol" })));
                }
            }
            if (item.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER) && item.isGetStatus()) {
                cmdParamsList.add(createCmdParams("GetSurroundParameter",
                        getParamNameListSurroundParameter()));
            }

        }
        // Moves the surround parameter command, then the Audyssey command, to the end; for example
        // [GetSurroundParameter, GetRestorerMode, GetAudyssey] becomes [GetRestorerMode,
        // GetSurroundParameter, GetAudyssey].
        changeOrderCmdParamsToLast(cmdParamsList,
                "GetSurroundParameter");
        changeOrderCmdParamsToLast(cmdParamsList, "GetAudyssey");

        // Repeats the whole fetch until every queued Get command has a non-empty response; each
        // command is removed from cmdParamsList once its value is stored, so a retry only resends
        // the ones still missing. After MAX_RETRY_TIMES resends the loop gives up, and an item
        // whose value is still missing stays greyed out.
        boolean isSucceedGetCommand = true;
        // The loop condition tests retryCount before incrementing it, so up to six passes run with
        // a 500 ms pause after each of the first five; the sixth pass skips the pause because
        // retryCount has reached 5.
        int retryCount = 0;
        do {
            AudioStatus audioStatus;

            // With more than 5 commands, Audyssey is requested separately through its own control
            if (cmdParamsList.size() > 5) {
                // The Audyssey command is removed from a copy only, so it stays in cmdParamsList
                // until the separately fetched Audyssey status is stored below; indices match
                // because the copy keeps the same order.
                List<CmdParams> cmdParamsListModified = new ArrayList<CmdParams>(
                        cmdParamsList);
                for (CmdParams cmdParams : cmdParamsListModified) {
                    String cmdName = cmdParams.getCmdName();
                    int index = cmdParamsList.indexOf(cmdParams);
                    if (cmdName.equals("GetAudyssey")) {
                        cmdParamsListModified.remove(index);
                        break;
                    }
                }
                audioStatus = mAudioControl.getAudioStatusCmdId3(true, cmdParamsListModified);
                // Default parameter names, replaced by the list from getRendererInfo() when that
                // renderer exists; the result is attached to the main status only when both
                // requests returned something.
                String[] audysseyParamNameArray = new String[] {
                        "multeq",
                        "dynamiceq",
                        "dynamicvol"
                };
                if (getRendererInfo() != null) {
                    audysseyParamNameArray = getRendererInfo().getAudysseyParamArray();
                }
                AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(audysseyParamNameArray, true);

                if (audioStatus != null && audysseyStatus != null) {
                    audioStatus.setAudysseyStatus(audysseyStatus);
                }
            } else {
                audioStatus = mAudioControl.getAudioStatusCmdId3(true, cmdParamsList);
            }

            // Dialog and subwoofer levels are requested on every pass because their names are
            // never removed; their results are merged into the main status, or become the whole
            // status when the main request returned null.
            AudioStatus audioStatus2 = mAudioControl.getAudioStatusCmdId2(true,
                    cmdNameList2);

            if (audioStatus2 != null) {
                if (audioStatus != null) {
                    audioStatus.setDialogLevelStatus(audioStatus2
                            .getDialogLevelStatus());
                    audioStatus.setSubwooferLevelStatus(audioStatus2
                            .getSubwooferLevelStatus());
                } else {
                    audioStatus = audioStatus2;
                }
            }
            // Reset on each pass; true here means another pass is needed, set by a null status or
            // by any queued command whose value is still missing. A missing dialog or subwoofer
            // level never triggers a retry.
            isSucceedGetCommand = false;
            if (audioStatus != null) {
                if (cmdNameList2.contains("GetDialogLevel")) {
                    if (audioStatus.getDialogLevelStatus() != null) {
                        mDialogLevelStatus = audioStatus.getDialogLevelStatus();
                    }
                }
                if (cmdNameList2.contains("GetSubwooferLevel")) {
                    if (audioStatus.getSubwooferLevelStatus() != null) {
                        mSubwooferLevelStatus = audioStatus.getSubwooferLevelStatus();
                    }
                }
                // Iterates a copy so entries can be removed from cmdParamsList inside the loop;
                // each index is looked up in the live list right before its removal.
                for (CmdParams cmdParams : new ArrayList<CmdParams>(cmdParamsList)) {
                    String cmdName = cmdParams.getCmdName();
                    int index = cmdParamsList.indexOf(cmdParams);
                    if (cmdName.equals("GetBassSync")) {
                        if (audioStatus.getBassSyncStatus() != null) {
                            mBassSyncStatus = audioStatus.getBassSyncStatus();
                            cmdParamsList.remove(index);
                        } else {
                            LogUtil.d("Command response is empty: "
                                    + cmdName);
                            isSucceedGetCommand = true;
                        }
                    } else if (cmdName.equals("GetSurroundParameter")) {
                        if (audioStatus.getSurroundParameterStatus() != null) {
                            mSurroundParameterStatus = audioStatus.getSurroundParameterStatus();
                            cmdParamsList.remove(index);
                        } else {
                            LogUtil.d("Command response is empty: " + cmdName);
                            isSucceedGetCommand = true;
                        }
                    } else if (cmdName.equals("GetRestorerMode")) {
                        // Restorer mode and audio delay report a missing value as -1 rather than
                        // null.
                        if (audioStatus.getRestorerStatus() != -1) {
                            mRestorerModeStatus = audioStatus.getRestorerStatus();
                            cmdParamsList.remove(index);
                        } else {
                            LogUtil.d("Command response is empty: "
                                    + cmdName);
                            isSucceedGetCommand = true;
                        }
                    } else if (cmdName.equals("GetAudioDelay")) {
                        if (audioStatus.getAudioDelayStatus() != -1) {
                            mAudioDelayStatus = audioStatus.getAudioDelayStatus();
                            cmdParamsList.remove(index);
                        } else {
                            LogUtil.d("Command response is empty: " + cmdName);
                            isSucceedGetCommand = true;
                        }
                    } else if (cmdName.equals("GetAudyssey")) {
                        if (audioStatus.getAudysseyStatus() != null) {
                            mAudysseyStatus = audioStatus.getAudysseyStatus();
                            cmdParamsList.remove(index);
                        } else {
                            LogUtil.d("Command response is empty: " + cmdName);
                            isSucceedGetCommand = true;
                        }
                    } else if (cmdName.equals("GetEQSetting")){
                        if (audioStatus.getEqSettingStatus() != null) {
                            mEqSettingStatus = audioStatus.getEqSettingStatus();
                            cmdParamsList.remove(index);
                        } else {
                            LogUtil.d("Command response is empty: " + cmdName);
                            isSucceedGetCommand = true;
                        }
                    }
                }
            } else {
                isSucceedGetCommand = true;
            }
            // An interrupted pause is ignored and the loop goes on to its condition check.
            if (isSucceedGetCommand && retryCount < MAX_RETRY_TIMES) {
                try {
                    LogUtil.d("Send Get commands again after 500ms");
                    Thread.sleep(500); // in msec, 500ms
                } catch (InterruptedException e) {
                }
            }
        } while (isSucceedGetCommand && retryCount++ < MAX_RETRY_TIMES);
    }

    /**
     * Builds a command whose parameters all carry empty values, in the given order. Slots come
     * from indexOf, so a repeated name fills only its first slot; for example [multeq, multeq]
     * gives {multeq, null}.
     */
    private CmdParams createCmdParams(final String cmdName,
            List<String> paramNames) {
        ParamStatus[] paramStatuses = new ParamStatus[paramNames.size()];
        for (String paramName : paramNames) {
            int index = paramNames.indexOf(paramName);
            paramStatuses[index] = new ParamStatus(paramName, "");
        }
        return new CmdParams(cmdName, paramStatuses);
    }

    /**
     * Moves the first command with the given name to the end of the list in place and returns at
     * once, so the for-each never continues after the removal; later duplicates stay where they
     * are, and without a match the list is unchanged. Callers ignore the returned list.
     */
    private List<CmdParams> changeOrderCmdParamsToLast(List<CmdParams> cmdParamsList, String cmdName) {
        for (CmdParams cmdParams : cmdParamsList) {
            if (cmdParams.getCmdName().equals(cmdName)) {
                int cmdParamsIndex = cmdParamsList.indexOf(cmdParams);
                cmdParamsList.remove(cmdParamsIndex);
                cmdParamsList.add(cmdParams);
                return cmdParamsList;
            }
        }
        LogUtil.d("Not change command order.");
        return cmdParamsList;
    }

    /**
     * Runs the update method for each row's function so fetched statuses are formatted before
     * views exist; a Cinema EQ row uses the surround update method.
     */
    private void updateAudioItemsFromGetCommands() {
        for (SetupAudioItem item : mAudioItems) {

            if (item == null) {
                continue;
            }
            if (item.getFuncName().equals(FUNCNAME_DIALOG_LEVEL)) {
                updateDialogLevelItems();
            }
            if (item.getFuncName().equals(FUNCNAME_SUBWOOFER_LEVEL)) {
                updateSubwooferLevelItems();
            }
            if (item.getFuncName().equals("BassSync")) {
                updateBassSyncItems();
            }
            if (item.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER)
                    || item.getFuncName().equals(FUNCNAME_CINEMA_EQ)) {
                updateSurroundParameterItems();
            }
            if (item.getFuncName().equals(FUNCNAME_RESTORER)) {
                updateRestorerItems();
            }
            if (item.getFuncName().equals(FUNCNAME_AUDIO_DELAY)) {
                updateAudioDelayItems();
            }
            if (item.getFuncName().equals(FUNCNAME_AUDYSSEY)) {
                updateAudysseyItems();
            }
            if (item.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)){
                updateEqSettingItems();
            }
        }

    }

    /**
     * Status 1 enables the row: adjust 1 shows the level, adjust 0 shows Off, and a row named
     * Center Level Adjust, compared ignoring case, always shows the level. Any other status greys
     * the row with empty text. Nothing changes while no status is cached.
     */
    private void updateDialogLevelItems() {
        if (mDialogLevelStatus != null) {
            for (SetupAudioItem item : mAudioItems) {
                int index = mAudioItems.indexOf(item);

                String detailText = "";
                if (item.getFuncName().equals(FUNCNAME_DIALOG_LEVEL)) {
                    boolean isGrayOut = true;
                    int status = mDialogLevelStatus.getStatus();
                    if (status == 1) {
                        isGrayOut = false;
                        if (mDialogLevelStatus.getAdjust() == 1) {
                            detailText = mDialogLevelStatus.getLevel();
                        } else if (mDialogLevelStatus.getAdjust() == 0) {
                            detailText = DISPNAME_OFF;
                        }
                        if (item.getDispName().equalsIgnoreCase(DISPNAME_CENTER_LEVEL_ADJUST)) {
                            detailText = mDialogLevelStatus.getLevel();
                        }
                    }
                    item.setDetailText(detailText);
                    item.setIsGrayOut(isGrayOut);
                    mAudioItems.set(index, item);
                    break;
                }
            }
        }
    }

    /**
     * Status 1 enables the subwoofer row: adjust 1 or -1 shows both subwoofer levels, adjust 0
     * shows Off with an empty second value, and other adjust values show nothing. Any other status
     * greys the row with both values empty.
     */
    private void updateSubwooferLevelItems() {
        if (mSubwooferLevelStatus != null) {
            for (SetupAudioItem item : mAudioItems) {
                int index = mAudioItems.indexOf(item);

                String detailText1 = "";
                String detailText2 = "";
                if (item.getFuncName().equals(FUNCNAME_SUBWOOFER_LEVEL)) {
                    boolean isGrayOut = true;
                    int status = mSubwooferLevelStatus.getStatus();
                    if (status == 1) {
                        isGrayOut = false;
                        if (mSubwooferLevelStatus.getAdjust() == 1) {
                            detailText1 = mSubwooferLevelStatus.getSwf1Level();
                            detailText2 = mSubwooferLevelStatus.getSwf2Level();
                        } else if (mSubwooferLevelStatus.getAdjust() == 0) {
                            detailText1 = DISPNAME_OFF;
                        } else if (mSubwooferLevelStatus.getAdjust() == -1) {
                            detailText1 = mSubwooferLevelStatus.getSwf1Level();
                            detailText2 = mSubwooferLevelStatus.getSwf2Level();
                        }
                    }
                    item.setIsGrayOut(isGrayOut);
                    item.setDetailText(detailText1);
                    item.setDetailSecondText(detailText2);
                    mAudioItems.set(index, item);
                    break;
                }
            }
        }
    }

    /**
     * Enabled only when the status lists a basssync parameter with control 2, showing its integer
     * value with an ms suffix, for example 40 gives "40 ms"; otherwise the row is greyed with
     * empty text.
     */
    private void updateBassSyncItems() {
        if (mBassSyncStatus != null) {
            for (SetupAudioItem item : mAudioItems) {
                int index = mAudioItems.indexOf(item);

                String detailText = "";
                if (item.getFuncName().equals("BassSync")) {
                    boolean isGrayOut = true;
                    for (ParamStatus paramStatus : mBassSyncStatus.getParamStatusList()) {
                        if (paramStatus.getParamName().equals("basssync") && paramStatus.getControl() == 2) {
                            isGrayOut = false;
                            detailText = String.valueOf(paramStatus.getValueInt()) + " ms";
                            break;
                        }
                    }
                    item.setIsGrayOut(isGrayOut);
                    item.setDetailText(detailText);
                    mAudioItems.set(index, item);
                    break;
                }
            }
        }
    }

    /**
     * Surround Parameter rows are enabled when any parameter has control 2 and never show a value.
     * Cinema EQ rows need cinemaeq with control 2; its integer value is found in the capability's
     * command numbers and the display name at the same position is shown, for example value 1 with
     * command numbers [0, 1] shows the second name.
     */
    private void updateSurroundParameterItems() {
        if (mSurroundParameterStatus != null) {
            for (SetupAudioItem item : mAudioItems) {
                int index = mAudioItems.indexOf(item);

                String detailText = "";
                if (item.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER)) {
                    boolean isGrayOut = true;
                    for (ParamStatus paramStatus : mSurroundParameterStatus.getParamStatusList()) {
                        if (paramStatus.getControl() == 2) {
                            isGrayOut = false;
                            break;
                        }
                    }
                    item.setIsGrayOut(isGrayOut);
                    item.setDetailText(detailText);
                    mAudioItems.set(index, item);
                    break;
                } else if (item.getFuncName().equals(FUNCNAME_CINEMA_EQ)) {
                    boolean isGrayOut = true;
                    ParamStatus paramStatus = mSurroundParameterStatus
                            .getParamStatus("cinemaeq");
                    if (paramStatus != null) {
                        if (paramStatus.getControl() == 2) {
                            int cinemaEqValue = paramStatus.getValueInt();
                            int index2 = mSetupCinemaEq.getListCmdNoList().indexOf(
                                    cinemaEqValue);
                            detailText = mSetupCinemaEq.getListDispNameList().get(index2);
                            isGrayOut = false;
                        }
                    }
                    item.setIsGrayOut(isGrayOut);
                    item.setDetailText(detailText);
                    mAudioItems.set(index, item);
                    break;
                }
            }
        }
    }

    /**
     * Enabled only when the cached mode is one of the restorer capability's command numbers; the
     * display name at that position is shown and localized later if it is High, Medium, Low or
     * Off.
     */
    private void updateRestorerItems() {
         for (SetupAudioItem item : mAudioItems) {
             int index = mAudioItems.indexOf(item);

             String detailText = "";
             if (item.getFuncName().equals(FUNCNAME_RESTORER)) {
                 boolean isGrayOut = true;
                 List<Integer> cmdNoModeList = mSetupRestorer.getListCmdNoList();
                 if (cmdNoModeList.contains(mRestorerModeStatus)) {
                     isGrayOut = false;
                     int cmdIndex = cmdNoModeList.indexOf(mRestorerModeStatus);
                     detailText = mSetupRestorer.getListDispNameList()
                             .get(cmdIndex);
                 }
                 item.setIsGrayOut(isGrayOut);
                 item.setDetailText(detailText);
                 mAudioItems.set(index, item);
                 break;
             }
         }
     }

    /**
     * Any value other than 999 enables the row and shows the number, a space and the localized
     * millisecond unit, for example 40 followed by that unit string.
     */
    private void updateAudioDelayItems() {
        for (final SetupAudioItem item : mAudioItems) {
            int index = mAudioItems.indexOf(item);
            String detailText = "";
            if (item.getFuncName().equals(FUNCNAME_AUDIO_DELAY)) {
                boolean isGrayout = true;
                if (mAudioDelayStatus != 999) {
                    isGrayout = false;
                    String audioDelayMsec = getContext().getString(R.string.wd_setup_audiodelay_msec);
                    String msec = String.valueOf(mAudioDelayStatus);
                    detailText = String.valueOf(new StringBuffer().append(msec).append(" ").append(audioDelayMsec));
                }
                item.setIsGrayOut(isGrayout);
                item.setDetailText(detailText);
                mAudioItems.set(index, item);
                break;
            }
        }
    }

    /**
     * Enables the Audyssey row when any of multi EQ, dynamic EQ, LFC, reference level offset or
     * containment amount reports control 2; the checks stop once one does. The row gets no value
     * text.
     */
    private void updateAudysseyItems() {
        if (mAudysseyStatus != null) {
            for (SetupAudioItem item : mAudioItems) {
                int index = mAudioItems.indexOf(item);

                if (item.getFuncName().equals(FUNCNAME_AUDYSSEY)) {
                    boolean isGrayOut = true;
                    if (mAudysseyStatus.getAudysseyMultEq() != null) {
                        if (mAudysseyStatus.getAudysseyMultEq().getControl() == 2) {
                            isGrayOut = false;
                        }
                    }
                    if (isGrayOut) {
                        if (mAudysseyStatus.getAudysseyMultEq() != null) {
                            if (mAudysseyStatus.getAudysseyMultEq().getControl() == 2) {
                                isGrayOut = false;
                            }
                        }
                    }
                    if (isGrayOut) {
                        if (mAudysseyStatus.getAudysseyDynamicEq() != null) {
                            if (mAudysseyStatus.getAudysseyDynamicEq().getControl() == 2) {
                                isGrayOut = false;
                            }
                        }
                    }
                    if (isGrayOut) {
                        if (mAudysseyStatus.getAudysseyAudysseyLFC() != null) {
                            if (mAudysseyStatus.getAudysseyAudysseyLFC().getControl() == 2) {
                                isGrayOut = false;
                            }
                        }
                    }
                    if (isGrayOut) {
                        if (mAudysseyStatus.getAudysseyReferenceLevelOffset() != null) {
                            if (mAudysseyStatus.getAudysseyReferenceLevelOffset().getControl() == 2) {
                                isGrayOut = false;
                            }
                        }
                    }
                    if (isGrayOut) {
                        if (mAudysseyStatus.getAudysseyContainmentAmount() != null) {
                            if (mAudysseyStatus.getAudysseyContainmentAmount().getControl() == 2) {
                                isGrayOut = false;
                            }
                        }
                    }
                    item.setIsGrayOut(isGrayOut);
                    mAudioItems.set(index, item);
                    break;
                }
            }
        }
    }

    /**
     * Reads the eqenable control: 2 enables the row under its current name, 3 enables it as
     * Headphone EQ, anything else greys it. The static headphone flag is then set from this
     * result, so it also names the row at the next initialize().
     */
    private void updateEqSettingItems(){
        if (mEqSettingStatus != null) {
            for (SetupAudioItem item : mAudioItems) {
                int index = mAudioItems.indexOf(item);
                String dispName = item.getDispName();
                if (item.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)){
                    boolean isGrayOut = true;
                    boolean isHeadphone = false;
                    ParamStatus mEqEnable = mEqSettingStatus.getEqEnable();
                    if (mEqEnable != null) {
                        int enableStatus = mEqEnable.getControl();
                        // Control 3 means the EQ applies to the headphone output
                        if ( enableStatus == 2) {
                            isGrayOut = false;
                        }else if ( enableStatus == 3) {
                            isGrayOut = false;
                            dispName = "Headphone EQ";
                            isHeadphone = true;
                        }
                    }
                    item.setDispName(dispName);
                    item.setIsGrayOut(isGrayOut);
                    setStaticHeadphoneEq(isHeadphone);
                    mAudioItems.set(index, item);
                    break;
                }
            }
        }
    }


    /**
     * Row model that adds value text, an optional second value and a grey state to SetupFuncItem's
     * names; rows start greyed with empty values until an update method enables them.
     */
    private class SetupAudioItem extends SetupFuncItem{

        private String mDetailText = "";
        private boolean mIsEnabledSecondValue = false;
        private String mDetailSecondText = "";
        private boolean mIsGrayOut = true;

        SetupAudioItem(final String funcName, final String dispName, final Boolean isEnabledView) {
            super(funcName, dispName, isEnabledView);
        }

        String getDetailText() {
            return mDetailText;
        }

        boolean isEnabledSecondValue() {
            return mIsEnabledSecondValue;
        }

        String getDetailSecondText() {
            return mDetailSecondText;
        }

        boolean isGrayOut() {
            return mIsGrayOut;
        }

        void setIsEnabledSecondValue(final boolean isEnabled){
            mIsEnabledSecondValue = isEnabled;
        }

        void setDetailText(final String detailText) {
            mDetailText = detailText;
        }

        void setDetailSecondText(final String detailText) {
            mDetailSecondText = detailText;
        }

        void setIsGrayOut(final boolean isGrayOut) {
            mIsGrayOut = isGrayOut;
        }

    }

    /**
     * Appends the row's view and records it for later lookup; does nothing without a contents
     * group or a view.
     */
    private void addItemView(final SetupAudioItem item){
        if (mContents == null){
            return;
        }
        SetupItemView view = createListItemView(item);
        if (view == null){
            return;
        }
        mContents.addView(view);
        mItemViewMap.put(item , view);
    }

    /**
     * Clears both the shown views and the lookup map so no stale view stays bound to a new row.
     */
    private void clearItemViews(){
        if (mContents == null){
            return;
        }
        mContents.removeAllViews();
        mItemViewMap.clear();
    }

    private SetupItemView getItemView(final SetupAudioItem item){
        return mItemViewMap.get(item);
    }


    /**
     * Inflates the one-value row, or the two-value layout for items that enable a second value;
     * attachToRoot is false so addItemView() does the adding. Greyed rows are drawn at 30% opacity
     * but still get a click listener.
     */
    private SetupItemView createListItemView(final SetupAudioItem item){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        SetupItemView itemView = (SetupItemView) layoutInflater.inflate( R.layout.setup_item_text_one_value_arrow, mContents, false);
        if (item.isEnabledSecondValue()) {
            itemView = (SetupItemView) layoutInflater.inflate( R.layout.setup_item_text_two_values_arrow, mContents, false);

        }

        itemView.setText(getLocalizedString(item.getDispName()));
        itemView.setValue(getLocalizedString(item.getDetailText()));
        if (item.isEnabledSecondValue()) {
            itemView.setSecondValue(getLocalizedString(item.getDetailSecondText()));
        }

        if (item.isGrayOut()){
            itemView.setAlpha(0.3f);
        } else {
            itemView.setAlpha(1.0f);
        }

        itemView.setOnClickListener(new LocalOnClickListener(item));

        return itemView;
    }

    /**
     * Click handler bound to one row; opens that row's setup view and updates the checked state
     * across rows.
     */
    private class LocalOnClickListener implements android.view.View.OnClickListener{

        private SetupAudioItem mItem;

        public LocalOnClickListener(SetupAudioItem item){
            mItem = item;
        }
        @Override
        public void onClick(View v) {
            // The click sound plays before any check, even when no item is bound.
            SoundEffect.start(1);
            LogUtil.IN();
            if (mItem == null){
                return;
            }

            // With more than one setup pane shown, the tapped row becomes the only checked row,
            // except that tapping Graphic EQ leaves the current checks as they are.
            if (SettingControl.getSettingScreenPain(getContext()) > 1) {
                if (!mItem.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)) {
                    for (final SetupAudioItem item : mAudioItems) {
                        getItemView(item).setChecked(item == mItem);
                    }
                }
            }

            String funcName = mItem.getFuncName();
            // Functions without an entry in sAudioSetupViewsMap open nothing.
            if (sAudioSetupViewsMap.containsKey(funcName)){
                Setup.SetupViews newView = sAudioSetupViewsMap.get(funcName);
                showNextView(newView);
            }
        }

    }

    public static boolean isStaticHeadphoneEq() {
        return mIsHeadphoneEq;
    }

    public static void setStaticHeadphoneEq(final boolean isHeadphoneEq) {
        mIsHeadphoneEq = isHeadphoneEq;
    }

    /**
     * Looks the string up in this class's display-name map first, then in BassSync's; for example
     * "Off" becomes the wd_off text, while a device name found in neither map is returned
     * unchanged.
     */
    private String getLocalizedString(final String str){

        int resId = -1;
        if (sAudioDispNameLocalizeMap.containsKey(str)){
            resId = sAudioDispNameLocalizeMap.get(str);
        } else if (BassSync.sDispNameLocalizeMap.containsKey(str)) {
            resId = BassSync.sDispNameLocalizeMap.get(str);
        }

        if (resId != -1){
            return getContext().getResources().getString(resId);
        }

        return str;
    }

    /**
     * Pushes every row's name, values and grey state to its view, adding a trailing space to
     * values; each non-null row must already have a view, so this works only after initialize()
     * has built them.
     */
    private void updateDisp(){
        for (final SetupAudioItem item : mAudioItems) {

            if (item == null) {
                continue;
            }
            SetupItemView listItemView = getItemView(item);
            listItemView.setText(getLocalizedString(item.getDispName()));
            listItemView.setValue(getLocalizedString(item.getDetailText()) + " ");
            if (item.isEnabledSecondValue()) {
                listItemView.setSecondValue(getLocalizedString(item.getDetailSecondText()) + " ");
            }
            if (item.isGrayOut()) {
                listItemView.setAlpha(0.3f);
            } else {
                listItemView.setAlpha(1.0f);
            }
        }

    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    /**
     * Uses the resource for the device's Audio menu name when it is a known display name,
     * otherwise the default audio title, which also covers a null name.
     */
    @Override
    public int getTitle() {
        return sAudioDispNameLocalizeMap.containsKey(mDispName)?sAudioDispNameLocalizeMap.get(mDispName):R.string.wd_setup_audio_display;
    }

    /**
     * The first row's mapped view, or VIEW_NONE when the list is empty, missing or its first
     * function has no view.
     */
    @Override
    public Setup.SetupViews getFirstSetupViews() {
        Setup.SetupViews firstView = Setup.SetupViews.VIEW_NONE;
        if (mAudioItems != null && mAudioItems.size() > 0){
            String funcName = mAudioItems.get(0).getFuncName();
            if (sAudioSetupViewsMap.containsKey(funcName)) {
                firstView = sAudioSetupViewsMap.get(funcName);
            }
        }
        return firstView;
    }

    /**
     * Reverse-looks-up the function name whose view equals firstView, each view appearing once in
     * the map, and checks every row with that function.
     */
    @Override
    public void showRightPainFirstTime(final Setup.SetupViews firstView) {
        String firstViewOfRight = null;

        for (String viewKey : sAudioSetupViewsMap.keySet()) {
            if (firstView.equals(sAudioSetupViewsMap.get(viewKey))) {
                firstViewOfRight = viewKey;
                break;
            }
        }

        if (firstViewOfRight != null && mAudioItems != null) {
            for (SetupAudioItem item : mAudioItems) {
                if (item.getFuncName().equals(firstViewOfRight)) {
                    SetupItemView itemView = getItemView(item);
                    if (itemView != null) {
                        itemView.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Returns the view for the checked row; if several are checked the last one wins, and with
     * none checked the result is VIEW_NONE. Every row is expected to have a view.
     */
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        String focusFuncName = null;
        for (SetupAudioItem item : mAudioItems) {
            if (getItemView(item).isChecked()) {
                focusFuncName = item.getFuncName();
            }
        }

        Setup.SetupViews newView = Setup.SetupViews.VIEW_NONE;
        if(focusFuncName != null && sAudioSetupViewsMap.containsKey(focusFuncName)) {
            newView = sAudioSetupViewsMap.get(focusFuncName);
        }
        return new Setup.ChangeViewInfo(newView, null);
    }

    /**
     * Function name to the setup view opened for it; read by clicks, getFirstSetupViews() and the
     * reverse lookup in showRightPainFirstTime().
     */
    private  static  final Map<String, Setup.SetupViews> sAudioSetupViewsMap = new HashMap<String, Setup.SetupViews>();
    static  {
        sAudioSetupViewsMap.put(FUNCNAME_DIALOG_LEVEL, Setup.SetupViews.VIEW_DIALOG_LEVEL);
        sAudioSetupViewsMap.put(FUNCNAME_SUBWOOFER_LEVEL, Setup.SetupViews.VIEW_SUBWOOFER_LEVEL);
        sAudioSetupViewsMap.put("BassSync", Setup.SetupViews.VIEW_BASS_SYNC);
        sAudioSetupViewsMap.put(FUNCNAME_CINEMA_EQ, Setup.SetupViews.VIEW_CINEMA_EQ);
        sAudioSetupViewsMap.put(FUNCNAME_SURROUND_PARAMETER, Setup.SetupViews.VIEW_SURROUND_PARAMETER);
        sAudioSetupViewsMap.put(FUNCNAME_RESTORER, Setup.SetupViews.VIEW_RESTORER);
        sAudioSetupViewsMap.put(FUNCNAME_AUDIO_DELAY, Setup.SetupViews.VIEW_AUDIO_DELAY);
        sAudioSetupViewsMap.put(FUNCNAME_AUDYSSEY, Setup.SetupViews.VIEW_AUDYSSEY);
        sAudioSetupViewsMap.put(FUNCNAME_GRAPHIC_EQ, Setup.SetupViews.VIEW_GRAPHIC_EQ);
        sAudioSetupViewsMap.put(FUNCNAME_OTHERS, Setup.SetupViews.VIEW_OTHERS);
    }

    /**
     * Public so other setup views can localize the same display names.
     */
    public static final Map<String, Integer> sAudioDispNameLocalizeMap = new HashMap<String, Integer>();
    static  {
        sAudioDispNameLocalizeMap.put(DISPNAME_AUDIO, R.string.wd_setup_audio_display);
        sAudioDispNameLocalizeMap.put(DISPNAME_DIALOG_LEVEL, R.string.dialoglevel_title);
        sAudioDispNameLocalizeMap.put(DISPNAME_SUBWOOFER_LEVEL, R.string.subwooferlevel_title);
        sAudioDispNameLocalizeMap.put(DISPNAME_SURROUND_PARAMETER, R.string.wd_surround_parameter);
        sAudioDispNameLocalizeMap.put(DISPNAME_CENTER_LEVEL_ADJUST, R.string.wd_center_level_adjust);
        sAudioDispNameLocalizeMap.put(DISPNAME_CINEMA_EQ, R.string.wd_app_cinemaeq);
        sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER, R.string.wd_app_restorer);
        sAudioDispNameLocalizeMap.put(DISPNAME_MDAX, R.string.wd_m_dax);
        sAudioDispNameLocalizeMap.put(DISPNAME_AUDIO_DELAY, R.string.wd_app_audiodelay);
        sAudioDispNameLocalizeMap.put(DISPNAME_AUDYSSEY, R.string.wd_audyssey);
        sAudioDispNameLocalizeMap.put(DISPNAME_GRAPHIC_EQ, R.string.wd_graphic_eq);
        sAudioDispNameLocalizeMap.put(DISPNAME_MANUAL_EQ, R.string.wd_manual_eq);
        sAudioDispNameLocalizeMap.put(DISPNAME_HEADPHONE_EQ, R.string.wd_headphone_eq);
        sAudioDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);
        sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER_HIGH, R.string.wd_high);
        sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER_MEDIUM, R.string.wd_lmh_medium);
        sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER_LOW, R.string.wd_low);
        sAudioDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sAudioDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
        sAudioDispNameLocalizeMap.put(DISPNAME_SUBWOOFER_LEVEL_ADJUST, R.string.wd_subwoofer_level_adjust);

    }

    /**
     * Renderer being configured; set at the start of each initialize() from the DLNA manager.
     */
    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }

    public void setSetupRenderer(final RendererInfo setupRenderer) {
        this.mSetupRenderer = setupRenderer;
    }

    /**
     * Single static listener shared by all instances; both callbacks only log entry.
     */
    private static RightToLeftPainAudioListener mFromRightPainAudioListener = new RightToLeftPainAudioListener() {
        @Override
        public void onRestorerUserChanged(final String changedRestorer) {
            LogUtil.IN();

        }
        @Override
        public void onAudioDelayUserChanged(final String audioDelayMs) {
            LogUtil.IN();
        }
    };

    /**
     * Gives code in the same package access to the static listener.
     */
    public static class InstanceHolderAudio {
        static RightToLeftPainAudioListener getRightToLeftPainAudioListener() {
            return mFromRightPainAudioListener;
        }
    }

    /*****************************************************************************************
     * Public Processing
     *****************************************************************************************/
    public interface RightToLeftPainAudioListener extends EventListener {
        /**
         * Callbacks for a user-changed restorer or audio delay value, both passed as strings.
         */
        void onRestorerUserChanged(String restorer);
        void onAudioDelayUserChanged(String audioDelay);
    }
}
