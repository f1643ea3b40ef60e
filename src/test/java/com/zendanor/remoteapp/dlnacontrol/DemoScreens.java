package com.zendanor.remoteapp.dlnacontrol;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.setup.DemoMode;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.ControlScreenTabButton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the media tests do as a user does it on the demo receivers: reach Home, pick a source, tap
 * list rows, tabs and buttons of the control screen.
 */
public final class DemoScreens {
	/** Row of the Network Audio Player in Setup's demo list. */
	public static final int NETWORK_PLAYER = 1;

	/**
	 * Static helpers only; never instantiated.
	 */
	private DemoScreens() {
	}

	/** From the launcher to Home on the demo receiver of the given row, as DemoStartTest does. */
	public static Home home(AppHost host, int row) {
		// Wi-Fi goes off before the launch, as in DemoStartTest, so Startup offers the demo.
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Activity startup = host.launch();
		host.follow();
		startup.findViewById(R.id.demo_select_demo).performClick();
		Activity setup = host.follow();
		ViewGroup rows = find(setup.getWindow().getDecorView(), DemoMode.class).findViewById(R.id.contents_veiw);
		// The index of the row in Setup's demo list, such as NETWORK_PLAYER (1).
		rows.getChildAt(row).performClick();
		return (Home) host.run(Duration.ofSeconds(3));
	}

	/** Picks a source from the source list that the source button opens. */
	public static void selectSource(AppHost host, Home home, String function) {
		home.findViewById(R.id.source_select).performClick();
		host.run(Duration.ofSeconds(2));
		// The latest dialog is the source list the click above opened.
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The match is on the shortcut's function name, exact and case-sensitive.
			if (function.equals(((ShortcutInfo) list.getAdapter().getItem(i)).getFunctionName())) {
				// A fresh row is built just for the click. Position and id are passed alike.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				host.run(Duration.ofSeconds(3));
				return;
			}
		}
		fail("no source " + function);
	}

	/** Taps the row that shows the text in the list shown on the control screen. */
	public static void tapRow(AppHost host, Home home, String text) {
		for (View view : shown(home)) {
			if (view instanceof ListView) {
				ListView list = (ListView) view;
				for (int i = 0; i < list.getCount(); i++) {
					// Rows are built anew with a null convertView, so every item is tried, not
					// only those laid out on screen.
					View row = list.getAdapter().getView(i, null, list);
					if (findText(row, text) != null) {
						list.performItemClick(row, i, list.getItemIdAtPosition(i));
						host.run(Duration.ofSeconds(2));
						return;
					}
				}
			}
		}
		// On failure, every shown view is listed (with its text where it has one) to show what was
		// on screen.
		StringBuilder seen = new StringBuilder();
		for (View view : shown(home)) {
			seen.append(view.getClass().getSimpleName()).append(view instanceof TextView ? "'" + ((TextView) view).getText() + "'" : "").append(' ');
		}
		fail("no row " + text + " among " + seen);
	}

	/** The texts of the rows of the list with the given id shown on the control screen. */
	public static List<String> rows(Home home, int listId) {
		ListView list = (ListView) shownView(home, listId);
		assertNotNull("no list shown", list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// With a null text, a row's first non-empty text other than its section index stands
			// for the row. Rows without one are left out.
			TextView text = findText(list.getAdapter().getView(i, null, list), null);
			if (text != null && text.getText().length() > 0) {
				rows.add(text.getText().toString());
			}
		}
		return rows;
	}

	/** Taps a tab of the control screen tabs in Home's title area. */
	public static void tapTab(AppHost host, Home home, ControlScreenTab.TabType type) {
		List<View> views = new ArrayList<View>();
		collect(home.findViewById(R.id.controlscreen_tabs), views);
		for (View view : views) {
			// isShown keeps tabs that are hidden from being tapped.
			if (view instanceof ControlScreenTabButton && ((ControlScreenTabButton) view).getTabType() == type
					&& view.isShown()) {
				view.performClick();
				host.run(Duration.ofSeconds(2));
				return;
			}
		}
		fail("no tab " + type);
	}

	/** The view with the id that is shown on the control screen, or null. */
	public static View shownView(Home home, int id) {
		for (View view : shown(home)) {
			if (view.getId() == id) {
				return view;
			}
		}
		return null;
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Lets the main looper run until the condition holds, its clock keeping pace with the real
	 * time in which the background work (the demo receiver's thread, a local server) goes on; at
	 * most 10 s.
	 */
	public static boolean until(AppHost host, BooleanSupplier condition) {
		long start = System.currentTimeMillis();
		long ran = 0;
		// The loop stops once the condition holds or 10000 ms of looper time have run, which is
		// 100 steps.
		while (!condition.getAsBoolean() && ran < 10000) {
			// Looper time moves in 100 ms steps and never runs ahead of the wall clock. For
			// example, after 250 ms of real time it has run 200 ms, and the next step waits for
			// 300 ms. Between steps, follow runs what is ready.
			if (System.currentTimeMillis() - start >= ran + 100) {
				host.run(Duration.ofMillis(100));
				ran += 100;
			} else {
				host.follow();
			}
		}
		// Checked once more, so the result reflects the state on leaving, including after the cap.
		return condition.getAsBoolean();
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first TextView with the text (any non-empty text but a section index when text is null). */
	private static TextView findText(View view, String text) {
		// The section index is skipped only when any text will do. A search for a given text can
		// still match it.
		if (view instanceof TextView && !(text == null && view.getId() == R.id.index)) {
			CharSequence shown = ((TextView) view).getText();
			// contentEquals compares against any CharSequence, so styled text matches on its
			// characters.
			if (text == null ? shown.length() > 0 : text.contentEquals(shown)) {
				return (TextView) view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * isShown also requires every ancestor to be visible, so views inside a hidden container are
	 * left out.
	 */
	private static List<View> shown(Home home) {
		List<View> views = new ArrayList<View>();
		collect(home.findViewById(R.id.control_layout), views);
		List<View> shown = new ArrayList<View>();
		for (View view : views) {
			if (view.isShown()) {
				shown.add(view);
			}
		}
		return shown;
	}

	private static void collect(View view, List<View> out) {
		// Each parent comes before its children: a depth-first pre-order, which sets which match
		// is found first.
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
