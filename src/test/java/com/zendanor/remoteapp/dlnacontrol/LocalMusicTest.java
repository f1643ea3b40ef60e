package com.zendanor.remoteapp.dlnacontrol;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.LocalContentsServer;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Local Music on the demo network player: the songs in this phone's media store are listed and
 * one of them is played on the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

	/** The phone's media store with its songs (the audio table alone). */
	public static class MediaStoreProvider extends ContentProvider {
		private SQLiteDatabase mDb;

		@Override
		public boolean onCreate() {
			// A database created with a null path lives only in memory, so each provider instance
			// starts with just the two songs inserted below.
			mDb = SQLiteDatabase.create(null);
			mDb.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, album TEXT,"
					+ " artist TEXT, artist_id INTEGER, album_id INTEGER, duration INTEGER, track INTEGER, _data TEXT,"
					+ " mime_type TEXT, year INTEGER, _size INTEGER, is_music INTEGER)");
			for (String title : new String[] { "Phone Song A", "Phone Song B" }) {
				ContentValues song = new ContentValues();
				song.put("title", title);
				song.put("title_key", title);
				song.put("artist", "Phone Artist");
				song.put("duration", 180000);
				song.put("_data", "/sdcard/Music/" + title + ".mp3");
				song.put("mime_type", "audio/mpeg");
				song.put("is_music", 1);
				mDb.insert("audio", null, song);
			}
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Only paths ending in /audio/media are served, with the limit query parameter passed
			// as the SQL limit and no grouping; any other path, such as a video listing, answers
			// null.
			return uri.getPath().endsWith("/audio/media") ? mDb.query("audio", projection, selection, args, null, null,
					sort, uri.getQueryParameter("limit")) : null;
		}

		@Override
		public String getType(Uri uri) {
			// Writes change nothing: they return null or 0 rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void localMusicListsThePhonesSongsAndPlaysOne() {
		// Registered under media, so the app's media store queries reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		AppHost host = new AppHost("local-music");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		DemoScreens.selectSource(host, home, "Local Music");
		DemoScreens.tapRow(host, home, "Songs");
		// The add-all row leads, then the two seeded titles in the order the query returns them.
		assertEquals(Arrays.asList("Add All Songs", "Phone Song A", "Phone Song B"), DemoScreens.rows(home, R.id.contentlist));

		DemoScreens.tapRow(host, home, "Phone Song B");
		assertTrue(DemoScreens.dialog().findViewById(R.id.button_queuemode_playnow).performClick());
		final ContentPlayerControl player = DlnaStatusHolder.getContentPlayerControl();
		assertTrue(DemoScreens.until(host, () -> player.getContentPlayerStatus(true).getPlayStatus() == 0));
		assertEquals("Phone Song B", player.getPlayingQueueContentInfo().getTitle());
	}

	@Test
	public void aSongNoLongerOnThePhoneHasNoContentInfo() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Context context = RuntimeEnvironment.getApplication();
		LocalContentsServer server = LocalContentsServer.getInstance(context);
		// The server is started on the loopback address before it is asked for content info.
		server.start("127.0.0.1", (short) 0);
		// The seeded rows get ids 1 and 2 from the INTEGER PRIMARY KEY, so id 99 matches no song
		// and the lookup answers null.
		assertNull(server.getContentInfo(LocalContentDirectory.getObjectIdPrefix(context) + "audio/alltrack/99"));
	}

	@Test
	public void aReceiverBrowsingThePhonesVideosWithoutAnyGetsAnEmptyList() {
		// The media store has no videos table: its query answers null.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		LocalContentDirectory directory = new LocalContentDirectory(RuntimeEnvironment.getApplication(), "127.0.0.1", (short) 8080);
		// Asks for offset 0, count 10 and filter *; the null cursor from the provider comes back
		// as an empty array.
		assertEquals(0, directory.getContents(LocalContentDirectory.AUTH_URI + "/video/bucket", 0, 10, "*").length);
	}
}
