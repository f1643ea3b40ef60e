/*
 * Drives the app from Home to the demo network player's media server, plays songs of Artist1 with
 * Play Now, and reads the queue back from the ContentPlayerControl that DlnaStatusHolder returns.
 * Both tests assert that DemoScreens.until returns true for a condition on that queue. The first
 * test then compares the Queue tab's rows with the queue. The second test drags a row in the queue
 * editor and expects the first two titles to trade places.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.views.ControlScreenTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media server's queue on the demo network player: it lists what was played, and its edit
 * screen reorders it by dragging a row.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoQueueTest {

	/**
	 * Taps the source, server, folder and artist rows in order, then the given row (a song, or
	 * "Add All Songs" for all of them), and confirms Play Now in the dialog that opens.
	 */
	private Home playFromArtist1(AppHost host, String row) {
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		DemoScreens.selectSource(host, home, "Media Server");
		DemoScreens.tapRow(host, home, "Demo Media Server");
		DemoScreens.tapRow(host, home, "Music");
		DemoScreens.tapRow(host, home, "Artist1");
		DemoScreens.tapRow(host, home, row);
		// performClick returns true only when a click listener ran, so this also fails if the
		// button has none.
		assertTrue(DemoScreens.dialog().findViewById(R.id.button_queuemode_playnow).performClick());
		return home;
	}

	/** The titles in the player's queue; it may hold songs an earlier test played, as the app keeps it. */
	private static List<String> queue(ContentPlayerControl player) {
		List<String> titles = new ArrayList<String>();
		for (ContentInfo info : player.getQueue(false)) {
			titles.add(info.getTitle());
		}
		return titles;
	}

	@Test
	public void theQueueListsTheSongPlayed() {
		AppHost host = new AppHost("queue");
		Home home = playFromArtist1(host, "Demo Song 3");
		final ContentPlayerControl player = DlnaStatusHolder.getContentPlayerControl();
		// contains rather than equals, because earlier songs may still be queued.
		assertTrue(DemoScreens.until(host, () -> queue(player).contains("Demo Song 3")));

		DemoScreens.tapTab(host, home, ControlScreenTab.TabType.Queue);
		// The list must match the queue title by title, in the same order.
		assertEquals(queue(player), DemoScreens.rows(home, R.id.contentlist));
	}

	@Test
	public void draggingARowInTheQueueEditorReordersTheQueue() {
		AppHost host = new AppHost("queue-edit");
		Home home = playFromArtist1(host, "Add All Songs");
		final ContentPlayerControl player = DlnaStatusHolder.getContentPlayerControl();
		// All five songs must be present before the snapshot below is taken, or the expected order
		// would be built from a partial queue.
		assertTrue(DemoScreens.until(host, () -> queue(player).containsAll(Arrays.asList("Demo Song 1", "Demo Song 2",
				"Demo Song 3", "Demo Song 4", "Demo Song 5"))));
		final List<String> before = queue(player);
		DemoScreens.tapTab(host, home, ControlScreenTab.TabType.Queue);
		DemoScreens.shownView(home, R.id.dlnatab_button_queueedit).performClick();
		// Gives the edit screen time to open and lay out its rows before they are read.
		host.run(Duration.ofSeconds(2));

		// a long press on the first row, then the row is drawn down onto the second
		DlnaQueueDropListView list = (DlnaQueueDropListView) DemoScreens.shownView(home, R.id.contentlist);
		View first = list.getChildAt(0);
		View second = list.getChildAt(1);
		int x = list.getWidth() / 2;
		long now = SystemClock.uptimeMillis();
		// Presses at the horizontal centre of the list, at the vertical middle of the first row.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, (first.getTop() + first.getBottom()) / 2, 0));
		// The looper runs for a second while the finger stays down, so the press becomes a long
		// press before any move.
		host.run(Duration.ofSeconds(1));
		// Two pixels above the second row's bottom, so the drop lands inside the second row and
		// not on the third.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, second.getBottom() - 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, x, second.getBottom() - 2, 0));

		// Expected queue: only the first two titles are swapped. For example, [A, B, C] becomes
		// [B, A, C].
		List<String> after = new ArrayList<String>(before);
		after.set(0, before.get(1));
		after.set(1, before.get(0));
		assertTrue(DemoScreens.until(host, () -> queue(player).equals(after)));
	}
}
