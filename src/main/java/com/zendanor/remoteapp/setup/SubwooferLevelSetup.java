/*
 * Shows and edits the subwoofer levels of the current renderer. It offers an on/off adjust switch
 * and one or two level sliders, each with minus and plus buttons. initialize gets the renderer and
 * creates a SubwooferLevelControl with a listener. It then reads the current SubwooferLevel and
 * uses its status values to pick a not-available, grayed-out, single-subwoofer or two-subwoofer
 * layout. Slider drags and button presses send a level step to the control and start an analytics
 * tracking event. The switch sends the adjust flag, and the fields mAdjust and mSub2Status decide
 * which gray overlays cover the controls. onPaused releases the control, so initialize must run
 * again before any listener can send.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SubwooferLevelControl;
import com.zendanor.remoteapp.service.SubwooferLevelListener;
import com.zendanor.remoteapp.service.status.SubwooferLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Setup view for the subwoofer level.
 * 
 * Inner classes:
 * ChangeSubwooferBar2Listener onProgressChanged, onStopTrackingTouch
 * ChangeSubwooferBar1Listener onProgressChanged, onStopTrackingTouch
 * Subfoofer2PlusListener onClick
 * Subfoofer2MinusListener onClick
 * Subfoofer1PlusListener onClick
 * Subfoofer1MinusListener onClick
 */

public class SubwooferLevelSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Maps a level step, as a decimal string, to its dB label for the live slider readout. Step n
	 * stands for n*0.5-12 dB, so step 0 is -12.0dB, step 24 is 0.0dB and step 48 is +12.0dB. Keys
	 * exist only for steps 0 to 48.
	 */
	private static final Map<String, String> sValueDispMap = new HashMap<String, String>();

	static {
		sValueDispMap.put("0", "-12.0dB");
		sValueDispMap.put("1", "-11.5dB");
		sValueDispMap.put("2", "-11.0dB");
		sValueDispMap.put("3", "-10.5dB");
		sValueDispMap.put("4", "-10.0dB");
		sValueDispMap.put("5", "-9.5dB");
		sValueDispMap.put("6", "-9.0dB");
		sValueDispMap.put("7", "-8.5dB");
		sValueDispMap.put("8", "-8.0dB");
		sValueDispMap.put("9", "-7.5dB");
		sValueDispMap.put("10", "-7.0dB");
		sValueDispMap.put("11", "-6.5dB");
		sValueDispMap.put("12", "-6.0dB");
		sValueDispMap.put("13", "-5.5dB");
		sValueDispMap.put("14", "-5.0dB");
		sValueDispMap.put("15", "-4.5dB");
		sValueDispMap.put("16", "-4.0dB");
		sValueDispMap.put("17", "-3.5dB");
		sValueDispMap.put("18", "-3.0dB");
		sValueDispMap.put("19", "-2.5dB");
		sValueDispMap.put("20", "-2.0dB");
		sValueDispMap.put("21", "-1.5dB");
		sValueDispMap.put("22", "-1.0dB");
		sValueDispMap.put("23", "-0.5dB");
		sValueDispMap.put("24", "0.0dB");
		sValueDispMap.put("25", "+0.5dB");
		sValueDispMap.put("26", "+1.0dB");
		sValueDispMap.put("27", "+1.5dB");
		sValueDispMap.put("28", "+2.0dB");
		sValueDispMap.put("29", "+2.5dB");
		sValueDispMap.put("30", "+3.0dB");
		sValueDispMap.put("31", "+3.5dB");
		sValueDispMap.put("32", "+4.0dB");
		sValueDispMap.put("33", "+4.5dB");
		sValueDispMap.put("34", "+5.0dB");
		sValueDispMap.put("35", "+5.5dB");
		sValueDispMap.put("36", "+6.0dB");
		sValueDispMap.put("37", "+6.5dB");
		sValueDispMap.put("38", "+7.0dB");
		sValueDispMap.put("39", "+7.5dB");
		sValueDispMap.put("40", "+8.0dB");
		sValueDispMap.put("41", "+8.5dB");
		sValueDispMap.put("42", "+9.0dB");
		sValueDispMap.put("43", "+9.5dB");
		sValueDispMap.put("44", "+10.0dB");
		sValueDispMap.put("45", "+10.5dB");
		sValueDispMap.put("46", "+11.0dB");
		sValueDispMap.put("47", "+11.5dB");
		sValueDispMap.put("48", "+12.0dB");
	}

	/**
	 * Stores the renderer that initialize reads from the manager.
	 */
	private RendererInfo mSetupRenderer;
	/**
	 * Holds the latest level snapshot. It is null until initialize reads one, and it stays null if
	 * the control returns none. updateDisp replaces it only with a snapshot whose status is 1.
	 */
	private SubwooferLevel mSubwooferLevel = null;
	private SubwooferLevelControl mSubwooferLevelControl = null;
	private HomeControl mHomeControl;
	private View mGrayoutView;
	private Switch mOnOffCheckedText;
	/**
	 * onNotify passes updates on to updateDisp only while this is true.
	 */
	private boolean mSubwooferCtrlAvailabled = false;
	private View mNotAvailableView;

	private ImageButton mSubfoofer1MinusButton;
	private ImageButton mSubfoofer1PlusButton;
	private ImageButton mSubfoofer2MinusButton;
	private ImageButton mSubfoofer2PlusButton;
	private SeekBar mSubfoofer1SeekBar;
	private SeekBar mSubfoofer2SeekBar;
	/**
	 * These three overlays cover their controls while adjustment is off or the status is 0.
	 * setGrayLayoutControl and showGrayoutView switch them.
	 */
	private LinearLayout mSubwoofer1GrayLayout;
	private LinearLayout mSubwoofer2GrayLayout;
	private LinearLayout mSubwoofer0GrayLayout;
	private LinearLayout mSubwoofer1LinearLayout;
	private LinearLayout mSubwoofer2LinearLayout;

	/**
	 * Last level step for each subwoofer, in the 0 to 48 range used by sValueDispMap. The slider
	 * listeners send these values when a drag ends.
	 */
	private int mSubwoofer1Valus = 0;
	private int mSubwoofer2Valus = 0;
	private boolean isAvailableSubwoofer2 = true;
	/**
	 * True when levels may be edited. It is set both when adjust is on (1) and when the device
	 * reports it cannot be switched (-1). setGrayLayoutControl hides the overlays only when it is
	 * true.
	 */
	private boolean mAdjust;
	private TextView mTextViewValue1;
	private TextView mTextViewValue2;
	private TextView mSub1TextView;
	private TextView mTabTextView;
	private Context mContext;
	private boolean isTab = false;
	/**
	 * Copied from the snapshot so that showGrayoutView and setGrayLayoutControl can choose the
	 * one- or two-subwoofer layout later. A second status of -1 or 0 means a single subwoofer.
	 */
	private int mSub1Status = 0;
	private int mSub2Status = 0;
	private int mIsAjust = 0;
	private static final String TITLE_SUBWOOFER_LEVEL_ADJUST = "Subwoofer Level Adjust";
	/**
	 * Stays " " unless the capability lookup in initialize succeeds. Until then getTitle returns
	 * the plain subwoofer level title.
	 */
	private String mDisplayName = " ";

	public SubwooferLevelSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
	}

	@Override
	public void onPaused() {
		// The control, which monitors the device, is released; initialize creates a new one.
		if (mSubwooferLevelControl != null) {
			mSubwooferLevelControl.unInit();
			mSubwooferLevelControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object restoreData) {

		// Every step below depends on the manager, so initialize must run after mDlnaManagerCommon
		// holds one.
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		setSetupRenderer(manager.getRenderer());
		mNotAvailableView = findViewById(R.id.grayout);

		if (mHomeControl == null) {
			mHomeControl = manager.createHomeControl(SubwooferLevelSetup.this);
		}
		
		mOnOffCheckedText = (Switch) findViewById(R.id.subwooferSwitch);
		// Any exception while reading the display name is ignored, and mDisplayName keeps its
		// previous value.
		try {
			mDisplayName = manager.getRenderer().getDeviceCapabilitySetupSubwooferLevel().getDispName();
		} catch (Exception e) {
		}
		// If no control is returned, initialize stops here. The layouts are then never looked up
		// and no listener is attached.
		mSubwooferLevelControl = manager.createSubwooferLevelControl(mOnSubwooferLevelListener, true);
		if (mSubwooferLevelControl == null) {
			return;
		}
		

		mSubwoofer1LinearLayout = (LinearLayout) findViewById(R.id.Subfoofer1Layout);
		mSubwoofer2LinearLayout = (LinearLayout) findViewById(R.id.Subfoofer2Layout);

		mSubwoofer0GrayLayout = (LinearLayout) findViewById(R.id.Sw0GrayOut);
		mSubwoofer1GrayLayout = (LinearLayout) findViewById(R.id.Sw1GrayOut);
		mSubwoofer2GrayLayout = (LinearLayout) findViewById(R.id.Sw2GrayOut);
		
		if (mDisplayName.equalsIgnoreCase(TITLE_SUBWOOFER_LEVEL_ADJUST)) {
			TextView explanation = (TextView) findViewById(R.id.tv_subwoofer_level_explanation);
			explanation.setText(R.string.wd_subwoofer_level_explanation2);
		}

		// A null snapshot hides both level rows and the switch and shows only the not-available
		// view.
		mSubwooferLevel = mSubwooferLevelControl.getSubwooferLevel(true);
		if (mSubwooferLevel == null) {
			mSubwoofer1LinearLayout.setVisibility(View.GONE);
			mSubwoofer2LinearLayout.setVisibility(View.GONE);
			mOnOffCheckedText.setVisibility(View.GONE);
			mNotAvailableView.setVisibility(View.VISIBLE);
			return;
		}

		int mSwf1Status = mSubwooferLevel.getStatus();
		int mSwf2Status = mSubwooferLevel.getSwf2Status();
		
		mSub1Status = mSwf1Status;
		mSub2Status = mSwf2Status;

		// These two text views must be looked up before showGrayoutView runs, because that method
		// sets their text.
		mSub1TextView = (TextView) findViewById(R.id.Subwoofer1Text);
		mTabTextView = (TextView) findViewById(R.id.Subwoofer1TabValueText);
		
		
		// A first status of 0 shows the gray layout and stops. No slider or button gets a
		// listener, so nothing on this screen can send a level.
		if (mSwf1Status == 0) {
			showGrayoutView();
			return;
		}
		
// mAjust values other than 0, 1 and -1 match no branch, and mAdjust keeps its current value.
int mAjust = mSubwooferLevel.getAdjust();
LogUtil.d("subwoofer Adjust:-"+mAjust);
		
		// 0 = off, 1 = on, -1 = not settable
		if (mAjust == 0) {

			mOnOffCheckedText.setChecked(false);
			mAdjust = false;
		} else if (mAjust == 1) {
			mOnOffCheckedText.setChecked(true);
			mAdjust = true;

		} else if (mAjust == -1) {
			mOnOffCheckedText.setVisibility(View.INVISIBLE);
			mAdjust = true;

		}
		
		// The listener is attached only after the initial setChecked, so showing the stored state
		// does not send an adjust command back to the device.
		mOnOffCheckedText.setOnCheckedChangeListener(this);
		

		if (mSwf2Status == -1 || mSwf2Status == 0) {
			mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer));
			mTabTextView.setText(mContext.getString(R.string.wd_subwoofer));
			sub1Layout();

		} else {
			mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer1));
			mTabTextView.setText(mContext.getString(R.string.wd_subwoofer1));
			sub12Layout();
		}

		setGrayLayoutControl();

	}
	

	
	/**
	 * Covers the level rows with overlays and shows the not-available view. A single subwoofer
	 * hides row 2 and its overlay. Two subwoofers show all three overlays.
	 */
	private void showGrayoutView() {
		int mSwf2Status = mSub2Status;

		
		
		if (mSwf2Status == -1 || mSwf2Status == 0) {
			mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer));
			mTabTextView.setText(mContext.getString(R.string.wd_subwoofer));

			mSubwoofer2LinearLayout.setVisibility(View.GONE);
			mSubwoofer2GrayLayout.setVisibility(View.GONE);
			mSubwoofer0GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
			
			
		} else {
			mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer1));
			mTabTextView.setText(mContext.getString(R.string.wd_subwoofer1));
			
			mSubwoofer0GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer2GrayLayout.setVisibility(View.VISIBLE);

		}

		mNotAvailableView.setVisibility(View.VISIBLE);
	}



	/**
	 * Fills the first row from the snapshot. setProgress runs before the seek bar listener is
	 * attached, so the label keeps the device's own text, prefixed with ":", rather than a text
	 * from sValueDispMap.
	 */
	private void sub1Layout() {
		String mSubwooferName1 = mSubwooferLevel.getSwf1Level();
		mTextViewValue1 = (TextView) findViewById(R.id.Subwoofer1ValueText);
		mTextViewValue1.setText(":"+mSubwooferName1);
		
		int Subwoofervalus1 = mSubwooferLevel.getSwf1Value();

		mSubwoofer1Valus = Subwoofervalus1;

		mSubfoofer1SeekBar = (SeekBar) findViewById(R.id.Subfoofer1Seekbar);
		mSubfoofer1SeekBar.setProgress(mSubwoofer1Valus);
		mSubfoofer1SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar1Listener());

		mSubfoofer1MinusButton = (ImageButton) findViewById(R.id.Subfoofer1MinusButton);
		mSubfoofer1PlusButton = (ImageButton) findViewById(R.id.Subfoofer1PlusButton);
		mSubfoofer1MinusButton.setOnClickListener(new Subfoofer1MinusListener());
		mSubfoofer1PlusButton.setOnClickListener(new Subfoofer1PlusListener());

	}

	/**
	 * Same setup as sub1Layout, repeated for both rows. The second row's widgets are looked up
	 * only here, so in the single-subwoofer layout the second-subwoofer fields stay null.
	 */
	private void sub12Layout() {

		String mSubwooferName1 = mSubwooferLevel.getSwf1Level();
		String mSubwooferName2 = mSubwooferLevel.getSwf2Level();
		
		
		mTextViewValue1 = (TextView) findViewById(R.id.Subwoofer1ValueText);
		mTextViewValue2 = (TextView) findViewById(R.id.Subwoofer2ValueText);
		mTextViewValue1.setText(":"+mSubwooferName1);
		mTextViewValue2.setText(":"+mSubwooferName2);
		int Subwoofervalus1 = mSubwooferLevel.getSwf1Value();
		int Subwoofervalus2 = mSubwooferLevel.getSwf2Value();

		mSubwoofer1Valus = Subwoofervalus1;
		mSubwoofer2Valus = Subwoofervalus2;


		mSubfoofer1SeekBar = (SeekBar) findViewById(R.id.Subfoofer1Seekbar);
		mSubfoofer1SeekBar.setProgress(mSubwoofer1Valus);
		mSubfoofer1SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar1Listener());

		mSubfoofer1MinusButton = (ImageButton) findViewById(R.id.Subfoofer1MinusButton);
		mSubfoofer1PlusButton = (ImageButton) findViewById(R.id.Subfoofer1PlusButton);
		mSubfoofer1MinusButton.setOnClickListener(new Subfoofer1MinusListener());
		mSubfoofer1PlusButton.setOnClickListener(new Subfoofer1PlusListener());

		mSubfoofer2SeekBar = (SeekBar) findViewById(R.id.Subfoofer2Seekbar);
		mSubfoofer2SeekBar.setProgress(mSubwoofer2Valus);
		mSubfoofer2SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar2Listener());

		mSubfoofer2MinusButton = (ImageButton) findViewById(R.id.Subfoofer2MinusButton);
		mSubfoofer2PlusButton = (ImageButton) findViewById(R.id.Subfoofer2PlusButton);
		mSubfoofer2MinusButton.setOnClickListener(new Subfoofer2MinusListener());
		mSubfoofer2PlusButton.setOnClickListener(new Subfoofer2PlusListener());
	}

	@Override
	public int getTitle() {
		// Compares the display name without regard to case, because the capability may report it
		// in any case.
		if (mDisplayName.equalsIgnoreCase(TITLE_SUBWOOFER_LEVEL_ADJUST))
			return R.string.wd_subwoofer_level_adjust;
		else
			return R.string.subwooferlevel_title;
	}

	/**
	 * When mAdjust is false, the overlay covers each visible row so that its controls cannot be
	 * used. In the single-subwoofer case, row 2 and its overlay are always hidden.
	 */
	private void setGrayLayoutControl() {

		int mSwf2Status = mSub2Status;

		
		
		if (mSwf2Status == -1 || mSwf2Status == 0) {

			mSubwoofer2LinearLayout.setVisibility(View.GONE);
			mSubwoofer2GrayLayout.setVisibility(View.GONE);
			if (!mAdjust) {
				mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
			} else {
				mSubwoofer1GrayLayout.setVisibility(View.GONE);

			}

		} else {
			if (!mAdjust) {
				mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
				mSubwoofer2GrayLayout.setVisibility(View.VISIBLE);
			} else {
				mSubwoofer1GrayLayout.setVisibility(View.GONE);
				mSubwoofer2GrayLayout.setVisibility(View.GONE);

			}
 
		}
	}

	/**
	 * Applies a snapshot only if its status is 1. Because the switch listener is already attached,
	 * a setChecked here that changes the state runs onCheckedChanged, which sends the adjust value
	 * to the control. The new steps go only into the fields and do not move the seek bars.
	 */
	private void updateDisp(SubwooferLevel subwooferLevel) {
		LogUtil.d("updateDisp : " + subwooferLevel);
		if ((subwooferLevel != null) && (subwooferLevel.getStatus() == 1)) {

			int mAjuest = subwooferLevel.getAdjust();
			if (mAjuest == 1) {
				mOnOffCheckedText.setChecked(true);
			} else {
				mOnOffCheckedText.setChecked(false);
			}

			mSubwoofer1Valus = subwooferLevel.getSwf1Value();
			mSubwoofer2Valus = subwooferLevel.getSwf2Value();

			mSubwooferLevel = subwooferLevel;
		}

	}

	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		LogUtil.IN();
		// The default next view is this same subwoofer level view.
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
		
	}

	/**
	 * Receives level notifications from the control created in initialize. Only onNotify acts on
	 * them, and only if the snapshot is not null and mSubwooferCtrlAvailabled is true.
	 */
	private SubwooferLevelListener mOnSubwooferLevelListener = new SubwooferLevelListener() {

		@Override
		public void onNotifyStatusObtained(SubwooferLevel subwooferLevel) {

		}

		@Override
		public void onNotify(SubwooferLevel subwooferLevel) {
			if (subwooferLevel != null && mSubwooferCtrlAvailabled == true) {
				LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : " + subwooferLevel.getStatus());
				updateDisp(subwooferLevel);
			}
		}
	};

	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo renderer) {
		this.mSetupRenderer = renderer;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(1);
		// Takes the new state from the switch itself. setChecked with the state the switch already
		// has does not notify the listener again, so these calls do not loop.
		if (mOnOffCheckedText.isChecked()) {

			mAdjust = true;
			mOnOffCheckedText.setChecked(true);

		} else {
			mAdjust = false;
			mOnOffCheckedText.setChecked(false);

		}
		// Turns the flag into 1 for on and 0 for off for the device. For example, switching off
		// sends 0, and setGrayLayoutControl then shows the overlays.
		int mCheckButton ;
		if(mAdjust ==true ){
			mCheckButton = 1;
		}else{
			mCheckButton = 0;
		}
		mSubwooferLevelControl.setSubwooferLeveladjust(mCheckButton);

		setGrayLayoutControl();

	}

	private class Subfoofer1MinusListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			int changevalue = mSubfoofer1SeekBar.getProgress();
			// The step is taken from the bar's current progress, not from mSubwoofer1Valus, so a
			// press after a drag continues from where the thumb sits. The new value is sent to the
			// receiver before setProgress runs, and a press at the lower bound does nothing.
			changevalue--;
			if (changevalue < 0) return;

			// The analytics label uses the same step-to-dB formula as sValueDispMap. Step 21 gives
			// 21*0.5-12 = -1.5, so the label is "SW01:-1.5dB". A positive value has no "+" sign,
			// because Double.toString is used.
			int zone = FirebaseAnalyticsModel.getGAZoneInt();
			
			Double ParaReComVoulme2 = (Double) ((changevalue) * 0.5 - 12);
			String ParaReComVolumes = Double.toString(ParaReComVoulme2);

			String sub1Per = "SW01:" + ParaReComVolumes;

			String subPerfix = sub1Per + "dB";

			 DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", subPerfix, 0, 5000, "Sw1UpDnButton", zone);

			mSubwooferLevelControl.setSubwooferLevelsub1Value(changevalue);
			// Because setProgress changes the progress, the bar's onProgressChanged fires and
			// updates mSubwoofer1Valus and the label. onStopTrackingTouch does not fire, so a
			// press sends only one command.
			mSubfoofer1SeekBar.setProgress(changevalue);

		}

	}

	private class Subfoofer1PlusListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			// The upper bound comes from the bar's own getMax, not from the size of sValueDispMap.
			int changevalue = mSubfoofer1SeekBar.getProgress();
			// The value sent to the receiver is the incremented progress; a press at the bar's
			// maximum does nothing.
			changevalue++;
			if (changevalue > mSubfoofer1SeekBar.getMax()) return;

			int zone = FirebaseAnalyticsModel.getGAZoneInt();
			
			// For example, stepping from 47 to 48 gives 48*0.5-12 = 12.0 and the label
			// "SW01:12.0dB".
			Double ParaReComVoulme2 = (Double) ((changevalue) * 0.5 - 12);
			String ParaReComVolumes = Double.toString(ParaReComVoulme2);

			String sub1Per = "SW01:" + ParaReComVolumes;

			String subPerfix = sub1Per + "dB";

			 DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", subPerfix, 0, 5000, "Sw1UpDnButton", zone);

			mSubwooferLevelControl.setSubwooferLevelsub1Value(changevalue);
			mSubfoofer1SeekBar.setProgress(changevalue);
		}

	}

	private class Subfoofer2MinusListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			// Works like the first subwoofer's minus button but on the second bar. At step 0 it
			// returns before anything is sent or tracked.
			int changevalue = mSubfoofer2SeekBar.getProgress();
			changevalue--;
			if (changevalue < 0) return;

			int zone = FirebaseAnalyticsModel.getGAZoneInt();
			
			Double ParaReComVoulme2 = (Double) ((changevalue) * 0.5 - 12);
			String ParaReComVolumes = Double.toString(ParaReComVoulme2);

			// The "SW02" prefix and the "Sw2UpDnButton" name keep second-subwoofer events apart
			// from first-subwoofer events in analytics.
			String sub2Per = "SW02:" + ParaReComVolumes;

			String subPerfix = sub2Per + "dB";
			
			 DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", subPerfix, 0, 5000, "Sw2UpDnButton", zone);
			
			mSubwooferLevelControl.setSubwooferLevelsub2Value(changevalue);
			mSubfoofer2SeekBar.setProgress(changevalue);
		}

	}

	private class Subfoofer2PlusListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			// Works like the first plus button. The value is sent to the control and then mirrored
			// on the bar, whose listener refreshes mTextViewValue2.
			int changevalue = mSubfoofer2SeekBar.getProgress();
			changevalue++;
			if (changevalue > mSubfoofer2SeekBar.getMax()) return;

			int zone = FirebaseAnalyticsModel.getGAZoneInt();
			
			Double ParaReComVoulme2 = (Double) ((changevalue) * 0.5 - 12);
			String ParaReComVolumes = Double.toString(ParaReComVoulme2);

			String sub2Per = "SW02:" + ParaReComVolumes;

			String subPerfix = sub2Per + "dB";
			
			 DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", subPerfix, 0, 5000, "Sw2UpDnButton", zone);			
			mSubwooferLevelControl.setSubwooferLevelsub2Value(changevalue);
			mSubfoofer2SeekBar.setProgress(changevalue);
		}

	}

	/**
	 * Splits the work in two. Each progress change, from a drag or from setProgress, updates the
	 * field and the label. The level is sent only once, when a drag ends.
	 */
	private class ChangeSubwooferBar1Listener implements SeekBar.OnSeekBarChangeListener {

		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Reads the progress from the bar field rather than from the progress argument. Both
			// refer to the same bar, because this listener is attached only to mSubfoofer1SeekBar.
			changevalue = mSubfoofer1SeekBar.getProgress();
			mSubwoofer1Valus = changevalue;

			String dispRs = ":" + sValueDispMap.get(String.valueOf(changevalue));
			mTextViewValue1.setText(dispRs);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			

		}

		/**
		 * Sends the last value that onProgressChanged stored, so a long drag gives one command and
		 * one tracking event rather than one per step.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int zone = FirebaseAnalyticsModel.getGAZoneInt();
			
			Double ParaReComVoulme2 = (Double) ((mSubwoofer1Valus) * 0.5 - 12);
			String ParaReComVolumes = Double.toString(ParaReComVoulme2);

			String sub1Per = "SW01:" + ParaReComVolumes;

			String subPerfix = sub1Per + "dB";

			 DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Subwoofer Level Slider", subPerfix, 0, 5000, "Sw1Slider", zone);			
			mSubwooferLevelControl.setSubwooferLevelsub1Value(mSubwoofer1Valus);

		}

	}

	/**
	 * Mirrors the first bar's listener for the second subwoofer. It writes mSubwoofer2Valus and
	 * mTextViewValue2, which exist only in the two-subwoofer layout.
	 */
	private class ChangeSubwooferBar2Listener implements SeekBar.OnSeekBarChangeListener {

		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			changevalue = mSubfoofer2SeekBar.getProgress();
			mSubwoofer2Valus = changevalue;

			String dispRs = ":" + sValueDispMap.get(String.valueOf(changevalue));
			mTextViewValue2.setText(dispRs);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int zone = FirebaseAnalyticsModel.getGAZoneInt();
			
			// For example, a drag released at step 36 gives 36*0.5-12 = 6.0, so "SW02:6.0dB" is
			// tracked and step 36 is sent.
			Double ParaReComVoulme2 = (Double) ((mSubwoofer2Valus) * 0.5 - 12);
			String ParaReComVolumes = Double.toString(ParaReComVoulme2);

			String sub2Per = "SW02:" + ParaReComVolumes;

			String subPerfix = sub2Per + "dB";

			 DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Subwoofer Level Slider", subPerfix, 0, 5000, "Sw2Slider", zone);

			mSubwooferLevelControl.setSubwooferLevelsub2Value(mSubwoofer2Valus);
		}

	}

	@Override
	public CharSequence getTitleVariable() {
		// Returns null, so there is no variable part to add to the title from getTitle.
		return null;
	}

	

}
