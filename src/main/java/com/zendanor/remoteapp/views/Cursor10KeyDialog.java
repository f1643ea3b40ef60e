/*
 * Dialog with a direction pad and eleven number keys that sends BD commands through the BdControl
 * passed to setBdControl. Pad taps arrive through the DirectionButtonRepeaterListener methods.
 * Number keys get the touch listener of the ClickEventRepeater instance, which calls onClickDown
 * and onClickRelease. Each release path sends KEY_RELEASE, flings are ignored, and the done button
 * dismisses the dialog. setBdControl must be called before any key is used, because every handler
 * calls mBdControl without a null check.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.BdControl.BdCommand;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class Cursor10KeyDialog extends CommonDialog implements DirectionButtonRepeaterListener, View.OnClickListener,
		ClickEventRepeater.Listener {

	private BdControl mBdControl = null;
	private Button mPopupDone;
    private DirectionButton mBtCursor;
	
	/**
	 * Eleven key ids, including number_10; the order is only used to fill mTenKeyMap.
	 */
	private int []m10key_id = new int []{
			R.id.number_1,
			R.id.number_2,
			R.id.number_3,
			R.id.number_4,
			R.id.number_5,
			R.id.number_6,
			R.id.number_7,
			R.id.number_8,
			R.id.number_9,
			R.id.number_10,
			R.id.number_0, 
		};

	/**
	 * Maps each key's view id to its Button, only so the touch listener can be attached.
	 */
	private HashMap<Integer, Button> mTenKeyMap = new HashMap<Integer, Button>();
	
	public Cursor10KeyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d03_cursor10key);

    	mBtCursor = (DirectionButton) findViewById(R.id.cursor);
    	// Pad taps are passed through the repeater's handler to the onTap methods below.
    	mBtCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(this));

		mPopupDone = (Button)findViewById(R.id.popup_done);
		mPopupDone.setOnClickListener(this);

		//---------------------------------
		// Set 10 KEY
		for (int loop=0; loop<m10key_id.length; loop++){
			mTenKeyMap.put(m10key_id[loop], (Button)findViewById(m10key_id[loop]));
		}

		// Registers this dialog as the repeater's event listener before the keys are wired, so
		// their touches report here.
		ClickEventRepeater.getInstance().setEventListener(this);
		for (Map.Entry<Integer, Button> entry : mTenKeyMap.entrySet()) {
			// This get returns the same Button as entry.getValue().
			mTenKeyMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
	}

	public void setBdControl(BdControl control) {
		mBdControl = control;
	}

	@Override
	public void onTapUp(boolean b) {
        mBdControl.bdCommand(BdCommand.CURSOR_UP, b);
	}

	@Override
	public void onTapDown(boolean b) {
        mBdControl.bdCommand(BdCommand.CURSOR_DOWN, b);
	}

	@Override
	public void onTapLeft(boolean b) {
        mBdControl.bdCommand(BdCommand.CURSOR_LEFT, b);
	}

	@Override
	public void onTapRight(boolean b) {
        mBdControl.bdCommand(BdCommand.CURSOR_RIGHT, b);
	}

	@Override
	public void onTapEnter(boolean b) {
        mBdControl.bdCommand(BdCommand.ENTER, b);
	}

	/**
	 * Pad release always sends KEY_RELEASE with false, whatever flag the press used.
	 */
	@Override
	public void onTapRelease() {
		mBdControl.bdCommand(BdCommand.KEY_RELEASE, false);
	}

	@Override
	public void onFlingToLeft() {
		// not support.
	}

	@Override
	public void onFlingToRight() {
		// not support.
	}

	@Override
	public void onClickDown(View v, boolean isFirst) {
		// Example: a touch on number_7 sends KEY_7 with isFirst passed through. Any other id only
		// logs a warning, though the sound above has already played.
		int id = v.getId();

		//Playe SE.
		SoundEffect.start(1);

		if( id == R.id.number_1 )
        	mBdControl.bdCommand(BdCommand.KEY_1, isFirst);
        else if( id == R.id.number_2 )
            mBdControl.bdCommand(BdCommand.KEY_2, isFirst);
        else if( id == R.id.number_3 )
            mBdControl.bdCommand(BdCommand.KEY_3, isFirst);
        else if( id == R.id.number_4 )
            mBdControl.bdCommand(BdCommand.KEY_4, isFirst);
        else if( id == R.id.number_5 )
            mBdControl.bdCommand(BdCommand.KEY_5, isFirst);
        else if( id == R.id.number_6 )
            mBdControl.bdCommand(BdCommand.KEY_6, isFirst);
        else if( id == R.id.number_7 )
            mBdControl.bdCommand(BdCommand.KEY_7, isFirst);
        else if( id == R.id.number_8 )
            mBdControl.bdCommand(BdCommand.KEY_8, isFirst);
        else if( id == R.id.number_9 )
            mBdControl.bdCommand(BdCommand.KEY_9, isFirst);		
		else if( id == R.id.number_10 )
        	mBdControl.bdCommand(BdCommand.KEY_10, isFirst);
        else if( id == R.id.number_0 )
            mBdControl.bdCommand(BdCommand.KEY_0, isFirst);
        else {
        	LogUtil.w("  onClick=" + v.getId());
        }
	}

	@Override
	public void onClickRelease(View v) {
		LogUtil.w(" onClickRelease ");
		// Number-key release sends the same KEY_RELEASE command as the pad release.
		mBdControl.bdCommand(BdCommand.KEY_RELEASE, false);
	}

	@Override
	public void onClick(View v) {
		// Clicks while the dialog is not showing do nothing.
		if(this.isShowing()){
			
			// Playe SE.
			SoundEffect.start(1);
			this.dismiss();
			return;
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.d("refresh");

		super.refresh(dlnaManager);
		// After the base refresh, this dialog is registered again as the repeater's event
		// listener.
		ClickEventRepeater.getInstance().setEventListener(this);
	}
}
