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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * In the AV receiver app: Home › General on the demo AV receiver lists its pages; Setup Lock
 * turned on there is what the receiver answers back.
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
		// Setup Lock starts off on the demo receiver.
		assertEquals("Off", ((SetupItemView) rows.getChildAt(1)).getValue());

		// Row 1 is Setup Lock.
		rows.getChildAt(1).performClick();
		host.run(Duration.ofSeconds(1));
		View page = SetupScreens.page(setup).getBaseView();
		CompoundButton lock = page.findViewById(R.id.adjust);
		assertFalse(lock.isChecked());
		lock.performClick();
		// The switch reflects what the receiver answers, so let the clock run before checking it.
		host.run(Duration.ofSeconds(1));
		assertTrue(lock.isChecked());
	}
}
