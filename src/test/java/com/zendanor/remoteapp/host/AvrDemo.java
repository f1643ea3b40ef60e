package com.zendanor.remoteapp.host;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the AV receiver app's tests (Avr*Test) share: Home on its demo AV receiver, reached as a
 * new user without Wi-Fi does (Startup's demo choice, then the start button of Setup's demo mode).
 */
public final class AvrDemo {

	private AvrDemo() {
	}

	public static Home home(AppHost host) {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Activity startup = host.launch();
		// Runs what Startup posts before its demo choice is clicked.
		host.follow();
		startup.findViewById(R.id.demo_select_demo).performClick();
		Activity setup = host.follow();
		setup.findViewById(R.id.button_start_demo).performClick();
		// Three seconds let Setup's start reach Home. The cast fails if another screen is on top.
		return (Home) host.run(Duration.ofSeconds(3));
	}
}
