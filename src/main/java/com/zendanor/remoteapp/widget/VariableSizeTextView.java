package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;

/**
 * TextView that picks the largest text size in a sp range whose text fits the measured width.
 */
public class VariableSizeTextView extends TextView {
	public static final float DEF_MIN_SIZE = 9;		// default:9
	public static final float DEF_MAX_SIZE = 18;	// default:18

	private float mMinSp = DEF_MIN_SIZE;			// minimum size
	private float mMaxSp = DEF_MAX_SIZE;			// maximum size
	private CharSequence mText;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public VariableSizeTextView(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 * @param attrs
	 */
	public VariableSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public VariableSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sets the size thresholds.
	 *
	 * @param minSp minimum size in sp value
	 * @param maxSp maximum size in sp value
	 */
	public void setSizeThreshold(float minSp, float maxSp) {
		mMinSp = minSp;
		mMaxSp = maxSp;
	}

	/**
	 * Sets the automatically adjusted text size.
	 * Automatically adjust text size in accordance with measured width of
	 * the view.
	 * Uses maximum size if the width of the view cannot be acquired.
	 *
	 * @param text displayed text
	 */
	public void setAutoSizedText(CharSequence text) {
		// Stored before the null check so onMeasure stops resizing once null is passed.
		mText = text;

		if (null == text) {
			LogUtil.e("text is null");
			return;
		}

		float pixel = 0;
		Paint paint = new Paint();

		// calculates limited text-size appropriately,
		// uses the largest size whose text width fits into the target TextView.
		float en = getContext().getResources().getDisplayMetrics().scaledDensity;
		// Thresholds are converted from sp to pixels with scaledDensity, e.g. 9 sp at 2.0 gives 18
		// px.
		float minPixel = en * mMinSp;		// minimum threshold
		float maxPixel = en * mMaxSp;		// maximum threshold
		int width = getMeasuredWidth();		// measured-width of target TextView
		pixel = minPixel;
		// Steps down one pixel at a time; if nothing fits, the minimum size is kept.
		for (float ps = maxPixel; ps >= minPixel; ps--) {
			paint.setTextSize(ps);
			int len = (int) paint.measureText(text.toString());
			// Strictly greater, so text exactly as wide as the view is treated as not fitting.
			if (width > len) {
				pixel = ps;
				break;
			}
		}
		// Before the first measure the width is 0 and nothing fits, so the maximum size is used
		// instead.
		if (0 == width) {
			pixel = maxPixel;
		}

		setText(text);
		// Size is applied in pixels because the values were already scaled.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel);
	}

	/**
	 * Sets the automatically adjusted text size.
	 *
	 * @param textResId resource ID of displayed text
	 */
	public void setAutoSizedText(int textResId) {
		Resources res = getContext().getResources();
		String text = res.getString(textResId);
		setAutoSizedText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// it is necessary to recalculate size in the case of size changed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputes on every measure so the size follows width changes.
		if (null != mText) {
			setAutoSizedText(mText);
		}
	}
}
