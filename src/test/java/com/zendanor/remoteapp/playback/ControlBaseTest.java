package com.zendanor.remoteapp.playback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.zendanor.remoteapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The media player's artwork. */
@RunWith(RobolectricTestRunner.class)
public class ControlBaseTest {

	private final Bitmap mNewArt = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

	private ContentPlayer player() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		FrameLayout image = new FrameLayout(activity);
		image.setId(R.id.playback_content_image);
		root.addView(image);
		return new ContentPlayer(activity, null, root);
	}

	@Test
	public void artForAHiddenImageAreaDoesNotThrow() {
		// the content player keeps its image area hidden until playback starts
		ContentPlayer player = player();
		player.mOriginalImage = mNewArt;
		player.setCoverArtImage();
		assertEquals(1, player.mViewContent.getChildCount());
	}
}
