/*
 * Shows and edits zone 3 bass and treble in dB, keeping a text label, a seek bar and a pair of
 * minus/plus buttons for each in step. refresh reads the values from a HomeControl shared through
 * HomeStatusHolder and then either disables the controls or calls setdate. setdate writes the
 * labels, sets bar progress to value + 10, tells the Zone3Setting listener and installs the
 * seek-bar listeners. Button clicks and finished drags send the new value with setZoneBassTreble
 * and then restart the base-class guard; while isGuardFlag() is true, further input is dropped.
 * initialize must run before refresh, because refresh and setdate use the views it looks up.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class Zone3ToneMobile extends Setup.SetupViewBase {

	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;

	/**
	 * Current levels in dB, as last read from or sent to the device; refresh replaces them with
	 * elements 2 and 3 of requestZoneBassTreble(3).
	 */
	private int mBassValue = 0;
	private int mTrebleValue = 0;
	
	/**
	 * Clamp limits used only by the buttons; drags are not checked against them and follow the
	 * seek bar's own range, shifted by 10.
	 */
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;
	

	private DlnaManagerCommon mDlnaManagerCommon;
	private HomeControl mHomeControl;
	
	/**
	 * Holds the Zone3Setting listener only for the span of each notification; the call itself goes
	 * straight to the local listener variable.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();
	
	private Context mContext;

	private LinearLayout mToneLayoutDisp;
	private TextView zone3bassDisptext;
	private TextView zone3basstext;
	private SeekBar seekzone3bassBar;
	private TextView zone3trebleDisptext;
	private TextView zone3trebletext;
	private SeekBar seekzone3trebleBar;

	private RendererInfo mSetupRenderer;
	
	public class RightToLeftPainNotify
	{
		private Zone3Setting.RightToLeftPainListener mRightToLeftPainListener = null;
		public void setListener(Zone3Setting.RightToLeftPainListener listener) { mRightToLeftPainListener= listener; }
		public void removeListener() { mRightToLeftPainListener = null; }
	}
	
	/**
	 * Last committed positions in seek-bar units (dB + 10), both 0 until the first commit; a drag
	 * made while the guard is on snaps back to them.
	 */
	private int mPrevBassProgress;
	private int mPrevTrebleProgress;
	
	public Zone3ToneMobile(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
        
	}

	@Override
	public void initialize(Object arg) {
		
		mToneLayoutDisp = (LinearLayout) findViewById(R.id.Zone3ToneView);
		zone3bassDisptext = (TextView) findViewById(R.id.zone3basstextBar);
		seekzone3bassBar = (SeekBar) findViewById(R.id.zone3bassBar);
		mBassMinusBtn = (ImageButton) findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton) findViewById(R.id.BassPlus);
		
        // The explanation label is the shared per-zone string with the zone number filled in as
        // "3".
        CharSequence explanationLabel = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, "3");

		((TextView) findViewById(R.id.zone3Tonetext)).setText(explanationLabel);
		zone3trebleDisptext = (TextView) findViewById(R.id.zone3trebletextBar);
		seekzone3trebleBar = (SeekBar) findViewById(R.id.zone3trebleBar);
		mTrebleMinusBtn = (ImageButton) findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton) findViewById(R.id.TreblePlus);

		// Each minus/plus pair shares one listener, which tells the two buttons apart by view id.
		mBassPlusBtn.setOnClickListener (mBassClickListener);
		mBassMinusBtn.setOnClickListener (mBassClickListener);
		mTrebleMinusBtn.setOnClickListener (mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener (mTrebleClickListener);

		
		
	}

	private void getdate(){
	
		int zone = 3;
		int[] zoneBassTreble = mHomeControl.requestZoneBassTreble(zone);
		mBassValue = zoneBassTreble[2];
		mTrebleValue = zoneBassTreble[3];
		setdate();
		
	}
	
	/**
	 * Each label is the resource text, a colon, a "+" only for positive values, the number and
	 * "dB"; for example bass 3 gives ":+3dB", -2 gives ":-2dB" and 0 gives ":0dB" after the text.
	 */
	private void setdate(){
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(this.getContext().getResources().getText(R.string.wd_bass));
		strBuff.append(":");
		if(mBassValue > 0){
			strBuff.append("+");
		}
		strBuff.append(String.valueOf(mBassValue)).append("dB");
		zone3bassDisptext.setText(strBuff);
		
		strBuff = new StringBuffer();
		strBuff.append(this.getContext().getResources().getText(R.string.wd_treble));
		strBuff.append(":"); 
		if(mTrebleValue > 0){
			strBuff.append("+");
		}
		strBuff.append(String.valueOf(mTrebleValue)).append("dB");
		zone3trebleDisptext.setText(strBuff);
		
		// Progress is dB + 10, so -10 maps to 0 and +10 maps to 20; it is set before the listeners
		// below are replaced, so on repeat calls the listener that is already attached sees this
		// change.
		seekzone3bassBar.setProgress(mBassValue + 10);
		seekzone3trebleBar.setProgress(mTrebleValue + 10);
		
		// Pushes the values just shown to the Zone3Setting listener so that it matches this view.
		RightToLeftPainNotify lRtoLPainNotify = mToLeftPainNotify;
		Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
		lRtoLPainNotify.setListener(listener);
		listener.onToneUserChanged(mBassValue, mTrebleValue);
		lRtoLPainNotify.removeListener();
		
		
		// Every setdate call installs a fresh listener in place of the previous one.
		seekzone3bassBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			int changevalue;
			String colon = ":";
			String db = "dB";
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// While the guard is on, the bar is pushed back to the last committed position and
				// the label is left unchanged.
				if ( isGuardFlag() )	{
					seekBar.setProgress(mPrevBassProgress);
					return;
				}

				// Only the label follows the drag and nothing is sent until the touch ends; for
				// example progress 13 shows +3dB.
				changevalue = seekzone3bassBar.getProgress() - 10;
			    
				StringBuffer strBuff = new StringBuffer();
				strBuff.append(getContext().getResources().getText(R.string.wd_bass));
				strBuff.append(colon);
				if(changevalue > 0){
					strBuff.append("+");
				}
				strBuff.append(String.valueOf(changevalue)).append(db);
				zone3bassDisptext.setText(strBuff);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				if ( isGuardFlag() )
					return;
				
				// The value goes to the device first, then into mBassValue and to the listener,
				// which also receives the current treble unchanged.
				mHomeControl.setZoneBassTreble("z3bass", seekzone3bassBar.getProgress()-10);
				
				mBassValue = seekzone3bassBar.getProgress()-10;
				
				RightToLeftPainNotify lRtoLPainNotify = mToLeftPainNotify;
				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				lRtoLPainNotify.setListener(listener);
				listener.onToneUserChanged(mBassValue, mTrebleValue);
				lRtoLPainNotify.removeListener();
				
				// Stops any running guard and starts a new one after each commit; the handlers in
				// this class check it through isGuardFlag().
				stopGaurd();
				startGuard();
			
				// Saved after the commit, so a later drag made during the guard snaps back to this
				// position.
				mPrevBassProgress = seekBar.getProgress(); 

			}
		});
		
	seekzone3trebleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			int changevalue;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				if ( isGuardFlag() )	{
					seekBar.setProgress(mPrevTrebleProgress);
					return;
				}

				
				changevalue = seekzone3trebleBar.getProgress() - 10;
			    
				StringBuffer strBuff = new StringBuffer();
				strBuff.append(getContext().getResources().getText(R.string.wd_treble));
				strBuff.append(":"); 
				if(changevalue > 0){
					strBuff.append("+");
				}
				strBuff.append(String.valueOf(changevalue)).append("dB");
				zone3trebleDisptext.setText(strBuff);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				if ( isGuardFlag() )
					return;
				
				
			    // Same commit order as for bass: the device first, then the field and the listener
			    // with the current bass.
			    mHomeControl.setZoneBassTreble("z3treble" , seekzone3trebleBar.getProgress()-10);
			    
			    mTrebleValue = seekzone3trebleBar.getProgress()-10;

				RightToLeftPainNotify lRtoLPainNotify = mToLeftPainNotify;
				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				lRtoLPainNotify.setListener(listener);
				listener.onToneUserChanged(mBassValue, mTrebleValue);
				lRtoLPainNotify.removeListener();

				stopGaurd();
				startGuard();
				mPrevTrebleProgress = seekBar.getProgress();
			}
		});
		
	}
	
	/**
	 * Handles the bass minus and plus buttons.
	 */
	private View.OnClickListener mBassClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Clicks made during the guard are dropped before the sound effect plays.
			if ( isGuardFlag() )
				return;

			SoundEffect.start(1);

			switch (v.getId()) {
			case R.id.BassMinus:
				LogUtil.d("Bass level minus push");

				// At the limit the value stays clamped but is still sent; for example minus at -10
				// sends -10 again.
				if (mBassValue <= mBassMin) {
	                    mBassValue = mBassMin;
	            }
	            else {
	                    mBassValue--;
	            }
	            mHomeControl.setZoneBassTreble("z3bass", mBassValue);

				break;
			case R.id.BassPlus:
				LogUtil.d("Bass level plus push");

				if (mBassValue >= mBassMax) {
	                    mBassValue = mBassMax;
	            }
	            else {
	            		mBassValue++;
	            }
	            mHomeControl.setZoneBassTreble("z3bass", mBassValue);

				break;
			// Other ids send nothing, but still redraw and restart the guard below.
			default:
				break;
			}
			// setdate redraws the labels and bars, notifies the listener again and reinstalls the
			// bar listeners; the saved progress is the new value + 10, so 4 gives 14.
			setdate();
			stopGaurd();
			startGuard();
			mPrevBassProgress = mBassValue + 10; 
		}

	};

	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if ( isGuardFlag() )
				return;

			SoundEffect.start(1);

			switch (v.getId()) {
			case R.id.TrebleMinus:
				LogUtil.d("Treble level minus push");

				if (mTrebleValue <= mTrebleMin) {
	                    mTrebleValue = mTrebleMin;
	            }
	            else {
	                    mTrebleValue--;
	            }

				mHomeControl.setZoneBassTreble("z3treble" , mTrebleValue);
				
				break;
			case R.id.TreblePlus:
				LogUtil.d("Treble level plus push");

				// Same clamping as bass: plus at 10 keeps 10 and sends it again.
				if (mTrebleValue >= mTrebleMax) {
	                    mTrebleValue = mTrebleMax;
	            }
	            else {
	            		mTrebleValue++;
	            }

				mHomeControl.setZoneBassTreble("z3treble" , mTrebleValue);
				break;
			default:
				break;
			}
			setdate();
			stopGaurd();
			startGuard();
			mPrevTrebleProgress = mTrebleValue +10;
		}
	};

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {

		int zone = 3;
		
		mDlnaManagerCommon = dlnaManagerCommon;
		
		// The HomeControl is shared through HomeStatusHolder; only when none is stored is a new
		// one created from the given manager and stored for other users.
		mHomeControl = HomeStatusHolder.getHomeControl(); 
		if ( mHomeControl == null ) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}
		// Zone 3 is queried, and only elements 2 and 3 of the reply are used, as bass and treble
		// in dB.
		int zoneBassTreble[] = mHomeControl.requestZoneBassTreble(zone);
		mBassValue = zoneBassTreble[2];
		mTrebleValue = zoneBassTreble[3];
		
	    // A reply of 99 for both bass and treble leaves the tone layout, buttons and bars disabled
	    // and skips setdate, so the bars and labels keep their previous contents.
	    if(zoneBassTreble[2] == 99 && zoneBassTreble[3] == 99){
			mToneLayoutDisp.setEnabled(false);	
			setToneControlsEnabled(false);
		}else{
			setToneControlsEnabled(true);
			setdate();
		}

	}

	/**
	 * Switches the four buttons and the two bars together; the tone layout itself is only ever
	 * disabled, and only in refresh.
	 */
	private void setToneControlsEnabled(boolean enabled) {
		mBassMinusBtn.setEnabled(enabled);
		mBassPlusBtn.setEnabled(enabled);
		mTrebleMinusBtn.setEnabled(enabled);
		mTreblePlusBtn.setEnabled(enabled);
		seekzone3bassBar.setEnabled(enabled);
		seekzone3trebleBar.setEnabled(enabled);
	}

	public void setSetupRenderer(RendererInfo renderer) {
		mSetupRenderer = renderer;
	}

	/**
	 * The next refresh replaces this with the HomeStatusHolder lookup.
	 */
	public void setControl(HomeControl mControl) {
		this.mHomeControl = mControl;
	}

	@Override
	public int getTitle() {
		return R.string.wd_zone_3_tone;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
	
	
}
