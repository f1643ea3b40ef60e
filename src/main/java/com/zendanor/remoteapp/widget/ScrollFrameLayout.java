package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content can be moved up and down inside it, for a marker that follows a
 * position, such as the drop point in a list being dragged over.
 */
public class ScrollFrameLayout extends FrameLayout {

	/**
	 * Scrolling moves how the children are drawn and hit, not their layout. For example,
	 * scrollYTo(30) sets scrollY to -30.
	 */
	public ScrollFrameLayout(Context context) {
		super(context);
	}

	public ScrollFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Places the content's top edge y pixels below this layout's top edge; a negative y moves it
	 * above.
	 */
	public void scrollYTo(int y) {
		// Scrolling by -y shows the content y pixels lower.
		scrollTo(getScrollX(), -y);
	}
}
