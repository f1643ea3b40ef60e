package com.zendanor.remoteapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.views.PresetStationsEditItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tuner preset edit lists (plain and HD radio). The controls are made as DlnaManagerCommon
 * makes them, on a service with no receiver: its demo tuner answers no preset name and no skip state.
 */
@RunWith(RobolectricTestRunner.class)
public class TunerPresetEditAdapterTest {

	private static <T> T control(Class<T> type) throws Exception {
		DlnaManagerService service = Robolectric.buildService(DlnaManagerService.class).get();
		Field looper = DlnaManagerService.class.getDeclaredField("mServiceLooper");
		looper.setAccessible(true);
		looper.set(service, Looper.getMainLooper());
		Constructor<T> constructor = type.getDeclaredConstructor(DlnaManagerService.class, TunerListener.class);
		constructor.setAccessible(true);
		return constructor.newInstance(service, null);
	}

	private static List<PresetStationsEditItem> items() {
		List<PresetStationsEditItem> items = new ArrayList<PresetStationsEditItem>();
		items.add(new PresetStationsEditItem(false, "01", "FM", "Old Name", "87.50MHz"));
		items.add(new PresetStationsEditItem(false, "02", "FM", "Other", "90.10MHz"));
		return items;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.preset_stations_name)).getText().toString();
	}

	@Test
	public void hdRadioPresetWithoutANameShowsItsFrequency() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<PresetStationsEditItem> items = new ArrayList<PresetStationsEditItem>();
		// ControlTuner gives a preset no name (null) when its text is too short to hold one.
		items.add(new PresetStationsEditItem(false, "03", "FM", null, "98.10MHz"));
		TunerPresetHDRadioStationsEditArrayAdapter adapter =
				new TunerPresetHDRadioStationsEditArrayAdapter(activity, null, null, items);
		assertEquals("98.10MHz", name(adapter.getView(0, null, new ListView(activity))));
	}

	@Test
	public void refreshPresetItemShowsTheReceiversNameInThatPresetsRow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);

		// The receiver has no name for preset 01 now, so its row falls back to the frequency.
		TunerPresetStationsEditArrayAdapter plain = new TunerPresetStationsEditArrayAdapter(
				activity, control(TunerControl.class), null, items());
		plain.refreshPresetItem("01");
		assertEquals("87.50MHz", name(plain.getView(0, null, parent)));
		assertEquals("Other", name(plain.getView(1, null, parent)));

		TunerPresetHDRadioStationsEditArrayAdapter hdRadio = new TunerPresetHDRadioStationsEditArrayAdapter(
				activity, control(TunerHdRadioControl.class), null, items());
		hdRadio.refreshPresetItem("01");
		assertEquals("87.50MHz", name(hdRadio.getView(0, null, parent)));
		assertEquals("Other", name(hdRadio.getView(1, null, parent)));
	}

	@Test
	public void skipChangeTheReceiverDoesNotTakeIsRolledBackOnTheButton() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		activity.setContentView(parent);
		List<PresetStationsEditItem> plainItems = items();
		List<PresetStationsEditItem> hdRadioItems = items();
		BaseAdapter[] adapters = {
				new TunerPresetStationsEditArrayAdapter(activity, control(TunerControl.class), null, plainItems),
				new TunerPresetHDRadioStationsEditArrayAdapter(activity, control(TunerHdRadioControl.class), null, hdRadioItems)};
		List<?>[] itemLists = {plainItems, hdRadioItems};

		for (int i = 0; i < adapters.length; i++) {
			ImageButton skip = (ImageButton) adapters[i].getView(0, null, parent).findViewById(R.id.preset_stations_skip_button);
			PresetStationsEditItem item = (PresetStationsEditItem) itemLists[i].get(0);
			assertTrue(skip.isSelected());

			// Hiding the preset: the button shows it hidden until the receiver's state is read back.
			skip.performClick();
			assertFalse(skip.isSelected());
			assertTrue(item.getSkip());

			// The demo tuner does not take the change, so the preset and its button are shown again,
			// and the next click is taken.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			assertFalse(item.getSkip());
			assertTrue(skip.isSelected());
			skip.performClick();
			assertFalse(skip.isSelected());
		}
	}
}
