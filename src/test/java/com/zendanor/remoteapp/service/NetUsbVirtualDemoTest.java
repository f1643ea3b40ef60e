package com.zendanor.remoteapp.service;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo network player's internet radio on the net/USB screen (ControlNetUsb), played by
 * NetUsbVirtualImpl from the demo_netusb arrays: a tapped station moves the receiver's cursor to
 * it and plays it, and the list button takes the screen back to the stations.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUsbVirtualDemoTest {

	@Test
	public void aTappedStationPlaysAndTheListComesBack() {
		AppHost host = new AppHost("netusb");
		final Home home = DemoScreens.home(host, NETWORK_PLAYER);
		// The first row is a station from the demo_netusb arrays, so renaming a demo station
		// changes this.
		assertEquals("Demo Radio Station 1", DemoScreens.rows(home, R.id.netusb_list).get(0));

		DemoScreens.tapRow(host, home, "Demo Radio Station 2");
		// Playback starts asynchronously, so wait for the play view's browse button before
		// checking the screen.
		assertTrue(DemoScreens.until(host, () -> DemoScreens.shownView(home, R.id.browse_button) != null));
		assertTrue(DemoScreens.shownView(home, R.id.playview_screen) != null);
		// The play view replaces the station list rather than covering it.
		assertNull(DemoScreens.shownView(home, R.id.netusb_list));

		DemoScreens.shownView(home, R.id.browse_button).performClick();
		assertTrue(DemoScreens.until(host, () -> DemoScreens.shownView(home, R.id.netusb_list) != null));
		// All eight demo stations are listed again after leaving the play view.
		assertEquals(8, DemoScreens.rows(home, R.id.netusb_list).size());
	}
}
