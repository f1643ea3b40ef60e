package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * 
 * StaticInfoView Start information popup in the Static button information View.
 *
 */
public class StaticInfoView extends StaticButtonBase {

	/**
	 * mInfoViewer Information dialog object.
	 */
	private InfoDialog mInfoViewer;

	/**
	 * mDlnaManagerCommon Common interface object.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 */
	public StaticInfoView(Context context) {
		super(context);
	}

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 */
	public StaticInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 * @param defStyle Style of the view.
	 */
	public StaticInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Refresh the view.
	 * @param control The interface of the common service.
	 */
	@Override
	public void refresh(DlnaManagerCommon control) {
		super.refresh(control);
		mDlnaManagerCommon = control;

		setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				dispInfo();
			}
		});
	}

	/**
	 * Event when the view is paused. 
	 */
	@Override
	public void onPaused() {
		super.onPaused();

		// The dialog is dismissed only when showing, but the reference is kept until the next
		// dispInfo replaces it.
		if (mInfoViewer != null ) {
			if (mInfoViewer.isShowing()) {
				mInfoViewer.dismiss();
			}
		}
	}

	/**
	 * Set the information dialog.
	 */
	private void dispInfo() {

		// The earlier dialog is dropped without dismiss, so a new InfoDialog is always built for
		// each click.
		if (mInfoViewer != null) {
			mInfoViewer = null;
		}

		if (mInfoViewer == null) {
			mInfoViewer = new InfoDialog(getContext(), R.style.AnimDialogBgDim);
		}

		// The home screen must already be registered with EventRelayListener, since it is used
		// here without a null check.
		HomeScreen homeScreen = EventRelayListener.getHomeScreen();
		ControlScreen.ControlLayoutType controlType = homeScreen.getControlScreen()
				.getControlLayoutType();
		mInfoViewer.setControlType(controlType);
		mInfoViewer.refresh(mDlnaManagerCommon);
		mInfoViewer.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		// The home screen is passed after show, so the dialog's show runs before it has this
		// reference.
		mInfoViewer.setHomeScreen(homeScreen);
	}
}
