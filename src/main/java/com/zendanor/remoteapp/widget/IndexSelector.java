/*
 * A strip of one-letter labels that reports which section a finger taps or slides over.
 * setSections builds one TextView per section and tags it with its position. onInterceptTouchEvent
 * maps each down or move to the enabled child under the finger and sends it through onClick, which
 * plays a sound and tells the listener.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.SoundEffect;

public class IndexSelector extends LinearLayout implements View.OnClickListener {
	private int[] mCacheLocation = new int[2];
	private Rect mCacheRect = new Rect();

	protected OnIndexClickListener mListener;

	public interface OnIndexClickListener {
		public void onIndexClick(int index);
	}

	public IndexSelector(Context context) {
		super(context);
	}

	public IndexSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setGravity(Gravity.CENTER);
	}

	public void setOnIndexClickListener(OnIndexClickListener listener) {
		mListener = listener;
	}

	public void setSections(String[] sections) {
		removeAllViews();

		Context context = getContext();
		int index = 0;
		// All children share one LayoutParams with weight 1, so they split the strip's length
		// evenly; a horizontal strip swaps width and height.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (getOrientation() == HORIZONTAL) {
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.MATCH_PARENT;
		}
		lp.weight = 1f;

		for (String section : sections) {
			TextView tv = new TextView(context);
			// Only the first character is shown; Math.min keeps an empty section from throwing and
			// gives it an empty label.
			tv.setText(section.subSequence(0, Math.min(1, section.length())));
			// The position tag is what onClick casts back to Integer and reports.
			tv.setTag(index++);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setClickable(false);
			tv.setOnClickListener(this);
			tv.setTextColor(Color.TRANSPARENT);
			tv.setSingleLine();
			addView(tv);
		}
	}

	public void setSectionEnabled(int index, boolean enabled) {
		// Indices outside the built sections are silently ignored.
		if ((index >= 0) && (getChildCount() > index)) {
			getChildAt(index).setEnabled(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		if (mListener != null) {
			mListener.onIndexClick((Integer) v.getTag());
		}
	}

	// While the finger is down or moving, the enabled section under it counts as clicked.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
			setPressed(true);

			getLocationOnScreen(mCacheLocation);
			// Raw screen coordinates minus this view's screen position give local ones, matching
			// getHitRect; raw x 150 on a view at x 100 gives 50.
			int touchX = (int) event.getRawX() - mCacheLocation[0];
			int touchY = (int) event.getRawY() - mCacheLocation[1];

			int cnt = getChildCount();
			for (int i = 0; i < cnt; i++) {
				View v = getChildAt(i);
				if ((v.getTag() != null) && v.isEnabled()) {
					v.getHitRect(mCacheRect);

					if (mCacheRect.contains(touchX, touchY)) {
						// Every move event over the same section calls onClick again, so the
						// listener can get the same index many times.
						onClick(v);
						break;
					}
				}
			}
		} else {
			setPressed(false);
		}
		
		// Detection is a side effect; whether to intercept is left to LinearLayout.
		return super.onInterceptTouchEvent(event);
	}
}
