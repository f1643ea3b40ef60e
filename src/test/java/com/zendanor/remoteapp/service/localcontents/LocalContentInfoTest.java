/*
 * Builds a LocalContentInfo for an audio/mpeg file of music type and checks the upnp:class in the
 * metadata XML it returns.
 */
package com.zendanor.remoteapp.service.localcontents;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.zendanor.remoteapp.service.ContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DIDL-Lite metadata that a phone's track is offered to a renderer with. */
@RunWith(RobolectricTestRunner.class)
public class LocalContentInfoTest {

	@Test
	public void anMp3TrackIsOfferedAsAMusicTrack() {
		LocalContentInfo info = new LocalContentInfo("m1", "Song", "Artist", "Album", 1, 245, "",
				ContentInfo.TYPE_MUSIC, "", "0", "http://192.168.0.2:8080/m1.mp3", "/sdcard/m1.mp3",
				"audio/mpeg", new ContentValues());
		// The XML is also the failure message, so a failing run prints the whole document.
		assertTrue(info.getMetadataXml(),
				info.getMetadataXml().contains("<upnp:class>object.item.audioItem.musicTrack</upnp:class>"));
	}
}
