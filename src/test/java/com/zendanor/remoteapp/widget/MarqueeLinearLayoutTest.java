package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.zendanor.remoteapp.views.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A line too long for its place starts scrolling a short while after the start is asked for, and
 * it is started on the UI thread.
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
