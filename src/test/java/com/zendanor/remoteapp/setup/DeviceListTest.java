/*
 * Launches the app with Wi-Fi switched on and lets 31 seconds of simulated time pass after
 * Startup. It then checks that the activity shown is Setup, and that its current page is the
 * device list. That list must have no device rows and must show the reload button.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.Startup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * With Wi-Fi on and no receiver answering Startup's search, Setup opens on the device list, which
 * lists no device and offers a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@Test
	public void opensWhenNoReceiverAnswers() {
		// Wi-Fi is switched on before launch; the demo-based tests switch it off instead to reach
		// Startup's demo choice.
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		AppHost host = new AppHost("setup-device-list");
		assertTrue(host.launch() instanceof Startup);

		// run returns the activity in front once the 31 simulated seconds have passed, long enough
		// for Startup to hand over to Setup.
		Activity shown = host.run(Duration.ofSeconds(31));
		assertTrue(shown instanceof Setup);
		SettingsFragment page = SetupScreens.page((Setup) shown);
		assertEquals(Setup.SetupViews.VIEW_S07_DEVICE_LIST, page.getSetupViews());
		assertTrue(page.getBaseView() instanceof DeviceList);
		ViewGroup devices = page.getBaseView().findViewById(R.id.setup_control_device_dandm_list);
		// No receiver answered, so the device list holds no child rows.
		assertEquals(0, devices.getChildCount());
		assertEquals(View.VISIBLE, page.getBaseView().findViewById(R.id.reload).getVisibility());
	}
}
