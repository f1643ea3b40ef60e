package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Add Devices, opened from the Settings list: the address field takes an address as it is typed,
 * group by group, and refuses what no address can become; the done key on an incomplete address
 * shows the address alert.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesTest {

	private AppHost mHost;
	private EditText mAddress;

	@Before
	public void openAddDevices() {
		mHost = new AppHost("setup-add-devices");
		Home home = SetupScreens.demoHome(mHost, 0);
		Setup setup = SetupScreens.openFromMenu(mHost, home, R.id.change_avr_layout);
		ViewGroup rows = SetupScreens.page(setup).getBaseView().findViewById(R.id.contents_veiw);
		// The third row of the Settings list is Add Devices, as the next assertion checks.
		rows.getChildAt(2).performClick();
		mHost.run(Duration.ofSeconds(1));
		SettingsFragment page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_S09_ADD_DEVICES, page.getSetupViews());
		mAddress = page.getBaseView().findViewById(R.id.setup_item_name_edit);
		// Start each test from an empty field, whatever the page filled in.
		mAddress.setText("");
	}

	@Test
	public void takesATypedPrefixAndRefusesAFifthGroupOrAGroupAbove255() {
		// A trailing dot is kept, because a partial address is accepted while it is being typed.
		type("192.168.");
		assertEquals("192.168.", mAddress.getText().toString());
		type("1.200");
		assertEquals("192.168.1.200", mAddress.getText().toString());
		// A fifth group is refused entirely: both the dot and the 5 are dropped.
		type(".5");
		assertEquals("192.168.1.200", mAddress.getText().toString());

		mAddress.setText("");
		type("10.256");
		// The 6 that would make 256 is refused, leaving 10.25. Digits already typed stay.
		assertEquals("10.25", mAddress.getText().toString());
	}

	@Test
	public void theDoneKeyOnAnIncompleteAddressShowsTheAddressAlert() {
		type("192.168.1");
		// Three groups are not a full address, so the done key raises the alert.
		mAddress.onEditorAction(EditorInfo.IME_ACTION_DONE);
		mHost.follow();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(mAddress.getContext().getString(R.string.wd_sentence_27),
				shadowOf(alert).getMessage().toString());
	}

	/** Types the text one key at a time, as the keyboard does. */
	private void type(String text) {
		// Appending one character at a time makes the field judge every partial address, as it
		// does when a keyboard is used.
		for (char key : text.toCharArray()) {
			mAddress.getText().append(String.valueOf(key));
		}
	}
}
