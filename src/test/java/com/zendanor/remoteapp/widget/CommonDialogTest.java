package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendanor.remoteapp.views.EventRelayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog hands each key press to its normal key handling once, volume keys included.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

	@Test
	public void aVolumeKeyPressReachesTheDialogOnce() {
		// No home screen, so no volume panel is shown (an earlier test may have left one).
		EventRelayListener.setHomeScreen(null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonDialog dialog = new CommonDialog(activity);
		final List<Integer> keys = new ArrayList<Integer>();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				keys.add(keyCode);
				return false;
			}
		});
		dialog.show();

		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

		assertEquals("[" + KeyEvent.KEYCODE_VOLUME_UP + ", " + KeyEvent.KEYCODE_VOLUME_DOWN + "]",
				keys.toString());
	}
}
