/*
 * Switches the demo device from Home. With Wi-Fi off, Startup's demo choice leads to Setup's demo
 * mode. Picking its first device gives Home on the mini system with CD as the source. The left
 * menu's change_avr_layout entry reopens Setup, its fourth row opens demo mode, and its second row
 * picks the network audio player. Home must come back with that player's title and INTERNET RADIO
 * as the source.
 */
package com.zendanor.remoteapp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;
import com.zendanor.remoteapp.widget.HierarchyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Home on the demo mini system, then the network audio player picked in Setup's demo mode from
 * Home's left menu: Home comes back on the new device, with its title and one of its inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoDeviceSwitchTest {

	@Test
	public void homeShowsTheNetworkPlayerPickedInTheDemoMode() {
		// Wi-Fi off sends Startup to its demo choice instead of a receiver search.
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		AppHost host = new AppHost("demo-switch");
		Activity startup = host.launch();
		host.follow();
		startup.findViewById(R.id.demo_select_demo).performClick();
		// follow moves to the Setup started by the demo button; row 0 of its demo mode is the mini
		// system.
		rows((Setup) host.follow()).getChildAt(0).performClick();
		Home home = (Home) host.run(Duration.ofSeconds(3));
		// The mini system's demo opens on the CD input.
		assertEquals("CD", text(home, R.id.source_text));

		home.findViewById(R.id.change_avr_layout).performClick();
		Setup setup = (Setup) host.run(Duration.ofSeconds(2));
		// Row 3 of the Settings list is demo mode.
		rows(setup).getChildAt(3).performClick();
		host.run(Duration.ofSeconds(1));
		// Rows are looked up again here because after the one-second run the pager shows the demo
		// mode page; row 1 is the network audio player.
		rows(setup).getChildAt(1).performClick();

		// Three simulated seconds let Setup close and Home return on the newly picked device.
		Activity back = host.run(Duration.ofSeconds(3));
		assertTrue(back instanceof Home);
		assertEquals(back.getString(R.string.wd_title_network_audio_player), text(back, R.id.titlebar_title));
		assertEquals("INTERNET RADIO", text(back, R.id.source_text));
	}

	/**
	 * Returns the row container of the page Setup's pager shows now, so each call sees the current
	 * page.
	 */
	private static ViewGroup rows(Setup setup) {
		HierarchyViewPager pager = setup.findViewById(R.id.setup_content_pager);
		return ((SettingsFragment) pager.getCurrentFragment()).getBaseView().findViewById(R.id.contents_veiw);
	}

	/**
	 * Reads the text of a TextView by id; it fails with a ClassCastException if the view isn't a
	 * TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
