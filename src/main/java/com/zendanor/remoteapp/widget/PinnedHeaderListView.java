package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws one header view over the top of the rows, taken from a PinnedHeaderAdapter.
 */
public class PinnedHeaderListView extends ListView {
    private static final int MAX_ALPHA = 255;

    public static interface PinnedHeaderAdapter {

        public static final int PINNED_HEADER_GONE = 0;
        public static final int PINNED_HEADER_VISIBLE = 1;
        public static final int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Returns the state of the pinned header for the specified position.
         * Return value is one of PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE or
         * PINNED_HEADER_PUSHED_UP.
         * 
         * @param position The adapter position to query.
         */
        public int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list
         * item.
         * 
         * @param header The header view to configure.
         * @param position The adapter position of the pinned header.
         * @param alpha An alpha value to apply to the Pinned header.
         */
        public void configurePinnedHeader(View header, int position, int alpha);

        /**
         * Configures section item head
         * 
         * @param view The item view to configure.
         * @param visible The visibility of item head.
         */
        public void configureItemHeaderVisibility(View view, boolean visible);

        public boolean isDisplaySectionHeader();
    }

    /**
     * The adapter for this header.
     */
    private PinnedHeaderAdapter mAdapter;

    /**
     * The header.
     */
    private View mHeaderView;

    /**
     * Whether or not the header view is visible.
     */
    private boolean mHeaderViewVisible;

    /**
     * The header view's width.
     */
    private int mHeaderViewWidth;

    /**
     * The header view's height.
     */
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the header view.
     * 
     * @param view The header view.
     */
    public void setPinnedHeaderView(View view) {
        // A null view turns the pinned header off; drawing and configuring then skip it.
        mHeaderView = view;

        // Disable vertical fading when the pinned header is present
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        } else {
            mHeaderViewVisible = false;
        }
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Adapters that are not a PinnedHeaderAdapter leave the list working without a pinned
        // header.
        try {
            mAdapter = (PinnedHeaderAdapter) adapter;
        } catch (ClassCastException e) {
            mAdapter = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child, so it has to be measured and laid out by hand.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }

        // List header views come before the adapter rows, so the position is shifted into adapter
        // terms.
        position = position - getHeaderViewsCount();
        int state = mAdapter.getPinnedHeaderState(position);

        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                // When the first row's bottom is above the header's height, the header slides up
                // and fades. For example, with bottom 20 and height 40: y = -20 and alpha =
                // 255*20/40 = 127.
                int bottom = firstView.getBottom();
                int itemHeight = firstView.getHeight();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                // Relayout happens only on a change, which avoids work on every scroll.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
        }

        // The first row's own header is hidden while the pinned copy covers it; all other rows
        // show theirs.
        if (mAdapter.isDisplaySectionHeader()) {
            int childCount;
            if ((childCount = getChildCount()) > 0) {
                mAdapter.configureItemHeaderVisibility(getChildAt(0), !mHeaderViewVisible);
                for (int i = 1; i < childCount; ++i) {
                    mAdapter.configureItemHeaderVisibility(getChildAt(i), true);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the header sits on top of them.
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean arg8) {
        boolean rtn = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, arg8);
        return rtn;
    }
}
