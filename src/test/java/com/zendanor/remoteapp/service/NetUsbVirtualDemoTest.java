package com.zendanor.remoteapp.service;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.settings.DemoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The demo network player's internet radio on the net/USB screen (ControlNetUsb), played by
 * NetUsbVirtualImpl from the demo_netusb arrays: a tapped station moves the receiver's cursor to
 * it and plays it, and the list button takes the screen back to the stations; a list opened from
 * the top menu is the one a later status request rebuilds.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUsbVirtualDemoTest {

	@Test
	public void aTappedStationPlaysAndTheListComesBack() {
		AppHost host = new AppHost("netusb");
		final Home home = DemoScreens.home(host, NETWORK_PLAYER);
		assertEquals("Demo Radio Station 1", DemoScreens.rows(home, R.id.netusb_list).get(0));

		DemoScreens.tapRow(host, home, "Demo Radio Station 2");
		assertTrue(DemoScreens.until(host, () -> DemoScreens.shownView(home, R.id.browse_button) != null));
		assertTrue(DemoScreens.shownView(home, R.id.playview_screen) != null);
		assertNull(DemoScreens.shownView(home, R.id.netusb_list));

		DemoScreens.shownView(home, R.id.browse_button).performClick();
		assertTrue(DemoScreens.until(host, () -> DemoScreens.shownView(home, R.id.netusb_list) != null));
		assertEquals(8, DemoScreens.rows(home, R.id.netusb_list).size());
	}

	@Test
	public void favoritesOpenedFromTheTopMenuStayAfterAStatusRequest() {
		RendererInfo player = DemoRenderer.getDemoRendererList(RuntimeEnvironment.getApplication())[NETWORK_PLAYER];
		NetUsbVirtualImpl netUsb = new NetUsbVirtualImpl(Looper.getMainLooper(),
				Robolectric.buildService(DlnaManagerService.class).get());
		netUsb.setRenderer(player);

		// Down to row 1 of the top menu (Favorites), then Right opens it.
		netUsb.cursor(4, false);
		netUsb.cursor(2, false);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Favorites", netUsb.getNetUsbStatus().getSzLines()[0]);
	}
}
