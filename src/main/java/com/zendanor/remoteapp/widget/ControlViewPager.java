package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the pages of a control screen (operation pages, status pages). As a ViewPagerEx it
 * relays the LayoutBase callbacks to the pages it holds.
 */
public class ControlViewPager extends ViewPagerEx {

    /**
     * Both constructors only pass on to ViewPagerEx. Inflation from XML uses the two-argument one.
     */
    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
