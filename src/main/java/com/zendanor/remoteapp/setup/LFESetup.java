/*
 * Setup screen with a slider for the LFE level. initialize builds the base layout and inflates the
 * seek bar. It reads device capabilities and picks the slider range from the extended-input or
 * normal data according to the current input select. It then creates a SurroundParameterControl
 * and requests the current "lfe" value. Both surround-parameter notifications feed updateView,
 * which moves the slider and sets the gray-out state. Moving the slider sends an "lfe" set command
 * when the device allows it, and always records an analytics event. onPaused releases both
 * controls so the next initialize creates fresh ones.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class LFESetup extends SetupFuncBaseLayoutView {

	private SurroundParameter.LFE mDevInfoLFE ;
	private InputSelect.InputMode mDevInfoInputMode;
	private SurroundParameterControl mControl;
	private InputSetupControl mInputSetupControl;

	private SetupFuncSeekBar mSeekBar;

	/**
	 * The three capability flags stay false unless getDataFromDeviceInfo finds the matching
	 * capability object.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;
	private boolean mEnabledGetInputSelect = false;

	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void sendSetCmd(float prgVal, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
			if (mEnabledSetSurroundParameter) {
				ParamStatus[] paramStatusList = new ParamStatus[1];
				paramStatusList[0] = new ParamStatus(
						"lfe",
						String.valueOf((int)prgVal)
				);
				mControl.setSurroundParameter(paramStatusList[0]);
			}
			// The event reads "Audio - <funcName> Slider" for the seek bar and "... Up/Down" for
			// either button; any other component keeps the bare name. The event is tracked even
			// when setting is not allowed.
			String category = "Audio";
			String event = category + " - " + mDevInfoLFE.getFuncName();
			if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
				// Slider
				event = event + " Slider";
			}
			else if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON ||
					controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
				// Up/Down
				event = event + " Up/Down";
			}
			String label = String.valueOf((int)prgVal);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
					event, label, 0);
		}
	};

	/**
	 * Both the change notification and the initial status result go through updateView, so they
	 * update the slider the same way.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		@Override
		public void onNotify(SurroundParameterStatus surroundParameterStatus) {
			LogUtil.IN();
			updateView(surroundParameterStatus);
		}

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
			LogUtil.IN();
			updateView(surroundParameterStatus);
		}
	};
	/**
	 * Only logs; isInputMode7x1ChIn reads the input-select status synchronously instead.
	 */
	private InputSelectListener mOnInputSelectListener = new InputSelectListener() {
		@Override
		public void onNotifyInputSelectStatusObtained(InputSelectStatus iss) {
			LogUtil.IN();
		}
		@Override
		public void onNotifyInputSelectStatusSet(int mode) {
			LogUtil.IN();
		}
	};

	public LFESetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		// Uses the localized resource id if the device display name is in the map, otherwise the
		// default LFE title.
		String dispName = mDevInfoLFE.getDispName();
		return (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName) ?
				SurroundParameter.sDispNameLocalizeMap.get(dispName) : R.string.wd_low_frequency_effects);
	}

	@Override
	public CharSequence getTitleVariable() {
		// Returns the localized text for a mapped display name, otherwise the device's raw display
		// name.
		String dispName = mDevInfoLFE.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
			dispName = getContext().getResources().getString(resId);
		}
		return dispName;
	}

	@Override
	public void onPaused() {
		// Each control is uninitialised and cleared so the null checks in initialize and
		// isInputMode7x1ChIn create a new one.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		if (mInputSetupControl != null) {
			mInputSetupControl.unInit();
			mInputSetupControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object reuse) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_sentence_low_frequency_effects_help_text);
		mGrayOutTextView.setText("");

		// Inflated with mContentsViewArea as parent, so the scale layout is attached to the
		// contents area directly.
		View seekbarScaleView = View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
		mSeekBar = (SetupFuncSeekBar) seekbarScaleView.findViewById(R.id.setup_func_seek_bar);
		mSeekBar.setOnListener(mOnSeekBarListener);

		getDataFromDeviceInfo();
		// When either capability is missing or not controllable, setup stops here: the slider has
		// no range and no control is created.
		if (mDevInfoLFE == null || !mDevInfoLFE.isControl() ||
				mDevInfoInputMode == null || !mDevInfoInputMode.isControl()) {
			LogUtil.d("DeviceInfo error: LFE = " + mDevInfoLFE + " , InputMode = " + mDevInfoInputMode);
			return;
		}

		SurroundParameter.LFE.LFESeekBar seekbarData = null;
		// The current input select decides which range set the slider uses.
		if (isInputMode7x1ChIn()) {
			seekbarData = mDevInfoLFE.getExtIn();
		}
		else {
			seekbarData = mDevInfoLFE.getNormal();
		}

		if (seekbarData != null) {
			final int max = seekbarData.getMaxValue();
			final int min = seekbarData.getMinValue();
			final int step = seekbarData.getStepValue();
			final int value = seekbarData.getDefaultValue();
			// For example, min -10, max 10, step 1 and default 0 give a slider starting at 0 dB;
			// if seekbarData is null the slider is left unset.
			mSeekBar.setSeekBarInfo(min, max, step, " dB");
			mSeekBar.setSeekBarValue(value);
		}
		if (mControl == null) {
			mControl = mDlnaManagerCommon.get().createSurroundParameterControl(mOnSurroundParameterListener, false);
		}
		// The current value is requested only when the device allows getting surround parameters;
		// otherwise the slider keeps the default value.
		if (mEnabledGetSurroundParameter) {
			List<String> functionKeySet = Collections.singletonList(
					"lfe"
			);
			mControl.requestSurroundParameter(true, functionKeySet);
		}

	}

	private void getDataFromDeviceInfo() {
		SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
		if (surroundParameter != null) {
			mDevInfoLFE = surroundParameter.getLFE();
			mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
		}
		InputSelect inputMode = getRendererInfo().getDeviceCapabilitySetupInputSelect();
		if (inputMode != null) {
			mDevInfoInputMode = inputMode.getInputMode();
			mEnabledGetInputSelect = inputMode.isAvailableGetInputSelect();
		}
	}

	private void updateView(SurroundParameterStatus surroundParameterStatus) {
		// The view stays grayed out unless the "lfe" entry exists and its control field is 2. Only
		// then is the slider moved to the reported value.
		boolean isGrayOutLocked = true;
		ParamStatus lfe = surroundParameterStatus.getParamStatus("lfe");
		if (lfe != null) {
			final int control = lfe.getControl();
			final int value = lfe.getValueInt();
			LogUtil.d("lfe status : " + control + ", value : " + value);
			if (control == 2) {
				isGrayOutLocked = false;
				mSeekBar.setSeekBarValue(value);
			}
		}
		enableGrayOutView(isGrayOutLocked);
	}

	/**
	 * Input Mode 7x1 ch. In か？
	 */
	private boolean isInputMode7x1ChIn() {
		// Creates the input-select control lazily; because initialize calls this method, the
		// control exists after any initialize that passes the capability check.
		if (mInputSetupControl == null) {
			mInputSetupControl = mDlnaManagerCommon.get().createInputSelectControl(mOnInputSelectListener);
		}
		// Returns false without reading the status when getting input select is not allowed;
		// otherwise it returns true only when the current input select equals 5.
		if (mEnabledGetInputSelect) {
			InputSelectStatus inputSelectStatus = mInputSetupControl.getInputSelectStatus();
			if (inputSelectStatus.getCurrentInputSelect() == 5) {
				return true;
			}
		}
		return false;
	}
}
