/*
 * Checks that storing one per-receiver setting leaves another intact. A renderer whose device info
 * enables volume range control reads the volume limit as on, and still does after only the max
 * volume is written.
 */
package com.zendanor.remoteapp.settings;

import static org.junit.Assert.assertEquals;

import com.zendanor.remoteapp.service.RendererInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The per-receiver settings of the Setup pages (max volume, volume limit...), kept in the
 * settings database.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

	/** A receiver whose main zone has a volume limit. */
	private static final String DEVICE_INFO = "<Device_Info>"
			+ "<ModelName>SR0001</ModelName><BrandCode>1</BrandCode><ProductCategory>1</ProductCategory>"
			+ "<DeliveryCode>1</DeliveryCode><DeviceZones>1</DeviceZones>"
			+ "<DeviceCapabilities></DeviceCapabilities>"
			+ "<DeviceZoneCapabilities><No>0</No><VolumeRangeControl>1</VolumeRangeControl></DeviceZoneCapabilities>"
			+ "</Device_Info>";

	@Test
	public void theVolumeLimitStaysOnWhenTheMaxVolumeIsSetFirst() {
		SettingControl control = SettingControl.getInstance(RuntimeEnvironment.getApplication());
		// DEVICE_INFO goes in as the renderer's device information, where the zone's volume range
		// capability is declared.
		RendererInfo renderer = new RendererInfo("uuid:other-settings", "Living Room", "SR0001", "Marantz",
				"SR0001", 300, "", "", "", DEVICE_INFO, -1, -1, false, true);
		assertEquals(SettingControl.VOLUE_LIMIT_CONTROLL_ON, control.getOtherSettings(renderer, SettingControl.VOLUE_LIMIT_CONTROL));

		// singletonMap carries only MAX_VOLUME, so the following read shows that keys left out of
		// the map keep their value.
		control.setOtherSettings(renderer, Collections.singletonMap(SettingControl.MAX_VOLUME, 60));
		assertEquals(SettingControl.VOLUE_LIMIT_CONTROLL_ON, control.getOtherSettings(renderer, SettingControl.VOLUE_LIMIT_CONTROL));
	}
}
