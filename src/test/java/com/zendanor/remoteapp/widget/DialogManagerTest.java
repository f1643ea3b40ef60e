/*
 * Builds a DialogManager on an activity that Robolectric has taken through setup, creates the
 * authenticating firmware-update alert with a null second argument, and shows it. The test then
 * reads the latest alert's message through its shadow and checks that it equals the string
 * resource.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zendanor.remoteapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each firmware update alert tells the user the step it stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

	@Test
	public void theAuthenticatingAlertSaysItIsAuthenticating() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogManager dialogManager = new DialogManager(activity);
		// The alert has to be created before show, which displays the created alert.
		dialogManager.createAlertDialog(DialogManager.Alert.ALERT_FWUPDATE_AUTHENTICATING, null);
		dialogManager.show();

		assertEquals(activity.getString(R.string.wd_fwupdate_authenticating),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
