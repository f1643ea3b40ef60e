/*
 * A remote-control panel for a disc player: on-screen buttons and a direction pad are turned into
 * commands on a BdControl obtained from a DlnaManagerCommon. Views are looked up when inflation
 * finishes, but listeners and the control object are only attached in refreshControl, so the panel
 * is inert until that call. onPaused and a renderer disconnect both release the control through
 * uninit. A pause also sets a flag that blocks clicks until the next refreshControl.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.BdListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonControlLayout;

public class ControlBd extends CommonControlLayout implements	View.OnClickListener,BdListener,View.OnTouchListener{

	private ImageView mEject;
	private ImageView mPowerOn;
	private ImageView mPowerStandby;
	private ImageView mPlay;
	private ImageView mPause;
	private ImageView mStop;
	private ImageView mSkipForward;
	private ImageView mSkipBackward;
	private TextView mMenu;
	private TextView mAudio;
	private TextView mSubtitle;
	private TextView mReturn;
	private DirectionButton mCursor;

	private LinearLayout mFocusImageLayout;
	private ImageView mFocus;
	
	/**
	 * Null until refreshControl creates it and again after uninit; every command path checks for
	 * null and skips the command.
	 */
	private BdControl mBdControl = null;

	/**
	 * Set by onPaused and cleared only by refreshControl; while true, onClick returns before any
	 * sound or command.
	 */
	private boolean mIsPaused = false;
	public ControlBd(Context context) {
		super(context);
	}
	public ControlBd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ControlBd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		
		// Releasing before setting the flag means a resumed panel gets a fresh control from
		// refreshControl instead of reusing a released one.
		uninit();
		mIsPaused = true;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Only looks views up; no listener is attached here, so taps do nothing before
		// refreshControl runs.
		mCursor = (DirectionButton)findViewById(R.id.cursor);
		mEject = (ImageView)findViewById(R.id.eject);
		mPowerOn = (ImageView)findViewById(R.id.power_on);
		mPowerStandby = (ImageView)findViewById(R.id.power_standby);
		mPlay = (ImageView)findViewById(R.id.play);
		mMenu = (TextView)findViewById(R.id.menu);
		mReturn = (TextView)findViewById(R.id.return_button);
		mSkipBackward = (ImageView)findViewById(R.id.skip_backward);
		mPause = (ImageView)findViewById(R.id.pause);
		mSkipForward = (ImageView)findViewById(R.id.skip_forward);
		mAudio = (TextView)findViewById(R.id.audio);
		mStop = (ImageView)findViewById(R.id.stop);
		mSubtitle = (TextView)findViewById(R.id.subtitle);
	}
	@Override
	public void onClick(View v) {

		if(mIsPaused == true){
			return;
		}

		// The sound plays before the null check, so it still plays when no control exists.
		SoundEffect.start(0x01);
		
		if (mBdControl != null) {

			int id = v.getId();

			if(id == R.id.eject){
				mBdControl.openClose();
			}else if(id == R.id.power_on){
				// Power takes 0 for on and 1 for standby; skip below takes 0 for backward and 1
				// for forward.
				mBdControl.power(0);
			}else if(id == R.id.power_standby){
				mBdControl.power(1);
			}else if(id == R.id.menu){
				mBdControl.menuOnOff();
			}else if(id == R.id.play){
				mBdControl.play();
			}else if(id == R.id.return_button){
				mBdControl.bdCommand(BdControl.BdCommand.RETURN,false);
			}else if(id == R.id.skip_backward){
				mBdControl.skip(0);
			}else if(id == R.id.pause){
				mBdControl.pause();
			}else if(id == R.id.skip_forward){
				mBdControl.skip(1);
			}else if(id == R.id.audio){
				mBdControl.audio();
			}else if(id == R.id.stop){
				mBdControl.stop();
			}else if(id == R.id.subtitle){
				mBdControl.subTitle();
			}
			
		}
		
	}

	@Override
	public void refreshControl(DlnaManagerCommon DlnaManager) {
		mIsPaused = false;
		// An existing control is kept, so repeated refresh calls don't create a second one.
		if(mBdControl == null){
			mBdControl = DlnaManager.createBdControl(this);
		}
		// Eject and both power buttons get only a click listener, so the focus highlight in
		// onTouch is shown only for the other buttons.
		mEject.setOnClickListener(this);
		mPowerOn.setOnClickListener(this);
		mPowerStandby.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		mPlay.setOnTouchListener(this);
		mMenu.setOnClickListener(this);
		mMenu.setOnTouchListener(this);
		mReturn.setOnClickListener(this);
		mReturn.setOnTouchListener(this);
		mSkipBackward.setOnClickListener(this);
		mSkipBackward.setOnTouchListener(this);
		mPause.setOnClickListener(this);
		mPause.setOnTouchListener(this);
		mSkipForward.setOnClickListener(this);
		mSkipForward.setOnTouchListener(this);
		mAudio.setOnClickListener(this);
		mAudio.setOnTouchListener(this);
		mStop.setOnClickListener(this);
		mStop.setOnTouchListener(this);
		mSubtitle.setOnClickListener(this);
		mSubtitle.setOnTouchListener(this);
	
		mCursor.setDirectionButtonListener(new LocalDirectionButtonListener());
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Centers the focus image over the touched button while it is pressed
		Rect visible = new Rect();
		Point parentlocation = new Point();
		if(mFocusImageLayout != null){
			mFocusImageLayout.getGlobalVisibleRect(visible, parentlocation);
		
			// Half the size difference centres the focus image: a 60-pixel focus over a 40-pixel
			// button gives offset_w 10.
			double offset_w = (double)(mFocus.getWidth() - v.getWidth())/2;
			double offset_h = (double)(mFocus.getHeight() - v.getHeight())/2;
				
			Rect rect = new Rect();
			Point location = new Point();
			v.getGlobalVisibleRect(rect, location);
			
			int action = event.getAction();
			switch(action){
			case MotionEvent.ACTION_DOWN:
				// Padding is the button position relative to the layout minus the offset: a button
				// at x 110 in a layout at x 50 gives 60 - 10 = 50, so the focus sticks out 10
				// pixels on each side.
				mFocusImageLayout.setPadding(
						(int)((location.x - parentlocation.x)-offset_w),
						(int)((location.y - parentlocation.y)-offset_h), 0, 0);
				
				mFocus.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mFocus.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view still delivers the click to
		// onClick.
		return false;
	}

	

	/**
	 * Maps pad taps to cursor codes: 1 left, 2 right, 3 up, 4 down, 5 enter.
	 */
	private class LocalDirectionButtonListener implements DirectionButtonListener{

		@Override
		public void onTapDown() {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.cursor(4);
			}
		}

		@Override
		public void onTapLeft() {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.cursor(1);
			}
		}

		@Override
		public void onTapRight() {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.cursor(2);
			}
		}

		@Override
		public void onTapUp() {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.cursor(3);
			}
		}
		
		@Override
		public void onTapEnter() {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.cursor(5);
			}
		}

		@Override
		public void closeView() {
			LogUtil.IN();
			
		}
	}

	@Override
	public void uninit() {
		
		// The null check and reset make repeated calls harmless.
		if(mBdControl != null){
			mBdControl.unInit();
			mBdControl = null;
		}
	}
	
	@Override
	public void onRendererConnectionChanged(boolean connected) {
		// A disconnect releases the control but leaves mIsPaused false, so clicks still play the
		// sound but send nothing until refreshControl creates a new control.
		if(connected == false){
			uninit();
		}
	}
}
