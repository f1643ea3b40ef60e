/*
 * Provides the tuner panel for the XM tuner: its preset, tuning and station buttons send commands
 * through a TunerXmControl that refresh creates from the DLNA manager with this view as its
 * callback target. refresh also shows or hides the tuning and preset controls from the renderer's
 * shortcut capabilities. The station button starts PresetStationTask, which fetches and formats
 * the preset list on a background thread; its listener shows a progress dialog meanwhile and then
 * the popup list, where picking an item sends a preset call. Clicks do nothing until refresh has
 * run, because mIsPaused starts true and mTunerControl starts null. Flags, dialogs and the running
 * task are saved before a view rearrange and restored after it.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetXMStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.TunerXmControl;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own buttons and as the callback target of its TunerXmControl;
 * of the control callbacks, only the frequency-direct result and error messages lead to any
 * action.
 */
public class TunerXm extends BaseTuner {
    /**
     * Values below this are formatted as MHz, others as kHz
     */
    private static final int AM_FM_THRESHOLD_VALUE = 200;

    /**
     * TunerXm Save Key. : FlagAsync.
     */
    private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerSirius_FlagAsync";

    /**
     * TunerXm Save Key. : IsPaused.
     */
    private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerSirius_IsPaused";

    /**
     * TunerXm Save Key. : IsShowList.
     */
    private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerSirius_IsShowList";

    /**
     * TunerXm Save Key. : PopupListDialog.
     */
    private static final String KEY_SAVE_DIALOG = "Key_Save_TunerSirius_Dialog";

    /**
     * TunerXm Save Key. : TransparentProgressDialog.
     */
    private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_TunerSirius_ProgressDialog";

    /**
     * TunerXm Save Key. : PresetStationTask.
     */
    private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_TunerSirius_PresetStationTask";

    /**
     * Created once in refresh and reused until uninit or onPreViewRearrange releases it and sets
     * it back to null; while it is null, button clicks send nothing.
     */
    private TunerXmControl mTunerControl;

    /**
     * Set when a preset load starts and cleared by the task listener's onFinish or onCancelled, so
     * a second click cannot start a second task while one is running; it is also saved and
     * restored across a view rearrange.
     */
    private volatile boolean mFlagAsync = false;

    /**
     * Load dialog display flag
     */
    private boolean mIsShowList = false;

    /**
     * Starts true so that clicks are ignored until the first refresh; onPaused sets it true again.
     */
    private boolean mIsPaused = true;

    /**
     * A new instance is created in PresetStationTaskListener.onStart for each load.
     */
    private TransparentProgressDialog mProgress;

    /**
     * PresetStationDialog instance
     */
    private PopupListDialog mDialog;

    /**
     * PresetStation Load asynctask
     */
    private PresetStationTask mPresetStationTask = null;

    /**
     * The five buttons are bound in onFinishInflate and dispatched by view id in onClick.
     */
    private ImageButton mButtonMinus;

    private ImageButton mButtonPlus;

    private Button mButtonStation;

    private ImageButton mButtonDown;

    private ImageButton mButtonUp;

    /**
     * The partition, button layout and label views are shown or hidden together in refresh, as one
     * tuning group and one preset group.
     */
    private View mTunePartition;

    private View mTuneButtons;

    private View mTuneText;

    private View mPresetPartition;

    private View mPresetButtons;

    private View mPresetText;

    public TunerXm(Context context) {
        super(context);
    }

    public TunerXm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerXm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        mIsPaused = true;
        // Cancelling a task that has not finished makes AsyncTask call its onCancelled on the UI
        // thread, and the listener there resets mFlagAsync and mIsShowList so the station button
        // works again after resume.
        if (mPresetStationTask != null
                && mPresetStationTask.getStatus() != PresetStationTask.Status.FINISHED) {
            // PresetStation Load asynctask cancel
            mPresetStationTask.cancel(true);
            mPresetStationTask = null;
        }

        if (mDialog != null && mDialog.isShowing()) {
            // Close preset station dialog
            mDialog.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id must exist in the inflated layout, or the setOnClickListener calls below fail
        // with a null view.
        mButtonMinus = (ImageButton) findViewById(R.id.button_minus);
        mButtonPlus = (ImageButton) findViewById(R.id.button_plus);
        mButtonStation = (Button) findViewById(R.id.button_station);
        mButtonDown = (ImageButton) findViewById(R.id.button_down);
        mButtonUp = (ImageButton) findViewById(R.id.button_up);

        // Registering this view as the listener routes all five buttons through onClick, which
        // tells them apart by id.
        mButtonMinus.setOnClickListener(this);
        mButtonPlus.setOnClickListener(this);
        mButtonStation.setOnClickListener(this);
        mButtonDown.setOnClickListener(this);
        mButtonUp.setOnClickListener(this);

        mTunePartition = findViewById(R.id.partition_tune);
        mTuneButtons = findViewById(R.id.layout_tuning);
        mTuneText = findViewById(R.id.text_tuner_control);
        mPresetPartition = findViewById(R.id.partition_preset);
        mPresetButtons = findViewById(R.id.layout_preset);
        mPresetText = findViewById(R.id.text_tuner_preset);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        // Clearing the pause flag here is what enables onClick.
        mIsPaused = false;
        if (mTunerControl == null) {
            mTunerControl = dlnaManager.createTunerXmControl(this);
        }
        // The band buttons of the direct-frequency dialog are hidden on every refresh, whatever
        // the renderer supports.
        getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(
                View.INVISIBLE, View.INVISIBLE);
        // Renderers reporting an API version below 200 skip this block, so the tuning, preset and
        // station views keep their current visibility; for example, version 150 changes nothing
        // here.
        if (dlnaManager.getRenderer().getApiVersion() >= 200) {
            if (mTunerShortcut != null) {
                // The renderer supports tuner shortcut ?
                if( (mTunerShortcut.hasTuneUpDown()) || (mTunerShortcut.hasSetTunerTuneUpDwon()) ) {
                    // The tuning buttons ?
                    mTunePartition.setVisibility(View.VISIBLE);
                    mTuneButtons.setVisibility(View.VISIBLE);
                    mTuneText.setVisibility(View.VISIBLE);
                } else {
                    // The tuning buttons hide
                    mTunePartition.setVisibility(View.INVISIBLE);
                    mTuneButtons.setVisibility(View.INVISIBLE);
                    mTuneText.setVisibility(View.INVISIBLE);
                }

                if(mTunerShortcut.hasPresetUpDown()) {
                    // The preset buttons ?
                    mPresetButtons.setVisibility(View.VISIBLE);
                    mPresetText.setVisibility(View.VISIBLE);
                    mPresetPartition.setVisibility(View.VISIBLE);
                } else {
                    // The preset buttons hide
                    mPresetButtons.setVisibility(View.INVISIBLE);
                    mPresetText.setVisibility(View.INVISIBLE);
                    mPresetPartition.setVisibility(View.INVISIBLE);
                }

                // The renderer supports freqcallpreset command ?
                if (mTunerShortcut.isAvailablePresetCall()) {
                    mButtonStation.setVisibility(View.VISIBLE);
                } else {
                    mButtonStation.setVisibility(View.INVISIBLE);
                }
            } else {
                // The renderer doesn't support tuner shortcut.
                getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(
                        View.INVISIBLE, View.INVISIBLE);
                // Without shortcut information only the tuning group is hidden; the preset group
                // and station button keep their current visibility.
                mTunePartition.setVisibility(View.INVISIBLE);
                mTuneButtons.setVisibility(View.INVISIBLE);
                mTuneText.setVisibility(View.INVISIBLE);
            }
        }


        // The Enter handler is replaced on every refresh; it sends the typed frequency string and
        // clears the entry whatever happens, because exceptions from the send are swallowed and a
        // failed result arrives later through onResultFrequencyDirectXm.
        getTunerInfo().getTunerFreqDirectDialog().setOnEnterClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                TunerTune tunerFreqDirectDialog = getTunerInfo().getTunerFreqDirectDialog();
                String frequency = tunerFreqDirectDialog.getFreqString();

                try {
                    mTunerControl.frequencyDirect(mZone, frequency);
                } catch (Exception e) {
                    // Nothing to do
                }

                tunerFreqDirectDialog.clearNumber();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returning before super.onClick means the base class handling is also skipped while
        // paused.
        if (mIsPaused) {
            return;
        }
        super.onClick(v);
        SoundEffect.start(1);
        int intZone = mZone;
        if (mTunerControl != null) {
            int key = v.getId();
            // The control gets direction code 1 for minus and down, and 0 for plus and up.
            if (key == R.id.button_minus) {
                mTunerControl.presetChannel(intZone, 1);
            } else if (key == R.id.button_plus) {
                mTunerControl.presetChannel(intZone, 0);
            } else if (key == R.id.button_down) {
                mTunerControl.tuning(intZone, 1);
            } else if (key == R.id.button_up) {
                mTunerControl.tuning(intZone, 0);
            } else if (key == R.id.button_station) {
                // mIsShowList blocks a second request while the list is loading; the task listener
                // clears it when the load ends or is cancelled.
                if (!mIsShowList) {
                    mIsShowList = true;
                    // The dialog is built once and reused for later loads; only its adapter
                    // changes.
                    if (mDialog == null) {
                        mDialog = new PopupListDialog(getContext(),
                                R.style.AnimDialog,
                                R.layout.list_popup);
                        mDialog.setTitle(R.string.wd_select_one);
                    }
                    if (mFlagAsync == false) {
                        mFlagAsync = true;
                        // The task gets the manager rather than mTunerControl, because it creates
                        // and releases a control of its own.
                        mPresetStationTask = new PresetStationTask(mDlnaManagerCommon);
                        mPresetStationTask.setListener(new PresetStationTaskListener());
                        mPresetStationTask.execute((Void)null);
                    }
                }
            }
        }
    }

    /**
     * Re-attaches the item-click handler, so a dialog restored after a rearrange sends preset
     * calls through this view's current mTunerControl and mZone; without a dialog it does nothing.
     */
    private void setPresetStationDialogListeners() {
        if (mDialog == null) {
            return;
        }
        mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                SoundEffect.start(1);
                PresetStationsItem presetstationitem =
                        (PresetStationsItem) adapter.getItemAtPosition(position);
                // The table value of the chosen item is what identifies the preset in the preset
                // call.
                String table = presetstationitem.getTable();
                mTunerControl.presetCall(mZone, table); //send preset command
                mDialog.dismiss();
            }
        });
    }

    @Override
    void uninit() {

        // The control is released before the base class uninit runs.
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        super.uninit();
    }

    @Override
    public void onRendererConnectionChanged(boolean status) {
        if (status) {
            if (mTunerControl != null) {
                // Nothing to do
            }
        }
    }

    @Override
    public void onResultFrequencyDirectXm(boolean result, int errCode, String errmsg) {
        // Only a failure shows a toast; a success shows nothing.
        if (result == false) {
            getControlTuner().requestToast(R.string.alert_frequency_direct_error);
        }
    }

    /**
     * Is called before the view rearrange.<br>
     * <br>
     * @param states contain name value collection
     */
    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);

        // The control is released before the rearrange; mTunerControl is then null, so the next
        // refresh creates a new one.
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        states.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
        states.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        states.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        states.save(this, KEY_SAVE_DIALOG, mDialog);
        states.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
        states.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
    }

    /**
     * Is called after the view rearrange.<br>
     * <br>
     * @param states contain name value collection
     */
    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
        // Each boolean falls back to its current value when no saved value exists.
        mIsPaused = states.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
        mIsShowList = states.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        mFlagAsync = states.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        mDialog = (PopupListDialog) states.getClassValue(this,
                KEY_SAVE_DIALOG,
                PopupListDialog.class);
        // Re-binds the list click handler of the restored dialog to this instance.
        setPresetStationDialogListeners();

        mProgress = (TransparentProgressDialog) states.getClassValue(this,
                KEY_SAVE_PROGRESSDIALOG,
                TransparentProgressDialog.class);

        mPresetStationTask = (PresetStationTask) states.getClassValue(this,
                KEY_SAVE_PRESETSTATION_TASK,
                PresetStationTask.class);
        // A task that survives the rearrange gets a new listener, so its remaining callbacks
        // update this view's progress dialog, list dialog and flags.
        if (mPresetStationTask != null) {
            mPresetStationTask.setListener(new PresetStationTaskListener());
        }
    }

    /**
     * AsyncTask calls these methods on the UI thread, so they can touch the dialogs and flags
     * directly.
     */
    private class PresetStationTaskListener implements PresetStationTask.onListener {

        @Override
        public void onStart() {
            mProgress = new TransparentProgressDialog(getContext());
            // A cancelable progress dialog can be dismissed by the user without cancelling the
            // background task.
            mProgress.setCancelable(true);
            mProgress.show();
        }

        @Override
        public void onFinish(List<PresetStationsItem> presetStations) {
            // A null list, returned when any preset has a null param, shows no dialog; the
            // progress dialog is still dismissed and the flags are reset. An empty list still
            // opens an empty dialog.
            if (presetStations != null) {
                TunerPresetXMStationsArrayAdapter adapter = new TunerPresetXMStationsArrayAdapter(
                        getContext(), presetStations);
                mDialog.setArrayAdapter(adapter);
                setPresetStationDialogListeners();
                mDialog.show(CommonDialog.ShowSide.RIGHT);
            }

            mProgress.dismiss();

            // Clearing both flags lets the next station click start a new load.
            mFlagAsync = false;
            mIsShowList = false;
        }

        @Override
        public void onCancelled() {
            LogUtil.IN();

            // The progress dialog is dismissed only if it is still showing.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
            mFlagAsync = false;
            mIsShowList = false;
        }
    }

    /**
     * Being a static nested class, the task holds no reference to the view and reports only
     * through mListener, which lets the same task be handed to a new view after a rearrange.
     */
    private static class PresetStationTask extends
            AsyncTask<Void, Void, List<PresetStationsItem>> {

        private DlnaManagerCommon mDlnaManagerCommon;

        private TunerXmControl mTunerControl;

        private onListener mListener;

        /**
         * Listener interface
         */
        public static interface onListener {
            void onStart();

            void onFinish(List<PresetStationsItem> presetStations);

            void onCancelled();
        }

        PresetStationTask(DlnaManagerCommon dlnaManager) {
            mDlnaManagerCommon = dlnaManager;
            // The task's own control is created with a null callback target and is released in the
            // background right after the preset list is fetched.
            mTunerControl = mDlnaManagerCommon.createTunerXmControl(null);
        }

        /**
         * Set Listener<br>
         * <br>
         * @param Listener onListener
         */
        public void setListener(onListener Listener) {
            mListener = Listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected List<PresetStationsItem> doInBackground(Void... params) {
            return createPresetStationItems();
        }

        private List<PresetStationsItem> createPresetStationItems() {
            // Runs on the background thread; the control is released immediately afterwards,
            // whatever the list contains.
            TunerPresetList tunerPresetList = mTunerControl.getTunerPresetList();
            mTunerControl.unInit();
            List<PresetStationsItem> items = new ArrayList<PresetStationsItem>();
            if (tunerPresetList != null) {
                int listCount = tunerPresetList.getSize();
                for (int i = 0; i < listCount; i++) {
                    TunerPreset tunerPreset = tunerPresetList.getTunerPreset(i);
                    // Presets whose table is "OFF" (any letter case) or that are marked skip are
                    // left out.
                    if (!tunerPreset.getTable().equalsIgnoreCase("OFF")) {
                        if(tunerPreset.getSkip()){
                                continue;
                        }
                    } else {
                        continue;
                    }
                    String table = tunerPreset.getTable();
                    // The channel is always empty for these items.
                    String channel = "";
                    String param = tunerPreset.getParam();
                    // A single null param discards the whole list, not just that preset.
                    if (param == null) {
                        LogUtil.w("param == null");
                        return null;
                    }
                    if (!param.equals("")) {
                        param.substring(0, 9).trim();
                        // A non-empty param needs at least 15 characters, and characters 9 to 14
                        // must be digits. The first four digits give the whole number and the last
                        // two the fraction; for example, "008750" gives 87, which is below 200, so
                        // it is shown as "   87.50MHz", while "153000" gives 1530 and is shown as
                        // "   1530kHz".
                        param = param.substring(9, 15);
                        String tmpstr1 = param.substring(param.length() - 6, param.length() - 2);
                        String tmpstr2 = param.substring(param.length() - 2);
                        int tmpint1;
                        tmpint1 = Integer.valueOf(tmpstr1);
                        if (tmpint1 < AM_FM_THRESHOLD_VALUE) {
                            param = String.format("%5d.%02dMHz", Integer.valueOf(tmpstr1),
                                    Integer.valueOf(tmpstr2));
                        } else {
                            param = String.format("%7dkHz", Integer.valueOf(tmpstr1));
                        }
                    } else {
                        // An empty param gives an item with a null frequency.
                        param = null;
                    }
                    items.add(new PresetStationsItem(table, channel, param));
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<PresetStationsItem> presetStations) {
            // Runs on the UI thread with the list that doInBackground returned, which may be null.
            if (mListener != null) {
                mListener.onFinish(presetStations);
            }
        }

        @Override
        protected void onCancelled() {
            // Forwards cancellation so the listener can dismiss the progress dialog and reset the
            // flags.
            if (mListener != null) {
                mListener.onCancelled();
            }
        }
    }

    @Override
    public void onErrorOccured(String errorMessage) {
        // A null message is ignored, so no empty error dialog is shown.
        if (errorMessage == null) {
            return;
        }

        // Show error dialog
        if (getControlTuner() != null) {
            // The error dialog is shown only when a control tuner is available.
            getControlTuner().showErrorOccuredDialog(errorMessage);
        }
    }

    @Override
    public void onTunerStatusObtained(AbsTunerStatus tunerStatus) {
        // Do nothing because the status is not necessary here
    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus tunerSiriusStatus) {
        // Do nothing because the status is not necessary here
    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus tunerXmStatus) {
        // Do nothing because the status is not necessary here
    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerHdRadioStatus) {
        // Do nothing because the status is not necessary here
    }

    @Override
    public void onDRCStatusObtained(DABSettingStatus drcStatus) {
        // Do nothing because the status is not necessary here
    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus stationOrder) {
        // Do nothing because the status is not necessary here
    }
}
