/*
 * Shows a bass sync delay slider in milliseconds, whose range, step and default come from the
 * renderer's bass sync capability record. initialize reads that record, sets up the slider,
 * creates the control object and asks for the current value when reading is supported. Status
 * callbacks from the control move the slider and set the gray-out state. Slider changes are sent
 * back through the same control when setting is supported, and each change is tracked as an
 * analytics event. onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.BassSyncControl;
import com.zendanor.remoteapp.service.BassSyncListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class BassSyncSetup extends SetupFuncBaseLayoutView {

	/**
	 * Null until initialize calls getDataFromDeviceInfo, and still null when the renderer reports
	 * no bass sync capability.
	 */
	private BassSync mDevInfoBassSync;

	private BassSyncControl mControl;
	/**
	 * Both flags stay false unless the capability record exists; they gate the first read request
	 * and every set command.
	 */
	private boolean mEnabledGetBassSync = false;
	private boolean mEnabledSetBassSync = false;

	private SetupFuncSeekBar mSeekBar;

	public BassSyncSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {

		// Starts from the generic bass sync title and switches to the localized resource id when
		// the device's display name is a key in sDispNameLocalizeMap; it reads mDevInfoBassSync,
		// so initialize must run first.
		int ret = R.string.wd_bass_sync;

		String dispName = mDevInfoBassSync.getDispName();

		if (BassSync.sDispNameLocalizeMap.containsKey(dispName)) {

			ret = BassSync.sDispNameLocalizeMap.get(dispName);

		}

		return ret;

	}

	@Override
	public CharSequence getTitleVariable() {

		CharSequence ret = null;

		String dispName = mDevInfoBassSync.getDispName();

		if (BassSync.sDispNameLocalizeMap.containsKey(dispName)) {

			int n = BassSync.sDispNameLocalizeMap.get(dispName);

			String temp = getContext().getResources().getString(n);

			ret = temp;

		}

		return ret == null ? dispName : ret;

	}

	@Override
	public void onPaused() {

		// Because mControl is cleared here, a later initialize call finds it null and creates a
		// new control.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}

		super.onPaused();
	}

	@Override
	public void initialize(Object userData) {

		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_bass_sync_help_text);

		mGrayOutTextView.setText(R.string.wd_not_available_explanation);

		View.inflate(getContext(), R.layout.setup_func_seekbar_scale,
			mContentsViewArea);

		mSeekBar = (SetupFuncSeekBar) mContentsViewArea
				.findViewById(R.id.setup_func_seek_bar);
		mSeekBar.setOnListener(mOnSeekBarListener);

		getDataFromDeviceInfo();

		// Without a controllable capability record the panel stops here: the slider keeps its
		// listener but gets no range, no control is created and no status is requested.
		if (mDevInfoBassSync == null || !mDevInfoBassSync.isControl()) {

			LogUtil.d("DeviceInfo error: " + mDevInfoBassSync);

			return;

		}

		int maxValue = mDevInfoBassSync.getMaxValue();
		int minValue = mDevInfoBassSync.getMinValue();
		int stepValue = mDevInfoBassSync.getStepValue();
		int defaultValue = mDevInfoBassSync.getDefaultValue();

		String unit = " ms";

		mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, unit);
		// The slider shows the device default until a status notification reports the live value.
		mSeekBar.setSeekBarValue(defaultValue);

		DlnaManagerCommon manager = mDlnaManagerCommon.get();

		if (mControl == null) {

			mControl = manager.createBassSyncControl(
				mOnBassSyncListener, false);
		}

		if (mEnabledGetBassSync) {

			List<String> names = Collections.singletonList("basssync");

			mControl.requestBassSync(true, names);
		}

	}

	private void getDataFromDeviceInfo() {

		mDevInfoBassSync = getRendererInfo().getDeviceCapabilitySetupBassSync();

		if (mDevInfoBassSync != null) {

			mEnabledGetBassSync = mDevInfoBassSync.isAvailableGetBassSync();

			mEnabledSetBassSync = mDevInfoBassSync.isAvailableSetBassSync();

		}

	}

	private BassSyncListener mOnBassSyncListener
		= new BassSyncListener() {

			@Override
			public void onNotify(BassSyncStatus status) {

				LogUtil.IN();

				updateView(status);

			}

			@Override
			public void onNotifyStatusObtained(BassSyncStatus status) {

				LogUtil.IN();

				updateView(status);

			}

	};

	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {

			// The value goes to the device only when setting is supported, and it is truncated to
			// an int, so 12.7 is sent as "12"; the analytics event below is tracked either way.
			if (mEnabledSetBassSync) {

				ParamStatus status = new ParamStatus("basssync",
					String.valueOf((int) value));

				mControl.setBassSync(status);

			}

			// Builds a label such as "Audio - <funcName> Slider" or "... Up/Down"; any other
			// component adds no suffix.
			String typeValue = "Audio" + " - "
				+ mDevInfoBassSync.getFuncName();

			if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {

				typeValue += " " + "Slider";

			} else if (component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
				|| component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {

				typeValue += " " + "Up/Down";

			}

			String valueValue = String.valueOf((int) value);

			DMFAHandler.trackEventWithType(
				DMFAHandler.EnDMGAHandlerAppFeature
				.EnDMGAHandlerAppFreature_SetupMenuControl,
				typeValue, valueValue, 0);

		}

	};

	private void updateView(BassSyncStatus status) {

		boolean notAvailable = true;

		ParamStatus paramStatus = status.getParamStatus("basssync");

		if (paramStatus != null) {

			int control = paramStatus.getControl();

			int value = paramStatus.getValueInt();

			LogUtil.d("basssync status : " + control + ", value : " + value);

			// Only a control code of 2 moves the slider and clears the gray-out; a missing
			// parameter or any other code grays the panel out.
			if (control == 2) {

				notAvailable = false;

				mSeekBar.setSeekBarValue(value);

			}

		}

		enableGrayOutView(notAvailable);

	}

}
