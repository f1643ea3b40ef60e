/*
 * Adds a checked state to a LinearLayoutEx so that it can serve as a checkable list row.
 * setChecked stores the flag and refreshes the drawable state only when the flag changes.
 * onCreateDrawableState asks for one extra slot and merges Android's state_checked into it while
 * checked, so state-list drawables on the layout show the checked look.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckableLinearLayoutEx extends LinearLayoutEx implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    private boolean mChecked;

    public CheckableLinearLayoutEx(Context context) {
        super(context);
    }

    public CheckableLinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

}
