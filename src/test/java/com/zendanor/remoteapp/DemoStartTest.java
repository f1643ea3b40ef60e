/*
 * Walks the demo start through the app host in one test: the launch, the demo choice on Startup,
 * the first row of Setup's demo list, then three seconds of run time until Home shows the mini
 * system's title. A local helper searches Setup's window for its DemoMode view.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.DemoMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * From the launcher to Home on a demo receiver, as a new user without Wi-Fi does it: Startup
 * offers the demo, Setup's demo mode lists the demo devices, and Home opens on the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

	@Test
	public void demoChoiceReachesHomeOnTheMiniSystem() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		AppHost host = new AppHost("demo");

		Activity startup = host.launch();
		host.follow();
		View demo = startup.findViewById(R.id.demo_select_demo);
		assertEquals(View.VISIBLE, startup.findViewById(R.id.demo_select).getVisibility());
		assertTrue(demo.performClick());

		Activity setup = host.follow();
		assertTrue(setup instanceof Setup);
		ViewGroup rows = find(setup.getWindow().getDecorView(), DemoMode.class).findViewById(R.id.contents_veiw);
		// Row 0, tapped below, is the device whose Home title turns out to be the mini system's.
		assertEquals(2, rows.getChildCount());
		host.screenshot("demo-mode");
		assertTrue(rows.getChildAt(0).performClick());

		// The host runs for three seconds so the move from Setup to Home can finish; the activity
		// it returns is checked to be Home.
		Activity home = host.run(Duration.ofSeconds(3));
		host.screenshot("home");
		assertTrue(home instanceof Home);
		TextView title = home.findViewById(R.id.titlebar_title);
		assertEquals(home.getString(R.string.wd_title_mini_system), title.getText().toString());
	}

	/**
	 * Depth-first search that starts at the view itself: it returns the view when it has the type,
	 * otherwise the first match among its children in their order, or null when the whole subtree
	 * has none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
