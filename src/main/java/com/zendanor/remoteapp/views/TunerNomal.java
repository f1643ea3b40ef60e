/*
 * A tuner remote-control view that drives a networked renderer's tuner through a TunerControl: it
 * shows AM, FM or DAB status and sends band, tuning, preset and direct-frequency commands.
 * refresh() obtains the control, requests status, sets button visibility and band from the
 * renderer's shortcut capabilities, and wires the control panel's listeners; status callbacks then
 * fill the info panel and dismiss the progress dialog. The preset list is built by a background
 * AsyncTask that parses each preset's param string into a band and a display name, and hands the
 * result to a listener that shows a popup list. mIsPaused gates clicks, uninit() tears down the
 * task, dialogs and control, and the view-rearrange hooks carry the flags, pending frequency,
 * dialogs and task across a rearrange.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerNomal extends BaseTuner {

	/**
	 * Preset frequency heads below this value are shown as FM in MHz and the rest as AM in kHz;
	 * createPresetStationItems applies it.
	 */
	private static final int AM_FM_THRESHOLD_VALUE = 200;
	/**
	 * A preset whose param characters 9..14 contain this key is listed as DAB, with no frequency
	 * text.
	 */
	private static final String DAB_PARAM_KEY = "999999";

	private LayoutInflater mLayoutInflater;

	private ControlTuner mControlTuner;
	private TunerInfo mInfoPanel;
	/**
	 * True while a preset-list task is running, so the station button cannot start a second one;
	 * the task listener resets it on finish or cancel.
	 */
	private volatile boolean mFlagAsync = false;
	private TransparentProgressDialog mProgress;
	private TunerControl mTunerControl = null;
	private PopupListDialog mDialog;

	/**
	 * Set when the station button opens the list and cleared by the task listener, so repeated
	 * taps are ignored until the task ends.
	 */
	private boolean mIsShowList = false;
	/**
	 * Starts true and is set again by onPaused; refresh clears it. While it is true, onClick
	 * ignores every click, and the next refresh shows the progress dialog.
	 */
	private boolean mIsPaused = true;
	/**
	 * True when the renderer reports a negative model type; the up and down buttons then show a
	 * demo alert instead of tuning.
	 */
	private boolean mIsDemo = false;
	private PresetStationTask mPresetStationTask = null;
	private Timer mTimer = null;
	/**
	 * Frequency typed by the user that waits to be sent by the timer; it is cleared once it has
	 * been sent.
	 */
	private String mFrequencystring = null;
	private TunerFreqDirectErrorDialog mTunerFreqDirectErrorDialog = null;
	private View mButtonTune;
	private View mButtonStation;

	/**
	 * Band mode numbers passed to switchMode by the AM and FM buttons, as returned by
	 * determineButton (0 AM, 1 FM, 2 DAB).
	 */
	private int mButtonLeftListener = 0;
	private int mButtonRightListener = 1;
	private Button mButtonLeft;
	private Button mButtonRight;

	private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerNomal_IsPaused";
	private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerNomal_IsShowList";
	private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerNomal_FlagAsync";
	private static final String KEY_SAVE_FREQUENCY = "Key_Save_TunerNomal_Frequency";
	private static final String KEY_SAVE_DIALOG = "Key_Save_TunerNomal_Dialog";
	private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_TunerNomal_ProgressDialog";
	private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_TunerNomal_PresetStationTask";

	public TunerNomal(Context context) {
		super(context);
	}

	public TunerNomal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TunerNomal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Releases the task, dialogs and control, then marks the view paused, so clicks are dropped
	 * until the next refresh.
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		uninit();
		mIsPaused = true;
	}

	/**
	 * The station button is required, because its click listener is set without a null check; the
	 * tune button is optional.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mButtonStation = this.findViewById(R.id.button_station);

		mButtonTune = findViewById(R.id.button_tune);
		mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);

		mButtonStation.setOnClickListener(this);
		if(mButtonTune != null){
			mButtonTune.setOnClickListener(this);
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlna){
		super.refresh(dlna);

		// mIsPaused is true after construction and after onPaused, so wasRunning is false on a fresh
		// start or resume, and only then is the progress dialog shown.
		boolean wasRunning = !mIsPaused;
		mIsPaused = false;
		
		//get modelName
		String strModelName = "";
		// Any failure reading the model name is swallowed and leaves it empty.
		try{
			strModelName = dlna.getRenderer().getModelName();
		}catch(Exception e){
		}
			
		// The control is created only once and reused until uninit or a rearrange sets it to null.
		if (null == mTunerControl) {
			mTunerControl = dlna.createTunerControl(this);
		}
		if (!wasRunning) {
			showProgress();
		}
		// The reply arrives in onTunerStatusObtained, which dismisses the progress dialog shown
		// above.
		mTunerControl.requestTunerStatus();
		// A new error dialog is built on each refresh; onResultFrequencyDirect shows it when a
		// direct tune fails.
		mTunerFreqDirectErrorDialog = new TunerFreqDirectErrorDialog(getContext(), getControlTuner(), R.style.AnimDialogBgDim);
		
		mIsDemo = dlna.getRenderer().getModelType() < 0;

		//Check API
		if(dlna.getRenderer().getApiVersion() >= 200){
			//Bind Virtual Button
			if(mTunerShortcut != null){

				// The last recognised band in the list wins, with AM as 0, FM as 1, and DAB or DA
				// as 2. For ["AM","FM"], band ends as 1, the left button is labelled AM with mode
				// 0, and the right button is labelled FM with mode 1.
				List<String> bandsAvailable = mTunerShortcut.getBandList();
				for(String str : bandsAvailable){
					LogUtil.e("band : " + str);
				}
				int band = 1;
				for(String str: bandsAvailable){
					LogUtil.e("band" + str);

					if(str.equalsIgnoreCase("AM")){
						band = 0;
						if(null != mButtonLeft) mButtonLeftListener = determineButton("AM",mButtonLeft);
					}else if(str.equalsIgnoreCase("DAB") || str.equalsIgnoreCase("DA")){
						band = 2;
					}else if(str.equalsIgnoreCase("FM")){
						band = 1;
						if(null != mButtonRight) mButtonRightListener = determineButton("FM",mButtonRight);
					}
				}

				// When the renderer cannot select a band, the band buttons are hidden and the info
				// panel and control are fixed to the detected band.
				if(mTunerShortcut.isAvailableSelectBand()){
					if(null != mButtonLeft) mButtonLeft.setVisibility(View.VISIBLE);
					if(null != mButtonRight) mButtonRight.setVisibility(View.VISIBLE);
				}else{
					if(null != mButtonLeft) mButtonLeft.setVisibility(View.INVISIBLE);
					if(null != mButtonRight) mButtonRight.setVisibility(View.INVISIBLE);

					getTunerInfo().setTunerBand(band);
					getControlTuner().setTunerBand(band);
				}

				//Tune Up/Down
				if(mTunerShortcut.hasTuneUpDown()){
				}else{
					if(mTunerShortcut.hasSetTunerTuneUpDwon()){
					}
				}

				//Preset Up/Down
				if(mTunerShortcut.hasPresetUpDown()){
				}else{
				}

				//PresetCall
				if(mTunerShortcut.isAvailablePresetCall()){
					// The preset-list button is shown only when the renderer supports preset
					// calls.
					mButtonStation.setVisibility(View.VISIBLE);
				}else{
					mButtonStation.setVisibility(View.GONE);
				}

				if (mButtonTune != null)
				{
					mButtonTune.setVisibility(View.VISIBLE);
				}

			}
		}else{
			if (strModelName != null)
			{
				if (strModelName.equals("DNP-720") || strModelName.equals("AVR-1912") || strModelName.equals("AVR-2112") ||
					strModelName.equals("AVR-2312") || strModelName.equals("AVR-3312") || strModelName.equals("NR1602") ||
					strModelName.equals("SR5006") || strModelName.equals("SR6006"))
				{
				}
				else
				{
				}
			}
		}

		// On Enter, a non-empty frequency is kept, the tuner is switched to the selected band, and
		// the frequency is sent after the timer delay; exceptions are swallowed.
		getControlTuner().setOnEnterClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				String frequency=getControlTuner().getFreqString();
				LogUtil.i("入力周波数 =  " + frequency);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Tune","Direct",0);
				if(!frequency.equals(null)&&!frequency.equals("")){
					mFrequencystring = frequency;
					try {
						if(mTunerControl != null){
							mTunerControl.switchMode(mZone, getControlTuner().getBandSelect());
							scheduleFrequencyDirect();
						}
					}catch(Exception e){

					}
				}
			}
		});

		// Mode 2 for up and 3 for down are used when the renderer supports set-tuner tune up and
		// down; otherwise 0 and 1 are used. The circular-seekbar listeners below always use 0 and
		// 1.
		getControlTuner().setOnTuneUpClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				
				if (mTunerShortcut.hasSetTunerTuneUpDwon()) {
					mTunerControl.tuning(mZone, 2);
				}else {
					mTunerControl.tuning(mZone, 0);
				}
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Tune","Auto",0);
			}
		});
		getControlTuner().setOnTuneDownClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	SoundEffect.start(1);
                
                if (mTunerShortcut.hasSetTunerTuneUpDwon()) {
                    mTunerControl.tuning(mZone, 3);
                }else {
                    mTunerControl.tuning(mZone, 1);
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Tune","Auto",0);
            }
        });
		getControlTuner().setOnTuneUpClickListenerFromCircularSeekbar(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				mTunerControl.tuning(mZone, 0);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Tune","Manual",0);
			}
		});

		getControlTuner().setOnTuneDownClickListenerFromCircularSeekbar(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				mTunerControl.tuning(mZone, 1);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Tune","Manual",0);
			}
		});
		// Each band button shows progress until the next status reply dismisses it, then switches
		// mode: 0 AM, 1 FM, 2 DAB.
		getControlTuner().setOnBandAmClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Band","AM",0);
				showProgress();
				mTunerControl.switchMode(mZone, 0);
			}
		});
		getControlTuner().setOnBandFmClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Band","FM",0);
				showProgress();
				mTunerControl.switchMode(mZone, 1);
			}
		});
		getControlTuner().setOnBandDabClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,					"Tuner - Band","DAB",0);
				showProgress();
				mTunerControl.switchMode(mZone, 2);
			}
		});


		// A frequency restored by onPostViewRearrange is scheduled again here.
		if (null != mFrequencystring) {
			scheduleFrequencyDirect();
		}


	}

	 /**
	  * Only the latest entry is sent, because any pending timer is cancelled first. After 3000 ms
	  * the timer thread sends mFrequencystring and clears it; if the control is null by then, the
	  * string stays set and is resent on the next refresh.
	  */
	 private void scheduleFrequencyDirect() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		showProgress();

		mTimer = new Timer();
		  LogUtil.i("Timer Start!");
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimer = null;
				if (null != mTunerControl) {
					mTunerControl.frequencyDirect(mZone, mFrequencystring);
					 LogUtil.i("FrequencyDirect POST!");
					
					mFrequencystring = null;
				}

				dismissProgress();
			}
		}, 3000);
	}

	/**
	 * Clicks are dropped while paused or when there is no control; the zone is captured once for
	 * this click.
	 */
	@Override
	public void onClick(View v) {
		if(mIsPaused){
			return;
		}

		super.onClick(v);
		SoundEffect.start(1);

		final int zone = mZone;
		if(mTunerControl == null){
			return;
		}
		switch(v.getId()) {

			// The AM and FM buttons send the mode numbers that determineButton chose in refresh.
			case R.id.button_am:
				showProgress();
				mTunerControl.switchMode(zone, mButtonLeftListener);
				break;

			case R.id.button_fm:
				showProgress();
				mTunerControl.switchMode(zone, mButtonRightListener);
				break;

			// Minus sends preset direction 1 and plus sends 0.
			case R.id.button_minus:
				mTunerControl.presetChannel(zone, 1);
				break;

			case R.id.button_plus:
				mTunerControl.presetChannel(zone, 0);
				break;

			case R.id.button_down:
				if (mIsDemo) {
					DialogManager dm = new DialogManager(getContext());
					dm.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
					dm.show();
				} else {
		                if (mTunerShortcut.hasSetTunerTuneUpDwon()) {
		                    mTunerControl.tuning(zone, 3);
		                }else {
		                    mTunerControl.tuning(zone, 1);
		                }
				}
				break;

			case R.id.button_up:
				if (mIsDemo) {
					DialogManager dm = new DialogManager(getContext());
					dm.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
					dm.show();
				} else {
		                if (mTunerShortcut.hasSetTunerTuneUpDwon()) {
		                    mTunerControl.tuning(zone, 2);
		                }else {
		                    mTunerControl.tuning(zone, 0);
		                }
				}
				break;

			// The dialog is created once and reused. A new task is started only when none is
			// running, and its listener shows the list when it finishes.
			case R.id.button_station:
				if(!mIsShowList) {
					mIsShowList = true;

					if(mDialog == null) {
						mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);
						mDialog.setValiableSizeTitle(true);
						mDialog.setTitle(R.string.wd_sentence_44);
					}

					if(!mFlagAsync) {
						mFlagAsync = true;
						mPresetStationTask = new PresetStationTask(getContext(), mDlnaManagerCommon);
						mPresetStationTask.setListener(new PresetStationTaskListener());
						mPresetStationTask.execute((Void) null);
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Bridges task events to this view: it shows a non-cancellable progress dialog at start, and
	 * on finish or cancel it resets mFlagAsync and mIsShowList so the station button works again.
	 */
	private class PresetStationTaskListener implements PresetStationTask.onListener {

		@Override
		public void onStart() {
			mProgress = new TransparentProgressDialog(getContext());
			mProgress.setCancelable(false);
			mProgress.show();
		}

		@Override
		public void onFinish(List<PresetStationsItem> listPresetStation) {
			// A null list, returned when a preset has no param, shows nothing but still ends the
			// progress.
			if (listPresetStation != null) {
				TunerPresetStationsArrayAdapter adapter = new TunerPresetStationsArrayAdapter(
						getContext(), mTunerInfo, listPresetStation);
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
			if(mProgress != null && mProgress.isShowing()){
				mProgress.dismiss();
				mProgress = null;
			}
			mFlagAsync = false;
			mIsShowList = false;
		}
	};

	/**
	 * Called again after a rearrange, because a restored dialog needs its click listener bound to
	 * this view's control and zone.
	 */
	private void setPresetStationDialogListeners() {
		if(mDialog == null) {
			return;
		}
		mDialog.setListItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SoundEffect.start(1);
				// The item's table identifies the preset to call, and the dialog closes after the
				// call.
				PresetStationsItem item = (PresetStationsItem)parent.getItemAtPosition(position);
				String table = item.getTable();
				mTunerControl.presetCall(mZone, table);
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Static so that it holds no reference to the view. It builds its own TunerControl with a null
	 * listener, reads the preset list in the background, then releases that control.
	 */
	private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {

		interface onListener {
			public void onStart();
			public void onFinish(List<PresetStationsItem> listPresetStation);
			public void onCancelled();
		}

		private Context mContext;
		private DlnaManagerCommon mDlnaManagerCommon;
		private TunerControl mTunerControl;
		private onListener mListener;

		PresetStationTask(Context context, DlnaManagerCommon dlnaManagerCommon){
			mContext = context;
			mDlnaManagerCommon = dlnaManagerCommon;
			mTunerControl = mDlnaManagerCommon.createTunerControl(null);
		}

		public void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if(mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		protected List<PresetStationsItem> doInBackground(Void... params) {
			return createPresetStationItems();
		}

		/**
		 * Fetches the list synchronously and releases the control before parsing. Presets whose
		 * table is OFF or that are flagged skip are left out; an empty param gives an item with
		 * null band and name.
		 */
		private List<PresetStationsItem> createPresetStationItems() {
			TunerPresetList tunePresetList = mTunerControl.getTunerPresetList();
			mTunerControl.unInit();
			List<PresetStationsItem> listPresetStation = new ArrayList<PresetStationsItem>();

			if(tunePresetList != null) {
				int listSize = tunePresetList.getSize();
				for (int i = 0; i < listSize; i++) {
					TunerPreset preset = tunePresetList.getTunerPreset(i);
					if(preset.getTable().equalsIgnoreCase("OFF") || preset.getSkip()){
						continue;
					}
					String band = null;
					String frequency = null;
					String name = null;

					String param = preset.getParam();
					
					if(param == null){
						LogUtil.w("param == null");
						// One preset with a null param makes the whole result null.
						return null;
					}
					name = preset.getName();
					if (!param.equals("")) {
						// characters 9..14 of the param hold the frequency digits
						String param_short = param.substring(9, 15);
						// Head is the first four of the six characters and tail the last two; for
						// a param_short of "008750", head is "0087" and tail is "50".
						String param_head = param_short.substring(param_short.length()-6, param_short.length()-2);
						String param_tail = param_short.substring(param_short.length()-2);
						// The first nine characters, trimmed, are preferred as the name over the
						// preset's own name; when both are blank, the formatted frequency is used.
						String param_body = param.substring(0, 9).trim();	
						if (param_short.contains(DAB_PARAM_KEY)) {
							// DAB mode
							band = mContext.getString(R.string.wd_dab);
							
							// DAB shows no frequency, so a DAB preset with both names blank keeps
							// an empty name.
							frequency = "";

							if (!param_body.trim().equals("")) {
								name = param_body;
							} else if (name.trim().equals("")) {
								name = frequency.trim();
							}

						} else {
							// Head 87 is below 200, so the preset is FM, and %5d.%02d gives "
							// 87.50MHz", which is trimmed when used as a name.
							if(Integer.valueOf(param_head) < AM_FM_THRESHOLD_VALUE) {
								// FM mode
								band = mContext.getString(R.string.wd_fm);
								frequency = String.format("%5d.%02dMHz", Integer.valueOf(param_head), Integer.valueOf(param_tail));
								if (!param_body.trim().equals("")) {
									name = param_body;
								} else if (name.trim().equals("")) {
									name = frequency.trim();
								}
							} else {
								// AM mode
								band = mContext.getString(R.string.wd_am);
								// A param_short of "100800" gives head 1008, which is at least
								// 200, so the preset is AM, shown as "   1008kHz".
								frequency = String.format("%7dkHz", Integer.valueOf(param_head));
								if (!param_body.trim().equals("")) {
									name = param_body;
								} else if (name.trim().equals("")) {
									name = frequency.trim();
								}
							}
						}
					} else {
						name = null;
					}

					PresetStationsItem thePresetStationsItem = new PresetStationsItem(preset.getTable(), band, name);

					listPresetStation.add(thePresetStationsItem);
				}
			}

			return listPresetStation;
		}

		/**
		 * Runs on the UI thread, so the listener may touch dialogs directly.
		 */
		@Override
		protected void onPostExecute(List<PresetStationsItem> listPresetStation) {
			if(mListener != null) {
				mListener.onFinish(listPresetStation);
			}
		}

		/**
		 * Cancellation is forwarded so the listener can dismiss progress and reset the flags.
		 */
		@Override
		protected void onCancelled() {
			if(mListener != null) {
				mListener.onCancelled();
			}
		}
	}

	/**
	 * Cancelling an unfinished task lets the listener reset the flags. The progress and list
	 * dialogs are closed, and the control is released so refresh creates a new one.
	 */
	@Override
	void uninit() {
		if (mPresetStationTask != null
				&& mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPresetStationTask.cancel(true);
			mPresetStationTask = null;
		}
		dismissProgress();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (null != mTunerControl) {
			mTunerControl.unInit();
			mTunerControl = null;
		}

		super.uninit();
	}

	/**
	 * Both branches cast to TunerStatus. The DAB branch suffixes a non-blank frequency block with
	 * ":" and replaces the station name with a string resource when the trimmed name is a key of
	 * sDispNameLocalizeMap. Either way the control view is refreshed and the progress dialog is
	 * dismissed.
	 */
	@Override
	public void onTunerStatusObtained(AbsTunerStatus itemStatus) {
		LogUtil.d("onTunerStatusObtained>>isTypeDab>>" + itemStatus.isTypeDab());
		TunerInfo tunerInfo = getTunerInfo();
		ControlTuner controlTuner = tunerInfo.getControlTuner();
		if (!itemStatus.isTypeDab()) {
			TunerStatus tunerStatus = (TunerStatus)itemStatus;
			tunerInfo.setTunerFreq(tunerStatus.getFrequency());
			tunerInfo.setTunerBand(tunerStatus.getBand());
			tunerInfo.getControlTuner().setBandSelect(tunerStatus.getBand());
			tunerInfo.setPresetNo(tunerStatus.getPresetNo());
			tunerInfo.setName(tunerStatus.getName());
			tunerInfo.setTunerFreqblock("");
			tunerInfo.setTunerTuneMode(tunerStatus.getMode());
			tunerInfo.setPresetName(tunerStatus.getPresetName());
		} else {
			TunerStatus tunerStatus = (TunerStatus)itemStatus;
			tunerInfo.setTunerFreq(tunerStatus.getFrequency());
			String freqblock = tunerStatus.getFreqblock();
			if (freqblock.trim().length() > 0) {
				tunerInfo.setTunerFreqblock(freqblock + ":");
			} else {
				tunerInfo.setTunerFreqblock("");
			}
			tunerInfo.setTunerBand(tunerStatus.getBand());
			controlTuner.setBandSelect(tunerStatus.getBand());
			tunerInfo.setPresetNo(tunerStatus.getPresetNo());
			tunerInfo.setName(tunerStatus.getName());
			String station_name = tunerStatus.getName();
			int sztype = 0;
			if (getControlTuner().sDispNameLocalizeMap.containsKey(station_name.trim())) {
				sztype = getControlTuner().sDispNameLocalizeMap.get(station_name.trim());
				station_name = getContext().getResources().getString(sztype);
			}
			tunerInfo.setName(station_name);
		}

		getControlTuner().refreshControlTuneViewStatus();

		dismissProgress();
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnected) {
		// After a reconnection, status is requested again under a progress dialog.
		if (isConnected && null != mTunerControl) {
			showProgress();
			mTunerControl.requestTunerStatus();// Request TunerStatus
		}
	}

	@Override
	public void onDRCStatusObtained(DABSettingStatus item) {
	}

	@Override
	public void onStationOrderStatusObtained(DABSettingStatus item) {
	}

	@Override
	public void onResultFrequencyDirect (boolean isSuccess, int errcode, String ipAddress) {
		// Only a failure is acted on: the error dialog is shown unless it is already showing.
		if (isSuccess == false) {
			if(mTunerFreqDirectErrorDialog != null && !mTunerFreqDirectErrorDialog.isShowing() ) {
				mTunerFreqDirectErrorDialog.show();
			}
		}
	}
	
	
	/**
	 * Labels the button and returns the switchMode value: AM 0, FM 1, any other name 2.
	 */
	private int determineButton(String BandName, Button Button)
    {
           if (BandName.equalsIgnoreCase("AM")){
        	   Button.setText(R.string.wd_am);
               return 0;
           }
           else if (BandName.equalsIgnoreCase("FM")){
        	   Button.setText(R.string.wd_fm);
               return 1;
           }
           else{
        	   Button.setText(R.string.wd_dab);
               return 2;
           } 

       }
	
	/**
	 * Releases the control so refresh builds a new one, then saves the flags, dialogs and task. A
	 * pending frequency is saved only while its timer is still waiting; that timer is cancelled,
	 * and refresh resends the frequency.
	 */
	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);
		if (null != mTunerControl) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		states.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
		states.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		states.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		if(null != mTimer){
			mTimer.cancel();
			mTimer = null;
			states.save(this, KEY_SAVE_FREQUENCY, mFrequencystring);
			mFrequencystring = null;
		}
		states.save(this, KEY_SAVE_DIALOG, mDialog);
		states.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
		states.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
}

	/**
	 * A missing saved frequency restores as null. Listeners are rebound so the restored dialog and
	 * task report to this instance.
	 */
	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
		mIsPaused = states.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
		mIsShowList = states.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		mFlagAsync = states.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		mFrequencystring = states.getStringValue(this, KEY_SAVE_FREQUENCY);
		mDialog = (PopupListDialog) states.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
		setPresetStationDialogListeners();
		mProgress = (TransparentProgressDialog) states.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);
		mPresetStationTask = (PresetStationTask) states.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK, PresetStationTask.class);
		if(mPresetStationTask != null){
			mPresetStationTask.setListener(new PresetStationTaskListener());
		}
	}
	
	@Override
	public void onErrorOccured(String msg){
		LogUtil.IN();
		LogUtil.v("--------------------------Tuner Normal onErrorOccured value=" + msg);
		if (null == msg) {
			return;
		}
		
		if (getControlTuner() != null) {
			getControlTuner().showErrorOccuredDialog(msg);
		}
	
	}
}
