/*
 * Builds the top-level settings menu as a column of tappable rows, one per setup screen. Which
 * rows appear depends on whether the package name contains "AVR" or "HiFi". initialize creates and
 * starts a monitoring setup control, then adds rows through initLayout. Each row opens its screen
 * through showNextView and, on tablets, becomes the only checked row. onPaused stops monitoring
 * and releases the control.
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
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.List;

public class Settings extends Setup.SetupViewBase {

	private static final int TITLEBAR_TITLE_AVR = R.string.wd_setup_title_chageavr;
	private static final int TITLEBAR_TITLE_SYSHIFI = R.string.wd_setup_title_chagedev;

	/**
	 * Rows in creation order. On tablets the click handler uses them to keep exactly one row
	 * checked.
	 */
	private List<SetupItemView> mLayoutViews;
	private ViewGroup mContents;
	private boolean mIsTablet;
	private boolean mIsAVRRemote;
	private boolean mIsHiFiRemote;
	
	private SetupControl mSetupControl = null;
	
	public Settings(Context context, AttributeSet attrs) {
		super(context, attrs);

		mIsTablet = SettingControl.isTablet(context);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		if (mSetupControl != null) {
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			mSetupControl = null;
		}
		
		super.onPaused();
	}

	/**
	 * Has no callbacks; it exists only because createSetupControl takes a listener.
	 */
	private SetupListener mOnSetupListener = new SetupListener() {
	};
	
	@Override
	public void initialize(Object obj) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		// Clears rows from an earlier initialize so repeated calls don't stack duplicates. The
		// list is recreated for the same reason.
		mContents.removeAllViews();
		
		mLayoutViews = new ArrayList<SetupItemView>();

		DlnaManagerCommon dmc = mDlnaManagerCommon.get();
		mSetupControl = dmc.createSetupControl(mOnSetupListener, true);
		// If no control is created, the menu stays empty. The package flags also keep their
		// earlier values, false on the first run, so getTitle then returns the non-AVR title.
		if (mSetupControl == null) {
			return;
		}
		
		mSetupControl.startMonitoring();

		String packageName = getContext().getPackageName();
		// These are case-sensitive substring checks, and both can be true. An "AVR" package gets
		// device list, demo mode and can't-find rows. Other packages get the compatible and
		// incompatible lists, an add-devices row if the name contains "HiFi", and demo mode.
		mIsAVRRemote = packageName.contains("AVR");
		mIsHiFiRemote= packageName.contains("HiFi");

		if (mIsAVRRemote) {
			initLayout(R.string.wd_brand_management_setup_title_detected_dev, null, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
		} else {
			initLayout(R.string.wd_setup_detecteddev_compatible_model, null, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
			initLayout(R.string.wd_setup_detecteddev_incompatible_model, null, Setup.SetupViews.VIEW_INCOMPATIBLE_DEVICE_LIST);
		}
		if (mIsHiFiRemote) {
			initLayout(R.string.wd_add_devices, null, Setup.SetupViews.VIEW_S09_ADD_DEVICES);
		}
		initLayout(R.string.wd_demo_mode, null, Setup.SetupViews.VIEW_S12_DEMO_MODE);
		if (mIsAVRRemote) {
			initLayout(R.string.wd_can_not_find_avr, null, Setup.SetupViews.VIEW_S19_CAN_NOT_FIND_AVR);
		}
	}

	private void initLayout(int title, String value, final Setup.SetupViews setupViewId) {

		// attachToRoot is false, so inflate returns the row itself for the cast. The row is added
		// to the container explicitly below.
		final SetupItemView layout = (SetupItemView) LayoutInflater.from(
				getContext()).inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
		layout.setText(title);
		layout.setValue(value);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				// Compares each row with the clicked view, so only the tapped row ends up checked.
				if (mIsTablet) {
					for (SetupItemView view : mLayoutViews) {
						view.setChecked(v == view);
					}
				}
				showNextView(setupViewId);
			}
		});
		mLayoutViews.add(layout);
		mContents.addView(layout);
	}

	@Override
	public int getTitle() {
		return mIsAVRRemote ? TITLEBAR_TITLE_AVR : TITLEBAR_TITLE_SYSHIFI;
	}

	@Override
	public Setup.SetupViews getFirstSetupViews() {
		return Setup.SetupViews.VIEW_S07_DEVICE_LIST;
	}

	@Override
	public void showRightPainFirstTime(Setup.SetupViews setupView) {
		// The first row is always the VIEW_S07_DEVICE_LIST entry, which matches
		// getFirstSetupViews. The setupView argument is not used. The null check covers calls made
		// before initialize.
		if (mLayoutViews != null && mLayoutViews.size() >= 1) mLayoutViews.get(0).setChecked(true);
	}

	@Override
	public CharSequence getTitleVariable() {
		// TITLEBAR_TITLE_AVR、TITLEBAR_TITLE_SYSHIFI は String ID で指定しているので
		// このメソッドでは何もしない。
		return null;
	}
}
