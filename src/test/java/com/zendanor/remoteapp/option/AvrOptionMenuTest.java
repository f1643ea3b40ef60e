package com.zendanor.remoteapp.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DemoScreens;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.StaticOptionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The option menu on the demo AV receiver: the rows its demo classes answer (sleep timer,
 * subwoofer, balance, Bluetooth transmitter); the subwoofer level and the Bluetooth output mode
 * set on their screens and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrOptionMenuTest {
	private AppHost mHost;
	private View mDecor;

	@Before
	public void openOptionMenu() {
		mHost = new AppHost("avr-option");
		Home home = AvrDemo.home(mHost);
		StaticOptionView options = DemoScreens.find(home.getWindow().getDecorView(), StaticOptionView.class);
		assertTrue(options.findViewById(R.id.button_area).performClick());
		mHost.run(Duration.ofSeconds(1));
		mDecor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void levelsShowTheDemoValuesAndTheSubwooferStopsAtItsTop() {
		// rows in the menu's order; all-zone stereo stays hidden, as the demo reports it off
		assertEquals("Off", value(0));
		assertEquals(View.GONE, row(1).getVisibility());
		assertEquals("Off", value(2));
		assertEquals("L1", value(3));

		open(2);
		CompoundButton on = mDecor.findViewById(R.id.switch_subwoofer);
		assertFalse(on.isChecked());
		on.setChecked(true);
		mHost.run(Duration.ofSeconds(1));
		assertTrue(on.isChecked());

		// past the top the bar stays at +12 dB, as the demo receiver reports it back
		View bar = mDecor.findViewById(R.id.SubwooferView);
		SeekBar level = bar.findViewById(R.id.seekbar);
		for (int i = 0; i <= level.getMax(); i++) {
			bar.findViewById(R.id.plus_button).performClick();
		}
		mHost.run(Duration.ofSeconds(3));
		assertEquals(48, level.getMax());
		assertEquals(48, level.getProgress());
		assertEquals("Subwoofer : + 12 dB", ((TextView) bar.findViewById(R.id.value)).getText().toString());
	}

	@Test
	public void bluetoothOutputModeIsSetAndReadBack() {
		assertEquals(mDecor.getContext().getString(R.string.wd_blutooth_plus_speakers), value(4));
		open(4);
		((ListView) mDecor.findViewById(R.id.list_popup_list)).performItemClick(null, 1, 1);
		mHost.run(Duration.ofSeconds(1));
		mDecor.findViewById(R.id.button_left).performClick();
		mHost.run(Duration.ofSeconds(1));
		assertEquals(mDecor.getContext().getString(R.string.wd_blutooth_only), value(4));

		// opened again, the screen marks the mode the demo receiver keeps
		open(4);
		ListView modes = mDecor.findViewById(R.id.list_popup_list);
		assertFalse(((Checkable) modes.getChildAt(0)).isChecked());
		assertTrue(((Checkable) modes.getChildAt(1)).isChecked());
	}

	@Test
	public void allZoneStereoStaysHiddenWhileZoneOnesStatusIsNotHeld() {
		HomeStatusHolder.setZoneStatus(1, null);
		// back from another screen, the menu refreshes its rows
		open(2);
		mDecor.findViewById(R.id.button_left).performClick();
		mHost.run(Duration.ofSeconds(1));
		assertEquals(View.GONE, row(1).getVisibility());
	}

	@Test
	public void allZoneStereoWithNoValueOpensAsStopped() {
		// the receiver reports all-zone stereo (status 1) but no on/off value yet
		HomeStatusHolder.getZoneStatus(1).setAllZoneStereoStatus("1");
		HomeStatusHolder.getZoneStatus(1).setAllZoneStereoValue(null);
		open(2);
		mDecor.findViewById(R.id.button_left).performClick();
		mHost.run(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, row(1).getVisibility());
		open(1);
		assertEquals(mDecor.getContext().getString(R.string.wd_start_caps),
				((TextView) mDecor.findViewById(R.id.start_stop_text)).getText().toString());
	}

	private void open(int row) {
		assertTrue(row(row).performClick());
		mHost.run(Duration.ofSeconds(1));
	}

	private View row(int row) {
		ViewGroup content = mDecor.findViewById(R.id.option_content);
		return ((ViewGroup) content.getChildAt(0).findViewById(R.id.list)).getChildAt(row);
	}

	private String value(int row) {
		return ((TextView) row(row).findViewById(R.id.value)).getText().toString().trim();
	}
}
