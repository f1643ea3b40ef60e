/*
 * Reaches Home on the demo mini system and opens Setup from the left menu's change_avr_layout
 * entry. It checks that the current page is the Settings page and that its four row titles match
 * the app's string resources in order. It then clicks the demo mode row and checks that the page
 * switches to demo mode listing both demo devices.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * The Settings list, opened from Home's left menu on a demo receiver, lists the device pages of a
 * hi-fi remote, and its demo mode row opens the demo mode with both demo devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

	@Test
	public void listsTheDevicePagesAndOpensTheDemoMode() {
		AppHost host = new AppHost("setup-settings");
		// Row 0 of the demo mode is the mini system, so Home starts on that device.
		Home home = SetupScreens.demoHome(host, 0);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.change_avr_layout);

		SettingsFragment page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_S02_SETTINGS, page.getSetupViews());
		assertTrue(page.getBaseView() instanceof Settings);
		ViewGroup rows = page.getBaseView().findViewById(R.id.contents_veiw);
		// Titles are compared with the app's own string resources, so the test follows whatever
		// text those resources hold.
		assertEquals(Arrays.asList(setup.getString(R.string.wd_setup_detecteddev_compatible_model),
				setup.getString(R.string.wd_setup_detecteddev_incompatible_model),
				setup.getString(R.string.wd_add_devices), setup.getString(R.string.wd_demo_mode)),
				SetupScreens.rowTitles(rows));

		// Index 3 is the fourth row, demo mode; one simulated second lets the pager move to the
		// new page.
		rows.getChildAt(3).performClick();
		host.run(Duration.ofSeconds(1));
		page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_S12_DEMO_MODE, page.getSetupViews());
		// The page is fetched again because the pager now shows a different fragment from the one
		// read above.
		ViewGroup devices = page.getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList(setup.getString(R.string.wd_demo_mini_system),
				setup.getString(R.string.wd_demo_network_audio_player)), SetupScreens.rowTitles(devices));
	}
}
