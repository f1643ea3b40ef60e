/*
 * Shows a popup list of info actions for the current renderer and routes a tapped row to the
 * matching screen. refresh must run before the dialog is first shown, since onCreate reads
 * mRendererInfo and mDlnaManagerCommon to decide which rows appear. onCreate fills the visible
 * labels and a parallel list of string ids. The item click looks up the id by row position to open
 * the status info view, the help overlay, the manual viewer or the support link dialog. onPaused
 * releases the home control and closes the dialog, and a later refresh creates a new control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.manualviewer.ManualViewer;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Popup list with the info menu entries.</p>
 */
public class InfoDialog extends CommonDialog implements View.OnClickListener {

	private Context mContext;
	private RendererInfo mRendererInfo;
	private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * Holds the possible rows in fixed order: index 0 is status info, 1 tips, 2 manual and 3
	 * support link. onCreate adds rows by these indexes.
	 */
	private int[] mStringsIdArray = {
			R.string.wd_status_info,
			R.string.wd_more_show_tips,
			R.string.wd_read_manual,
			R.string.wd_brand_management_support_link,
	};
	// String ids of the rows in display order
	private List<Integer> mStringsIdListAssociatedWithRows;
	private HomeControl mHomeControl = null;
	private ControlScreen.ControlLayoutType mControlType;
	private HomeScreen mHomeScreen;
	private ManualViewer mManualViewer;
	private StaticSupportLinkView mSupportLinkViewer;

	/**
	 * <p>Create InfoDialog instance. </p>
	 */
	InfoDialog(Context context, int style) {
		super(context, style);
		mContext = context;
	}

	/**
	 * <p>Dialog initialization processing when the dialog is created.</p>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_info_popup);

		ImageButton close = (ImageButton) findViewById(R.id.list_popup_close);
		if (close != null) {
			close.setClickable(true);
			close.setOnClickListener(this);
		}

		boolean isHideMenuStatusInfo;
		// if neither status info nor filter is available, hide the status information
		boolean isStatusInfoAvailable;
		isStatusInfoAvailable = mRendererInfo.isAvailableStatusInfo() || mRendererInfo.isAvailableFilter();

		// Status info is hidden when the renderer offers neither status info nor filter. It is
		// also hidden when the control type is NONE and the device is a tablet or the renderer is
		// not an AV receiver. For example, a phone showing an AV receiver with type NONE still
		// gets the row.
		if (!isStatusInfoAvailable || (getControlType() == ControlScreen.ControlLayoutType.NONE && (SettingControl.isTablet(getContext()) || !mRendererInfo.isTypeAvReceiver()))) {
			isHideMenuStatusInfo = true;
		} else {
			isHideMenuStatusInfo = false;
		}
		LogUtil.d("hideStatusInfo = " + isHideMenuStatusInfo);

		// Hide owner's manual button for demo devices
		boolean isHideManual;
		isHideManual = mDlnaManagerCommon.getRenderer().isDemoRenderer();

		LogUtil.d("type = " + mDlnaManagerCommon.getRenderer().getModelType());

		// Basic List of the buttons
		List<String> stringsList = new ArrayList<String>();
		// Rebuilt on each create so it holds one id per label, in the same positions as
		// stringsList. Tips and support link are always added, so there are two to four rows.
		mStringsIdListAssociatedWithRows = new ArrayList<Integer>();
		if (!isHideMenuStatusInfo) {
			// Product category 1 changes only the label. The id stays wd_status_info, so the click
			// still routes to showStatusInfo.
			if (mDlnaManagerCommon.getRenderer().getProductCategory()==1){ // Chage string Info to AVR Info
				String strAVTRInfo = mContext.getResources().getString(R.string.wd_more_avr_info);
				stringsList.add(strAVTRInfo);
			} else {
				String strInfo = mContext.getResources().getString(mStringsIdArray[0]);
				stringsList.add(strInfo);
			}
			mStringsIdListAssociatedWithRows.add(mStringsIdArray[0]);
		}
		// Add Help button always
		String strTips = mContext.getResources().getString(mStringsIdArray[1]);
		stringsList.add(strTips);
		mStringsIdListAssociatedWithRows.add(mStringsIdArray[1]);
		if (!isHideManual) {

			String modelName = mRendererInfo.getModelName();
			// The manual label is a format string filled with the renderer's model name.
			String strOwnersManual = mContext.getResources().getString(mStringsIdArray[2],modelName);
			stringsList.add(strOwnersManual);
			mStringsIdListAssociatedWithRows.add(mStringsIdArray[2]);
		}

		// Display Support Link
		String strSupportLink = mContext.getResources().getString(mStringsIdArray[3]);
		stringsList.add(strSupportLink);
		mStringsIdListAssociatedWithRows.add(mStringsIdArray[3]);

		// Display listView
		final ListView lvwInfo = (ListView) findViewById(R.id.list_popup_list);

		ArrayAdapter<String> popupListAdapter = new ArrayAdapter<String>(this.getContext(),R.layout.item_text, stringsList);
		lvwInfo.setAdapter(popupListAdapter);
		lvwInfo.setScrollingCacheEnabled(false);
		lvwInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(1);
				// The row position indexes the id list, which works only because both lists were
				// filled in step.
				int stringId = mStringsIdListAssociatedWithRows.get(position);
				showView(stringId);
			}

			// Go to each corresponding screen depending on what is tapped
			private void showView(int stringId) {

				if (stringId == R.string.wd_status_info) {
					LogUtil.d("Start Status Info Screen");
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_More, "AVR Info", "", 0);
					showStatusInfo();

				} else if (stringId == R.string.wd_more_show_tips) {
					LogUtil.d("Start Help Screen");
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_More, "Show Tips", null, 0);
					// Help appears as an overlay on the home screen, so setHomeScreen must have
					// been called before this row is tapped. The dialog then closes.
					getHomeScreen().setHelpVisibility(View.VISIBLE);
					InfoDialog.this.dismiss();


				} else if (stringId == R.string.wd_read_manual) {
					LogUtil.d("Start Manual Viewer");
					openManualViewer();
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_More, "Owner's Manual", null, 0);

				} else if (stringId == R.string.wd_brand_management_support_link){
					LogUtil.d("Start Support Link Viewer");
					openSupportLinkViewer();
				}
			}
		});
	}

	/**
	 * Releases the home control and closes the dialog when paused.
	 */
	@Override
	public void onPaused() {
		super.onPaused();

		// Uninitialising and nulling the home control lets the next refresh create a fresh one.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		if(isShowing() == true) {
			this.dismiss();
		}
	}

	/**
	 * <p>Called when a given ImageButton view is clicked.</p>
	 *
	 * @param v View object
	 */
	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		int id = v.getId();
		// Close the list popup window
		if (id == R.id.list_popup_close) {
			// The executing flag is cleared only by the close button. Row taps close the dialog
			// without touching it.
			HomeStatusHolder.setFunctionExecuting(false);
			dismiss();
		}
	}

	/**
	 * <p>Stores the manager and renderer and creates the home control if needed.</p>
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
		mRendererInfo = mDlnaManagerCommon.getRenderer();
		// The home control is created once and kept across refreshes until onPaused releases it.
		if (mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
		}
	}


	// Start Status Info Screen
	private void showStatusInfo() {

		// These guards cover a refresh that never ran. The dialog is dismissed first so the status
		// view takes its place.
		if (mDlnaManagerCommon == null) return;
		if (mContext == null) return;

		if (isShowing() == true) {
			this.dismiss();
		}

		// A phone showing an AV receiver gets a separate StatusInfoDialog. Tablets and other
		// renderers show status info inside the home screen after its overlay control is removed.
		if (!SettingControl.isTablet(getContext()) && (mRendererInfo.isTypeAvReceiver())) {
			StatusInfoDialog statusInfoDialog = new StatusInfoDialog (mContext, R.style.AnimDialogBgDim);
			statusInfoDialog.refresh(mDlnaManagerCommon);
			statusInfoDialog.show(ShowSide.HORIZONTAL_CENTER);
		} else {
			EventRelayListener.getHomeScreen().removeOverlayControl();
			EventRelayListener.getHomeScreen().showStatusInfo();
		}
	}

	// Start Manual Viewer
	private void openManualViewer() {
		// The viewer is created once and reused, and start is called with the current manager each
		// time.
		if (mManualViewer == null) {
			mManualViewer = new ManualViewer(getContext(), this);
		}

		mManualViewer.start(mDlnaManagerCommon);

	}

	// Start Support Link
	private void openSupportLinkViewer() {
		// Also reused, and refreshed before each show so it reflects the current renderer.
		if (mSupportLinkViewer == null) {
			mSupportLinkViewer = new StaticSupportLinkView(getContext(), R.style.AnimDialogBgDim, R.layout.static_supportlink);
		}
		mSupportLinkViewer.refresh(mDlnaManagerCommon);
		mSupportLinkViewer.show(ShowSide.HORIZONTAL_CENTER);
	}

	void setHomeScreen(HomeScreen homeScreen) {
		mHomeScreen = homeScreen;
	}

	private HomeScreen getHomeScreen() {
		return mHomeScreen;
	}

	public void setControlType(ControlScreen.ControlLayoutType type) {
		mControlType = type;
	}

	private ControlScreen.ControlLayoutType getControlType() {
		return mControlType;
	}
}
