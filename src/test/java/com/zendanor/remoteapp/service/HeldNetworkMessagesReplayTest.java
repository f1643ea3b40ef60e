package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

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

	@Test
	public void aSlideshowIntervalRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		// Hands out connections without a timer; the device-backed request loop needs one.
		DlnaManagerService service = new DlnaManagerService() {
			@Override
			Connection startConnectionTimeoutCount() {
				return new Connection();
			}

			@Override
			void cancelConnectionTimeoutCount(Connection connection) {
			}
		};
		for (AbsSlideshowIntervalManagerImpl manager : new AbsSlideshowIntervalManagerImpl[] {
				new SlideshowIntervalManagerImpl(Looper.getMainLooper()), new SlideshowIntervalVirtualImpl(Looper.getMainLooper()) }) {
			final List<SlideshowIntervalStatus> answers = new ArrayList<SlideshowIntervalStatus>();
			SlideshowIntervalListener listener = new SlideshowIntervalListener() {
				@Override
				public void onNotify(int mode, int value) {
				}

				@Override
				public void onNotifyStatusObtained(SlideshowIntervalStatus status) {
					answers.add(status);
				}
			};
			manager.addListener(listener);
			manager.setDlnaManagerService(service);
			// No receiver answers here, so the device-backed manager reports the cached status.
			manager.mCurrentStatus = new SlideshowIntervalStatus(5);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			manager.requestSlideshowIntervalStatus();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, answers.size());

			info.setExpired(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, answers.size());
			assertSame(manager.mCurrentStatus, answers.get(0));
			assertTrue(manager.mMessageStack.isEmpty());
		}
	}
}
