package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeldNetworkMessagesReplayTest {

	private static RendererInfo expiredRenderer() {
		RendererInfo info = new RendererInfo("uuid:test", "Living Room", "Mini System Marantz", "Marantz",
				"Mini System Marantz", 300, "", "", "", null, -1, -1, true, true);
		info.setExpired(true);
		return info;
	}

	@Test
	public void anAirplayRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (AbsNetworkAirPlayManagerImpl manager : new AbsNetworkAirPlayManagerImpl[] {
				new NetworkAirplayManagerImpl(Looper.getMainLooper()), new NetworkAirPlayVirtualImpl(Looper.getMainLooper()) }) {
			final List<NetworkAirplayStatus> answers = new ArrayList<NetworkAirplayStatus>();
			AirPlayListener listener = new AirPlayListener() {
				@Override
				public void onNotify(NetworkAirplayStatus aplyState) {
				}

				@Override
				public void onNotifyStatusObtained(NetworkAirplayStatus aplyState) {
					answers.add(aplyState);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			manager.requestNetworkAirplay(false, Collections.singletonList("airplay"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, answers.size());

			info.setExpired(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, answers.size());
			assertTrue(manager.mMessageStack.isEmpty());
		}
	}
}
