/*
 * Opens App Settings from the demo Home and checks the device label and the two row groups. It
 * then opens the app sounds page and flips its switch twice, checking the stored application
 * setting each time and the value on the list page's row.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;
import com.zendanor.remoteapp.settings.SettingControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * App Settings, opened from Home's left menu on the demo mini system, lists the CD player control
 * for that device and the app sounds; the app sounds switch keeps the setting and the list shows
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	/**
	 * Key passed to getApplicationSettings for the app sounds setting; the assertions read a
	 * stored 1 as on and 0 as off.
	 */
	private static final int APP_SOUNDS = 160000;

	@Test
	public void listsItsSettingsAndTheAppSoundsSwitchKeepsItsValue() {
		AppHost host = new AppHost("setup-app-settings");
		Home home = SetupScreens.demoHome(host, 0);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.appsetting);

		SettingsFragment page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_S03_APP_SETTINGS, page.getSetupViews());
		TextView device = page.getBaseView().findViewById(R.id.friendly_name_textview);
		assertEquals("For Mini System", device.getText().toString());
		ViewGroup deviceRows = page.getBaseView().findViewById(R.id.deviceDepent_contents_veiw);
		ViewGroup commonRows = page.getBaseView().findViewById(R.id.common_contents_veiw);
		assertEquals(Arrays.asList(setup.getString(R.string.wd_cd_player_control)), SetupScreens.rowTitles(deviceRows));
		assertEquals(Arrays.asList(setup.getString(R.string.wd_app_sounds)), SetupScreens.rowTitles(commonRows));
		// The row is kept across the page change so its value can be read again after the switch
		// flips.
		SetupItemView appSounds = (SetupItemView) commonRows.getChildAt(0);
		assertEquals(setup.getString(R.string.wd_off), appSounds.getValue());

		appSounds.performClick();
		host.run(Duration.ofSeconds(1));
		page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_BEEP_SOUND, page.getSetupViews());
		Switch sounds = page.getBaseView().findViewById(R.id.app_beep);
		assertFalse(sounds.isChecked());
		sounds.performClick();
		host.run(Duration.ofMillis(500));
		assertEquals(1, SettingControl.getInstance().getApplicationSettings(APP_SOUNDS));
		// The row object held from the list page now reads On, so the list follows the setting
		// without being reopened.
		assertEquals(setup.getString(R.string.wd_on), appSounds.getValue());

		sounds.performClick();
		// No host time runs before this read, so the stored value is expected to change during the
		// click itself.
		assertEquals(0, SettingControl.getInstance().getApplicationSettings(APP_SOUNDS));
	}
}
