/*
 * Builds a QuickAction anchored on a button with two ActionItems and shows it. It then finds the
 * popup window Robolectric recorded last and checks the row titles, which row is marked selected,
 * and that tapping the first row runs its listener and closes the window.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tuner's tune mode button opens a pop-up of modes; the current mode is marked and a tap on
 * a mode runs that mode's action.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

	@Test
	public void showsTheModesAndRunsTheTappedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button anchor = new Button(activity);
		activity.setContentView(anchor);
		// Lets pending main-looper tasks, such as the layout pass after setContentView, run before
		// the popup is shown against the anchor.
		shadowOf(Looper.getMainLooper()).idle();

		final List<String> tapped = new ArrayList<String>();
		final QuickAction popup = new QuickAction(anchor);
		ActionItem auto = new ActionItem();
		auto.setTitle("Auto");
		auto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapped.add("auto");
				// The listener dismisses the popup itself, so the final isShowing check reflects
				// this call.
				popup.dismiss();
			}
		});
		ActionItem manual = new ActionItem();
		manual.setTitle("Manual");
		// Only Manual is selected, so row 1 must be marked and row 0, Auto, must not.
		manual.setSelected(true);
		popup.addActionItem(auto);
		popup.addActionItem(manual);
		popup.show();

		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		// Rows are read by index in the order addActionItem was called: 0 is Auto and 1 is Manual.
		ViewGroup rows = (ViewGroup) window.getContentView();
		assertEquals("Auto", ((TextView) rows.getChildAt(0)).getText().toString());
		assertFalse(rows.getChildAt(0).isSelected());
		assertTrue(rows.getChildAt(1).isSelected());

		rows.getChildAt(0).performClick();
		assertEquals("[auto]", tapped.toString());
		assertFalse(window.isShowing());
	}
}
