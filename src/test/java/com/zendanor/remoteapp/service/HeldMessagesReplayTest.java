package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeldMessagesReplayTest {

	private static RendererInfo expiredRenderer() {
		RendererInfo info = new RendererInfo("uuid:test", "Living Room", "Mini System Marantz", "Marantz",
				"Mini System Marantz", 300, "", "", "", null, -1, -1, true, true);
		info.setExpired(true);
		return info;
	}

	@Test
	public void aBalanceRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (AbsBalanceManagerImpl manager : new AbsBalanceManagerImpl[] {
				new BalanceManagerImpl(Looper.getMainLooper()), new BalanceVirtualImpl(Looper.getMainLooper()) }) {
			final List<BalanceStatus> answers = new ArrayList<BalanceStatus>();
			BalanceListener listener = new BalanceListener() {
				@Override
				public void onNotify(BalanceStatus status) {
				}

				@Override
				public void onNotifyStatusObtained(BalanceStatus status) {
					answers.add(status);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			manager.requestBalance(false, Collections.singletonList("balance"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, answers.size());

			info.setExpired(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, answers.size());
			assertTrue(manager.mMessageStack.isEmpty());
		}
	}

	@Test
	public void aBassSyncRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (AbsBassSyncManagerImpl manager : new AbsBassSyncManagerImpl[] {
				new BassSyncManagerImpl(Looper.getMainLooper()), new BassSyncVirtualImpl(Looper.getMainLooper()) }) {
			final List<BassSyncStatus> answers = new ArrayList<BassSyncStatus>();
			BassSyncListener listener = new BassSyncListener() {
				@Override
				public void onNotify(BassSyncStatus status) {
				}

				@Override
				public void onNotifyStatusObtained(BassSyncStatus status) {
					answers.add(status);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			manager.requestBassSync(false, Collections.singletonList("basssync"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, answers.size());

			info.setExpired(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, answers.size());
			assertTrue(manager.mMessageStack.isEmpty());
		}
	}

	@Test
	public void aFirmwareRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		// The device-backed firmware manager drops messages while expired, so only the virtual one
		// holds them.
		FirmwareUpdateVirtualImpl manager = new FirmwareUpdateVirtualImpl(Looper.getMainLooper());
		final List<FirmwareStatus> answers = new ArrayList<FirmwareStatus>();
		FirmwareUpdateListener listener = new FirmwareUpdateListener() {
			@Override
			public void onNotifyStatusObtained(FirmwareUpdateInfo firmwareUpdateInfo) {
			}

			@Override
			public void onNotifyGetFirmwareObtained(FirmwareStatus status) {
				answers.add(status);
			}
		};
		manager.addListener(listener);
		RendererInfo info = expiredRenderer();
		manager.setRenderer(info);
		manager.requestFirmWare(Collections.singletonList("autoupd"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, answers.size());

		info.setExpired(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, answers.size());
		assertTrue(manager.mMessageStack.isEmpty());
	}
}
