/*
 * A circular dial view that draws a wheel bitmap with a marker bitmap on a ring inside it, and
 * turns drags around its centre into an angle and a progress value. Each constructor sets up the
 * paints and calls initDrawable, which decodes the bitmaps and has resizeDrawable shrink them to a
 * dimension resource. Once layout is known, a global layout listener computes the centre, the
 * radii and the first marker position. Touches go through moved, which rotates the marker and
 * calls setAngle. setAngle and setProgress keep angle, percent and progress in step and notify the
 * listener when progress changes.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zendanor.remoteapp.R;

public class CircularSeekBar extends View {
	private Context mContext;
	private int width;
	private int height;
	/**
	 * Centre of the view, set in onGlobalLayout; placeMarker and the touch distance test measure
	 * from here.
	 */
	private float cx;
	private float cy;
	/**
	 * Larger of the two marker sizes; the marker travels on a circle of radius outerRadius - 2 *
	 * mD.
	 */
	private int mD;
	private int mR;
	private float outerRadius;
	private float innerRadius;
	private int barWidth = 5;
	/**
	 * Sweep in degrees used for the arc and for deriving progress; set only through setAngle.
	 */
	private int angle;
	private int startAngle = 270;
	private RectF rect;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float startPointX;
	private float startPointY;
	private float markPointX;
	private float markPointY;
	private int progress;
	/**
	 * Marker position in degrees clockwise from twelve o'clock; moved keeps it in [0, 360) while
	 * dragging.
	 */
	private float startPointDegrees;
	private int maxProgress = 360;
	private int progressPercent;
	private OnSeekChangeListener mListener;
	private Paint circleColor;
	private Paint innerColor;
	private Paint circleRing;
	private boolean isCreated = false;
	private Bitmap wheel;
	private Bitmap progressMark;
	private Bitmap progressMarkPressed;
	private Bitmap wheelPressed;
	/**
	 * Offsets that centre the wheel bitmap, computed in onDraw and reused by drawMarkerAtProgress.
	 */
	int ajWheelHeigth = 0;
	int ajWheelWidth = 0;
	private int progressMarkSize;
	private int progressMarkPressedSize;
	private int wheelSize;
	private int wheelPressedSize;
	/**
	 * Subtracted from innerRadius both for the inner edge of the touch ring and for the radius of
	 * the innermost drawn circle.
	 */
	private float adjustmentFactor = 100;
	private boolean IS_PRESSED = false;
	/**
	 * State of the previous touch event; rotation is applied only when it is already true, so the
	 * first in-ring event just records oldDegrees.
	 */
	private boolean OLD_IS_PRESSED = IS_PRESSED;
	private float dx, dy;
	/**
	 * Touch angle of the previous event, used to compute how far the finger turned.
	 */
	private float oldDegrees;
	/**
	 * Set by setAngle just before it calls setProgress, so that setProgress does not convert back
	 * to an angle and call setAngle again.
	 */
	private boolean CALLED_FROM_ANGLE = false;
	private boolean SHOW_SEEKBAR = true;

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBar view, int newProgress);
	}

	public CircularSeekBar(Context context) {
		super(context);
		// No-op listener, so setProgress can notify without a null check until
		// setSeekBarChangeListener replaces it.
		mListener = new OnSeekChangeListener() {

			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress) {

			}
		};
		rect = new RectF();
		circleColor = new Paint();
		innerColor = new Paint();
		circleRing = new Paint();
		// All three paints start fully transparent; the colour setters near the end of the class
		// replace these.
		circleColor.setColor(Color.argb(0, 0, 0, 0));
		innerColor.setColor(Color.argb(0, 0, 0, 0));
		circleRing.setColor(Color.argb(0, 0, 0, 0));
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circleColor.setStrokeWidth(5);
		innerColor.setStrokeWidth(5);
		circleRing.setStrokeWidth(5);
		circleColor.setStyle(Paint.Style.FILL);
		mContext = context;
		initDrawable();

	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListener = new OnSeekChangeListener() {

			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress) {

			}
		};
		rect = new RectF();
		circleColor = new Paint();
		innerColor = new Paint();
		circleRing = new Paint();
		circleColor.setColor(Color.argb(0, 0, 0, 0));
		innerColor.setColor(Color.argb(0, 0, 0, 0));
		circleRing.setColor(Color.argb(0, 0, 0, 0));
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circleColor.setStrokeWidth(5);
		innerColor.setStrokeWidth(5);
		circleRing.setStrokeWidth(5);
		circleColor.setStyle(Paint.Style.FILL);
		mContext = context;
		initDrawable();

	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mListener = new OnSeekChangeListener() {

			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress) {

			}
		};
		rect = new RectF();
		circleColor = new Paint();
		innerColor = new Paint();
		circleRing = new Paint();
		circleColor.setColor(Color.argb(0, 0, 0, 0));
		innerColor.setColor(Color.argb(0, 0, 0, 0));
		circleRing.setColor(Color.argb(0, 0, 0, 0));
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circleColor.setStrokeWidth(5);
		innerColor.setStrokeWidth(5);
		circleRing.setStrokeWidth(5);
		circleColor.setStyle(Paint.Style.FILL);
		
		mContext = context;
		initDrawable();

	}

	/**
	 * Decodes the four bitmaps and records each one's larger side; resizeDrawable reads those
	 * sizes, so it has to run after them.
	 */
	public void initDrawable() {
		wheel = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tuner_wheel);
		wheelPressed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tuner_wheel_tapped);
		wheelSize = (wheel.getHeight() > wheel.getWidth()) ? wheel.getHeight() : wheel.getWidth();
		wheelPressedSize = (wheelPressed.getHeight() > wheelPressed.getWidth()) ? wheelPressed.getHeight() : wheelPressed.getWidth();
		progressMark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tuner_wheel_dot);
		progressMarkPressed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tuner_wheel_dot_tapped);
		progressMarkSize = (progressMark.getHeight() > progressMark.getWidth()) ? progressMark.getHeight() : progressMark.getWidth();
		progressMarkPressedSize = (progressMarkPressed.getHeight() > progressMarkPressed.getWidth()) ? progressMarkPressed.getHeight() : progressMarkPressed.getWidth();
		resizeDrawable();
	}

	public void resizeDrawable() {
		float tuner_size = getResources().getDimension(R.dimen.control_tuner_tune_manual_circular_seekbar_size);

		int decodedWheelSize = wheelSize;
		int decodedWheelPressedSize = wheelPressedSize;
		// Clamps the wheel to the dimension, rounding to the nearest pixel: a 300 px wheel with a
		// 200.4 px dimension becomes 200 px, and a 150 px wheel stays 150 px.
		wheelSize = (tuner_size >= wheelSize) ? wheelSize : (int) (tuner_size + 0.5f);
		wheelPressedSize = (tuner_size >= wheelPressedSize) ? wheelPressedSize : (int) (tuner_size + 0.5f);
		wheel = Bitmap.createScaledBitmap(wheel, wheelSize, wheelSize, true);
		wheelPressed = Bitmap.createScaledBitmap(wheelPressed, wheelSize, wheelSize, true);

		float rateProgressMarkSize = 0;
		if (wheelSize != 0 && tuner_size != 0) {
			// the ratio is the one the wheel was shrunk by, from its decoded size, so it never
			// exceeds 1. A wheel already smaller than the dimension is not scaled and leaves the
			// marks as they are: wheel 300 and dimension 200 give 0.67, so a 40 px mark becomes
			// 27 px.
			rateProgressMarkSize = (tuner_size >= decodedWheelSize) ? 1 : tuner_size / decodedWheelSize;
		}

		float rateProgressMarkPressedSize = 0;
		if (wheelPressedSize != 0 && tuner_size != 0) {
			rateProgressMarkPressedSize = (tuner_size >= decodedWheelPressedSize) ? 1 : tuner_size / decodedWheelPressedSize;
		}

		// The smaller of the two ratios scales both marks, so the normal and pressed marks shrink
		// by the same factor; a ratio of 0 leaves the marks unscaled.
		float ajSize = (rateProgressMarkSize >= rateProgressMarkPressedSize) ? rateProgressMarkPressedSize : rateProgressMarkSize;
		if (ajSize != 0) {
			progressMarkSize = (int) (progressMarkSize * ajSize + 0.5f);
			progressMarkPressedSize = (int) (progressMarkPressedSize * ajSize + 0.5f);
			progressMark = Bitmap.createScaledBitmap(progressMark, progressMarkSize, progressMarkSize, true);
			progressMarkPressed = Bitmap.createScaledBitmap(progressMarkPressed, progressMarkPressedSize, progressMarkPressedSize, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Geometry is computed in a global layout callback, because getWidth and getHeight are
		// only meaningful once layout has run.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				mD = (progressMarkSize > progressMarkPressedSize) ? progressMarkSize : progressMarkPressedSize;
				mR = mD / 2;
				width = getWidth();
				height = getHeight();
				// The circle fits the shorter side: a 400x300 view gives size 300, centre (200,
				// 150), outerRadius 150 and innerRadius 145 with the default barWidth of 5.
				int size = (width > height) ? height : width;
				cx = width / 2;
				cy = height / 2;
				outerRadius = size / 2;
				innerRadius = outerRadius - barWidth;
				left = cx - outerRadius;
				right = cx + outerRadius;
				top = cy - outerRadius;
				bottom = cy + outerRadius;
				startPointX = cx;
				startPointY = cy - outerRadius + mD * 2;
				// The marker is placed from startPointDegrees only on the first layout (0 by
				// default, so at the top); later layouts leave a dragged position alone.
				if (!isCreated) {
					placeMarker(startPointDegrees);
					isCreated = true;
				}
				if (startPointDegrees > 0) {
				}
				// Folds a negative start angle into [0, 360): -30 becomes 330.
				if (startPointDegrees < 0) {
					startPointDegrees = (float) (360.0 + startPointDegrees);
				}
				rect.set(left, top, right, bottom);
			}

		});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Spare space around the larger wheel bitmap, halved to centre it; if the wheel is larger
		// than the view, the offsets keep their previous values (0 at first).
		int haj = height
				- (wheelSize > wheelPressedSize ? wheelSize
						: wheelPressedSize);
		int waj = width
				- (wheelSize > wheelPressedSize ? wheelSize
						: wheelPressedSize);
		if (haj > 0) {
			ajWheelHeigth = haj / 2;
		}
		if (waj > 0) {
			ajWheelWidth = waj / 2;
		}
		canvas.drawBitmap(wheel, ajWheelWidth, ajWheelHeigth, null);
		// Canvas angles run clockwise from three o'clock, so a startAngle of 270 begins the sector
		// at the top.
		canvas.drawArc(rect, startAngle, angle, true, circleColor);
		canvas.drawCircle(cx, cy, innerRadius, innerColor);
		// adjust this factor if the width of the two bars(innerRadius and
		// outerRadius)
		// are too thick depending on the size of your component
		canvas.drawCircle(cx, cy, (innerRadius - adjustmentFactor), circleColor);
		// This method lets us to get X and Y coordinates of the end of the
		// sweep
		if (SHOW_SEEKBAR) {
			// dx and dy are the top-left corner for the marker bitmap, so the bitmap is centred on
			// markPointX and markPointY.
			dx = getXFromAngle();
			dy = getYFromAngle();
			drawMarkerAtProgress(canvas);
		}
		super.onDraw(canvas);
	}

	public void drawMarkerAtProgress(Canvas canvas) {

		// The pressed state chooses the tapped bitmaps; the wheel is drawn at the same offsets
		// that onDraw computed.
		if (IS_PRESSED) {
			canvas.drawBitmap(progressMarkPressed, dx, dy, null);
			canvas.drawBitmap(wheelPressed, ajWheelWidth, ajWheelHeigth, null);
		} else {
			canvas.drawBitmap(progressMark, dx, dy, null);
			canvas.drawBitmap(wheel, ajWheelWidth, ajWheelHeigth, null);
		}

	}

	// top-left position for drawing the progress marker centred on the mark point
	public float getXFromAngle() {
		int w = progressMark.getWidth();
		int wp = progressMarkPressed.getWidth();
		int biggestWidth = w > wp ? w : wp;
		return markPointX
				- (biggestWidth / 2);
	}

	/**
	 * Counterpart of getXFromAngle for the vertical axis, using the taller of the two marker
	 * bitmaps.
	 */
	public float getYFromAngle() {
		int h = progressMark.getHeight();
		int hp = progressMarkPressed.getHeight();
		int biggestHeigth = h > hp ? h : hp;
		return markPointY
				- (biggestHeigth / 2);
	}

	public int getAngle() {
		return angle;
	}

	/**
	 * Subtracting pi/2 turns degrees clockwise from the top into a canvas angle: 0 gives (cx, cy -
	 * r) and 90 gives (cx + r, cy), where r = outerRadius - 2 * mD.
	 */
	private void placeMarker(float degrees) {
		markPointX = (float) (cx + (outerRadius - mD * 2) * Math.cos(Math.toRadians(degrees) - Math.PI / 2));
		markPointY = (float) (cy + (outerRadius - mD * 2) * Math.sin(Math.toRadians(degrees) - Math.PI / 2));
	}

	public void setAngle(int angle) {
		this.angle = angle;
		// The marker is re-placed only when the rounded stored position differs from the new
		// angle, so a fractional position left by a drag is kept.
		if (Math.round(startPointDegrees) != angle) {
			startPointDegrees = angle;
			placeMarker(angle);
		}
		invalidate();
		// Angle to percent to progress: angle 90 gives size 25.0, percent 25, and progress 90 with
		// the default maxProgress of 360, or 25 with maxProgress 100.
		float size = (float) this.angle /360*100;
		float realValue = size / 100*getMaxProgress();
		int percent = Math.round(size);
		setProgressPercent(percent);
		// tells setProgress the angle is already set so it does not call back into setAngle;
		// setProgress clears the flag before it returns.
		CALLED_FROM_ANGLE = true;
		int prog = Math.round(realValue);
		setProgress(prog);
	}

	public void setSeekBarChangeListener(OnSeekChangeListener l) {
		mListener = l;
	}

	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Nothing changes and no listener fires unless the value differs. When called from outside,
	 * progress is turned into an angle by integer division: progress 50 of 360 gives percent 13
	 * and angle 46, and setAngle then recomputes progress from that angle.
	 */
	public void setProgress(int progress) {
		if (this.progress != progress) {
			this.progress = progress;
			if (!CALLED_FROM_ANGLE) {
				int percent = this.progress * 100 / maxProgress;
				int angle = percent * 360 / 100;
				setAngle(angle);
				setProgressPercent(percent);
			}
			mListener.onProgressChange(this, this.getProgress());
		}
		// Cleared on every call, including when progress is unchanged, so the flag never carries
		// over to a later external call.
		CALLED_FROM_ANGLE = false;
	}

	public int getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(int progressPercent) {
		this.progressPercent = progressPercent;
	}

	public void setRingBackgroundColor(int color) {
		circleRing.setColor(color);
	}

	public void setBackGroundColor(int color) {
		innerColor.setColor(color);
	}

	public void setProgressColor(int color) {
		circleColor.setColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// get the x and y position of the touch event
		float rx = event.getX(), ry = event.getY();
		// we need to capture the touch events
		int curentAction = event.getAction();
		// Only down, move and up are forwarded; returning true for every event keeps the whole
		// gesture coming to this view.
		switch (curentAction) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			moved(rx, ry, curentAction);
			break;
		default:
			break;
		}
		return true;
	}

	private void moved(float rx, float ry, int action) {
		// to determine if we are touching the arc , we check the distance of
		// the touch around the center of the view
		float distanceFromCenter = (float) Math.sqrt(Math.pow(rx - cx, 2.0)
				+ Math.pow(ry - cy, 2.0));
		// A touch counts only inside the band between innerRadius - adjustmentFactor and
		// outerRadius; an up event, or leaving the band, releases the press.
		if (((innerRadius - adjustmentFactor) < distanceFromCenter && outerRadius > distanceFromCenter)
				&& action != MotionEvent.ACTION_UP) {
			// we check here if the action is inside the Ring
			IS_PRESSED = true;
			// if everything went fine we calculate the Degrees between the
			// touched point and the center of the orientationArc
			if (OLD_IS_PRESSED && action != MotionEvent.ACTION_DOWN) {
				float start = startPointDegrees;
				// get start touch Degrees
				float newLocationDegrees = (float) (((Math.toDegrees(Math
						.atan2(rx - cx, cy - ry)) + 360.0) % 360.0));
				// get new touch degrees
				float pastDegrees = oldDegrees;
				// get old touch degrees
				float diff;
				// A difference over 180 means the finger crossed the 0/360 seam: going from 350 to
				// 10 gives diff 340, so start moves forward by 10 + 10 = 20 rather than back by
				// 340.
				if (pastDegrees > newLocationDegrees) {
					diff = pastDegrees - newLocationDegrees;
					if (diff > 180) {
						start = start + (360 - pastDegrees) + newLocationDegrees;
					} else {
						start = start - (pastDegrees - newLocationDegrees);
					}
				} else {
					diff = newLocationDegrees - pastDegrees;
					if (diff > 180) {
						start = start - (360 - newLocationDegrees + pastDegrees);
					} else {
						start = start + (newLocationDegrees - pastDegrees);
					}
				}

				// Java's % keeps the sign, so -15 % 360 is -15; adding 360 gives 345.
				start = start % 360;
				if (start < 0) {
					start += 360;
				}
				oldDegrees = newLocationDegrees;
				startPointDegrees = start;
				markPointX = (float) (cx + (outerRadius - mD * 2)
						* Math.cos(Math.toRadians(start)
								- Math.PI / 2));
				// set the x position of the marker
				markPointY = (float) (cy + (outerRadius - mD * 2)
						* Math.sin(Math.toRadians(start)
								- Math.PI / 2));
				// set the y position of the marker
				setAngle(Math.round(start % 360));
				invalidate();
				// this will call onDraw method
				OLD_IS_PRESSED = IS_PRESSED;
			} else {
				oldDegrees = (float) (((Math.toDegrees(Math.atan2(rx - cx, cy
						- ry)) + 360.0) % 360.0));
				OLD_IS_PRESSED = IS_PRESSED;
			}
		} else {
			// Releasing clears both flags, so the next in-ring touch starts fresh by recording
			// oldDegrees; the redraw switches back to the normal bitmaps.
			IS_PRESSED = false;
			OLD_IS_PRESSED = IS_PRESSED;
			invalidate();
		}
	}

	public float getAdjustmentFactor() {
		return adjustmentFactor;
	}

	public void setAdjustmentFactor(float adjustmentFactor) {
		this.adjustmentFactor = adjustmentFactor;
	}
	
	
	/**
	 * Only sets the flag; the marker appears on the next redraw.
	 */
	public void ShowSeekBar() {
		SHOW_SEEKBAR = true;	
	}
	
	
	/**
	 * Only clears the flag; onDraw stops drawing the marker from the next redraw on.
	 */
	public void hideSeekBar() {
		SHOW_SEEKBAR = false;
	}

}
