package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * In the AV receiver app, on its demo receiver: Audio's Surround Parameter and Video's Output
 * Settings list their sub-functions with their values; a value changed on a sub-page shows on the
 * list when the user goes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrSetupListPagesTest {

	@Test
	public void surroundParameterListShowsThePanoramaSwitchedOff() {
		AppHost host = new AppHost("avr-surround-parameter");
		Setup setup = SetupScreens.openFromMenu(host, AvrDemo.home(host), R.id.audio_layout);
		ViewGroup rows = openRow(host, setup, "Surround Parameter");
		assertEquals(Setup.SetupViews.VIEW_SURROUND_PARAMETER, SetupScreens.page(setup).getSetupViews());
		assertEquals("On ", value(rows, "Panorama"));

		ViewGroup panorama = openRow(host, setup, "Panorama");
		panorama.findViewById(R.id.adjust).performClick();
		assertEquals("Off ", value(back(host, setup), "Panorama"));
	}

	@Test
	public void outputSettingsListShowsTheAspectRatioChosen() {
		AppHost host = new AppHost("avr-output-settings");
		Setup setup = SetupScreens.openFromMenu(host, AvrDemo.home(host), R.id.video_layout);
		ViewGroup rows = openRow(host, setup, "Output Settings");
		assertEquals(Setup.SetupViews.VIEW_OUTPUT_SETTINGS, SetupScreens.page(setup).getSetupViews());
		assertEquals("16:9 ", value(rows, "Aspect Ratio"));

		ListView choices = openRow(host, setup, "Aspect Ratio").findViewById(R.id.setup_func_list_view);
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		assertEquals("4:3 ", value(back(host, setup), "Aspect Ratio"));
	}

	/** Clicks the row with the given title on the page Setup shows; the page it opens. */
	private static ViewGroup openRow(AppHost host, Setup setup, String title) {
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		rows.getChildAt(SetupScreens.rowTitles(rows).indexOf(title)).performClick();
		host.run(Duration.ofSeconds(1));
		SettingsFragment page = SetupScreens.page(setup);
		ViewGroup list = page.getBaseView().findViewById(R.id.contents_veiw);
		return list != null ? list : (ViewGroup) page.getBaseView();
	}

	/** The Back key; the rows of the page Setup shows then. */
	private static ViewGroup back(AppHost host, Setup setup) {
		host.run(Duration.ofSeconds(1));
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.run(Duration.ofSeconds(1));
		return SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
	}

	private static String value(ViewGroup rows, String title) {
		return ((SetupItemView) rows.getChildAt(SetupScreens.rowTitles(rows).indexOf(title))).getValue();
	}
}
