/*
 * Shows a single-choice list of video modes taken from the renderer's device capability info, asks
 * the device for its current "videomode" output setting, and sends a new one when the user picks a
 * row. initialize fills the list from the display-name list and opens an HdmiSetupControl. That
 * control's output-settings callbacks feed updateView, which selects the matching row and grays
 * the screen out unless the control state is 2. A row position indexes both the display-name list
 * and the command-number list, so the two lists must share one order. onPaused releases the
 * control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * [Setup] Video Mode settings screen
 */
public class VideoModeSetup extends SetupFuncBaseLayoutView {

	/**
	 * Created in initialize only after the video mode info passes its checks; onPaused releases it
	 * and sets it back to null.
	 */
	private HdmiSetupControl mControl;

	private SetupFuncListItemSingleChoiceAdapter mAdapter;
	/**
	 * Stays null when the renderer reports no output settings, and initialize then stops before
	 * building the list.
	 */
	private OutputSettings.VideoMode mDevInfoVideoMode;
	/**
	 * Both flags come from device capability: this one gates the status request, the next gates
	 * sending a new value.
	 */
	private boolean mEnabledGetOutputSettings;
	private boolean mEnabledSetOutputSettings;

	/** Constructor */
	public VideoModeSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		// The device's display name doubles as the key to a localized string resource; an unmapped
		// name falls back to the generic video mode title.
		String jsonVal = mDevInfoVideoMode.getDispName();
		if (OutputSettings.sDispNameLocalizeMap.containsKey(jsonVal)) {
			return OutputSettings.sDispNameLocalizeMap.get(jsonVal);
		}
		return R.string.wd_video_mode;
	}

	@Override
	public CharSequence getTitleVariable() {
		String txtVariable;

		// Unlike getTitle, an unmapped display name is returned as the raw device text rather than
		// replaced.
		String jsonVal = mDevInfoVideoMode.getDispName();
		if (OutputSettings.sDispNameLocalizeMap.containsKey(jsonVal)) {
			int resId = OutputSettings.sDispNameLocalizeMap.get(jsonVal);
			txtVariable = getContext().getResources().getString(resId);
		} else {
			txtVariable = jsonVal;
		}
		return txtVariable;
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
	public void initialize(Object param) {
		// Called first, because the help, gray-out and contents views used below come from the
		// base class.
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		// help text
		mExpTextView.setText(R.string.wd_sentence_video_mode_help_text);

		// gray out text
		mGrayOutTextView.setText(R.string.wd_not_available_explanation);

		// Contents Area
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
		// The list is looked up inside the contents area it was just inflated into.
		ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);
		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		// Initialize fields
		getDataFromDeviceInfo();

		// Initialize Contents Area
		if (mDevInfoVideoMode == null || !mDevInfoVideoMode.isControl()) {
			// With no video mode info, or when it is not controllable, the list stays empty and no
			// control or request is made, so no status callback ever arrives.
			LogUtil.d("DeviceInfo error: " + mDevInfoVideoMode);
			return;
		}

		// key list
		Iterator<String> iterator = mDevInfoVideoMode.getListDispNameList().iterator();
		// Rows are added in display-name order, so adapter position N matches index N of the
		// command-number list used in updateView and the click handler.
		while (iterator.hasNext()) {
			String jsonVal = iterator.next();

			String txtVariable = jsonVal;
			if (OutputSettings.sDispNameLocalizeMap.containsKey(jsonVal)) {
				int resId = OutputSettings.sDispNameLocalizeMap.get(jsonVal);
				txtVariable = getContext().getResources().getString(resId);
			}
			mAdapter.addItem(txtVariable);
		}

		// control
		DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = dlnaManager.createHdmiSetupControl(mOnHdmiSetupListener, false);
		}

		// request
		final String cmd = "videomode";
		// Only "videomode" is requested; the reply comes back through
		// onNotifyOutputSettingsStatusObtained.
		if (mEnabledGetOutputSettings) {
			List<String> targetNameList = Collections.singletonList(cmd);
			mControl.requestOutputSettings(true, targetNameList);
		}
	}

	private void getDataFromDeviceInfo() {
		OutputSettings devInfoOutputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
		if (devInfoOutputSettings == null) return;

		mDevInfoVideoMode = devInfoOutputSettings.getVideoMode();

		mEnabledGetOutputSettings = devInfoOutputSettings.isAvailableGetOutputSettings();
		mEnabledSetOutputSettings = devInfoOutputSettings.isAvailableSetOutputSettings();
	}

	// 画面更新
	private void updateView(OutputSettingsStatus status) {
		ParamStatus paramStatus = status.getParamStatus("videomode");
		if (paramStatus == null) {
			LogUtil.d("paramStatus is null");
			return;
		}

		int control = paramStatus.getControl();
		int value = paramStatus.getValueInt();
		LogUtil.d("videomode status : " + control + ", value : " + value);

		// Controls: reflect the current value when control is 2
		if (control == 2) {
			// The device reports a command number, which is mapped back to a row by its index;
			// e.g. command list [3, 5, 7] and value 5 selects row 1. A value not in the list
			// leaves the selection as it was.
			List<Integer> keyList = mDevInfoVideoMode.getListCmdNoList();
			if (keyList.contains(value)) {
				int pos = keyList.indexOf(value);
				mAdapter.setPosition(pos);
			}
		}

		// gray out unless control is 2
		boolean grayOut = control != 2;
		// Any control value other than 2 shows the gray-out view.
		enableGrayOutView(grayOut);
	}

	// Listener of List
	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("List position: " + position);

			// Sound Effect
			SoundEffect.start(1);

			// 画面更新
			mAdapter.setPosition(position);

			// コマンド番号取得
			int value = mDevInfoVideoMode.getListCmdNoList().get(position);

			if (mEnabledSetOutputSettings) {
				// コントロール送信
				String param = String.valueOf(value);
				ParamStatus paramStatus = new ParamStatus("videomode", param);
				mControl.setOutputSettings(paramStatus);
			}

			// Google Analytics Setup menu
			String actionName = "Video" + " - " + mDevInfoVideoMode.getFuncName();
			// The analytics label uses the raw device display name, not the localized row text.
			String className = mDevInfoVideoMode.getListDispNameList().get(position);
			DMFAHandler.trackEventWithType(
				DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
				actionName,
				className,
				0);

		}
	};

	// Listener callback for HdmiSetupControl
	private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

		@Override
		public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
			LogUtil.IN();
			// The initial reply and later change notifications both go through updateView.
			updateView(status);
		}

		@Override
		public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		// Other notification types are not used by this screen.
		@Override
		public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {}

		@Override
		public void onNotifyIpScalerListStatus(IpScalerListStatus status) {}

		@Override
		public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {}

		@Override
		public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {}

	};

}
