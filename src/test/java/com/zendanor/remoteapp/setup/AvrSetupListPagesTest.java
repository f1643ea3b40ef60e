package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * In the AV receiver app, on its demo receiver: Audio's Surround Parameter and Video's Output
 * Settings list their sub-functions with their values; a value changed on a sub-page shows on the
 * list when the user goes back to it. Surround Parameter also lists the IMAX sub-functions that a
 * receiver's capability declares, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrSetupListPagesTest {

	/**
	 * Panorama starts On in the demo, and one click of adjust on its page turns it Off on the
	 * list.
	 */
	@Test
	public void surroundParameterListShowsThePanoramaSwitchedOff() {
		AppHost host = new AppHost("avr-surround-parameter");
		Setup setup = SetupScreens.openFromMenu(host, AvrDemo.home(host), R.id.audio_layout);
		ViewGroup rows = openRow(host, setup, "Surround Parameter");
		assertEquals(Setup.SetupViews.VIEW_SURROUND_PARAMETER, SetupScreens.page(setup).getSetupViews());
		// The row value is compared untrimmed, so the expected text keeps its trailing space.
		assertEquals("On ", value(rows, "Panorama"));

		ViewGroup panorama = openRow(host, setup, "Panorama");
		// One click of the adjust control takes Panorama from On to Off.
		panorama.findViewById(R.id.adjust).performClick();
		assertEquals("Off ", value(back(host, setup), "Panorama"));
	}

	/**
	 * A surround parameter capability with IMAX and its four settings. The demo receiver's
	 * documents leave them out (SurroundParameterVirtualImpl gives them no value), so it is merged
	 * over the demo's document as a model document is.
	 */
	private static final String IMAX_CAPABILITY = "<Device_Info><DeviceCapabilities><Setup><SurroundParameter>"
			+ "<Control>1</Control><DispName>Surround Parameter</DispName><Commands><GetSurroundParameter>1</GetSurroundParameter></Commands>"
			+ "<IMAX><Control>1</Control><DispName>IMAX</DispName></IMAX>"
			+ "<IMAXAudioSettings><Control>1</Control><DispName>IMAX Audio Settings</DispName><List>"
			+ "<Value><DispName>Auto</DispName><CmdNo>0</CmdNo></Value><Value><DispName>Manual</DispName><CmdNo>1</CmdNo></Value>"
			+ "</List></IMAXAudioSettings>"
			+ "<HighPassFilter><Control>1</Control><DispName>High Pass Filter</DispName><Value>80</Value><Value>120</Value></HighPassFilter>"
			+ "<LowPassFilter><Control>1</Control><DispName>Low Pass Filter</DispName><Value>80</Value><Value>120</Value></LowPassFilter>"
			+ "<SubwooferMode><Control>1</Control><DispName>Subwoofer Mode</DispName><List>"
			+ "<Value><DispName>Off</DispName><CmdNo>0</CmdNo></Value><Value><DispName>On</DispName><CmdNo>1</CmdNo></Value>"
			+ "</List></SubwooferMode>"
			+ "</SurroundParameter></Setup></DeviceCapabilities></Device_Info>";

	@Test
	public void surroundParameterListOffersTheImaxSettingsOfTheCapability() {
		AppHost host = new AppHost("avr-surround-parameter-imax");
		Home home = AvrDemo.home(host);
		Application app = RuntimeEnvironment.getApplication();
		// The capability goes into the first demo renderer's device information before Setup
		// opens, so the Surround Parameter list is built with the IMAX rows.
		DemoRenderer.getDemoRendererList(app)[0].getDeviceInformation().mergeInformation(
				new ByteArrayInputStream(IMAX_CAPABILITY.getBytes(StandardCharsets.UTF_8)), "UTF-8");
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		ViewGroup rows = openRow(host, setup, "Surround Parameter");
		// The whole list must equal the capability's five entries in document order, so any extra
		// row fails the check.
		assertEquals(Arrays.asList("IMAX", "IMAX Audio Settings", "High Pass Filter", "Low Pass Filter", "Subwoofer Mode"),
				SetupScreens.rowTitles(rows));

		Setup.SetupViews[] pages = {Setup.SetupViews.VIEW_IMAX_AUDIO_SETTINGS, Setup.SetupViews.VIEW_IMAX_HIGHPASSFILTER,
				Setup.SetupViews.VIEW_IMAX_LOWPASSFILTER, Setup.SetupViews.VIEW_IMAX_SUBWOOFERMODE};
		// Row 0 (IMAX) opens no page that is checked here. Rows 1 to 4 map to pages[0] to
		// pages[3], hence i + 1.
		for (int i = 0; i < pages.length; i++) {
			// Titles are read from the rows that the last Back returned, so they come from the
			// list now shown.
			openRow(host, setup, SetupScreens.rowTitles(rows).get(i + 1));
			assertEquals(pages[i], SetupScreens.page(setup).getSetupViews());
			// rows is taken again after each Back, so the next round reads the list and not the
			// sub-page.
			rows = back(host, setup);
		}
	}

	@Test
	public void outputSettingsListShowsTheAspectRatioChosen() {
		AppHost host = new AppHost("avr-output-settings");
		Setup setup = SetupScreens.openFromMenu(host, AvrDemo.home(host), R.id.video_layout);
		ViewGroup rows = openRow(host, setup, "Output Settings");
		assertEquals(Setup.SetupViews.VIEW_OUTPUT_SETTINGS, SetupScreens.page(setup).getSetupViews());
		assertEquals("16:9 ", value(rows, "Aspect Ratio"));

		// The choice list is looked up inside whatever openRow returns, whether the row list or
		// the base view.
		ListView choices = openRow(host, setup, "Aspect Ratio").findViewById(R.id.setup_func_list_view);
		// Position 0 is the first choice, which the next assertion shows to be 4:3.
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		assertEquals("4:3 ", value(back(host, setup), "Aspect Ratio"));
	}

	/** Clicks the row with the given title on the page Setup shows; the page it opens. */
	private static ViewGroup openRow(AppHost host, Setup setup, String title) {
		// For an absent title, indexOf gives -1 and getChildAt(-1) is null, so a wrong title ends
		// in a NullPointerException.
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		rows.getChildAt(SetupScreens.rowTitles(rows).indexOf(title)).performClick();
		host.run(Duration.ofSeconds(1));
		SettingsFragment page = SetupScreens.page(setup);
		ViewGroup list = page.getBaseView().findViewById(R.id.contents_veiw);
		// A page with no contents_veiw list, such as a choice page, is handed back as its base
		// view.
		return list != null ? list : (ViewGroup) page.getBaseView();
	}

	/** The Back key; the rows of the page Setup shows then. */
	private static ViewGroup back(AppHost host, Setup setup) {
		// Host time runs before the key as well, so a change made on the sub-page is through
		// before Back leaves it.
		host.run(Duration.ofSeconds(1));
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.run(Duration.ofSeconds(1));
		return SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
	}

	/**
	 * The row must be a SetupItemView, and its value comes back as given, without trimming.
	 */
	private static String value(ViewGroup rows, String title) {
		return ((SetupItemView) rows.getChildAt(SetupScreens.rowTitles(rows).indexOf(title))).getValue();
	}
}
