/*
 * Drives the app from its startup screen into the demo mini system, opens the options dialog from
 * Home and checks its screens against what the demo receiver reports. The @Before step walks
 * through launch, demo selection and Home, then stores the dialog and its root view in fields that
 * the tests and helpers read. After each click the host is run for a set duration before anything
 * is checked, so posted work can take effect. Two tests instead inflate option screens on their
 * own and refresh them from a DlnaManagerCommon, to check that missing data is taken without a
 * crash.
 */
package com.zendanor.remoteapp.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DialogEnhancerListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.DemoMode;
import com.zendanor.remoteapp.views.OptionsDialog;
import com.zendanor.remoteapp.views.StaticOptionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The option menu on the demo mini system: Home's Options button opens OptionsDialog on
 * OptionMain, whose rows open the option screens the demo receiver offers (dimmer and sleep
 * timer), with the service's virtual implementation as the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionMenuTest {
	private AppHost mHost;
	private Dialog mDialog;
	/**
	 * Root view of the dialog window; the lookups by id start here, and findViewById returns the
	 * first match in this tree.
	 */
	private View mDecor;

	@Before
	public void openOptionMenuOnTheDemoMiniSystem() {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		mHost = new AppHost("option");
		Activity startup = mHost.launch();
		mHost.follow();
		startup.findViewById(R.id.demo_select_demo).performClick();
		// The activity that follow() returns after the demo button is the one searched for the
		// DemoMode view.
		Activity setup = mHost.follow();
		ViewGroup rows = find(setup.getWindow().getDecorView(), DemoMode.class, true).findViewById(R.id.contents_veiw);
		// The first row of DemoMode's list picks the demo; three seconds are given, and the next
		// line checks that Home came up.
		rows.getChildAt(0).performClick();
		Activity home = mHost.run(Duration.ofSeconds(3));
		assertTrue(home instanceof Home);

		// the static buttons show while Home's bottom area is open
		StaticOptionView options = find(home.getWindow().getDecorView(), StaticOptionView.class, true);
		// With Home's bottom area closed no StaticOptionView is shown, so the open/close control
		// is clicked and the search repeated; the search by id skips a hidden copy of that
		// control.
		if (options == null) {
			find(home.getWindow().getDecorView(), R.id.volumecontrol_open_close).performClick();
			mHost.run(Duration.ofSeconds(1));
			options = find(home.getWindow().getDecorView(), StaticOptionView.class, true);
		}
		// performClick returns true only when a click listener ran, so this also asserts the
		// button area has one.
		assertTrue(options.findViewById(R.id.button_area).performClick());
		mHost.run(Duration.ofSeconds(1));
		mDialog = ShadowDialog.getLatestDialog();
		// If the latest dialog were not a showing OptionsDialog, mDecor would point at the wrong
		// window.
		assertTrue(mDialog instanceof OptionsDialog);
		assertTrue(mDialog.isShowing());
		mDecor = mDialog.getWindow().getDecorView();
	}

	@Test
	public void optionMenuListsTheDemoOptions() {
		assertEquals(mDialog.getContext().getString(R.string.wd_options), title());
		ViewGroup list = current(OptionMain.class).findViewById(R.id.list);
		// Exactly two rows, dimmer then sleep timer, are what the demo mini system offers.
		assertEquals(2, list.getChildCount());
		assertEquals(mDialog.getContext().getString(R.string.wd_dimmer), itemText(list, 0, R.id.item_text));
		assertEquals(mDialog.getContext().getString(R.string.wd_sleep_timer), itemText(list, 1, R.id.item_text));
		assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
		// the first screen has nothing to go back to
		assertEquals(View.INVISIBLE, mDecor.findViewById(R.id.button_left).getVisibility());
	}

	@Test
	public void sleepTimerIsSetAndReportedByTheDemoReceiver() {
		openRow(1);
		assertNotNull(current(OptionSleepTimer.class));
		// Choosing 30 and pressing Set sends the timer; the second of run lets the demo receiver's
		// report reach the screen.
		mDecor.findViewById(R.id.radiobutton_30).performClick();
		mDecor.findViewById(R.id.sleep_timer_set_button).performClick();
		mHost.run(Duration.ofSeconds(1));

		// the receiver reports the timer back: the screen counts down from 30 minutes
		assertEquals(View.VISIBLE, mDecor.findViewById(R.id.sleep_timer_cowntdown).getVisibility());
		assertEquals(View.GONE, mDecor.findViewById(R.id.sleep_timer_chooser).getVisibility());
		assertEquals("30", ((TextView) mDecor.findViewById(R.id.sleep_timer_countdown_text)).getText().toString());

		// back in the menu the row shows the running timer
		mDecor.findViewById(R.id.button_left).performClick();
		mHost.run(Duration.ofSeconds(1));
		ViewGroup list = current(OptionMain.class).findViewById(R.id.list);
		// The expected text is the plural resource for a count of 30, with 30 also as its format
		// argument, so the check follows the app's own wording in any locale.
		String thirty = mDialog.getContext().getResources().getQuantityString(R.plurals.sleep_timer_countdown_count, 30, 30);
		// trim drops any spaces around the row's value before comparing.
		assertEquals(thirty, itemText(list, 1, R.id.value).trim());

		// cancelling sends 0: the chooser is back and the menu says Off
		openRow(1);
		mDecor.findViewById(R.id.sleep_timer_cancel_button).performClick();
		mHost.run(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, mDecor.findViewById(R.id.sleep_timer_chooser).getVisibility());
		mDecor.findViewById(R.id.button_left).performClick();
		mHost.run(Duration.ofSeconds(1));
		// Looked up again because current() returns whichever screen now sits in option_content.
		list = current(OptionMain.class).findViewById(R.id.list);
		assertEquals(mDialog.getContext().getString(R.string.wd_off), itemText(list, 1, R.id.value).trim());
	}

	@Test
	public void dimmerStepsWithinTheDemoRange() {
		openRow(0);
		assertEquals(mDialog.getContext().getString(R.string.wd_dimmer), title());
		SeekBar seekBar = mDecor.findViewById(R.id.OptionDimmerSeekbar);
		// the demo dimmer offers commands 3..0
		assertEquals(3, seekBar.getMax());
		assertEquals(0, seekBar.getProgress());
		// Button1 at progress 0 leaves it at 0, so the bar stops at its low end; two presses of
		// Button2 then step it 0 to 1 to 2, one step per press.
		mDecor.findViewById(R.id.OptionDimmerButton1).performClick();
		assertEquals(0, seekBar.getProgress());
		mDecor.findViewById(R.id.OptionDimmerButton2).performClick();
		mDecor.findViewById(R.id.OptionDimmerButton2).performClick();
		assertEquals(2, seekBar.getProgress());
	}

	@Test
	public void backKeyReturnsToTheMenuAndCloseDismissesTheDialog() {
		openRow(1);
		assertEquals(View.VISIBLE, mDecor.findViewById(R.id.button_left).getVisibility());
		// dispatchKeyEvent returns true when the dialog handles Back; from a sub-screen it goes
		// back to OptionMain and keeps the dialog open, while the right-hand button dismisses it.
		assertTrue(mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		mHost.run(Duration.ofSeconds(1));
		assertNotNull(current(OptionMain.class));
		assertTrue(mDialog.isShowing());

		mDecor.findViewById(R.id.button_right).performClick();
		mHost.run(Duration.ofSeconds(1));
		assertFalse(mDialog.isShowing());
	}

	@Test
	public void dialogEnhancerTakesAModeStatusFromARendererWithNoModeList() throws Exception {
		// the demo mini system has no dialog enhancer info
		DlnaManagerCommon manager = new DlnaManagerCommon(mDialog.getContext(), new CommonListener() {
			public void onBindService() {}
			public void onUnbindService() {}
			public void onRendererConnectionChanged(boolean connected) {}
			public void onConnectionTimeout(int kind) {}
		});
		// bindService must report true; a second of run follows before the screen is refreshed
		// from the manager.
		assertTrue(manager.bindService());
		mHost.run(Duration.ofSeconds(1));
		// Inflated without a parent, so the screen is checked outside the dialog.
		OptionDialogEnhancer screen = (OptionDialogEnhancer) LayoutInflater.from(mDialog.getContext())
				.inflate(R.layout.option_dialog_enhancer, null);
		screen.refresh(manager);
		// The screen's private listener is read by reflection so the test can hand it a status
		// directly, as the service would.
		Field field = OptionDialogEnhancer.class.getDeclaredField("mDialogEnhancerListener");
		field.setAccessible(true);
		((DialogEnhancerListener) field.get(screen)).onNotifyStatusObtained(
				new DialogEnhancerStatus(new ParamStatus[] {new ParamStatus("mode", "1")}));
		// A status holding only a mode value and no list of modes leaves the list with no entries.
		assertEquals(0, ((ListView) screen.findViewById(R.id.dialog_enhancer_list)).getCount());
	}

	@Test
	public void dimmerTakesARefreshFromAManagerWithNoRenderer() {
		// not bound to the service, so the manager has no renderer
		DlnaManagerCommon manager = new DlnaManagerCommon(mDialog.getContext(), new CommonListener() {
			public void onBindService() {}
			public void onUnbindService() {}
			public void onRendererConnectionChanged(boolean connected) {}
			public void onConnectionTimeout(int kind) {}
		});
		OptionDimmer screen = (OptionDimmer) LayoutInflater.from(mDialog.getContext())
				.inflate(R.layout.option_dimmer, null);
		// refresh on a manager with no renderer must return normally and leaves the bar at 0.
		screen.refresh(manager);
		assertEquals(0, ((SeekBar) screen.findViewById(R.id.OptionDimmerSeekbar)).getProgress());
	}

	/**
	 * Clicks a row of the main menu and gives the next screen a second to show; the click must
	 * reach a listener.
	 */
	private void openRow(int row) {
		ViewGroup list = current(OptionMain.class).findViewById(R.id.list);
		assertTrue(list.getChildAt(row).performClick());
		mHost.run(Duration.ofSeconds(1));
	}

	private String title() {
		return ((TextView) mDecor.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Returns the one screen in option_content cast to type; any other child count fails the
	 * assertion, and a different screen fails the cast with ClassCastException.
	 */
	private <T extends View> T current(Class<T> type) {
		ViewGroup content = mDecor.findViewById(R.id.option_content);
		assertEquals(1, content.getChildCount());
		return type.cast(content.getChildAt(0));
	}

	private static String itemText(ViewGroup list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first, in child order, finds the first view with the id that is also shown, meaning it
	 * and its ancestors are visible; unlike findViewById it skips hidden matches, and it returns
	 * null when none is found.
	 */
	private static View find(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same walk by class; with shown false any instance matches whether visible or not, and a
	 * matching parent is returned before its children are searched.
	 */
	private static <T extends View> T find(View view, Class<T> type, boolean shown) {
		if (type.isInstance(view) && (!shown || view.isShown())) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type, shown);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
