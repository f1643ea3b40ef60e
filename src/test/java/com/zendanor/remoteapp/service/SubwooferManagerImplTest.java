package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
public class SubwooferManagerImplTest {

	@Test
	public void aRequestHeldWhileExpiredIsAnsweredOnceExpiryEnds() {
		for (AbsSubwooferManagerImpl manager : new AbsSubwooferManagerImpl[] {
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
			RendererInfo info = new RendererInfo("uuid:test", "Living Room", "Mini System Marantz", "Marantz",
					"Mini System Marantz", 300, "", "", "", null, -1, -1, true, true);
			info.setExpired(true);
			manager.setRenderer(info);
			manager.requestSubwoofer(false, Collections.singletonList("subwoofer"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, answers.size());

			info.setExpired(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, answers.size());
			manager.requestSubwoofer(false, Collections.singletonList("subwoofer"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, answers.size());
			assertTrue(manager.mMessageStack.isEmpty());
		}
	}
}
