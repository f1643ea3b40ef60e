/*
 * Loads the data shown in demo mode: a list of demo renderers parsed from an XML resource chosen
 * by package name, plus string arrays for servers, tuner presets and net/USB status read from
 * array resources. getDemoRendererList triggers the load and sets sIsRead, and afterwards the
 * getters return the same static arrays and lists. unInit clears the flag and the appended lists
 * so the next getDemoRendererList call loads again. The other getters do not trigger loading, so
 * they return empty arrays and lists until getDemoRendererList has run.
 */
package com.zendanor.remoteapp.settings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * デモリモート表示に必要なデータを提供するクラス
 */
public final class DemoRenderer {

	private static final boolean DEBUG = false;

	private static final String ELEMENT_TAG_NAME_RENDERER = "renderer";
	private static final String ELEMENT_TAG_NAME_ATTRIBUTE = "attribute";
	private static final String ELEMENT_ATTR_NAME_NAME = "name";
	private static final String ELEMENT_ATTR_NAME_UDN = "udn";
	private static final String ELEMENT_ATTR_NAME_FRIENDLY = "friendly";
	/**
	 * Every demo renderer gets this API version: parseXml resets apiVersion to it, and no XML
	 * attribute changes it.
	 */
	private static final int DMO_RENDERER_AVIVERSION = 999;

	/**
	 * Filled only by readDemoRenderer, which appends to it, so it has to be cleared by unInit
	 * before a reload or the renderers would appear twice.
	 */
	private static final List<RendererInfo> sRendererInfos
							= new ArrayList<RendererInfo>();

	private static String[] sFavorites = new String[0];
	private static String[] sServers = new String[0];
	private static final List<String[]> sServerContainerLists
						= new ArrayList<String[]>();
	private static String[] sServerMusicLists = new String[0];
	private static String[] sServerPhotoLists = new String[0];
	private static String[] sTunerPresetAvrTalbes = new String[0];
	private static String[] sTunerPresetAvrParams = new String[0];
	private static String[] sTunerPresetSystemTalbes = new String[0];
	private static String[] sTunerPresetSystemParams = new String[0];
	private static String[] sTunerPresetAvrNames = new String[0];
	private static String[] sTunerPresetSystemNames = new String[0];
	private static String[] sTunerPresetAvrBands = new String[0];
	private static String[] sTunerPresetSystemBands = new String[0];
	private static List<String[]> sNetUsbStatusFlags = new ArrayList<String[]>();
	private static List<String[]> sNetUsbStatusLines = new ArrayList<String[]>();

	/**
	 * Set even when readDemoRenderer returns early for an unknown package or fails while parsing,
	 * so the load is not retried until unInit.
	 */
	private static boolean sIsRead = false;

	private DemoRenderer() {
	}

	/**
	 * デモレンダラー一覧を取得する。
	 */
	public static RendererInfo[] getDemoRendererList(Context context) {
		if (!sIsRead) {
			readDemoRenderer(context);
			sIsRead = true;
		}
		// Returns a new array holding the list's elements, so callers cannot add or remove entries
		// in sRendererInfos through it.
		return sRendererInfos.toArray(new RendererInfo[sRendererInfos.size()]);
	}

	/**
	 * デモレンダラー一覧を解放する。
	 */
	public static void unInit() {
		if (sIsRead) {
			sIsRead = false;
			// Only the lists are cleared because readDemoRenderer appends to them; the array
			// fields are replaced by assignment on the next load.
			sRendererInfos.clear();
			sServerContainerLists.clear();
			sNetUsbStatusFlags.clear();
			sNetUsbStatusLines.clear();
		}
	}

	public static String[] getFavorites() {
		return sFavorites;
	}

	public static String[] getServers() {
		return sServers;
	}

	/**
	 * Hands out the live static list, so a caller's changes are seen by every other caller until
	 * unInit clears it.
	 */
	public static List<String[]> getServerContainerLists() {
		return sServerContainerLists;
	}

	public static String[] getServerItemsMusic() {
		return sServerMusicLists;
	}

	public static String[] getServerItemsPhoto() {
		return sServerPhotoLists;
	}

	/**
	 * Index 0 holds the tables, 1 the params, 2 the names and 3 the bands; getTunerPresetSystem
	 * uses the same order.
	 */
	public static String[][] getTunerPresetAvr() {
		return new String[][] { sTunerPresetAvrTalbes, sTunerPresetAvrParams,
				sTunerPresetAvrNames, sTunerPresetAvrBands };
	}

	public static String[][] getTunerPresetSystem() {
		return new String[][] { sTunerPresetSystemTalbes,
				sTunerPresetSystemParams, sTunerPresetSystemNames, sTunerPresetSystemBands };
	}

	public static List<String[]> getNetUsbFlags() {
		return sNetUsbStatusFlags;
	}

	public static List<String[]> getNetUsbLines() {
		return sNetUsbStatusLines;
	}

	/**
	 * デモレンダラー一覧が格納されたxmlを読み込む。
	 *
	 * @param context Context
	 */
	private static void readDemoRenderer(Context context) {
		int resourceId;

		final String packageName = context.getPackageName();

		// The package-name prefix selects one of four XML resources; any other package returns
		// before loading anything, leaving every list and array empty.
		if (packageName.startsWith("com.zendanor.DenonAVRRemote")) {
			resourceId = R.xml.demorenderer_denon_avr;
		} else if (packageName.startsWith("com.zendanor.MarantzAVRRemote")) {
			resourceId = R.xml.demorenderer_marantz_avr;
		} else if (packageName.startsWith("com.zendanor.DenonHiFiRemote")) {
			resourceId = R.xml.demorenderer_denon_hifi;
		} else if (packageName.startsWith("com.zendanor.MarantzHiFiRemote")) {
			resourceId = R.xml.demorenderer_marantz_hifi;
		} else {
			return;
		}

		final Resources resources = context.getResources();
		final XmlResourceParser parser = resources.getXml(resourceId);

		try {
			// parseXml returns its list only after reaching END_DOCUMENT, so an exception during
			// parsing adds no renderers at all.
			for (DemoRendererSeed rendererSeed : parseXml(parser, resources)) {
					// The model name fills two argument positions; every other argument is a fixed
					// value, the same for every demo renderer.
					RendererInfo rendererInfo = new RendererInfo(
							rendererSeed.mUdn,
							rendererSeed.mFriendlyName,
							rendererSeed.mModelName,
							"",
							rendererSeed.mModelName,
							rendererSeed.mApiVersion,
							null,
							null,
							null,
							null,
							-1,
							-1,
							true,
							true
							);
					sRendererInfos.add(rendererInfo);
			}
		} catch (XmlPullParserException e) {
			LogUtil.e(e.toString() + ": " + e.getMessage());
		} catch (NumberFormatException e) {
			LogUtil.e(e.toString() + ": " + e.getMessage());
		} catch (IOException e) {
			LogUtil.e(e.toString() + ": " + e.getMessage());
		} finally {
			// Closing in finally releases the resource parser whether parsing succeeded or threw.
			parser.close();
		}

		// Runs even if XML parsing failed, so the server, tuner and net/USB data still load when
		// there are no renderers.
		final Resources resource = context.getResources();
		final TypedArray serverContainerLists = resource.obtainTypedArray(R.array.demo_server_container_list);
		// Each entry of the typed array is the id of another string-array resource, so each one
		// becomes one String[] in sServerContainerLists.
		for (int index = 0; index < serverContainerLists.length(); index++) {
			String[] serverContainerList = resource.getStringArray(
					serverContainerLists.getResourceId(index, 0));
			sServerContainerLists.add(serverContainerList);
		}
		sServers = resource.getStringArray(R.array.demo_server_list);
		sServerMusicLists = resource.getStringArray(R.array.demo_server_item_list1);
		sServerPhotoLists = resource.getStringArray(R.array.demo_server_item_list2);
		sTunerPresetAvrTalbes = resource.getStringArray(R.array.demo_tuner_preset_avr_tables);
		sTunerPresetAvrParams = resource.getStringArray(R.array.demo_tuner_preset_avr_params);
		sTunerPresetSystemTalbes = resource.getStringArray(R.array.demo_tuner_preset_system_tables);
		sTunerPresetSystemParams = resource.getStringArray(R.array.demo_tuner_preset_system_params);
		sTunerPresetAvrNames = resource.getStringArray(R.array.demo_tuner_preset_avr_names);
		sTunerPresetSystemNames = resource.getStringArray(R.array.demo_tuner_preset_system_names);
		sTunerPresetAvrBands = resource.getStringArray(R.array.demo_tuner_preset_avr_bands);
		sTunerPresetSystemBands = resource.getStringArray(R.array.demo_tuner_preset_system_bands);
		final TypedArray netusbStatusFlags = resource.obtainTypedArray(R.array.demo_netusb_status_flags);
		final TypedArray netusbStatusLines = resource.obtainTypedArray(R.array.demo_netusb_status_lines);
		// Flags and lines are paired by index, and the loop runs to the flags array's length, so
		// the lines array needs at least as many entries.
		for (int index = 0; index < netusbStatusFlags.length(); index++) {
			String[] netusbStatusFlag = resource.getStringArray(
					netusbStatusFlags.getResourceId(index, 0));
			String[] netusbStatusLine = resource.getStringArray(
					netusbStatusLines.getResourceId(index, 0));
			sNetUsbStatusFlags.add(netusbStatusFlag);
			sNetUsbStatusLines.add(netusbStatusLine);
		}
	}

	/**
	 * XMLを解析する。
	 *
	 * @param parser XmlPullParser
	 * @param resources Resources
	 * @return  List<DemoRendererSeed>
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static List<DemoRendererSeed> parseXml(XmlPullParser parser, Resources resources)
			throws XmlPullParserException, IOException {

		final List<DemoRendererSeed> rendererSeeds = new ArrayList<DemoRendererSeed>();

		String udn = "";
		String friendlyName = "";
		String modelName = "";
		int apiVersion = DMO_RENDERER_AVIVERSION;

		// Walks pull events until END_DOCUMENT; values taken from start tags stay in the locals
		// until a renderer end tag turns them into a seed.
		for (int eventType = parser.next();
				eventType != XmlPullParser.END_DOCUMENT;
				eventType = parser.next()) {

			switch (eventType) {
				case XmlPullParser.START_TAG: {
					final String tag = parser.getName();

					final int attributeCount = parser.getAttributeCount();
					// Tag and attribute names are compared ignoring case, so "Renderer" and
					// "renderer" are treated alike.
					if (ELEMENT_TAG_NAME_RENDERER.equalsIgnoreCase(tag)) {
						for (int i = 0; i < attributeCount; i++) {
							final String attrName = parser.getAttributeName(i);
							if (ELEMENT_ATTR_NAME_NAME.equalsIgnoreCase(attrName)) {
								modelName = parser.getAttributeValue(i);
							}
						}
					} else if (ELEMENT_TAG_NAME_ATTRIBUTE.equalsIgnoreCase(tag)) {
						// An attribute element sets udn and friendlyName for the renderer that
						// ends next; e.g. <renderer name="M"><attribute udn="u" friendly="AV
						// Receiver"/></renderer> yields a seed with model M, udn u and friendly
						// name AV Receiver.
						for (int i = 0; i < attributeCount; i++) {
							final String attrName = parser.getAttributeName(i);
							final String attrValue = parser.getAttributeValue(i);
							if (ELEMENT_ATTR_NAME_UDN.equalsIgnoreCase(attrName)) {
								udn = attrValue;
							} else if (ELEMENT_ATTR_NAME_FRIENDLY.equalsIgnoreCase(attrName)) {
								friendlyName = attrValue;
							}
						}
					}
					break;
				}

				case XmlPullParser.END_TAG: {
					final String tag = parser.getName();
					if (ELEMENT_TAG_NAME_RENDERER.equalsIgnoreCase(tag)) {
						// Resetting after each seed keeps one renderer's values from carrying into
						// the next, so a renderer without an attribute element gets an empty udn
						// and friendly name.
						rendererSeeds.add(new DemoRendererSeed(udn, friendlyName, modelName, apiVersion, resources));

						udn = "";
						friendlyName = "";
						modelName = "";
						apiVersion = DMO_RENDERER_AVIVERSION;
					}
					break;
				}

				default:
					break;
			}
		}

		return rendererSeeds;
	}

	private final static class DemoRendererSeed {
		String mUdn;
		String mFriendlyName;
		String mModelName;
		int mApiVersion;

		private DemoRendererSeed(String udn, String friendlyName,
							String modelName, int apiVersion, Resources resources) {
			this.mUdn = udn;
			// Recognised friendly names are replaced by localized string resources, matched
			// ignoring case.
			if (friendlyName.equalsIgnoreCase("AV Receiver")) {
				this.mFriendlyName = resources.getString(R.string.wd_title_av_receiver);
			} else if (friendlyName.equalsIgnoreCase("Mini System")) {
				this.mFriendlyName = resources.getString(R.string.wd_title_mini_system);
			} else if (friendlyName.equalsIgnoreCase("Network Audio Player")) {
				if (resources.getDisplayMetrics().widthPixels <= 480) {
					this.mFriendlyName = resources.getString(R.string.wd_title_network_audio_player);
				} else {
					this.mFriendlyName = resources.getString(R.string.wd_title_network_audio_player);
				}
			}
			this.mModelName = modelName;
			this.mApiVersion = apiVersion;
		}
	}

}
