package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.views.NotificationStatusBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * In the AV receiver app: from the launcher to Home on its demo AV receiver, whose zone select
 * offers the receiver's zones; the app's label (the bar above Home) and its playback notification
 * say "AVR Remote".
 */
@RunWith(RobolectricTestRunner.class)
public class AvrDemoStartTest {

	@Test
	public void demoStartReachesHomeOnTheAvReceiverWithItsZones() throws Exception {
		AppHost host = new AppHost("avr-demo");
		Home home = AvrDemo.home(host);
		host.screenshot("home");
		// The title bar names the device, while the app's label and title stay "AVR Remote".
		assertEquals("AV Receiver", ((android.widget.TextView) home.findViewById(R.id.titlebar_title)).getText().toString());
		assertEquals("AVR Remote", home.getApplicationInfo().loadLabel(home.getPackageManager()).toString());
		assertEquals("AVR Remote", home.getTitle().toString());

		// as ContentPlayerManagerImpl posts it when a song plays (the demo player posts none)
		Context app = home.getApplicationContext();
		new NotificationStatusBar(app).showDMCPlayingIndicator("AV Receiver");
		// The notification is looked up by the DMC_PLAYING id, the one the status bar posts it
		// under.
		Notification playing = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(NotificationStatusBar.DMC_PLAYING);
		assertEquals("AVR Remote", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		View zoneSelect = home.findViewById(R.id.zone_select);
		assertEquals(View.VISIBLE, zoneSelect.getVisibility());
		zoneSelect.performClick();
		// Lets the zone dialog that the click opens come up before it is fetched.
		host.follow();
		Dialog zones = ShadowDialog.getLatestDialog();
		host.screenshot("zones");
		// The dialog shows both the first and the third zone row, not only a single zone.
		assertEquals(View.VISIBLE, zones.findViewById(R.id.zoneinfo_multi_1).getVisibility());
		assertEquals(View.VISIBLE, zones.findViewById(R.id.zoneinfo_multi_3).getVisibility());
	}
}
