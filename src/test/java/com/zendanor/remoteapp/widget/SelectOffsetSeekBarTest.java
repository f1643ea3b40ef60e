/*
 * Draws a SelectOffsetSeekBar that is 240 px wide, with max 24 and offset 12, into a bitmap. It
 * samples pixels along the middle row to check that red fill runs from the centre toward the
 * progress point on either side and that white track shows elsewhere.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel level slider fills from its centre (0 dB) to the thumb, on either side. Drawn with
 * the build's native graphics (robolectric.graphicsMode in the pom).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectOffsetSeekBarTest {

	private static final int FILL = Color.RED;
	private static final int TRACK = Color.WHITE;
	private SelectOffsetSeekBar mBar;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mBar = new SelectOffsetSeekBar(activity);
		// The fill layer is a horizontal ClipDrawable over a plain white layer, so any pixel is
		// either pure red or pure white and can be compared exactly.
		LayerDrawable track = new LayerDrawable(new Drawable[] {
				new ColorDrawable(TRACK),
				new ClipDrawable(new ColorDrawable(FILL), Gravity.START, ClipDrawable.HORIZONTAL) });
		// ProgressBar finds its background and progress layers by these two ids.
		track.setId(0, android.R.id.background);
		track.setId(1, android.R.id.progress);
		mBar.setProgressDrawable(track);
		// With no thumb and no padding the track spans all 240 px, so progress p sits at x = p ×
		// 10.
		mBar.setThumb(null);
		mBar.setPadding(0, 0, 0, 0);
		mBar.setMax(24);
		// An offset of 12 is half of max 24, which puts the centre (0 dB) at x = 120.
		mBar.setBarOffset(12);
		mBar.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		mBar.layout(0, 0, 240, 20);
	}

	private Bitmap draw() {
		// Same 240 by 20 size as the layout; y = 10 is the middle row that the tests sample.
		Bitmap bitmap = Bitmap.createBitmap(240, 20, Bitmap.Config.ARGB_8888);
		mBar.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void levelAboveZeroFillsFromCentreToTheRight() {
		// Progress 18 sits at x = 180, so fill is expected on 120..180: x = 150 is inside, while
		// 100 and 200 are outside.
		mBar.setProgress(18);
		Bitmap bitmap = draw();
		assertEquals(TRACK, bitmap.getPixel(100, 10));
		assertEquals(FILL, bitmap.getPixel(150, 10));
		assertEquals(TRACK, bitmap.getPixel(200, 10));
	}

	@Test
	public void levelBelowZeroFillsFromCentreToTheLeft() {
		// Progress 6 sits at x = 60, so fill is expected on 60..120: x = 90 is inside, while 30
		// and 150 are outside.
		mBar.setProgress(6);
		Bitmap bitmap = draw();
		assertEquals(TRACK, bitmap.getPixel(30, 10));
		assertEquals(FILL, bitmap.getPixel(90, 10));
		assertEquals(TRACK, bitmap.getPixel(150, 10));
	}
}
