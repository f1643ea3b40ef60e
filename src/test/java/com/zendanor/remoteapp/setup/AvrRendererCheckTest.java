package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.setup.RendererChecker.CheckResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In the AV receiver app: the check of a found receiver follows the app's id, so the brand's AV
 * receivers are compatible and its network players are not supported (the hi-fi app, the other
 * way round, marks AV receivers incompatible).
 */
@RunWith(RobolectricTestRunner.class)
public class AvrRendererCheckTest {

	@Test
	public void theAvReceiverAppTakesReceiversAndRefusesPlayersOfItsBrand() {
		Context app = RuntimeEnvironment.getApplication();
		// Brand code 1 with a receiver model is compatible.
		assertEquals(CheckResult.Compatible, RendererChecker.detectRenderer(app, found("SR7012", 1)));
		// The same brand with a network player model is not supported.
		assertEquals(CheckResult.NotSupport, RendererChecker.detectRenderer(app, found("NA8005", 1)));
		// Brand code 0 is not supported, whatever the model.
		assertEquals(CheckResult.NotSupport, RendererChecker.detectRenderer(app, found("AVR-X2400H", 0)));
	}

	private static RendererInfo found(String model, int brandCode) {
		// The device info carries only BrandCode and an empty DeviceCapabilities.
		String deviceInfo = "<Device_Info><BrandCode>" + brandCode + "</BrandCode><DeviceCapabilities/></Device_Info>";
		return new RendererInfo("uuid:" + model, model, model, "", model, 0, "127.0.0.1", "", "",
				deviceInfo, 1, 0, false, false);
	}
}
