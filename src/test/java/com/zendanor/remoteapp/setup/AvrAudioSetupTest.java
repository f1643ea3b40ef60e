/*
 * Drives the Setup activity on the demo AV receiver, opened from Home's Audio menu entry through
 * SetupScreens helpers that return the page in front and its row titles. Each test makes its own
 * AppHost and advances it with run after every click, so the demo's replies reach the page before
 * anything is asserted. Rows are clicked by position or, through openRow, by title. Views are
 * looked up again after each move forward or back. One test reads a private listener by reflection
 * to feed the page a status directly.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * In the AV receiver app: Home's menu › Audio lists the demo receiver's audio functions; Bass Sync
 * takes a step up from the demo's value and stops at its minimum, and keeps a step taken right
 * after a drag; Audyssey lists its functions. Leaving the app right after confirming Graphic EQ's
 * default restore leaves it running. A Center Width page the user has left no longer follows the
 * receiver's values.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrAudioSetupTest {

	@Test
	public void audioListsItsFunctionsAndBassSyncStepsWithinItsRange() {
		AppHost host = new AppHost("avr-audio");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList("Surround Parameter", "Bass Sync", "Audyssey", "Graphic EQ", "Others"), SetupScreens.rowTitles(rows));

		// Index 1 is Bass Sync in the list just checked.
		rows.getChildAt(1).performClick();
		host.run(Duration.ofSeconds(2));
		ViewGroup seekBar = SetupScreens.page(setup).getBaseView().findViewById(R.id.setup_func_seek_bar);
		TextView value = seekBar.findViewById(R.id.value);
		// The page opens at the demo's 1 ms.
		assertEquals("1 ms", value.getText().toString().trim());
		seekBar.findViewById(R.id.plus_button).performClick();
		host.run(Duration.ofSeconds(1));
		assertEquals("2 ms", value.getText().toString().trim());
		// Three steps down from 2 ms go to 1, then 0, and then stay at 0 because the minimum stops
		// the last step.
		for (int i = 0; i < 3; i++) {
			seekBar.findViewById(R.id.minus_button).performClick();
			host.run(Duration.ofSeconds(1));
		}
		assertEquals("0 ms", value.getText().toString().trim());

		// Back to the Audio list, whose rows are looked up afresh before index 2, Audyssey, is
		// clicked.
		setup.findViewById(R.id.titlebar_return).performClick();
		host.run(Duration.ofSeconds(2));
		rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		rows.getChildAt(2).performClick();
		host.run(Duration.ofSeconds(2));
		rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList("MultEQ", "Dynamic EQ", "Reference Level Offset", "Dynamic Volume",
				"Audyssey LFC", "Containment Amount"), SetupScreens.rowTitles(rows));
	}

	@Test
	public void leavingRightAfterGraphicEqsDefaultRestoreKeepsRunning() {
		AppHost host = new AppHost("avr-audio-geq");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		// Index 3 is Graphic EQ.
		rows.getChildAt(3).performClick();
		host.run(Duration.ofSeconds(2));
		SetupScreens.page(setup).getBaseView().findViewById(R.id.set_default_button).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
		// Leaves the app right after the confirm; a second later Setup must still show the Graphic
		// EQ page.
		setup.onPause();
		host.run(Duration.ofSeconds(1));
		assertEquals(Setup.SetupViews.VIEW_GRAPHIC_EQ, SetupScreens.page(setup).getSetupViews());
	}

	@Test
	public void bassSyncKeepsAPlusStepTakenRightAfterADrag() {
		AppHost host = new AppHost("avr-audio-drag");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		rows.getChildAt(1).performClick();
		host.run(Duration.ofSeconds(2));
		ViewGroup seekBar = SetupScreens.page(setup).getBaseView().findViewById(R.id.setup_func_seek_bar);
		SeekBar bar = seekBar.findViewById(R.id.seekbar);
		// The page's own seek bar listener, taken from the shadow, lets the test play a touch
		// gesture step by step.
		SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();

		// A drag held past the start delay and let go at 5 ms, then plus within the end delay.
		touch.onStartTrackingTouch(bar);
		host.run(Duration.ofMillis(200));
		// setProgress only moves the bar; the listener call reports the change as coming from the
		// user, as a drag does.
		bar.setProgress(5);
		touch.onProgressChanged(bar, 5, true);
		touch.onStopTrackingTouch(bar);
		seekBar.findViewById(R.id.plus_button).performClick();
		// Three seconds cover the end delay and the demo's reply.
		host.run(Duration.ofSeconds(3));
		// 5 ms from the drag plus one step gives 6 ms; losing the step would leave 5.
		assertEquals("6 ms", ((TextView) seekBar.findViewById(R.id.value)).getText().toString().trim());
	}

	@Test
	public void aCenterWidthPageLeftBehindNoLongerFollowsTheReceiver() {
		AppHost host = new AppHost("avr-audio-center-width");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		openRow(host, setup, "Surround Parameter");
		// The value view of the first Center Width page is kept so it can be checked after that
		// page is left.
		TextView leftValue = openRow(host, setup, "Center Width").findViewById(R.id.value);
		setup.findViewById(R.id.titlebar_return).performClick();
		host.run(Duration.ofSeconds(2));
		// Reopening gives a new Center Width page, and its plus step takes the value from 3 to 4.
		ViewGroup seekBar = openRow(host, setup, "Center Width");
		seekBar.findViewById(R.id.plus_button).performClick();
		host.run(Duration.ofSeconds(2));
		assertEquals("4", ((TextView) seekBar.findViewById(R.id.value)).getText().toString().trim());
		// The old page's value stays at 3 although the new page shows 4.
		assertEquals("3", leftValue.getText().toString().trim());
	}

	@Test
	public void aGrayedReferenceLevelOffsetExplainsDynamicEqWhileZoneOnesStatusIsNotHeld() throws Exception {
		AppHost host = new AppHost("avr-audio-reflevel");
		Home home = AvrDemo.home(host);
		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		openRow(host, setup, "Audyssey");
		openRow(host, setup, "Reference Level Offset");
		AudysseyReferenceLevelOffsetSetup page = (AudysseyReferenceLevelOffsetSetup) SetupScreens.page(setup).getBaseView();
		// Clears zone 1's held status so the page has none to consult when the status arrives.
		HomeStatusHolder.setZoneStatus(1, null);
		// the receiver grays the offset (control 1), as it does while Dynamic EQ is off
		Field field = AudysseyReferenceLevelOffsetSetup.class.getDeclaredField("onAudysseyListener");
		field.setAccessible(true);
		((AudysseyListener) field.get(page)).onNotify(new AudysseyStatus(null, null, null,
				new ParamStatus("reflevoffset", 1, "0"), null, null));
		// With no zone status held, the help text shown is the one for Dynamic EQ being off.
		assertEquals(setup.getString(R.string.wd_sentence_reference_level_offset_gray_out_help_text_dynamic_eq_off),
				((TextView) page.findViewById(R.id.referenceLevelOffsetGrayoutHelpText)).getText().toString());
	}

	/** Clicks the row with the given title on the page Setup shows; the seek bar of the page it opens. */
	private static ViewGroup openRow(AppHost host, Setup setup, String title) {
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		// A title that is not listed gives index -1, for which getChildAt returns null and the
		// click throws.
		rows.getChildAt(SetupScreens.rowTitles(rows).indexOf(title)).performClick();
		host.run(Duration.ofSeconds(2));
		// Callers that open a list page, such as Surround Parameter, ignore this result.
		return SetupScreens.page(setup).getBaseView().findViewById(R.id.setup_func_seek_bar);
	}
}
