package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

/**
 * Single-line text that scrolls left a set number of times, then tells the listener; when not
 * scrolling, long text is cut to fit.
 */
public class MarqueeView extends View {
	private boolean isMarqueeing = false;

	private int mAscent;

	// Text
	private String mText;
	private Paint mTextPaint;
	private float mCurrentX;
	private int mRepeatLimit;
	private int mRepeatCount;
	private String mMarqueeingSpace;
	private String mMarqueeingText;
	private MarqueeViewListener mListener;

	// Thread
	private Thread mThread = null;
	private float mTextMoveSpeed;
	private long mFrameTime;

	private boolean mExecuteAsyncTask = false;
	private MarqueeAsyncTask mTask = null;
	private MarqueeRunnable mRunnable;
	private boolean mExecuteRunnableRun;

	public MarqueeView(Context context) {
		super(context);
		initMarqueeView();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarqueeView();
	}

	/**
	 * mTask must not be null here, so this needs startMarquee to have run first.
	 */
	public void clearMarquee() {
		mTask.cancel(true);
		mTask = null;
	}

	public void startMarquee() {
		LogUtil.d("SDK_INT = " + Build.VERSION.SDK_INT);
		// The AsyncTask path runs on every API level; the blocking runnable path is not used.
		if (Build.VERSION.SDK_INT < 21)
			mExecuteAsyncTask = true;
		else {
			mExecuteAsyncTask = true;
			mExecuteRunnableRun = false;
		}

		if (mTask != null) {
			mTask.cancel(true);
		}				
		// The old task is cancelled first, and its onCancelled still runs onPostExecute(false),
		// which resets the position.
		mTask = new MarqueeAsyncTask();
		if (mExecuteAsyncTask)
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		else if (mExecuteRunnableRun) {
			boolean firstTime = true;
			while (mRepeatCount < mRepeatLimit) {
				LogUtil.d("isMarqueeing = " + isMarqueeing);
				if (firstTime || isMarqueeing) {
					new MarqueeRunnable().run();
					firstTime = false;
				}
			}
		}
	}

	// ///////////////////////////////////////////////////////////////
	// ////////////////Setting & Drawing
	// functions//////////////////////////////
	// ///////////////////////////////////////////////////////////////

	private final void initMarqueeView() {
		Resources resources = getContext().getResources();

		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(16);
		mTextPaint.setColor(resources.getColor(R.color.text_color));
		mTextPaint.setLinearText(true);

		mRepeatCount = 0;
		setRepeatLimit(1);

		// Needs mTextPaint to exist already, because setText measures with it.
		setText("");

		// The bottom padding keeps room for descenders. It uses the 16 px size and is not updated
		// when setTextSize is called later.
		setPadding(0, 0, 0, (int) mTextPaint.descent());
		this.setBackgroundColor(Color.TRANSPARENT);

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// A refresh rate under 10 Hz is treated as unknown, so 16 ms frames are used. Example: at
		// 60 Hz a frame is 16 ms and the speed is about 0.83 px per frame.
		if (display.getRefreshRate() < 10.0) {
			mFrameTime = 16;
			mTextMoveSpeed = 5f / 6f;
		} else {
			mFrameTime = (long) (1000 / display.getRefreshRate());
			mTextMoveSpeed = (1000 / display.getRefreshRate()) / 20;
		}
		LogUtil.d("RefreshRate: " + display.getRefreshRate() + ", mFrameTime: "
				+ mFrameTime + ", mTextMoveSpeed: " + mTextMoveSpeed);
	}

	/**
	 * <p>
	 * Sets the repeat count of the thread that is used to renew frame. .
	 * </p>
	 * 
	 * @param newLimit
	 *            : new repeat count
	 */
	public void setRepeatLimit(int newLimit) {

		if (newLimit > 0) {
			mRepeatLimit = newLimit;
		} else {
			mRepeatLimit = 1;
		}

	}

	/**
	 * <p>
	 * Sets the moving speed of marquee text. .
	 * </p>
	 * 
	 * @param newSpeed
	 *            :new speed value
	 */
	public void setTextMoveSpeed(int newSpeed) {
		if (newSpeed > 0) {
			mTextMoveSpeed = newSpeed;
		}
	}

	/**
	 * <p>
	 * Sets marquee text. .
	 * </p>
	 * 
	 * @param newText
	 *            :new text value
	 */
	public void setText(String newText) {
		mText = newText;

		mMarqueeingSpace = "";

		// Spaces are added until text plus spaces is at least 100 px wider than the text, so the
		// repeated copy follows after a gap.
		float targetMarqueeSpaceLen = mTextPaint.measureText(mText) + 100.f;

		while (mTextPaint.measureText(mText + mMarqueeingSpace) < targetMarqueeSpaceLen) {
			mMarqueeingSpace += " ";
		}

		// The text is drawn twice so the second copy scrolls in as the first one leaves.
		mMarqueeingText = mText + mMarqueeingSpace + mText;

		requestLayout();
		invalidate();
	}

	/**
	 * <p>
	 * Sets text size of marquee text. .
	 * </p>
	 * 
	 * @param size
	 *            : new size
	 */
	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);

		requestLayout();
		invalidate();
	}

	/**
	 * <p>
	 * Sets text color of marquee text. .
	 * </p>
	 * 
	 * @param color
	 *            : new color
	 */
	public void setTextColor(int color) {

		mTextPaint.setColor(color);

		invalidate();
	}

	/**
	 * <p>
	 * Sets a typeface of marquee text. .
	 * </p>
	 * 
	 * @param tf
	 *            : new typeface
	 */
	public void setTypeface(Typeface tf) {
		mTextPaint.setTypeface(tf);

		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * <p>
	 * Determines the width of this view. It is invoked by
	 * {@link #onMeasure(int, int)} and should only be overriden for custom
	 * measurements purposes.
	 * </p>
	 * 
	 * <p>
	 * The general algorithm for width is to compute the width required by the
	 * text and all padding. If the MeasureSpec mode is UNSPECIFIED the final
	 * size is the computed size; if the mode is AT_MOST the final size is the
	 * minimum between the measured size and the MeasureSpec; if the mode is
	 * EXACTLY the final size is the MeasureSpec's size.
	 * </p>
	 * 
	 * @param measureSpec
	 *            The length information about this view passed from parent.
	 * 
	 * @return The width size of the view of calculated result.
	 * 
	 * @see #onMeasure(int, int)
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Measures text width.
			result = (int) mTextPaint.measureText(mText) + getPaddingLeft()
					+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Determines the height of this view. It is invoked by
	 * {@link #onMeasure(int, int)} and should only be overriden for custom
	 * measurements purposes.
	 * </p>
	 * 
	 * <p>
	 * The general algorithm for height is to compute the height required by the
	 * text and all padding. If the MeasureSpec mode is UNSPECIFIED the final
	 * size is the computed size; if the mode is AT_MOST the final size is the
	 * minimum between the measured size and the MeasureSpec; if the mode is
	 * EXACTLY the final size is the MeasureSpec's size.
	 * </p>
	 * 
	 * @param measureSpec
	 *            The length information about this view passed from parent.
	 * 
	 * @return The height size of the view.
	 * 
	 * @see #onMeasure(int, int)
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Gets text top instance.
		mAscent = (int) mTextPaint.ascent();

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measures text top and bottom.
			result = (int) (-mAscent + mTextPaint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	// Get final position of X coordinate (Private Variable)
	private int getLastX() {
		// The stop point is negative. Scrolling ends once one copy plus the gap has moved off, or
		// the whole view width has, if that is wider.
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int measureTextViewWidth = (int) mTextPaint.measureText(mText
				+ mMarqueeingSpace);
		int lastX = getMeasuredWidth();
		if (measureTextViewWidth >= display.getWidth()) {
			lastX = -measureTextViewWidth;
		} else if (lastX > measureTextViewWidth) {
			lastX = -lastX;
		} else {
			lastX = -measureTextViewWidth;
		}
		return lastX;
	}

	// ///////////////////////////////////////////////////////////////
	// ///////////////////Frame cycle renewal////////////////////////////
	// ///////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int x = (int) (getPaddingLeft() + mCurrentX);
		int y = getPaddingTop() - mAscent;

		if (isMarqueeing) {
			canvas.drawText(mMarqueeingText, x, y, mTextPaint);
		} else {
			String ellipsizeText = mText;
			// Cuts two chars per pass and adds one ellipsis char, so each pass is one char
			// shorter. Cutting stops once only one char is left.
			while (ellipsizeText.length() > 1
					&& getMeasuredWidth() < (int) mTextPaint.measureText(ellipsizeText)) {
				ellipsizeText = ellipsizeText.substring(0,
						ellipsizeText.length() - 2)
						+ "\u2026";
			}
			canvas.drawText(ellipsizeText, x, y, mTextPaint);
		}

	}

	/**
	 * <p>
	 * Checks whether the text is wider than this view.
	 * </p>
	 * 
	 * @return true if the text needs to be marqueed
	 */
	public boolean isMarqueeEnable() {
		// True when the text is wider than the measured width, so it reads 0 before the first
		// layout.
		final int width = (int) mTextPaint.measureText(mText);

		if (width > getMeasuredWidth()) {
			return true;
		} else {
			return false;
		}
	}

	public void setMarqueeViewListener(MarqueeViewListener listener) {
		mListener = listener;
	}

	/**
	 * Get function to use when text moves
	 * 
	 * @return isMarqueing
	 */
	public boolean isMarqueeing() {
		return getMarqueeing();
	}

	/**
	 * Set function to use when text moves
	 * 
	 * @param isMarqueeing
	 *            : marquee or not text moves
	 */
	private synchronized void setMarqueeing(boolean isMarqueeing) {
		this.isMarqueeing = isMarqueeing;
	}

	/***
	 * Get function to use when text moves
	 * 
	 * @return isMarqueein
	 */
	private synchronized boolean getMarqueeing() {
		return isMarqueeing;
	}

	private int getMarqueeStartX() {
		return 0;
	}

	/**
	 * Moves mCurrentX left every frame on a worker thread. It sleeps away what is left of each
	 * frame, and postInvalidate redraws on the UI thread.
	 */
	private class MarqueeAsyncTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			int endX = getLastX();
			long start;
			long process;
			long remainTime;
			while (mRepeatCount < mRepeatLimit) {
				// Frame
				mCurrentX = getMarqueeStartX();
				start = java.lang.System.currentTimeMillis();
				while (mCurrentX > endX) {
					mCurrentX = mCurrentX - mTextMoveSpeed;
					postInvalidate();
					process = java.lang.System.currentTimeMillis() - start;
					remainTime = mFrameTime - process;
					if (remainTime > 0) {
						try {
							Thread.sleep(remainTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					start = java.lang.System.currentTimeMillis();
				}
				mRepeatCount++;
			}
			return true;
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			super.onCancelled();
			// Call onPostExecute explicitly
			this.onPostExecute(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			setMarqueeing(false);
			LogUtil.d("setMarquee(false)");
			mCurrentX = getMarqueeStartX();
			postInvalidate();

			// The listener is called only when the scroll ends normally, and it must be set by
			// then.
			if (result == true) {
				LogUtil.d("Boolean.TRUE, callig onFinishMarquee()");
				mListener.onFinishMarquee();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Resets the repeat count on the UI thread before the worker starts running.
			mRepeatCount = 0;
			setMarqueeing(true);
			LogUtil.d("setMarquee(true)");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Runs the same loop on the thread that calls it, so on the UI thread it blocks until the
	 * scroll is done.
	 */
	private class MarqueeRunnable implements Runnable {

		@Override
		public void run() {
			mRepeatCount = 0;
			setMarqueeing(true);
			LogUtil.d("setMarqueeing(true)");
			int endX = getLastX();
			while (mRepeatCount < mRepeatLimit) {
				// Frame
				mCurrentX = getMarqueeStartX();
				long start = java.lang.System.currentTimeMillis();
				while (mCurrentX > endX) {
					mCurrentX -= mTextMoveSpeed;
					postInvalidate();
					long process = java.lang.System.currentTimeMillis() - start;
					long remainTime = mFrameTime - process;
					if (remainTime > 0) {
						try {
							Thread.sleep(remainTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					start = java.lang.System.currentTimeMillis();
				}
				mRepeatCount++;
			}
			setMarqueeing(false);
			LogUtil.d("setMarquee(false)");
			mCurrentX = getMarqueeStartX();
			postInvalidate();
			mListener.onFinishMarquee();
		}

	}
}
