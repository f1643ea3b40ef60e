package com.zendanor.remoteapp.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): runs the app under Robolectric, its host, from the launcher for
 * app.seconds (default 40) seconds, following each screen it opens and saving each as a PNG under
 * target/screenshots/start/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost("start");
		Activity shown = host.launch();
		host.screenshot("launched");
		// The run length comes from the system property app.seconds, 40 if unset.
		long seconds = Long.getLong("app.seconds", 40);
		for (long second = 0; second < seconds; second++) {
			Activity now = host.run(Duration.ofSeconds(1));
			// top() is null once the stack is empty.
			if (now == null) {
				System.out.println("[host] the app has closed its last screen");
				return;
			}
			// Compared by instance, so the same class opened again also gets a screenshot.
			if (now != shown) {
				shown = now;
				System.out.println("[host] " + second + " s: " + now.getClass().getName() + " " + host.screenshot("opened"));
			}
		}
		System.out.println("[host] " + seconds + " s: " + shown.getClass().getName() + " " + host.screenshot("last"));
	}
}
