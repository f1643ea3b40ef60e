/*
 * Drives the demo network player through the DemoScreens helpers, each test on its own app host:
 * Home on the network player row, the Media Server source, then taps on rows of the control
 * screen's lists. Playback is checked on the content player control that DlnaStatusHolder holds,
 * with until waiting for the status, because background work goes on outside the main looper. One
 * test plays a song, one skips past the end of a one-song queue, and one leaves a search result
 * list by the title bar's back button.
 */
package com.zendanor.remoteapp.dlnacontrol;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.views.ControlScreenTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The demo network player's media server, browsed as a user does: the server list, the demo
 * server's folders down to the songs, and a song played on the playback screen; the way back from
 * a search of the demo server, which cannot search.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoMediaServerTest {

	@Test
	public void browsingTheDemoServerReachesItsSongsAndPlaysOne() {
		AppHost host = new AppHost("media-server");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		DemoScreens.selectSource(host, home, "Media Server");
		assertEquals(Arrays.asList("Demo Media Server"), DemoScreens.rows(home, R.id.serverlist));

		DemoScreens.tapRow(host, home, "Demo Media Server");
		assertEquals(Arrays.asList("Music", "Photos"), DemoScreens.rows(home, R.id.contentlist));
		DemoScreens.tapRow(host, home, "Music");
		DemoScreens.tapRow(host, home, "Artist1");
		// The add-all row comes first and then the five songs; rows() leaves out rows that show no
		// text.
		assertEquals(Arrays.asList("Add All Songs", "Demo Song 1", "Demo Song 2", "Demo Song 3", "Demo Song 4",
				"Demo Song 5"), DemoScreens.rows(home, R.id.contentlist));

		DemoScreens.tapRow(host, home, "Demo Song 1");
		// Tapping a song opens a dialog, and its play-now button starts the song.
		assertTrue(DemoScreens.dialog().findViewById(R.id.button_queuemode_playnow).performClick());
		final ContentPlayerControl player = DlnaStatusHolder.getContentPlayerControl();
		// Waits for play status 0 instead of running a fixed time; until returns false after 10 s
		// of looper time, and the assertion then fails.
		assertTrue(DemoScreens.until(host, () -> player.getContentPlayerStatus(false).getPlayStatus() == 0));
		ContentInfo playing = player.getPlayingQueueContentInfo();
		assertEquals("Demo Song 1", playing.getTitle());

		DemoScreens.tapTab(host, home, ControlScreenTab.TabType.Play);
		View playback = DemoScreens.shownView(home, R.id.playview_screen);
		assertNotNull(playback);
		assertNotNull(playback.findViewById(R.id.playback_controller));
		assertNotNull(playback.findViewById(R.id.playback_timeseekbar));
	}

	@Test
	public void skippingPastTheLastSongOfTheQueueStopsThePlayer() {
		AppHost host = new AppHost("media-server-skip");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		DemoScreens.selectSource(host, home, "Media Server");
		DemoScreens.tapRow(host, home, "Demo Media Server");
		DemoScreens.tapRow(host, home, "Music");
		DemoScreens.tapRow(host, home, "Artist1");
		DemoScreens.tapRow(host, home, "Demo Song 5");
		// The replace button leaves Demo Song 5 alone in the queue, so the skip of 1 below has no
		// next song to go to.
		assertTrue(DemoScreens.dialog().findViewById(R.id.button_queuemode_replace).performClick());
		final ContentPlayerControl player = DlnaStatusHolder.getContentPlayerControl();
		assertTrue(DemoScreens.until(host, () -> player.getContentPlayerStatus(false).getPlayStatus() == 0));

		// the next button of the playback screen on the only song of the queue
		player.skip(1);
		// Two seconds of run time let the skip take effect before the status is read.
		host.run(Duration.ofSeconds(2));
		assertEquals(ContentPlayerStatus.PLAY_STATUS_RETURN_STOP, player.getContentPlayerStatus(false).getPlayStatus());
	}

	@Test
	public void backFromASearchOfTheDemoServerWhichCannotSearch() {
		AppHost host = new AppHost("media-server-search");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		DemoScreens.selectSource(host, home, "Media Server");
		DemoScreens.tapRow(host, home, "Demo Media Server");
		DemoScreens.tapRow(host, home, "Music");
		// The Music folder's rows are kept so they can be compared with the list shown after
		// coming back.
		List<String> music = DemoScreens.rows(home, R.id.contentlist);

		EditText search = (EditText) DemoScreens.shownView(home, R.id.search_edit);
		search.setText("Song");
		// A key-down of Enter on the field submits the search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		host.run(Duration.ofSeconds(2));
		// A search list still shows, even though the demo server cannot search.
		assertNotNull(DemoScreens.shownView(home, R.id.searchlist));

		// the title bar's left button is the way back
		View back = home.findViewById(R.id.dlna_titlebar_f).findViewById(R.id.left_image);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		host.run(Duration.ofSeconds(2));
		// After the back tap the search list is gone and the rows are the Music rows from before
		// the search.
		assertNull(DemoScreens.shownView(home, R.id.searchlist));
		assertEquals(music, DemoScreens.rows(home, R.id.contentlist));
	}
}
