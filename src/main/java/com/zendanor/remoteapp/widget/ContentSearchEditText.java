/*
 * An EditText that tells its listener when the Back key is released before the input method
 * handles it, then hands the event on to normal processing.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ContentSearchEditText extends EditText{

	private ContentSearchEditTextListener mListener;

	public ContentSearchEditText(Context context) {
		super(context);
	}
	public ContentSearchEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public ContentSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentSearchEditTextListener(ContentSearchEditTextListener aListener){
		mListener = aListener;
	}


	/* (non-Javadoc)
	 * @see android.widget.TextView#onKeyPreIme(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// Only the release (ACTION_UP) triggers the callback. The event is not consumed here, so
		// the super call decides the result.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){

			if(mListener != null){
				mListener.onBackKeyDown();
			}

		}
		return super.onKeyPreIme(keyCode, event);
	}

}
