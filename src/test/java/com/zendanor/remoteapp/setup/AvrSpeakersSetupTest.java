/*
 * Checks one setup page of the demo AV receiver from start to end. Setup is opened from Home's
 * menu and the first row's value is read. That row is opened, the second entry of its list is
 * picked, and Setup's title-bar return goes back. Each host.run call lets the app's queued work
 * play out over simulated time before views are read. After the return, the rows are looked up
 * again from the page now shown rather than reused.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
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
 * In the AV receiver app: Home's menu › Speakers lists the demo receiver's speaker setting with its
 * value; the setting takes speaker B, which Speakers then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrSpeakersSetupTest {

	@Test
	public void speakersListsTheSpeakerSettingAndItTakesB() {
		AppHost host = new AppHost("avr-speakers");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.speakers_layout);
		// The rows are the page list's children in the order they are shown, so index 0 is the
		// Speaker Setting row.
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList("Speaker Setting", "Others"), SetupScreens.rowTitles(rows));
		assertEquals("A+B", value(rows, 0));

		rows.getChildAt(0).performClick();
		host.run(Duration.ofSeconds(2));
		ListView speakers = SetupScreens.page(setup).getBaseView().findViewById(R.id.ListView);
		// Position 1 is the second entry of the speaker list; after it is picked, B is the value
		// expected back on the Speakers page.
		speakers.performItemClick(null, 1, 1);
		host.run(Duration.ofSeconds(1));
		setup.findViewById(R.id.titlebar_return).performClick();
		host.run(Duration.ofSeconds(2));
		rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals("B", value(rows, 0));
	}

	/**
	 * Trims the row's value text so surrounding spaces in the label don't fail the comparison.
	 */
	private static String value(ViewGroup rows, int row) {
		return ((TextView) rows.getChildAt(row).findViewById(R.id.value)).getText().toString().trim();
	}
}
