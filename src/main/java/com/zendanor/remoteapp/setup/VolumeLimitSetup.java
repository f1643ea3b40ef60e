/*
 * Volume limit setup screen with two layouts, chosen by whether the renderer's GetVolumeLimit
 * command value is "1". In seek bar form, the limit read from HomeControl is edited with a bar
 * whose progress is offset by mMinValue to give the device value, and a "use full range" toggle is
 * stored as other-setting 6 through SettingControl. In list form, three checkable rows pick a
 * fixed variable-output range of 0, -10 or -20, shown only when audio out is 2. Changes go to
 * HomeControl and are mirrored to GeneralControl through its update...UserChanged calls. Both
 * controls are created in initialize and released in onPaused; the default next screen is
 * subwoofer level.
 */
package com.zendanor.remoteapp.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;

import java.util.HashMap;
import java.util.Map;

public class VolumeLimitSetup extends Setup.SetupViewBase {

	private Context mContext;
	private SeekBar mSeekBar;
	private TextView mSeekbarValueTextView;
	private RendererInfo mSetupRenderer;
	private HomeControl mHomeControl;
	private GeneralControl mGeneralControl;
	/**
	 * Limit type read from HomeControl; 1 and 2 choose the bar range, and 2 also adds the " dB"
	 * suffix to the label.
	 */
	private int mSetupSystemVolumeLimitType;
	private RelativeLayout mGrayoutView;
	private RelativeLayout mGrayoutTextView;

	private CheckableRelativeLayoutEx mUseFullRangeCheckedTextView;

	private CheckableRelativeLayoutEx mVariableOutRange0View;
	private CheckableRelativeLayoutEx mVariableOutRange1View;
	private CheckableRelativeLayoutEx mVariableOutRange2View;

	/**
	 * Added to bar progress to get the device value, since a SeekBar cannot go below 0; it keeps
	 * 16 when the limit type is neither 1 nor 2.
	 */
	int mMinValue = 16;

	/** コンストラクタ */
	public VolumeLimitSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept for the string lookup in getSeekBarDispValue.
		mContext = context;
	}

	@Override
	public void onPaused() {
		// Both controls are dropped here so the next initialize creates fresh ones through the
		// null checks.
		if (mGeneralControl != null) {
			mGeneralControl.unInit();
			mGeneralControl = null;
		}
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}

	@Override
	public int getTitle() {
		return R.string.wd_volume_limit;
	}

	@Override
	public CharSequence getTitleVariable() {
		// The title has no variable part.
		return null;
	}

	@Override
	public void initialize(Object param) {
		// 固有レイアウトの設定

		TextView explanationTextView = (TextView) findViewById(R.id.explanation_text);
		mGrayoutView = (RelativeLayout) findViewById(R.id.grayout_area);
		mGrayoutTextView = (RelativeLayout) findViewById(R.id.grayout_text_area);
		LinearLayout listArea = (LinearLayout) findViewById(R.id.list_area);
		LinearLayout seekBarArea = (LinearLayout) findViewById(R.id.seekbar_area);

		DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
		// The renderer must be stored before its volume commands are read below.
		setSetupRenderer(dlnaManager.getRenderer());

		if (mGeneralControl == null) {
			mGeneralControl = dlnaManager.createGeneralControl(mOnGeneralListener, false);
		}
		if (mHomeControl == null) {
			mHomeControl = dlnaManager.createHomeControl(this);
		}

		// seek bar type when the renderer supports getting the volume limit
		DeviceZoneCapability.VolumeCommands volumeCommands = mSetupRenderer.getVolumeCommands();
		// A null command set selects the list layout.
		boolean isV8KModel = (volumeCommands != null
			&& volumeCommands.getValue(ElementTag.GetVolumeLimit).equals("1"));

		if (isV8KModel) {
			// シークバー型
			seekBarArea.setVisibility(View.VISIBLE);
			explanationTextView.setText(R.string.wd_volume_limit_explanation);
			mSeekbarValueTextView = (TextView) findViewById(R.id.seekbar_value);
			mSeekBar = (SeekBar) findViewById(R.id.vol_limit_seekbar);
			mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

			// Use Full Range
			mUseFullRangeCheckedTextView = (CheckableRelativeLayoutEx) findViewById(R.id.use_full_range_check);

			// Element 0 is the limit type and element 1 the current limit; both are parsed with
			// Integer.valueOf, which throws NumberFormatException on non-numeric text.
			String[] volumeMax = mHomeControl.getSetupSystemVolumeLimit();
			mSetupSystemVolumeLimitType = Integer.valueOf(volumeMax[0]);
			int progress = Integer.valueOf(volumeMax[1]);
			// Type 1: min 16, max 44, so bar 0..44 maps to 16..60 and a limit of 40 becomes
			// progress 24. Type 2: min -60, max 60, so bar 0..60 maps to -60..0 and -20 becomes
			// progress 40.
			if (mSetupSystemVolumeLimitType == 1) {
				mMinValue = 16;
				mSeekBar.setMax(60 - mMinValue);
			} else if (mSetupSystemVolumeLimitType == 2) {
				mMinValue = -60;
				mSeekBar.setMax(60);
			}
			// The listener is already attached, so a change here can fire onProgressChanged with
			// fromUser false, which also refreshes the label and GeneralControl.
			mSeekBar.setProgress(progress - mMinValue);

			String dispvalue = getSeekBarDispValue(mSetupSystemVolumeLimitType,                                                         progress, false);
			mSeekbarValueTextView.setText(dispvalue);
			// Mirrors the value just read to GeneralControl so it starts from the device's limit.
			mGeneralControl.updateVolumeLimitUserChanged(volumeMax);

			// Other-setting 6 holds the full range flag; only 1 shows it checked.
			int other = SettingControl.getInstance().getOtherSettings(mSetupRenderer,                                                              6);
			if (other == 1) {
				mUseFullRangeCheckedTextView.setChecked(true);
			} else {
				mUseFullRangeCheckedTextView.setChecked(false);
			}
			mUseFullRangeCheckedTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(1);
					// Flips the check mark and stores 1 when it becomes checked or 0 when it
					// becomes unchecked.
					if (!mUseFullRangeCheckedTextView.isChecked()) {
						mUseFullRangeCheckedTextView.setChecked(true);
						setVolumeLimitControl(1);
					} else {
						mUseFullRangeCheckedTextView.setChecked(false);
						setVolumeLimitControl(0);
					}
				}
			});
		} else {
			// リスト型
			listArea.setVisibility(View.VISIBLE);
			explanationTextView.setText(R.string.wd_volume_limit_hifi_explanation);
			mVariableOutRange0View = (CheckableRelativeLayoutEx) findViewById(R.id.variable_out_range_0);
			mVariableOutRange1View = (CheckableRelativeLayoutEx) findViewById(R.id.variable_out_range_1);
			mVariableOutRange2View = (CheckableRelativeLayoutEx) findViewById(R.id.variable_out_range_2);
			// Each range row ignores a click when already checked; otherwise it checks itself,
			// unchecks the other two, and sends its fixed value to HomeControl and GeneralControl.
			mVariableOutRange0View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SoundEffect.start(1);
					if (!mVariableOutRange0View.isChecked()) {
						mVariableOutRange0View.setChecked(true);
						mVariableOutRange1View.setChecked(false);
						mVariableOutRange2View.setChecked(false);
						mHomeControl.setVolumeRangeFixed(0);
						mGeneralControl.updateVariableOutLimitUserChanged(0);
					}
				}
			});
			// Same pattern with the value -10.
			mVariableOutRange1View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SoundEffect.start(1);
					if (!mVariableOutRange1View.isChecked()) {
						mVariableOutRange0View.setChecked(false);
						mVariableOutRange1View.setChecked(true);
						mVariableOutRange2View.setChecked(false);
						mHomeControl.setVolumeRangeFixed(-10);
						mGeneralControl.updateVariableOutLimitUserChanged(-10);
					}
				}
			});
			// Same pattern with the value -20.
			mVariableOutRange2View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SoundEffect.start(1);
					if (!mVariableOutRange2View.isChecked()) {
						mVariableOutRange0View.setChecked(false);
						mVariableOutRange1View.setChecked(false);
						mVariableOutRange2View.setChecked(true);
						mHomeControl.setVolumeRangeFixed(-20);
						mGeneralControl.updateVariableOutLimitUserChanged(-20);
					}
				}
			});

			boolean enable = true;

			// The current range is shown and the gray-out hidden only when audio out is 2;
			// otherwise every row stays unchecked and the gray-out stays visible. A range other
			// than 0, -10 or -20 checks no row but is still forwarded.
			int audioOut = mHomeControl.getAudioOut();
			if (audioOut == 2) {
				enable = false;
				int pos = mHomeControl.getVolumeRangeFixed();
				if (pos == 0) {
					mVariableOutRange0View.setChecked(true);
				} else if (pos == -10) {
					mVariableOutRange1View.setChecked(true);
				} else if (pos == -20) {
					mVariableOutRange2View.setChecked(true);
				}
				mGeneralControl.updateVariableOutLimitUserChanged(pos);
			}

			// true makes the gray-out overlay and its text visible, false hides them.
			showGrayOutView(enable);
		}
	}

	/**
	 * Every change updates the label and GeneralControl, but the value reaches HomeControl only
	 * when the touch ends.
	 */
	private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Last bar progress seen in onProgressChanged; onStopTrackingTouch reuses it, so it is
		 * still 0 if the touch ends before any change.
		 */
		int changevalue;

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Reads the bar itself, then reuses the progress parameter to hold the device value.
			changevalue = mSeekBar.getProgress();
			progress = changevalue + mMinValue;
			String dispvalue = getSeekBarDispValue(mSetupSystemVolumeLimitType,			                                               progress, false);
			mSeekbarValueTextView.setText(dispvalue);
			String[] updatedVolume = new String[2];
			updatedVolume[0] = String.valueOf(mSetupSystemVolumeLimitType);
			updatedVolume[1] = String.valueOf(progress);
			mGeneralControl.updateVolumeLimitUserChanged(updatedVolume);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {}

		public void onStopTrackingTouch(SeekBar seekBar) {

			// E.g. type 1 with the bar at 24 gives 24 + 16 = 40, which is sent as the limit.
			int progress = changevalue + mMinValue;
			//Google Analytics tracking event
			DMFAHandler.trackingGuardTimerStart(
				DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
				"General - Volume Limit",
				Integer.toString(progress),
				0,
				5000,
				0);

			// The seek bar value reaches the device only here.
			mHomeControl.setVolumeRange(mSetupSystemVolumeLimitType, progress);
			String[] updatedVolume = new String[2];
			updatedVolume[0] = String.valueOf(mSetupSystemVolumeLimitType);
			updatedVolume[1] = String.valueOf(progress);
			mGeneralControl.updateVolumeLimitUserChanged(updatedVolume);
		}
	}

	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		// デフォルトの次画面情報を返す
		LogUtil.IN();
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
	}

	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo renderer) {
		this.mSetupRenderer = renderer;
	}

	@SuppressLint("UseSparseArrays")
	private void setVolumeLimitControl(int setValue) {
		// Nothing is written once the screen is paused.
		if (isPaused()) return;

		// Sound Effect
		SoundEffect.start(1);

		SettingControl settingControl = SettingControl.getInstance();
		Map<Integer, Integer> otherSettings = new HashMap<Integer, Integer>();

		// A single-entry map: key 6 is the full range flag, value 1 or 0.
		otherSettings.put(6, setValue);
		settingControl.setOtherSettings(mSetupRenderer, otherSettings);
	}

	private void showGrayOutView(boolean enable) {
		int visibility = enable ? View.VISIBLE : View.GONE;
		mGrayoutView.setVisibility(visibility);
		mGrayoutTextView.setVisibility(visibility);
	}

	/**
	 * Every callback is empty; the control is created with this listener but the screen reacts to
	 * none of its events.
	 */
	private GeneralListener mOnGeneralListener = new GeneralListener()
	{

		@Override
		public void onDimmerUserChanged(int dimmer) {}

		@Override
		public void onAutoStadbyUserChanged(int timer, int timeCounter) {}

		@Override
		public void onAudioOutUserChanged(int select) {}

		@Override
		public void onVariableOutLimitUserChanged(int fixed) {}

		@Override
		public void onVolumeLimitUserChanged(String[] updateVolume) {}

		@Override
		public void onSlidewshowIntevalUserChanged(int sec) {}
	};

	/**
	 * objectid is the limit type; e.g. type 2, value -20, isCheck false gives "<volume limit
	 * label> : -20 dB", while type 1 has no unit.
	 */
	private String getSeekBarDispValue(int objectid, int progress, boolean isCheck) {
		//セットアップ画面 シークバー先頭表示部分 チェックなしの場合
		String texthead = "";
		if (!isCheck) {
			texthead = mContext.getString(R.string.wd_volume_limit) + " : ";
		}

		//セットアップ画面 シークバー末尾表示部分
		String textfooter = "";
		if (2 == objectid) {
			textfooter = " dB";
		}

		return texthead + String.valueOf(progress) + textfooter;
	}
}
