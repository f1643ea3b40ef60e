/*
 * Layout holding a video select button that is shown only while the connected renderer reports
 * video select as on. refresh stores the manager, starts status monitoring when the renderer
 * supports video select, and wires the button. The first fetched status and each onNotify status
 * both pass through setVisible. A button press opens a VideoSelectDialog, and onPaused stops
 * monitoring and closes that dialog.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.views.VideoSelectDialog;

public class VideoSelectLayout extends RelativeLayoutEx implements
		View.OnClickListener {

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private VideoSelectControl mVideoSelectControl = null;

	private Button mVideoSelectButton = null;

	/**
	 * Static, so one dialog reference is shared by every instance; opening a dialog or pausing
	 * from any instance dismisses whichever dialog is current.
	 */
	private static VideoSelectDialog mVideoSelect = null;

	public VideoSelectLayout(Context context) {
		super(context);
	}

	public VideoSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoSelectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mVideoSelectButton = (Button) findViewById(R.id.fy14_videoselect_button);
	}

	/**
	 * Requires a non-null manager. Calling it again while monitoring keeps the existing control,
	 * because startMonitoring creates one only when none exists.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer != null && renderer.isAvailableVideoSelect()) {
			startMonitoring();
		}
		mVideoSelectButton.setOnClickListener(this);
	}

	private void setVisible(VideoSelectStatus videoSelectStatus) {
		// Hidden first, so a null status or any status other than 1 leaves the layout invisible.
		setVisibility(View.INVISIBLE);
		if (videoSelectStatus != null) {
			LogUtil.d("is check video status  : "
					+ videoSelectStatus.getStatus());
			// status 1: video select is on
			if (videoSelectStatus.getStatus() == 1) {
				setVisibility(View.VISIBLE);
			}
		}
	}

	private void startMonitoring() {
		if (mVideoSelectControl == null) {
			mVideoSelectControl = mDlnaManagerCommon.createVideoSelectControl(
					mOnVideoSelectListener, true);
			// The initial status is fetched once here so visibility is correct before any
			// notification arrives.
			setVisible(mVideoSelectControl.getVideoSelect(false));
		}
	}

	private VideoSelectListener mOnVideoSelectListener = new VideoSelectListener() {

		@Override
		public void onNotify(VideoSelectStatus status) {
			LogUtil.d("videoSelectStatus Status : " + status.getStatus());
			setVisible(status);
		}

		@Override
		public void onNotifyStatusObtained(VideoSelectStatus status) {
		}
	};

	@Override
	public void onPaused() {
		super.onPaused();
		// Monitoring resumes on the next refresh if the renderer still supports video select.
		stopMonitoring();

		if (mVideoSelect != null) {
			mVideoSelect.dismiss();
			mVideoSelect = null;
		}
	}

	private void stopMonitoring() {
		if (mVideoSelectControl != null) {
			mVideoSelectControl.unInit();
			mVideoSelectControl = null;
		}
	}

	private void dispVideoSelect() {
		// Any open dialog is dismissed before a new one is made, so repeated presses never stack
		// dialogs.
		if (mVideoSelect != null) {
			mVideoSelect.dismiss();
			mVideoSelect = null;
		}

		mVideoSelect = new VideoSelectDialog(getContext(), R.style.AnimDialog);
		mVideoSelect.refresh(mDlnaManagerCommon);
		mVideoSelect.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		int id = v.getId();

		if (id == R.id.fy14_videoselect_button) {
			dispVideoSelect();
		}
	}

}
