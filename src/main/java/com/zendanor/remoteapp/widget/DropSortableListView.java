/*
 * Lets a sortable list accept platform drag-and-drop drops once setDropEnable(true) is called;
 * otherwise every drag event goes to the superclass. While enabled, each event's coordinates are
 * turned into an adapter position and the matching on-screen row view. These are reported to the
 * OnDropListener as highlight changes (onChangeDropPosition) and drops (onDrop). The list
 * auto-scrolls when the drag nears its top or bottom edge. The flag and listener are plain fields
 * read on every event, so they can be changed between drags.
 */
package com.zendanor.remoteapp.widget;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.playlist.SortableListView;

public class DropSortableListView extends SortableListView{

    /**
     * Distance in pixels from the top or bottom edge inside which a drag location triggers
     * auto-scrolling.
     */
    static final int SCROLL_REGION_THRESHOLD = 10;

    private boolean mIsDropEnable = false;
    private OnDropListener mOnDropListener = null;

    public DropSortableListView(Context context) {
        super(context);
    }

    public DropSortableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropSortableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(OnDropListener dropListener) {
        mOnDropListener = dropListener;
    }

    public void setDropEnable(boolean dropEnable) {
        mIsDropEnable = dropEnable;
    }

    @Override
    protected int getConstantCount() {
        return 0;
    }

    @Override
    protected int getDragTop() {
        return 0;
    }

    /**
     * Converts an adapter position to a child index by subtracting the first visible position,
     * e.g. pos 12 with first visible 10 gives child 2; getChildAt returns null when the index is
     * out of range, so off-screen or invalid positions yield null.
     */
    public View getItemView(int pos) {
        int firstVisiblePos = getFirstVisiblePosition();
        int wantedChild = pos - firstVisiblePos;
        return getChildAt(wantedChild);
    }

    @Override
    public boolean onDragEvent(DragEvent dragEvent) {
        boolean result = false;

        if(mIsDropEnable == false) {
            result = super.onDragEvent(dragEvent);
        } else {
            // Returning true, in particular for ACTION_DRAG_STARTED, keeps this view receiving the
            // rest of the drag's events.
            result = true;

            int action = dragEvent.getAction();

            float xf = dragEvent.getX();
            float yf = dragEvent.getY();
            int x = (int)xf;
            int y = (int)yf;

            // pointToPosition gives INVALID_POSITION (-1) when the point is over no row, so pos
            // can be -1 and item null in every branch below.
            int pos = pointToPosition(x, y);
            View item = getItemView(pos);

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    LogUtil.d("action:ACTION_DRAG_STARTED");
                    if(mOnDropListener != null) {
                        mOnDropListener.onChangeDropPosition(false, pos, item, x, y);
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    LogUtil.d("action:ACTION_DRAG_ENTERED");
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    // Within 10 px of an edge the list scrolls by five positions per location
                    // event, up near the top and down near the bottom.
                    if (yf < SCROLL_REGION_THRESHOLD) {
                        smoothScrollByOffset(-5);
                    } else if (yf > getHeight() - SCROLL_REGION_THRESHOLD) {
                        smoothScrollByOffset(5);
                    }

                    boolean doNoTDrag = false;
                    // 項目外で、最下段の項目より上（または最下段が非表示）なら通知しない
                    if (item == null && getCount() > 0) {
                        View v = getItemView(getCount() - 1);
                        // With no row under the pointer, the drag is reported only below the
                        // bottom of the last row when that row is visible; a point in a gap
                        // between rows is silently ignored, while the empty area under the list
                        // reports pos -1 with a null view.
                        if (v == null || v.getBottom() > yf) {
                            doNoTDrag = true;
                        }
                    }
                    if(doNoTDrag == false) {
                        if(mOnDropListener != null) {
                            mOnDropListener.onChangeDropPosition(true, pos, item, x, y);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    LogUtil.d("action:ACTION_DRAG_EXITED");
                    if(mOnDropListener != null) {
                        mOnDropListener.onChangeDropPosition(false, pos, item, x, y);
                    }
                    // The listener is asked to clear its highlight before the event is declined.
                    result = false;
                    break;

                case DragEvent.ACTION_DROP:
                    LogUtil.d("action:ACTION_DROP");
                    LogUtil.d("x:" + x + ",y:" + y + ".pos:" + pos);

                    ClipData clipData = dragEvent.getClipData();
                    LogUtil.d("clipData"+clipData);

                    if(mOnDropListener != null) {
                        mOnDropListener.onDrop(clipData, pos, item, x, y);
                        // The highlight is cleared after the drop so no row stays marked.
                        mOnDropListener.onChangeDropPosition(false, pos, item, x, y);
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    result = false;
                    break;

                default:
                    result = false;
            }
        }

        return result;
    }

    public interface OnDropListener {
        public void onChangeDropPosition(boolean enable, int pos, View view, int x, int y);
        public void onDrop(ClipData clipData, int pos, View view, int x, int y);
    }


}
