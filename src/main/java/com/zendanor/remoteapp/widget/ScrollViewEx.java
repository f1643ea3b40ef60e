package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose scroll bars can be flashed from outside, to show the user that the content
 * scrolls.
 */
public class ScrollViewEx extends ScrollView {

	public ScrollViewEx(Context context) {
		super(context);
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the scroll bars for a moment; they fade out again as usual.
	 */
	public void awakenScrollIndicators() {
		// awakenScrollBars is protected in View, and this makes it callable from outside. It has
		// no effect when scroll bars are disabled.
		awakenScrollBars();
	}
}
