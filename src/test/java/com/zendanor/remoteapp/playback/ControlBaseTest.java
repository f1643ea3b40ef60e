package com.zendanor.remoteapp.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zendanor.remoteapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The media player's artwork. */
@RunWith(RobolectricTestRunner.class)
public class ControlBaseTest {

	private static final String OLD_ART = "http://192.168.0.3/old.jpg";

	private final Bitmap mOldArt = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	private final Bitmap mNewArt = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	private final CountDownLatch mOldArtAsked = new CountDownLatch(1);
	private final CountDownLatch mOldArtArrives = new CountDownLatch(1);
	private int mArtShown = 0;

	/** A content player whose art for OLD_ART arrives only once released; it counts the art it is given to show. */
	private ContentPlayer player() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		FrameLayout image = new FrameLayout(activity);
		image.setId(R.id.playback_content_image);
		root.addView(image);
		return new ContentPlayer(activity, null, root) {
			@Override
			protected Bitmap getResourceImage(String url) {
				if (!OLD_ART.equals(url)) {
					return mNewArt;
				}
				mOldArtAsked.countDown();
				while (mOldArtArrives.getCount() > 0) {
					try {
						mOldArtArrives.await();
					} catch (InterruptedException e) {
						// the cancel interrupts the download; it goes on, as a slow server's does
					}
				}
				return mOldArt;
			}

			@Override
			protected void onGetArtwork() {
				mArtShown++;
			}
		};
	}

	/** Waits in real time (the pool threads' time) and runs what they posted to the main looper. */
	private static void settle(int millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSupersededDownloadDoesNotReplaceTheNewTracksArt() throws InterruptedException {
		ContentPlayer player = player();
		player.setImageUrl(OLD_ART);
		assertTrue(mOldArtAsked.await(5, TimeUnit.SECONDS));
		player.setImageUrl("http://192.168.0.3/new.jpg");
		for (int i = 0; i < 250 && mArtShown == 0; i++) {
			settle(20);
		}
		assertSame(mNewArt, player.mOriginalImage);

		mOldArtArrives.countDown();
		for (int i = 0; i < 50 && player.mOriginalImage == mNewArt; i++) {
			settle(20);
		}
		assertSame(mNewArt, player.mOriginalImage);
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
