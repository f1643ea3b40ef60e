package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * CheckedTextView that draws its check mark at the left of the text instead of the right. The
 * mark is held as the left compound drawable, so it follows the checked drawable state.
 */
public class LeftCheckedTextView extends CheckedTextView {

    public LeftCheckedTextView(Context context) {
        super(context);
    }

    public LeftCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A resource id of 0 removes the mark.
     */
    @Override
    public void setCheckMarkDrawable(int resid) {
        // Context.getDrawable applies the current theme and needs API level 21 or later.
        setCheckMarkDrawable(resid != 0 ? getContext().getDrawable(resid) : null);
    }

    @Override
    public void setCheckMarkDrawable(Drawable d) {
        // The superclass keeps no mark, so nothing is drawn at the right.
        super.setCheckMarkDrawable(null);
        // This replaces every compound drawable, so a top, right or bottom drawable set elsewhere
        // is cleared.
        setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }
}
