/*
 * Builds the firmware-update setup screen: a list whose rows come from the renderer's capability
 * info, with values read from and written to the device through one shared FirmwareUpdateControl.
 * initialize fills mFuncNameList and mFuncDispNameMap, creates the control, asks for the current
 * values and sends the phone's time-zone number. Replies come back through
 * mOnFirmwareUpdateListener, which updates the list and any on/off or notification dialog already
 * created. A check for update goes through a connecting or authenticating progress dialog, guarded
 * by a 60-second timeout, and ends in a latest, result, error or start-update path. onPaused
 * closes the dialogs and releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.FirmwareUpdateControl;
import com.zendanor.remoteapp.service.FirmwareUpdateListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonDialog.ShowSide;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DialogManager.Alert;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * FirmwareUpdate 設定
 */
public class FirmwareUpdateSetup extends SetupFuncBaseLayoutView {

	// ===========================================================================
	// Constant
	// ===========================================================================
	private enum OnOffItem {

		/**
		 * cmdNo is the integer sent as the parameter value and compared with the value the device
		 * reports. The popups add Off before On, so Off is row 0 and On is row 1.
		 */
		Off(R.string.wd_off, 0),

		On(R.string.wd_on, 1);

		private int mStringId;
		private int mCmdNo;


		private OnOffItem(final int stringId, final int cmdNo) {
			this.mStringId = stringId;
			this.mCmdNo = cmdNo;
		}


		public int getStringId() {
			return this.mStringId;
		}

		public int getCmdNo() {
			return this.mCmdNo;
		}
	}

	/**
	 * Tablet popup for the auto-update on/off choice. It shares mControl, mFuncDispNameMap and the
	 * capability flags with the outer view, and it is refreshed from outside through
	 * updateListView whenever a firmware reply arrives.
	 */
	private class FirmwareUpdateAutoUpdDialog extends CommonDialog {

		/**
		 * Rows are filled only in onCreate, so an update that arrives before the dialog is created
		 * matches nothing and selects row -1.
		 */
		List<OnOffItem> mItemList = new ArrayList<FirmwareUpdateSetup.OnOffItem>();

		SetupFuncListItemSingleChoiceAdapter mAdapter;


		FirmwareUpdateAutoUpdDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.list_popup);

			View titleBar = findViewById(R.id.list_popup_titlebar);
			// The layout's title bar is hidden, and the title text is set directly below.
			titleBar.setVisibility(View.GONE);

			// タイトル文言を設定
			String funcName = "AutoUpdate";
			// The key is the function name that getInfoFromDeviceInfo stored. If the device
			// reported a different name for this function, the lookup returns null.
			String titleName = mFuncDispNameMap.get(funcName);

			VariableSizeTextView titleText = (VariableSizeTextView)findViewById(R.id.list_popup_title);
			titleText.setText(titleName);

			// 選択肢リストを作成
			mItemList.add(OnOffItem.Off);
			mItemList.add(OnOffItem.On);

			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());

			for (OnOffItem item: mItemList) {
				String itemName = getContext().getResources().getString(item.getStringId());

				mAdapter.addItem(itemName);
			}
			// All rows are added before the list is attached, so one notify is enough.
			mAdapter.notifyDataSetChanged();


			// リスナー設定
			ListView listView = (ListView)findViewById(R.id.list_popup_list);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);

			listView.setAdapter(mAdapter);

			// 表示更新
			DlnaManagerCommon common = mDlnaManagerCommon.get();

			// mControl is set to null by onPaused, so the popup recreates it if the view was
			// paused and then reopened.
			if (mControl == null) {
				mControl = common.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
			}

			// Check capability
			if (mIsEnableGetFirmware == true) {
				// Asks only for "autoupd". The reply reaches onNotifyGetFirmwareObtained, which
				// passes it back to this dialog's updateListView.
				List<String> targetFuncs = Collections.singletonList("autoupd");
				mControl.requestFirmWare(targetFuncs);
			}
		}


		/**
		 * Maps the reported value to a row. For example, autoupd value 1 matches On at index 1, so
		 * row 1 is checked. Value 2 matches no item and selects -1. A null status or a missing
		 * "autoupd" entry leaves the selection as it was.
		 */
		private void updateListView(FirmwareStatus firmwareStatus) {
			if (firmwareStatus == null) {
				return;
			}

			ParamStatus status = firmwareStatus.getParamStatus("autoupd");
			if (status == null) {
				return;
			}
			int value = status.getValueInt();

			// 表示文字列初期化
			int selectedPos = -1;

			// 選択肢から値(cmdNo)に=同じ選択肢を取得
			for (OnOffItem item: mItemList) {
				if (item.getCmdNo() == value) {
					selectedPos = mItemList.indexOf(item);
					break;
				}
			}

			// 選択項目をセット
			mAdapter.setPosition(selectedPos);
		}


		/**
		 * Sends the chosen item's cmdNo as a string, for example row 1 becomes
		 * ParamStatus("autoupd", "1"). The write happens only when set is supported. The row is
		 * checked and the popup closes either way.
		 */
		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener
				= new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						LogUtil.d("position: " + position);

						// 音再生
						SoundEffect.start(1);

						// コントロール送信
						OnOffItem item = mItemList.get(position);
						int cmdNo = item.getCmdNo();

						if (mIsEnableSetFirmware == true) {
							ParamStatus paramStatus = new ParamStatus("autoupd", String.valueOf(cmdNo));

							mControl.setFirmware(paramStatus);
						}

						// ダイアログ表示更新
						mAdapter.setPosition(position);

						// ダイアログ終了
						dismiss();
					}
				};
	}

	/**
	 * Same popup as the auto-update one, but for the "AllowUpdate" row and the "allowupd"
	 * parameter.
	 */
	private class FirmwareUpdateAllowUpdDialog extends CommonDialog {

		List<OnOffItem> mItemList = new ArrayList<FirmwareUpdateSetup.OnOffItem>();

		SetupFuncListItemSingleChoiceAdapter mAdapter;


		FirmwareUpdateAllowUpdDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.list_popup);

			View titleBar = findViewById(R.id.list_popup_titlebar);
			titleBar.setVisibility(View.GONE);

			// タイトル文言を設定
			String funcName = "AllowUpdate";
			// Looked up by the same function name that getInfoFromDeviceInfo used as the map key.
			String titleName = mFuncDispNameMap.get(funcName);

			VariableSizeTextView titleText = (VariableSizeTextView)findViewById(R.id.list_popup_title);
			titleText.setText(titleName);

			// 選択肢リストを作成
			mItemList.add(OnOffItem.Off);
			mItemList.add(OnOffItem.On);

			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());

			for (OnOffItem item: mItemList) {
				String itemName = getContext().getResources().getString(item.getStringId());

				mAdapter.addItem(itemName);
			}
			mAdapter.notifyDataSetChanged();


			// リスナー設定
			ListView listView = (ListView)findViewById(R.id.list_popup_list);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);

			listView.setAdapter(mAdapter);

			// 表示更新
			DlnaManagerCommon common = mDlnaManagerCommon.get();

			if (mControl == null) {
				mControl = common.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
			}

			// Check capability
			if (mIsEnableGetFirmware == true) {
		    	// Only "allowupd" is requested. The listener forwards the reply to this dialog's
		    	// updateListView.
		    	List<String> targetFuncs = Collections.singletonList("allowupd");
		    	mControl.requestFirmWare(targetFuncs);
			}
		}


		/**
		 * Example: allowupd value 0 matches Off, so row 0 is checked. An unknown value selects -1,
		 * and a missing entry changes nothing.
		 */
		private void updateListView(FirmwareStatus firmwareStatus) {
			if (firmwareStatus == null) {
				return;
			}

			ParamStatus status = firmwareStatus.getParamStatus("allowupd");
			if (status == null) {
				return;
			}
			int value = status.getValueInt();

			// 表示文字列初期化
			int selectedPos = -1;

			// 選択肢から値(cmdNo)に=同じ選択肢を取得
			for (OnOffItem item: mItemList) {
				if (item.getCmdNo() == value) {
					selectedPos = mItemList.indexOf(item);
					break;
				}
			}

			// 選択項目をセット
			mAdapter.setPosition(selectedPos);
		}


		/**
		 * When set is supported, picking a row writes ("allowupd", cmdNo), then checks that row
		 * and closes the popup.
		 */
		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener
				= new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						LogUtil.d("position: " + position);

						// 音再生
						SoundEffect.start(1);

						// コントロール送信
						OnOffItem item = mItemList.get(position);
						int cmdNo = item.getCmdNo();

						if (mIsEnableSetFirmware == true) {
							ParamStatus paramStatus = new ParamStatus("allowupd", String.valueOf(cmdNo));

							mControl.setFirmware(paramStatus);
						}

						// ダイアログ表示更新
						mAdapter.setPosition(position);

						// ダイアログ終了
						dismiss();
					}
				};
	}

	/**
	 * Offers update tonight, remind me later and skip this update. The choice is sent as the
	 * "later" parameter through startUpdate. Whether the later and skip buttons show depends on
	 * the device's auto-update value.
	 */
	private class FwUpdateUpgradeNotificationDialog extends CommonDialog
												implements View.OnClickListener {

		Button mUpdateTonightBtn;
		Button mRemindMeLaterBtn;
		Button mSkipThisUpdateBtn;



		FwUpdateUpgradeNotificationDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.fwupdate_upgrade_notification_dialog);

			// The button fields are read by updateListView, so they must be looked up before any
			// firmware reply can reach this dialog.
			mUpdateTonightBtn = (Button)findViewById(R.id.fwupdate_update_tonight_btton);
			mUpdateTonightBtn.setOnClickListener(this);
			mRemindMeLaterBtn = (Button)findViewById(R.id.fwupdate_remind_me_later_button);
			mRemindMeLaterBtn.setOnClickListener(this);
			mSkipThisUpdateBtn = (Button)findViewById(R.id.fwupdate_skip_this_update_button);
			mSkipThisUpdateBtn.setOnClickListener(this);
			((Button)findViewById(R.id.fwupdate_cancel)).setOnClickListener(this);

			// getfirmware
			DlnaManagerCommon common = mDlnaManagerCommon.get();

			if (mControl == null) {
				mControl = common.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
			}

			// Check capability
			if (mIsEnableGetFirmware == true) {
		    	// Asks for "autoupd" so that updateListView can decide whether the later and skip
		    	// buttons stay visible.
		    	List<String> targetFuncs = Collections.singletonList("autoupd");
				mControl.requestFirmWare(targetFuncs);
			}
		}


		// ===========================================================================
		// Handler
		// ===========================================================================

		public void onClick(View v) {
			SoundEffect.start(1);

			// Starts as VALUE_INVALID, so the cancel button or any other id sends nothing and only
			// closes the dialog.
			String laterValue = VALUE_INVALID;

			switch (v.getId()) {
			case R.id.fwupdate_update_tonight_btton:
				// Update tonight
				laterValue = FirmwareUpdateSetup.VALUE_UPDATE_TONIGHT;
				break;
			case R.id.fwupdate_remind_me_later_button:
				// Remind me later
				laterValue = FirmwareUpdateSetup.VALUE_UPDATE_LATER;
				break;
			case R.id.fwupdate_skip_this_update_button:
				// Skip this update
				laterValue = FirmwareUpdateSetup.VALUE_UPDATE_SKIP_THIS_UPDATE;
				break;
			default:
				break;
			}
			LogUtil.d("laterValue = " + laterValue);

			// channel start param
			if (!laterValue.equals(VALUE_INVALID)) {
				// For example, skip becomes ParamStatus("later", "3") passed to startUpdate.
				ParamStatus paramStatus = new ParamStatus(PARAMNAME_LATER, laterValue);
				mControl.startUpdate(paramStatus);
			}
			dismiss();
		}

		/**
		 * An autoupd value of exactly 1 hides the remind-me-later and skip buttons. Any other
		 * value shows them. A null status or a missing entry leaves them unchanged.
		 */
		private void updateListView(FirmwareStatus firmwareStatus) {
			int visibility;
			int autoUpdValue;

			if (firmwareStatus == null) {
				return;
			}

			ParamStatus autoupd = firmwareStatus.getParamStatus("autoupd");
			if (autoupd == null) {
				return;
			}

			autoUpdValue = autoupd.getValueInt();
			if (autoUpdValue == 1) {
				visibility = View.GONE;
			}
			else {
				visibility = View.VISIBLE;
			}

			// Hide later/skip buttons when AutoUpdate is ON
			mRemindMeLaterBtn.setVisibility(visibility);
			mSkipThisUpdateBtn.setVisibility(visibility);
		}

	}

	// ===========================================================================
	// Called on authenticating
	private class FwUpdateAuthenticatingDialog extends CommonDialog {

		/**
		 * Shown after the user confirms in the start dialog. A non-null mAuthenticatingDialog
		 * tells dispUpdateInfoDialog that an available update should start right away instead of
		 * showing the result dialog.
		 */
		FwUpdateAuthenticatingDialog(Context context, int theme) {
			super(context, theme);
			LogUtil.IN();
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LogUtil.IN();

			setContentView(R.layout.fwupdate_authenticating_dialog);

			// A ColorDrawable of 0 is fully transparent, so only the layout's own content is
			// visible.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
	}


	// =========================================================================
	// Configuring FW Update
	private class FwUpdateConnectingDialog extends CommonDialog {

		/**
		 * Shown while a check started from the list is running. It is dismissed by the status
		 * listener or by the timeout task.
		 */
		FwUpdateConnectingDialog(Context context, int theme) {
			super(context, theme);
			LogUtil.IN();
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LogUtil.IN();

			setContentView(R.layout.fwupdate_connecting_dialog);

			// Uses the same transparent window background as the authenticating dialog.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}

	}


	// =========================================================================
	// Start FW Update
	private class FwUpdateStartDialog extends CommonDialog
											implements View.OnClickListener {

		/**
		 * Confirmation step before updating. The start button shows the authenticating dialog and
		 * checks again; every button closes this dialog.
		 */
		FwUpdateStartDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			LogUtil.IN();

			setContentView(R.layout.fwupdate_start_dialog);

			RendererInfo rendererInfo = getRendererInfo();
			// Renderers whose product category is 1 get a different explanation text. The layout's
			// default text stays for all others.
			if (rendererInfo.getProductCategory() == 1) {
				TextView message = (TextView) findViewById(R.id.exlpanation);
				String messageText = mResources.getString(R.string.wd_setup_general_update_start_popup);
				message.setText(messageText);
			}

			findViewById(R.id.cancelButton).setOnClickListener(this);
			findViewById(R.id.startButton).setOnClickListener(this);
		}


		// ===========================================================================
		// Handler

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

			switch (v.getId()) {
			case R.id.startButton:

				// Start Updating
				dispAuthenticatingDialog();

				// The check runs after the authenticating dialog is shown. Because that dialog is
				// non-null, an "available" reply starts the update instead of reopening the result
				// dialog. dispAuthenticatingDialog also arms the 60-second timeout.
				mControl.checkUpdate();
				break;
			default:
				break;
			}
			dismiss();
		}
	}


	// =========================================================================
	// FW Update Result
	private class FwUpdateResultDialog extends CommonDialog
											implements View.OnClickListener {

		/**
		 * Status reply from the device that decides which lines, time and buttons the dialog
		 * shows.
		 */
		FirmwareUpdateInfo mUpdateInfo;

		FwUpdateResultDialog(Context context, int theme, FirmwareUpdateInfo updateInfo) {
			super(context, theme);
			mUpdateInfo = updateInfo;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			LogUtil.IN();

			// The renderer flag picks between two layouts. Only one of them may contain
			// laterButton, which is why that button is null-checked below.
			if (mRendererInfo.isLEGOAVR() == true) {
				setContentView(R.layout.fwupdate_result_dialog_lego);
			}
			else {
				setContentView(R.layout.fwupdate_result_dialog);
			}


			// Find need items and Hide unneed items
			TextView timeEstimated 		= (TextView) findViewById(R.id.timeEstimated);
			TextView description 		= (TextView) findViewById(R.id.description);
			TextView line1				= (TextView) findViewById(R.id.line1);
			TextView line2 				= (TextView) findViewById(R.id.line2);
			TextView line3 				= (TextView) findViewById(R.id.line3);
			TextView line4 				= (TextView) findViewById(R.id.line4);
			TextView line5 				= (TextView) findViewById(R.id.line5);
			Button   updateButton		= (Button)   findViewById(R.id.updateButton);

			findViewById(R.id.cancelButton).setOnClickListener(this);
			updateButton.setOnClickListener(this);

			Button laterButton		= (Button)   findViewById(R.id.laterButton);
			if (laterButton != null) {
				laterButton.setOnClickListener(mLaterButtonOnClickListener);
			}

			// line prep

			String detailInfo = mUpdateInfo.getDetailInfo();
			// Both parts start hidden. detailInfo "1" shows the time and the lines, "9" shows the
			// lines only, and any other value, such as "0", shows neither.
			int timeVisibility = View.GONE;
			int linesVisibility = View.GONE;

			if (detailInfo.equalsIgnoreCase(VALUE_DETAIL_INFO_TIME_ITEMS)) {
					timeVisibility = View.VISIBLE;
					linesVisibility = View.VISIBLE;
			} else if (detailInfo.equalsIgnoreCase(VALUE_DETAIL_INFO_ITMES)) {
				// hide all but line x
				linesVisibility = View.VISIBLE;
			}

			timeEstimated.setVisibility(timeVisibility);
			if (timeVisibility == View.VISIBLE) {
				String timeItem = mUpdateInfo.getTime();
				// The estimated time from the reply is filled into a formatted string resource.
				timeEstimated.setText(mResources.getString(R.string.wd_fwupdate_time_estimate, timeItem));
			}

			description.setVisibility(linesVisibility);
			line1.setVisibility(linesVisibility);
			line2.setVisibility(linesVisibility);
			line3.setVisibility(linesVisibility);
			line4.setVisibility(linesVisibility);
			line5.setVisibility(linesVisibility);

			if (linesVisibility == View.VISIBLE) {

				// Each line was made visible just above; setLineText hides the ones whose text is
				// empty.
				setLineText(line1, mUpdateInfo.getLine1());
				setLineText(line2, mUpdateInfo.getLine2());
				setLineText(line3, mUpdateInfo.getLine3());
				setLineText(line4, mUpdateInfo.getLine4());
				setLineText(line5, mUpdateInfo.getLine5());

				// hide description if none of lines are available
				if (line1.getVisibility() == View.GONE && line2.getVisibility() == View.GONE &&
					line3.getVisibility() == View.GONE && line4.getVisibility() == View.GONE &&
					line5.getVisibility() == View.GONE) {
					// Runs only after all five lines have gone through setLineText, so an
					// empty-text line counts as hidden here.
					description.setVisibility(View.GONE);
				}

				if (mRendererInfo.isLEGOAVR() != true) {
					Locale locale = Locale.getDefault();
					if (locale != null) {
						String langCode = locale.toString();

						LogUtil.d("langCode = " + langCode);

						// Make up START button size
						if (langCode.equals("ja_JP") == true) {
							updateButton.setTextSize(16);
						}
					}
				}
			}
		}


		/**
		 * An empty string hides the view and leaves its text unset. Any other string is shown as
		 * given.
		 */
		private void setLineText(TextView textview, String textString) {
			if (textString.equals("") == true) {
				textview.setVisibility(View.GONE);
				return;
			} else {
				textview.setText(textString);
			}
		}

		// ===========================================================================
		// Handler
		private View.OnClickListener mLaterButtonOnClickListener = new View.OnClickListener() {

			// Sends ("start", "2"), the VALUE_UPDATE_LATER value, then opens the notification
			// dialog so the user can choose tonight, remind later or skip.
			public void onClick(View view) {
				// Pass param
				ParamStatus paramStatus = new ParamStatus("start", "2");
				mControl.startUpdate(paramStatus);

				dismiss();
				dispUpgradeNotificationDialog();
			}
		};

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

			switch (v.getId()) {
			// Update goes on to the start confirmation dialog instead of starting right away.
			// Cancel only closes.
			case R.id.updateButton:

				dismiss();
				dispUpdateStartDialog();
				break;

            case R.id.cancelButton:

            	dismiss();
            	break;

            default:
				break;
			}

		}
	}


	/**
	 * Timeout for a check that gets no reply. Timer threads are not the UI thread, so the work is
	 * posted to a Handler on the main looper.
	 */
	private class DissmissProgressTask extends TimerTask {

		Handler mHander = new Handler(getContext().getMainLooper());


		DissmissProgressTask() {
		}


		@Override
		public void run() {
			// UIスレッドに切り替える
			mHander.post(new Runnable() {

				@Override
				public void run() {

					// タイマー消去
					mDissmissProgressTimer = null;

					// Runs on the UI thread, clears both progress dialogs, stops the pending check
					// and shows the no-response alert.
					dismissAuthenticatingDialog();

					// 接続試行中ダイアログを消去
					mConnetcionDialog.dismiss();

					// プログレスを消去
					dismissProgress();

					// 接続中止
					if (mControl != null) {
						// mControl may already be null if onPaused ran before the timeout fired.
						mControl.stopCheckUpdate();
					}

					// 接続失敗ダイアログ表示
					DialogManager alertDialog = new DialogManager(getContext());
					alertDialog.createAlertDialog(Alert.ALERT_FWUPDATE_NO_RESPONSE, null);
					alertDialog.show();
				}
			});
		}
	}


	private Resources mResources;

	/**
	 * The list order sets the adapter rows, and each row's position equals its index here. The
	 * click handler and updateListView both rely on indexOf into this list.
	 */
	private List<String> mFuncNameList = new ArrayList<String>();
	/**
	 * Maps a function name to its localized display name. It gives the row labels and the popup
	 * titles.
	 */
	private Map<String, String> mFuncDispNameMap = new HashMap<String, String>();
	/**
	 * Both flags stay false unless the device capability says otherwise. While false, nothing is
	 * requested from or written to the device.
	 */
	private boolean mIsEnableGetFirmware = false;
	private boolean mIsEnableSetFirmware = false;

	private RendererInfo mRendererInfo;
	private String mTitle;

	private SetupFuncListItemValueNoneChoiceAdapter mAdapter;

	/**
	 * One control shared by the view and all its dialogs. It is created on first need, and
	 * onPaused releases it and sets it to null.
	 */
	private FirmwareUpdateControl mControl;

	private FwUpdateResultDialog mResultDialog;

	private FwUpdateStartDialog mUpdateStartDialog;

	private FwUpdateUpgradeNotificationDialog mFwUpdateUpgradeNotificationDialog;

	private FwUpdateConnectingDialog mConnetcionDialog;

	private FwUpdateAuthenticatingDialog mAuthenticatingDialog;

	private FirmwareUpdateAutoUpdDialog mFirmwareUpdateAutoUpdDialog;

	private FirmwareUpdateAllowUpdDialog mFirmwareUpdateAllowUpdDialog;

	private DialogManager mAlertDialogLatest;

	/**
	 * Holds the pending 60-second timeout. It is replaced on each new progress dialog and
	 * cancelled when a status reply arrives.
	 */
	private Timer mDissmissProgressTimer;

	// ===========================================================================
	// Constant
	// ===========================================================================
	//
	// Param Name
	public static final String PARAMNAME_START = "start";
	/**
	 * Parameter name used by the notification dialog's choices.
	 */
	public static final String PARAMNAME_LATER = "later";

	// Param Val Check ACTION
	public static final int VALUE_UPDATE_LATEST 	= 0;
	/**
	 * Status codes matched in dispUpdateInfoDialog.
	 */
	public static final int VALUE_UPDATE_AVAILABLE 	= 1;
	public static final int VALUE_UPDATE_GETTING_INFO = 8;
	public static final int VALUE_UPDATE_ERROR 		= 9;

	public static final String VALUE_UPDATE_ITEM_FEATURE_AVAILABLE 	= "01";	// GUI表示
	public static final String VALUE_UPDATE_ITEM_FEATURE_UPDATED		= "02";	// GUI表示
	public static final String VALUE_UPDATE_ITEM_UPDATE_IMPROVES		= "03";	// GUI表示
	/**
	 * The 9x codes are error items that dispUpdateInfoDialog maps to specific alerts.
	 */
	public static final String VALUE_UPDATE_ITEM_LOGIN_FAILED			= "91";	// GUI表示
	public static final String VALUE_UPDATE_ITEM_CONNECTION_FAILED		= "92";	// GUI表示
	public static final String VALUE_UPDATE_ITEM_SERVER_BUSY		= "93";	// GUI表示

	// Param Val Start ACTION
	public static final String VALUE_UPDATE_START					= "1";
	/**
	 * Values sent with PARAMNAME_START: "1" starts the update now, "2" defers it.
	 */
	public static final String VALUE_UPDATE_LATER					= "2";

	// Param Val Later action
	public static final String VALUE_UPDATE_TONIGHT					= "1";
	public static final String VALUE_REMIND_ME_LATER				= "2";
	public static final String VALUE_UPDATE_SKIP_THIS_UPDATE		= "3";

	// DetailInfo
	public static final String VALUE_DETAIL_INFO_NONE				= "0";
	/**
	 * Compared case-insensitively in the result dialog to decide whether the time and the lines
	 * are shown.
	 */
	public static final String VALUE_DETAIL_INFO_TIME_ITEMS			= "1";
	public static final String VALUE_DETAIL_INFO_ITMES				= "9";

	// Invalid action
	public static final String VALUE_INVALID				= "-1";


	/**
	 * リスナー(コントロール取得完了)
	 */
	private FirmwareUpdateListener mOnFirmwareUpdateListener
			= new FirmwareUpdateListener() {
				// Reply to checkUpdate. The progress dialogs and the timeout are cleared before
				// dispUpdateInfoDialog picks the next dialog, so a reply that arrives in time
				// keeps the timeout task from also firing.
				@Override
				public void onNotifyStatusObtained(
						FirmwareUpdateInfo firmwareUpdateInfo) {

					LogUtil.d("status = " + firmwareUpdateInfo.getStatus());
					LogUtil.d("detailinfo = " + firmwareUpdateInfo.getDetailInfo());
					LogUtil.d("time = " + firmwareUpdateInfo.getTime());
					LogUtil.d("item = " + firmwareUpdateInfo.getItem());
					LogUtil.d("line1 = " + firmwareUpdateInfo.getLine1());
					LogUtil.d("line2 = " + firmwareUpdateInfo.getLine2());
					LogUtil.d("line3 = " + firmwareUpdateInfo.getLine3());
					LogUtil.d("line4 = " + firmwareUpdateInfo.getLine4());
					LogUtil.d("line5 = " + firmwareUpdateInfo.getLine5());

					// ダイアログを消去してからコントロール情報に応じたダイアログを表示
					// 接続試行中ダイアログを消去
					mConnetcionDialog.dismiss();

					// プログレスを消去
					mDissmissProgressTimer.cancel();
					// Progress shown by the base view is removed before any result dialog opens.
					dismissProgress();

					// ダイアログ表示
					dispUpdateInfoDialog(firmwareUpdateInfo);
				}


				@Override
				public void onNotifyGetFirmwareObtained(FirmwareStatus firmwareStatus) {
					// Sends one reply to the main list and to each popup that has been created.
					// Each receiver ignores the keys it does not use.
					LogUtil.IN();

					// Setup menu View update
					updateListView(firmwareStatus);

					// Dialog View update
					if (mFirmwareUpdateAutoUpdDialog != null) {
						mFirmwareUpdateAutoUpdDialog.updateListView(firmwareStatus);
					}

					if (mFirmwareUpdateAllowUpdDialog != null) {
						mFirmwareUpdateAllowUpdDialog.updateListView(firmwareStatus);
					}

					if (mFwUpdateUpgradeNotificationDialog != null) {
						mFwUpdateUpgradeNotificationDialog.updateListView(firmwareStatus);
					}
				}
	};

	/**
	 * コンストラクタ
	 * @param context : コンテキスト
	 * @param attrs : アトリビュート
	 */
	public FirmwareUpdateSetup(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Kept for the string lookups and formatted texts used throughout the view.
		mResources = context.getResources();
	}


	@Override
	public void onPaused() {
		// Dissmiss Firmware dialog
		if (mFirmwareUpdateAutoUpdDialog != null) {
			mFirmwareUpdateAutoUpdDialog.dismiss();
		}

		if (mFirmwareUpdateAllowUpdDialog != null) {
			mFirmwareUpdateAllowUpdDialog.dismiss();
		}

		// Dissmiss Update Dialog
		if (mFwUpdateUpgradeNotificationDialog != null) {
			mFwUpdateUpgradeNotificationDialog.dismiss();
		}

		if (mResultDialog != null) {
			mResultDialog.dismiss();
		}

		if (mUpdateStartDialog != null) {
			mUpdateStartDialog.dismiss();
		}

		// clear control instance
		if (mControl != null) {
			// Releases the device control. The next initialize or popup onCreate creates a new
			// one.
			mControl.unInit();
			mControl = null;
		}

		super.onPaused();

	}


	@Override
	public void initialize(Object param) {

		// Capability info must be read before the adapter is filled and before any request. The
		// function list and both enable flags come from getInfoFromDeviceInfo.
		View view = findViewById(R.id.include_setup_func_layout_view);
		super.initialize(view);

		// Prep Header
		// 導入するブランドを取得
		String brand = "";

		// The brand string is chosen from the app flavor and put into the explanation text. It
		// stays empty if neither flavor matches.
		if (RemoteApp.isDenonApp() == true) {
			brand = "Denon";
		}
		else if (RemoteApp.isMarantzApp() == true) {
			brand = "Marantz";
		}

		String explain = mResources.getString(R.string.wd_setup_general_firmware, brand);
		mExpTextView.setText(explain);

		// There is no Gray out in FW UPDATE
		mGrayOutTextView.setText("");
		// The gray-out text is cleared and its view hidden, because this screen has no grayed-out
		// state.
		enableGrayOutView(false);

		// Prep Body
		// メインコンテンツエリアのレイアウトを指定
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The function list layout is added into the base view's content area.
		inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea , true);

		// リスナー設定
		ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mListViewOnItemClickListener);

		// マネージャ取得
		DlnaManagerCommon common = mDlnaManagerCommon.get();

		// Get RendererInfo
		mRendererInfo = getRendererInfo();
		// Get Info from DeviceInfo
		getInfoFromDeviceInfo();

		// Prep View for Adapter
		mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());

		// Rows are added in mFuncNameList order, which keeps adapter positions equal to list
		// indexes.
		for (String funcName: mFuncNameList) {
			String dispName = mFuncDispNameMap.get(funcName);
			mAdapter.addItem(dispName);
		}

		listView.setAdapter(mAdapter);

		// Created with the shared listener, so every reply from this control reaches the view and
		// its dialogs.
		if (mControl == null) {
			mControl = common.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
		}

		// Init Status -----------------------------------------------------------
		// getfirmware
		if (mIsEnableGetFirmware == true) {
			// One request covers all three parameters, and updateListView sorts the reply out by
			// key.
			final String[] CMD_NOS = {"chkupd" , "autoupd", "allowupd"};
			List<String> targetFuncs = Arrays.asList(CMD_NOS);
			mControl.requestFirmWare(targetFuncs);
		}
		else {
	    	// Update Chk For Update Item --------------------------------------------
			int checkForUpdatePos = mFuncNameList.indexOf("Update");
			// 実行可能
			mAdapter.updateControl(checkForUpdatePos, 2);
		}

    	// Hide arrow of Check for Update item
    	int checkForUpdatePos = mFuncNameList.indexOf("Update");
		// The check-for-update row only runs an action and has no sub-screen. indexOf gives -1
		// when the device's check function name is not "Update".
		mAdapter.updateArrowVisibility(checkForUpdatePos, false);

		// setfirmware
		if (mIsEnableSetFirmware == true) {
			// The phone's time zone is turned into the device's zone number and written once, and
			// only when set is supported.
			int value = getSetFirmwareTimeZoneNum(TimeZone.getDefault());
			ParamStatus paramStatus = new ParamStatus("timezone", String.valueOf(value));

			mControl.setFirmware(paramStatus);
		}
	}


	/**
	 * If the device reports no firmware-update capability, the list stays empty, mTitle stays null
	 * and both flags stay false.
	 */
	private void getInfoFromDeviceInfo() {
		final String IGNORE_TITLE = "Update";
		final String IGNORE_CMDNAME = "Update";

		FirmwareUpdate firmwareUpdate = mRendererInfo.getDeviceCapabilitySetupFirmwareUpdate();

		if (firmwareUpdate != null) {
			// Title
			mTitle = firmwareUpdate.getDispName();
			// A display name of "Update" is replaced with "Firmware" before getTitle looks it up.
			if (mTitle.equals(IGNORE_TITLE) == true) {
				mTitle = "Firmware";
			}
			// Update
			FirmwareUpdate.FirmwareUpdateSubFunc update = firmwareUpdate.getUpdate();

			String updChkCmdName = IGNORE_CMDNAME;
			String updChkDispName = "Check for Update";
			// The check row is always added. When the sub-function is missing or not controllable,
			// it uses the name "Update" and the label "Check for Update".
			if (update != null && update.isControl() == true) {
				updChkCmdName = update.getFuncName();
				updChkDispName = update.getDispName();
			}
			// FirmwareUpdate.sDispNameLocalizeMap
			String localizedUpdChkDispName = getLocalizedString(updChkDispName);
			// The check row goes in first, ahead of auto update and allow update.
			mFuncNameList.add(updChkCmdName);
			mFuncDispNameMap.put(updChkCmdName, localizedUpdChkDispName);

			// AutoUpdate Setting
			FirmwareUpdate.FirmwareUpdateSubFunc autoUpdate = firmwareUpdate.getAutoUpdate();

			// Auto update is added only when the device reports it as controllable, so its row may
			// be missing.
			if (autoUpdate != null && autoUpdate.isControl() == true) {

				String autoUpdCmdName = autoUpdate.getFuncName();
				String localizedAutoUpdDispName = getLocalizedString(autoUpdate.getDispName());

				mFuncNameList.add(autoUpdCmdName);
				mFuncDispNameMap.put(autoUpdCmdName, localizedAutoUpdDispName);
			}

			// AllowUpdate Setting
			FirmwareUpdate.FirmwareUpdateSubFunc allowUpdate = firmwareUpdate.getAllowUpdate();
			String allowUpdCmdName;
			String localizedAllowUpdDispName;

			// Allow update follows the same rule, and is added after auto update.
			if (allowUpdate != null && allowUpdate.isControl() == true) {
				allowUpdCmdName = allowUpdate.getFuncName();
				localizedAllowUpdDispName = getLocalizedString(allowUpdate.getDispName());

				mFuncNameList.add(allowUpdCmdName);
				mFuncDispNameMap.put(allowUpdCmdName, localizedAllowUpdDispName);
			}

			// These flags decide whether requestFirmWare and setFirmware are called anywhere in
			// the view.
			mIsEnableGetFirmware = firmwareUpdate.isAvailableGetFirmware();
			mIsEnableSetFirmware = firmwareUpdate.isAvailableSetFirmware();
		}
	}


	@Override
	public int getTitle() {
		// Uses the localized title resource when mTitle is a known key. Otherwise it falls back to
		// the generic firmware-update string.
		if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle) == true) {
			return FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
		}
		return R.string.wd_fwupdate;
	}


	/**
	 * Display names that are not in the localize map come back unchanged, as the device sent them.
	 */
	private String getLocalizedString(String dispName) {
		String localizedDispName = dispName;

		if(FirmwareUpdate.sDispNameLocalizeMap.containsKey(dispName) == true){
	        int stringId = FirmwareUpdate.sDispNameLocalizeMap.get(dispName);
			localizedDispName = getContext().getResources().getString(stringId);
		}

		return localizedDispName;
	}


	// ===========================================================================
	// Action
	// ===========================================================================

	private void dispUpdateInfoDialog(FirmwareUpdateInfo firmwareUpdateInfo) {

		// The reply's status picks the next step. Values that are not listed do nothing.
		switch(firmwareUpdateInfo.getStatus()) {

		// The device firmware is already the latest. The authenticating dialog, if any, is closed,
		// and a single "latest" alert is shown.
		case VALUE_UPDATE_LATEST:

			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
					"General - Firmware Update",
					"Latest",
					0);

			dismissAuthenticatingDialog();
			dispResultLatestDialog();

			break;

		case VALUE_UPDATE_AVAILABLE:
			// A null mAuthenticatingDialog means the check came from the list row, so the result
			// dialog with its details is shown. A non-null one means the user already confirmed in
			// the start dialog.
			if (mAuthenticatingDialog == null) {

				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
						"General - Firmware Update",
						"Firmware is available.",
						0);

				dispResultDialog(firmwareUpdateInfo);

			} else {

				mAuthenticatingDialog.dismiss();
				mAuthenticatingDialog = null;

				// Sends ("start", "1") and then moves to the device setup view.
				ParamStatus paramStatus = new ParamStatus(PARAMNAME_START, VALUE_UPDATE_START);
				mControl.startUpdate(paramStatus);

				showSetupAppDevice();
			}

			break;

		// The device is still gathering info. The progress dialogs were already dismissed by the
		// listener.
		case VALUE_UPDATE_GETTING_INFO:

			// Do Nothing
			break;

		case VALUE_UPDATE_ERROR:

			dismissAuthenticatingDialog();

			String errorItem = firmwareUpdateInfo.getItem();
			// A reply with no error item shows no alert at all.
			if (errorItem == null) {
		    	// No error item: nothing to show
		    	return;
			}

			DialogManager alertDialog = new DialogManager(getContext());

			// Item "91" is login failed, "92" is connection failed and "93" is server busy. Each
			// is tracked and shown as its own alert.
			if (errorItem.equals(VALUE_UPDATE_ITEM_LOGIN_FAILED) == true) {
				// Login Failed

				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
						"General - Firmware Update",
						"Err: Login Failed.",
						0);

				alertDialog.createAlertDialog(Alert.ALERT_FWUPDATE_LOGIN_FAILED, null);

			} else if (errorItem.equals(VALUE_UPDATE_ITEM_CONNECTION_FAILED) == true) {
				// Connection Failed

				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
						"General - Firmware Update",
						"Err: Connection Failed.",
						0);

				alertDialog.createAlertDialog(Alert.ALERT_FWUPDATE_CONNECTION_FAILED, null);

			} else if (errorItem.equals(VALUE_UPDATE_ITEM_SERVER_BUSY) == true) {
				// Server busy

				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
						"General - Firmware Update",
						"Err: Server is busy. Please tray later again.",
						0);

				alertDialog.createAlertDialog(Alert.ALERT_FWUPDATE_TRY_LATER, null);
			}

			alertDialog.show();
			break;

		default:
			break;
		}
	}


	/**
	 * Updates only the rows whose function name is one of the three fixed names. Each parameter
	 * missing from the reply leaves its row as it was.
	 */
	private void updateListView(FirmwareStatus firmwareStatus) {
		if (firmwareStatus == null) {
			return;
		}
		ParamStatus paramStatus;
		int value;
		int control;
		int pos;
		String val = "";

		// Check for Update
		final String UPDATE_CHECK_CMD = "Update";
        if (mFuncNameList.contains(UPDATE_CHECK_CMD)) {
			// -----------------------------------------------------------------------
			paramStatus = firmwareStatus.getParamStatus("chkupd");
			if (paramStatus != null) {
				// The control value goes to the adapter as it is. The click handler treats 2 as
				// executable.
				control = paramStatus.getControl();

				LogUtil.d("Check for Update: control: " + control + ", value: " + val);

				pos = mFuncNameList.indexOf("Update");
				// 実行可能
				mAdapter.updateControl(pos, control);
			}
        }

		// Auto Update
		final String AUTOUPDATE_CMD = "AutoUpdate";
        if (mFuncNameList.contains(AUTOUPDATE_CMD)) {
			// -----------------------------------------------------------------------
			paramStatus = firmwareStatus.getParamStatus("autoupd");
			if (paramStatus != null) {
				value = paramStatus.getValueInt();
				control = paramStatus.getControl();

				LogUtil.d("Auto Update: control: " + control + ", value: " + value);


				// Value 0 shows Off and 1 shows On. Any other value leaves val empty, so the row
				// shows no value text.
				if (value == 0) {
					val = getResources().getString(R.string.wd_off);
				} else if (value == 1) {
					val = getResources().getString(R.string.wd_on);
				}

				pos = mFuncNameList.indexOf("AutoUpdate");
				// 値表示文字列を更新
				mAdapter.updateValueText(pos, val);
				// 実行可能
				mAdapter.updateControl(pos, control);
			}
        }

		// Allow Update
	    final String ALLOWUPDATE_CMD = "AllowUpdate";
	    if (mFuncNameList.contains(ALLOWUPDATE_CMD)) {
			// -----------------------------------------------------------------------
			paramStatus = firmwareStatus.getParamStatus("allowupd");
			if (paramStatus != null) {
				value = paramStatus.getValueInt();
				control = paramStatus.getControl();

				LogUtil.d("Allow Update: control: " + control + ", value: " + value);

				// val is reset here because it may still hold the auto-update text from above.
				val = "";
				if (value == 0) {
					val = getResources().getString(R.string.wd_off);
				} else if (value == 1) {
					val = getResources().getString(R.string.wd_on);
				}

				pos = mFuncNameList.indexOf("AllowUpdate");
				// 値表示文字列を更新
				mAdapter.updateValueText(pos, val);
				// 実行可能
				mAdapter.updateControl(pos, control);
			}
	    }
	}


	/**
	 * The timeout is armed at the same moment the connecting dialog appears. Touching outside does
	 * not close the dialog.
	 */
	private void dispConnectingDialog() {

		mConnetcionDialog = new FwUpdateConnectingDialog(getContext(), R.style.AnimationTheme);
		mConnetcionDialog.setCanceledOnTouchOutside(false);
		mConnetcionDialog.show(ShowSide.HORIZONTAL_CENTER);

		setDismissProgressTimer();
	}


	/**
	 * Shown from the start dialog before checkUpdate, and it re-arms the same 60-second timeout.
	 */
	private void dispAuthenticatingDialog() {

		mAuthenticatingDialog = new FwUpdateAuthenticatingDialog(getContext(), R.style.AnimationTheme);
		mAuthenticatingDialog.setCanceledOnTouchOutside(false);
		mAuthenticatingDialog.show(ShowSide.HORIZONTAL_CENTER);

		setDismissProgressTimer();
	}


	/**
	 * Setting the field to null matters, because dispUpdateInfoDialog treats any non-null value as
	 * the start-dialog path.
	 */
	private void dismissAuthenticatingDialog() {
		if (mAuthenticatingDialog != null) {
			mAuthenticatingDialog.dismiss();
			mAuthenticatingDialog = null;
		}
	}



	/**
	 * Any earlier latest alert is closed first, so only one is open at a time. The button callback
	 * clears the field.
	 */
	private void dispResultLatestDialog() {

		if (mAlertDialogLatest != null) {
			mAlertDialogLatest.dismissDialog();
			mAlertDialogLatest = null;
		}

		mAlertDialogLatest = new DialogManager(getContext());
		mAlertDialogLatest.createAlertDialog(Alert.ALERT_FWUPDATE_LATEST, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAlertDialogLatest = null;
				SoundEffect.start(1);
			}
		});
		mAlertDialogLatest.show();
	}


	private void dispResultDialog(FirmwareUpdateInfo firmwareUpdateInfo) {

		// The result dialog takes the reply as given and builds its layout from it in onCreate.
		mResultDialog = new FwUpdateResultDialog(getContext(), R.style.AnimationTheme, firmwareUpdateInfo);
		mResultDialog.show(ShowSide.HORIZONTAL_CENTER);
    }


	private void dispUpdateStartDialog() {

		mUpdateStartDialog = new FwUpdateStartDialog(getContext(), R.style.AnimationTheme);
		mUpdateStartDialog.show(ShowSide.HORIZONTAL_CENTER);
    }


	private void dispUpgradeNotificationDialog() {

		// The reference is kept so that firmware replies and onPaused can reach this dialog.
		mFwUpdateUpgradeNotificationDialog = new FwUpdateUpgradeNotificationDialog(getContext(), R.style.AnimationTheme);
		mFwUpdateUpgradeNotificationDialog.show(ShowSide.HORIZONTAL_CENTER);

    }



	/**
	 * A pending timeout is cancelled before a new one is scheduled. Timer(true) runs on a daemon
	 * thread, and 60000 ms is 60 seconds.
	 */
	private void setDismissProgressTimer() {

		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}

		mDissmissProgressTimer = new Timer(true);
		mDissmissProgressTimer.schedule(
				new DissmissProgressTask(),
				60000L);
	}

	private int getSetFirmwareTimeZoneNum(TimeZone tmz) {
		int cmdNum = 1;

		// The raw offset leaves out daylight saving time. Example: -12600000 ms gives
		// offsetInMinutes -210 and hours -3 (toHours truncates), so minutes is |-210 - (-180)| =
		// 30 and the log reads "GMT-3:30".
		long offsetInMinutes = TimeUnit.MILLISECONDS.toMinutes(tmz.getRawOffset());
		long hours = TimeUnit.MILLISECONDS.toHours(tmz.getRawOffset());
		long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(tmz.getRawOffset()) -
				TimeUnit.HOURS.toMinutes(hours));
		String hoursString;
		int nearestOffset;

		if (hours > 0) {
			hoursString = String.format(Locale.US,"GMT+%d:%02d", hours, minutes);
		} else {
			hoursString = String.format(Locale.US,"GMT%d:%02d", hours, minutes);
		}

		LogUtil.d("Current TimeZone: ");
		StringBuilder sb = new StringBuilder();
    	sb.append(",");
    	sb.append(hoursString);
    	sb.append(",");
    	sb.append(offsetInMinutes);
    	sb.append(",");
    	sb.append(tmz.getDisplayName());
    	sb.append(",");
    	sb.append(tmz.getID());
    	sb.append(",SubInfo,");
    	sb.append(tmz.getDisplayName(false, TimeZone.SHORT));
    	sb.append(",UseDaylightTime,");
    	sb.append(tmz.useDaylightTime());
		LogUtil.d(sb.toString());

		// The offsets, in minutes, that the device's zone numbers cover.
		TreeSet<Integer> treeSet =
		    new TreeSet<Integer>(
		    		Arrays.asList(840, 780, 720, 660, 600, 570, 540, 480, 420, 390, 360,
		    				345, 330, 300, 270, 240, 210, 180, 120, 60, 0, -60, -120, -180,
		    				-210, -240, -300, -360, -420, -480, -540, -600, -660, -720));

		nearestOffset = (int) offsetInMinutes;
		// When the offset is itself in the set, floor and ceiling are equal. For example, 540
		// gives 540 for both, so that value is used directly.
		int lowerBound = treeSet.floor((int)offsetInMinutes);
		int upperBoud = treeSet.ceiling((int)offsetInMinutes);

		if (Math.abs(lowerBound - nearestOffset) <= Math.abs(upperBoud - nearestOffset)) {

			nearestOffset = upperBoud;
		} else {

			nearestOffset = lowerBound;
		}

		LogUtil.d("Current TimeZone nearrestOffset: " + nearestOffset);

		// Zone numbers run from 1 at +840 down to 42 at -720. At offsets 0, 120, 330, 480, 540 and
		// 600, the zone ID chooses between numbers. For example, Asia/Seoul at 540 gives 9, and
		// Asia/Tokyo at 540 gives 8.
		switch (nearestOffset) {

			case -720: cmdNum = 42;
			break;
			case -660: cmdNum = 41;
			break;
			case -600: cmdNum = 40;
			break;
			case -540: cmdNum = 39;
			break;
			case -480: cmdNum = 38;
			break;
			case -420: cmdNum = 37;
			break;
			case -360: cmdNum = 36;
			break;
			case -300: cmdNum = 35;
			break;
			case -240: cmdNum = 34;
			break;
			case -210: cmdNum = 33;
			break;
			case -180: cmdNum = 32;
			break;
			case -120: cmdNum = 31;
			break;
			case -60: cmdNum = 30;
			break;
			// Zone IDs in this list give 29. Every other zone at offset 0 gives 28.
			case 0:
				// Go heuristic data
				List<String> morroccoCmd = Arrays.asList("Africa/Casablanca", "Africa/El_Aaiun", "Atlantic/Canary", "Atlantic/Faeroe", "Atlantic/Faroe",
						"Atlantic/Madeira", "Europe/Lisbon", "Portugal\n");
				if (morroccoCmd.contains(tmz.getID()) == true) {
					cmdNum = 29;
				} else {
					cmdNum = 28;
				}
			break;
			case 60: cmdNum = 27;
			break;
			// Europe/Kaliningrad gives 25. Any other zone at +120 gives 26.
			case 120:		if (Collections.singletonList("Europe/Kaliningrad").contains(tmz.getID()) == true) {
								cmdNum = 25;
							} else {
								cmdNum = 26;
							}
			break;
			case 180: cmdNum = 24;
			break;
			case 210: cmdNum = 23;
			break;
			case 240: 		cmdNum = 22;
			break;
			case 270: cmdNum = 21;
			break;
			case 300:	cmdNum = 20;
			break;
			// Asia/Colombo gives 19. Any other zone at +330 gives 18.
			case 330:		if (Collections.singletonList("Asia/Colombo").contains(tmz.getID()) == true) {
								cmdNum = 19;
							} else {
								cmdNum = 18;
							}
			break;
			case 345: cmdNum = 17;
			break;
			case 360: cmdNum = 16;
			break;
			case 390: cmdNum = 15;
			break;
			case 420: cmdNum = 14;
			break;
			// Asia/Irkutsk gives 13, the listed Australian and Antarctic IDs give 12, and any
			// other zone at +480 gives 11.
			case 480:
				// Go heuristic data
				List<String > irkutsk = 	 Collections.singletonList("Asia/Irkutsk");
				List<String > australiaEucla = Arrays.asList("Australia/West", "Australia/Perth", "Antarctica/Casey", "Australia/Eucla");

				if (irkutsk.contains(tmz.getID()) == true) {
					cmdNum = 13;
				} else if (australiaEucla.contains(tmz.getID()) == true)  {
					cmdNum = 12;
				} else {
					cmdNum = 11;
				}
			break;
			// The listed Siberian IDs give 10, Asia/Seoul and ROK give 9, and any other zone at
			// +540 gives 8.
			case 540:
				// Go heuristic data
				List<String > yakutskSet = 	 Arrays.asList("Asia/Yakutsk", "Asia/Khandyga", "Asia/Chita");
				List<String > koreanSet = Arrays.asList("Asia/Seoul", "ROK");

				if (yakutskSet.contains(tmz.getID()) == true) {
					cmdNum = 10;
				} else if (koreanSet.contains(tmz.getID()) == true)  {
					cmdNum = 9;
				} else {
					cmdNum = 8;
				}
			break;
			case 570: cmdNum = 7;
			break;
			// Asia/Vladivostok and Asia/Ust-Nera give 6. Any other zone at +600 gives 5.
			case 600:		if (Arrays.asList("Asia/Vladivostok", "Asia/Ust-Nera").contains(tmz.getID()) == true) {
								cmdNum = 6;
							} else {
								cmdNum = 5;
							}
			break;
			case 660: cmdNum = 4;
			break;
			case 720: cmdNum = 3;
			break;
			case 780: cmdNum = 2;
			break;
			case 840: cmdNum = 1;
			break;
			default: cmdNum = -1;
			break;
		}

		LogUtil.d("Current TimeZone cmdNum: " + cmdNum);

		return cmdNum;
	}


	// Logs every available time zone
	private void getTimeZoneList() {

		String[] tzIds = TimeZone.getAvailableIDs();

		for (String id: tzIds) {
			TimeZone mTimeZone = TimeZone.getTimeZone(id);
			long offsetInMinutes = TimeUnit.MILLISECONDS.toMinutes(mTimeZone.getRawOffset());
			long hours = TimeUnit.MILLISECONDS.toHours(mTimeZone.getRawOffset());
			long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(mTimeZone.getRawOffset()) -
					TimeUnit.HOURS.toMinutes(hours));
			String hoursString;

			if (hours > 0) {
				hoursString = String.format(Locale.US,"GMT+%d:%02d", hours, minutes);
			} else {
				hoursString = String.format(Locale.US,"GMT%d:%02d", hours, minutes);
			}

	    	StringBuilder sb = new StringBuilder();
	    	sb.append(",");
	    	sb.append(hoursString);
	    	sb.append(",");
	    	sb.append(offsetInMinutes);
	    	sb.append(",");
	    	sb.append(mTimeZone.getDisplayName());
	    	sb.append(",");
	    	sb.append(mTimeZone.getID());
	    	sb.append(",SubInfo,");
	    	sb.append(mTimeZone.getDisplayName(false, TimeZone.SHORT));
	    	sb.append(",UseDaylightTime,");
	    	sb.append(mTimeZone.useDaylightTime());

	    	LogUtil.d(sb.toString());
	     }
	}


	// ===========================================================================
	// Handler
	// ===========================================================================

	/**
	 * リストクリック時の処理を行うリスナー
	 */
	private AdapterView.OnItemClickListener mListViewOnItemClickListener
			= new AdapterView.OnItemClickListener() {

				// The position maps to a function name through mFuncNameList, which has the same
				// order as the adapter rows.
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					LogUtil.IN();

					// 音再生
    				SoundEffect.start(1);

    				// コントロール実行

    				String cmdNo = mFuncNameList.get(position);

    				boolean isTabletLayout = SettingControl.isTablet(getContext());

					if (cmdNo.equals("Update")) {

						// The check runs only when the row's control value is 2.
						// dispConnectingDialog runs first, so the timeout is already armed when
						// the reply comes back.
						if (mAdapter.getControl(position) == 2) {		// GUIコントロール値 : 可能

							// Progress Dialog開始
							dispConnectingDialog();

							mControl.checkUpdate();
						}
					}
					else if (cmdNo.equals("AutoUpdate")) {	// コントロール実行

						// On tablets the choice opens as a popup over this view. On phones it
						// opens as its own setup view.
						if (isTabletLayout == true) {

							// ダイアログ表示
							mFirmwareUpdateAutoUpdDialog = new FirmwareUpdateAutoUpdDialog(getContext(), R.style.AnimDialogBgDim);
							mFirmwareUpdateAutoUpdDialog.show(ShowSide.HORIZONTAL_CENTER);
						} else {

							showNextView(Setup.SetupViews.VIEW_FIRMWARE_UPDATE_AUTO_UPDATE);
						}

					} else if (cmdNo.equals("AllowUpdate")) {		// コントロール実行
						if (isTabletLayout == true) {

							// ダイアログ表示
							mFirmwareUpdateAllowUpdDialog = new FirmwareUpdateAllowUpdDialog(getContext(), R.style.AnimDialogBgDim);
							mFirmwareUpdateAllowUpdDialog.show(ShowSide.HORIZONTAL_CENTER);

						} else {
							showNextView(Setup.SetupViews.VIEW_FIRMWARE_UPDATE_ALLOW_UPDATE);
						}
					}
				}
	};


	@Override
	public CharSequence getTitleVariable() {
		// This screen has no variable title part, so the fixed title from getTitle is used alone.
		return null;
	}
}
