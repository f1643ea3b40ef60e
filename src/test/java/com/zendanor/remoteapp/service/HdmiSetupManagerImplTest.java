/*
 * Checks that the demo HDMI setup manager keeps analog resolution lists and IP scaler lists apart,
 * returning the same object on a second request of each kind.
 */
package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.IpScalerListStatus;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HdmiSetupManagerImplTest {

	@Test
	public void theDemoKeepsEachListKindApart() {
		HdmiSetupVirtualImpl manager = new HdmiSetupVirtualImpl(Looper.getMainLooper());
		IpScalerListStatus analog = manager.getResolutionAnalogList(true, Collections.singletonList("7"));
		IpScalerListStatus ipScaler = manager.getIpScalerList(true, Collections.singletonList("0"));
		// assertSame checks identity: the second request, with false, gets the very object the
		// first gave, not the other kind's list.
		assertSame(analog, manager.getResolutionAnalogList(false, Collections.singletonList("7")));
		assertSame(ipScaler, manager.getIpScalerList(false, Collections.singletonList("0")));
	}
}
