package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeldSetupMessagesReplayTest {

	private static RendererInfo expiredRenderer() {
		RendererInfo info = new RendererInfo("uuid:test", "Living Room", "Mini System Marantz", "Marantz",
				"Mini System Marantz", 300, "", "", "", null, -1, -1, true, true);
		info.setExpired(true);
		return info;
	}

	/** Runs the held request through expiry and back, checking the answer count at each step. */
	private static void checkHeldRequestIsAnsweredOnce(AbsManagerImpl manager, RendererInfo info, List<?> answers,
			Runnable request) {
		request.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, answers.size());

		info.setExpired(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, answers.size());
		request.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, answers.size());
		assertTrue(manager.mMessageStack.isEmpty());
	}

	@Test
	public void aBluetoothTransmitterRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsBluetoothTransmitterManagerImpl manager : new AbsBluetoothTransmitterManagerImpl[] {
				new BluetoothTransmitterManagerImpl(Looper.getMainLooper()),
				new BluetoothTransmitterVirtualImpl(Looper.getMainLooper()) }) {
			final List<BluetoothStatus> answers = new ArrayList<BluetoothStatus>();
			BluetoothTransmitterListener listener = new BluetoothTransmitterListener() {
				@Override
				public void onNotify(BluetoothStatus status) {
				}

				@Override
				public void onNotifyStatusObtained(BluetoothStatus status) {
					answers.add(status);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestBTTX(false, Collections.singletonList("BTTX"));
				}
			});
		}
	}

	@Test
	public void aGraphicEqRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsGraphicEqManagerImpl manager : new AbsGraphicEqManagerImpl[] {
				new GraphicEqManagerImpl(Looper.getMainLooper()), new GraphicEqVirtualImpl(Looper.getMainLooper()) }) {
			final List<EqSettingStatus> answers = new ArrayList<EqSettingStatus>();
			GraphicEqListener listener = new GraphicEqListener() {
				@Override
				public void onEqEnableChanged(int intEqEnable) {
				}

				@Override
				public void onNotifyEqSettingStatusObtained(EqSettingStatus status) {
					answers.add(status);
				}

				@Override
				public void onNotifyEqParameterStatusObtained(List<ParamStatus> list) {
				}

				@Override
				public void onNotifyEqOtherFuncStatusObtained(EqOtherFuncStatus status) {
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestEqSetting(false, Collections.singletonList("EqEnable"));
				}
			});
		}
	}

	@Test
	public void aSetupLockRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsSetupLockManagerImpl manager : new AbsSetupLockManagerImpl[] {
				new SetupLockManagerImpl(Looper.getMainLooper()), new SetupLockVirtualImpl(Looper.getMainLooper()) }) {
			final List<SetupLockStatus> answers = new ArrayList<SetupLockStatus>();
			SetupLockListener listener = new SetupLockListener() {
				@Override
				public void onNotify(SetupLockStatus status) {
				}

				@Override
				public void onNotifyStatusObtained(SetupLockStatus status) {
					answers.add(status);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestSetupLock(false, Collections.singletonList("SetupLock"));
				}
			});
		}
	}
}
