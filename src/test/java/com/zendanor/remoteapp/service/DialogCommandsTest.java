/*
 * Checks the exact commands the subwoofer level, channel level and amplifier dialogs send when one
 * button is pressed. A stub DlnaManagerService records the setter calls as short strings in mSent
 * and turns the listener and monitoring hooks into no-ops. manager() wraps a device-info document
 * in a DlnaManagerCommon whose level controls are built on that stub. Each test builds a dialog,
 * gives it such a manager, shows it, presses one button and compares mSent with the expected calls
 * in order.
 */
package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.views.ChannelLevelDialog;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SubwooferLevelDialog;
import com.zendanor.remoteapp.widget.AmplifierDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the level and amplifier dialogs send to the service when the user presses their buttons,
 * for a receiver whose document declares the capability. The test sits in this package so that its
 * service can take the commands in place of a receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogCommandsTest {
	/**
	 * Commands in call order; JUnit makes a new test instance for each test method, so every test
	 * starts with an empty list.
	 */
	private final List<String> mSent = new ArrayList<String>();
	private Activity mActivity;

	/** Takes the commands; a subwoofer level reads as adjustment on, both levels at 0. */
	private final DlnaManagerService mService = new DlnaManagerService() {
		@Override
		void addSubwooferLevelListener(SubwooferLevelListener listener) {
		}

		@Override
		void removeSubwooferLevelListener(SubwooferLevelListener listener) {
		}

		@Override
		void startSubwooferLevelStateMonitoring() {
		}

		@Override
		void endSubwooferLevelStateMonitoring() {
		}

		@Override
		public SubwooferLevel getSubwooferLevel(boolean flag) {
			// Returned whatever the flag, so each read of the level gives the same starting state.
			return new SubwooferLevel(1, 1, "0", 0, 1, "0", 0);
		}

		@Override
		public void setSubwooferLeveladjust(int value) {
			mSent.add("adjust " + value);
		}

		@Override
		public void setSubwooferLevelsub1Value(int value) {
			mSent.add("sub1 " + value);
		}

		@Override
		public void setSubwooferLevelsub2Value(int value) {
			mSent.add("sub2 " + value);
		}

		@Override
		void addHomeListener(HomeListener listener) {
		}

		@Override
		void startHomeStateMonitoring() {
		}

		@Override
		void setAmplifierPower(boolean power) {
			mSent.add("power " + power);
		}

		@Override
		void addChannelLevelListener(ChannelLevelListener listener) {
		}

		@Override
		void removeChannelLevelListener(ChannelLevelListener listener) {
		}

		@Override
		void startChannelLevelStateMonitoring() {
		}

		@Override
		void endChannelLevelStateMonitoring() {
		}

		@Override
		public ChannelLevel getChannelLevel(boolean flag) {
			// null for every flag, so the channel dialog gets no current levels from the service
			// and works from the document alone.
			return null;
		}

		@Override
		public void setChannelLevel(String channel, int value) {
			mSent.add(channel + " " + value);
		}
	};

	private final CommonListener mCommonListener = new CommonListener() {
		public void onBindService() {}
		public void onUnbindService() {}
		public void onRendererConnectionChanged(boolean connected) {}
		public void onConnectionTimeout(int kind) {}
	};

	@Before
	public void startActivity() {
		// No home screen, so no volume panel is shown (an earlier test may have left one).
		EventRelayListener.setHomeScreen(null);
		// A new activity per test gives each dialog its own owner.
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void aSubwooferLevelButtonSendsTheChangedLevel() {
		SubwooferLevelDialog dialog = new SubwooferLevelDialog(mActivity, R.style.AnimDialog) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// The layout it sets is Setup's subwoofer level page, without the dialog's views:
				// these stand in for them.
				LinearLayout root = new LinearLayout(getContext());
				for (int id : new int[] {R.id.lv_selectbar_layout_1, R.id.lv_selectbar_layout_2}) {
					// Inflating with attachToRoot false returns the bar itself, so setId applies
					// to the bar and not to root before it is added.
					View bar = LayoutInflater.from(getContext()).inflate(R.layout.level_select_layout, root, false);
					bar.setId(id);
					root.addView(bar);
				}
				View[] views = {new TextView(getContext()), new TextView(getContext()), new Button(getContext()),
						new ToggleButton(getContext())};
				// ids pairs with views by index, so the two arrays must keep the same length and
				// order.
				int[] ids = {R.id.setup_data, R.id.get_data, R.id.set_to_default_btn, R.id.toggle_receive};
				for (int i = 0; i < views.length; i++) {
					views[i].setId(ids[i]);
					root.addView(views[i]);
				}
				// Replaces the layout super.onCreate set, so the dialog's lookups by id find these
				// views.
				setContentView(root);
			}
		};
		// The document declares control on, two subwoofers, range 0 to 24, default 12 and step 1.
		dialog.refresh(manager("<Device_Info><DeviceCapabilities><Setup><SubwooferLevel><Control>1</Control>"
				+ "<SubwooferNum>2</SubwooferNum><MinRange>0</MinRange><MaxRange>24</MaxRange><DefaultValue>12</DefaultValue><Step>1</Step>"
				+ "</SubwooferLevel></Setup></DeviceCapabilities></Device_Info>"));
		dialog.show();

		// Plus on the first bar from the stub's level 0 with step 1 gives 1; the dialog records
		// adjust 1 and then sub1 1, and nothing for the second subwoofer.
		assertTrue(dialog.findViewById(R.id.lv_selectbar_layout_1).findViewById(R.id.plus_btn).performClick());
		assertEquals(Arrays.asList("adjust 1", "sub1 1"), mSent);
	}

	@Test
	public void setToDefaultPassesOverAChannelWithNoDefault() {
		ChannelLevelDialog dialog = new ChannelLevelDialog(mActivity, R.style.AnimDialog);
		// FL has no DefaultValue while FR has 12.
		dialog.refresh(manager("<Device_Info><DeviceCapabilities><Setup><ChannelLevel><Control>1</Control>"
				+ "<Ch><Name>FL</Name><MinRange>0</MinRange><MaxRange>24</MaxRange></Ch>"
				+ "<Ch><Name>FR</Name><MinRange>0</MinRange><MaxRange>24</MaxRange><DefaultValue>12</DefaultValue></Ch>"
				+ "</ChannelLevel></Setup></DeviceCapabilities></Device_Info>"));
		dialog.show();

		// Set to default records only FR 12; FL, with no default, is passed over rather than sent
		// a value.
		assertTrue(dialog.findViewById(R.id.set_to_default_btn).performClick());
		assertEquals(Arrays.asList("FR 12"), mSent);
	}

	@Test
	public void theAmplifierPowerToggleSendsThePowerCommand() {
		// HomeStatusHolder holds static state, so the previous HomeControl is saved here and put
		// back in finally for later tests.
		HomeControl previous = HomeStatusHolder.getHomeControl();
		// The dialog's power command goes through this HomeControl to the stub service.
		HomeControl home = new HomeControl(mService, null);
		HomeStatusHolder.setHomeControl(home);
		try {
			// The document declares one zone whose amplifier has power control of type 0.
			AmplifierDialog dialog = new AmplifierDialog(mActivity, R.style.AnimDialog, R.layout.amplifier_dialog,
					manager("<Device_Info><DeviceZones>1</DeviceZones><DeviceCapabilities><Setup></Setup></DeviceCapabilities>"
							+ "<DeviceZoneCapabilities><No>0</No><Operation><AmplifierOperation><FuncName>Amplifier</FuncName>"
							+ "<Control>1</Control><Power><Control>1</Control><Type>0</Type></Power>"
							+ "</AmplifierOperation></Operation></DeviceZoneCapabilities></Device_Info>"));
			dialog.show();

			TextView toggle = dialog.findViewById(R.id.amplifier_power_on);
			assertEquals("On/Standby", toggle.getText().toString());
			// One click on the toggle records the single command power true.
			assertTrue(toggle.performClick());
			assertEquals(Arrays.asList("power true"), mSent);
		} finally {
			HomeStatusHolder.setHomeControl(previous);
		}
	}

	/** A manager for a receiver with the document, whose controls go to the test's service. */
	private DlnaManagerCommon manager(String deviceInfo) {
		// The document goes in as the renderer's device info; the other fields are the same for
		// every test.
		final RendererInfo renderer = new RendererInfo("uuid:test", "Test", "Test", "Test", "Test Model", 0, "", "", "",
				deviceInfo, -1, -1, false, true);
		return new DlnaManagerCommon(mActivity, mCommonListener) {
			@Override
			public RendererInfo getRenderer() {
				return renderer;
			}

			@Override
			public SubwooferLevelControl createSubwooferLevelControl(SubwooferLevelListener listener, boolean extensionAvailable) {
				// The control is built on the stub service, so its commands land in mSent.
				return new SubwooferLevelControl(mService, listener, extensionAvailable);
			}

			@Override
			public ChannelLevelControl createChannelLevelControl(ChannelLevelListener listener, boolean extensionAvailable) {
				// Built on the stub service, as for the subwoofer control.
				return new ChannelLevelControl(mService, listener, extensionAvailable);
			}
		};
	}
}
