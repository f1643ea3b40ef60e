package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.settings.DemoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * In the AV receiver app: Home › General on the demo AV receiver lists its pages; Setup Lock
 * turned on there is what the receiver answers back. A General menu that lists Zone2 Setup on a
 * receiver that reads none of its values still opens, and so does one that lists Auto Standby on a
 * receiver that reports no AutoStandby capability.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrGeneralPageTest {

	@Test
	public void generalListsItsPagesAndSetupLockReadsBackTheLock() {
		AppHost host = new AppHost("avr-general");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.general_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList("ECO", "Setup Lock", "Firmware Update",
				"Slideshow Interval", "Others"), SetupScreens.rowTitles(rows));
		assertEquals("Off", ((SetupItemView) rows.getChildAt(1)).getValue());

		rows.getChildAt(1).performClick();
		host.run(Duration.ofSeconds(1));
		View page = SetupScreens.page(setup).getBaseView();
		CompoundButton lock = page.findViewById(R.id.adjust);
		assertFalse(lock.isChecked());
		lock.performClick();
		host.run(Duration.ofSeconds(1));
		assertTrue(lock.isChecked());
	}

	/** A General menu that lists Zone2 Setup, merged over the demo's document as a model document is. */
	private static final String ZONE2_MENU = "<Device_Info><DeviceCapabilities><Menu><lists>"
			+ "<MenuName>General</MenuName><DispName>General</DispName><IconID>267</IconID><ItemType>0</ItemType>"
			+ "<lists><ItemType>1</ItemType><FuncName>ECO</FuncName></lists>"
			+ "<lists><ItemType>1</ItemType><FuncName>Zone2Setup</FuncName></lists>"
			+ "</lists></Menu></DeviceCapabilities></Device_Info>";

	@Test
	public void generalOpensWithZone2SetupListedButNoValueToRead() {
		AppHost host = new AppHost("avr-general-zone2");
		Home home = AvrDemo.home(host);
		DemoRenderer.getDemoRendererList(RuntimeEnvironment.getApplication())[0].getDeviceInformation().mergeInformation(
				new ByteArrayInputStream(ZONE2_MENU.getBytes(StandardCharsets.UTF_8)), "UTF-8");
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.general_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertTrue(SetupScreens.rowTitles(rows).contains("Zone2 Setup"));
	}

	@Test
	public void generalOpensWithAutoStandbyListedButNoCapability() {
		AppHost host = new AppHost("avr-general-autostandby");
		Home home = AvrDemo.home(host);
		DemoRenderer.getDemoRendererList(RuntimeEnvironment.getApplication())[0].getDeviceInformation().mergeInformation(
				new ByteArrayInputStream(ZONE2_MENU.replace("Zone2Setup", "AutoStandby").getBytes(StandardCharsets.UTF_8)), "UTF-8");
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.general_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertTrue(SetupScreens.rowTitles(rows).contains("Auto Standby"));
	}
}
