/*
 * Drives the app under Robolectric through an AppHost, from the launcher through demo mode onto
 * Home on the demo mini system, then works Home's controls by clicking views and advancing the
 * host's clock. Most tests call reachHome first, which sets mHost and mHome; the helpers
 * selectSource, clickButtonArea and text all go through those two fields, so they need it to have
 * run. Dialogs are checked through ShadowDialog.getLatestDialog, so each check depends on which
 * dialog opened last. Some tests change the static HomeStatusHolder state, for example clearing
 * zone 1's status. Others build a view, dialog or task by hand and feed it an unbound
 * DlnaManagerCommon.
 */
package com.zendanor.remoteapp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.setup.DemoMode;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.FavoriteListDialogRightAddTo;
import com.zendanor.remoteapp.widget.PopupListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Home in demo mode on the demo mini system: the source list, the source controls, the static
 * buttons, the power button and the left-side menu, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDemoTest {
	/**
	 * Set by reachHome, and a new host is made on each call; run advances the app by the given
	 * time and returns the activity then in front, which tests check with instanceof.
	 */
	private AppHost mHost;
	/**
	 * The Home activity reachHome ends on; every view lookup in the tests and helpers starts here.
	 */
	private Activity mHome;

	@Test
	public void tunerFromTheSourceListShowsTheTunerOnTheFirstDemoPresetWithItsTabs() {
		reachHome();
		// selectSource fails the test if no entry in the list has this function name.
		selectSource("TUNER");

		ViewGroup control = mHome.findViewById(R.id.control_layout);
		assertTrue(control.getChildAt(0) instanceof ControlTuner);
		assertEquals("TUNER", text(R.id.source_text));
		// the first demo preset of the mini system (demo_tuner_preset_system_params: 008750)
		assertEquals("87.50", text(R.id.tunerfreq));
		assertEquals("FM", text(R.id.tunermode));
		// the tuner's tabs (play, favorites, tune) show beside the source
		ViewGroup tabs = mHome.findViewById(R.id.controlscreen_tabs);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		// The first child of the tab area holds one view per tab, so a count of 3 means play,
		// favorites and tune, and index 2 is tune.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		// the tune tab shows the band buttons and the tune buttons
		strip.getChildAt(2).performClick();
		// Advancing the clock lets the tab switch take effect before the visibility checks.
		mHost.run(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, mHome.findViewById(R.id.button_up).getVisibility());
		assertEquals(View.VISIBLE, mHome.findViewById(R.id.button_am).getVisibility());
	}

	@Test
	public void leavingHomeWhileTheSourceListLoadsOpensItOnReturn() {
		reachHome();
		// performClick returns true only when a click listener is set, so this also checks that
		// the source button is wired.
		assertTrue(mHome.findViewById(R.id.source_select).performClick());
		// The pause comes straight after the click, before the host runs, so the source list is
		// still loading when Home leaves.
		new Instrumentation().callActivityOnPause(mHome);
		mHost.run(Duration.ofSeconds(1));
		// While Home is paused, no source list is shown even though a second has passed.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PopupListDialog);
		new Instrumentation().callActivityOnResume(mHome);
		mHost.run(Duration.ofSeconds(3));
		// After resuming and three more seconds, the list that was asked for before the pause is
		// the latest dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopupListDialog);
	}

	@Test
	public void volumeButtonsStepTheDemoReceiversVolume() {
		reachHome();
		// Zone 1's volume before any step. It is compared after one plus (must be higher) and
		// after one minus (must be back to this value).
		float volume = HomeStatusHolder.getZoneStatus(1).getVolumeStatus().getVolume();
		// closing the static area shows the volume buttons (the area keeps its state across screens)
		if (HomeStatusHolder.isStaticAreaOpen()) {
			assertTrue(mHome.findViewById(R.id.volumecontrol_open_close).performClick());
			mHost.run(Duration.ofSeconds(1));
		}
		// The plus button must be visible before it can be clicked.
		assertEquals(View.VISIBLE, mHome.findViewById(R.id.volumecontrol_plus).getVisibility());

		assertTrue(mHome.findViewById(R.id.volumecontrol_plus).performClick());
		mHost.run(Duration.ofSeconds(1));
		assertTrue(HomeStatusHolder.getZoneStatus(1).getVolumeStatus().getVolume() > volume);

		assertTrue(mHome.findViewById(R.id.volumecontrol_minus).performClick());
		mHost.run(Duration.ofSeconds(1));
		// The 0.01 delta absorbs float rounding from one step up and one step down.
		assertEquals(volume, HomeStatusHolder.getZoneStatus(1).getVolumeStatus().getVolume(), 0.01f);
	}

	@Test
	public void callingADemoFavoriteSwitchesToInternetRadio() {
		reachHome();
		// clickButtonArea clicks the button's inner button_area and then runs the host for two
		// seconds, giving the dialog time to open.
		clickButtonArea(R.id.static_system_favorites);
		Dialog favorites = ShadowDialog.getLatestDialog();
		assertTrue(favorites instanceof FavoriteListDialogRightAddTo);
		ListView list = favorites.findViewById(R.id.list_popup_list);
		assertEquals("Demo Favorite List 01", ((FavoriteListItem) list.getItemAtPosition(0)).getFavoriteName());

		// Clicks the first row, which holds the favorite whose name was just checked.
		list.performItemClick(list.getChildAt(0), 0, 0);
		mHost.run(Duration.ofSeconds(2));
		// Calling a favorite closes the favorites dialog as well as changing the source.
		assertFalse(favorites.isShowing());
		assertEquals("INTERNET RADIO", text(R.id.source_text));
		assertTrue(((ViewGroup) mHome.findViewById(R.id.control_layout)).getChildAt(0) instanceof ControlNetUsb);
	}

	@Test
	public void theFavoritesOpenBeforeZoneOnesStatusIsHeld() {
		reachHome();
		// With zone 1's status cleared, Home acts as if no status has been received yet.
		HomeStatusHolder.setZoneStatus(1, null);
		clickButtonArea(R.id.static_system_favorites);
		Dialog favorites = ShadowDialog.getLatestDialog();
		assertTrue(favorites instanceof FavoriteListDialogRightAddTo);
		assertTrue(favorites.isShowing());
		// Without a zone status, the left add-to-favorite button is hidden rather than shown.
		assertEquals(View.GONE, favorites.findViewById(R.id.list_btn_left_addtofavorite).getVisibility());
	}

	@Test
	public void theSourceListOfAnAllZoneStereoReceiverLoadsBeforeZoneOnesStatusIsHeld() {
		reachHome();
		HomeStatusHolder.setZoneStatus(1, null);
		// The Device_Info XML describes one zone with AllZoneStereo control and a single input
		// source named CD.
		RendererInfo receiver = new RendererInfo("uuid:test", "Living Room", "SR0000", "Marantz", "SR0000", 300,
				"", "", "", "<Device_Info><ModelName>SR0000</ModelName><BrandCode>1</BrandCode>"
				+ "<ProductCategory>1</ProductCategory><DeliveryCode>1</DeliveryCode><DeviceZones>1</DeviceZones>"
				+ "<DeviceCapabilities><Setup><AllZoneStereo><Control>1</Control></AllZoneStereo></Setup></DeviceCapabilities>"
				+ "<DeviceZoneCapabilities><No>0</No><ShortcutControl><Control>1</Control><EntryList></EntryList></ShortcutControl>"
				+ "<InputSource><Source><FuncName>CD</FuncName><DefaultName>CD</DefaultName><IconId>17</IconId></Source></InputSource>"
				+ "</DeviceZoneCapabilities></Device_Info>", -1, -1, false, true);
		// doInBackground is called directly on the test thread, so the list is built and returned
		// without any executor or clock.
		List<ShortcutInfo> sources = new SourceSelectIcon.SourceListAsyncTask(mHome, receiver,
				ZoneInfo.ZoneType.SINGLE, 1).doInBackground();
		// CD, the only source in the XML, comes first even though zone 1's status is missing.
		assertEquals("CD", sources.get(0).getFunctionName());
	}

	@Test
	public void editingTheFavoritesOnTheDemoShowsTheDemoAlert() {
		reachHome();
		clickButtonArea(R.id.static_system_favorites);
		Dialog favorites = ShadowDialog.getLatestDialog();

		// In demo mode the left list button leads to an AlertDialog, which then becomes the latest
		// dialog.
		assertTrue(favorites.findViewById(R.id.list_btn_left).performClick());
		mHost.run(Duration.ofSeconds(1));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof AlertDialog);
		assertTrue(alert.isShowing());
	}

	@Test
	public void powerButtonTurnsTheDemoReceiverOffAndOn() {
		reachHome();
		// The power-off view is hidden while the demo receiver is on and shown while it is off.
		View powerOff = mHome.findViewById(R.id.home_poweroff);
		assertEquals(View.GONE, powerOff.getVisibility());

		// the power view takes its clicks on its icon
		View power = ((ViewGroup) mHome.findViewById(R.id.common_power)).getChildAt(0);
		// The first click turns the receiver off. The two-second run lets the demo power state
		// reach the screen.
		assertTrue(power.performClick());
		mHost.run(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, powerOff.getVisibility());

		// A second click on the same icon turns the receiver back on and hides the power-off view
		// again.
		assertTrue(power.performClick());
		mHost.run(Duration.ofSeconds(2));
		assertEquals(View.GONE, powerOff.getVisibility());
	}

	@Test
	public void leftMenuOpensAndItsAboutItemOpensSetup() {
		reachHome();
		DrawerLayout drawer = mHome.findViewById(R.id.drawer_layout);
		// isDrawerVisible is false only when the drawer is fully closed, so the menu starts shut.
		assertFalse(drawer.isDrawerVisible(Gravity.START));

		assertTrue(mHome.findViewById(R.id.button_menu).performClick());
		mHost.run(Duration.ofSeconds(1));
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		// The menu shows the mini system's title as the receiver's name.
		assertEquals(mHome.getString(R.string.wd_title_mini_system),
				((TextView) mHome.findViewById(R.id.friendly_name_textview)).getText().toString());

		assertTrue(mHome.findViewById(R.id.about_layout).performClick());
		// The value returned by run is the activity in front after the about item is clicked.
		assertTrue(mHost.run(Duration.ofSeconds(2)) instanceof Setup);
	}

	@Test
	public void aZoneStatusWithNoSelectedFunctionKeepsHomeOnItsSource() {
		reachHome();
		// A status built from zone 1's held status, with its selected function then set to null,
		// is passed to Home as if just obtained.
		ZoneStatus status = new ZoneStatus(HomeStatusHolder.getZoneStatus(1));
		status.setSelectedFunction(null);
		((Home) mHome).onZoneStatusObtained(1, status);
		mHost.run(Duration.ofSeconds(1));
		// Home stays on CD, the source it shows after reachHome.
		assertEquals("CD", text(R.id.source_text));
	}

	@Test
	public void aFunctionWithNoShortcutKeepsTheSourceIcon() {
		reachHome();
		// Marks the view as changeable, then asks the home screen to show a control for a function
		// that has no shortcut.
		HomeStatusHolder.setViewChangeable(true);
		// EventRelayListener hands back the home screen that the running Home registered.
		EventRelayListener.getHomeScreen().showControl(1, "NO SUCH FUNCTION", false, false, false);
		assertEquals("CD", text(R.id.source_text));
	}

	@Test
	public void theNotSelectedShortcutShowsNoName() {
		// Needs only the application context, so this test does not call reachHome.
		assertEquals("", ShortcutInfo.getNotSelectShortcut().exchangeDispName(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theSingleZoneScreenTakesItsGridAndZoneInfoAndRefreshes() {
		reachHome();
		LayoutInflater inflater = LayoutInflater.from(mHome);
		// The screen is assembled by hand from the children it looks up by id or type: a power
		// view with the common_power id, the button grid, and a zone info with the
		// zoneinfo_multi_1 id.
		SingleZoneScreen screen = new SingleZoneScreen(mHome);
		PowerOnOffView power = new PowerOnOffView(mHome);
		power.setId(R.id.common_power);
		screen.addView(power);
		// The grid is inflated inside its setup layout and then detached. A view can have only one
		// parent, and addView throws IllegalStateException otherwise.
		ButtonGrid grid = inflater.inflate(R.layout.s05_button_setup, null).findViewById(R.id.settings_buttonsetup_buttons_grid);
		((ViewGroup) grid.getParent()).removeView(grid);
		screen.addView(grid);
		ZoneInfo zone = (ZoneInfo) inflater.inflate(R.layout.zoneinfo_multi, screen, false);
		zone.setId(R.id.zoneinfo_multi_1);
		screen.addView(zone);
		// Called by hand because the screen was not inflated from XML, so nothing else triggers
		// it.
		screen.onFinishInflate();

		DlnaManagerCommon manager = unboundManager();
		// After binding, one second of running lets the bind finish before refresh reads the
		// manager.
		assertTrue(manager.bindService());
		mHost.run(Duration.ofSeconds(1));
		screen.refresh(manager);
		mHost.run(Duration.ofSeconds(1));
		assertEquals(1, zone.getCurrentZone());
		// The grid ends up with 8 buttons for the demo mini system.
		assertEquals(8, ((GridView) grid.findViewById(R.id.buttongrid)).getCount());
	}

	@Test
	public void theStatusInfoDialogOpensWhenTheManagerHasNoRenderer() {
		reachHome();
		StatusInfoDialog dialog = new StatusInfoDialog(mHome, R.style.AnimDialogBgDim);
		// Refreshing with a manager that has no renderer must still let the dialog show.
		dialog.refresh(unboundManager());
		dialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theOptionButtonTakesATouchAfterARefreshWithNoRenderer() {
		reachHome();
		StaticOptionView option = mHome.findViewById(R.id.static_option);
		option.refresh(unboundManager());
		View area = option.findViewById(R.id.button_area);
		// MotionEvent.obtain takes downTime 0, eventTime 0, ACTION_DOWN and x, y = 1, 1 with no
		// meta state. dispatchTouchEvent returns true only when the touch is handled.
		assertTrue(area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}

	/** A manager not bound to the service: it has no renderer. */
	private DlnaManagerCommon unboundManager() {
		// All four callbacks do nothing, and bindService is never called here, so the manager has
		// no renderer.
		return new DlnaManagerCommon(mHome, new CommonListener() {
			public void onBindService() {}
			public void onUnbindService() {}
			public void onRendererConnectionChanged(boolean connected) {}
			public void onConnectionTimeout(int kind) {}
		});
	}

	/** From the launcher to Home on the demo mini system, as DemoStartTest does. */
	private void reachHome() {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		mHost = new AppHost("home-demo");
		Activity startup = mHost.launch();
		// follow moves on to the next activity that was started and returns it. The first result
		// is not needed here.
		mHost.follow();
		assertTrue(startup.findViewById(R.id.demo_select_demo).performClick());
		Activity setup = mHost.follow();
		// The DemoMode view is found by type anywhere in the setup window. Its first row is the
		// demo mini system.
		ViewGroup rows = find(setup.getWindow().getDecorView(), DemoMode.class).findViewById(R.id.contents_veiw);
		assertTrue(rows.getChildAt(0).performClick());
		// Three seconds are enough for Home to start; the assert fails if another activity is in
		// front.
		mHome = mHost.run(Duration.ofSeconds(3));
		assertTrue(mHome instanceof Home);
	}

	/** Opens the source list from the source button and picks the source of the function. */
	private void selectSource(String function) {
		assertTrue(mHome.findViewById(R.id.source_select).performClick());
		mHost.run(Duration.ofSeconds(1));
		ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.list_popup_list);
		// -1 means not found. Because the loop does not stop early, the last matching row wins if
		// there are several.
		int position = -1;
		for (int i = 0; i < sources.getCount(); i++) {
			if (function.equals(((ShortcutInfo) sources.getItemAtPosition(i)).getFunctionName())) {
				position = i;
			}
		}
		assertNotEquals(-1, position);
		// The row view is built fresh from the adapter, so the click does not depend on which rows
		// the list has laid out.
		sources.performItemClick(sources.getAdapter().getView(position, null, sources), position, position);
		mHost.run(Duration.ofSeconds(2));
	}

	/** A static button takes its clicks on its button area. */
	private void clickButtonArea(int buttonId) {
		// Static buttons take clicks on their inner button_area, not on the outer view.
		assertTrue(mHome.findViewById(buttonId).findViewById(R.id.button_area).performClick());
		mHost.run(Duration.ofSeconds(2));
	}

	private String text(int id) {
		return ((TextView) mHome.findViewById(id)).getText().toString();
	}

	/**
	 * A depth-first, pre-order search that returns the first view of the type, checking the view
	 * itself before its children, or null if there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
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
}
