package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SeekBar turned a quarter turn: the minimum is at the bottom and the maximum at the top. The bar
 * is measured, laid out and drawn as a horizontal SeekBar with width and height swapped, then
 * rotated, so the thumb bounds stay in the bar's own (unrotated) coordinates.
 */
public class VerticalSeekBar extends ThumbGetSeekbar {

	/**
	 * Kept here because touches are handled by this class, not by the superclass that would
	 * otherwise call the listener.
	 */
	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
		super.setOnSeekBarChangeListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so the superclass lays the track out along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures with the specs swapped, and its result is swapped back so the
		// view comes out tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Together with the translate, this puts a point x along the bar at h - x from the top, so
		// x = 0 is at the bottom edge.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	/**
	 * Sets the progress and moves the thumb to it at once. The superclass places the thumb only
	 * on a size change in its swapped coordinates, so that is replayed here.
	 */
	public synchronized void setProgressAndThumb(int progress) {
		setProgress(progress);
		// This goes through the override above, so the sizes are swapped again before they reach
		// the superclass.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (getParent() != null) {
				// This stops a scrolling parent from taking the vertical drag as its own scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			// performClick lets accessibility services and click listeners see the tap.
			performClick();
			break;
		// A cancelled gesture keeps the last tracked progress; only the pressed state and tracking
		// end.
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		default:
			break;
		}
		// Returning true for every action keeps the whole gesture coming to this view.
		return true;
	}

	/**
	 * Maps the touch height to progress. The left and right padding of the unrotated bar are its
	 * bottom and top ends on screen.
	 */
	private void trackTouch(MotionEvent event) {
		final int available = getHeight() - getPaddingLeft() - getPaddingRight();
		if (available <= 0) {
			return;
		}
		// Example: height 200 with left and right padding 10 gives available 180. A touch at y 100
		// gives fromBottom 90 and scale 0.5, so progress is max/2.
		final float fromBottom = getHeight() - event.getY() - getPaddingLeft();
		float scale = fromBottom / available;
		// Touches beyond either end are clamped, so the progress stays within 0..max.
		if (scale < 0) {
			scale = 0;
		} else if (scale > 1) {
			scale = 1;
		}
		setProgressAndThumb(Math.round(scale * getMax()));
	}
}
