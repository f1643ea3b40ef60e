package com.zendanor.remoteapp.playlist;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * Playlists of the demo network player's media server: a new playlist is named, a song of the
 * demo server is added to it, and the playlist then holds it; a playlist's songs are searched.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoPlaylistTest {

	@Test
	public void aNewPlaylistHoldsTheSongAddedToIt() {
		AppHost host = new AppHost("playlist");
		// A DemoScreens helper opens Home on the demo network player.
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		newPlaylist(host, home, "Road Trip", "Demo Song 2");

		TextView title = home.findViewById(R.id.dlna_titlebar_f).findViewById(R.id.titlebar_title);
		assertEquals("Road Trip", title.getText().toString());
		// "Add All Songs" heads the playlist's rows, before its songs.
		assertEquals(Arrays.asList("Add All Songs", "Demo Song 2"), DemoScreens.rows(home, R.id.contentlist));
	}

	@Test
	public void aPlaylistsSearchListsItsMatchingSongsAndAnEmptyTextIsRefused() {
		AppHost host = new AppHost("playlist-search");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		newPlaylist(host, home, "Search Me", "Demo Song 2", "Demo Song 3");

		search(host, home, "Song 3");
		// the search field heads the result list, with the text searched for
		assertEquals(Arrays.asList("Song 3", "Demo Song 3"), DemoScreens.rows(home, R.id.searchlist));

		search(host, home, "");
		assertTrue(DemoScreens.dialog().isShowing());
		assertEquals(home.getString(R.string.wd_sentence_7),
				((TextView) DemoScreens.dialog().findViewById(android.R.id.message)).getText().toString());
		// An empty search is refused with sentence 7. The previous result stays listed.
		assertEquals(Arrays.asList("Demo Song 3"), DemoScreens.rows(home, R.id.searchlist));
	}

	/** From the demo media server's playlists, a new playlist with the songs of Artist1 added to it. */
	private static void newPlaylist(AppHost host, Home home, String playlist, String... songs) {
		DemoScreens.selectSource(host, home, "Media Server");
		DemoScreens.tapRow(host, home, "Demo Media Server");

		// the browse mode tab offers the playlists
		DemoScreens.shownView(home, R.id.dlnatab_button_browsemode).performClick();
		host.run(Duration.ofSeconds(1));
		ListView modes = DemoScreens.find(DemoScreens.dialog().getWindow().getDecorView(), ListView.class);
		// Item 1 leads to the playlists, as the next assert checks.
		modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
		host.run(Duration.ofSeconds(2));
		// the first row adds a playlist (the playlists of the other tests follow it)
		assertEquals("Add Playlist", DemoScreens.rows(home, R.id.contentlist).get(0));

		DemoScreens.tapRow(host, home, "Add Playlist");
		AlertDialog name = (AlertDialog) DemoScreens.dialog();
		((EditText) name.findViewById(R.id.alertdialog_edittext)).setText(playlist);
		// the save button is the dialog's negative one
		assertTrue(name.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		host.run(Duration.ofSeconds(2));

		DemoScreens.tapRow(host, home, "Music");
		DemoScreens.tapRow(host, home, "Artist1");
		for (String song : songs) {
			// Each song is tapped under Artist1. The title bar's right button then finishes the
			// adding.
			DemoScreens.tapRow(host, home, song);
		}
		home.findViewById(R.id.dlna_titlebar_f).findViewById(R.id.right_image).performClick();
		host.run(Duration.ofSeconds(2));
	}

	/** Enters the text in the search field shown and presses Enter. */
	private static void search(AppHost host, Home home, String text) {
		EditText search = (EditText) DemoScreens.shownView(home, R.id.search_edit);
		search.setText(text);
		// Only the key-down of Enter is sent.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		host.run(Duration.ofSeconds(2));
	}
}
