/*
 * Runs the internet radio browser on the demo network player against a local directory server. The
 * server starts before each test, and UrlBuilder's host property points at it until the test ends.
 * The test reaches Home's private manager by reflection and gives its receiver a MAC address. It
 * then places the internet radio frame in Home's control area. It waits until the station list
 * shows the directory's two top rows, then opens All Stations and checks the stations it lists.
 */
package com.zendanor.remoteapp.vtuner;

import static com.zendanor.remoteapp.dlnacontrol.DemoScreens.NETWORK_PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.vtuner.service.UrlBuilder;
import com.zendanor.remoteapp.widget.CommonControlLayoutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import vtunerstub.VTunerDirectoryServer;

/**
 * The internet radio browser (ControlvTuner) on the demo network player, against the local
 * directory stand-in. Home gives the demo receivers the net/USB browser for internet radio (their
 * API version is 999) and no MAC address, so the test gives the receiver one and puts the
 * internet radio screen in the control area as ControlScreen does for a receiver that has it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlvTunerDemoTest {
	/**
	 * One server per test, created in startServer and stopped in stopServer.
	 */
	private VTunerDirectoryServer mServer;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so runs don't clash on a fixed one.
		mServer = new VTunerDirectoryServer(0);
		mServer.start();
		// Points UrlBuilder's requests at the local server; stopServer clears it so later tests
		// don't inherit it.
		System.setProperty(UrlBuilder.SERVER_HOST_PROPERTY, mServer.getHost());
	}

	@After
	public void stopServer() {
		System.clearProperty(UrlBuilder.SERVER_HOST_PROPERTY);
		mServer.stop();
	}

	@Test
	public void internetRadioOpensOnTheDirectoryAndListsItsStations() throws Exception {
		AppHost host = new AppHost("vtuner");
		final Home home = DemoScreens.home(host, NETWORK_PLAYER);
		// Home keeps its manager in a private field, so reflection is the only way in from here.
		Field managerField = Home.class.getDeclaredField("mManagerCommon");
		managerField.setAccessible(true);
		DlnaManagerCommon manager = (DlnaManagerCommon) managerField.get(home);
		// The receiver's private MAC address is set directly, since the demo receiver has none and
		// the browser needs one.
		Field macField = RendererInfo.class.getDeclaredField("mMacAddress");
		macField.setAccessible(true);
		macField.set(manager.getRenderer(), "00:05:CD:11:22:33");

		// These arguments mirror what the control area gives a receiver with internet radio: the
		// frame layout, zone 1, the internet radio shortcut, an empty default title and no jump to
		// playback.
		CommonControlLayoutFragment fragment = new CommonControlLayoutFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(CommonControlLayoutFragment.BUNDLE_KEY_LAYOUTID, R.layout.n02_control_vtuner_frame);
		arguments.putInt(CommonControlLayoutFragment.BUNDLE_KEY_ZONE, 1);
		arguments.putSerializable(CommonControlLayoutFragment.BUNDLE_KEY_SHORTCUT,
				manager.getRenderer().getShortcutByFunctionName(1, 4, "Internet Radio"));
		arguments.putString(CommonControlLayoutFragment.BUNDLE_KEY_DEFAULT_TITLE, "");
		arguments.putBoolean(CommonControlLayoutFragment.BUNDLE_KEY_TOPLAYBACK, false);
		fragment.setArguments(arguments);
		// commitNow builds the fragment's views at once, so updateStatus below finds them in
		// place.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.control_layout, fragment).commitNow();
		fragment.updateStatus(manager);

		// Loading runs off the main thread, so until keeps polling until the list exists and holds
		// both top rows.
		assertTrue(DemoScreens.until(host, () -> DemoScreens.shownView(home, R.id.station_list) != null
				&& DemoScreens.rows(home, R.id.station_list).size() == 2));
		assertEquals(Arrays.asList("Stations", "All Stations"), DemoScreens.rows(home, R.id.station_list));

		// Opening All Stations starts another load; the next wait ends once a known station
		// appears.
		DemoScreens.tapRow(host, home, "All Stations");
		assertTrue(DemoScreens.until(host, () -> DemoScreens.rows(home, R.id.station_list).contains("Harbour Lights Jazz")));
		// Index 1 is the second row of the All Stations list.
		assertEquals("Nordlys Classical", DemoScreens.rows(home, R.id.station_list).get(1));
	}
}
