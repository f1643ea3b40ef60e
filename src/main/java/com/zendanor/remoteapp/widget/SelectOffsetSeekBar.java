package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar whose filled part starts at a chosen position instead of at 0: with an offset of 12 on
 * a bar of 0..24 the fill runs from the centre to the thumb, to the left or to the right of it.
 */
public class SelectOffsetSeekBar extends SeekBar {

	/**
	 * Progress value the fill starts from. 0 draws like a plain SeekBar.
	 */
	private int mBarOffset = 0;

	/**
	 * Copy of the track's progress layer, drawn at full length and clipped to the filled span.
	 * The copy has no callback, so changing it while drawing asks for no new frame.
	 */
	private Drawable mFill = null;
	private Drawable mFillSource = null;

	public SelectOffsetSeekBar(Context context) {
		super(context);
	}

	public SelectOffsetSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectOffsetSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBarOffset(int offset) {
		mBarOffset = offset;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		final Drawable track = getProgressDrawable();
		final Drawable background = (track instanceof LayerDrawable)
				? ((LayerDrawable) track).findDrawableByLayerId(android.R.id.background) : null;
		final Drawable progress = (track instanceof LayerDrawable)
				? ((LayerDrawable) track).findDrawableByLayerId(android.R.id.progress) : null;
		// A track without the usual background and progress layers is drawn as the SeekBar does.
		if (background == null || progress == null || progress.getConstantState() == null
				|| getMax() <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The copy is rebuilt only when the progress layer itself changes, for example after
		// setProgressDrawable. Otherwise it is reused every frame.
		if (mFillSource != progress) {
			mFillSource = progress;
			// mutate keeps the level and state set on the copy from being shared with the real
			// progress layer.
			mFill = progress.getConstantState().newDrawable(getResources()).mutate();
		}
		// The progress layer clips or scales itself to the progress; at the full level the copy
		// covers the whole track and is clipped here to the span between offset and progress.
		mFill.setBounds(progress.getBounds());
		mFill.setState(getDrawableState());
		// 10000 is the highest Drawable level, so the copy draws as full.
		mFill.setLevel(10000);

		final int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: max 24, offset 12, 240 px track. Progress 18 fills 120..180 px, and progress 6
		// fills 60..120 px.
		final float offsetX = available * (float) mBarOffset / getMax();
		final float progressX = available * (float) getProgress() / getMax();

		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		background.draw(canvas);
		// The clip comes after the background, so the background spans the whole track. min and
		// max let the fill run to either side, and it is empty when progress equals the offset.
		canvas.clipRect(Math.min(offsetX, progressX), 0, Math.max(offsetX, progressX), getHeight());
		mFill.draw(canvas);
		canvas.restore();

		final Drawable thumb = getThumb();
		if (thumb != null) {
			canvas.save();
			// The thumb is drawn here because super.onDraw is skipped. Its bounds start at the
			// track start, shifted back by the thumb offset.
			canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
			thumb.draw(canvas);
			canvas.restore();
		}
	}
}
