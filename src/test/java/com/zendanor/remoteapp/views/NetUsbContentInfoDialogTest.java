package com.zendanor.remoteapp.views;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The thumbnail of a row in the demo network player's internet radio list (ControlNetUsb): a
 * folder shows no info dialog; a station's dialog shows its name, and the now playing one's add to
 * favourites moves the receiver's cursor to that station.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUsbContentInfoDialogTest {

	@Test
	public void thumbnailShowsTheItemAndAddsItToFavourites() throws Exception {
		AppHost host = new AppHost("netusb-info");
		Home home = DemoScreens.home(host, NETWORK_PLAYER);
		ListView list = (ListView) DemoScreens.shownView(home, R.id.netusb_list);
		// Home keeps its DlnaManagerCommon in a private field, so it is reached by reflection;
		// renaming mManagerCommon breaks this test only at run time.
		Field manager = Home.class.getDeclaredField("mManagerCommon");
		manager.setAccessible(true);
		// what the receiver tells a net/USB screen: its list's flags, its finished commands
		final String[][] flags = {{}};
		final List<Integer> finished = new ArrayList<Integer>();
		((DlnaManagerCommon) manager.get(home)).createNetUsbControl(new NetUsbListener() {
			public void onNotify(int kind, int value) {}
			public void onNotify(int kind, boolean value) {}
			public void onNotifyStatusObtained(NetUsbStatus status) {}
			public void onNotify(String[] key, String[] value) { flags[0] = key; }
			public void onCommandFinished(int commandId) { finished.add(commandId); }
			public void onNotifyNetworkStatus(NetworkStatus status) {}
		});

		// Row 7 must be a folder: its thumbnail opens no content info dialog.
		tapThumbnail(host, list, 7);
		assertFalse(DemoScreens.dialog() instanceof NetUsbContentInfoDialog);
		// a station that is not playing can't be added
		tapThumbnail(host, list, 1);
		assertFalse(DemoScreens.dialog().findViewById(R.id.add_favorite).isShown());

		// Row 3 must be the station the demo receiver is playing, since only that one offers add
		// to favourites.
		tapThumbnail(host, list, 3);
		Dialog dialog = DemoScreens.dialog();
		assertTrue(dialog instanceof NetUsbContentInfoDialog && dialog.isShowing());
		assertEquals("Demo Radio Station 4", ((TextView) dialog.findViewById(R.id.content_info)).getText().toString());
		assertTrue(dialog.findViewById(R.id.add_favorite).isShown());
		assertTrue(dialog.findViewById(R.id.add_favorite).performClick());
		// the receiver's cursor moves to the station (its flags start with the title's slot) and
		// the favourite is added
		assertTrue(DemoScreens.until(host, () -> Arrays.asList(flags[0]).indexOf("ps{") == 4
				&& finished.contains(NetUsbListener.COMMAND_FAVORITES)));
		// Adding the favourite also closes the dialog.
		assertFalse(dialog.isShowing());
	}

	private static void tapThumbnail(AppHost host, ListView list, int row) {
		// A ListView has children only for visible rows, so the row is scrolled into view first;
		// getChildAt then takes the position relative to the first visible row.
		list.setSelection(row);
		host.run(Duration.ofMillis(500));
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.netusb_item_image).performClick();
		host.run(Duration.ofSeconds(1));
	}
}
