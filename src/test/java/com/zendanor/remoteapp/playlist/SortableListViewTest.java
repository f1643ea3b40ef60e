/*
 * Drives SortableListView's long-press drag with synthetic touches under Robolectric. setUp puts a
 * ten-row list in an activity and installs a listener that logs each drag callback into mEvents.
 * Each test sends down, move and up events at row centres, advancing the main looper's clock past
 * the long-press timeout where a press must count as long, and then compares the log.
 */
package com.zendanor.remoteapp.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortableListViewTest {

	private SortableListView mList;
	/**
	 * Ordered log of callbacks such as "start N", "move A>B" and "stop A>B drop" or "cancel";
	 * JUnit builds a new instance per test, so it starts empty.
	 */
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mList = new SortableListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			rows.add("row " + i);
		}
		mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		mList.setDragListener(new SortableListView.SimpleDragListener() {
			@Override
			public int onStartDrag(int position) {
				mEvents.add("start " + position);
				return position;
			}

			@Override
			public int onDuringDrag(int fromPosition, int toPosition) {
				mEvents.add("move " + fromPosition + ">" + toPosition);
				return toPosition;
			}

			@Override
			public boolean onStopDrag(int fromPosition, int toPosition, boolean drop) {
				mEvents.add("stop " + fromPosition + ">" + toPosition + (drop ? " drop" : " cancel"));
				return super.onStopDrag(fromPosition, toPosition, drop);
			}
		});
		mList.setSortable(true);
		activity.setContentView(mList);
		// Runs the queued layout so the rows exist as children when centerOf measures them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLongPressedRowFollowsTheFingerAndIsDroppedWhereReleased() {
		touch(MotionEvent.ACTION_DOWN, centerOf(2));
		// The extra 50 ms puts the clock past the timeout, not on it, so the long-press check
		// posted by the down has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		touch(MotionEvent.ACTION_MOVE, centerOf(4));
		touch(MotionEvent.ACTION_UP, centerOf(4));

		// Trace: the long press on row 2 gives "start 2", the move to row 4's centre gives "move
		// 2>4", and the release there gives "stop 2>4 drop".
		assertEquals("[start 2, move 2>4, stop 2>4 drop]", mEvents.toString());
	}

	@Test
	public void theTitleRowAndAQuickTapStartNoDrag() {
		touch(MotionEvent.ACTION_DOWN, centerOf(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		touch(MotionEvent.ACTION_UP, centerOf(0));

		touch(MotionEvent.ACTION_DOWN, centerOf(3));
		touch(MotionEvent.ACTION_UP, centerOf(3));
		// Idling after the up shows that the quick tap's pending long-press check starts no drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));

		assertTrue(mEvents.isEmpty());
	}

	private int centerOf(int position) {
		// getChildAt indexes visible children, so the adapter position is shifted by the first
		// visible one.
		View row = mList.getChildAt(position - mList.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2;
	}

	private void touch(int action, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 40, y, 0);
		mList.dispatchTouchEvent(event);
		event.recycle();
	}
}
