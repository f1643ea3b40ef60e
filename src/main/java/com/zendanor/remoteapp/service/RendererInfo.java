/*
 * Holds one receiver's identity and state and turns its device information XML into a
 * DeviceInformation, from which zone capabilities, shortcuts and input sources are read. Parsing
 * happens either in doParseXmls, which prefers the app's bundled documents, or lazily in
 * information() on the first getter that needs it, using the stored document. A failed lazy parse
 * sets mDeviceInfoFailed and is not retried. Both paths end in setDeviceInformation, which fills
 * in unknown product categories and rebuilds the per-zone shortcut and input source lists. Most
 * capability getters go through information() and return null, false, an empty list or a fixed
 * default when nothing could be parsed or the part is absent.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.util.SparseArray;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.deviceinfo.AbstractNetUsb;
import com.zendanor.remoteapp.service.deviceinfo.AbstractOperation;
import com.zendanor.remoteapp.service.deviceinfo.AudioFilter;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AutoStandby;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.DRCSetup;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.Dimmer;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.deviceinfo.FrontDisplay;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.NetUsb;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.OperationBd;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.deviceinfo.OperationCursor;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.deviceinfo.OperationValiableOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.deviceinfo.StaticDeviceXML;
import com.zendanor.remoteapp.service.deviceinfo.StationOrderSetup;
import com.zendanor.remoteapp.service.deviceinfo.StatusInfo;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.LocalMusicShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description of one receiver (renderer): what the search or the database knows of it (udn,
 * names, addresses, API version) and, once doParseXmls has run, its parsed device information
 * with the shortcut and input source lists built from it. Demo receivers carry a negative model
 * type: -1 AV receiver, -2 mini system, -3 network audio player.
 */
public class RendererInfo {

	/** Encoding of every device information document. */
	private static final String ENCODING = "UTF-8";

	/** Model type of a receiver whose brand or kind is not known. */
	private static final int MODEL_TYPE_UNKNOWN = 0;
	/**
	 * Returned by getModelType for demo receivers; which one is chosen depends on the prefix of
	 * the model name.
	 */
	private static final int MODEL_TYPE_DEMO_AVR = -1;
	private static final int MODEL_TYPE_DEMO_MINI_SYSTEM = -2;
	private static final int MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER = -3;

	/** Slots of the home screen's button layout (SettingControl.BUTTONS8). */
	private static final int DEFAULT_SHORTCUT_COUNT = 8;

	/**
	 * The two BrandCode values getModelType maps to the two brand families; any other code gives
	 * MODEL_TYPE_UNKNOWN.
	 */
	private static final int BRAND_CODE_DENON = 0;
	private static final int BRAND_CODE_MARANTZ = 1;

	/**
	 * ProductCategory values: AVR and stereo receiver both count as AV receivers in getModelType,
	 * while a system is a mini system with sub category 0 and a HiFi receiver with sub category 1.
	 */
	private static final int PRODUCT_CATEGORY_AVR = 1;
	private static final int PRODUCT_CATEGORY_SYSTEM = 2;
	private static final int PRODUCT_CATEGORY_STEREO_RECEIVER = 7;
	private static final int PRODUCT_SUB_CATEGORY_SYSTEM = 0;
	private static final int PRODUCT_SUB_CATEGORY_HIFI = 1;

	/**
	 * Copies of RemoteApp's model types, taken when this class is initialised. RemoteApp.onCreate
	 * corrects its values for the Marantz app and then runs new RendererInfo(), so the copies
	 * hold the corrected values.
	 */
	public static final int MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER = RemoteApp.MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER;
	public static final int MODEL_TYPE_MARANTZ_MINI_SYSTEM = RemoteApp.MODEL_TYPE_MARANTZ_MINI_SYSTEM;
	public static final int MODEL_TYPE_MARANTZ_AVR = RemoteApp.MODEL_TYPE_MARANTZ_AVR;
	public static final int MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER = RemoteApp.MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER;
	public static final int MODEL_TYPE_DENON_MINI_SYSTEM = RemoteApp.MODEL_TYPE_DENON_MINI_SYSTEM;
	public static final int MODEL_TYPE_DENON_AVR = RemoteApp.MODEL_TYPE_DENON_AVR;

	/**
	 * Models whose device information gives no ProductSubCategory, by kind (read by
	 * DeviceInformation.getProductSubCategory).
	 */
	public static final HashMap<String, String> sHasNoProductSubCategorySystemModelMap = new HashMap<String, String>();
	public static final HashMap<String, String> sHasNoProductSubCategoryHiFiModelMap = new HashMap<String, String>();

	static {
		// Each entry maps a model name to itself, so only the keys carry information.
		sHasNoProductSubCategorySystemModelMap.put("RCD-N7", "RCD-N7");
		sHasNoProductSubCategorySystemModelMap.put("RCD-N8", "RCD-N8");
		sHasNoProductSubCategorySystemModelMap.put("DRA-N5", "DRA-N5");
		sHasNoProductSubCategorySystemModelMap.put("DNP-720", "DNP-720");
		sHasNoProductSubCategorySystemModelMap.put("DNP-F109", "DNP-F109");
		sHasNoProductSubCategorySystemModelMap.put("M-CR603", "M-CR603");
		sHasNoProductSubCategorySystemModelMap.put("NA7004", "NA7004");
		sHasNoProductSubCategoryHiFiModelMap.put("NA-11S1", "NA-11S1");
	}

	/**
	 * Set only by the constructor; mUdn, mDescriptionModelName, mManufacturer and mModelName have
	 * no setters.
	 */
	private String mUdn;
	/**
	 * Can be replaced later through setFriendlyName.
	 */
	private String mFriendlyName;
	private String mDescriptionModelName;
	private String mManufacturer;
	private String mModelName;
	/** Control judge: the API version the receiver is driven with. */
	private int mControlJudge;
	/**
	 * mIpAddress can be changed through setIpAddress; the MAC address and location stay as
	 * constructed.
	 */
	private String mIpAddress;
	private String mMacAddress;
	private String mLocation;
	/** The receiver's device information document, as the search or the database gives it. */
	private String mDeviceInfo;
	/**
	 * A negative value means not known yet; setDeviceInformation then reads it from the device
	 * information. The no-argument constructor passes -1 for both.
	 */
	private int mProductCategory;
	private int mProductSubCategory;
	/**
	 * A demo receiver is alive from construction, and doParseXmls skips its delivery document.
	 */
	private boolean mIsDemoRenderer;
	/**
	 * Becomes true in setDeviceInformation once a document has been parsed; the constructor may
	 * also pass true.
	 */
	private boolean mHasDetail;

	private String mProtocolSupport = "";
	/** Whether the receiver's media renderer can seek and pause a played content. */
	private boolean mIsAvailableSeek = true;
	private boolean mIsAvailablePause = true;
	private int mWebApiPort = 0;
	/**
	 * The constructor overwrites this with isDemoRenderer.
	 */
	private boolean mIsAlive = false;
	private boolean mIsSupported = true;
	private boolean mExpired = false;
	/**
	 * Read by isLEGOAVR, which also requires an AV receiver model type.
	 */
	private boolean mLegoAvrInDb = false;
	/**
	 * Fallback for getUpgradeVersion when the device information gives no upgrade version of its
	 * own.
	 */
	private String mUpgradeVersion = "";
	/**
	 * Zone number from 1 that every control-zone getter reads; when this zone yields no
	 * capabilities, those getters use zone 1.
	 */
	private int mControlZone = 1;
	/**
	 * Plain flags set by callers while a Bluetooth transmitter connect or disconnect is going on;
	 * this class only stores them.
	 */
	private boolean mConnectingBT = false;
	private boolean mDisconnectingBT = false;

	/**
	 * Null until a parse succeeds; once it is set, information() returns it without parsing again.
	 */
	private DeviceInformation mDeviceInformation = null;
	/**
	 * Set after a failed lazy parse so that information() stops retrying; doParseXmls does not
	 * read it and can still parse.
	 */
	private boolean mDeviceInfoFailed = false;
	/** Shortcuts of each zone (key: zone number from 1), built by doParseXmls. */
	private SparseArray<List<ShortcutInfo>> mShortcutLists = new SparseArray<List<ShortcutInfo>>();
	/** Input sources of each zone (key: zone number from 1), built by doParseXmls. */
	private SparseArray<List<InputSourceShortcutInfo>> mInputSourceLists = new SparseArray<List<InputSourceShortcutInfo>>();
	/**
	 * buildShortcuts replaces this list rather than clearing it, so a list returned earlier keeps
	 * its old entries.
	 */
	private List<ShortcutInfo> mShortcutListDefault = new ArrayList<ShortcutInfo>();

	/**
	 * RemoteApp runs this once at start so that the model type copies above are taken.
	 */
	public RendererInfo() {
		// Empty strings, control judge 0, categories -1 (to be read from the device information),
		// not a demo and no detail yet.
		this("", "", "", "", "", 0, "", "", "", "", -1, -1, false, false);
	}

	public RendererInfo(String udn, String friendlyName, String descriptionModelName,
			String manufacturer, String modelName, int controlJudge, String ipAddress,
			String macAddress, String location, String deviceInfo, int productCategory,
			int productSubCategory, boolean isDemoRenderer, boolean hasDetail) {
		mUdn = udn;
		mFriendlyName = friendlyName;
		mDescriptionModelName = descriptionModelName;
		mManufacturer = manufacturer;
		mModelName = modelName;
		mControlJudge = controlJudge;
		mIpAddress = ipAddress;
		mMacAddress = macAddress;
		mLocation = location;
		mDeviceInfo = deviceInfo;
		mProductCategory = productCategory;
		mProductSubCategory = productSubCategory;
		mIsDemoRenderer = isDemoRenderer;
		mHasDetail = hasDetail;
		// A demo receiver is always there.
		mIsAlive = isDemoRenderer;
	}

	// ==========================================
	// device information
	// ==========================================

	/**
	 * Parses the device information and builds the shortcut and input source lists from it. A
	 * model that the app carries its own documents for (StaticDeviceXML: the demo receivers and
	 * the first models) is read from them: the base document, then the model and delivery
	 * documents merged over it. Any other receiver is read from its own document.
	 *
	 * @throws IOException when there is no document or it cannot be parsed
	 */
	public void doParseXmls(Context context) throws IOException {
		// The result is parsed into a fresh object and installed only at the end, so a parse that
		// throws leaves any earlier information in place.
		DeviceInformation information = new DeviceInformation();
		StaticDeviceXML staticXml = StaticDeviceXML.getInstance();
		// A non-null base stream means the model has bundled documents, and the receiver's own
		// mDeviceInfo is then not read.
		InputStream base = staticXml.getBaseXml(mModelName, context);
		if (base != null) {
			// The base document creates the information; the model document and then the delivery
			// document are merged into it, in that order.
			parse(information, base, false);
			InputStream model = staticXml.getModelDependXml(mModelName, context);
			if (model != null) {
				parse(information, model, true);
			}
			if (!mIsDemoRenderer) {
				// The delivery document is chosen by the delivery code read from the information
				// parsed so far; 0 is used when the code cannot be read as a number.
				InputStream delivery = staticXml.getDeliveryDependXml(mModelName,
						parseInt(information, ElementTag.DeliveryCode, 0), context);
				if (delivery != null) {
					parse(information, delivery, true);
				}
			}
		} else if (mDeviceInfo != null && mDeviceInfo.length() > 0) {
			// The stored string is turned into UTF-8 bytes so they match the encoding the parser
			// is told to use.
			parse(information, new ByteArrayInputStream(mDeviceInfo.getBytes(ENCODING)), false);
		} else {
			throw new IOException("no device information: " + mModelName);
		}
		// This can still throw when the parsed documents carry no capabilities.
		setDeviceInformation(information);
	}

	private void setDeviceInformation(DeviceInformation information) throws IOException {
		// Information without capabilities is refused before it is stored, so mDeviceInformation
		// never holds such an object.
		if (information.getDeviceCapability() == null) {
			throw new IOException("device information without capabilities: " + mModelName);
		}
		mDeviceInformation = information;
		mHasDetail = true;
		// Only unknown (negative) categories are filled in; a category already given by the search
		// or the database takes precedence over the document's.
		if (mProductCategory < 0) {
			// When the document's category cannot be read as a number, parseInt returns the
			// current negative value, which leaves the category unknown.
			mProductCategory = parseInt(information, ElementTag.ProductCategory, mProductCategory);
		}
		if (mProductSubCategory < 0) {
			mProductSubCategory = information.getProductSubCategory();
		}
		// Shortcuts are rebuilt last because buildShortcuts reads the zone count and model type,
		// and these need mDeviceInformation and the categories that were just set.
		buildShortcuts();
	}

	/**
	 * The parsed device information. A receiver read from the database carries its own document
	 * and is parsed here on first use; the documents of StaticDeviceXML need doParseXmls.
	 */
	private DeviceInformation information() {
		// A null or empty document leaves the result null without marking a failure. During the
		// parse, setDeviceInformation sets mDeviceInformation before buildShortcuts runs, so the
		// information() calls made inside buildShortcuts return it and do not parse again.
		if (mDeviceInformation == null && !mDeviceInfoFailed && mDeviceInfo != null
				&& mDeviceInfo.length() > 0) {
			try {
				DeviceInformation information = new DeviceInformation();
				parse(information, new ByteArrayInputStream(mDeviceInfo.getBytes(ENCODING)), false);
				setDeviceInformation(information);
			} catch (IOException e) {
				LogUtil.w("device information of " + mModelName + ": " + e.getMessage());
				// Not tried again.
				mDeviceInfoFailed = true;
			}
		}
		return mDeviceInformation;
	}

	private static void parse(DeviceInformation information, InputStream in, boolean merge)
			throws IOException {
		try {
			// A false result from either parser becomes an IOException, so every caller handles a
			// bad document and a read error the same way.
			boolean result = merge ? information.mergeInformation(in, ENCODING)
					: information.makeInformation(in, ENCODING);
			if (!result) {
				throw new IOException("device information parse error");
			}
		} finally {
			// The stream is closed whether parsing succeeds, returns false or throws, so callers
			// never close it themselves.
			in.close();
		}
	}

	/**
	 * Reads a number from the device information; a missing or bad value gives defaultValue.
	 */
	private static int parseInt(DeviceInformation information, ElementTag tag, int defaultValue) {
		// Only the three tags below are read; any other tag returns defaultValue. Only
		// NumberFormatException is caught, so other exceptions from the getters reach the caller.
		try {
			if (tag == ElementTag.ProductCategory) {
				return information.getProductCategory();
			}
			if (tag == ElementTag.BrandCode) {
				return information.getBrandCode();
			}
			if (tag == ElementTag.DeliveryCode) {
				// The delivery code is read through getInducing.
				return information.getInducing();
			}
		} catch (NumberFormatException e) {
			// The tag is logged and defaultValue is returned.
			LogUtil.w(tag + " is not a number");
		}
		return defaultValue;
	}

	public DeviceInformation getDeviceInformation() {
		return information();
	}

	public DeviceCapability getDeviceCapability() {
		// Null when nothing could be parsed, so callers must check for it.
		DeviceInformation information = information();
		return information != null ? information.getDeviceCapability() : null;
	}

	/**
	 * @return the capabilities when they hold a Setup part (the Setup getters of
	 *         DeviceCapability need it), else null
	 */
	private DeviceCapability getSetupCapability() {
		DeviceCapability capability = getDeviceCapability();
		// Returning null rather than the capabilities lets a caller test a single value before it
		// uses the Setup getters.
		return capability != null && capability.getDeviceSetupInfo() != null ? capability : null;
	}

	/**
	 * @return the capabilities when they hold an Operation part, else null
	 */
	private DeviceCapability getOperationCapability() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null && capability.getDeviceOperationInfo() != null ? capability : null;
	}

	private DeviceCapability.DeviceSetupInfo getSetupInfo() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null ? capability.getDeviceSetupInfo() : null;
	}

	/**
	 * @param zone zone number from 1
	 * @return the zone's capabilities, or null
	 */
	private DeviceZoneCapability getZoneCapability(int zone) {
		DeviceInformation information = information();
		// A zone number below 1, or nothing parsed, gives null; zone 1 is index 0 of the device
		// information's zones.
		if (information == null || zone < 1) {
			return null;
		}
		return information.getDeviceZoneCapability(zone - 1);
	}

	private DeviceZoneCapability getControlZoneCapability() {
		DeviceZoneCapability capability = getZoneCapability(mControlZone);
		// Falls back to zone 1 when mControlZone yields no capabilities.
		return capability != null ? capability : getZoneCapability(1);
	}

	public boolean getReloadDeviceInfo(Context context) {
		DeviceInformation information = information();
		// Demo receivers never report a reload, and neither does a receiver whose information
		// could not be parsed.
		if (mIsDemoRenderer || information == null) {
			return false;
		}
		return information.getReloadDeviceInfo();
	}

	public boolean hasDatail() {
		return mHasDetail;
	}

	public String getDeviceInfo() {
		return mDeviceInfo;
	}

	// ==========================================
	// shortcuts
	// ==========================================

	private void buildShortcuts() {
		// Both zone maps are cleared so that a zone missing from a new parse does not keep its old
		// lists.
		mShortcutLists.clear();
		mInputSourceLists.clear();
		// The default list starts as eight nulls, one per button slot; any slot that zone 1's
		// defaults do not name stays null.
		mShortcutListDefault = new ArrayList<ShortcutInfo>();
		while (mShortcutListDefault.size() < DEFAULT_SHORTCUT_COUNT) {
			mShortcutListDefault.add(null);
		}
		int zoneCount = getZoneCount();
		// Zones run from 1, matching getZoneCapability and the map keys; every zone up to the
		// count gets an entry, which is empty when the zone has no capabilities.
		for (int zone = 1; zone <= zoneCount; zone++) {
			DeviceZoneCapability zoneCapability = getZoneCapability(zone);
			List<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
			List<InputSourceShortcutInfo> sources = new ArrayList<InputSourceShortcutInfo>();
			if (zoneCapability != null) {
				DeviceInputSource inputSource = zoneCapability.getInputSource();
				List<DeviceShortcutControl.Shortcut> entries = zoneCapability.getShortcutList();
				// index is the entry's position in the device's shortcut list, and it is passed
				// into each ShortcutInfo built from the entry.
				for (int index = 0; index < entries.size(); index++) {
					DeviceShortcutControl.Shortcut entry = entries.get(index);
					ShortcutInfo info;
					if (entry.getCategory() == ShortcutInfo.CATEGORY_SOURCE) {
						// A function name that is not among the zone's sources gives a null
						// source. Such a shortcut is still kept as a shortcut but is not added to
						// the input list.
						DeviceInputSource.Source source = inputSource.getSourceMap().get(entry.getFuncName());
						info = createSourceShortcut(zoneCapability, entry, source, index);
						if (source != null) {
							// The cast holds because createSourceShortcut returns an
							// InputSourceShortcutInfo on every path.
							sources.add((InputSourceShortcutInfo) info);
						}
					} else {
						// A non-source shortcut is a plain ShortcutInfo built from the entry's own
						// category, name, function and icon.
						info = new ShortcutInfo(mDeviceInformation, entry.getCategory(),
								entry.getDisplayName(), entry.getFuncName(), entry.getIconId(),
								getModelType(), index, true);
					}
					shortcuts.add(info);
				}
				// Sources that no shortcut names still belong to the zone's input list.
				List<DeviceInputSource.Source> sourceList = inputSource.getSourceList();
				// Here index is the source's position in the input source list, not in the
				// shortcut list. Matching by function name keeps a source that already has a
				// shortcut from being added twice.
				for (int index = 0; index < sourceList.size(); index++) {
					DeviceInputSource.Source source = sourceList.get(index);
					if (findByFunctionName(sources, source.getFuncName()) == null) {
						sources.add(new InputSourceShortcutInfo(mDeviceInformation,
								ShortcutInfo.CATEGORY_SOURCE, source, getModelType(), index, true));
					}
				}
				// This phone's music (Local Music) plays through the zone's media server source.
				for (int index = 0; index < sources.size(); index++) {
					// Only the first content-player source that is a NetUsbInfo gets the Local
					// Music entry, placed right after it; the break stops the loop at once, so the
					// grown list is not scanned further.
					if (sources.get(index).getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER
							&& sources.get(index) instanceof NetUsbInfo) {
						sources.add(index + 1, new LocalMusicShortcutInfo((NetUsbInfo) sources.get(index), null));
						break;
					}
				}
				// Only zone 1 fills the default button slots.
				if (zone == 1) {
					// Slot No of the default list takes the shortcut of that function; the other
					// slots stay null (not selected).
					for (DeviceShortcutControl.DefaultShortcut defaultShortcut : zoneCapability.getShortcutListDefault()) {
						int slot = defaultShortcut.getListIndex();
						// Negative slots are skipped. A slot past the end grows the list with
						// nulls first: slot 9 on the eight-slot list adds two nulls to reach size
						// 10, then sets index 9.
						if (slot < 0) {
							continue;
						}
						while (mShortcutListDefault.size() <= slot) {
							mShortcutListDefault.add(null);
						}
						// A default whose function has no shortcut in zone 1 sets its slot to
						// null, and a later default for the same slot overwrites an earlier one.
						mShortcutListDefault.set(slot, findByFunctionName(shortcuts, defaultShortcut.getFuncName()));
					}
				}
			}
			mShortcutLists.put(zone, shortcuts);
			mInputSourceLists.put(zone, sources);
		}
	}

	/**
	 * Builds the source shortcut of the kind that the zone's operations give the function:
	 * tuner, BD, CD, network/USB (or its favorites), else a plain input source.
	 */
	private InputSourceShortcutInfo createSourceShortcut(DeviceZoneCapability zoneCapability,
			DeviceShortcutControl.Shortcut entry, DeviceInputSource.Source source, int index) {
		String function = entry.getFuncName();
		int modelType = getModelType();
		// Without a matching source only the plain form can be built, because every typed kind
		// needs the source.
		if (source == null) {
			return new InputSourceShortcutInfo(mDeviceInformation, entry, modelType, index, true);
		}
		// Operations are kept under their element tag, which the source names as its related function.
		String operation = source.getRelatedFunc().length() > 0 ? source.getRelatedFunc() : function;
		// The checks run tuner, BD, CD, then network/USB, and the first one of the matching class
		// wins; instanceof also rejects a null lookup result.
		AbstractOperation tuner = zoneCapability.getOperation().getTunerOperation(operation);
		if (tuner instanceof OperationTuner) {
			return new TunerShortcutInfo(mDeviceInformation, entry, source, (OperationTuner) tuner, modelType, index, true);
		}
		AbstractOperation bd = zoneCapability.getOperation().getBdOperation(operation);
		if (bd instanceof OperationBd) {
			return new BdShortcutInfo(mDeviceInformation, entry, source, (OperationBd) bd, modelType, index, true);
		}
		AbstractOperation cd = zoneCapability.getOperation().getCdOperation(operation);
		if (cd instanceof OperationCd) {
			return new CdShortcutInfo(mDeviceInformation, entry, source, (OperationCd) cd, modelType, index, true);
		}
		// Unlike the operations, the network/USB part is looked up by the shortcut's own function
		// name, and the favorites class is tested before the plain one.
		AbstractNetUsb netUsb = zoneCapability.getNetUsb().getNetUsb(function);
		if (netUsb instanceof NetUsbFavorites) {
			return new FavoritesInfo(mDeviceInformation, entry, source, (NetUsbFavorites) netUsb, modelType, index, true);
		}
		if (netUsb instanceof NetUsb) {
			return new NetUsbInfo(mDeviceInformation, entry, source, (NetUsb) netUsb, modelType, index, true);
		}
		return new InputSourceShortcutInfo(mDeviceInformation, entry, source, modelType, index, true);
	}

	/**
	 * Returns the first entry whose function name equals the given one; a null list or a null name
	 * gives null.
	 */
	private static <T extends ShortcutInfo> T findByFunctionName(List<T> list, String functionName) {
		if (list == null || functionName == null) {
			return null;
		}
		for (T info : list) {
			if (functionName.equals(info.getFunctionName())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * @param zone zone number from 1
	 * @param category ShortcutInfo.CATEGORY_*; CATEGORY_SOURCE also finds input sources that no
	 *            shortcut names
	 * @param functionName function name
	 * @return the zone's shortcut of that category and function, or null
	 */
	public ShortcutInfo getShortcutByFunctionName(int zone, int category, String functionName) {
		// Called for its side effect: it triggers the lazy parse so that the shortcut maps are
		// built before they are read. The accessors below call it for the same reason.
		information();
		if (functionName == null) {
			return null;
		}
		// An empty button slot is saved under the not-selected shortcut's name ("NONE").
		if (functionName.equals(ShortcutInfo.getNotSelectShortcut().getFunctionName())) {
			return ShortcutInfo.getNotSelectShortcut();
		}
		// Shortcuts are searched first; a source that has a shortcut is the same object in both
		// lists, so the input list search only adds sources that no shortcut names.
		List<ShortcutInfo> shortcuts = mShortcutLists.get(zone);
		if (shortcuts != null) {
			for (ShortcutInfo info : shortcuts) {
				if (info.getCategory() == category && functionName.equals(info.getFunctionName())) {
					return info;
				}
			}
		}
		if (category == ShortcutInfo.CATEGORY_SOURCE) {
			return findByFunctionName(mInputSourceLists.get(zone), functionName);
		}
		return null;
	}

	/**
	 * @return the zone's shortcuts of the category (ShortcutInfo.CATEGORY_*), in device order
	 */
	public List<ShortcutInfo> getShortcutList(int zone, int category) {
		information();
		// A new list on each call; an unknown zone gives an empty list.
		List<ShortcutInfo> result = new ArrayList<ShortcutInfo>();
		List<ShortcutInfo> shortcuts = mShortcutLists.get(zone);
		if (shortcuts != null) {
			for (ShortcutInfo info : shortcuts) {
				if (info.getCategory() == category) {
					result.add(info);
				}
			}
		}
		return result;
	}

	/**
	 * @return the shortcut of each slot of the default button layout, null for an empty slot
	 */
	public List<ShortcutInfo> getShortcutListDefault() {
		information();
		// The live list, not a copy; a later parse installs a new list instead of changing this
		// one.
		return mShortcutListDefault;
	}

	/**
	 * @return every zone's shortcuts (key: zone number from 1)
	 */
	public SparseArray<List<ShortcutInfo>> getShortcutDirectList() {
		information();
		// The live map; a later parse clears and refills this same map.
		return mShortcutLists;
	}

	public List<InputSourceShortcutInfo> getInputSourceList(int zone) {
		information();
		List<InputSourceShortcutInfo> sources = mInputSourceLists.get(zone);
		// A known zone returns its live list; an unknown zone gets a new empty list each time.
		return sources != null ? sources : new ArrayList<InputSourceShortcutInfo>();
	}

	/**
	 * @return the input source the zone is playing (function name), or null
	 */
	public ShortcutInfo getControledShorcutInfo(int zone, String functionName) {
		// "Local Music" is added to the input lists as a companion of the media server source, so
		// it is resolved to that source rather than looked up by name.
		if ("Local Music".equals(functionName)) {
			return getMediaServerShortcutInfo(zone);
		}
		return getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, functionName);
	}

	/**
	 * @return the zone's media server source (network source of control type 10), or null
	 */
	public ShortcutInfo getMediaServerShortcutInfo(int zone) {
		// The first source in list order whose control type is content player.
		for (InputSourceShortcutInfo info : getInputSourceList(zone)) {
			if (info.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER) {
				return info;
			}
		}
		return null;
	}

	public String getMediaServerFuncName() {
		// Uses the control zone, since no zone is passed in.
		ShortcutInfo info = getMediaServerShortcutInfo(mControlZone);
		return info != null ? info.getFunctionName() : null;
	}

	public boolean isAddtoFavorite(RendererInfo renderer, String functionName) {
		if (renderer == null) {
			return false;
		}
		// Reads the other renderer's control zone and shortcuts, not this object's; only a
		// NetUsbInfo source can allow adding to favorites.
		ShortcutInfo info = renderer.getShortcutByFunctionName(renderer.getControlZone(),
				ShortcutInfo.CATEGORY_SOURCE, functionName);
		return (info instanceof NetUsbInfo) && ((NetUsbInfo) info).isAddToFavorite();
	}

	/**
	 * A demo receiver cannot start other apps.
	 */
	public boolean isDemoNotSupport(ShortcutInfo info) {
		return mIsDemoRenderer && info != null
				&& info.getControlType() == ShortcutInfo.CONTROL_OPENAPP;
	}

	/**
	 * @return whether choosing the source opens its control screen at once
	 */
	public boolean isDirectJumpFunction(ShortcutInfo info) {
		// A source counts when it has jump-direct set or any control type other than none.
		return info != null && (info.hasJumpDirect() || info.getControlType() != ShortcutInfo.CONTROL_NONE);
	}

	// ==========================================
	// identity
	// ==========================================

	public String getUdn() {
		return mUdn;
	}

	public String getFriendlyName() {
		return mFriendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		mFriendlyName = friendlyName;
	}

	public String getModelName() {
		return mModelName;
	}

	public String getOriginalModelName() {
		return mModelName;
	}

	public String getDescriptionModelName() {
		return mDescriptionModelName;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	/**
	 * Null when nothing could be parsed.
	 */
	public String getDefaultFriendlyNameName() {
		DeviceInformation information = information();
		return information != null ? information.getDefaultFriendlyName() : null;
	}

	public String getIpAddress() {
		return mIpAddress;
	}

	public void setIpAddress(String ipAddress) {
		mIpAddress = ipAddress;
	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public String getLocation() {
		return mLocation;
	}

	public String getProtocolSupprot() {
		return mProtocolSupport;
	}

	public int getWebAPIPort() {
		return mWebApiPort;
	}

	public int getControlJudge() {
		return mControlJudge;
	}

	/**
	 * The same value as getControlJudge.
	 */
	public int getApiVersion() {
		return mControlJudge;
	}

	public boolean isDemoRenderer() {
		return mIsDemoRenderer;
	}

	public boolean isAlive() {
		// Starts true only for demo receivers; other receivers wait for setAlive.
		return mIsAlive;
	}

	public void setAlive(boolean alive) {
		mIsAlive = alive;
	}

	public boolean isSupported() {
		return mIsSupported;
	}

	public boolean getExpired() {
		return mExpired;
	}

	public void setExpired(boolean expired) {
		mExpired = expired;
	}

	public int getControlZone() {
		return mControlZone;
	}

	public void setControlZone(int zone) {
		mControlZone = zone;
	}

	public int getZoneCount() {
		DeviceInformation information = information();
		// Also 0 when the information could not be parsed, so loops over the zones do not run.
		return information != null ? information.getZoneCount() : 0;
	}

	public int getInducing() {
		DeviceInformation information = information();
		// 0 when nothing was parsed or the delivery code cannot be read as a number.
		return information != null ? parseInt(information, ElementTag.DeliveryCode, 0) : 0;
	}

	public int getBrandCode() {
		DeviceInformation information = information();
		if (information != null) {
			// Falls back to RemoteApp.DEVINFO_BRANDCODE_NONE both when the code cannot be read and
			// when nothing was parsed.
			return parseInt(information, ElementTag.BrandCode, RemoteApp.DEVINFO_BRANDCODE_NONE);
		}
		return RemoteApp.DEVINFO_BRANDCODE_NONE;
	}

	public String getUpgradeVersion() {
		DeviceInformation information = information();
		// The device information's upgrade version is used when there is one; the value from
		// setUpgradeVersion is used only when that is null or nothing was parsed.
		if (information != null && information.getUpgradeVersion() != null) {
			return information.getUpgradeVersion();
		}
		return mUpgradeVersion;
	}

	public void setUpgradeVersion(String version) {
		mUpgradeVersion = version;
	}

	public int getProductCategory() {
		return mProductCategory;
	}

	public void setProductCategory(int category) {
		mProductCategory = category;
	}

	public int getProductSubCategory() {
		return mProductSubCategory;
	}

	public void setProductSubCategory(int subCategory) {
		mProductSubCategory = subCategory;
	}

	public boolean isLegoAvrInDb() {
		return mLegoAvrInDb;
	}

	public void setLegoAvrInDb(boolean lego) {
		mLegoAvrInDb = lego;
	}

	/**
	 * An AV receiver of the HEOS generation, as the receiver's LEGO flag (kept in the database)
	 * says.
	 */
	public boolean isLEGOAVR() {
		return mLegoAvrInDb && isTypeAvReceiver();
	}

	/**
	 * Demo receivers by their model name, others by brand and product category. The values are
	 * RemoteApp's, so the app's own brand ranks above the other.
	 */
	public int getModelType() {
		// Demo types come from the model name prefix: "Mini System ..." gives -2, and any other
		// prefix, including a null name, gives -3.
		if (mIsDemoRenderer) {
			String name = mModelName != null ? mModelName : "";
			if (name.startsWith("AV Receiver")) {
				return MODEL_TYPE_DEMO_AVR;
			} else if (name.startsWith("Mini System")) {
				return MODEL_TYPE_DEMO_MINI_SYSTEM;
			}
			return MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER;
		}
		// getBrandCode may trigger the lazy parse, while the categories are read from the fields
		// as they stand.
		int brand = getBrandCode();
		// Example: brand code 1 with category 2 and sub category 0 gives that brand's mini system;
		// the same with sub category 1 is not a mini system and falls to the network audio player
		// type.
		boolean avr = mProductCategory == PRODUCT_CATEGORY_AVR
				|| mProductCategory == PRODUCT_CATEGORY_STEREO_RECEIVER;
		boolean miniSystem = mProductCategory == PRODUCT_CATEGORY_SYSTEM
				&& mProductSubCategory == PRODUCT_SUB_CATEGORY_SYSTEM;
		if (brand == BRAND_CODE_DENON) {
			return avr ? RemoteApp.MODEL_TYPE_DENON_AVR : miniSystem
					? RemoteApp.MODEL_TYPE_DENON_MINI_SYSTEM : RemoteApp.MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER;
		} else if (brand == BRAND_CODE_MARANTZ) {
			return avr ? RemoteApp.MODEL_TYPE_MARANTZ_AVR : miniSystem
					? RemoteApp.MODEL_TYPE_MARANTZ_MINI_SYSTEM : RemoteApp.MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER;
		}
		// Any other brand code gives 0, whatever the category.
		return MODEL_TYPE_UNKNOWN;
	}

	/**
	 * The order in which receivers are chosen: the model type (own brand's AV receiver first).
	 */
	public int getPriority() {
		// The model type value itself is the priority, so the order follows RemoteApp's numbering
		// of the types.
		return getModelType();
	}

	public boolean isTypeAvReceiver() {
		int type = getModelType();
		// Stereo receivers count as well, because getModelType maps category 7 to the AVR type.
		return type == RemoteApp.MODEL_TYPE_DENON_AVR || type == RemoteApp.MODEL_TYPE_MARANTZ_AVR
				|| type == MODEL_TYPE_DEMO_AVR;
	}

	public boolean isTypeStereoReceiver() {
		// Reads the category field directly, so an unknown category (-1) gives false.
		return mProductCategory == PRODUCT_CATEGORY_STEREO_RECEIVER;
	}

	public boolean isTypeHifiReceiver() {
		return mProductCategory == PRODUCT_CATEGORY_SYSTEM
				&& mProductSubCategory == PRODUCT_SUB_CATEGORY_HIFI;
	}

	// ==========================================
	// Bluetooth transmitter state
	// ==========================================

	public boolean isConnectingBT() {
		return mConnectingBT;
	}

	public void setConnectingBT(boolean connecting) {
		mConnectingBT = connecting;
	}

	public boolean isDisconnectingBT() {
		return mDisconnectingBT;
	}

	public void setDisconnectingBT(boolean disconnecting) {
		mDisconnectingBT = disconnecting;
	}

	// ==========================================
	// zone capabilities
	// ==========================================

	public boolean isAvailableVolume(int zone) {
		// Zone-number checks like this one return false for a zone below 1, for a zone without
		// capabilities, and when nothing was parsed.
		DeviceZoneCapability capability = getZoneCapability(zone);
		return capability != null && capability.isAvailableVolume();
	}

	public boolean isAvailableMute(int zone) {
		DeviceZoneCapability capability = getZoneCapability(zone);
		return capability != null && capability.isAvailableMute();
	}

	public boolean isAvailableGetDeletedSource(int zone) {
		DeviceZoneCapability capability = getZoneCapability(zone);
		return capability != null && capability.isAvailableGetDeletedSource();
	}

	public boolean isAvailableGetDeletedNetworkSource(int zone) {
		DeviceZoneCapability capability = getZoneCapability(zone);
		return capability != null && capability.isAvailableGetDeletedNetworkSource();
	}

	public boolean isAvailablePbFuncFwd(int zone, String functionName) {
		DeviceZoneCapability capability = getZoneCapability(zone);
		// These take the zone as an argument instead of reading the control zone.
		return capability != null && capability.getNetUsb().isAvailablePbFuncFwd(functionName);
	}

	public boolean isAvailablePbFuncRwd(int zone, String functionName) {
		DeviceZoneCapability capability = getZoneCapability(zone);
		return capability != null && capability.getNetUsb().isAvailablePbFuncRwd(functionName);
	}

	public boolean isAvailableChangeUsbPort(int zone) {
		DeviceZoneCapability capability = getZoneCapability(zone);
		return capability != null && capability.getNetUsb().isAvailableChangeUsbPort();
	}

	public boolean hasBdRemoteCode() {
		// This and the next two checks read zone 1 only, whatever the control zone is.
		DeviceZoneCapability capability = getZoneCapability(1);
		return capability != null && capability.hasBdRemoteCode();
	}

	public boolean hasNetPreset() {
		DeviceZoneCapability capability = getZoneCapability(1);
		return capability != null && capability.getNetUsb().isControl();
	}

	public boolean hasMdax() {
		DeviceZoneCapability capability = getZoneCapability(1);
		// The restorer title is compared ignoring case.
		return capability != null && capability.hasRestorerMode()
				&& "M-DAX".equalsIgnoreCase(capability.getRestorerModeTitleName());
	}

	public boolean isMdaxToRestorer() {
		// Also needs a non-empty restorer mode list, which comes from the control zone, while
		// hasMdax reads zone 1.
		return hasMdax() && getRestorerModeList().size() > 0;
	}

	public List<DeviceZoneSetupInfo.ModeInfo> getRestorerModeList() {
		DeviceZoneCapability capability = getControlZoneCapability();
		List<DeviceZoneSetupInfo.ModeInfo> list = capability != null ? capability.getSetupInfo().getRestorerModeList() : null;
		// A null mode list becomes a new empty list, so callers can always iterate it.
		return list != null ? list : new ArrayList<DeviceZoneSetupInfo.ModeInfo>();
	}

	public String getRestorerModeTitleName() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getRestorerModeTitleName() : null;
	}

	public DeviceZoneSetupInfo getDeviceZoneCapabilitySetupInfo() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getSetupInfo() : null;
	}

	public String getBassBoostName() {
		DeviceZoneCapability capability = getControlZoneCapability();
		String name = capability != null ? capability.getBassName() : null;
		// An empty string stands for no name, both when there are no capabilities and when the
		// zone gives null.
		return name != null ? name : "";
	}

	public String getSourceDirectName() {
		DeviceZoneCapability capability = getControlZoneCapability();
		String name = capability != null ? capability.getSetupInfo().getSourceDirectName() : null;
		return name != null ? name : "";
	}

	public List<AudioFilter.Filter> getFilterList() {
		DeviceZoneCapability capability = getControlZoneCapability();
		List<AudioFilter.Filter> list = capability != null ? capability.getFilterList() : null;
		return list != null ? list : new ArrayList<AudioFilter.Filter>();
	}

	public boolean isAvailableFilter() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.isAvailableFilterControl();
	}

	public boolean getSpeakerABControl() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.isAvailableSpeakerABControl();
	}

	public float getVolumeStep() {
		DeviceZoneCapability capability = getControlZoneCapability();
		// The step of 1.0 and the maximum of 255 apply only when there is no zone capability.
		return capability != null ? capability.getVolumeStep() : 1.0f;
	}

	public int getMaxVolume() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getMaxValue() : 255;
	}

	public String getMaxVolumeDefault() {
		DeviceZoneCapability capability = getControlZoneCapability();
		String value = capability != null ? capability.getMaxVolumeDefault() : null;
		return value != null ? value : "";
	}

	public List<DeviceZoneCapability.VolumeParam> getMaxVolumeSettingMap() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getVolumeParamList() : new ArrayList<DeviceZoneCapability.VolumeParam>();
	}

	public boolean isAvailableSetMaxVolume() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.isAvailableSetMaxVolume();
	}

	public boolean isAvailableVolumeLimit() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.isAvailableVolumeRangeControl();
	}

	public boolean isAvailableVariableVolumeLimit() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.getOperation().hasVariableOutRangeOperation();
	}

	public DeviceZoneCapability.VolumeCommands getVolumeCommands() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getVolumeCommands() : null;
	}

	public DeviceZoneCapability.VolumeRelative getVolumeRelative() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getVolumeRalative() : null;
	}

	public boolean isAvailableSoundMode() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.isAvailableSurroundMode();
	}

	public boolean isAvailableCDPlayControl() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.getOperation().hasCdOperation();
	}

	public boolean getCDPlayerControl() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.getOperation().hasExtCdOperation();
	}

	public boolean isAvailablAudioOut() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null && capability.getOperation().hasAudioOutOperation();
	}

	public OperationValiableOut getDeviceCapabilityOperationVariableOut() {
		DeviceZoneCapability capability = getControlZoneCapability();
		if (capability == null) {
			return null;
		}
		// Looks up the variable output operation under OperationValiableOut.FUNCNAME_AUDIOOUT; the
		// result is null when the zone has none.
		AbstractOperation operation = capability.getOperation().getVariableOutOperation(OperationValiableOut.FUNCNAME_AUDIOOUT);
		return (OperationValiableOut) operation;
	}

	public boolean getCursorControl() {
		DeviceZoneCapability capability = getControlZoneCapability();
		if (capability == null) {
			return false;
		}
		// The cursor operation is looked up under the enum constant's name, and it must also
		// report that control is enabled.
		AbstractOperation cursor = capability.getOperation().getOperation(ElementTag.Cursor.name());
		return (cursor instanceof OperationCursor) && cursor.isControl();
	}

	private QuickSelect getQuickSelect() {
		DeviceZoneCapability capability = getControlZoneCapability();
		return capability != null ? capability.getOperation().getQuickSelect() : null;
	}

	public boolean isEnableSetQuickSelectPost() {
		QuickSelect quickSelect = getQuickSelect();
		// Each quick select check gives false when the zone or its quick select part is missing.
		return quickSelect != null && quickSelect.isEnableSetQuickSelectPost();
	}

	public boolean isEnableSetQuickSelectMemory() {
		QuickSelect quickSelect = getQuickSelect();
		return quickSelect != null && quickSelect.isEnableSetQuickSelectMemory();
	}

	public boolean isEnableSetQuickSelectName() {
		QuickSelect quickSelect = getQuickSelect();
		return quickSelect != null && quickSelect.isEnableSetQuickSelectName();
	}

	// ==========================================
	// amplifier
	// ==========================================

	private OperationAmplifier getAmplifier() {
		DeviceZoneCapability capability = getControlZoneCapability();
		if (capability == null) {
			return null;
		}
		// The amplifier operation may be stored under ShortcutInfo.AMPLIFIER or under the
		// AmplifierOperation tag name; the first name that yields an OperationAmplifier is used.
		for (String name : new String[] { ShortcutInfo.AMPLIFIER, ElementTag.AmplifierOperation.name() }) {
			AbstractOperation operation = capability.getOperation().getOperation(name);
			if (operation instanceof OperationAmplifier) {
				return (OperationAmplifier) operation;
			}
		}
		return null;
	}

	public boolean isAvailableAmplifier() {
		OperationAmplifier amplifier = getAmplifier();
		return amplifier != null && amplifier.isControl();
	}

	public OperationAmplifier.Volume getAmplifierVolume() {
		OperationAmplifier amplifier = getAmplifier();
		// These getters return null when no amplifier operation is found.
		return amplifier != null ? amplifier.getVolume() : null;
	}

	public OperationAmplifier.Mute getAmplifierMute() {
		OperationAmplifier amplifier = getAmplifier();
		return amplifier != null ? amplifier.getMute() : null;
	}

	public OperationAmplifier.Power getAmplifierPower() {
		OperationAmplifier amplifier = getAmplifier();
		return amplifier != null ? amplifier.getPower() : null;
	}

	public OperationAmplifier.InputSource getAmplifierInputSource() {
		OperationAmplifier amplifier = getAmplifier();
		return amplifier != null ? amplifier.getInputSource() : null;
	}

	public OperationAmplifier.AmplifierCommands getAmplifierCommands() {
		OperationAmplifier amplifier = getAmplifier();
		return amplifier != null ? amplifier.getCommands() : null;
	}

	/**
	 * The amplifier's volume replaces the receiver's in the zone when the amplifier can be
	 * driven and its volume control is on.
	 */
	public boolean isAmplifierVolumeVisible(int zone) {
		OperationAmplifier.Volume volume = getAmplifierVolume();
		// The result comes from the control zone's amplifier.
		return isAvailableAmplifier() && volume != null && volume.getControl();
	}

	// ==========================================
	// device capabilities
	// ==========================================

	public DeviceCapability.DeviceSetupInfo getDeviceCapabilitySetupInfo() {
		return getSetupInfo();
	}

	public DeviceCapability.DeviceMenu getDeviceCapabilityDeviceMenu() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null ? capability.getDeviceMenu() : null;
	}

	public boolean hasSleepTimer() {
		// The Setup-part checks give false, or 0 for the alarm type, when the capabilities or
		// their Setup part are missing.
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.hasSleepTimer();
	}

	public boolean hasAllZoneSleepTimer() {
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.hasAllZoneSleepTimer();
	}

	public boolean isAvailableAllZoneStereo() {
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.hasAllZoneStereo();
	}

	public boolean isAvailableSetAllZoneVolume() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		// Needs the all zone stereo setup part to be present with its control flag on, whereas
		// isAvailableAllZoneStereo asks the capabilities instead.
		return setup != null && setup.getAllZoneStereo() != null
				&& setup.getAllZoneStereo().isControl();
	}

	public boolean isAvailableAllZonePower() {
		// The Operation-part checks go through getOperationCapability, so a receiver without an
		// Operation part gives false.
		DeviceCapability capability = getOperationCapability();
		return capability != null && capability.isAvailableAllZonePower();
	}

	public boolean isAvailableAllZoneMute() {
		DeviceCapability capability = getOperationCapability();
		return capability != null && capability.isAvailableAllZoneMute();
	}

	public int getAlarmType() {
		DeviceCapability capability = getSetupCapability();
		return capability != null ? capability.getAlarmType() : 0;
	}

	public boolean isAvailableClockAdjust() {
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.isAvailableClockAdjust();
	}

	public boolean isEnableAlarmOffTimeSetting(ElementTag tag) {
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.isEnableOffTimeSetting(tag);
	}

	public boolean isEnableAlarmVolumeSetting(ElementTag tag) {
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.isEnableVolumeSetting(tag);
	}

	public boolean isAvailableFavorites() {
		// The favorites checks need only the capabilities, not a Setup or Operation part.
		DeviceCapability capability = getDeviceCapability();
		return capability != null && capability.isAvailableFavorites();
	}

	public boolean isAvailableFavoriteCall() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null && capability.isAvailableFavoriteCall();
	}

	public boolean isAvailableAddToSystemFavorite() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null && capability.isAvailableAddToSystemFavorites();
	}

	public boolean isAvailableDeleteSystemFavorite() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null && capability.isAvailableDeleteSystemFavorite();
	}

	public boolean isAvailableFavoriteStation() {
		DeviceCapability capability = getDeviceCapability();
		return capability != null && capability.isAvailableFavoriteStation();
	}

	public boolean isAvailableVideoSelect() {
		DeviceCapability capability = getSetupCapability();
		return capability != null && capability.isAvailableVideoSelect();
	}

	public boolean isAvailableAutoSetupMenuOff() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null && setup.getAutoSetupMenuOff() != null
				&& setup.getAutoSetupMenuOff().isControl();
	}

	public boolean isAvailableSetZoneNameDefault() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null && setup.isAvailableSetZoneNameDefault();
	}

	public boolean isAvailableSeek() {
		return mIsAvailableSeek;
	}

	public boolean isAvailablePause() {
		return mIsAvailablePause;
	}

	public boolean isAvailablePlayPhoto() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		// Photo playback and slideshow share this one check: the Slideshow setup part is present
		// and its control flag is on.
		return setup != null && setup.getSlideshow() != null && setup.getSlideshow().isControl();
	}

	public boolean isAvailableSlideshow() {
		return isAvailablePlayPhoto();
	}

	public boolean isAvailableSlideshowInterval() {
		SlideshowInterval interval = getDeviceCapabilitySetupSlideshowInterval();
		return interval != null && interval.isControl();
	}

	public List<String> getSlideshowIntervalValueList() {
		SlideshowInterval interval = getDeviceCapabilitySetupSlideshowInterval();
		List<String> list = interval != null ? interval.getValueList() : null;
		// A missing interval or a null value list gives a new empty list.
		return list != null ? list : new ArrayList<String>();
	}

	private Dimmer getDimmer() {
		// The dimmer sits under the FrontDisplay part; a missing setup, front display or dimmer
		// gives null.
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		FrontDisplay frontDisplay = setup != null ? setup.getFrontDisplay() : null;
		return frontDisplay != null ? frontDisplay.getDimmer() : null;
	}

	public boolean isAvailableDimmer() {
		Dimmer dimmer = getDimmer();
		return dimmer != null && dimmer.isControl();
	}

	public List<Integer> getDimmerCmdNoList() {
		Dimmer dimmer = getDimmer();
		// An empty list when there is no dimmer; the display name list below behaves the same way.
		return dimmer != null ? dimmer.getValueCmdNoList() : new ArrayList<Integer>();
	}

	public List<String> getDimmerDispNameList() {
		Dimmer dimmer = getDimmer();
		return dimmer != null ? dimmer.getValueDispNameList() : new ArrayList<String>();
	}

	private StatusInfo getStatusInfo() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getStatusInfo() : null;
	}

	public boolean isAvailableStatusInfo() {
		StatusInfo statusInfo = getStatusInfo();
		// Each StatusInfo check gives false when the Setup part or its StatusInfo is missing.
		return statusInfo != null && statusInfo.isControl();
	}

	public boolean isAvailableGetInputSignal() {
		StatusInfo statusInfo = getStatusInfo();
		return statusInfo != null && statusInfo.isAvailableGetInputSignal();
	}

	public boolean isAvailableGetActiveSpeaker() {
		StatusInfo statusInfo = getStatusInfo();
		return statusInfo != null && statusInfo.isAvailableGetActiveSpeaker();
	}

	public boolean isAvailableGetVideoInfo() {
		StatusInfo statusInfo = getStatusInfo();
		return statusInfo != null && statusInfo.isAvailableGetVideoInfo();
	}

	public boolean isAvailableGetAudioInfo() {
		StatusInfo statusInfo = getStatusInfo();
		return statusInfo != null && statusInfo.isAvailableGetAudioInfo();
	}

	public boolean isAvailableGetAudyssyInfo() {
		StatusInfo statusInfo = getStatusInfo();
		return statusInfo != null && statusInfo.isAvailableGetAudyssyInfo();
	}

	public boolean isAvailableBalance() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		// Balance and subwoofer each need their part to be present with its control flag on.
		return setup != null && setup.getBalance() != null && setup.getBalance().isControl();
	}

	public boolean isAvailableSubwoofer() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null && setup.getSubwoofer() != null && setup.getSubwoofer().isControl();
	}

	/**
	 * @return the Audyssey parameters the receiver has, by their command names
	 */
	public String[] getAudysseyParamArray() {
		// Null rather than an empty array when there is no Audyssey part. Otherwise the array
		// holds one command name per part present, in a fixed order: with only the MultEq and Lfc
		// parts it is {"multeq", "audysseylfc"}.
		Audyssey audyssey = getDeviceCapabilitySetupAudyssey();
		if (audyssey == null) {
			return null;
		}
		List<String> params = new ArrayList<String>();
		if (audyssey.getMultEq() != null) {
			params.add("multeq");
		}
		if (audyssey.getDynamicEq() != null) {
			params.add("dynamiceq");
		}
		if (audyssey.getDynamicVolume() != null) {
			params.add("dynamicvol");
		}
		if (audyssey.getReferenceLevelOffset() != null) {
			params.add("reflevoffset");
		}
		if (audyssey.getAudysseyLfc() != null) {
			params.add("audysseylfc");
		}
		return params.toArray(new String[params.size()]);
	}

	public Audyssey getDeviceCapabilitySetupAudyssey() {
		// This and the getters after it return Setup parts as the capabilities hold them, and null
		// when the Setup part or the part itself is missing.
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getAudyssey() : null;
	}

	public BluetoothTransmitter getDeviceCapabilityBluetoothTransmitter() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getBluetoothTransmitter() : null;
	}

	public DRCSetup getDeviceCapabilityDRC() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getDRCSetup() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupAirplay getDeviceCapabilitySetupAirPlay() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getAirPlay() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupAudioDelay getDeviceCapabilitySetupAudioDelay() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getAudioDelay() : null;
	}

	public AutoStandby getDeviceCapabilitySetupAutoStandby() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getAutoStandby() : null;
	}

	public BassSync getDeviceCapabilitySetupBassSync() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getBassSync() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupChannelLevel getDeviceCapabilitySetupChannelLevel() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getChannelLevel() : null;
	}

	public DialogEnhancer getDeviceCapabilitySetupDialogEnhancer() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getmDialogEnhancer() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupDialogLevel getDeviceCapabilitySetupDialogLevel() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getDialogLevel() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupEcoMode getDeviceCapabilitySetupEcoMode() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getEcoMode() : null;
	}

	public FirmwareUpdate getDeviceCapabilitySetupFirmwareUpdate() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getFirmwareUpdate() : null;
	}

	public GraphicEQ getDeviceCapabilitySetupGraphicEQ() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getGraphicEQ() : null;
	}

	public HdmiSetup getDeviceCapabilitySetupHdmiSetup() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getHdmiSetup() : null;
	}

	public HideSources getDeviceCapabilitySetupHideSources() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getHideSources() : null;
	}

	public InputSelect getDeviceCapabilitySetupInputSelect() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getInputSelect() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupNetworkInfo getDeviceCapabilitySetupNetworkInfo() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getNetworkInfo() : null;
	}

	public OutputSettings getDeviceCapabilitySetupOutputSettings() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getOutputSettings() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupPictureMode getDeviceCapabilitySetupPictureMode() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getPictureMode() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SourceRename getDeviceCapabilitySetupRename() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSourceRename() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupRestorer getDeviceCapabilitySetupRestorer() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getRestorer() : null;
	}

	public SetupLock getDeviceCapabilitySetupSetupLock() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSetupLock() : null;
	}

	public SlideshowInterval getDeviceCapabilitySetupSlideshowInterval() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSlideshowInterval() : null;
	}

	public SpeakerAB getDeviceCapabilitySetupSpeakerAb() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSpeakerAB() : null;
	}

	public StationOrderSetup getDeviceCapabilitySetupStationOrder() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getStationOrderSetup() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel getDeviceCapabilitySetupSubwooferLevel() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSubwooferLevel() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupSystemAutoStandby getDeviceCapabilitySetupSystemAutoStandby() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSetupSystemAutoStandby() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupToneControlType2 getDeviceCapabilitySetupToneControlType2() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getToneControlType2() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupVideoSelect getDeviceCapabilitySetupVideoSelect() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getVideoSelect() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupZone2Setup getDeviceCapabilitySetupZone2Setup() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSetupZone2Setup() : null;
	}

	public DeviceCapability.DeviceSetupInfo.SetupZone3Setup getDeviceCapabilitySetupZone3Setup() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSetupZone3Setup() : null;
	}

	public SpeakerPresetXML getDeviceCapabilitySpeakerPresetFromXML() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		// The speaker preset part comes from the setup information like the other parts and is
		// null when there is none.
		return setup != null ? setup.getmSpeakerPresetXML() : null;
	}

	public SurroundParameter getDeviceCapabilitySurroundParameter() {
		DeviceCapability.DeviceSetupInfo setup = getSetupInfo();
		return setup != null ? setup.getSurroundParameter() : null;
	}
}
