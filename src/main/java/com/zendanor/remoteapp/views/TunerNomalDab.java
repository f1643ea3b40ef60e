/*
 * Tuner panel view that controls a networked renderer's AM, FM and DAB tuner, with band buttons,
 * preset up/down buttons and a preset station list. refresh creates a TunerControl, requests the
 * status and sets button visibility from mTunerShortcut. Status callbacks fill TunerInfo and
 * dismiss the progress dialog. Clicks, ignored while paused, send band and preset commands for
 * mZone. The station list is built on a worker thread by a static AsyncTask with its own
 * TunerControl, and its listener shows the result in a popup. The flags, dialogs and task are
 * handed over through SaveStates when the view is rearranged.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TunerNomalDab extends BaseTuner {

	/**
	 * Splits stored preset frequencies: a four-digit integer part below 200 is read as FM in MHz,
	 * otherwise as AM in kHz; for example 89 gives FM and 1000 gives AM.
	 */
	private static final int AM_FM_THRESHOLD_VALUE = 200;

	private static final String KEY_SAVE_DIALOG = "Key_Save_TunerNomalDab_Dialog";
	private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerNomalDab_FlagAsync";
	private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerNomalDab_IsPaused";
	private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerNomalDab_IsShowList";
	private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_TunerNomalDab_PresetStationTask";
	private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_TunerNomalDab_ProgressDialog";

	private TunerControl mTunerControl;

	private Button mButtonAm;
	private Button mButtonFm;
	private Button mButtonDab;

	private ImageView mButtonMinus;
	private ImageView mButtonPlus;
	private TextView mButtonStation;

	private View mPresetPartition;
	private View mPresetButtons;
	private View mPresetText;

	private PopupListDialog mDialog;

	private TransparentProgressDialog mProgress;

	/**
	 * Set while a preset list task runs; the task listener clears it on finish or cancel, so at
	 * most one task is started from startAsync at a time.
	 */
	private volatile boolean mFlagAsync = false;

	private TunerStatus mTunerStatus;

	public TunerNomalDab(Context context) {
		super(context);
	}

	public TunerNomalDab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TunerNomalDab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mButtonAm = (Button) findViewById(R.id.button_am);
		mButtonFm = (Button) findViewById(R.id.button_fm);
		mButtonDab = (Button) findViewById(R.id.button_dab);
		mButtonMinus = (ImageButton) findViewById(R.id.button_minus);
		mButtonPlus = (ImageButton) findViewById(R.id.button_plus);
		mButtonStation = (Button) findViewById(R.id.button_station);

		mButtonAm.setOnClickListener(this);
		mButtonFm.setOnClickListener(this);
		mButtonDab.setOnClickListener(this);
		mButtonMinus.setOnClickListener(this);
		mButtonPlus.setOnClickListener(this);
		mButtonStation.setOnClickListener(this);

		mPresetPartition = findViewById(R.id.partition_preset);
		mPresetButtons = findViewById(R.id.layout_preset);
		mPresetText = findViewById(R.id.text_tuner_preset);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();

		// Cancels any running list task, closes the dialogs and releases the control, so the next
		// refresh builds a new TunerControl.
		uninit();

		mIsPaused = true;
	}

	private boolean mIsShowList = false;

	/**
	 * Starts true so clicks that arrive before the first refresh are dropped.
	 */
	private boolean mIsPaused = true;

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);

		mIsPaused = false;

		if(mTunerControl == null) {
			mTunerControl = dlnaManagerCommon.createTunerControl(this);
		}
		// The progress stays up until onTunerStatusObtained dismisses it.
		showProgress();
		mTunerControl.requestTunerStatus();
		getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);

		// The shortcut-driven layout is applied only for renderer API version 200 and above; below
		// that the band and preset buttons are left as they are.
		if (dlnaManagerCommon.getRenderer().getApiVersion() >= 200) {
			if (mTunerShortcut != null) {
				int amVisibility = View.INVISIBLE;
				int fmVisibility = View.INVISIBLE;
				// AM and FM buttons appear only if the band list names them (case-insensitive),
				// while DAB is shown whenever band selection is available.
				for (String band : mTunerShortcut.getBandList()) {
					if (band.equalsIgnoreCase("AM")) {
						amVisibility = View.VISIBLE;
					} else if (band.equalsIgnoreCase("FM")) {
						fmVisibility = View.VISIBLE;
					}
				}
				if(mTunerShortcut.isAvailableSelectBand()) {
					mButtonAm.setVisibility(amVisibility);
					mButtonFm.setVisibility(fmVisibility);
					mButtonDab.setVisibility(View.VISIBLE);
				} else {
					mButtonAm.setVisibility(View.INVISIBLE);
					mButtonFm.setVisibility(View.INVISIBLE);
					mButtonDab.setVisibility(View.INVISIBLE);
					// With no band selection the band is fixed to 2, the same code the DAB button
					// sends to switchMode.
					getTunerInfo().setTunerBand(2);
				}
				if(mTunerShortcut.hasPresetUpDown()) {
					mPresetButtons.setVisibility(View.VISIBLE);
					mPresetText.setVisibility(View.VISIBLE);
					mPresetPartition.setVisibility(View.VISIBLE);
				} else {
					mPresetButtons.setVisibility(View.INVISIBLE);
					mPresetText.setVisibility(View.INVISIBLE);
					mPresetPartition.setVisibility(View.INVISIBLE);
				}
				if(mTunerShortcut.isAvailablePresetCall()) {
					mButtonStation.setVisibility(View.VISIBLE);
				} else {
					// GONE removes the station button from the layout, unlike the INVISIBLE preset
					// views, which keep their space.
					mButtonStation.setVisibility(View.GONE);
				}
			} else {
				getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);
			}
		}
		// Sends the typed frequency for the current zone, then clears the typed digits; any
		// exception from the call is dropped, so the digits are cleared in every case.
		getTunerInfo().getTunerFreqDirectDialog().setOnEnterClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				TunerTune tunerTune = getTunerInfo().getTunerFreqDirectDialog();
				String freqString = tunerTune.getFreqString();
				int zone = mZone;
				try {
					mTunerControl.frequencyDirect(zone, freqString);
				} catch (Exception e) {
				}
				tunerTune.clearNumber();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checked before super.onClick and the click sound, so a paused view gives no feedback at
		// all.
		if (mIsPaused) {return;}
		super.onClick(v);
		SoundEffect.start(1);

		int zone = mZone;

		if(mTunerControl == null) {return;}

		int id = v.getId();
		// Band codes sent to switchMode are 0 for AM, 1 for FM and 2 for DAB; each shows the
		// progress dialog first.
		if (id == R.id.button_am) {
			showProgress();
			mTunerControl.switchMode(zone, 0);
		} else if (id == R.id.button_fm) {
			showProgress();
			mTunerControl.switchMode(zone, 1);
		} else if (id == R.id.button_dab) {
			showProgress();
			mTunerControl.switchMode(zone, 2);
		} else if (id == R.id.button_minus) {
			// Minus sends 1 and plus sends 0 to presetChannel.
			mTunerControl.presetChannel(zone, 1);
		} else if (id == R.id.button_plus) {
			mTunerControl.presetChannel(zone, 0);
		} else if (id == R.id.button_station) {
			startAsync();
		}
	}

	/**
	 * プリセットリストを生成し、ダイアログを開く
	 */
	private void startAsync() {
		// Blocks re-entry until the task listener resets the flag in onFinish or onCancelled.
		if (mIsShowList) {return;}
		mIsShowList = true;
		// The dialog is built once and reused for later lists.
		if (mDialog == null) {
			mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);
			mDialog.setValiableSizeTitle(true);
			mDialog.setTitle(R.string.wd_sentence_44);
		}

		if (!mFlagAsync) {
			mFlagAsync = true;
			// The task gets the current mTunerStatus, which decides whether the band label is
			// blanked for DAB.
			mPresetStationTask = new PresetStationTask(getContext(), mDlnaManagerCommon, mTunerStatus);
			mPresetStationTask.setListener(new PresetStationTaskListener());
			mPresetStationTask.execute((Void) null);
		}
	}

	/**
	 * プリセットリストダイアログのリスナーを設定する
	 */
	private void setPresetStationDialogListeners() {
		if (mDialog == null) {return;}
		// The click handler reads the chosen item's table id, calls that preset for mZone and
		// closes the dialog.
		mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(1);
				PresetStationsItem presetStationsItem = (PresetStationsItem) parent.getItemAtPosition(position);
				String table = presetStationsItem.getTable();
				mTunerControl.presetCall(mZone, table);
				mDialog.dismiss();
			}
		});
	}

	@Override
	void uninit() {
		// Only an unfinished task is cancelled; cancel(true) leads to onCancelled, whose listener
		// clears both flags.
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

	@Override
	public void onTunerStatusObtained(AbsTunerStatus abstunerstatus) {
		LogUtil.IN();

		// A null status or a status of another type still dismisses the progress dialog.
		if (abstunerstatus != null) {
			TunerInfo tunerInfo = getTunerInfo();
			if (abstunerstatus instanceof TunerStatus) {
				TunerStatus tunerStatus = (TunerStatus) abstunerstatus;
				mTunerStatus = tunerStatus;
				tunerInfo.setTunerFreq(tunerStatus.getFrequency());
				tunerInfo.setTunerBand(tunerStatus.getBand());
				tunerInfo.setPresetNo(tunerStatus.getPresetNo());
				tunerInfo.setName(tunerStatus.getName());
			}
		}
		dismissProgress();
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnected) {
		// After uninit the control is null, so a reconnect does not request status until refresh
		// runs again.
		if (isConnected && mTunerControl != null) {
			showProgress();
			mTunerControl.requestTunerStatus();
		}
	}

	@Override
	public void onResultFrequencyDirect(boolean isSuccess, int errorCode, String errorString) {
		if (!isSuccess) {
			getControlTuner().requestToast(R.string.alert_frequency_direct_error);
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);

		// The control is released rather than saved; refresh creates a new one for the rearranged
		// view.
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}

		// These keys are read back in onPostViewRearrange, with current field values as defaults
		// for the flags.
		saveStates.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
		saveStates.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		saveStates.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		saveStates.save(this, KEY_SAVE_DIALOG, mDialog);
		saveStates.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
		saveStates.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		super.onPostViewRearrange(saveStates);

		mIsPaused = saveStates.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
		mIsShowList = saveStates.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		mFlagAsync = saveStates.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		mDialog = (PopupListDialog) saveStates.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);

		// The item click listener refers to this view's fields, so it is installed again on the
		// restored dialog.
		setPresetStationDialogListeners();

		mProgress = (TransparentProgressDialog) saveStates.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);

		mPresetStationTask = (PresetStationTask) saveStates.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK, PresetStationTask.class);

		// A restored task is given a listener bound to this view, so its results and cancellation
		// reach the new instance.
		if(mPresetStationTask != null) {
			mPresetStationTask.setListener(new PresetStationTaskListener());
		}
	}

	private PresetStationTask mPresetStationTask = null;

	/**
	 * プリセットステーション一覧表示処理
	 */
	private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {
		private Context mContext;
		private TunerControl mTunerControl;
		private onListener mListener;

		private DlnaManagerCommon mDlnaManagerCommon;

		private TunerStatus mTunerStatus;

		/**
		 * Builds its own TunerControl with a null listener and reads the preset list directly from
		 * it on the worker thread.
		 */
		PresetStationTask(Context context, DlnaManagerCommon dlnaManager, TunerStatus tunerStatus) {
			mContext = context;
			mDlnaManagerCommon = dlnaManager;
			mTunerControl = mDlnaManagerCommon.createTunerControl(null);
			mTunerStatus = tunerStatus;
		}

		public void setListener(onListener listener) {
			mListener = listener;
		}

		interface onListener {
			void onStart();

			void onFinish(List<PresetStationsItem> array);

			void onCancelled();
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

		@Override
		protected void onPostExecute(List<PresetStationsItem> array) {
			// Runs on the UI thread; a null array means the list could not be built.
			if (mListener != null) {
				mListener.onFinish(array);
			}
		}

		@Override
		protected void onCancelled() {
			if (mListener != null) {
				mListener.onCancelled();
			}
		}

		/**
		 * TunerPresetList を元に プリセットステーションリストを作成する
		 */
		private List<PresetStationsItem> createPresetStationItems() {
			TunerPresetList presetList = mTunerControl.getTunerPresetList();
			List<PresetStationsItem> ary = new ArrayList<PresetStationsItem>();
			if (presetList != null) {
				int count = presetList.getSize();
				for (int i = 0; i < count; i++) {
					TunerPreset preset = presetList.getTunerPreset(i);
					// Presets whose table is OFF or that are flagged to skip are left out of the
					// list.
					if (preset.getTable().equalsIgnoreCase("OFF")) {continue;}
					if (preset.getSkip()) {continue;}
					String band;
					String frequencyStr = null;

					String param = preset.getParam();

					// A null param aborts the whole list with null, so onFinish shows no dialog
					// but still clears the flags.
					if (param == null) {
						LogUtil.w("param == null");
						return null;
					}

					// The param holds a nine-character input type, then six digits: four for the
					// integer part and two for the fraction. For example "008950" gives 89 and 50,
					// which is below 200 and so is formatted as FM "   89.50MHz". A param shorter
					// than 15 characters makes substring throw.
					if (!param.equals("")) {
						// param の 9～15 文字目から周波数の整数部と小数部を取り出す
						param.substring(0, 9).trim();                // Inputtype
						String freqText = param.substring(9, 15);                        // Freq
						String amText = freqText.substring(freqText.length() - 6, freqText.length() - 2);    // FreqAm
						String fmText = freqText.substring(freqText.length() - 2);        // FreqFm

						if (Integer.valueOf(amText) < AM_FM_THRESHOLD_VALUE) {
							band = mContext.getString(R.string.wd_fm);
							frequencyStr = String.format("%5d.%02dMHz", Integer.valueOf(amText), Integer
									.valueOf(fmText));
						} else {
							band = mContext.getString(R.string.wd_am);
							frequencyStr = String.format("%7dkHz", Integer.valueOf(amText));
						}

						TunerStatus status = mTunerStatus;
						// For DAB the band label is blanked but the frequency text is kept.
						if (status != null && status.isTypeDab()) {band="";}
					} else {
						// An empty param still adds an item, with a null band and frequency.
						band = null;
						frequencyStr = null;
					}
					PresetStationsItem item = new PresetStationsItem(preset.getTable(), band, frequencyStr);
					ary.add(item);
				}
			}
			return ary;
		}
	}

	private class PresetStationTaskListener implements PresetStationTask.onListener {

		@Override
		public void onStart() {
			// The progress cannot be cancelled by the user; it closes only in onFinish or
			// onCancelled.
			mProgress = new TransparentProgressDialog(getContext());
			mProgress.setCancelable(false);
			mProgress.show();
		}

		@Override
		public void onFinish(List<PresetStationsItem> array) {
			// The adapter and click listener are set before show, so the popup opens with items
			// that respond to clicks.
			if (array != null) {
				TunerPresetStationsArrayAdapter adapter = new TunerPresetStationsArrayAdapter(getContext(), mTunerInfo,
																							  array);
				mDialog.setArrayAdapter(adapter);
				setPresetStationDialogListeners();
				mDialog.show(CommonDialog.ShowSide.RIGHT); //右に表示 PopupListDialog
			}
			mProgress.dismiss();
			mFlagAsync = false;
			mIsShowList = false;
		}

		@Override
		public void onCancelled() {
			LogUtil.IN();

			// The progress is checked for null because cancellation can come before onStart
			// created it or after it was dismissed.
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
				mProgress = null;
			}
			mFlagAsync = false;
			mIsShowList = false;
		}

	}

	/**
	 * DAB DRC and station order settings are not used by this panel.
	 */
	@Override
	public void onDRCStatusObtained(DABSettingStatus dabsettingstatus) {}

	@Override
	public void onStationOrderStatusObtained(DABSettingStatus dabsettingstatus) {}

	@Override
	public void onErrorOccured(String errorMessage) {
		// Null messages are ignored, and the error dialog is shown only when a control tuner is
		// present.
		if(errorMessage == null) {return;}
		if (getControlTuner() != null) {
			getControlTuner().showErrorOccuredDialog(errorMessage);
		}
	}

}
