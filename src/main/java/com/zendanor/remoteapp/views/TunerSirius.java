/*
 * Drives the Sirius tuner screen: buttons send preset, tuning and station commands through a
 * TunerSiriusControl, and status callbacks write frequency, band and channel name into the shared
 * TunerInfo. refresh creates the control, requests status and sets which sections are visible, and
 * onPaused releases everything through uninit. The views bound in onFinishInflate must exist
 * before refresh runs. The station list loads in a background PresetStationTask and is shown in a
 * popup. mIsShowList and mFlagAsync stop a second load while one is running, and the listener
 * clears them when the task ends.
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
import com.zendanor.remoteapp.adapter.TunerPresetSIRIUSStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.TunerSiriusControl;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tuner view for Sirius. Status and notify callbacks arrive through the BaseTuner listener methods
 * it overrides.
 */
public class TunerSirius extends BaseTuner {

	private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerSirius_IsPaused";
	private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerSirius_IsShowList";
	private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerSirius_FlagAsync";
	private static final String KEY_SAVE_DIALOG = "Key_Save_TunerSirius_Dialog";
	private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_TunerSirius_ProgressDialog";
	private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_TunerSirius_PresetStationTask";

	/**
	 * Set on the UI thread when a preset task starts and cleared by the listener callbacks, so at
	 * most one task runs at a time.
	 */
	private volatile boolean mFlagAsync = false;
    private boolean mIsShowList = false;
    /**
     * Starts true, so clicks are ignored until the first refresh clears it.
     */
    private boolean mIsPaused   = true;
    private PopupListDialog mDialog;
    private TransparentProgressDialog mProgress;
	/**
	 * Kept for string resources and for building the progress dialog and list adapter.
	 */
	private Context mContext;
	private TunerSiriusControl mTunerControl;
	/**
	 * Nulled by uninit only when it is cancelled, so a finished task can stay referenced.
	 */
	private PresetStationTask mPresetStationTask = null;

	private ImageButton mButtonMinus;
	private ImageButton mButtonPlus;
	private Button      mButtonStation;
	private ImageButton mButtonDown;
	private ImageButton mButtonUp;

	private View        mTunePartition;
	private View        mTuneButtons;
	private View        mTuneText;
	private View        mPresetPartition;
	private View        mPresetButtons;
	private View        mPresetText;

	/**
	 * True when the renderer's model type is negative; up and down then show a demo alert instead
	 * of tuning.
	 */
	private boolean mIsDemo = false;

	/**
	 * constructor
	 * @param context
	 */
	public TunerSirius(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * constructor
	 * @param context
	 */
	public TunerSirius(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * constructor
	 * @param context
	 */
	public TunerSirius(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * @see BaseTuner#onPaused()
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		// Resources are released before the view is marked paused, so a click during teardown
		// still sees the old state.
		uninit();
		mIsPaused = true;
	}

	/**
	 * @see BaseTuner#refresh(DlnaManagerCommon)
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
	    super.refresh(dlnaManagerCommon);
	    // flag is true when refresh runs while already active. On the first refresh after
	    // construction or onPaused, mIsPaused is true, so flag is false and the progress dialog is
	    // shown. A second refresh without a pause skips it.
	    boolean flag = !mIsPaused;
		mIsPaused = false;
		if (mTunerControl == null) {
			// Created once and reused; uninit and onPreViewRearrange null it so the next refresh
			// builds a new one.
			mTunerControl = dlnaManagerCommon.createTunerSiriusControl(this);
		}
		if(!flag) showProgress();
		mTunerControl.requestTunerSiriusStatus();
		mIsDemo = dlnaManagerCommon.getRenderer().getModelType() < 0 ? true : false;

        getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);

        //Preset & Tunning
        if (dlnaManagerCommon.getRenderer().getApiVersion() >= 200) {
        	if (mTunerShortcut != null) {
        		//Tunning
        		if (mTunerShortcut.hasTuneUpDown() || mTunerShortcut.hasSetTunerTuneUpDwon()) {
        			mTunePartition.setVisibility(View.VISIBLE);
        			mTuneButtons.setVisibility(View.VISIBLE);
        			mTuneText.setVisibility(View.VISIBLE);
        		} else {
        			mTunePartition.setVisibility(View.INVISIBLE);
        			mTuneButtons.setVisibility(View.INVISIBLE);
        			mTuneText.setVisibility(View.INVISIBLE);
        		}

        		//Preset
        		if (mTunerShortcut.hasPresetUpDown()) {
        			mPresetButtons.setVisibility(View.VISIBLE);
        			mPresetText.setVisibility(View.VISIBLE);
        			mPresetPartition.setVisibility(View.VISIBLE);
        		} else {
        			mPresetButtons.setVisibility(View.INVISIBLE);
        			mPresetText.setVisibility(View.INVISIBLE);
        			mPresetPartition.setVisibility(View.INVISIBLE);
        		}

            	//Station
        		if (mTunerShortcut.isAvailablePresetCall()) {
        			mButtonStation.setVisibility(View.VISIBLE);
        		} else {
        			mButtonStation.setVisibility(View.INVISIBLE);
        		}

        	} else {
        		// mTunerShortcut == null
                getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);

                //Tunning
   				mTunePartition.setVisibility(View.INVISIBLE);
   				mTuneButtons.setVisibility(View.INVISIBLE);
   				mTuneText.setVisibility(View.INVISIBLE);
        	}
        }
        // Re-installed on every refresh. It sends the entered frequency for the current zone and
        // clears the entry even when the send throws.
        getTunerInfo().getTunerFreqDirectDialog().setOnEnterClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				TunerTune tunerTune = getTunerInfo().getTunerFreqDirectDialog();
				String frequency    = tunerTune.getFreqString();
			      try {
                    mTunerControl.frequencyDirect(mZone, frequency);
                } catch (Exception e) {
                    //error neglect.
                }
			      tunerTune.clearNumber();
			}
		});
	}

	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
        mButtonMinus   = (ImageButton)findViewById(R.id.button_minus);
        mButtonPlus    = (ImageButton)findViewById(R.id.button_plus);
        mButtonStation = (Button)findViewById(R.id.button_station);
        mButtonDown    = (ImageButton)findViewById(R.id.button_down);
        mButtonUp      = (ImageButton)findViewById(R.id.button_up);

        mButtonMinus.setOnClickListener(this);
        mButtonPlus.setOnClickListener(this);
        mButtonStation.setOnClickListener(this);
        mButtonDown.setOnClickListener(this);
        mButtonUp.setOnClickListener(this);

        //Preset,Tunning
        mTunePartition    = findViewById(R.id.partition_tune);
        mTuneButtons      = findViewById(R.id.layout_tuning);
        mTuneText         = findViewById(R.id.text_tuner_control);
        mPresetPartition  = findViewById(R.id.partition_preset);
        mPresetButtons    = findViewById(R.id.layout_preset);
        mPresetText       = findViewById(R.id.text_tuner_preset);
	}

	/**
	 * @see BaseTuner#onClick(View)
	 */
	@Override
	public void onClick(View v) {
	    // While paused the control may be null, so every command is dropped here.
	    if (mIsPaused) return;
		super.onClick(v);
		SoundEffect.start(1);
		int zone = mZone;
		if (mTunerControl != null) {
			// direction: 1 = previous, 0 = next
			switch (v.getId()) {
			case R.id.button_minus:
				mTunerControl.presetChannel(zone, 1);
				break;
			case R.id.button_plus:
				mTunerControl.presetChannel(zone, 0);
				break;
			case R.id.button_down:
				// In demo mode tuning is replaced by a demo alert; preset up and down still reach
				// the control.
				if (mIsDemo) {
					DialogManager dialogManager = new DialogManager(getContext());
					dialogManager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
					dialogManager.show();
				} else {
					mTunerControl.tuning(zone, 1);
				}
				break;
			case R.id.button_up:
				if (mIsDemo) {
					DialogManager dialogManager = new DialogManager(getContext());
					dialogManager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
					dialogManager.show();
				} else {
					mTunerControl.tuning(zone, 0);
				}
				break;
			case R.id.button_station:
				// mIsShowList blocks repeat taps until the list load finishes or is cancelled. The
				// dialog is built once and reused on later taps.
				if (!mIsShowList) {
					mIsShowList = true;
					if (mDialog == null) {
						mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);
						mDialog.setValiableSizeTitle(true);
						mDialog.setTitle(R.string.wd_sentence_44);
					}

					// The task is started only when none is running; the listener's onFinish and
					// onCancelled reset both flags.
					if (!mFlagAsync) {
						mFlagAsync = true;
						mPresetStationTask = new PresetStationTask(mDlnaManagerCommon);
						mPresetStationTask.setListener(new PresetStationTaskListener());
						mPresetStationTask.execute();
					}
				}
				break; //R.id.button_station
			}
		}
	}

	/**
	 * Each list item carries a preset table id, and tapping it calls that preset in the current
	 * zone and closes the popup. It does nothing when no dialog exists yet, for example after a
	 * restore with no saved dialog.
	 */
	private void setPresetStationDialogListeners() {
		if (mDialog == null) return;

		mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(1);
				PresetStationsItem item = (PresetStationsItem)parent.getItemAtPosition(position);
				String table = item.getTable();
				mTunerControl.presetCall(mZone, table);
				mDialog.dismiss();
			}
		});
	}

	@Override
	void uninit() {
		// Only a task still pending or running is cancelled and dropped; cancel(true) leads to the
		// listener's onCancelled.
		if (mPresetStationTask != null) {
			if (mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPresetStationTask.cancel(true);
				mPresetStationTask = null;
			}
		}
		dismissProgress();
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		// Nulling the control lets refresh create a fresh one, and onRendererConnectionChanged
		// then skips its status request.
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		super.uninit();
	}

	/**
	 * @see TunerListener#onTunerSiriusStatusObtained(TunerSiriusStatus)
	 */
	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {
		// Fills TunerInfo from a status reply and then closes the progress dialog opened by
		// refresh or by a reconnect.
		TunerInfo info = getTunerInfo();
		/* mode */
		info.setTunerMode(mContext.getResources().getString(R.string.subtitle_sirius));
		/* Frequency */
		info.setTunerFreq(status.getFrequency());
		/* Band */
		info.setTunerBand(status.getBand());
		/* Channel Name (Short) */
		info.setTunerStationNameSh(status.getChannelName());

		dismissProgress();
	}

	/**
	 * @see Listener#onRendererConnectionChanged(boolean)
	 */
	@Override
	public void onRendererConnectionChanged(boolean connected) {
		// Status is re-requested only while a control exists, which means not paused or
		// mid-rearrange.
		if (connected && mTunerControl != null) {
			//reconnected , reget status
			showProgress();
			mTunerControl.requestTunerSiriusStatus();
		}
	}

	@Override
	public void onResultFrequencyDirectSirius(boolean result, int number, String frequency) {
		// Only a failed direct entry gives feedback, as a toast; success is shown through later
		// status updates.
		if(!result){
			getControlTuner().requestToast(R.string.alert_frequency_direct_error);
		}
	}

	@Override
	public void onNotify(int id, String value){
		LogUtil.v("key=" + id + " val=" + value);
		// Ids handled here are kept from the base class, whose handling would otherwise apply too.
		boolean pass = true;
		switch(id){
		case 14: // channel name (short)
			if(getTunerInfo()!=null){
				getTunerInfo().setTunerStationNameSh(value);
			}
			pass = false;
			break;
		}
		if(pass) super.onNotify(id, value);
	}

	private class PresetStationTaskListener implements PresetStationTask.onListener {
		@Override
		public void onStart() {
			// Called from onPreExecute on the UI thread. The dialog cannot be cancelled, so the
			// user waits for the list or a cancel from uninit.
			mProgress = new TransparentProgressDialog(mContext);
			mProgress.setCancelable(false);
			mProgress.show();
		}

		@Override
		public void onFinish(List<PresetStationsItem> result) {
			// A null result, which happens when a preset has no param, shows no dialog, yet the
			// flags below are still cleared so the button works again.
			if (result != null) {
				TunerPresetSIRIUSStationsArrayAdapter adapter = new TunerPresetSIRIUSStationsArrayAdapter(mContext, result);
				mDialog.setArrayAdapter(adapter);
				setPresetStationDialogListeners();
				mDialog.show(CommonDialog.ShowSide.RIGHT);
			}
			mProgress.dismiss();
			mFlagAsync = false;
			mIsShowList = false;
		}

		@Override
		public void onCancelled() {
			LogUtil.IN();
			// The progress dialog is dismissed only if it is showing.
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
				mProgress = null;
			}
			mFlagAsync = false;
			mIsShowList = false;
		}
	}

    /********** start of SaveStates management. ***************/

	/**
	 * Save the current status of member fields.
	 * @param states instance of SaveStates.
	 */
	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);
		// The control is released before saving, so a refresh after the rearrange creates one
		// bound to the new view.
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		// Each value is stored under this view and its own key, and onPostViewRearrange reads them
		// back with the same keys.
		states.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
		states.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		states.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		states.save(this, KEY_SAVE_DIALOG, mDialog);
		states.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
		states.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
	}

	/**
	 * Restore the latest status of member fields.
	 * @param states instance of SaveStates.
	 */
	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
    	mIsPaused   = states.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
    	mIsShowList = states.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		mFlagAsync  = states.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		// The restored dialog gets its item listener again, so list taps use this instance's
		// control and zone.
		mDialog     = (PopupListDialog)states.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
		this.setPresetStationDialogListeners();
		mProgress   = (TransparentProgressDialog)states.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);
		// A surviving task gets a new listener, so its callbacks update this instance's progress
		// dialog and flags.
		mPresetStationTask = (PresetStationTask)states.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK, PresetStationTask.class);
		if (mPresetStationTask != null) {
			mPresetStationTask.setListener(new PresetStationTaskListener());
		}
	}

	/********** end of SaveStates management. ***************/

	@Override
	public void onErrorOccured(String errorMessage) {
		if (errorMessage == null) {
			return;
		}
		if (getControlTuner() != null) {
			getControlTuner().showErrorOccuredDialog(errorMessage);
		}
	}

	/**
	 * @see TunerListener#onDRCStatusObtained(DABSettingStatus)
	 */
	@Override
	public void onDRCStatusObtained(DABSettingStatus status) {
		//do nothing
	}

	/**
	 * @see TunerListener#onStationOrderStatusObtained(DABSettingStatus)
	 */
	@Override
	public void onStationOrderStatusObtained(DABSettingStatus status) {
		//do nothing
	}

    /**
     * Loads the preset list off the UI thread. It is a static class, and it reaches the view only
     * through its onListener.
     */
    private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {

        interface onListener {
            void onStart();
            void onFinish(List<PresetStationsItem> result);
            void onCancelled();
        }

        private DlnaManagerCommon mDlnaManagerCommon;
        private TunerSiriusControl mTunerControl;
        private onListener mListener;

        PresetStationTask(DlnaManagerCommon dlnaManagerCommon) {
            super();
            mDlnaManagerCommon = dlnaManagerCommon;
            // Uses its own control, created with a null listener, separate from the view's
            // mTunerControl.
            mTunerControl      = mDlnaManagerCommon.createTunerSiriusControl(null);
        }

        public void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) mListener.onStart();
        }

        @Override
        protected List<PresetStationsItem> doInBackground(Void... params) {
            return createPresetStationItems();
        }

        private List<PresetStationsItem> createPresetStationItems() {
            TunerPresetList presetList = mTunerControl.getTunerPresetList();
        	// The control is released as soon as the list is fetched, because the loop below reads
        	// only the list.
        	mTunerControl.unInit();
            List<PresetStationsItem> items = new ArrayList<PresetStationsItem>();
        	if (presetList != null) {
        		int size = presetList.getSize();
        		for (int i = 0; i < size; i++) {
        			TunerPreset tp = presetList.getTunerPreset(i);
        			// Presets whose table is OFF, and presets marked skip, are left out of the
        			// popup.
        			if (tp.getTable().equalsIgnoreCase("OFF")) continue;
        			// Not TunerPreset.getSkip() then add
        			if (tp.getSkip()) continue;
	        		String param = tp.getParam();
	        		// One preset without a param drops the whole list: null is returned and no
	        		// popup is shown.
	        		if (param == null) {
	        			LogUtil.w("param == null");
	        			return null;
	        		}
	        		String channelNameCurrent = null;
	        		// An empty param leaves the name null. Otherwise the name is the text from
	        		// index 9 onward, trimmed; for example "123456789Jazz  " gives "Jazz".
	        		if (!param.equals("")) {
	        			channelNameCurrent = param.substring(0, 9);
	                    channelNameCurrent = channelNameCurrent.trim();
	                    channelNameCurrent = param.substring(9);
	        			channelNameCurrent = channelNameCurrent.trim();
	        		}
	        		// The middle field is always empty; only the table and channel name vary.
	        		PresetStationsItem item = new PresetStationsItem(tp.getTable(), "", channelNameCurrent);
	        		items.add(item);
        		}
        	}
        	return items;
        }

        @Override
        protected void onPostExecute(List<PresetStationsItem> result) {
            // Runs on the UI thread once the background work finishes, passing the list or null.
            if (mListener != null) mListener.onFinish(result);
        }

        @Override
        protected void onCancelled() {
            // Reached after cancel(true) from uninit, in place of onPostExecute.
            if (mListener != null) mListener.onCancelled();
        }
    }
}
