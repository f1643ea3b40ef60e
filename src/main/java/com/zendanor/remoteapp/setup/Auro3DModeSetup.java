/*
 * Shows the Auro 3D mode setup screen: initialize builds a single-choice list from the device
 * capability data, a tap sends the chosen command number through a SurroundParameterControl, and
 * that control's notifications move the selection and toggle the gray-out overlay. getTitle and
 * getTitleVariable read the same capability object that initialize loads, and onPaused releases
 * the control that initialize creates.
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
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class Auro3DModeSetup extends SetupFuncBaseLayoutView {
	/**
	 * Capability entry whose display-name list and command-number list are read in parallel: the
	 * list row at index i sends the command number at index i.
	 */
	private SurroundParameter.Auro3DMode mDevInfoAuro3DMode;

	SetupFuncListItemSingleChoiceAdapter mAdapter;

	private SurroundParameterControl mControl;
	/**
	 * Both flags come from the capability data; they gate the status request in initialize and the
	 * set call in the click handler.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	@Override
	public int getTitle() {
		String dispName = mDevInfoAuro3DMode.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			return SurroundParameter.sDispNameLocalizeMap.get(dispName);
		}
		return R.string.wd_auro_3d_mode;
	}

	@Override
	public CharSequence getTitleVariable() {
		String dispName = mDevInfoAuro3DMode.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			int id = SurroundParameter.sDispNameLocalizeMap.get(dispName);
			return getContext().getResources().getString(id);
		}
		// With no localized resource, the device-supplied display name is shown as is.
		return dispName;
	}

	public Auro3DModeSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		super.initialize(this.findViewById(R.id.include_setup_func_layout_view));

		// Set screen
		mExpTextView.setText(R.string.wd_sentence_auro_3d_mode_help_text);
		mGrayOutTextView.setText("");

		// add content list
		LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view,
				mContentsViewArea, true);
		ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		getDataFromDeviceInfo();

		// With no capability entry, or one that is not controllable, the list stays empty and no
		// control is created, so onPaused has nothing to release.
		if (mDevInfoAuro3DMode == null || !mDevInfoAuro3DMode.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoAuro3DMode);
			return;
		}
		List<String> listName = mDevInfoAuro3DMode.getListDispNameList();
		// Each name is localized if the map knows it and added in order, keeping adapter positions
		// aligned with getListCmdNoList.
		for (String name : listName) {
			if (SurroundParameter.sDispNameAuro3DModeLocalizeMap
					.containsKey(name)) {
				int id = SurroundParameter.sDispNameAuro3DModeLocalizeMap.get(name);
				name = getContext().getResources().getString(id);
			}
			mAdapter.addItem(name);
		}

		final DlnaManagerCommon manager = mDlnaManagerCommon.get();
		// Created only once per initialize cycle; onPaused nulls it, so initializing again after a
		// pause builds a fresh control.
		if (mControl == null) {
			mControl = manager.createSurroundParameterControl(
					mOnSurroundParameterListener, false);
		}

		// Only the auro3dmode property is requested; the answer comes back through
		// mOnSurroundParameterListener into updateView.
		if (mEnabledGetSurroundParameter) {
			List<String> requestList = Collections
					.singletonList("auro3dmode");
			mControl.requestSurroundParameter(true, requestList);
		}
	}

	private void getDataFromDeviceInfo() {
		SurroundParameter data = getRendererInfo()
				.getDeviceCapabilitySurroundParameter();
		if (data != null) {
			mDevInfoAuro3DMode = data.getAuro3DMode();
			mEnabledGetSurroundParameter = data
					.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = data
					.isAvailableSetSurroundParameter();
		}
	}

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtil.d("List position: " + position);
			SoundEffect.start(1);

			// The tapped row is checked at once, before any status notification confirms the
			// change.
			mAdapter.setPosition(position);

			// Row position indexes the command list, e.g. tapping the second row (position 1)
			// sends the second command number.
			int value = mDevInfoAuro3DMode.getListCmdNoList().get(
					position);

			// When the device cannot set surround parameters, only the on-screen selection
			// changes.
			if (mEnabledSetSurroundParameter) {
				ParamStatus stat = new ParamStatus(
						"auro3dmode",
						String.valueOf(value));
				mControl.setSurroundParameter(stat);
			}

			String action = "Audio - " + mDevInfoAuro3DMode.getFuncName() + " List";
			// The tracked label is the raw device display name, not the localized text shown in
			// the row.
			String label = mDevInfoAuro3DMode.getListDispNameList().get(position);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, action, label, 0);		}
	};

	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

	private void updateView(SurroundParameterStatus status) {

		// The view stays grayed out unless the status reports control value 2; a missing
		// auro3dmode entry also grays it out.
		boolean grayOut = true;
		ParamStatus paramStat = status
				.getParamStatus("auro3dmode");

		if (paramStat != null) {
			int control = paramStat.getControl();
			int value = paramStat.getValueInt();

			LogUtil.d("auro3dmode status : " + control + ", value : " + value);

			// 2: enabled
			if (control == 2) {
				grayOut = false;
				List<Integer> cmdNo = mDevInfoAuro3DMode.getListCmdNoList();
				// A value with no matching command number leaves the previous selection while
				// still clearing the gray-out.
				if(cmdNo.contains(value)) {
					int pos = cmdNo.indexOf(value);
					mAdapter.setPosition(pos);
				}
			}
		}
		enableGrayOutView(grayOut);
	}
}
