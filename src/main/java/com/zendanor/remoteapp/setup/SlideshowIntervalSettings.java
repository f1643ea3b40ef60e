/*
 * Presents seven checkable rows for the slideshow interval, from Off to 60 seconds, with one row
 * checked at a time. initialize labels the rows from the renderer's value list, makes this view
 * their click handler, takes the title from device info, creates the general and slideshow
 * interval controls, checks the row that matches the current interval and then sets the gray-out
 * from the zone's selected function. A click maps the row to seconds, checks it, sends the value
 * to the device and reports it through GeneralControl. onPaused releases both controls.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.SlideshowIntervalControl;
import com.zendanor.remoteapp.service.SlideshowIntervalListener;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;

public class SlideshowIntervalSettings extends Setup.SetupViewBase implements View.OnClickListener{

	private SlideshowIntervalControl mSlideshowIntervalControl;
	private GeneralControl mGeneralControl;
	/**
	 * Rows one to seven in order; initialize and onClick clear every entry before checking one,
	 * which keeps a single row checked.
	 */
	private List<CheckableRelativeLayoutEx> mChoiseList = new ArrayList<CheckableRelativeLayoutEx>();
	private SlideshowInterval mDevInfoSlideshowInterval;
	private Resources mResources;
	private RelativeLayoutEx mGrayoutView;
	private RelativeLayoutEx mGrayoutTextView;
	/**
	 * Replaced by the device info display name when the slideshow interval is controllable; it is
	 * also the localize-map key for both title methods.
	 */
	private String mTitle = "Slideshow Interval"; // 表示タイトル
	private SlideshowIntervalListener mSlideshowIntervalListener;

	/**
	 * Every callback is empty, so notifications from GeneralControl leave this view unchanged.
	 */
	private GeneralListener mOnGeneralListener = new GeneralListener() {

		@Override
		public void onAudioOutUserChanged(int value) {
		}

		@Override
		public void onAutoStadbyUserChanged(int value, int zone) {
		}

		@Override
		public void onDimmerUserChanged(int value) {
		}

		@Override
		public void onSlidewshowIntevalUserChanged(int value) {
		}

		@Override
		public void onVariableOutLimitUserChanged(int value) {
		}

		@Override
		public void onVolumeLimitUserChanged(String[] values) {
		}
	};

	public SlideshowIntervalSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}

	/**
	 * 終了処理
	 */
	public void onPaused() {
		if (mSlideshowIntervalControl != null) {
			mSlideshowIntervalControl.unInit();
			mSlideshowIntervalControl = null;
		}
		if (mGeneralControl != null) {
			mGeneralControl.unInit();
			mGeneralControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object o) {
		mGrayoutView = (RelativeLayoutEx)findViewById(R.id.grayout_area);
		mGrayoutTextView = (RelativeLayoutEx)findViewById(R.id.grayout_text_area);

		CheckableRelativeLayoutEx choise1 = (CheckableRelativeLayoutEx)findViewById(R.id.choise1);
		CheckableRelativeLayoutEx choise2 = (CheckableRelativeLayoutEx)findViewById(R.id.choise2);
		CheckableRelativeLayoutEx choise3 = (CheckableRelativeLayoutEx)findViewById(R.id.choise3);
		CheckableRelativeLayoutEx choise4 = (CheckableRelativeLayoutEx)findViewById(R.id.choise4);
		CheckableRelativeLayoutEx choise5 = (CheckableRelativeLayoutEx)findViewById(R.id.choise5);
		CheckableRelativeLayoutEx choise6 = (CheckableRelativeLayoutEx)findViewById(R.id.choise6);
		CheckableRelativeLayoutEx choise7 = (CheckableRelativeLayoutEx)findViewById(R.id.choise7);
		TextView choise1Name = (TextView) findViewById(R.id.choise1_name);
		TextView choise2Name = (TextView) findViewById(R.id.choise2_name);
		TextView choise3Name = (TextView) findViewById(R.id.choise3_name);
		TextView choise4Name = (TextView) findViewById(R.id.choise4_name);
		TextView choise5Name = (TextView) findViewById(R.id.choise5_name);
		TextView choise6Name = (TextView) findViewById(R.id.choise6_name);
		TextView choise7Name = (TextView) findViewById(R.id.choise7_name);
		List<String> valueList = getRendererInfo().getSlideshowIntervalValueList();
		// Needs at least seven values: row one always shows the localized Off string and entry 0
		// is not displayed, while rows two to seven show entries 1 to 6 with " s" added, so "5"
		// becomes "5 s". A shorter or missing list leaves the layout's text.
		if (valueList != null && valueList.size() >= 7) {
			LogUtil.d("valueList = " + valueList);
			choise1Name.setText(mResources.getString(R.string.wd_off));
			choise2Name.setText(valueList.get(1) + " s");
			choise3Name.setText(valueList.get(2) + " s");
			choise4Name.setText(valueList.get(3) + " s");
			choise5Name.setText(valueList.get(4) + " s");
			choise6Name.setText(valueList.get(5) + " s");
			choise7Name.setText(valueList.get(6) + " s");
		}
		choise1.setOnClickListener(this);
		choise2.setOnClickListener(this);
		choise3.setOnClickListener(this);
		choise4.setOnClickListener(this);
		choise5.setOnClickListener(this);
		choise6.setOnClickListener(this);
		choise7.setOnClickListener(this);

		mChoiseList.add(choise1);
		mChoiseList.add(choise2);
		mChoiseList.add(choise3);
		mChoiseList.add(choise4);
		mChoiseList.add(choise5);
		mChoiseList.add(choise6);
		mChoiseList.add(choise7);


		// DeviceInfoからスライドショー間隔の情報を取得
		mDevInfoSlideshowInterval = getRendererInfo()
				.getDeviceCapabilitySetupSlideshowInterval();

		if (mDevInfoSlideshowInterval != null
				&& mDevInfoSlideshowInterval.isControl()) {
			// タイトルをDevInfoからセットする
			mTitle = mDevInfoSlideshowInterval
					.getDispName();
		}

		// サービスコントロールを生成
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		// The general control is reused while it is non-null, but a new slideshow interval control
		// is created on every initialize.
		if (mGeneralControl == null) {
			mGeneralControl = manager.createGeneralControl(
					mOnGeneralListener, false);
		}
		mSlideshowIntervalControl = manager.createSlideshowIntervalControl(
				mSlideshowIntervalListener);

		SlideshowIntervalStatus sisStatus = mSlideshowIntervalControl.getSlideshowIntervalStatus();
		// Without a status, the row states and the gray-out overlay are left as the layout set
		// them.
		if (sisStatus == null){
			return;
		}

		CheckableRelativeLayoutEx match = null;
		int value = sisStatus.getIntValue();
		for(CheckableRelativeLayoutEx v: mChoiseList){
			v.setChecked(false);
		}

		// Seconds map to rows as 0, 5, 10, 15, 20, 30 and 60; for example 20 checks row five,
		// while an unlisted value such as 25 leaves every row unchecked.
		switch(value){
		case 0:
			match = choise1;
			break;
		case 5:
			match = choise2;
			break;
		case 10:
			match = choise3;
			break;
		case 15:
			match = choise4;
			break;
		case 20:
			match = choise5;
			break;
		case 30:
			match = choise6;
			break;
		case 60:
			match = choise7;
			break;
		default:
			break;
		}
		if(match != null){
			match.setChecked(true);
		}
		
		showGrayOutView(needGrayout());
	}

	/**
	 * Returns false only when the control zone's selected function is exactly "Media Server" or
	 * "iPod/USB"; any other function name shows the overlay.
	 */
	private boolean needGrayout() {
		int zone = getRendererInfo().getControlZone();
		LogUtil.d("zone = " + zone);
		String function = HomeStatusHolder.getSelectedFunction(zone);
		LogUtil.d("selectedFunction = " + function);

		if (function.equals("Media Server")
				|| function.equals("iPod/USB")) {
			return false;
		}
		
		return true;
	}

	/**
	 * 選択できない状態の表示をする.
	 * 
	 * @param grayout true なら選択できない状態にする。
	 *           
	 */
	private void showGrayOutView(boolean grayout) {
		// GONE rather than INVISIBLE, so hidden overlays take no layout space.
		int visible = grayout ? View.VISIBLE : View.GONE;

		mGrayoutView.setVisibility(visible);
		mGrayoutTextView.setVisibility(visible);
	}

	@Override
	public int getTitle() {
		// Falls back to R.string.wd_slideshow_interval when mTitle has no entry in the localize
		// map.
		int id = R.string.wd_slideshow_interval;

		if (SlideshowInterval.sDispNameLocalizeMap.containsKey(mTitle)) {
			id = SlideshowInterval.sDispNameLocalizeMap.get(mTitle);
		}

		return id;
	}

	public CharSequence getTitleVariable(){
		String title =  mTitle;

		if (SlideshowInterval.sDispNameLocalizeMap.containsKey(mTitle)) {
			title = getContext().getResources().getString(SlideshowInterval.sDispNameLocalizeMap.get(mTitle));
		}

		return title;
	}

	public void onClick(View v) {
		// Uses the same seconds-to-row mapping as initialize; a view with any other id would send
		// 0.
		int value = 0;
		SoundEffect.start(1);
		int id = v.getId();
		if (id == R.id.choise1) {
			value = 0;
		} else if (id == R.id.choise2) {
			value = 5;
		} else if (id == R.id.choise3) {
			value = 10;
		} else if (id == R.id.choise4) {
			value = 15;
		} else if (id == R.id.choise5) {
			value = 20;
		} else if (id == R.id.choise6) {
			value = 30;
		} else if (id == R.id.choise7) {
			value = 60;
		}
       
       for (CheckableRelativeLayoutEx choise: mChoiseList) {
            choise.setChecked(false);
        }
        // click したものをチェック状態にする
        ((CheckableRelativeLayoutEx)v).setChecked(true);
        // Sends the new interval to the device and then reports it through GeneralControl; both
        // controls exist only between initialize and onPaused.
        mSlideshowIntervalControl.setSlideshowInterval(value);
        mGeneralControl.updateSlidewshowIntevalUserChanged(value);
	}
}
