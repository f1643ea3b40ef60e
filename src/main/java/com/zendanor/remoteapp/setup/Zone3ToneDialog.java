/*
 * Dialog that shows and adjusts the zone 3 bass and treble levels in dB. On creation it reads both
 * levels from the HomeControl, then setdate shows them as signed dB text and seek bar positions.
 * Plus and minus buttons step a level by 1 within -10..+10 and send it at once; a seek bar sends
 * its value only when the touch is released. Each applied change reports both levels to the
 * listener held by Zone3Setting.InstanceHolder. setControl must be called before the dialog is
 * created, because onCreate reads through mHomeControl.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.setup.Zone3Setting.InstanceHolder;
import com.zendanor.remoteapp.setup.Zone3Setting.RightToLeftPainListener;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

/**
 * ZONE3 Tone Dialog
 *
 */
public class Zone3ToneDialog extends CommonDialog implements LayoutBaseInterface, OnClickListener{

	/**
	 * Stored by refresh; this class only assigns it.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;

	/**
	 * Used both to read the current tone and to send each new level; set through setControl.
	 */
	private HomeControl mHomeControl;
	private RendererInfo mSetupRenderer;

	private LinearLayout mToneLayoutDisp;

    private TextView zone3bassDisptext;
    private SeekBar seekzone3bassBar;
    private TextView zone3basstext;
    private ImageButton mBassMinusBtn = null;
    private ImageButton mBassPlusBtn = null;

    private TextView zone3trebleDisptext;
    private SeekBar seekzone3trebleBar;
    private TextView zone3trebletext;
    private ImageButton mTrebleMinusBtn = null;
    private ImageButton mTreblePlusBtn = null;

    /**
     * Last level read from or sent to the device, in dB; the buttons step from these values, and
     * the seek bar handlers overwrite them on release.
     */
    private int mBassValue;
    private int mTrebleValue;
    /**
     * These limits are checked only by the button handlers; the seek bars rely on their own
     * progress range.
     */
    private int mBassMax = 10;
    private int mBassMin = -10;
    private int mTrebleMax = 10;
    private int mTrebleMin = -10;

    /**
     * Holds the callback only between the setListener and removeListener calls made around each
     * notification.
     */
    private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public Zone3ToneDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.setup_zone3_setting_tone_dialog);

		mToneLayoutDisp = (LinearLayout)findViewById(R.id.Zone3ToneView);

	    zone3bassDisptext = (TextView)findViewById(R.id.zone3basstextBar);
	    seekzone3bassBar = (SeekBar)findViewById(R.id.zone3bassBar);
		mBassMinusBtn = (ImageButton)this.findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton)this.findViewById(R.id.BassPlus);

        zone3trebleDisptext = (TextView)findViewById(R.id.zone3trebletextBar);
	    seekzone3trebleBar = (SeekBar)findViewById(R.id.zone3trebleBar);
		mTrebleMinusBtn = (ImageButton)this.findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton)this.findViewById(R.id.TreblePlus);

		// The result must have at least four elements: index 2 is taken as bass and index 3 as
		// treble for zone 3.
		int[] tonevolume = mHomeControl.requestZoneBassTreble(3);
		mBassValue = tonevolume[2];
	    mTrebleValue = tonevolume[3];

        // Each pair of buttons shares one listener, which tells plus from minus by view id.
        mBassPlusBtn.setOnClickListener(mBassClickListener);
        mBassMinusBtn.setOnClickListener(mBassClickListener);
        mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
        mTreblePlusBtn.setOnClickListener(mTrebleClickListener);

        // Fills texts and seek bars and installs the seek bar listeners; nothing is shown until
        // this runs.
        setdate();
	}

	/**
	 * Re-reads both levels from the device, then redraws through setdate, like the start of
	 * onCreate.
	 */
	private void getdate (){
		int[] tonevolume = mHomeControl.requestZoneBassTreble(3);
		mBassValue = tonevolume[2];
	    mTrebleValue = tonevolume[3];

	    setdate();
	}

	/**
	 * Redraws from mBassValue and mTrebleValue, notifies the listener, then reinstalls the seek
	 * bar listeners; called from onCreate, getdate and every button press.
	 */
	private void setdate (){
		// Set Bass Text
		StringBuffer buffer = new StringBuffer();

		buffer.append(getContext().getResources().getText(R.string.wd_bass));
		buffer.append(":");
		// Only positive values get a sign added: 3 gives "+3dB", -2 gives "-2dB" because
		// String.valueOf supplies the minus, and 0 gives "0dB".
		if (mBassValue > 0) {
			buffer.append("+");
		}
		buffer.append(String.valueOf(mBassValue)).append("dB");

		zone3bassDisptext.setText(buffer);

		// Set Treble Text
		StringBuffer buffer2 = new StringBuffer();

		buffer2.append(getContext().getResources().getText(R.string.wd_treble));
		buffer2.append(":");
		if (mTrebleValue > 0) {
			buffer2.append("+");
		}
		buffer2.append(String.valueOf(mTrebleValue)).append("dB");

		zone3trebleDisptext.setText(buffer2);

		// The holder must contain a listener here, since onToneUserChanged is called on it
		// directly.
		RightToLeftPainListener noticeCallback = InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(noticeCallback);

	    noticeCallback.onToneUserChanged(mBassValue,mTrebleValue);
	    mToLeftPainNotify.removeListener();

	    // Seekbar progress runs from 0 to 20 for -10dB..+10dB
	    seekzone3bassBar.setProgress(mBassValue+10);
	    seekzone3trebleBar.setProgress(mTrebleValue+10);

		// Connect the listener of SeekbarView to seekbar
        seekzone3bassBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            String datebass = ":";
            String db = "dB";

            int changevalue ;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	// Set Bass Text
            	changevalue = seekzone3bassBar.getProgress() - 10;
            	StringBuffer buffer = new StringBuffer();

		   		buffer.append(getContext().getResources().getText(R.string.wd_bass));
		   		buffer.append(datebass);
		   		if (changevalue > 0) {
		   			buffer.append("+");
				}
		   		buffer.append(String.valueOf(changevalue)).append(db);

		   		zone3bassDisptext.setText(buffer);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	// The level is sent once, on release, rather than for every drag step. mBassValue
            	// is then updated, so a following button press steps from the dragged value.
            	mHomeControl.setZoneBassTreble("z3bass",(seekzone3bassBar.getProgress()) - 10);
            	mBassValue = seekzone3bassBar.getProgress() - 10;

				RightToLeftPainListener noticeCallback = InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(noticeCallback);

            	// Treble is passed unchanged so the listener always receives both levels.
            	noticeCallback.onToneUserChanged(mBassValue,mTrebleValue);
            	mToLeftPainNotify.removeListener();
            }
        });

        // Connect the listener of SeekbarView to seekbar
        seekzone3trebleBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            String dateTreble = ":";
            String db = "dB";

            int changevalue ;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	// Set Treble Text
            	changevalue = seekzone3trebleBar.getProgress() - 10;
            	StringBuffer buffer = new StringBuffer();

		   		buffer.append(getContext().getResources().getText(R.string.wd_treble));
		   		buffer.append(dateTreble);
		   		if (changevalue > 0) {
		   			buffer.append("+");
				}
		   		buffer.append(String.valueOf(changevalue)).append(db);

		   		zone3trebleDisptext.setText(buffer);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	// Same pattern as bass: send on release, store, then notify with both levels.
            	mHomeControl.setZoneBassTreble("z3treble",(seekzone3trebleBar.getProgress()) - 10);
            	mTrebleValue = seekzone3trebleBar.getProgress() - 10;

            	RightToLeftPainListener noticeCallback = InstanceHolder.getRightToLeftPainListener();
            	mToLeftPainNotify.setListener(noticeCallback);
            	noticeCallback.onToneUserChanged(mBassValue,mTrebleValue);
            	mToLeftPainNotify.removeListener();
            }
        });
	}

    /**
     * At a limit the value stays put but is still sent: from 10, Plus keeps 10 and sends 10 again,
     * while from 9 it sends 10.
     */
    private View.OnClickListener mBassClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plays the click sound before handling the press.
			SoundEffect.start(1);
			switch (v.getId()) {

            case R.id.BassMinus:
        		LogUtil.d("Bass level minus push");

        		if(mBassValue <= mBassMin){
        			mBassValue = mBassMin;
        		}else{
        			mBassValue -= 1;
        		}
        		mHomeControl.setZoneBassTreble("z3bass",mBassValue);
            	break;
            case R.id.BassPlus:
        		LogUtil.d("Bass level plus push");

        		if(mBassValue >= mBassMax){
        			mBassValue = mBassMax;
        		}else{
        			mBassValue += 1;
        		}
        		mHomeControl.setZoneBassTreble("z3bass",mBassValue);
            	break;
			}

			// Redraws text and seek bar and notifies the listener with the new level.
			setdate();

		}
    };

	/**
	 * Mirrors the bass handler for treble with the same -10..+10 clamping.
	 */
	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			switch (v.getId()) {

            case R.id.TrebleMinus:
        		LogUtil.d("Treble level minus push");

        		if(mTrebleValue <= mTrebleMin){
        			mTrebleValue = mTrebleMin;
        		}else{
        			mTrebleValue -= 1;
        		}
        		mHomeControl.setZoneBassTreble("z3treble",mTrebleValue);
            	break;
            case R.id.TreblePlus:
        		LogUtil.d("Treble level plus push");

        		if(mTrebleValue >= mTrebleMax){
        			mTrebleValue = mTrebleMax;
        		}else{
        			mTrebleValue += 1;
        		}
        		mHomeControl.setZoneBassTreble("z3treble",mTrebleValue);
            	break;
			}

			setdate();

		}
    };

	/**
	 * onPaused
	 * @return void
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	/**
	 * The dialog's own click handler only plays the click sound; the tone buttons use the two
	 * listeners above.
	 */
	@Override
    public void onClick(View arg0) {
		//Play click sound
		SoundEffect.start(1);
    }

	@Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
    	mDlnaManagerCommon = dlnaManagerCommon;
    }

	/**
	 * setSetupRenderer
	 * @param rinfo
	 * @return void
	 */
    public void setSetupRenderer(RendererInfo rinfo){
    	mSetupRenderer = rinfo;
    }

    /**
	 * setControl
	 * @param Control
	 * @return void
	 */
    public void setControl(HomeControl Control){
    	// Must run before the dialog is created; onCreate calls requestZoneBassTreble on this
    	// object.
    	mHomeControl = Control;
    }
    
    /**
     * Keeps a reference to the callback only while a notification is in progress.
     */
    public class RightToLeftPainNotify {
    	private RightToLeftPainListener mRightToLeftPainListener = null;
    	
    	public void setListener(RightToLeftPainListener listener) {
    		mRightToLeftPainListener = listener;
    	}
    	
    	public void removeListener() {
    		mRightToLeftPainListener = null;
    	}
    }

}
