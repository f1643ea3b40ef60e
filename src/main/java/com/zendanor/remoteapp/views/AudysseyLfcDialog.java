/*
 * Setup dialog with one switch for the renderer's Audyssey LFC setting. The constructor reads
 * capability info through the callback's DlnaManagerCommon, adds the explanation and a name/switch
 * row, and labels the row when the capability is controllable. refresh lazily creates an
 * AudysseyControl, queries the current value and updates the switch; listener notifications run
 * the same update. Toggling the switch sends the on or off command number and display name through
 * the callback when setting is allowed. onPaused releases the control, so the next refresh creates
 * a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.lang.ref.WeakReference;

public class AudysseyLfcDialog extends AbsSetupFuncBaseDialog {
	private boolean mEnableGetAudyssey;
	private boolean mEnableSetAudyssey;
	private AudysseyControl mAudysseyControl = null;
	private com.zendanor.remoteapp.service.deviceinfo.Audyssey. AudysseyAudysseyLfc  mDevInfoAudysseyLfc;

	/**
	 * Held weakly so the dialog does not keep the callback alive; every use checks for null.
	 */
	private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

	private SilentSwitch mSwitch;

	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LogUtil.d("Switch isChecked: " + isChecked);
			if (mDevInfoAudysseyLfc == null) {
				return;
			}
			// Index 0 of each capability list is off and index 1 is on, so the lists need at least
			// two entries; checking the switch sends element 1.
			int cmdNo = mDevInfoAudysseyLfc.getValueCmdNoList().get(isChecked ? 1 : 0);
			String dispName = mDevInfoAudysseyLfc.getValueDispNameList().get(isChecked ? 1 : 0);

			// Without set capability the switch still moves on screen but no command is sent.
			if (mEnableSetAudyssey){
				AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
				if (callback != null) {
					callback.setAudysseyAudysseyLfc(cmdNo, dispName);
				}
			}
		}
	};

	private AudysseyListener onAudysseyListener = new AudysseyListener() {
		@Override
		public void onNotify(AudysseyStatus status) {
			LogUtil.IN();

			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(AudysseyStatus status) {
			LogUtil.IN();

			updateView(status);
		}
	};

	/**
	 * コンストラクタ
	 * @param context
	 * @param theme
	 */
	public AudysseyLfcDialog(Context context, int theme,
			AudysseyDialogCallback callback) {
		super(context, theme);

		mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(callback);
		// The callback must be non-null here; with no manager the constructor returns before
		// adding the explanation or the switch row.
		DlnaManagerCommon mgr = callback.getDlnaManagerCommon();
		if (mgr == null) {
			return;
		}

		//説明を設定する
		setExpText(getContext().getResources().getString(R.string.wd_sentence_audyssey_lfc_help_text));

		//コントロール群を設定する
		View rowView = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
		TextView nameTextView = (TextView) rowView.findViewById(R.id.name);
		mSwitch = (SilentSwitch) rowView.findViewById(R.id.adjust);
		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		mContentsViewArea.addView(rowView);

		// Capability data is read after the row is built; the name is set only for a controllable
		// entry, otherwise the row keeps the layout's text.
		setSetupData();
		if (mDevInfoAudysseyLfc != null && mDevInfoAudysseyLfc.isControl()) {
			String localName = mDevInfoAudysseyLfc.getDispName();
			String name = Audyssey.getLocalizedString(getContext(), localName);
			nameTextView.setText(name);
		} else {
			LogUtil.d("DeviceInfo error: " + mDevInfoAudysseyLfc);
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mAudysseyControl != null) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
		}

		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon mgr) {
		LogUtil.IN();

		// Falls back to the callback's manager when the caller passes none.
		if (mgr == null) {
			AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
			if (callback != null) {
				mgr = callback.getDlnaManagerCommon();
			}
		}
		if (mgr == null) {
			return;
		}

		if (mAudysseyControl == null) {
			mAudysseyControl = mgr.createAudysseyControl(onAudysseyListener);
		}
		// Without get capability the control is still created but no status is requested, so the
		// switch shows only later notifications.
		if (mEnableGetAudyssey) {
			String[] currentNameList = {"audysseylfc"};
			AudysseyStatus status = mAudysseyControl.getAdysseyStatus(currentNameList, true);
			updateView(status);
		}
	}

	private void setSetupData() {
		AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
		DlnaManagerCommon mgr = null;
		if (callback != null) {
			mgr = callback.getDlnaManagerCommon();
		}
		if (mgr == null) {
			return;
		}

		// If the renderer reports no Audyssey info, both capability flags stay false and
		// mDevInfoAudysseyLfc stays null, disabling queries, sends and view updates.
		Audyssey devInfoAudyssey = mgr.getRenderer().getDeviceCapabilitySetupAudyssey();
		if (devInfoAudyssey != null) {
			mEnableGetAudyssey = devInfoAudyssey.isAvailableGetAudyssey();
			mEnableSetAudyssey = devInfoAudyssey.isAvailableSetAudyssey();

			if (devInfoAudyssey.getAudysseyLfc() != null) {
				mDevInfoAudysseyLfc = devInfoAudyssey.getAudysseyLfc();
			}
		}
	}

	private void updateView(AudysseyStatus status) {
		ParamStatus paramStatus;

		paramStatus = status.getAudysseyAudysseyLFC();
		// The switch changes only when the status carries the LFC parameter with control value 2
		// and its value is one of the known command numbers; any other status leaves it as is.
		if (paramStatus != null && paramStatus.getControl() == 2 && mDevInfoAudysseyLfc != null) {
			int cmdNo = paramStatus.getValueInt();
			if (mDevInfoAudysseyLfc.getValueCmdNoList().contains(cmdNo)) {
				// The command number at index 1, the one the listener sends for on, means on;
				// setCheckedSilent avoids firing the listener and sending the value back.
				boolean enabled = (cmdNo == mDevInfoAudysseyLfc.getValueCmdNoList().get(1));
				mSwitch.setCheckedSilent(enabled);
			}
		}
	}
}
