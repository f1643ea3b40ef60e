package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.zendanor.remoteapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tuner wheel image larger than the wheel's configured size is shrunk to it, and the marks on
 * it shrink by the same ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class CircularSeekBarTest {

	@Test
	public void theMarksShrinkWithAWheelShrunkToHalf() {
		Context app = RuntimeEnvironment.getApplication();
		final Resources real = app.getResources();
		final float half = real.getDimension(R.dimen.control_tuner_tune_manual_circular_seekbar_size) / 2;
		final Resources halfSize = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public float getDimension(int id) {
				return id == R.dimen.control_tuner_tune_manual_circular_seekbar_size ? half : super.getDimension(id);
			}
		};
		Context context = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return halfSize;
			}
		};
		int mark = BitmapFactory.decodeResource(real, R.drawable.tuner_wheel_dot).getWidth();

		CircularSeekBar seekBar = new CircularSeekBar(context);

		// before any layout the mark point is 0, so this is minus half the mark's drawn width
		assertEquals(-((mark / 2) / 2), seekBar.getXFromAngle(), 0);
	}
}
