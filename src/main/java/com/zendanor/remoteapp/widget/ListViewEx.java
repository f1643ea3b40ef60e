/*
 * A ListView whose only override, overScrollBy, passes every argument to ListView and returns its
 * result unchanged, so scrolling and over-scroll work as in the platform list.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewEx extends ListView {
    public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEx(Context context) {
        super(context);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
            int maxOverScrollY, boolean isTouchEvent) {

        // The result is ListView's own flag for whether the scroll was clamped at an over-scroll
        // boundary.
        boolean ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);

        return ret;
    }
}
