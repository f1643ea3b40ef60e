/*
 * Home-screen button for tone control that is shown only when the current renderer reports tone
 * control, and that opens one of two tone dialogs on tap. refresh sets visibility and an optional
 * label from the renderer's zone capability info and installs the click handler. systemToneDialog
 * runs refresh again, then opens ToneControlDialog for the two listed models and
 * ToneControlTypeSysHiFiDialog for any other model. The latter is kept in a field so onPaused and
 * a power change can dismiss it.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.widget.CommonDialog;

public class StaticSystemToneView extends StaticButtonBase {


	private ToneControlTypeSysHiFiDialog mToneControlTypeSysHiFiDialog;
	private ToneControlDialog mToneControlTypeSysHiFiDialogOld;
	private DlnaManagerCommon mDlnaManagerCommon;
	private Resources mResources;

	public StaticSystemToneView(Context context) {
		super(context);
	}

	public StaticSystemToneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}

	public StaticSystemToneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		super.refresh(dlnaManager);

		mDlnaManagerCommon = dlnaManager;

		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

		// With no renderer, visibility and name keep their previous values; only the click handler
		// is installed again.
		if (null != rendererInfo) {
			DeviceZoneSetupInfo.ToneControl toneControl = rendererInfo.getDeviceZoneCapabilitySetupInfo().getToneControl();
			if (null != toneControl && toneControl.isControl()) {
				// The label changes to wd_tone_caps only when the SysHiFi02 setting is present;
				// without it the button keeps its current name but is still made visible.
				boolean isToneControlSetSysHiFi	= (rendererInfo.getDeviceZoneCapabilitySetupInfo().getToneControl().getToneControlSetSysHiFi02() != null);
				if (isToneControlSetSysHiFi) {
					setName(mResources.getString(R.string.wd_tone_caps));
				}
				this.setVisibility(View.VISIBLE);
			} else {
				this.setVisibility(View.GONE);
			}
		}

		// A new listener replaces the old one on every refresh, including the refresh that
		// systemToneDialog itself triggers.
		setButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				LogUtil.IN();
				systemToneDialog();
			}
		});

	}

	public void systemToneDialog() {
		// Re-reads the renderer capabilities first, so the button's visibility and label match the
		// renderer at the moment of the tap.
		refresh(mDlnaManagerCommon);

		// getRenderer can return null (refresh checks for it), so a click with no renderer is
		// ignored here.
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		if (rendererInfo == null) {
			return;
		}
		String modelName = rendererInfo.getModelName() ;
		LogUtil.d("modelName =" + modelName);
		// these models use the older tone control dialog
        if (modelName.equalsIgnoreCase("M-CR610") || 
            modelName.equalsIgnoreCase("M-CR510") ){
			// Each tap builds a new dialog, refreshes it with the manager and shows it
			// horizontally centered.
			mToneControlTypeSysHiFiDialogOld = new ToneControlDialog(getContext(), R.style.AnimDialogBgDim);
			mToneControlTypeSysHiFiDialogOld.refresh(mDlnaManagerCommon);
			mToneControlTypeSysHiFiDialogOld.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		} else {
			mToneControlTypeSysHiFiDialog= new ToneControlTypeSysHiFiDialog(getContext(), R.style.AnimDialogBgDim);
			mToneControlTypeSysHiFiDialog.refresh(mDlnaManagerCommon);
			mToneControlTypeSysHiFiDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		}
	}

	/*****************************************************
	 * @function Name onPaused
	 * @return void
	******************************************************/
	@Override
	public void onPaused() {
		// Dismisses only when it is on screen, then lets the base class handle the pause.
		if (mToneControlTypeSysHiFiDialog != null && mToneControlTypeSysHiFiDialog.isShowing()) {
			mToneControlTypeSysHiFiDialog.dismiss();
		}



		super.onPaused();
	}

	/*****************************************************
	 * @function Name onPowerChanged
	 * @param service: changed service
	 * @param status: power status
	******************************************************/
	@Override
	public void onPowerChanged(int service, int status) {
		// Only service 1 is forwarded to the private refresh; the base class is notified for every
		// service afterwards.
		if(service == 1){
			refresh(status);

		}

		super.onPowerChanged(service, status);
	}

	/*****************************************************
	 * @function Name refresh
	 * @param powerStatus: power status, the dialog is dismissed when not 0
	******************************************************/
	private void refresh( int powerStatus) {
		// Example: a status of 0 leaves the dialog alone, while any other value, such as 1,
		// dismisses it if it is showing.
		if(powerStatus !=0){
			if (mToneControlTypeSysHiFiDialog != null && mToneControlTypeSysHiFiDialog.isShowing()) {
				mToneControlTypeSysHiFiDialog.dismiss();
			}
		}
	}
}
