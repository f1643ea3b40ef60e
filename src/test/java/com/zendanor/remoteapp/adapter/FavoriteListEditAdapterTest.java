package com.zendanor.remoteapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zendanor.remoteapp.views.FavoriteListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The edit adapter's check boxes on a recycled row. Each favorite keeps its own checked state, and
 * the delete list follows the boxes by favorite id, the first constructor argument.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListEditAdapterTest {

	@Test
	public void checkBoxInEditModeKeepsTheDeleteListAndEachRowItsOwnState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		List<FavoriteListItem> items = new ArrayList<FavoriteListItem>();
		items.add(new FavoriteListItem("01", "Station One", "TUNER", 0));
		items.add(new FavoriteListItem("02", "Station Two", "TUNER", 0));
		FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(activity, items);

		// Normal mode: the check box is hidden, so a tap calls the favorite.
		View row = adapter.getView(0, null, parent);
		// The box comes from the row's view holder. Since the row is passed back as convertView
		// below, this same box object serves every item.
		CheckBox checkBox = ((FavoriteListNormalAdapter.ViewHolder) row.getTag()).getCheckBox();
		assertEquals(View.GONE, checkBox.getVisibility());

		adapter.setEnableEdit(true);
		// Reusing the row keeps the checkBox reference valid across getView calls.
		row = adapter.getView(0, row, parent);
		assertEquals(View.VISIBLE, checkBox.getVisibility());
		// As the list's click listeners do: the tap toggles the row's check box.
		checkBox.setChecked(true);
		assertEquals(Arrays.asList("01"), adapter.getDeleteList());

		// The recycled row shows the second item unchecked and leaves the first one chosen.
		row = adapter.getView(1, row, parent);
		// The box must not carry item 0's check over to item 1.
		assertFalse(checkBox.isChecked());
		assertEquals(Arrays.asList("01"), adapter.getDeleteList());
		checkBox.setChecked(true);
		assertEquals(Arrays.asList("01", "02"), adapter.getDeleteList());

		// Back on the first item: still checked; unchecking takes it out of the list.
		row = adapter.getView(0, row, parent);
		assertTrue(checkBox.isChecked());
		checkBox.setChecked(false);
		// Unchecking removes just that id; "02" stays.
		assertEquals(Arrays.asList("02"), adapter.getDeleteList());
	}
}
