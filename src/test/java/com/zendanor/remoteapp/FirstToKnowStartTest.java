package com.zendanor.remoteapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The start opens the First to Know page once a receiver has been used, until the page says it
 * was skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstToKnowStartTest {
	/**
	 * A receiver id of this test's own, so the cleanup deletes only its row.
	 */
	private static final String UDN = "uuid:first-to-know";

	@After
	public void forgetTheReceiver() throws Exception {
		// the app's settings database outlives the test: the tests after it start with no used receiver
		Field db = SettingControl.class.getDeclaredField("mDb");
		// mDb is a private static field, hence the reflection and get(null).
		db.setAccessible(true);
		((SQLiteDatabase) db.get(null)).delete("renderers", "udn=?", new String[] {UDN});
	}

	@Test
	public void startOpensFirstToKnowUntilItIsSkipped() {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// A stored receiver counts as a used one, which is what makes the start open First to
		// Know.
		SettingControl.getInstance(app).addRenderer(new RendererInfo(UDN, "Living Room",
				"M-CR612", "Marantz", "M-CR612", 300, "127.0.0.1", "00:05:CD:11:22:33", "", "", 2, 1, false, true));
		AppHost host = new AppHost("first-to-know");

		host.launch();
		Activity page = host.follow();
		assertTrue(page instanceof FirstToKnow);
		// the page's Skip
		WebView web = page.findViewById(R.id.webView);
		// The page's alert handler is called directly, as the page's script would call it. The
		// result callback does nothing.
		shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "skiped2mobileapp", new JsResult(result -> { }));
		assertTrue(host.follow() instanceof Startup);

		// A second launch with the receiver still stored goes to Startup, so the skip was
		// remembered.
		host.launch();
		assertTrue(host.follow() instanceof Startup);
	}
}
