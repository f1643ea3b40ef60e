/*
 * Drives an HD Radio tuner screen for a networked renderer. refresh() takes the manager, creates a
 * tuner control if none exists, requests the current status and wires the band, tune and
 * direct-frequency listeners, while onClick() turns button presses into control commands for
 * mZone. Status and result callbacks from the control push values into the tuner info panel and
 * close the progress dialog opened before each request. The preset list is fetched off the main
 * thread by PresetStationTask and shown in a reusable popup whose item clicks issue a preset call.
 * onPaused() and uninit() release the control so the next refresh() builds a fresh one, and the
 * view-rearrange hooks carry flags, dialogs, the running task and any pending direct frequency
 * over to the new view instance.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * チューナビュー
 */
public class TunerHdRadio extends BaseTuner {

    /*
     * 各項目を保存するキー
     */
    private static final String KEY_SAVE_FLAGASYNC = "Key_Save_HdRadio_FlagAsync";
    private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_HdRadio_IsShowList";
    private static final String KEY_SAVE_ISPAUSE = "Key_Save_HdRadio_IsPaused";
    private static final String KEY_SAVE_FREQUENCY = "Key_Save_HdRadio_Frequency";
    private static final String KEY_SAVE_DIALOG = "Key_Save_HdRadio_Dialog";
    private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_HdRadio_ProgressDialog";
    private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_HdRadio_PresetStationTask";
    /**
     * A preset frequency whose integer part is below this value is shown as FM in MHz; from this
     * value up it is shown as AM in kHz.
     */
    private static final int    AM_FM_THRESHOLD_VALUE = 200;
    
    /**
     * Created on the first refresh() and set back to null by uninit() and onPreViewRearrange(),
     * after which the next refresh() creates a new one.
     */
    private TunerHdRadioControl mTunerControl;
    private LayoutInflater mLayoutInflater;
    private TunerInfo mInfoPanel;

    private View mButtonStation;
    private View mButtonTune;

    private Button mButtonLeft;
    private Button mButtonRight;

    /**
     * Set when a preset task starts and cleared by either listener outcome, so a second tap on the
     * station button cannot start a parallel fetch.
     */
    private volatile boolean mFlagAsync = false;
    private boolean mIsShowList = false;
    /**
     * Starts true so the first refresh() shows a progress dialog; clicks are ignored while it is
     * true.
     */
    private boolean mIsPaused = true;
    /**
     * Set in refresh() when the renderer reports a negative model type; tune up and down then show
     * a demo alert instead of sending commands.
     */
    private boolean mIsDemo = false;

    private PopupListDialog mDialog;
    private TransparentProgressDialog mProgress;
    private PresetStationTask mPresetStationTask = null;

    /**
     * Holds the pending direct-frequency timer; it is replaced on each Enter press so only the
     * latest entry is sent.
     */
    private Timer mTimer = null;
    /**
     * Frequency typed by the user, kept until the timer sends it and clears it; it is carried
     * across a view rearrange while a timer is pending.
     */
    private String mFrequencystring = null;

    private TunerFreqDirectErrorDialog mTunerFreqDirectErrorDialog = null;
    /**
     * Mode numbers passed to switchMode() by the AM and FM buttons. They default to 0 and 1 and
     * are replaced by determineButton() results when the band list names AM or FM.
     */
    private int mButtonLeftListener = 0;
    private int mButtonRightListener = 1;
    
    private TunerHostBusyDialog mTunerHostBusyDialog;
    private ControlTuner mControlTuner;
    private String mLocalErrorValue = "";
    
    public TunerHdRadio(Context context) {
        super(context);
    }

    public TunerHdRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerHdRadio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Releases the control and dialogs through uninit() before marking the view paused, so the
     * next refresh() treats itself as a fresh start and shows progress again.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        uninit();
        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tune button may be absent from the layout, hence its null check; the station button
        // is used without one.
        mButtonStation = findViewById(R.id.button_station);
        mButtonTune = findViewById(R.id.button_tune);

        mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);

        mButtonStation.setOnClickListener(this);
        if (mButtonTune != null) {
            mButtonTune.setOnClickListener(this);
        }
    }

    /**
     * Can run repeatedly. wasRunning records whether the view was already active, so the progress
     * dialog opens only on the first call after a pause, and onTunerHdRadioStatusObtained() later
     * closes it. Listeners are registered again on every call, and a frequency restored from a
     * rearrange is scheduled again at the end.
     */
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        super.refresh(dmc);
        
        boolean wasRunning = !mIsPaused;
        
        mIsPaused = false;
        String deviceName = dmc.getRenderer().getModelName();

        if (mTunerControl == null) {
            mTunerControl = dmc.createTunerHdRadioControl(this);
        }
        
        if(!wasRunning) {
            showProgress();
        }
        mTunerControl.requestTunerHdRadioStatus();

        mTunerFreqDirectErrorDialog = new TunerFreqDirectErrorDialog(getContext(), getControlTuner(), R.style.AnimDialogBgDim);
        mIsDemo = dmc.getRenderer().getModelType() < 0;

        // Renderers with API version 200 or above describe their bands and shortcuts through
        // mTunerShortcut; older ones go to a per-model branch that takes no action.
        if (dmc.getRenderer().getApiVersion() >= 200) {
            if (mTunerShortcut != null) {
                List<String> hdList = mTunerShortcut.getBandList();
                //BandList 取得後Log出力
                for (String band : hdList) {
                    LogUtil.e("band : " + band);
                }

                // Starts at FM (1). Each recognised entry overwrites it, so the last AM, DAB/DA or
                // FM name in the list decides the band: a list of FM then AM leaves 0, and FM then
                // DAB leaves 2.
                int tunerBand = 1;
                for (String band : hdList) {

                    LogUtil.e("band" + band);
                    if (band.equalsIgnoreCase("AM")) {
                        if (mButtonLeft != null) {
                            mButtonLeftListener = determineButton("AM",mButtonLeft);
                        }
                        tunerBand = 0;
                    } else if (band.equalsIgnoreCase("DAB")
                               || band.equalsIgnoreCase("DA")) {
                        tunerBand = 2;
                    } else if (band.equalsIgnoreCase("FM")) {
                        if (mButtonRight != null) {
                            mButtonRightListener = determineButton("FM",mButtonRight);
                        }
                        tunerBand = 1;
                    }
                } 
                // バンドの選択ができるかどうか
                // できない場合（ITEM_SELECT_BAND以外）バンドを設定する。
                boolean isAvailableSelectBand = mTunerShortcut.isAvailableSelectBand();
                // When the band cannot be selected, both buttons are hidden and the band found
                // above is forced on the info panel and the control view, since the user has no
                // way to change it.
                if (isAvailableSelectBand) {
                    if (mButtonLeft != null) {
                        mButtonLeft.setVisibility(View.VISIBLE);
                    }
                    if (mButtonRight != null) {
                        mButtonRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mButtonLeft != null) {
                        mButtonLeft.setVisibility(View.INVISIBLE);
                    }
                    if (mButtonRight != null) {
                        mButtonRight.setVisibility(View.INVISIBLE);    
                    }
                    getTunerInfo().setTunerBand(tunerBand);
                    getControlTuner().setTunerBand(tunerBand);
                }
                if (!mTunerShortcut.hasTuneUpDown()) {
                    mTunerShortcut.hasSetTunerTuneUpDwon();
                }
                mTunerShortcut.hasPresetUpDown();
                // The station button is shown only when preset call is supported; it opens the
                // preset list in onClick().
                if (mTunerShortcut.isAvailablePresetCall()) {
                    mButtonStation.setVisibility(View.VISIBLE);
                } else {
                    mButtonStation.setVisibility(View.GONE);
                }
                if (mButtonTune != null) {
                    mButtonTune.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (deviceName == null) {
                // 何もしない
            } else {
                // 機種別の処理
                if (deviceName.equals("DNP-720")) {
                } else if (deviceName.equals("AVR-1912")) {
                } else if (deviceName.equals("AVR-2112")) {
                } else if (deviceName.equals("AVR-2312")) {
                } else if (deviceName.equals("AVR-3312")) {
                } else if (deviceName.equals("NR1602")) {
                } else if (deviceName.equals("SR5006")) {
                } else if (deviceName.equals("SR6006")) {
                } else {
                    // これらの機種に該当しない場合
                }
            }
            
        }
        // Enter ignores an empty entry; otherwise it stores the text, switches to the band chosen
        // in the control view and lets scheduleFrequencyDirect() send the frequency three seconds
        // later.
        getControlTuner().setOnEnterClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(1);
                String freqStr = getControlTuner().getFreqString();
                LogUtil.i("入力周波数 =  " + freqStr);
                if (!freqStr.equals(null) && !freqStr.equals("")) {
                    mFrequencystring = freqStr;
                    try {
                        if (mTunerControl != null) {
                            mTunerControl.switchMode(mZone, getControlTuner().getBandSelect());
                            scheduleFrequencyDirect();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Up sends direction 0 and down sends 1 to hdTuning(); the circular seekbar listeners
        // below use the same values.
        getControlTuner().setOnTuneUpClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundEffect.start(1);
                        mTunerControl.hdTuning(mZone, 0, false);
                    }
                });

        getControlTuner().setOnTuneDownClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundEffect.start(1);
                        mTunerControl.hdTuning(mZone, 1, false);
                    }
                });

        getControlTuner().setOnTuneUpClickListenerFromCircularSeekbar(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundEffect.start(1);
                        mTunerControl.hdTuning(mZone, 0, false);
                    }
                });

        getControlTuner().setOnTuneDownClickListenerFromCircularSeekbar(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundEffect.start(1);
                        mTunerControl.hdTuning(mZone, 1, false);
                    }
                });

        // The AM and FM buttons of the control view show progress, switch the mode to 0 or 1 and
        // copy the info panel's current frequency into the control view; the following status
        // callback closes the progress.
        getControlTuner().setOnBandAmClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundEffect.start(1);
                        showProgress();
                        mTunerControl.switchMode(mZone, 0);
                        getControlTuner().setTunerBand(0);
                        getControlTuner().setTunerFreq(mTunerInfo.getFrequency());
                    }
                });

        getControlTuner().setOnBandFmClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundEffect.start(1);
                        showProgress();
                        mTunerControl.switchMode(mZone, 1);
                        getControlTuner().setTunerBand(1);
                        getControlTuner().setTunerFreq(mTunerInfo.getFrequency());
                    }
                });

        // A frequency left pending by onPreViewRearrange() is sent again from the rebuilt view.
        if (mFrequencystring != null) {
            scheduleFrequencyDirect();
        }

        new TunerHostBusyDialog(getContext(),R.style.AnimDialogBgDim);
    }

    /**
     * Cancels any earlier timer first, so pressing Enter twice within three seconds posts only
     * once, with whatever string mFrequencystring holds when the timer fires. The task runs on the
     * Timer's own thread, clears mTimer, and posts and clears the string only when a control still
     * exists, then closes the progress dialog.
     */
    private void scheduleFrequencyDirect() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        showProgress();
        mTimer = new Timer();
        LogUtil.i("Timer  Start!");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimer = null;
                if (mTunerControl != null) {
                    mTunerControl.frequencyDirect(mZone, mFrequencystring);
                    LogUtil.i("FrequencyDirect  POST!");
                    mFrequencystring = null;
                }
                dismissProgress();
            }
        }, 3000);
    }

    public void onClick(View v) {
        // Clicks are ignored while paused and when no control exists. The AM and FM buttons send
        // the mode numbers set by determineButton(); minus and plus send preset directions 1 and
        // 0.
        if (mIsPaused) {  return;  }
        super.onClick(v);
        SoundEffect.start(1);
        
        int zone = mZone;
        if (mTunerControl != null) {
            int id = v.getId();
            if (id == R.id.button_am) {
                showProgress();
                mTunerControl.switchMode(zone, mButtonLeftListener); 
            } else if (id == R.id.button_fm) {
                showProgress();
                mTunerControl.switchMode(zone, mButtonRightListener);
            } else if (id == R.id.button_minus) {
                mTunerControl.presetChannel(zone, 1);
            } else if (id == R.id.button_plus) {
                mTunerControl.presetChannel(zone, 0);
            } else if (id == R.id.button_down) {
                // Demo models only get an alert. Otherwise tune down sends 3 when the shortcut
                // reports tune up/down support and 1 when it does not; tune up below uses 2 and 0
                // the same way.
                if (mIsDemo) {
                    DialogManager dmg = new DialogManager(getContext());
                    dmg.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
                    dmg.show();
                } else {
                    if (mTunerShortcut.hasSetTunerTuneUpDwon()) {
                        mTunerControl.tuning(zone, 3);
                    } else {
                        mTunerControl.tuning(zone, 1);
                    }                    
                }
            } else if (id == R.id.button_up) {
                if (mIsDemo) {
                    DialogManager dmg = new DialogManager(getContext());
                    dmg.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
                    dmg.show();
                } else {
                    if (mTunerShortcut.hasSetTunerTuneUpDwon()) {
                        mTunerControl.tuning(zone, 2);
                    } else {
                        mTunerControl.tuning(zone, 0);
                    }
                }
            } else if (id == R.id.button_station) {
                // ステーション：プリセットリスト
                if (!mIsShowList) {
                    // mIsShowList and mFlagAsync both block re-entry until the task's listener
                    // clears them; the dialog is created once and reused on later openings.
                    mIsShowList = true;
                    if (mDialog == null) {
                        mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);
                        mDialog.setValiableSizeTitle(true);
                        mDialog.setTitle(R.string.wd_sentence_44);
                    }
                    if (!mFlagAsync) {
                        mFlagAsync = true;
                        mPresetStationTask = new PresetStationTask(getContext(), mDlnaManagerCommon);
                        mPresetStationTask.setListener(new PresetStationTaskListener());
                        mPresetStationTask.execute();
                    }
                }
            }
        }
    }

    /**
     * プリセットステーションダイアログにリスナーを設定する。
     */
    private void setPresetStationDialogListeners() {
        // Returns when no dialog exists yet, as after a rearrange with no saved dialog.
        if (mDialog == null) {
            return;
        }
        mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundEffect.start(1);
                // The adapter holds PresetStationsItem objects; the item's table value identifies
                // the preset sent to presetCall().
                PresetStationsItem item = (PresetStationsItem)parent.getItemAtPosition(position);
                String table = item.getTable();
                mTunerControl.presetCall(mZone, table);
                mDialog.dismiss();
            }
        });
    }

    @Override
    void uninit() {
        // Cancels the preset task only while it has not finished; AsyncTask then delivers
        // onCancelled() instead of onPostExecute(), and the listener resets the list flags. The
        // progress and preset dialogs are closed and the control released before the superclass
        // cleanup.
        if (mPresetStationTask != null && mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPresetStationTask.cancel(true);
            mPresetStationTask = null;
        }

        dismissProgress();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        super.uninit();
    }

    /**
     * Copies band, frequency, preset and station fields from the status into the info panel,
     * mirrors the band into the control view's band selection, clears the frequency block text,
     * refreshes the control view and closes any progress dialog opened by refresh(), a band switch
     * or a reconnect.
     */
    public void onTunerHdRadioStatusObtained(final TunerHdRadioStatus status) {
        LogUtil.d("onTunerStatusObtained");

        TunerInfo tunerInfo = getTunerInfo();
        tunerInfo.getControlTuner();
        tunerInfo.setTunerFreq(status.getFrequency());
        tunerInfo.setTunerBand(status.getBand());
        tunerInfo.getControlTuner().setBandSelect(status.getBand());

        tunerInfo.setPresetNo(status.getPresetNo());
        tunerInfo.setPresetName(status.getPresetName());
        tunerInfo.setTunerStationNameSh(status.getStationNameSh());
        tunerInfo.setTunerFreqblock("");
        tunerInfo.setTunerTuneMode(status.getTunerMode());
        
         getControlTuner().refreshControlTuneViewStatus();

        dismissProgress();
    }
    
    /**
     * DAB setting callbacks get empty handlers here, so those statuses change nothing on this
     * view.
     */
    public void onDRCStatusObtained(final DABSettingStatus status) {
    }
    
    public void onStationOrderStatusObtained(final DABSettingStatus status) {
    }
    
    /**
     * On reconnect, status is requested again behind a progress dialog when a control exists; a
     * disconnect does nothing here.
     */
    public void onRendererConnectionChanged(boolean isConnected) {
        if (isConnected) {
            if (mTunerControl != null) {
                showProgress();
                mTunerControl.requestTunerHdRadioStatus();
            }
        }
    }

    /**
     * Shows the direct-frequency error dialog only on failure and only when it is not already
     * visible, so repeated failures do not stack dialogs.
     */
    public void onResultFrequencyDirectHdRadio(boolean isSuccess, int resultCode, String freq) {
        if (!isSuccess) {
            if (mTunerFreqDirectErrorDialog != null) {
                if (!mTunerFreqDirectErrorDialog.isShowing() && isSuccess == false) {
                    mTunerFreqDirectErrorDialog.show();
                }
            }
        }
    }

    /**
     * プリセットステーションを取得するタスク
     */
    private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {
        /**
         * The listener methods are called from onPreExecute(), onPostExecute() and onCancelled(),
         * which AsyncTask runs on the UI thread.
         */
        interface onListener {
            void onStart();
            void onFinish(List<PresetStationsItem> list);
            void onCancelled();
        }

        /**
         * Being a static class, the task keeps no reference to the view, so it can be handed to a
         * new view instance after a rearrange and given a fresh listener there.
         */
        private Context mContext;
        private DlnaManagerCommon mDlnaManagerCommon;
        private TunerHdRadioControl mTunerControl;
        private onListener mListener;

        PresetStationTask(Context context, DlnaManagerCommon dlnaManagerCommon) {
            // Builds its own control with a null listener, separate from the view's, and releases
            // it once the list has been read.
            mContext = context;
            mDlnaManagerCommon = dlnaManagerCommon;
            mTunerControl = mDlnaManagerCommon.createTunerHdRadioControl(null);
        }

        public void setListener(onListener listener) {
            mListener = listener;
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

        /**
         * プリセットステーションのデータを作成する。
         */
        private List<PresetStationsItem> createPresetStationItems() {
            // The preset request runs here on the background thread; the control is released right
            // after it, whether or not a list came back.
            TunerPresetList list = mTunerControl.getTunerPresetList();
            mTunerControl.unInit();
            List<PresetStationsItem> outList = new ArrayList<PresetStationsItem>();

            if (list != null) {
                int size = list.getSize();
                for (int i = 0; i < size; i++) {
                    TunerPreset item = list.getTunerPreset(i);
                    // Presets whose table is OFF or that are marked skip are left out of the list.
                    if (item.getTable().equalsIgnoreCase("OFF") || item.getSkip()) {
                        continue;
                    }

                    String presetName = null;
                    String param = item.getParam();
                    String band = null;
                    // A null param aborts the whole list with null, and onFinish() then shows no
                    // dialog; an empty param keeps the entry with a null band and name.
                    if (param == null) {
                        LogUtil.w("param == null");
                        return null;
                    }
                    // 登録されている名前
                    String preName = item.getName();
                    if (!param.equals("")) {
                        // paramの先頭9文字は表示名、続く6文字は周波数
                        String freq = param.substring(9, 15);

                        String freqRaw = freq; 
                        // Of the six frequency digits, the first four form the integer part and
                        // the last two the fraction. For example "010150" gives "0101" and "50";
                        // 101 is below the threshold, so the band is FM and the text is "
                        // 101.50MHz". "106000" gives 1060, so the band is AM and the text is "
                        // 1060kHz", with the fraction dropped.
                        freq = freq.substring(freq.length() - 6, freq.length() - 2);
                        String freqHdFrac = freqRaw.substring(freqRaw.length()- 2);

                        String dispName = param.substring(0, 9).trim();

                        if (Integer.valueOf(freq) < AM_FM_THRESHOLD_VALUE) {
                            band = mContext.getString(R.string.wd_fm);
                            freq = String.format("%5d.%02dMHz", Integer.valueOf(freq), Integer.valueOf(freqHdFrac));
                        } else {
                            band = mContext.getString(R.string.wd_am);
                            freq = String.format("%7dkHz", Integer.valueOf(freq));
                        }
                        // The shown name is the one embedded in param, else the registered preset
                        // name, else the trimmed frequency text such as "101.50MHz".
                        if (!dispName.trim().equals("")) {
                            presetName = dispName; 
                        } else {
                            // dispNameが空文字列の場合は、登録されたName情報を表示
                            if (!preName.trim().equals("")) {
                                presetName = preName;
                            } else {
                                presetName = freq.trim(); 
                            }
                        }

                    }
                    outList.add(new PresetStationsItem(item.getTable(), band, presetName));
                }
            }
            return outList;
        }

        /**
         * A null list is passed on unchanged; onFinish() decides whether anything is shown.
         */
        @Override
        protected void onPostExecute(List<PresetStationsItem> list) {
            if (mListener != null) {
                mListener.onFinish(list);
            }
        }

        @Override
        protected void onCancelled() {
            if (mListener != null) {
                mListener.onCancelled();
            }
        }
    }

    /**
     * プリセットステーションを取得するタスクのリスナー
     */
    private class PresetStationTaskListener implements PresetStationTask.onListener {

        PresetStationTaskListener() {
            /* 何もしない */
        }

        /**
         * A non-cancelable progress dialog covers the fetch until onFinish() or onCancelled()
         * closes it.
         */
        public void onStart() {
            // プログレスの開始
            mProgress = new TransparentProgressDialog(getContext());
            mProgress.setCancelable(false);
            mProgress.show();
        }

        /**
         * Binds the list to the reused dialog and attaches its click listener again before showing
         * it on the right side; the progress and both flags are reset even when the list is null.
         */
        public void onFinish(List<PresetStationsItem> list) {
            if (list != null) {
                // アダプターの設定
                TunerPresetHDRadioStationsArrayAdapter adapter = new TunerPresetHDRadioStationsArrayAdapter(getContext(), mTunerInfo, list);
                mDialog.setArrayAdapter(adapter);
                setPresetStationDialogListeners();
                mDialog.show(CommonDialog.ShowSide.RIGHT);
            }
            // プログレスの終了
            mProgress.dismiss();
            mFlagAsync = false;
            mIsShowList = false;
        }

        /**
         * Reached after uninit() cancels the task; it drops the progress dialog and clears both
         * flags so the station button can start a new fetch.
         */
        public void onCancelled() {
            LogUtil.IN();
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
            mFlagAsync = false;
            mIsShowList = false;
        }
    }

    /**
     * Null error strings are ignored; the others are shown through the control view's error
     * dialog.
     */
    @Override
    public void onErrorOccured(String errorStr){
        if (errorStr == null) {
            return;
        }
        if (getControlTuner() != null) {
            getControlTuner().showErrorOccuredDialog(errorStr);
        }
    }

    /**
     * Releases the control and stores the flags, dialogs and task under this view's keys. The
     * frequency is stored only while a timer is still waiting; that timer is cancelled and the
     * string cleared, so it is sent once, by refresh() on the restored view.
     */
    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);

        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        saveStates.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
        saveStates.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        saveStates.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            saveStates.save(this, KEY_SAVE_FREQUENCY, mFrequencystring);
            mFrequencystring = null;
        }
        saveStates.save(this, KEY_SAVE_DIALOG, mDialog);
        saveStates.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
        saveStates.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);      
        
    }

    /**
     * Restores the same keys, using the current values as defaults for the booleans. The dialog's
     * item listener and the task's listener are bound again to this instance, because the saved
     * ones belong to the previous view object.
     */
    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);

        //saveStatesからの復元
        mIsPaused = saveStates.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
        mIsShowList = saveStates.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        mFlagAsync = saveStates.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);

        mFrequencystring = saveStates.getStringValue(this, KEY_SAVE_FREQUENCY);
        mDialog = (PopupListDialog) saveStates.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
        setPresetStationDialogListeners();
        mProgress = (TransparentProgressDialog) saveStates.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);
        mPresetStationTask = (PresetStationTask) saveStates.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK, PresetStationTask.class);
        if(mPresetStationTask != null) {
            mPresetStationTask.setListener(new PresetStationTaskListener());
        }
        
    }
    
    /**
     * ボタン名をセットさせるメソッド
     * 
     * @param containerBandName
     * @param targetButton
     * @return int で定義されたバンド番号
     */
    private int determineButton(String containerBandName, Button targetButton) {
        // Maps AM to 0, FM to 1 and any other name to 2, labelling the button to match; the result
        // becomes the mode that button sends to switchMode().
        int zone = 0;
        if (containerBandName.equalsIgnoreCase("AM")) {
            zone = 0;
            targetButton.setText(R.string.wd_am);
        } else if (containerBandName.equalsIgnoreCase("FM")) {
            zone = 1;
            targetButton.setText(R.string.wd_fm);
        } else {
            zone = 2;
            targetButton.setText(R.string.wd_dab);
        }
        return zone;
    }  
  
}
