/*
 * Drives an on/off switch for the output sharpness setting. initialize loads the OutputSettings
 * capability and, when sharpness is controllable, presets the switch from the first display name,
 * creates an HdmiSetupControl, requests the sharpness parameter when reading is allowed and
 * attaches a click handler that sends 1 or 0 when writing is allowed. The reply arrives in
 * onNotifyOutputSettingsStatusObtained, and updateView syncs the switch from it. onPaused releases
 * the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class SharpnessSetup extends SetupFuncBaseLayoutView {
	/**
	 * Set to true only when the first display-name entry equals "ON" in any letter case, and then
	 * used once to preset the switch.
	 */
	boolean isSharpnessActive = false;
	private Switch mOnOffSwitch;
	private boolean mEnabledGetOutputSettings;
	private boolean mEnabledSetOutputSettings;
	private HdmiSetupControl mControl;
	private OutputSettings.Sharpness mDevInfoSharpness;

	public SharpnessSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SharpnessSetup(Context context) {
		super(context);
	}

	@Override
	public int getTitle() {
		// Relies on getDataFromDeviceInfo having set mDevInfoSharpness; a name with no localized
		// entry falls back to R.string.wd_sharpness.
		String dispName = mDevInfoSharpness.getDispName();

		int id = R.string.wd_sharpness;

		if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
			id = OutputSettings.sDispNameLocalizeMap.get(dispName);
		}

		return id;
	}

	@Override
	public CharSequence getTitleVariable() {
		String title = mDevInfoSharpness.getDispName();
		if (OutputSettings.sDispNameLocalizeMap.containsKey(title)) {
			title = getContext().getResources().getString(
					OutputSettings.sDispNameLocalizeMap.get(title));
		}

		return title;
	}

	@Override
	public void onPaused() {
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object o) {
		mOnOffSwitch = (Switch) findViewById(R.id.switch_sharpness);

		getDataFromDeviceInfo();

		if (mDevInfoSharpness == null || !mDevInfoSharpness.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoSharpness);
			return;
		}

		// Example: a list of ["On", "Off"] presets the switch on, while ["Off", "On"] or an empty
		// list leave the layout's initial state.
		List<String> listDisp = mDevInfoSharpness.getListDispNameList();

		if (listDisp.size() > 0) {
			if (listDisp.get(0).equalsIgnoreCase("ON"))
				isSharpnessActive = true;
		}

		if (isSharpnessActive)
			mOnOffSwitch.setChecked(true);

		// コントロール準備
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = manager.createHdmiSetupControl(mOnHdmiSetupListener,
					false);
		}

		// コントロール情報取得
		if (mEnabledGetOutputSettings) {
			List<String> list = Collections
					.singletonList("sharpness");
			mControl.requestOutputSettings(true, list);
		}

		// A click listener rather than a checked-change listener, so only user taps send a command
		// and setChecked calls from updateView are not echoed back to the device.
		mOnOffSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curValue;

				// CompoundButton toggles before it calls the click listener, so isChecked here is
				// already the new state: checked sends "1" and unchecked sends "0".
				if (mOnOffSwitch.isChecked()) {
					curValue = 1;
				} else {
					curValue = 0;
				}
				if (mEnabledSetOutputSettings) {
					ParamStatus status = new ParamStatus(
							"sharpness",
							String.valueOf(curValue));
					mControl.setOutputSettings(status);
				}

			}
		});

	}

	protected void getDataFromDeviceInfo() {
		OutputSettings setup = getRendererInfo()
				.getDeviceCapabilitySetupOutputSettings();

		if (setup != null) {
			mDevInfoSharpness = setup.getSharpness();
			mEnabledGetOutputSettings = setup.isAvailableGetOutputSettings();
			mEnabledSetOutputSettings = setup.isAvailableSetOutputSettings();
		}

	}

	/**
	 * Only onNotifyOutputSettingsStatusObtained updates the switch; onNotifyOutputSettingsStatus
	 * just logs, and the HDMI and IP scaler callbacks do nothing.
	 */
	private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

		@Override
		public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
		}

		@Override
		public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyIpScalerListStatus(IpScalerListStatus status) {

		}

		@Override
		public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
		}

		@Override
		public void onNotifyOutputSettingsStatusObtained(
				OutputSettingsStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {

		}
	};

	/**
	 * Does nothing for a missing parameter or a control value other than 2; otherwise value 0
	 * unchecks the switch and any other value, such as 1, checks it.
	 */
	private void updateView(OutputSettingsStatus status) {
		String type = "sharpness";

		ParamStatus paramStatus = status.getParamStatus(type);
		if (paramStatus == null) {
			LogUtil.d("paramStatus is null");
			return;
		}
		// 操作禁止発行された状態(disable)の場合はパラメータ無効とする
		final int control = paramStatus.getControl();
		final int value = paramStatus.getValueInt();
		LogUtil.d(type + " status : " + control + ", value : " + value);
		// コントロール状態(enable)の場合のみ処理する
		
		if (control == 2) {
			if (value == 0) {
				mOnOffSwitch.setChecked(false);
			} else {
				mOnOffSwitch.setChecked(true);
			}
		}
	}
}
