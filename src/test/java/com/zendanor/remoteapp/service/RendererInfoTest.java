/*
 * Builds RendererInfo objects from a Device_Info XML string and checks what they derive from it:
 * shortcut and source lookup by zone, category and function name, setup functions, model type and
 * tone control sets. Every test goes through the renderer helper. Variants of the document are
 * made with String.replace on DEVICE_INFO, which relies on each replaced tag occurring exactly
 * once in it.
 */
package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererInfoTest {

	/** A Marantz AV receiver with one zone: CD and tuner shortcuts, CD, Internet Radio and tuner sources. */
	private static final String DEVICE_INFO = "<Device_Info>"
			+ "<ModelName>SR0000</ModelName><BrandCode>1</BrandCode><ProductCategory>1</ProductCategory>"
			+ "<DeliveryCode>1</DeliveryCode><DeviceZones>1</DeviceZones>"
			+ "<DeviceCapabilities></DeviceCapabilities>"
			+ "<DeviceZoneCapabilities><No>0</No>"
			+ "<ShortcutControl><Control>1</Control><EntryList>"
			+ "<Shortcut><Category>4</Category><DispName>CD</DispName><FuncName>CD</FuncName><IconId>17</IconId></Shortcut>"
			+ "<Shortcut><Category>4</Category><DispName>Tuner</DispName><FuncName>TUNER</FuncName><IconId>19</IconId></Shortcut>"
			+ "</EntryList></ShortcutControl>"
			+ "<InputSource>"
			+ "<Source><FuncName>CD</FuncName><DefaultName>CD</DefaultName><IconId>17</IconId></Source>"
			+ "<Source><FuncName>Internet Radio</FuncName><DefaultName>Internet Radio</DefaultName><IconId>26</IconId></Source>"
			+ "<Source><FuncName>TUNER</FuncName><DefaultName>Tuner</DefaultName><IconId>19</IconId><RelatedFunc>TunerOperation</RelatedFunc></Source>"
			+ "</InputSource>"
			+ "<Operation><TunerOperation><Control>1</Control><DispName>Tuner</DispName><TunerType>0</TunerType>"
			+ "<Band><Name>FM</Name></Band></TunerOperation></Operation>"
			+ "</DeviceZoneCapabilities>"
			+ "</Device_Info>";

	private static RendererInfo renderer(String modelName, String deviceInfo, boolean demo) {
		// Only the model name, the XML and the demo flag change between tests; the model name
		// fills two argument positions and every other argument is fixed.
		return new RendererInfo("uuid:test", "Living Room", modelName, "Marantz", modelName, 300,
				"", "", "", deviceInfo, -1, -1, demo, true);
	}

	@Test
	public void shortcutIsFoundByZoneCategoryAndFunction() {
		// Zone 1 in the lookups below reaches the single DeviceZoneCapabilities block, whose No is
		// 0.
		RendererInfo info = renderer("SR0000", DEVICE_INFO, false);
		assertEquals("CD", info.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SOURCE, "CD").getFunctionName());
		// A source that no shortcut names is still found as a source of the zone.
		assertEquals("Internet Radio", info.getShortcutByFunctionName(1,
				ShortcutInfo.CATEGORY_SOURCE, "Internet Radio").getFunctionName());
		// The category must match as well: CD is listed as a source, so asking for it as an
		// operation gives null.
		assertNull(info.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_OPERATION, "CD"));
		// DeviceZones is 1, so asking zone 2 gives null.
		assertNull(info.getShortcutByFunctionName(2, ShortcutInfo.CATEGORY_SOURCE, "CD"));
		// A source with an operation is found as that kind of source, by the operation it names.
		assertTrue(info.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SOURCE, "TUNER") instanceof TunerShortcutInfo);
		// An empty button slot is saved as "NONE" and comes back as the not-selected shortcut.
		assertSame(ShortcutInfo.getNotSelectShortcut(), info.getShortcutByFunctionName(1,
				ShortcutInfo.CATEGORY_SOURCE, ShortcutInfo.getNotSelectShortcut().getFunctionName()));
	}

	@Test
	public void setupFunctionsThatTheReceiverOffersAreAvailable() {
		// Swaps the empty DeviceCapabilities pair for a Setup block that gives VideoSelect and
		// AllZoneStereo each a Control of 1.
		RendererInfo info = renderer("SR0000", DEVICE_INFO.replace("<DeviceCapabilities></DeviceCapabilities>",
				"<DeviceCapabilities><Setup><VideoSelect><Control>1</Control></VideoSelect>"
				+ "<AllZoneStereo><Control>1</Control></AllZoneStereo></Setup></DeviceCapabilities>"), false);
		assertTrue(info.isAvailableVideoSelect());
		assertTrue(info.isAvailableAllZoneStereo());
	}

	@Test
	public void modelTypeComesFromBrandAndCategoryOrTheDemoName() {
		RendererInfo avr = renderer("SR0000", DEVICE_INFO, false);
		// BrandCode 1 with ProductCategory 1 is read as the Marantz AV receiver type, which
		// isTypeAvReceiver also accepts.
		assertEquals(RemoteApp.MODEL_TYPE_MARANTZ_AVR, avr.getModelType());
		assertTrue(avr.isTypeAvReceiver());
		// With null XML and the demo flag set, the type comes from the demo model name instead;
		// this name yields -2.
		assertEquals(-2, renderer("Mini System Marantz", null, true).getModelType());
	}

	@Test
	public void eachReceiverKeepsItsOwnToneControlSet() {
		// Inserts a Setup/ToneControl block at the end of the zone capabilities that holds only
		// the SysHiFi02 set; the next renderer gets only the SysHiFi set.
		RendererInfo hifi02 = renderer("SR0000", DEVICE_INFO.replace("</DeviceZoneCapabilities>", "<Setup><ToneControl>"
				+ "<Control>1</Control><ToneControlSet_SysHiFi02><BassMin>0</BassMin></ToneControlSet_SysHiFi02>"
				+ "</ToneControl></Setup></DeviceZoneCapabilities>"), false);
		RendererInfo hifi = renderer("SR0000", DEVICE_INFO.replace("</DeviceZoneCapabilities>", "<Setup><ToneControl>"
				+ "<Control>1</Control><ToneControlSet_SysHiFi><BassMin>0</BassMin></ToneControlSet_SysHiFi>"
				+ "</ToneControl></Setup></DeviceZoneCapabilities>"), false);
		// Each renderer parses its own document, so the set named only in the other renderer's
		// document stays null here.
		assertNull(hifi.getDeviceZoneCapabilitySetupInfo().getToneControl().getToneControlSetSysHiFi02());
		assertNull(hifi02.getDeviceZoneCapabilitySetupInfo().getToneControl().getToneControlSetSysHiFi());
		assertNotNull(hifi02.getDeviceZoneCapabilitySetupInfo().getToneControl().getToneControlSetSysHiFi02());
	}
}
