/*
 * Shows a single on/off switch for the device's setup lock inside the shared setup layout.
 * initialize reads the lock capability from the renderer's device info and, when it is
 * controllable, labels the row, creates a SetupLockControl and, if reading is allowed, requests
 * the current lock value. Replies and change notifications go through mOnSetupLockListener to
 * updateView, which sets the switch and the gray-out. User toggles are mapped to a device command
 * number, sent when setting is allowed, and tracked as an analytics event. onPaused releases the
 * control, so initialize must run again before toggles have any effect.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class SetupLockSetup extends SetupFuncBaseLayoutView {

	/**
	 * Lock capability from device info; it stays null until getDataFromDeviceInfo finds a
	 * SetupLock, and its command-number list gives the off value at index 0 and the on value at
	 * index 1.
	 */
	private SetupLock.Lock mDevInfoLock;

	private SilentSwitch mSwitch;

	/**
	 * Created in initialize and released and nulled in onPaused; switch changes while it is null
	 * send nothing.
	 */
	private SetupLockControl mControl;

	/**
	 * Display name from device info, used as the key into SetupLock.sDispNameLocalizeMap by both
	 * title methods.
	 */
	private String mTitle;

	/** ソフトウェアからセットアップロックの取得ができるか */
	private boolean mEnabledGetSetupLock = false;
	
	/** ソフトウェアからセットアップロックの設定ができるか */
	private boolean mEnabledSetSetupLock = false;

	/**
	 * Falls back to R.string.wd_setup_lock when the display name has no localized entry.
	 */
	@Override
	public int getTitle() {
		int id = R.string.wd_setup_lock;

		if (SetupLock.sDispNameLocalizeMap.containsKey(mTitle)) {
			id = SetupLock.sDispNameLocalizeMap.get(mTitle);
		}

		return id;
	}

	@Override
	public CharSequence getTitleVariable() {
		String title = mTitle;

		if (SetupLock.sDispNameLocalizeMap.containsKey(mTitle)) {
			title = getContext().getResources().getString(
					SetupLock.sDispNameLocalizeMap.get(mTitle));
		}

		return title;
	}

	public SetupLockSetup(Context context, AttributeSet attrs) {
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
	public void initialize(Object o) {
		// The argument o is not used; the base initialize receives the included setup layout view
		// instead.
		View view = findViewById(R.id.include_setup_func_layout_view);
		super.initialize(view);

		mExpTextView.setText(R.string.wd_sentence_setup_lock_help_text);
		mGrayOutTextView.setText("");

		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Inflated against mContentsViewArea to get its layout parameters but not attached, then
		// added explicitly below.
		view = inflater.inflate(R.layout.setup_item_text_switch,
				mContentsViewArea, false);
		TextView textViewName = (TextView) view.findViewById(R.id.name);
		mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);
		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		mContentsViewArea.addView(view);
		
		getDataFromDeviceInfo();

		// Without a controllable lock entry the row stays on screen, but no name is set and no
		// control is created, so toggling it returns early.
		if (mDevInfoLock == null || !mDevInfoLock.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoLock);
			return;
		}

		String dispName = mDevInfoLock.getDispName();
		if (SetupLock.sDispNameLocalizeMap.containsKey(dispName)) {
			dispName = getContext().getResources().getString(
					SetupLock.sDispNameLocalizeMap.get(dispName));
		}
		textViewName.setText(dispName);

		// サービスコントロールを生成する
		if (mControl == null) {
			mControl = mDlnaManagerCommon.get().createSetupLockControl(
					mOnSetupLockListener, false);
		}
		// サービスからステータス(装置情報INDEX)を取得する
		if (mEnabledGetSetupLock) {
			List<String> list = Collections.singletonList("lock");
			// Asks only for the lock parameter; the reply reaches updateView through
			// mOnSetupLockListener.
			mControl.requestSetupLock(true, list);
		}
	}

	/* SetupLock をDeviceInfoから取得する */
	private void getDataFromDeviceInfo() {
		SetupLock setup = getRendererInfo().getDeviceCapabilitySetupSetupLock();

		if (setup != null) {
			mDevInfoLock = setup.getLock();
			mTitle = setup.getDispName();
			mEnabledGetSetupLock = setup.isAvailableGetSetupLock();
			mEnabledSetSetupLock = setup.isAvailableSetSetupLock();
		}
	}

	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LogUtil.d("Switch isChecked: " + isChecked);
			// Toggles before initialize has created the control, or after onPaused, are ignored.
			// Example: with a command list of [3, 7], checking sends ParamStatus("lock", "7") and
			// unchecking sends "3", but only when setting is allowed; the analytics event below is
			// sent in either case.
			if (mDevInfoLock == null || mControl == null) {
				return;
			}
			
			// DeviceInfoからセットアップロックのOn/Off値を取得する
			int value = mDevInfoLock.getListCmdNoList().get(isChecked ? 1 : 0);
			if (mEnabledSetSetupLock) {
				// サービスコマンドでセットする
				ParamStatus status = new ParamStatus(
						"lock", String
								.valueOf(value));
				mControl.setSetupLock(status);
			}

			// メニュー操作を通知する
			String category = "General - "
					+ mDevInfoLock.getFuncName();
			String action = isChecked ? "On" : "Off";
			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
					category, action, 0);
		}
	};

	/**
	 * サービスコールバック監視リスナー
	 */
	private SetupLockListener mOnSetupLockListener = new SetupLockListener() {

		// The reply to the initial request and later change notifications both go through
		// updateView, so they are handled the same way.
		@Override
		public void onNotifyStatusObtained(SetupLockStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotify(SetupLockStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

	/**
	 * セットアップロック情報をViewに反映させる
	 */
	private void updateView(SetupLockStatus status) {
		// The switch stays grayed unless a lock parameter arrives with control 2. Example with
		// list [3, 7]: value 7 checks the switch, 3 unchecks it, and 5 leaves it unchanged but
		// still removes the gray-out.
		final String type = "lock";
		
		boolean grayOut = true;
		ParamStatus paramStatus = status.getParamStatus(type);
		if (paramStatus != null) {
			// 操作禁止発行された状態(disable)の場合はパラメータ無効とする
			final int control = paramStatus.getControl();
			final int value = paramStatus.getValueInt();
			LogUtil.d(type + " status : " + control + ", value : " + value);
			 
			// コントロール状態(enable)の場合のみ処理する
			if (control == 2) {
				// セットアップロックの値がリストのOn/Off値に存在する場合に設定値を反映する
				List<Integer> list = mDevInfoLock.getListCmdNoList();
				if (list.contains(value)) {
					// Switchのリスナー動作を抑止しつつ反映させる
					mSwitch.setCheckedSilent(value == list.get(1));
				}
				grayOut = false;
			}
		} 
		enableGrayOutView(grayOut);
	}

}
