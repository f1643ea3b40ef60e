/*
 * Builds and drives a setup screen for the "ipscaler" output setting, shown either as a
 * single-choice list or as an on/off switch. initialize() inflates both widgets, reads the
 * capability flags and command/display-name lists from device info, and queries the IP scaler list
 * to pick the mode and fill the list rows. It then requests the current value. Replies arrive
 * through the HdmiSetupListener and are applied by updateView(), which also grays the screen out
 * unless the device reports control status 2. User clicks and switch toggles map a row or switch
 * state back to a command number and send it through the HdmiSetupControl. onPaused() releases
 * that control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IpScalerSetup extends SetupFuncBaseLayoutView {

	/**
	 * Raw device display names of the rows, in the same order as the localized rows given to
	 * mAdapter. A row position can therefore be mapped back to the device's display-name and
	 * command-number lists.
	 */
	private List<String> mShowingListItemList = new ArrayList<String>();
	private SetupFuncListItemSingleChoiceAdapter mAdapter;
	private SilentSwitch mSwitch;
	private HdmiSetupControl mControl;

	/**
	 * Capability flags copied from device info; each one gates the matching control call, and they
	 * stay false when the device reports no output settings.
	 */
	private boolean mEnabledGetOutputSettings;
	private boolean mEnabledGetIpScalerList;
	private boolean mEnabledSetOutputSettings;

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("List position: " + position);
			SoundEffect.start(1);
			// クリックしたボタンをオンにしてそれ以外はオフにする.
			mAdapter.setPosition(position);
			//listposition to listcmdno
			String showingName = mShowingListItemList.get(position);
			// The display name's index in the device list selects the command number at the same
			// index, so both device lists must be index-aligned.
			int idx = mDevInfoIpScaler.getListDispNameList().indexOf(showingName);
			int ipscalervalue = mDevInfoIpScaler.getListCmdNoList().get(idx);

			// The row is selected locally even when setting is not supported; only the device
			// request is skipped.
			if (mEnabledSetOutputSettings) {
				ParamStatus paramStatus = new ParamStatus("ipscaler", String.valueOf(ipscalervalue));
				mControl.setOutputSettings(paramStatus);
			}

			// GAHandler
			final String label = "Video - " + mDevInfoIpScaler.getFuncName();
			final String value = showingName;
			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, label, value, 0);
		}
	};

	private OutputSettings.IpScaler mDevInfoIpScaler;

	private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

		@Override
		public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
		}

		@Override
		public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
		}

		@Override
		public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
		}

		@Override
		public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
		}

		@Override
		public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};
	/**
	 * True selects list mode and false selects switch mode. It is written only by
	 * IsIpScalarList(), so it stays false, and updateView() uses the switch branch, when the list
	 * query is not available.
	 */
	private boolean isIpScalarList;

	/**
	 * Applies a reported ipscaler value. For example, with command numbers [10, 20] and value 20,
	 * list mode selects the row showing the display name at index 1, and switch mode turns the
	 * switch on. A value outside the command list leaves the selection unchanged but still enables
	 * the view.
	 */
	private void updateView(OutputSettingsStatus status) {
		ParamStatus paramStatus = status.getParamStatus("ipscaler");
		if (paramStatus == null) {
			LogUtil.d("paramStatus is null");
			return;
		}
		int controlStatus = paramStatus.getControl();
		int value = paramStatus.getValueInt();
		LogUtil.d("ipscaler status : " + controlStatus + ", value : " + value);

		boolean isEnabled = false;
		if (controlStatus == 2) {
			isEnabled = true;
			List<Integer> ipscalercmdno = mDevInfoIpScaler.getListCmdNoList();
			if (ipscalercmdno.contains(Integer.valueOf(value))) {
				if (isIpScalarList) {
					int listPosition = ipscalercmdno.indexOf(Integer.valueOf(value));
					String dispName = mDevInfoIpScaler.getListDispNameList().get(listPosition);
					int showingListPosition = mShowingListItemList.indexOf(dispName);
					mAdapter.setPosition(showingListPosition);
				} else {
					// In switch mode, the command at index 1 means on and anything else means off,
					// matching the switch listener, which sends command index 1 for on and index 0
					// for off.
					boolean isOn = (value == ipscalercmdno.get(1));
					mSwitch.setCheckedSilent(isOn);
				}
			}
		}

		// Any control status other than 2, including one reported without a matching value, grays
		// the screen out.
		enableGrayOutView(!isEnabled);
	}

	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LogUtil.d("Switch isChecked: " + isChecked);

			List<Integer> ipscalercmdno = mDevInfoIpScaler.getListCmdNoList();
			// Needs at least two command numbers, because unchecked sends the first one and
			// checked sends the second.
			int ipscalervalue = ipscalercmdno.get(isChecked ? 1 : 0);
			if (mEnabledSetOutputSettings) {
				ParamStatus paramStatus = new ParamStatus("ipscaler",
						String.valueOf(ipscalervalue));
				mControl.setOutputSettings(paramStatus);
			}

			// GAHandler
			final String label = "Video - " + mDevInfoIpScaler.getFuncName();
			// The analytics value is the raw display name at the same index as the command that
			// was sent.
			final String value = mDevInfoIpScaler.getListDispNameList().get(isChecked ? 1 : 0);
			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, label, value, 0);
		}
	};

	public IpScalerSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		// Uses the localized title resource when the device display name is in the localize map,
		// and the generic IP scaler title otherwise.
		String dispName = mDevInfoIpScaler.getDispName();
		int resourceId = R.string.wd_ip_scaler;
		if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
			resourceId = OutputSettings.sDispNameLocalizeMap.get(dispName);
		}
		return resourceId;
	}

	@Override
	public CharSequence getTitleVariable() {
		String dispName = mDevInfoIpScaler.getDispName();
		// An unmapped display name is shown as the device sent it.
		String localRes = dispName;
		if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
			int resourceId = OutputSettings.sDispNameLocalizeMap.get(dispName);
			localRes = getContext().getResources().getString(resourceId);
		}
		return localRes;
	}

	@Override
	public void onPaused() {
		if (mControl != null) {
			// Clearing the field lets the next initialize() create a fresh control, because
			// creation is skipped while one exists.
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object param) {
		// Both the list and the switch are inflated every time; only their visibility chooses the
		// mode further down.
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_ip_scaler_help_text);
		mGrayOutTextView.setText(R.string.wd_not_available_explanation);

		// addViews and init
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// List Area
		inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

		ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);
		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		// Switch Area
		View switchItem = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
		TextView name = (TextView) switchItem.findViewById(R.id.name);
		mSwitch = (SilentSwitch) switchItem.findViewById(R.id.adjust);
		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		mContentsViewArea.addView(switchItem);

		DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = dlnaManager.createHdmiSetupControl(mOnHdmiSetupListener, false);
		}
		getDataFromDeviceInfo();
		// Without IP scaler info, or when it is not controllable, the method returns with the list
		// empty and no current value requested.
		if (mDevInfoIpScaler == null || !mDevInfoIpScaler.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoIpScaler);
			return;
		}
		//step 1 : do we have list/switch to display
		//we have to use the ipscalarlist call to initialize mshowlistiteml list
		if (mEnabledGetIpScalerList) {
			if (IsIpScalarList()) {
				listView.setVisibility(View.VISIBLE);
				switchItem.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				switchItem.setVisibility(View.VISIBLE);
			}
			//localized name
			String dispName = mDevInfoIpScaler.getDispName();
			if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
				int resourceId = OutputSettings.sDispNameLocalizeMap.get(dispName);
				dispName = getContext().getResources().getString(resourceId);
			}
			name.setText(dispName);
			List<Integer> ipscalercmdno = mDevInfoIpScaler.getListCmdNoList();
			List<String> cmdname = new ArrayList<String>();
			for (Integer val : ipscalercmdno) {
				cmdname.add(String.valueOf(val));
			}
			// Only entries with control status 2 whose names are command numbers listed in device
			// info become rows. The rows keep the order of the returned status list, and param
			// names are parsed as decimal integers.
			IpScalerListStatus listStatus = mControl.getIpScalerList(true, cmdname);
			List<ParamStatus> paramStatusList = Arrays.asList(listStatus.getParamStatusList());
			for (ParamStatus listStatus1 : paramStatusList) {
				if (listStatus1.getControl() == 2) {
					int paramstatus = Integer.parseInt(listStatus1.getParamName());
					if (mDevInfoIpScaler.getListCmdNoList().contains(Integer.valueOf(paramstatus))) {
						int listPosition = mDevInfoIpScaler.getListCmdNoList().indexOf(paramstatus);
						String dispName1 = mDevInfoIpScaler.getListDispNameList().get(listPosition);
						mShowingListItemList.add(dispName1);
					}
				}
			}

		}

		// The adapter gets localized text while mShowingListItemList keeps the raw names used for
		// lookups.
		for (String dispName : mShowingListItemList) {
			if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
				int resourceId = OutputSettings.sDispNameLocalizeMap.get(dispName);
				dispName = getContext().getResources().getString(resourceId);
			}
			mAdapter.addItem(dispName);
		}
		// step 2: request the current ipscaler setting
		if (mEnabledGetOutputSettings) {
			List<String> paramNameList = Collections.singletonList("ipscaler");
			mControl.requestOutputSettings(true, paramNameList);
		}
	}

	//return true if we have ipscalarlist else false
	private boolean IsIpScalarList() {
		List<Integer> ipscalercmdno = mDevInfoIpScaler.getListCmdNoList();
		List<String> cmdname = new ArrayList<String>();
		for (Integer val : ipscalercmdno) {
			cmdname.add(String.valueOf(val));
		}

		IpScalerListStatus listStatus = mControl.getIpScalerList(true, cmdname);

		List<ParamStatus> paramStatusList = Arrays.asList(listStatus.getParamStatusList());
		boolean isIpScalarListlocal = false;
		for (ParamStatus listStatus1 : paramStatusList) {
			if (listStatus1.getParamName().equalsIgnoreCase("0")
					&& listStatus1.getControl() == 2) {
				isIpScalarListlocal = true;
			}

			if (listStatus1.getParamName().equalsIgnoreCase("1")
					&& listStatus1.getControl() == 2) {
				isIpScalarListlocal = true;
			}

			if (listStatus1.getParamName().equalsIgnoreCase("2")
					&& listStatus1.getControl() == 2) {
				isIpScalarListlocal = false;
			}
			if (listStatus1.getParamName().equalsIgnoreCase("3")
					&& listStatus1.getControl() == 2) {
				isIpScalarListlocal = false;
			}

			if (listStatus1.getParamName().equalsIgnoreCase("4")
					&& listStatus1.getControl() == 2) {
				isIpScalarListlocal = false;
			}
		}
		if (isIpScalarListlocal)
			isIpScalarList = false;
		else
			isIpScalarList = true;
		LogUtil.d("concluded isIpScalarList as :" + isIpScalarList);
		return isIpScalarList;
	}

	private void getDataFromDeviceInfo() {
		// When the device reports no output settings, all fields keep their earlier values.
		OutputSettings outputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
		if (outputSettings != null) {
			mDevInfoIpScaler = outputSettings.getIpScaler();
			mEnabledGetOutputSettings = outputSettings.isAvailableGetOutputSettings();
			mEnabledGetIpScalerList = outputSettings.isAvailableGetIpScalerList();
			mEnabledSetOutputSettings = outputSettings.isAvailableSetOutputSettings();
		}
	}
}
