package com.zendanor.remoteapp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.host.AppHost;
import com.zendanor.remoteapp.host.AvrDemo;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Home on the demo AV receiver: the zone select powers one zone, all zones off and on, and
 * switches the zone Home shows; the sound mode button answers as the demo does; the zones' volume
 * sync follows the master down to the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class AvrZoneSelectTest {
	private AppHost mHost;

	@Test
	public void zoneSelectPowersAZoneAndAllZonesAndSwitchesZones() {
		mHost = new AppHost("avr-zones");
		Home home = AvrDemo.home(mHost);
		Dialog zones = openZones(home);
		View zone3 = zones.findViewById(R.id.zoneinfo_multi_3);
		View off3 = zone3.findViewById(R.id.poweroff_screen);
		assertEquals(View.VISIBLE, zones.findViewById(R.id.all_zone_ctl_bar).getVisibility());
		assertEquals(View.INVISIBLE, off3.getVisibility());

		// the demo receiver reports zone 3 in standby (1) and covers its row
		zone3.findViewById(R.id.zoneheader_power).performClick();
		mHost.run(Duration.ofSeconds(2));
		assertEquals(1, HomeStatusHolder.getZoneStatus(3).getPower());
		assertEquals(View.VISIBLE, off3.getVisibility());

		// all zones go to standby (the demo reports network standby on: no confirm) and the list stays
		zones.findViewById(R.id.all_zone_power_off).performClick();
		mHost.run(Duration.ofSeconds(2));
		assertTrue(zones.isShowing());
		for (int zone = 1; zone <= 3; zone++) {
			assertEquals(1, HomeStatusHolder.getZoneStatus(zone).getPower());
		}
		assertEquals(View.VISIBLE, zones.findViewById(R.id.zoneinfo_multi_1).findViewById(R.id.poweroff_screen).getVisibility());

		zones.findViewById(R.id.all_zone_power_on).performClick();
		mHost.run(Duration.ofSeconds(2));
		for (int zone = 1; zone <= 3; zone++) {
			assertEquals(0, HomeStatusHolder.getZoneStatus(zone).getPower());
		}
		assertEquals(View.INVISIBLE, off3.getVisibility());

		zones.findViewById(R.id.zoneinfo_multi_2).findViewById(R.id.view_zone).performClick();
		mHost.run(Duration.ofSeconds(2));
		assertFalse(zones.isShowing());
		assertEquals("Zone2", zoneName(home));
		openZones(home).findViewById(R.id.zoneinfo_multi_1).findViewById(R.id.view_zone).performClick();
		mHost.run(Duration.ofSeconds(2));
		assertEquals("Main Zone", zoneName(home));
	}

	@Test
	public void soundModeButtonAnswersWithTheDemoAlert() {
		mHost = new AppHost("avr-sound-mode");
		Home home = AvrDemo.home(mHost);
		View soundMode = home.findViewById(R.id.static_soundmode);
		assertTrue(soundMode.isShown());
		assertTrue(soundMode.findViewById(R.id.button_area).performClick());
		mHost.run(Duration.ofSeconds(1));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof AlertDialog);
		assertTrue(alert.isShowing());
	}

	@Test
	public void volumeSyncStartedAtTheBottomTakesTheZonesBackToTheBottom() {
		// all zone stereo started with the main zone and zone 2 at "---", then the master slider
		// at its bottom (-999)
		VolumeSyncManager sync = new VolumeSyncManager(RuntimeEnvironment.getApplication(),
				DemoRenderer.getDemoRendererList(RuntimeEnvironment.getApplication())[0]);
		for (int zone = 1; zone <= 2; zone++) {
			sync.setVolSyncVolumeStatuses(zone, new VolumeStatus(1, "--", false));
			sync.setVolSyncInitVolumes(zone, VolumeStatus.VOLUME_HYPHEN);
		}
		sync.changeVolSyncVolumeStatuses(VolumeStatus.VOLUME_HYPHEN);
		assertEquals(VolumeStatus.VOLUME_HYPHEN, sync.getVolSyncVolumeStatus(2).getVolume(), 0f);
	}

	@Test
	public void volumeOfAnAllZoneStereoReceiverRefreshesWithNoAllZoneStereoValueHeld() {
		mHost = new AppHost("avr-all-zone-volume");
		Home home = AvrDemo.home(mHost);
		HomeStatusHolder.getZoneStatus(1).setAllZoneStereoValue(null);
		VolumeControl volume = home.findViewById(R.id.volumecontrol);
		volume.refresh(allZoneStereoReceiver(home));
		mHost.run(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, volume.getVisibility());
	}

	@Test
	public void muteOfAnAllZoneStereoReceiverRefreshesWithNoAllZoneStereoValueHeld() {
		mHost = new AppHost("avr-all-zone-mute");
		Home home = AvrDemo.home(mHost);
		HomeStatusHolder.getZoneStatus(1).setAllZoneStereoValue(null);
		HomeStatusHolder.getZoneStatus(1).getVolumeStatus().setMute(true);
		MuteView mute = home.findViewById(R.id.volumecontrol).findViewById(R.id.mute);
		mute.refresh(allZoneStereoReceiver(home));
		// the receiver answers the audio out request (the demo does not): variable out
		mute.onAudioOutObtained(0);
		mHost.run(Duration.ofSeconds(1));
		// with all zone stereo taken as stopped, the button shows the main zone's own mute
		assertTrue(mute.isSelected());
	}

	/** A manager whose receiver offers all zone stereo with its volume control. */
	private DlnaManagerCommon allZoneStereoReceiver(Home home) {
		final RendererInfo receiver = new RendererInfo("uuid:test", "Living Room", "SR0000", "Marantz", "SR0000", 300,
				"", "", "", "<Device_Info><ModelName>SR0000</ModelName><BrandCode>1</BrandCode>"
				+ "<ProductCategory>1</ProductCategory><DeliveryCode>1</DeliveryCode><DeviceZones>1</DeviceZones>"
				+ "<DeviceCapabilities><Setup><AllZoneStereo><Control>1</Control></AllZoneStereo></Setup></DeviceCapabilities>"
				+ "</Device_Info>", -1, -1, false, true);
		DlnaManagerCommon manager = new DlnaManagerCommon(home, new CommonListener() {
			public void onBindService() {}
			public void onUnbindService() {}
			public void onRendererConnectionChanged(boolean connected) {}
			public void onConnectionTimeout(int kind) {}
		}) {
			@Override
			public RendererInfo getRenderer() {
				return receiver;
			}
		};
		assertTrue(manager.bindService());
		mHost.run(Duration.ofSeconds(1));
		return manager;
	}

	private Dialog openZones(Home home) {
		home.findViewById(R.id.zone_select).performClick();
		mHost.run(Duration.ofSeconds(1));
		return ShadowDialog.getLatestDialog();
	}

	private static String zoneName(Home home) {
		return ((TextView) home.findViewById(R.id.zone_select).findViewById(R.id.zone_name)).getText().toString();
	}
}
