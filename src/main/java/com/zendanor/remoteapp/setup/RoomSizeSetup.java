/*
 * Shows the renderer's room size options as a single-choice list, sends the chosen option's
 * command number to the device, and reflects status reports back into the list selection and the
 * gray-out overlay. initialize reads capability data through getDataFromDeviceInfo, fills the
 * adapter, creates the surround parameter control and, when reading is supported, requests the
 * "roomsize" status. Both listener callbacks pass the status to updateView. onPaused releases the
 * control, and initialize creates a new one when the field is null.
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

public class RoomSizeSetup extends SetupFuncBaseLayoutView {

	private SurroundParameterControl mControl;

	/**
	 * Room size capability entry. It stays null until getDataFromDeviceInfo finds surround
	 * parameter info. getTitle, getTitleVariable and the click listener read it without a null
	 * check, so it must be set before they run.
	 */
	private SurroundParameter.RoomSize mDevInfoRoomSize;

	/**
	 * Capability flags. Both stay false when the renderer reports no surround parameter info. In
	 * that case no status request is made, and clicks only move the local selection.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	public RoomSizeSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		// Default title resource. It is replaced by the localized resource when the device's
		// display name is a key in sDispNameLocalizeMap.
		int wdRes = R.string.wd_room_size;
		String dispName = mDevInfoRoomSize.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			wdRes = SurroundParameter.sDispNameLocalizeMap.get(dispName);
		}
		return wdRes;
	}

	@Override
	public CharSequence getTitleVariable() {
		// Returns the localized string when the display name is mapped, otherwise the raw display
		// name from the device.
		CharSequence dispName = mDevInfoRoomSize.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			int wdRes = SurroundParameter.sDispNameLocalizeMap.get(dispName);
			dispName = getContext().getResources().getString(wdRes);
		}
		return dispName;
	}
	
	@Override
	public void onPaused() {
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}

		super.onPaused();
	}

	/**Listener**/

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//音を鳴らす
			LogUtil.d("List position: " + position);
			SoundEffect.start(1);
			// The selection moves at once, before the device confirms it. A later status passed to
			// updateView may move it again.
			mAdapter.setPosition(position);

			// Adapter rows were added in the order of getListDispNameList, so this relies on that
			// list and the command list being parallel. For example, tapping the third row sends
			// the third command number as the "roomsize" value string.
			int cmdNo = mDevInfoRoomSize.getListCmdNoList().get(position);

			if (mEnabledSetSurroundParameter) {
				ParamStatus setStatus = new ParamStatus("roomsize", String.valueOf(cmdNo));
				mControl.setSurroundParameter(setStatus);
			}

			// Produces a label such as "Audio - <funcName> List". The action is the device's
			// display name, not the localized text shown in the row.
			String label = "Audio" + " - " + mDevInfoRoomSize.getFuncName() + " " + "List";
			String action = mDevInfoRoomSize.getListDispNameList().get(position);

			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,label, action,0);

		}
	};

	SetupFuncListItemSingleChoiceAdapter mAdapter;

	@Override
	public void initialize(Object obj) {
		// The base initialize binds the shared views inside the included layout and shows the
		// gray-out. The gray-out stays shown until a status with control 2 arrives.
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_room_size_help_text);
		mGrayOutTextView.setText("");

		//contents initialize.
		LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
		ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		//ReadDeviceInfo
		getDataFromDeviceInfo();
		// Returning here leaves the list empty, creates no control, and keeps the gray-out shown.
		if (mDevInfoRoomSize == null || !mDevInfoRoomSize.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoRoomSize);
			return;
		}
		for (String dispName : mDevInfoRoomSize.getListDispNameList()) {
			// Row labels use sDispNameRoomSizeLocalizeMap, a different map from the one used for
			// the title.
			if(SurroundParameter.sDispNameRoomSizeLocalizeMap.containsKey(dispName)) {
				int wdRes = SurroundParameter.sDispNameRoomSizeLocalizeMap.get(dispName);
				dispName = getContext().getResources().getString(wdRes);
			}
			mAdapter.addItem(dispName);
		}
		
		DlnaManagerCommon dmc = mDlnaManagerCommon.get();
		// A control is created only when none exists, so a repeated initialize without onPaused
		// reuses the current one.
		if (mControl == null) {
			mControl = dmc.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}
		
		// Without this request, the view changes only if the control delivers onNotify.
		if (mEnabledGetSurroundParameter) {
			List<String> getTypeList = Collections.singletonList("roomsize");
			mControl.requestSurroundParameter(true, getTypeList);
		}
	}

	/**
	 * DeviceInfoから必要な情報を取得して設定する。
	 */
	private void getDataFromDeviceInfo() {
		// When this returns null, the fields keep their earlier values. On the first run that
		// means a null room size and both flags false.
		SurroundParameter devInfoSurroundParameter = getRendererInfo()
				.getDeviceCapabilitySurroundParameter();

		if (devInfoSurroundParameter != null) {
			mDevInfoRoomSize = devInfoSurroundParameter.getRoomSize();
			mEnabledGetSurroundParameter = devInfoSurroundParameter.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = devInfoSurroundParameter.isAvailableSetSurroundParameter();
		}
	}
	
	/**
	 * Both callbacks are handled the same way: an initial status and a pushed change both go to
	 * updateView.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};
	
	/**
	 * Control 2 hides the gray-out and selects the row whose command number equals the reported
	 * value. Any other control value, or a missing "roomsize" entry, shows the gray-out. For
	 * example, with command numbers [1, 2, 3] and value 2, position 1 is selected. A value not in
	 * the list leaves the selection unchanged.
	 */
	private void updateView(SurroundParameterStatus status) {
		
		ParamStatus roomsizeStatus = status.getParamStatus("roomsize");

		boolean enabled = true;
		
		if (roomsizeStatus != null) {

			int control = roomsizeStatus.getControl();
			int setVal  = roomsizeStatus.getValueInt();
			
			LogUtil.d("roomsize status : " + control + ", value : " + setVal);
			
			if (control == 2) {
				enabled = false;
				
				List<Integer> valList = mDevInfoRoomSize.getListCmdNoList();

				if (valList.contains(setVal)) {
					int position = valList.indexOf(setVal);
					mAdapter.setPosition(position);
				}
			} else {
				 enabled = true;
			}
		}

		enableGrayOutView(enabled);
	}
}
