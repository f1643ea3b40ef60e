/*
 * Builds an ActivityEx under Robolectric whose content puts a RecordingView two plain layouts
 * deep. The view logs each refresh, power change and pause into mEvents, and the tests compare the
 * whole log as a string. The tests show that updateStatus reaches the view as refresh, and that
 * power changes reach it unchanged. While setFlagOnPaused(true) is set, status and power events
 * are dropped but onPaused still passes. The last test swaps in a focused plain view and checks
 * that each volume key reaches its key listener once.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.EventRelayListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's activity hands the receiver's events to the views of its content, however deep
 * they sit in plain layouts, and holds status events back while its controls are released.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityExTest {

	private ActivityEx mActivity;
	/**
	 * JUnit makes a new test instance for each test method, so each log starts empty.
	 */
	private final List<String> mEvents = new ArrayList<String>();

	private class RecordingView extends RelativeLayoutEx {
		RecordingView(Context context) {
			super(context);
		}

		@Override
		public void refresh(DlnaManagerCommon service) {
			mEvents.add("refresh");
		}

		@Override
		public void onPowerChanged(int zone, int power) {
			mEvents.add("power " + zone + "=" + power);
		}

		@Override
		public void onPaused() {
			mEvents.add("paused");
		}
	}

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume before any content is set.
		mActivity = Robolectric.buildActivity(ActivityEx.class).setup().get();
		FrameLayout root = new FrameLayout(mActivity);
		LinearLayout row = new LinearLayout(mActivity);
		row.addView(new RecordingView(mActivity));
		root.addView(row);
		// The layout nesting is root, then row, then RecordingView.
		mActivity.setContentView(root);
	}

	@Test
	public void eventsReachAViewNestedInPlainLayouts() {
		// The null manager is never used, because RecordingView only logs the call.
		mActivity.updateStatus(null);
		mActivity.onPowerChanged(2, 0);
		assertEquals("[refresh, power 2=0]", mEvents.toString());
	}

	@Test
	public void statusIsHeldBackWhilePausedButPauseGetsThrough() {
		mActivity.setFlagOnPaused(true);
		mActivity.updateStatus(null);
		mActivity.onPowerChanged(1, 1);
		mActivity.onPaused();
		// Once the flag is cleared, the next power change gets through again, so the log ends with
		// 1=0.
		mActivity.setFlagOnPaused(false);
		mActivity.onPowerChanged(1, 0);
		assertEquals("[paused, power 1=0]", mEvents.toString());
	}

	@Test
	public void aVolumeKeyPressReachesTheScreenOnce() {
		// No home screen, so no volume panel is shown (an earlier test may have left one).
		EventRelayListener.setHomeScreen(null);
		View focused = new View(mActivity);
		focused.setFocusableInTouchMode(true);
		focused.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				mEvents.add("key " + keyCode);
				// Returning false leaves the key unconsumed, so a second delivery of the same
				// press would log it twice.
				return false;
			}
		});
		mActivity.setContentView(focused);
		// Idling the main looper lets the new content attach before focus is requested.
		shadowOf(Looper.getMainLooper()).idle();
		focused.requestFocus();

		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

		assertEquals("[key " + KeyEvent.KEYCODE_VOLUME_UP + ", key " + KeyEvent.KEYCODE_VOLUME_DOWN + "]",
				mEvents.toString());
	}
}
