/*
 * Opens About from the demo Home through SetupScreens and checks the page type and its two row
 * titles in order. It then opens the first row and compares the name and version text with the
 * app's strings and the installed package's versionName.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * About, opened from Home's left menu, lists About This Application and Legal; the first shows the
 * app's name and version.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void listsItsPagesAndShowsTheAppsNameAndVersion() throws Exception {
		AppHost host = new AppHost("setup-about");
		Home home = SetupScreens.demoHome(host, 1);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.about_layout);

		SettingsFragment page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_ABOUT, page.getSetupViews());
		ViewGroup rows = page.getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList(setup.getString(R.string.wd_about_this_application), setup.getString(R.string.wd_legal)),
				SetupScreens.rowTitles(rows));

		rows.getChildAt(0).performClick();
		// One second of host time lets the page switch finish before the shown page is read again.
		host.run(Duration.ofSeconds(1));
		// The page is fetched again because the shown fragment changed with the click.
		page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_ABOUT_ABOUT, page.getSetupViews());
		TextView name = page.getBaseView().findViewById(R.id.about_appname);
		TextView version = page.getBaseView().findViewById(R.id.about_appver);
		assertEquals(setup.getString(R.string.app_name_marantz_hifi_remote), name.getText().toString());
		String versionName = setup.getPackageManager().getPackageInfo(setup.getPackageName(), 0).versionName;
		// The expected text is app_ver, a space, then versionName, so it follows whatever version
		// the build declares.
		assertEquals(setup.getString(R.string.app_ver) + " " + versionName, version.getText().toString());
	}
}
