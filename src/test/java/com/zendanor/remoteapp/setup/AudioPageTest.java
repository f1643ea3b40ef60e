/*
 * Checks which device entries Home's left menu shows for the demo mini system. It then opens Audio
 * and checks its page type, the class of its base view and its single row.
 */
package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * On the demo mini system, whose device menu has Audio and Speakers, Home's left menu shows both
 * entries, and Audio opens with its Bass Sync item.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPageTest {

	@Test
	public void demoMiniSystemListsAudioAndSpeakersAndOpensThem() {
		AppHost host = new AppHost("setup-audio");
		Home home = SetupScreens.demoHome(host, 0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.audio_layout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.speakers_layout).getVisibility());
		// Video is expected GONE rather than INVISIBLE, so it takes no room in the menu.
		assertEquals(View.GONE, home.findViewById(R.id.video_layout).getVisibility());

		Setup setup = SetupScreens.openFromMenu(host, home, R.id.audio_layout);
		SettingsFragment page = SetupScreens.page(setup);
		assertEquals(Setup.SetupViews.VIEW_AUDIO, page.getSetupViews());
		// The base view itself is expected to be the Audio view, not just a container holding one.
		assertTrue(page.getBaseView() instanceof Audio);
		ViewGroup rows = page.getBaseView().findViewById(R.id.contents_veiw);
		assertEquals(Arrays.asList("Bass Sync"), SetupScreens.rowTitles(rows));
	}
}
