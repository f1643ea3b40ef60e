/*
 * Builds the tone control option panel: an on/off switch and bass and treble seek bars for the
 * current renderer. refresh reads the renderer's tone capability (ranges, steps, defaults, get/set
 * flags) and sets up the seek bars so the centre of the device range shows as zero. If reading
 * status is allowed, it also creates a control whose listener calls updateDisp, which then redraws
 * through setData. User changes are turned back into raw device values, sent by
 * setToneControlType2 and logged as tracking events. onFinishInflateEx must run before refresh,
 * because setSetupData uses the seek bars; onPaused releases the control.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ToneControlType2Control;
import com.zendanor.remoteapp.service.ToneControlType2Listener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own adjust switch; the seek bars report through the two OnListener fields further
 * down.
 */
public class OptionToneControlAVR extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener {
	private DlnaManagerCommon mDlnaManagerCommon = null;

	private Switch mAdjustSwitch;
	private SetupFuncSeekBar mSeekBarBass;
	private SetupFuncSeekBar mSeekBarTreble;

	private ToneControlType2 mToneControlType2 = null;
	private ToneControlType2Control mToneControlType2Control = null;
	/**
	 * True from the time refresh creates the control until onPaused releases it; both listener
	 * callbacks ignore notifications while it is false.
	 */
	private boolean mToneControlType2CtrlAvailabled = false;
	private DeviceCapability.DeviceSetupInfo.SetupToneControlType2 mSetupToneControlType2 = null;
	private View mGrayView = null;

	/**
	 * Serves as the "not read yet" value for the range fields and the flags; once capability is
	 * read, the flags hold only 1 or 0.
	 */
	private static final int STATUS_UNKNOWN = -1;
	private static final int STATUS_ENABLE = 1;

	private int mControl = STATUS_UNKNOWN;
	private String mDispName = null;
	private static final String DISPNAME_TONECONTROL = "Tone Control";
	private static final String DISPNAME_TONE = "Tone";
	/**
	 * Both known device names map to the same title resource, and getTitleStringId falls back to
	 * that resource too.
	 */
	private static final Map<String, Integer> sToneAvrDispNameLocalizeMap = new HashMap<>();
	static {
		sToneAvrDispNameLocalizeMap.put(DISPNAME_TONE, R.string.tonecontrol_type2_title);
		sToneAvrDispNameLocalizeMap.put(DISPNAME_TONECONTROL, R.string.tonecontrol_type2_title);
	}
	/**
	 * Raw device values parsed from capability strings; they keep -1 until a capability is
	 * present.
	 */
	private int mBassMax = STATUS_UNKNOWN;
	private int mBassMin = STATUS_UNKNOWN;
	private float mBassStep = STATUS_UNKNOWN;
	private int mBassDefault = STATUS_UNKNOWN;
	private int mTrebleMax = STATUS_UNKNOWN;
	private int mTrebleMin = STATUS_UNKNOWN;
	private float mTrebleStep = STATUS_UNKNOWN;
	private int mTrebleDefault = STATUS_UNKNOWN;
	private int mGetTCType2 = STATUS_UNKNOWN;
	private int mSetTCType2 = STATUS_UNKNOWN;

	private int mTrebleValue = STATUS_UNKNOWN;
	private int mBassValue = STATUS_UNKNOWN;

	/*********************************************************************
	 * constructor
	 *********************************************************************/

	public OptionToneControlAVR(Context context) {
		super(context);
	}

	public OptionToneControlAVR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionToneControlAVR(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/*********************************************************************
	 * override method
	 *********************************************************************/
	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mAdjustSwitch = (Switch)findViewById(R.id.adjust);

		/* For these models tone control is always on, so the switch is hidden. */
		RendererInfo[] rendererList = SettingControl.getInstance().getUsedRendererList(1);
		// Starts empty so contains() works when no renderer is in use.
		String modelName = "";
		if( rendererList != null && rendererList.length > 0){
			modelName = rendererList[0].getModelName();
		}
		LogUtil.d("***MODEL NAME = " + modelName);
		// The switch is forced on and hidden before the listener is attached, so this setChecked
		// sends no command and plays no sound.
		if(modelName.contains("DRA-800H") || modelName.contains("NR1200")){
			mAdjustSwitch.setChecked(true);
			mAdjustSwitch.setVisibility(View.INVISIBLE);
		}
		mAdjustSwitch.setOnCheckedChangeListener(this);

		mGrayView = findViewById(R.id.gray_background);
		mGrayView.setOnTouchListener(new GrayViewOnTouchListener());

		RelativeLayoutEx viewGroup;
		viewGroup = (RelativeLayoutEx) findViewById(R.id.ToneViewBass);
		// Both containers get the same seek bar layout, so each lookup is made inside its own
		// container to avoid finding the other bar.
		inflate(getContext(), R.layout.setup_func_seekbar_scale, viewGroup);
		mSeekBarBass = (SetupFuncSeekBar) viewGroup.findViewById(R.id.setup_func_seek_bar);
		mSeekBarBass.setOnListener(mOnSeekBarBassListener);

		viewGroup = (RelativeLayoutEx) findViewById(R.id.ToneViewTreble);
		inflate(getContext(), R.layout.setup_func_seekbar_scale, viewGroup);
		mSeekBarTreble = (SetupFuncSeekBar) viewGroup.findViewById(R.id.setup_func_seek_bar);
		mSeekBarTreble.setOnListener(mOnSeekBarTrebleListener);
	}

	/************************************************************
	 * Methods
	 ************************************************************/
	/**
	 * When paused, release the event listener.
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		// Teardown runs only if refresh created a control; the flag reset lets the next refresh
		// create a fresh one.
		if (mToneControlType2CtrlAvailabled) {
			mToneControlType2Control.unInit();
			mToneControlType2Control = null;
			mToneControlType2 = null;
			mSetupToneControlType2 = null;
			mToneControlType2CtrlAvailabled = false;
		}
		super.onPaused();
	}

	/**
	 * refresh tone control option sub view
	 * @param dlna DlnaManagerCommon
	 */
	@Override
	public void refresh(DlnaManagerCommon dlna) {
		LogUtil.IN();
		super.refresh(dlna);
		mDlnaManagerCommon = dlna;
		// With no renderer the screen keeps what it shows.
		if (mDlnaManagerCommon.getRenderer() == null) {
			return;
		}
		// Must come first, because setSetupData sets mGetTCType2, which the check below reads.
		initialize();

		// The flag keeps repeated refresh calls from creating a second control while one is
		// active.
		if (!mToneControlType2CtrlAvailabled && (mGetTCType2 == STATUS_ENABLE)) {
			mToneControlType2Control = mDlnaManagerCommon.createToneControlType2Control(mOnToneControlType2Listener, false);
			// The returned status may be null; setData checks for that before using it.
			mToneControlType2 = mToneControlType2Control.getToneControlType2(true);
			mToneControlType2CtrlAvailabled = true;
		}

		setData();
	}

	/**
	 * Initialize
	 */
	protected void initialize() {
		mSetupToneControlType2 = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupToneControlType2();
		setSetupData();
	}

	private void setSetupData() {
		if (mSetupToneControlType2 != null) {
			if (mSetupToneControlType2.getDispName() != null) {
				mDispName = mSetupToneControlType2.getDispName();
			}
			if (mSetupToneControlType2.getBassMax() != null) {
				// Integer.valueOf and Float.valueOf throw NumberFormatException for non-numeric
				// capability strings.
				mBassMax = Integer.valueOf(mSetupToneControlType2.getBassMax());
			}
			if (mSetupToneControlType2.getBassMin() != null) {
				mBassMin = Integer.valueOf(mSetupToneControlType2.getBassMin());
			}
			if (mSetupToneControlType2.getBassStep() != null) {
				mBassStep = Float.valueOf(mSetupToneControlType2.getBassStep());
			}
			if (mSetupToneControlType2.getBassDefaultValue() != null) {
				mBassDefault = Integer.valueOf(mSetupToneControlType2.getBassDefaultValue());
			}
			if (mSetupToneControlType2.getTrebleMax() != null) {
				mTrebleMax = Integer.valueOf(mSetupToneControlType2.getTrebleMax());
			}
			if (mSetupToneControlType2.getTrebleMin() != null) {
				mTrebleMin = Integer.valueOf(mSetupToneControlType2.getTrebleMin());
			}
			if (mSetupToneControlType2.getTrebleStep() != null) {
				mTrebleStep = Float.valueOf(mSetupToneControlType2.getTrebleStep());
			}
			if (mSetupToneControlType2.getTrebleDefaultValue() != null) {
				mTrebleDefault = Integer.valueOf(mSetupToneControlType2.getTrebleDefaultValue());
			}
			mControl = mSetupToneControlType2.isControl() ? STATUS_ENABLE : 0;
			mGetTCType2 = mSetupToneControlType2.isEnableGetToneControlType2() ? STATUS_ENABLE : 0;
			mSetTCType2 = mSetupToneControlType2.isEnableSetToneControlType2() ? STATUS_ENABLE : 0;
		}
		// The range is shifted so its centre reads zero. With min 0, max 12 and default 6: center
		// 6, bar range -6..+6, initial value 0.
		int BassSeekMax = mBassMax - mBassMin;
		int BassSeekCenter = BassSeekMax / 2;
		float BassStep = mBassStep;
		int BassInit = mBassDefault - BassSeekCenter;
		String BassInfoPrefix = getContext().getResources().getString(R.string.wd_bass) + " : ";
		mSeekBarBass.setSeekBarInfoPrefix(mBassMin - BassSeekCenter, mBassMax - BassSeekCenter, BassStep, " dB", BassInfoPrefix);
		mSeekBarBass.setDelayTime(2000, 1500);
		mSeekBarBass.setSeekBarValue(BassInit);

		int TrebleSeekMax = mTrebleMax - mTrebleMin;
		int TrebleSeekCenter = TrebleSeekMax / 2;
		float TrebleStep = mTrebleStep;
		int TrebleInit = mTrebleDefault - TrebleSeekCenter;
		String TrebleInfoPrefix = getContext().getResources().getString(R.string.wd_treble) + " : ";
		mSeekBarTreble.setSeekBarInfoPrefix(mTrebleMin - TrebleSeekCenter, mTrebleMax - TrebleSeekCenter, TrebleStep, " dB", TrebleInfoPrefix);
		mSeekBarTreble.setDelayTime(2000, 1500);
		mSeekBarTreble.setSeekBarValue(TrebleInit);
	}

	private void setData() {
		// Without control permission the switch, overlay and bars keep whatever they already show.
		if (mControl == STATUS_ENABLE) {
			boolean checked = mAdjustSwitch.isChecked();
			if (mToneControlType2 != null) {
				// Any adjust value other than 0 or 1 leaves the switch as it is.
				switch (mToneControlType2.getAdjust()) {
				case 0:
					checked = false;
					break;
				case 1:
					checked = true;
					break;
				}
			}
			// The listener is detached so showing device state does not fire onCheckedChanged,
			// which would echo a command back to the device and play a sound.
			mAdjustSwitch.setOnCheckedChangeListener(null);
			mAdjustSwitch.setChecked(checked);
			mAdjustSwitch.setOnCheckedChangeListener(this);
			changeToneViewsEnabledStatus(checked);

			if (mToneControlType2 != null) {
				// The integer division runs before the subtraction. With min 0, max 12 and raw
				// bass 9, the bar shows 3.
				float Bass = mToneControlType2.getBassValue() - ( mBassMax - mBassMin)/2;
				mSeekBarBass.setSeekBarValue(Bass);
				float Tre = mToneControlType2.getTrebleValue() - ( mTrebleMax - mTrebleMin)/2;
				mSeekBarTreble.setSeekBarValue(Tre);
			}
		}
	}

	/**
	 * OnCheckedChanged
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The click sound plays even for a null button.
		SoundEffect.start(1);
		if (buttonView == null) {
			return;
		}
		if (buttonView.equals(mAdjustSwitch)) {
			// The switch is disabled for 2000 ms to throttle toggling; the Handler posts to the
			// calling thread's looper.
			mAdjustSwitch.setEnabled(false);
			/* re-enable the switch after 2000 ms */
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					mAdjustSwitch.setEnabled(true);
				}
			}, 2000);

			// Sends only the adjust state; bass and treble go out as -1.
			setToneControlType2(true, false, false);
			changeToneViewsEnabledStatus(isChecked);

			String value;
			if (isChecked) {
				value = "On";
			} else {
				value = "Off";
			}
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Tone Slider", value, 0, 5000, "ToneOnOff", 0);
		}
	}

	/**
	 * Consumes every touch so the seek bars under the visible overlay cannot be moved; on
	 * ACTION_UP it still reports a click.
	 */
	private class GrayViewOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				v.performClick();
				break;
			}
			// consume the event so it doesn't reach the views below
			return true;
		}
	}

	/**
	 * When the switch is off, the gray overlay is shown over the seek bars.
	 */
	private void changeToneViewsEnabledStatus(boolean value) {
		if (value) {
			/* Tone control switch is on */
			mGrayView.setVisibility(View.GONE);
		} else {
			/* Tone control switch is off */
			mGrayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ToneControlType2Listener
	 */
	private ToneControlType2Listener mOnToneControlType2Listener = new ToneControlType2Listener() {
		@Override
		public void onNotifyStatusObtained(ToneControlType2 toneControlType2) {
			// Null statuses and notifications arriving after onPaused are dropped.
			if(toneControlType2 == null){
				return;
			}

			if(mToneControlType2CtrlAvailabled == false){
				return;
			}

			LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + toneControlType2.getStatus());
			// Obtained and pushed statuses take the same path into the display.
			updateDisp(toneControlType2);
		}

		@Override
		public void onNotify(ToneControlType2 toneControlType2) {
			if(toneControlType2 == null){
				return;
			}

			if(mToneControlType2CtrlAvailabled == false){
				return;
			}

			LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + toneControlType2.getStatus());
			updateDisp(toneControlType2);
		}
	};

	/**
	 * Keeps the raw values so later sends carry them, and replaces the cached status that setData
	 * reads.
	 */
	private void updateDisp(ToneControlType2 toneControlType2) {
		LogUtil.d("ToneControlType2 updateDisp : " + toneControlType2);
		if(toneControlType2 != null){
			mBassValue = toneControlType2.getBassValue();
			mTrebleValue = toneControlType2.getTrebleValue();
			mToneControlType2 = toneControlType2;

			setData();
		}
	}

	/**
	 * Each flag picks one field to send; fields not picked are sent as -1. Nothing goes out unless
	 * a control exists and the capability allows setting.
	 */
	private void setToneControlType2(boolean flgAdj, boolean flgBass, boolean flgTre) {
		int Adjust = STATUS_UNKNOWN;
		int BassValus = STATUS_UNKNOWN;
		int TrebleValus = STATUS_UNKNOWN;
		if (flgAdj) {
		Adjust = mAdjustSwitch.isChecked() ? 1 : 0;
		}
		if (flgBass) {
			BassValus = mBassValue;
		}
		if (flgTre) {
			TrebleValus = mTrebleValue;
		}
		if ((mToneControlType2Control != null) && (mSetTCType2 == STATUS_ENABLE)) {
			LogUtil.d("setToneControlType2 Adjust : " + mAdjustSwitch.isChecked()
					 + ", BassValus : " + mBassValue + ", TrebleValus" + mTrebleValue);
		mToneControlType2Control.setToneControlType2(Adjust, BassValus, TrebleValus);
		}
	}

	/* When OnSeekChanged Bass */
	SetupFuncSeekBar.OnListener mOnSeekBarBassListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void  sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent etype){
			// Reverses the display shift. With center 6, a bar value of 2.5 gives (int)8.5, so raw
			// 8 is sent.
			int BassCenter = (mBassMax - mBassMin) / 2;
			mBassValue  = (int)(BassCenter + value);
			setToneControlType2(false, true, false );

			String label = null;
			if (etype == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
				// Bass and treble both use the "Tone" label; the value text tells them apart.
				label = DISPNAME_TONE + " Slider";
			} else if ((etype == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (etype == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
				label = DISPNAME_TONE + " Up/Down";
			} else {
				label = DISPNAME_TONE;
			}

			String valueText;
			// Only positive values get an explicit plus sign, since negatives already carry a
			// minus; the number is truncated, so -0.5 is logged as "Bass: 0".
			if (value > 0) {
				valueText = "Bass: " + "+";
			} else {
				valueText = "Bass: ";
			}
			valueText = valueText + String.valueOf((int)value);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, label, valueText, 0);
		}
	};

	/* When OnSeekChanged Treble */
	SetupFuncSeekBar.OnListener mOnSeekBarTrebleListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void  sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent etype){
			// The division is integer, so the float center is whole. With min 0 and max 13 it is
			// 6.0.
			float TrebleCenter = (mTrebleMax - mTrebleMin) / 2 ;
			mTrebleValue = (int)(TrebleCenter + value);

			setToneControlType2(false, false, true );

			String label = null;
			if (etype == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
				label = DISPNAME_TONE + " Slider";
			} else if ((etype == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (etype == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
				label = DISPNAME_TONE + " Up/Down";
			} else {
				label = DISPNAME_TONE;
			}

			String valueText;
			if (value > 0) {
				valueText = "Treble: " + "+";
			} else {
				valueText = "Treble: ";
			}
			valueText = valueText + String.valueOf((int)value);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, label, valueText, 0);
		}
	};

    @Override
    public int getTitleStringId() {
        // Null or unknown display names are not keys in the map, so they fall back to the default
        // title.
        return sToneAvrDispNameLocalizeMap.containsKey(mDispName) ? sToneAvrDispNameLocalizeMap.get(mDispName)
                : R.string.tonecontrol_type2_title;
    }


    @Override
    public String getTitleString() {
		// Returns the same text whatever display name the device reports.
		return DISPNAME_TONECONTROL;
	}
}
