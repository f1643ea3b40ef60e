/*
 * Appends text straight into the zone name field's editable, so the field's input filter acts on
 * it as it does on typing, and checks which characters stay.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zendanor.remoteapp.views.ZoneNameEditDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The zone name field of ZoneNameEditDialog takes only what the receiver can store: printable
 * 7-bit ASCII.
 */
@RunWith(RobolectricTestRunner.class)
public class Ascii7InputFilterTest {

	private EditText mNameEdit;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZoneNameEditDialog dialog = new ZoneNameEditDialog(activity, null, 0, 2, new String[] { "MAIN ZONE", "ZONE2" });
		dialog.show();
		// Runs the work that the dialog's show posted to the main looper before the field is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		mNameEdit = (EditText) dialog.findViewById(R.id.ZoneNameEditText);
	}

	@Test
	public void typedNameLosesCharactersOutsidePrintableAscii() {
		mNameEdit.setText("");
		// ü and ™ are outside 7-bit ASCII and the tab is a control character, so only K, c, h, e
		// and 2 stay.
		mNameEdit.getText().append("K\u00fcche\u2122\t2");
		assertEquals("Kche2", mNameEdit.getText().toString());
	}

	@Test
	public void asciiNameIsKeptWhole() {
		mNameEdit.setText("");
		// Space and ~ are the first and last printable ASCII characters, so both ends of the kept
		// range are kept.
		mNameEdit.getText().append("Den #1~");
		assertEquals("Den #1~", mNameEdit.getText().toString());
	}
}
