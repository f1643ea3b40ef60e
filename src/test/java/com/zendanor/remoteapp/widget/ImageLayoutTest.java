/*
 * Measures an ImageLayout whose background is a 200 by 100 shape and checks that the measured size
 * keeps that picture's 2:1 ratio, both when the width is fixed and when both sides are only
 * bounded.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel level room keeps the shape of its room picture, so the speakers stay on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLayoutTest {

	private ImageLayout mRoom;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mRoom = new ImageLayout(activity, null);
		// A ShapeDrawable has no size of its own, so the intrinsic 200 by 100 set here gives the
		// 2:1 ratio the tests rely on.
		ShapeDrawable picture = new ShapeDrawable();
		picture.setIntrinsicWidth(200);
		picture.setIntrinsicHeight(100);
		mRoom.setBackground(picture);
	}

	private void measure(int widthSpec, int heightSpec) {
		mRoom.measure(widthSpec, heightSpec);
	}

	@Test
	public void fixedWidthGivesTheHeightOfThePicture() {
		measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
		assertEquals(300, mRoom.getMeasuredWidth());
		// A width of exactly 300 at 2:1 gives a height of 150, well under the 1000 allowed.
		assertEquals(150, mRoom.getMeasuredHeight());
	}

	@Test
	public void boundedSpaceShrinksThePictureWhole() {
		measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
		// A width of 400 would need a height of 200, over the 50 allowed, so the height caps at 50
		// and the width follows at 50 × 2 = 100.
		assertEquals(100, mRoom.getMeasuredWidth());
		assertEquals(50, mRoom.getMeasuredHeight());
	}
}
