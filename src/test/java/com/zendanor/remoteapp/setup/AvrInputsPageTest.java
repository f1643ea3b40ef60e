/*
 * Opens Inputs on the demo AV receiver and checks its rows and the Input Select value. It picks
 * another mode from the six-entry list, then closes Setup and opens Inputs again to read the value
 * back.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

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
 * In the AV receiver app: Home › Inputs on the demo AV receiver lists Input Select with the
 * receiver's input mode; a mode chosen there is what the Inputs page then reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrInputsPageTest {

	@Test
	public void inputSelectSetsTheInputModeThatInputsReadsBack() {
		AppHost host = new AppHost("avr-inputs");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.inputs_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList("Input Select", "Others"), SetupScreens.rowTitles(rows));
		assertEquals("Auto", ((SetupItemView) rows.getChildAt(0)).getValue());

		rows.getChildAt(0).performClick();
		host.run(Duration.ofSeconds(1));
		assertEquals(Setup.SetupViews.VIEW_INPUT_SELECT, SetupScreens.page(setup).getSetupViews());
		ListView modes = SetupScreens.page(setup).getBaseView().findViewById(R.id.ListView);
		assertEquals(6, modes.getCount());
		// Position 2 is the third of the six modes; the reopened page below expects it to read
		// "Digital".
		modes.performItemClick(modes.getChildAt(2), 2, 2);
		host.run(Duration.ofSeconds(1));

		// Finishing and reopening builds the Inputs page afresh, so the final value is read from a
		// new row, not from the one changed in place.
		setup.finish();
		host.run(Duration.ofSeconds(1));
		setup = SetupScreens.openFromMenu(host, home, R.id.inputs_layout);
		rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals("Digital", ((SetupItemView) rows.getChildAt(0)).getValue());
	}
}
