package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered by dragging: a long press on a row lifts it, an image of
 * the row follows the finger, and the DragListener moves the data as the row passes others. The
 * rows above getConstantCount() (the playlist's title row) never start a drag.
 */
public class SortableListView extends ListView {

	/**
	 * Positions are list positions. onStartDrag and onDuringDrag return the position the dragged
	 * row is at from then on (INVALID_POSITION from onStartDrag refuses the drag). onStopDrag gets
	 * the position the drag started at, the last position and whether the row was dropped (false
	 * when the drag was cancelled).
	 */
	public interface DragListener {
		int onStartDrag(int position);
		int onDuringDrag(int fromPosition, int toPosition);
		boolean onStopDrag(int fromPosition, int toPosition, boolean drop);
	}

	/**
	 * A DragListener that only follows the finger: the row goes where it is dragged.
	 */
	public static class SimpleDragListener implements DragListener {
		@Override
		public int onStartDrag(int position) {
			return position;
		}

		@Override
		public int onDuringDrag(int fromPosition, int toPosition) {
			return toPosition;
		}

		@Override
		public boolean onStopDrag(int fromPosition, int toPosition, boolean drop) {
			return drop;
		}
	}

	/**
	 * 0xc0 of 0xff is about three quarters opaque, so the rows under the image show through.
	 */
	private static final int DRAG_IMAGE_ALPHA = 0xc0;
	private static final int SCROLL_DURATION = 50;	// msec

	private boolean mSortable = false;
	private DragListener mDragListener = null;

	private final int mTouchSlop;
	private final Paint mDragPaint = new Paint();

	private int mDownX;
	private int mDownY;
	private int mLastY;
	/**
	 * Set on ACTION_DOWN; startDrag runs after the long press timeout and lifts the row at this
	 * position.
	 */
	private int mPressedPosition = INVALID_POSITION;

	/**
	 * Image of the lifted row; not null while a drag goes on.
	 */
	private Bitmap mDragBitmap = null;
	private int mDragStartPosition = INVALID_POSITION;
	private int mDragPosition = INVALID_POSITION;
	/**
	 * The finger's distance below the row's top at the press, so the image keeps the same hold
	 * under the finger as it moves.
	 */
	private int mDragOffsetY;
	private int mDragImageTop;

	private final Runnable mStartDrag = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public SortableListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(DRAG_IMAGE_ALPHA);
	}

	public SortableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(DRAG_IMAGE_ALPHA);
	}

	public SortableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(DRAG_IMAGE_ALPHA);
	}

	public void setDragListener(DragListener listener) {
		if (listener == null) {
			// A running drag ends as cancelled before the listener changes, so its onStopDrag
			// still goes to the old listener.
			stopDrag(false);
		}
		mDragListener = listener;
	}

	public void setSortable(boolean sortable) {
		if (!sortable) {
			// Turning sorting off also cancels a long press still waiting.
			stopDrag(false);
		}
		mSortable = sortable;
	}

	public boolean isSortable() {
		return mSortable;
	}

	/**
	 * Number of rows at the top that belong to the screen and stay in place: the playlist's title
	 * row.
	 */
	protected int getConstantCount() {
		return 1;
	}

	/**
	 * Highest point the dragged row's image may reach: the bottom of the constant rows while they
	 * are on screen.
	 */
	protected int getDragTop() {
		// Constant rows still on screen: with one constant row and the first row at the top it is
		// 1, so the image stops at the title row's bottom; once that row has scrolled off, the top
		// is 0.
		int constantChildren = getConstantCount() - getFirstVisiblePosition();
		if (constantChildren > 0 && constantChildren <= getChildCount()) {
			return getChildAt(constantChildren - 1).getBottom();
		}
		return 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		// While a row is dragged every event ends here, so the list neither scrolls nor clicks;
		// actions other than move, up and cancel are swallowed.
		if (mDragBitmap != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				dragTo(y);
				break;
			case MotionEvent.ACTION_UP:
				dragTo(y);
				stopDrag(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag(false);
				break;
			default:
				break;
			}
			return true;
		}

		if (mSortable && mDragListener != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = x;
				mDownY = y;
				mPressedPosition = pointToPosition(x, y);
				// A new press drops a long press still waiting from the last one.
				removeCallbacks(mStartDrag);
				// A press on a constant row or outside every row never starts a drag.
				if (mPressedPosition != INVALID_POSITION && mPressedPosition >= getConstantCount()) {
					postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving before the long press ends is a scroll, not a drag.
				if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
					removeCallbacks(mStartDrag);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mStartDrag);
				break;
			default:
				break;
			}
		}
		// Kept from every event, so startDrag, which runs from a callback with no event, knows
		// where the finger is.
		mLastY = y;
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		// Sorting or the listener may have changed during the long press delay.
		if (!mSortable || mDragListener == null || mDragBitmap != null) {
			return;
		}
		// The pressed row may have scrolled out of view during the delay; getChildAt then gives
		// null.
		View row = getChildAt(mPressedPosition - getFirstVisiblePosition());
		if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
			return;
		}
		// The image is taken before the listener hides the row.
		Bitmap image = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(image));

		int position = mDragListener.onStartDrag(mPressedPosition);
		if (position == INVALID_POSITION) {
			// A refused drag frees the image at once, since nothing else holds it.
			image.recycle();
			return;
		}

		// The list stops its own handling of this touch (press state, scrolling).
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mDownX, mLastY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();

		mDragBitmap = image;
		mDragStartPosition = position;
		mDragPosition = position;
		// Taken from the press point, not mLastY, which may lie up to the touch slop away.
		mDragOffsetY = mDownY - row.getTop();
		mDragImageTop = row.getTop();
		// Places the image and reports a first target at once, before any move.
		dragTo(mLastY);
	}

	private void dragTo(int y) {
		mLastY = y;
		int height = mDragBitmap.getHeight();
		// The bottom bound applies first, then the top from getDragTop, which wins when the view
		// is shorter than the image.
		int top = Math.min(y - mDragOffsetY, getHeight() - height);
		mDragImageTop = Math.max(top, getDragTop());

		// The middle of the image picks the target row.
		int target = getTargetPosition(mDragImageTop + height / 2);
		if (target != INVALID_POSITION && target != mDragPosition) {
			// The listener may answer with another position; the next move is measured from its
			// answer.
			mDragPosition = mDragListener.onDuringDrag(mDragPosition, target);
		}

		// Near the top or bottom edge the list scrolls on under the row.
		int edge = getHeight() / 8;
		// edge is an eighth of the height: in an 800 px view a finger above 100 or below 700
		// scrolls by half the row image's height on each event.
		if (y < edge) {
			smoothScrollBy(-height / 2, SCROLL_DURATION);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(height / 2, SCROLL_DURATION);
		}
		invalidate();
	}

	/**
	 * The row under the point; above the first or below the last row on screen, that row. Never
	 * one of the constant rows.
	 */
	private int getTargetPosition(int y) {
		int childCount = getChildCount();
		if (childCount == 0) {
			return INVALID_POSITION;
		}
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			if (y < getChildAt(0).getTop()) {
				position = getFirstVisiblePosition();
			} else {
				// Capped at the adapter's last position.
				position = Math.min(getLastVisiblePosition(), getCount() - 1);
			}
		}
		// Raised to getConstantCount(), so the dragged row never goes above the title row.
		return Math.max(position, getConstantCount());
	}

	private void stopDrag(boolean drop) {
		removeCallbacks(mStartDrag);
		if (mDragBitmap == null) {
			return;
		}
		// The drag is cleared before the listener is called, so a listener that calls setSortable
		// or setDragListener finds no drag to stop again.
		mDragBitmap.recycle();
		mDragBitmap = null;

		int from = mDragStartPosition;
		int to = mDragPosition;
		mDragStartPosition = INVALID_POSITION;
		mDragPosition = INVALID_POSITION;
		invalidate();

		if (mDragListener != null) {
			mDragListener.onStopDrag(from, to, drop);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			// Drawn after the rows, so the image lies over them.
			canvas.drawBitmap(mDragBitmap, 0, mDragImageTop, mDragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Leaving the window cancels the drag and frees its image.
		stopDrag(false);
		super.onDetachedFromWindow();
	}
}
