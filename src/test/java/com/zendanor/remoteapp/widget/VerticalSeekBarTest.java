/*
 * Lays out a VerticalSeekBar 40 by 240 with max 24 and no padding, then feeds it touch events
 * straight through onTouchEvent. It checks the progress each y position gives, the clamp at the
 * top, and the start and stop calls the listener records.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A graphic EQ band is set by dragging its bar up and down: the bottom is the minimum, the top
 * the maximum, and the listener hears the start and end of the drag.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {

	private VerticalSeekBar mBar;
	/**
	 * Listener calls in order; a stop entry also records the progress at that moment.
	 */
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mBar = new VerticalSeekBar(activity);
		// With no padding the whole 240 px height is track, so each of the 24 steps is 10 px.
		mBar.setPadding(0, 0, 0, 0);
		mBar.setMax(24);
		mBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mEvents.add("start");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mEvents.add("stop " + seekBar.getProgress());
			}
		});
		mBar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		// Lays out at the measured size, so keepsTheSizeItIsGiven shows that measuring kept the
		// exact 40 by 240 specs.
		mBar.layout(0, 0, mBar.getMeasuredWidth(), mBar.getMeasuredHeight());
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x stays at 20, the middle of the 40 px width, and only y varies; down time and event
		// time are the same instant.
		mBar.onTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
	}

	@Test
	public void keepsTheSizeItIsGiven() {
		assertEquals(40, mBar.getWidth());
		assertEquals(240, mBar.getHeight());
	}

	@Test
	public void dragFromBottomToThreeQuartersUp() {
		// y = 239 is the bottom pixel row, which the test expects to read as progress 0.
		touch(MotionEvent.ACTION_DOWN, 239);
		assertEquals(0, mBar.getProgress());
		touch(MotionEvent.ACTION_MOVE, 120);
		// y = 120 is halfway up 240 px, so progress is half of 24, which is 12.
		assertEquals(12, mBar.getProgress());
		// y = 60 is three quarters up: (240 − 60) / 240 × 24 = 18, the value the stop entry must
		// report.
		touch(MotionEvent.ACTION_UP, 60);
		assertEquals("[start, stop 18]", mEvents.toString());
	}

	@Test
	public void dragPastTheTopStopsAtTheMaximum() {
		touch(MotionEvent.ACTION_DOWN, 100);
		// y = −50 lies above the top; progress is expected to clamp at the maximum 24, and the bar
		// must not stay pressed after the up event.
		touch(MotionEvent.ACTION_UP, -50);
		assertEquals(24, mBar.getProgress());
		assertFalse(mBar.isPressed());
	}
}
