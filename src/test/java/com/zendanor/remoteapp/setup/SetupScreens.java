package com.zendanor.remoteapp.setup;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;
import com.zendanor.remoteapp.widget.HierarchyViewPager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the setup tests share: Home on a demo receiver reached as a new user without Wi-Fi does
 * (Startup's demo choice, then a device of Setup's demo mode), a setup page opened from Home's
 * left menu, and the page Setup shows now.
 */
final class SetupScreens {

	private SetupScreens() {
	}

	/** Home on the demo device of the given row of the demo mode (0: mini system, 1: network player). */
	static Home demoHome(AppHost host, int row) {
		// Wi-Fi is set off before launch so that Startup offers the demo choice.
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Activity startup = host.launch();
		host.follow();
		startup.findViewById(R.id.demo_select_demo).performClick();
		// The demo choice leads to Setup on its demo mode list. The cast fails if another activity
		// is shown.
		Setup setup = (Setup) host.follow();
		ViewGroup rows = page(setup).getBaseView().findViewById(R.id.contents_veiw);
		rows.getChildAt(row).performClick();
		// Three seconds let the demo device load. The cast fails unless Home is the activity then
		// shown.
		return (Home) host.run(Duration.ofSeconds(3));
	}

	/** Opens Setup from the entry of Home's left menu with the given id. */
	static Setup openFromMenu(AppHost host, Home home, int menuEntryId) {
		home.findViewById(menuEntryId).performClick();
		// The cast fails if the menu entry leads anywhere but Setup.
		return (Setup) host.run(Duration.ofSeconds(2));
	}

	/** The setup page Setup shows now. */
	static SettingsFragment page(Setup setup) {
		HierarchyViewPager pager = setup.findViewById(R.id.setup_content_pager);
		// The cast assumes that every page in the setup pager is a SettingsFragment.
		return (SettingsFragment) pager.getCurrentFragment();
	}

	/** The title of each row of the given list of a page. */
	static List<String> rowTitles(ViewGroup rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every row must hold an item_text TextView, or the loop fails on a null or a bad
			// cast.
			View title = rows.getChildAt(i).findViewById(R.id.item_text);
			titles.add(((TextView) title).getText().toString());
		}
		return titles;
	}
}
