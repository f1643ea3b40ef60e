package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
 * In the AV receiver app: the Settings list, opened from Home's left menu, lists the AV receiver
 * remote's pages, and its can't-find row opens the help page, whose Submit link uploads the log:
 * with no log server the upload fails, and the page shows the noSuccess page.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrSettingsListTest {

	@Test
	public void listsTheAvReceiverPagesAndOpensTheCantFindHelp() {
		AppHost host = new AppHost("avr-settings");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.change_avr_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList(setup.getString(R.string.wd_brand_management_setup_title_detected_dev),
				setup.getString(R.string.wd_demo_mode), setup.getString(R.string.wd_can_not_find_avr)),
				SetupScreens.rowTitles(rows));

		// Row 2 is the can't-find row.
		rows.getChildAt(2).performClick();
		host.run(Duration.ofSeconds(1));
		assertEquals(Setup.SetupViews.VIEW_S19_CAN_NOT_FIND_AVR, SetupScreens.page(setup).getSetupViews());

		View help = SetupScreens.page(setup).getBaseView();
		WebView webview = help.findViewById(R.id.webview_can_not_find_avr);
		// Passing the Submit link to the page's client directly starts the log upload, as a tap on
		// the link would.
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview,
				"http://help.vendor.example/Submit.aspx?incident=1");
		// With no log server, the upload fails within this second.
		host.run(Duration.ofSeconds(1));
		// The progress spinner is hidden again once the upload has failed.
		assertEquals(View.GONE, help.findViewById(R.id.progressBar).getVisibility());
		// The page then loads noSuccess from the same help host. A query string may follow it.
		assertTrue(shadowOf(webview).getLastLoadedUrl().startsWith("http://help.vendor.example/noSuccess.aspx"));
	}
}
