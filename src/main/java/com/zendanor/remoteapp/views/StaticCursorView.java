/*
 * Shows a cursor button that opens a reusable cursor dialog for the current renderer. refresh only
 * ever makes the button visible and installs click and touch listeners. Hiding happens in
 * onZoneStatusObtained, which follows the renderer's cursor-control flag for every renderer except
 * stereo receivers. The touch listener decides whether a tap can reach the click listener at all.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Cursor button view.
 *
 */
public class StaticCursorView extends StaticButtonBase implements HomeListener {

	private DlnaManagerCommon mDlnaManagerCommon;
	private CursorDialog mCursor;
	private RendererInfo mRenderer;

	public StaticCursorView(Context context) {
		super(context);
	}

	public StaticCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();

		super.refresh(dlnaManager);
		mDlnaManagerCommon = dlnaManager;
		mRenderer = mDlnaManagerCommon.getRenderer();
		if (mRenderer != null) {
			setVisibility(View.VISIBLE);
		}

		setButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundEffect.start(1);

				LogUtil.IN();
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Cursor", null, 0);
				dispCursor();
			}
		});

		// Returning true from onTouch consumes the event before the view's own click handling. The
		// click listener, and with it the cursor dialog, therefore runs only when a renderer is
		// present and its control zone is 1.
		setButtonTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consume touches unless the control zone is 1.
				return (mRenderer != null && mRenderer.getControlZone() == 1) ? false : true;
			}
		});
	}

	/**
	 * The dialog is created once and reused; each call refreshes it with the latest manager before
	 * showing it.
	 */
	private void dispCursor(){
		if(mCursor == null){
			mCursor = new CursorDialog(getContext(), R.style.AnimDialogBgDim);
		}
		mCursor.refresh(mDlnaManagerCommon);
		mCursor.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		// The zone and status arguments are not used; visibility comes from the current renderer,
		// and stereo receivers keep whatever visibility refresh set.
		if (mDlnaManagerCommon == null) {
			return;
		}
		RendererInfo info = mDlnaManagerCommon.getRenderer();

		if(info == null){
			return;
		}

		if (info.isTypeStereoReceiver()) {
			return;
		}

		if (info != null) {
			if (info.getCursorControl() ) {
				setVisibility(VISIBLE);
			} else {
				setVisibility(GONE);
			}
		}
	}
}
