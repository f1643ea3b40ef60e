/*
 * Opens Network on the demo AV receiver and checks its four row titles and the AirPlay value. It
 * then opens Network Information and counts the rows it builds.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * In the AV receiver app: Home › Network on the demo AV receiver lists Network Information, which
 * shows the receiver's connection rows, and AirPlay with the state the receiver reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrNetworkPageTest {

	@Test
	public void networkListsNetworkInformationAndItShowsTheConnection() {
		AppHost host = new AppHost("avr-network");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.network_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList(setup.getString(R.string.networkinfo_title),
				setup.getString(R.string.wd_friendly_name_fy14), setup.getString(R.string.wd_airplay), "Others"),
				SetupScreens.rowTitles(rows));
		// The AirPlay row's value is read from its R.id.value TextView rather than through
		// SetupItemView.getValue, and is expected in capitals.
		assertEquals("OFF", ((TextView) rows.getChildAt(2).findViewById(R.id.value)).getText().toString());

		rows.getChildAt(0).performClick();
		// One second of host time lets the page switch finish before the shown page is checked.
		host.run(Duration.ofSeconds(1));
		assertEquals(Setup.SetupViews.VIEW_NETWORK_INFO, SetupScreens.page(setup).getSetupViews());
		ViewGroup info = SetupScreens.page(setup).getBaseView().findViewById(R.id.list_area);
		// Five is the number of direct children of list_area, the connection rows on the
		// information page.
		assertEquals(5, info.getChildCount());
	}
}
