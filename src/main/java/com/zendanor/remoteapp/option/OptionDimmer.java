/*
 * Drives a device's dimmer from a seek bar and two step buttons through the shared HomeControl.
 * refresh must run first. It reads the renderer's dimmer command numbers, takes the first as the
 * highest and the last as the lowest, and shifts the bar so that position 0 is the lowest command.
 * Every send adds that lowest command back. dimValueToString maps a position to the display name
 * at the same index as its command number. The bar listener and both buttons share mSeekvalue as
 * the current position.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.List;

public class OptionDimmer extends OptionView.OptionViewBase {

    /**
     * Command numbers in descending order: refresh reads the maximum from index 0 and the minimum
     * from the last index, and display names are looked up at the same indexes.
     */
    private List<Integer> mDimmerCmdNoList;
    private SeekBar            mSeekBar;
	private ImageButton mImageButtonDown;
	private ImageButton mImageButtonUp;
	private int mMinSeekValue;
	private int mMaxSeekValue;
	int mSeekvalue;
	/**
	 * Taken once when the view is constructed; every read and send in this panel goes through this
	 * instance.
	 */
	HomeControl control = HomeStatusHolder.getHomeControl();
	private RendererInfo mSetupRenderer;
	private boolean mIsDemoSystem;
	private boolean mIsDemoHiFi;


    public OptionDimmer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionDimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDimmer(Context context) {
        super(context);
    }
    @Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mSeekBar = (SeekBar) findViewById(R.id.OptionDimmerSeekbar);
		mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());
		mImageButtonDown = (ImageButton) findViewById(R.id.OptionDimmerButton1);
		mImageButtonDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				// Position 0 is the lowest command, so a press there sends nothing.
				if (mSeekvalue > 0) {
					mSeekvalue--;
					if (mMinSeekValue == 0) {

						control.setDimmer(mSeekvalue);
					} else {

						// Converts the position back to a command number: with commands 4, 3, 2,
						// moving to position 0 sends 0 + 2 = 2.
						control.setDimmer(mSeekvalue + mMinSeekValue);
					}
					// setProgress also runs onProgressChanged, which reads the same position back
					// into mSeekvalue.
					mSeekBar.setProgress(mSeekvalue);
					LogUtil.d("N7 mSeekvalue = " + mSeekvalue);
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Dimmer", dimValueToString(mSeekvalue), 0);
				}
			}
		});
		mImageButtonUp = (ImageButton) findViewById(R.id.OptionDimmerButton2);
		mImageButtonUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				// Stops at the highest position by comparing the bar position with the bar
				// maximum.
				if (mSeekvalue < mMaxSeekValue - mMinSeekValue) {
					mSeekvalue++;
					if (mMinSeekValue == 0) {
						control.setDimmer(mSeekvalue);
					} else {
						control.setDimmer(mSeekvalue + mMinSeekValue);
					}

					mSeekBar.setProgress(mSeekvalue);
					LogUtil.d("N7 mSeekvalue = " + mSeekvalue);
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Dimmer", dimValueToString(mSeekvalue), 0);
				}
			}
		});
	}

	 @Override
	 public void refresh(DlnaManagerCommon mDlnaManagerCommon) {
		 
		 RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		 // With no renderer the panel keeps what it shows.
		 if (renderer == null) {
			 return;
		 }
		 setSetupRenderer(renderer);
		 // Model types -2 and -3 get a fixed four-step list from 3 down to 0 instead of the
		 // renderer's list, and dimValueToString pairs it with placeholder names.
		 mIsDemoSystem = mSetupRenderer.getModelType() == -2;
		 mIsDemoHiFi = mSetupRenderer.getModelType() == -3;
		 LogUtil.d("mIsDemoSystem = " + mIsDemoSystem);
		 if (mIsDemoSystem || mIsDemoHiFi) {
			 mDimmerCmdNoList = new ArrayList<Integer>();
			 mDimmerCmdNoList.add(3);
			 mDimmerCmdNoList.add(2);
			 mDimmerCmdNoList.add(1);
			 mDimmerCmdNoList.add(0);
		 } else {
			 mDimmerCmdNoList = getSetupRenderer().getDimmerCmdNoList();
		 }
		 mMaxSeekValue = mDimmerCmdNoList.get(0);
		 LogUtil.d("mMaxSeekValue　=　" + mMaxSeekValue);
		 mMinSeekValue = mDimmerCmdNoList.get(mDimmerCmdNoList.size() - 1);
		 LogUtil.d("mMinSeekValue = " + mMinSeekValue);
		 // For commands 4, 3, 2 the bar gets max 2, and a device dimmer of 3 shows as position 1;
		 // with a 0 command the range and value are used unshifted.
		 if (mMinSeekValue == 0) {
			 mSeekBar.setMax(mMaxSeekValue);
			 mSeekvalue = control.getDimmer();
			 LogUtil.d("mSeekvalue = " + mSeekvalue);
		 } else {
			 mSeekBar.setMax(mMaxSeekValue - mMinSeekValue);
			 mSeekvalue = control.getDimmer();
			 // The dimmer status is shifted by mMinSeekValue, so this lines up with the sends
			 // below.
			 mSeekvalue = mSeekvalue - mMinSeekValue;
			 LogUtil.d("DRA-100 after -- mSeekvalue = " + mSeekvalue);
		 }
		 LogUtil.d("last mSeekvalue = " + mSeekvalue);
		 mSeekBar.setProgress(mSeekvalue);
	 }

	 public RendererInfo getSetupRenderer() {
		 return mSetupRenderer;
	 }

	 public void setSetupRenderer(RendererInfo mSetupRenderer) {
		 this.mSetupRenderer = mSetupRenderer;
	 }

	 private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {
		 
		 @Override
		 public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			 
			 // Runs for touch drags and for setProgress calls alike, keeping mSeekvalue in step
			 // with the bar; nothing is sent until the touch ends.
			 mSeekvalue = mSeekBar.getProgress();

		 }

		 @Override
		 public void onStartTrackingTouch(SeekBar seekBar) {

		 }

		 @Override
		 public void onStopTrackingTouch(SeekBar seekBar) {
			 LogUtil.d("N7 mSeekvalue = " + mSeekvalue);
			 DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Dimmer", dimValueToString(mSeekvalue), 0);
			 // Sends once per drag, on release, shifted by the lowest command like the button
			 // presses.
			 if (mMinSeekValue == 0) {

				 control.setDimmer(mSeekvalue);
			 } else {

				 control.setDimmer(mSeekvalue + mMinSeekValue);
			 }

		 }

	 }

	 private String dimValueToString(int mSeekvalue) {
		 List<Integer> dimmerCmdNoList = mDimmerCmdNoList;
		 List<String> dimmerDispNameList;
		 if (mIsDemoSystem || mIsDemoHiFi) {
			 dimmerDispNameList = new ArrayList<String>();
			 dimmerDispNameList.add("dummy1");
			 dimmerDispNameList.add("dummy2");
			 dimmerDispNameList.add("dummy3");
			 dimmerDispNameList.add("dummy4");
		 } else {
			 dimmerDispNameList = getSetupRenderer().getDimmerDispNameList();
		 }

		 // Without a 0 command the position is moved up by the lowest command to reach its
		 // command number, matching the shift made in refresh.
		 if (!dimmerCmdNoList.contains(0)) {
			 mSeekvalue = mSeekvalue + mMinSeekValue;
		 }

		 // Expects the shifted value to be in the list and takes the name at the same index of the
		 // display-name list; for commands 4, 3, 2, position 2 becomes 4, which is index 0.
		 int position = dimmerCmdNoList.indexOf(mSeekvalue);

		 LogUtil.d("value = " + mSeekvalue);
		 LogUtil.d("dimmerDispNameList = " + dimmerDispNameList);
		 LogUtil.d("dimmerCmdNoList = " + dimmerCmdNoList);
		 LogUtil.d("position = " + position);
		 return dimmerDispNameList.get(position);
	 }

	 @Override
	 public String getTitleString() {
		 return "";
	 }

	 @Override
	 public int getTitleStringId() {
       return R.string.wd_dimmer;
	 }

}
