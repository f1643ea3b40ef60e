/*
 * Switch whose checked state can change without firing its change listener. It stores the
 * registered listener so that state restoration and setCheckedSilent can detach it, change the
 * state, then reattach it.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SilentSwitch extends Switch {
	public SilentSwitch(Context context) {
		super(context);
	}

	public SilentSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SilentSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Last listener passed in; it is reattached after each silent change, so if it is null the
	 * switch ends with no listener.
	 */
	private CompoundButton.OnCheckedChangeListener mListener;

	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Restoring saved state can toggle the switch; detaching first keeps that change from
		// reaching the listener.
		super.setOnCheckedChangeListener(null);
		super.onRestoreInstanceState(state);
		super.setOnCheckedChangeListener(mListener);
	}

	public void setCheckedSilent(boolean checked) {
		super.setOnCheckedChangeListener(null);
		super.setChecked(checked);
		super.setOnCheckedChangeListener(mListener);
	}
}
