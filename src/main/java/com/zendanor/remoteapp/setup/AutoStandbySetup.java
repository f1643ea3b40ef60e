/*
 * Sets the device's auto-standby through one of two controls chosen by the capability type the
 * renderer reports. Type 1 shows an on/off switch and writes 0 or 1 with setAutoStandbyType1; type
 * 2 shows a seek bar in minutes and writes the progress with setAutoStandbyType2 when the user
 * lifts the finger. After each change GeneralControl is told the type and value. Any other type
 * leaves the views unconfigured. initialize creates the home and general controls and onPaused
 * releases them.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;

public class AutoStandbySetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener{

	/** Layoutのポインタ */
	private LinearLayout mLinearLayout;
	/**
	 * Used only for type 1; hidden for type 2.
	 */
	private Switch mBarCheckedText;
	/**
	 * Progress is the standby time in minutes, and 0 means off.
	 */
	private SeekBar mSeekBar;
	private GeneralControl mGeneralControl;
	private Context mContext;
	
	private HomeControl mHomeControl;
	/**
	 * Set from the manager's current renderer on every initialize.
	 */
	private RendererInfo mSetupRenderer;
	
	/** TextView変数 */
	private TextView mTextView;
	private TextView mTextView2;
	private TextView mTextViewValue;
	private TextView mTextViewValuemin;
	
	/**
	 * コンストラクタ
	 * @param context Context
	 * @param attrs   AttributeSet
	 */
	public AutoStandbySetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}
	
	/**
	 * Passed to createGeneralControl; every callback is empty, so change notifications from that
	 * control do nothing here.
	 */
	private GeneralListener mOnGeneralListener = new GeneralListener() {
		@Override
		public void onVolumeLimitUserChanged(String[] mZone) {
		}

		@Override
		public void onDimmerUserChanged(int iBrig) {
		}

		@Override
		public void onSlidewshowIntevalUserChanged(int iInterval) {
		}

		@Override
		public void onAudioOutUserChanged(int iOut) {
		}

		@Override
		public void onVariableOutLimitUserChanged(int ivar) {
		}

		@Override
		public void onAutoStadbyUserChanged(int iKind, int ivalue) {
		}
	};

	/**
	 * Releases both controls and clears them so the next initialize creates new ones.
	 */
	@Override
	public void onPaused() {
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		
		if(mGeneralControl!=null){
			mGeneralControl.unInit();
			mGeneralControl = null;
		}
		
		super.onPaused();
	}
	
	@Override
	public void initialize(Object userData) {
		DlnaManagerCommon manager = mDlnaManagerCommon.get(); 
		setSetupRenderer(manager.getRenderer());
		
		if(mHomeControl == null){
			mHomeControl = manager.createHomeControl(this);
		}
		
		if(mGeneralControl == null){
			mGeneralControl = manager.createGeneralControl(mOnGeneralListener, false);
		}
	
	
		// 1 selects the on/off switch and 2 selects the minute seek bar.
		int autoStandbytype=getRendererInfo().getDeviceCapabilitySetupSystemAutoStandby().getType();
		
		mTextView=(TextView)findViewById(R.id.AutoStandbyText);

		mTextView2=(TextView)findViewById(R.id.AutoStandbySeekText);

		mTextViewValue=(TextView)findViewById(R.id.AutoStandbySeekValueText);
		
		mTextViewValuemin=(TextView)findViewById(R.id.AutoStandbySeekValueTextmin);
		mLinearLayout = (LinearLayout) findViewById(R.id.AutoStandbyValueLinearLayout);
		
		
		if(autoStandbytype==1)
		{
			int outvalue=mHomeControl.getAutoStandbyType1();
			
			mSeekBar = (SeekBar)findViewById(R.id.AutoStandbySeekbar);
			mSeekBar.setVisibility(View.GONE);
			
			mLinearLayout.setVisibility(View.GONE);
			
			mTextView.setText(R.string.wd_auto_standby_type1_explanation);

			
			mBarCheckedText = (Switch)findViewById(R.id.AutoStandbyCheckedTextView);
			mBarCheckedText.setText(R.string.autostandby_tag_key);
			
			String szON = mContext.getResources().getString(R.string.wd_on);
			String szOFF= mContext.getResources().getString(R.string.wd_off);

			// 0 maps to off and 1 to on; any other value leaves the switch in its layout state.
			if (outvalue == 0) {
				mBarCheckedText.setChecked(false);
			} else if (outvalue == 1) {
				mBarCheckedText.setChecked(true);
			}

			// The listener is attached after the initial setChecked, so showing the device state
			// does not write it back.
			mBarCheckedText.setOnCheckedChangeListener(this);
			
			mGeneralControl.updateAutoStadbyUserChanged(autoStandbytype, outvalue);
		}
		else if(autoStandbytype==2) 
		{
			
			// The stored value is used directly as seek bar progress and as the minute number
			// shown.
			int outvalue=mHomeControl.getAutoStandbyType2();
			mSeekBar = (SeekBar)findViewById(R.id.AutoStandbySeekbar);
			mSeekBar.setVisibility(View.VISIBLE);
			
			
			mTextView.setText(R.string.wd_auto_standby_type2_explanation);

			mTextView2.setText(R.string.autostandby_tag_key);

			String Outstring;
			Outstring= String.valueOf(outvalue);

			mTextViewValue.setText(Outstring);
			mTextViewValue.setGravity(Gravity.RIGHT);
			

			mBarCheckedText = (Switch)findViewById(R.id.AutoStandbyCheckedTextView);
			mBarCheckedText.setVisibility(View.GONE);
			mSeekBar.setProgress(outvalue);
			// Attached after setProgress, so the initial position does not trigger tracking or a
			// display update.
			mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());
			mSeekBar.setEnabled(true);

			// 0 shows the off text and hides the minutes label; any other value shows the number
			// with the label beside it.
			if (outvalue == 0) {
				mTextViewValue.setText(R.string.wd_off);
				mTextViewValuemin.setVisibility(View.GONE);
				
				String mhmzoom = mContext.getResources().getString(
						R.string.wd_off);
				
			} else {
				int TimeOut = outvalue;
				Outstring = String.valueOf(TimeOut);

				mTextViewValue.setText(Outstring);
				mTextViewValuemin.setVisibility(View.VISIBLE);

				String minzoom =Outstring
						+ mContext.getResources().getString(R.string.wd_xx_min);
				
			}

			mGeneralControl.updateAutoStadbyUserChanged(autoStandbytype, outvalue);
		}
	}
	/**
	 * Reached only from the type 1 switch; setting the switch to the state it already has does not
	 * change it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int outvalue = 0;

		SoundEffect.start(1);

		if (!isChecked) {
			mBarCheckedText.setChecked(false);
			outvalue = 0;

		} else {
			mBarCheckedText.setChecked(true);
			outvalue = 1;
		}

		// Sends 0 for off and 1 for on to the device, then notifies GeneralControl with type 1.
		mHomeControl.setAutoStandbyType1(outvalue);
		mGeneralControl.updateAutoStadbyUserChanged(1, outvalue);
	}
	
	/**
	 * Updates the display and analytics on each change and writes to the device only when tracking
	 * stops.
	 */
	private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

		int changevalue;

		
		
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			int autoStandbyvalue;

			String minzoomSeekbar = "";
			// Reads the bar's current progress rather than the progress argument; both give the
			// same number here.
			changevalue = mSeekBar.getProgress();

			autoStandbyvalue =changevalue;

			if (autoStandbyvalue == 0) {
				mTextViewValue.setText(R.string.wd_off);

				mTextViewValuemin.setVisibility(View.GONE);
				minzoomSeekbar = "Off";

			} else {
				// The analytics label gets the " min" suffix, so progress 30 is logged as "30
				// min", while the screen shows only "30".
				minzoomSeekbar = String.valueOf(autoStandbyvalue);
				mTextViewValue.setText(minzoomSeekbar);

				minzoomSeekbar=minzoomSeekbar+" min";

				mTextViewValuemin.setVisibility(View.VISIBLE);
			}

			mGeneralControl.updateAutoStadbyUserChanged(2, changevalue);
			// Goes through a guard timer of 1000*5, so dragging through many values does not send
			// one event per step.
			DMFAHandler.trackingGuardTimerStart(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
					"General - Auto Standby",minzoomSeekbar, 0,1000*5, 0);
		}


		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		/**
		 * The device receives one write per drag, with the final progress.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			changevalue = seekBar.getProgress();

			mHomeControl.setAutoStandbyType2(changevalue);	
			mGeneralControl.updateAutoStadbyUserChanged(2, changevalue);
		}
	}

	/**
	 * After this screen the setup flow moves to the subwoofer level view with no user data.
	 */
	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		LogUtil.IN();
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
	}
	
	/**
	 * セットアップ対象のRenderer情報を取得する
	 * @return セットアップ対象のRenderer情報
	 */
	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	/**
	 * セットアップ対象のRenderer情報を設定する
	 * @param setupRenderer セットアップ対象のRenderer情報
	 */
	public void setSetupRenderer(RendererInfo setupRenderer) {
		mSetupRenderer = setupRenderer;
	}
	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
	
	@Override
	public int getTitle(){
		return R.string.autostandby_tag_key;
	}
}
