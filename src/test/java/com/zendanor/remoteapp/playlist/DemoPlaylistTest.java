package com.zendanor.remoteapp.playlist;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * demo server is added to it, and the playlist then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoPlaylistTest {

	@Test
	public void aNewPlaylistHoldsTheSongAddedToIt() {
		AppHost host = new AppHost("playlist");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		DemoScreens.selectSource(host, home, "Media Server");
		DemoScreens.tapRow(host, home, "Demo Media Server");

		// the browse mode tab offers the playlists
		DemoScreens.shownView(home, R.id.dlnatab_button_browsemode).performClick();
		host.run(Duration.ofSeconds(1));
		ListView modes = DemoScreens.find(DemoScreens.dialog().getWindow().getDecorView(), ListView.class);
		modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
		host.run(Duration.ofSeconds(2));
		assertEquals(Arrays.asList("Add Playlist"), DemoScreens.rows(home, R.id.contentlist));

		DemoScreens.tapRow(host, home, "Add Playlist");
		AlertDialog name = (AlertDialog) DemoScreens.dialog();
		((EditText) name.findViewById(R.id.alertdialog_edittext)).setText("Road Trip");
		// the save button is the dialog's negative one
		assertTrue(name.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		host.run(Duration.ofSeconds(2));

		DemoScreens.tapRow(host, home, "Music");
		DemoScreens.tapRow(host, home, "Artist1");
		DemoScreens.tapRow(host, home, "Demo Song 2");
		home.findViewById(R.id.dlna_titlebar_f).findViewById(R.id.right_image).performClick();
		host.run(Duration.ofSeconds(2));

		TextView title = home.findViewById(R.id.dlna_titlebar_f).findViewById(R.id.titlebar_title);
		assertEquals("Road Trip", title.getText().toString());
		assertEquals(Arrays.asList("Add All Songs", "Demo Song 2"), DemoScreens.rows(home, R.id.contentlist));
	}
}
