/*
 * SeekBar that remembers the drawable last passed to setThumb so callers can read the thumb back
 * through getSeekBarThumb; the other overrides only call the SeekBar versions.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ThumbGetSeekbar extends SeekBar {

	private Drawable mThumb;

	public ThumbGetSeekbar(Context context) {
		super(context);
	}

	public ThumbGetSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbGetSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		mThumb = thumb;
	}

	/**
	 * Returns null when no thumb has reached the setThumb override.
	 */
	public Drawable getSeekBarThumb() {
		return mThumb;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
