package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.MarqueeView;
import com.zendanor.remoteapp.views.MarqueeViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A line too long for its place starts scrolling a short while after the start is asked for, and
 * it is started on the UI thread. Lines moved to a new layout by a rearrange take turns there.
 */
@RunWith(RobolectricTestRunner.class)
public class MarqueeLinearLayoutTest {

	private volatile Thread mStartedOn;

	private class LongLine extends MarqueeView {
		LongLine(Context context) {
			super(context);
		}

		@Override
		public boolean isMarqueeEnable() {
			return true;
		}

		@Override
		public void startMarquee() {
			mStartedOn = Thread.currentThread();
		}
	}

	/** A long line that scrolls from its start until finish is called. */
	private class ScrollingLine extends LongLine {
		private MarqueeViewListener mListener;
		private boolean mScrolling;

		ScrollingLine(Context context) {
			super(context);
		}

		@Override
		public void setMarqueeViewListener(MarqueeViewListener listener) {
			super.setMarqueeViewListener(listener);
			mListener = listener;
		}

		@Override
		public void startMarquee() {
			super.startMarquee();
			mScrolling = true;
		}

		@Override
		public boolean isMarqueeing() {
			return mScrolling;
		}

		void finish() {
			mScrolling = false;
			mListener.onFinishMarquee();
		}
	}

	@Test
	public void afterARearrangeTheNewLayoutGoesOnToTheNextLine() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MarqueeLinearLayout old = new MarqueeLinearLayout(activity);
		old.setId(1);
		ScrollingLine first = new ScrollingLine(activity);
		ScrollingLine second = new ScrollingLine(activity);
		first.setMarqueeViewListener(old);
		second.setMarqueeViewListener(old);
		old.addView(first);
		old.addView(second);
		activity.setContentView(old);
		old.startMarquee();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		SaveStates states = new SaveStates();
		old.onPreViewRearrange(states);
		MarqueeLinearLayout rearranged = new MarqueeLinearLayout(activity);
		rearranged.setId(1);
		activity.setContentView(rearranged);
		rearranged.onPostViewRearrange(states);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(first.isMarqueeing());

		first.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(second.isMarqueeing());
	}

	@Test
	public void theLongLineIsStartedOnTheUiThread() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MarqueeLinearLayout layout = new MarqueeLinearLayout(activity);
		layout.addView(new LongLine(activity));
		activity.setContentView(layout);

		layout.startMarquee();
		// Waits up to three seconds, on the clock and on the main looper alike.
		for (int i = 0; i < 30 && mStartedOn == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		assertSame(Looper.getMainLooper().getThread(), mStartedOn);
	}
}
