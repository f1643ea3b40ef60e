package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
		assertSame(analog, manager.getResolutionAnalogList(false, Collections.singletonList("7")));
		assertSame(ipScaler, manager.getIpScalerList(false, Collections.singletonList("0")));
	}

	@Test
	public void aRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (AbsHdmiSetupManagerImpl manager : new AbsHdmiSetupManagerImpl[] {
				new HdmiSetupManagerImpl(Looper.getMainLooper()), new HdmiSetupVirtualImpl(Looper.getMainLooper()) }) {
			final List<HdmiSetupStatus> answers = new ArrayList<HdmiSetupStatus>();
			HdmiSetupListener listener = new HdmiSetupListener() {
				public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {}
				public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {}
				public void onNotifyIpScalerListStatus(IpScalerListStatus status) {}
				public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
					answers.add(status);
				}
				public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {}
				public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {}
			};
			manager.addListener(listener);
			RendererInfo info = new RendererInfo("uuid:test", "Living Room", "Mini System Marantz", "Marantz",
					"Mini System Marantz", 300, "", "", "", null, -1, -1, true, true);
			info.setExpired(true);
			manager.setRenderer(info);
			manager.requestHdmiSetup(false, Collections.singletonList("audioout"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, answers.size());

			info.setExpired(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, answers.size());
			manager.requestHdmiSetup(false, Collections.singletonList("audioout"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, answers.size());
			assertTrue(manager.mMessageStack.isEmpty());
		}
	}
}
