/*
 * Shows or hides an amplifier button for the current renderer and opens an amplifier dialog when
 * it is tapped. Each refresh recomputes visibility from the renderer type, the model type and the
 * AMP_CONTROL_DISP setting, then installs a fresh click listener. A tap calls ampDialog, which
 * refreshes again and replaces any open dialog with a new one. Pausing dismisses a dialog that is
 * showing.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.AmplifierDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Amplifier button view.
 *
 */
public class StaticAMPView extends StaticButtonBase {


	private DlnaManagerCommon mDlnaManagerCommon;
	private AmplifierDialog mAMPDialog = null;

	public StaticAMPView(Context context) {
		super(context);
	}

	public StaticAMPView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticAMPView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {

		super.refresh(dlnaManager);

		mDlnaManagerCommon = dlnaManager;
		// With no renderer, visibility is left as it was. Otherwise AV receivers hide the button
		// and model type -3 shows it. Any other model shows it only when an amplifier is available
		// and the setting equals 1, so a hi-fi receiver without an available amplifier is hidden.
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		if (info != null) {
			if (info.isTypeAvReceiver()) {
				// For AV amp.
				setVisibility(View.GONE);
			} else {
				boolean is409 = (info.getModelType() == -3) ? true : false;
				if (is409) {
					setVisibility(View.VISIBLE);
				} else {
					if (info.isTypeHifiReceiver() || info.isAvailableAmplifier()) {
						if (info.isAvailableAmplifier()) {
							int packType = SettingControl.getInstance().getOtherSettings(info, SettingControl.AMP_CONTROL_DISP);
							if (packType == 1) {
								setVisibility(View.VISIBLE);

							}else {
								setVisibility(View.GONE);
							}

						}else {
							setVisibility(View.GONE);
						}

					} else {
						// This AMP can't control.
						setVisibility(View.GONE);
					}
				}
			}
		}


		// Each refresh replaces the listener set by the previous one.
		setButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundEffect.start(1);

				LogUtil.IN();
				ampDialog();
			}
		});
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		if (mAMPDialog != null && mAMPDialog.isShowing()) {
			mAMPDialog.dismiss();
		}
		super.onPaused();
	}

	public void ampDialog() {
		// Re-running refresh updates visibility and the listener before the dialog reads
		// mDlnaManagerCommon. That field is already set here, because the click listener only
		// exists after a refresh.
		refresh(mDlnaManagerCommon);

		if (mAMPDialog != null) {
			mAMPDialog.dismiss();
			mAMPDialog = null;
		}
		mAMPDialog = new AmplifierDialog(getContext(), R.style.AnimDialogBgDim, R.layout.amplifier_dialog, mDlnaManagerCommon);
		mAMPDialog.refresh(mDlnaManagerCommon);
		mAMPDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

}
