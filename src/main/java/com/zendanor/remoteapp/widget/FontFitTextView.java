/*
 * A TextView that shrinks its font after each layout until the text fits. With
 * enalbeResizeTextWithWidth called, it steps the size down by one pixel in a single pass until the
 * text fits the width on one line or reaches the minimum. Otherwise it counts how many lines the
 * text wraps into and, if they are too tall, lowers the size by one pixel. It then posts a new
 * layout request, so the check repeats on each layout pass until the lines fit.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {

	private boolean mEnalbeResizeTextWithWidth;
	/**
	 * Lower bound in pixels, used only by the width mode.
	 */
	private float mMinTextSize = 10;
	/**
	 * The layout request is posted instead of called directly, so it runs after the current
	 * onLayout returns.
	 */
	private Handler measureHandler = new Handler();
	private Runnable requestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FontFitTextView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mEnalbeResizeTextWithWidth) {
			resizeTextWithWidth();
		} else {
			resizeTextWithHeight();
		}
	}

	public void enalbeResizeTextWithWidth(float minTextSize) {
		mEnalbeResizeTextWithWidth = true;
		mMinTextSize = minTextSize;
	}

	private void resizeTextWithWidth() {
		Paint paint = new Paint();
		int width = getWidth();
		float textSize = getTextSize();

		paint.setTextSize(textSize);

		float textWidth = paint.measureText(getText().toString());

		// With width 100 and text 130 px wide at size 20, the size drops to 19, 18 and so on until
		// the text fits or the size reaches mMinTextSize.
		while (width < textWidth) {
			if (mMinTextSize >= textSize) {
				textSize = mMinTextSize;
				break;
			}

			textSize--;
			paint.setTextSize(textSize);
			textWidth = paint.measureText(getText().toString());
		}

		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private void resizeTextWithHeight() {
		float width = getWidth();
		float height = getHeight();

		// Skips views that have no size yet, which is the case before the first real layout.
		if ((width < 1) || (height < 1)) return;

		CharSequence text = getText();
		TextPaint paint = getPaint();

		// Count the lines the text wraps into at the current width
		int line = 0;
		int pos = 0;
		while (pos < text.length()) {
			// Math.max forces at least one character forward, so the loop ends even when not a
			// single character fits the width.
			pos += Math.max(paint.breakText(text, pos, text.length(), true, width, null), 1);
			line++;
		}

		// With line height 30 and 3 lines, 90 exceeds a height of 80, so the size drops by one
		// pixel and another layout pass checks again.
		float textHeight = (getLineHeight() * line);
		if (textHeight > height) {
			float setSize = getTextSize() - 1;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, setSize);

			measureHandler.post(requestLayout);
		}
	}
}
