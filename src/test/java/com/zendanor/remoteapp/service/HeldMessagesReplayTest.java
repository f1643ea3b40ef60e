/*
 * Checks that the setting managers hold a status request made while their renderer is expired and
 * answer it once when expiry ends. Most tests run the device-backed and the virtual implementation
 * of one manager through the same helper; firmware runs only the virtual one. Each listener
 * records only its status-obtained answers into a list. The helper makes the request, checks
 * nothing is answered, clears expiry on the renderer the manager holds, lets a second of
 * main-looper time pass, and expects one answer, then a second for a fresh request, with the
 * manager's message stack empty at the end.
 */
package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeldMessagesReplayTest {

	/**
	 * Each call builds a new renderer already marked expired, so no two managers share one;
	 * clearing expiry later acts on this same object.
	 */
	private static RendererInfo expiredRenderer() {
		RendererInfo info = new RendererInfo("uuid:test", "Living Room", "Mini System Marantz", "Marantz",
				"Mini System Marantz", 300, "", "", "", null, -1, -1, true, true);
		info.setExpired(true);
		return info;
	}

	/** Runs the held request through expiry and back, checking the answer count at each step. */
	private static void checkHeldRequestIsAnsweredOnce(AbsManagerImpl manager, RendererInfo info, List<?> answers,
			Runnable request) {
		// While expired the request must be held: idle runs only what is due now, and no answer
		// may arrive.
		request.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, answers.size());

		// Expiry is cleared on the object the manager holds, with no call on the manager itself,
		// so the manager must notice the change on its own within the next second of looper time.
		info.setExpired(false);
		// idleFor moves the looper clock forward one second and runs what falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Exactly one: the held request is answered once, not repeated.
		assertEquals(1, answers.size());
		// A fresh request on the renderer that is no longer expired is answered at once, taking
		// the count to 2.
		request.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, answers.size());
		// No held message remains that could be replayed later.
		assertTrue(manager.mMessageStack.isEmpty());
	}

	@Test
	public void aBalanceRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		// Both implementations share one loop body; the answer list and listener are made new on
		// each pass, so the counts start at 0.
		for (final AbsBalanceManagerImpl manager : new AbsBalanceManagerImpl[] {
				new BalanceManagerImpl(Looper.getMainLooper()), new BalanceVirtualImpl(Looper.getMainLooper()) }) {
			final List<BalanceStatus> answers = new ArrayList<BalanceStatus>();
			BalanceListener listener = new BalanceListener() {
				@Override
				public void onNotify(BalanceStatus status) {
				}

				@Override
				public void onNotifyStatusObtained(BalanceStatus status) {
					// Only status-obtained answers are counted; onNotify is left empty.
					answers.add(status);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			// The listener is added before the renderer is set, so it is in place before the first
			// request.
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestBalance(false, Collections.singletonList("balance"));
				}
			});
		}
	}

	@Test
	public void aBassSyncRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsBassSyncManagerImpl manager : new AbsBassSyncManagerImpl[] {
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
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestBassSync(false, Collections.singletonList("basssync"));
				}
			});
		}
	}

	@Test
	public void aFirmwareRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		// The device-backed firmware manager drops messages while expired, so only the virtual one
		// holds them.
		final FirmwareUpdateVirtualImpl manager = new FirmwareUpdateVirtualImpl(Looper.getMainLooper());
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
		checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
			@Override
			public void run() {
				manager.requestFirmWare(Collections.singletonList("autoupd"));
			}
		});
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

	@Test
	public void anAirplayRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsNetworkAirPlayManagerImpl manager : new AbsNetworkAirPlayManagerImpl[] {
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
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestNetworkAirplay(false, Collections.singletonList("airplay"));
				}
			});
		}
	}

	@Test
	public void aSlideshowIntervalRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		// Hands out connections without a timer; the device-backed request loop needs one.
		DlnaManagerService service = new DlnaManagerService() {
			@Override
			Connection startConnectionTimeoutCount() {
				// Hands back a Connection with no timeout timer behind it.
				return new Connection();
			}

			@Override
			void cancelConnectionTimeoutCount(Connection connection) {
			}
		};
		for (final AbsSlideshowIntervalManagerImpl manager : new AbsSlideshowIntervalManagerImpl[] {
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
			// Both managers in the loop use the one stub service.
			manager.setDlnaManagerService(service);
			// No receiver answers here, so the device-backed manager reports the cached status.
			manager.mCurrentStatus = new SlideshowIntervalStatus(5);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestSlideshowIntervalStatus();
				}
			});
			// The first answer must be the cached status object itself, checked by identity.
			assertSame(manager.mCurrentStatus, answers.get(0));
		}
	}

	@Test
	public void aSubwooferRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsSubwooferManagerImpl manager : new AbsSubwooferManagerImpl[] {
				new SubwooferManagerImpl(Looper.getMainLooper()), new SubwooferVirtualImpl(Looper.getMainLooper()) }) {
			final List<SubwooferStatus> answers = new ArrayList<SubwooferStatus>();
			SubwooferListener listener = new SubwooferListener() {
				@Override
				public void onNotify(SubwooferStatus subwoofer) {
				}

				@Override
				public void onNotifyStatusObtained(SubwooferStatus subwoofer) {
					answers.add(subwoofer);
				}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					manager.requestSubwoofer(false, Collections.singletonList("subwoofer"));
				}
			});
		}
	}

	@Test
	public void anHdmiSetupRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (final AbsHdmiSetupManagerImpl manager : new AbsHdmiSetupManagerImpl[] {
				new HdmiSetupManagerImpl(Looper.getMainLooper()), new HdmiSetupVirtualImpl(Looper.getMainLooper()) }) {
			final List<HdmiSetupStatus> answers = new ArrayList<HdmiSetupStatus>();
			HdmiSetupListener listener = new HdmiSetupListener() {
				public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {}
				public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {}
				public void onNotifyIpScalerListStatus(IpScalerListStatus status) {}
				public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
					// Only the HDMI setup answer is counted; the output settings and IP scaler
					// callbacks are left empty.
					answers.add(status);
				}
				public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {}
				public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {}
			};
			manager.addListener(listener);
			RendererInfo info = expiredRenderer();
			manager.setRenderer(info);
			checkHeldRequestIsAnsweredOnce(manager, info, answers, new Runnable() {
				@Override
				public void run() {
					// The request asks for the single parameter audioout with false as its flag.
					manager.requestHdmiSetup(false, Collections.singletonList("audioout"));
				}
			});
		}
	}
}
