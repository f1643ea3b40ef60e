package com.zendanor.remoteapp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.PresetStationsEditItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The tuner preset edit lists (plain and HD radio).
 */
@RunWith(RobolectricTestRunner.class)
public class TunerPresetEditAdapterTest {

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
}
