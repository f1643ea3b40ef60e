/*
 * Builds a TimeSeekBar by hand, with a current-time text, a ThumbGetSeekbar slider and a max-time
 * text, and checks that after a touch down and a cancel, setPlayPosition moves the bar again. It
 * also checks that a MarqueeView measured 40 px wide starts scrolling its long title.
 */
package com.zendanor.remoteapp.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.MarqueeView;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The playback time bar follows the play position again after a drag that the parent took over
 * (the touch is cancelled, as when the screen's flipper takes a fast horizontal drag), and a content
 * title wider than its line scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSeekBarTest {

	@Test
	public void aCancelledDragLetsThePlayPositionMoveTheBarAgain() {
		// setup() takes the activity through create, start and resume, so the views can be
		// attached to its window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimeSeekBar bar = new TimeSeekBar(activity);
		bar.addView(text(activity, R.id.playback_seekbar_currenttime));
		ThumbGetSeekbar slider = new ThumbGetSeekbar(activity);
		slider.setId(R.id.playback_seekbar_slider);
		// A width of 0 with weight 1 lets the slider take whatever width the two texts leave.
		bar.addView(slider, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(text(activity, R.id.playback_seekbar_maxtime));
		// Called after the three children and their ids are in place.
		bar.initialize();
		activity.setContentView(bar);
		// Runs the pending main-looper work from attaching the bar, before any position is set.
		shadowOf(Looper.getMainLooper()).idle();
		bar.setPlayPosition(0, 200);

		// a touch on the thumb, then the gesture is cancelled
		touch(slider, MotionEvent.ACTION_DOWN);
		touch(slider, MotionEvent.ACTION_CANCEL);

		// After the cancel, the new position must reach the bar: 100 of 200 reads back as 100, not
		// the earlier 0.
		bar.setPlayPosition(100, 200);
		assertEquals(100, bar.getCurrentPosition());
	}

	@Test
	public void aTitleWiderThanItsLineScrolls() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MarqueeView title = new MarqueeView(activity);
		title.setText("A title much wider than the line that shows it");
		// 40 px exactly is far narrower than the text. The height is left unspecified.
		title.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		title.startMarquee();
		assertTrue(title.isMarqueeing());
		title.clearMarquee();
	}

	private static TextView text(Activity activity, int id) {
		TextView text = new TextView(activity);
		text.setId(id);
		return text;
	}

	private static void touch(ThumbGetSeekbar slider, int action) {
		long now = SystemClock.uptimeMillis();
		// Touches at the left edge of the track, level with the slider's middle, where the thumb
		// sits at position 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, slider.getPaddingLeft(), slider.getHeight() / 2f, 0);
		slider.dispatchTouchEvent(event);
		// The event goes back to the pool once the slider has handled it.
		event.recycle();
	}
}
