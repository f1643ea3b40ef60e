/*
 * Builds the About setup screen as a list of tappable rows, each opening its own sub-view.
 * initialize clears the container, gets a setup control from the shared manager and starts its
 * monitoring; if no control is returned, no rows are built. onPaused stops and releases that
 * control. On tablets, tapping a row leaves only that row checked, and showRightPainFirstTime
 * checks the first row.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.List;

public class About extends Setup.SetupViewBase {

	/**
	 * Rows in the order they were added; index 0 is the about-this-application row that
	 * showRightPainFirstTime checks.
	 */
	private List<SetupItemView> mLayoutViews;
	private ViewGroup mContents;
	private static final int TITLEBAR_TITLE = R.string.wd_setup_title_about;

	private boolean mIsTablet;

	public About(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsTablet = SettingControl.isTablet(context);
	}

	private SetupControl mSetupControl = null;
	private SetupListener mOnSetupListener = new SetupListener() {
	};

	@Override
	public void initialize(Object param) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		// Clearing first stops rows from piling up when initialize runs again on the same view.
		mContents.removeAllViews();
		mLayoutViews = new ArrayList<SetupItemView>();
		mSetupControl = mDlnaManagerCommon.get().createSetupControl(
				mOnSetupListener, true);
		// Returning here leaves both the container and mLayoutViews empty.
		if (mSetupControl == null) {
			return;
		}
		mSetupControl.startMonitoring();
		initLayout(R.string.wd_about_this_application, null,
				Setup.SetupViews.VIEW_ABOUT_ABOUT);
		initLayout(R.string.wd_legal, null, Setup.SetupViews.VIEW_ABOUT_LEAGAL);
	}

	private void initLayout(int resLabel, String value, final Setup.SetupViews view) {
		// Inflated with attachToRoot false so that the row can be added to mLayoutViews before
		// mContents.addView attaches it.
		final SetupItemView itemView = (SetupItemView) LayoutInflater.from(getContext())
				.inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
		itemView.setText(resLabel);
		itemView.setValue(value);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				if (mIsTablet) {
					// On tablets only the tapped item stays highlighted
					for (SetupItemView sv : mLayoutViews) {
						sv.setChecked(v == sv);
					}
				}
				showNextView(view);
			}
		});
		mLayoutViews.add(itemView);
		mContents.addView(itemView);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mSetupControl != null) {
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			// Nulling the control makes a second onPaused skip the release.
			mSetupControl = null;
		}

		super.onPaused();
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public Setup.SetupViews getFirstSetupViews() {
		return Setup.SetupViews.VIEW_ABOUT_ABOUT;
	}

	@Override
	public void showRightPainFirstTime(Setup.SetupViews fromView) {
		// Null before initialize has run, and empty when no setup control was created.
		if (mLayoutViews != null && mLayoutViews.size() >= 1) {
			mLayoutViews.get(0).setChecked(true);
		}
	}
}
