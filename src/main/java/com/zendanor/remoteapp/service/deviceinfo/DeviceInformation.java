/*
 * Parses a device-information XML stream with an XmlPullParser and keeps the results. Elements
 * outside any capability block are stored in mElementMap under their tag, with their text.
 * DeviceCapabilities and DeviceZoneCapabilities blocks are parsed by element objects held on
 * mStack: each start tag either pushes a new element or is handed to the element on top, and end
 * tags pop when that element reports it is finished. mergeInformation reruns the same parse in
 * merge mode, so a second document updates the existing capability and zone objects instead of
 * replacing them.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.util.Xml;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.RendererInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

// DeviceInformation のクラス
//
//  機器情報のXMLを解析して保持するクラスです。
//
//  使い方
//  DeviceInformation info = new DeviceInformation()
//  makeInformation(InputStream , "UTF-8") が false のときは正しく解析できなかった。

public class DeviceInformation {
	/**
	 * Elements being parsed, innermost on top; when it is empty, text goes to currentValue and
	 * ends up in mElementMap.
	 */
	private Stack<AbstractElement> mStack = new Stack<>();
	private List<DeviceZoneCapability> mZoneList = new ArrayList<>();

	// 要素ごとの最後にあった値
	private HashMap<ElementTag, String> mElementMap = new HashMap<ElementTag, String>();

	/**
	 * Tag and text of the most recently started top-level value, written to mElementMap when its
	 * end tag arrives with an empty stack.
	 */
	private ElementTag currentTag;
	private String currentValue;

	public boolean makeInformation(InputStream in, String encoding) {
		// Cleared at every end tag, so whitespace between a closing tag and the next sibling is
		// not taken as a value.
		boolean inElement = true;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, encoding);

			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					LogUtil.d("Start document");
					break;
				case XmlPullParser.START_TAG: {
					String elementTagName = parser.getName();
					// When a tag carries at least one attribute, its first attribute value is
					// recorded as the command version for that tag name.
					if (parser.getAttributeCount() >= 1){
						String version = parser.getAttributeValue(0);
						ElementCommandVer.setCommandsVer(elementTagName, version);
					}

					// Hyphens are stripped before lookup, so "Func-Name" is matched as FuncName;
					// variable tags are split into a tag plus a number and take the numbered
					// overloads.
					if (ElementTagUtil.isVariableTag(
							parser.getName().replace("-", ""))) {
						ElementTagUtil.ConvertedTag res = ElementTagUtil.convert(parser
								.getName().replace("-", ""));
						startElement(res.tag, res.number);
					} else {
						startElement(ConvertedTag(parser.getName().replace(
								"-", "")));
					}
					inElement = true;
				}
					break;
				case XmlPullParser.END_TAG:
					if (ElementTagUtil.isVariableTag(
							parser.getName().replace("-", ""))) {
						ElementTagUtil.ConvertedTag res = ElementTagUtil.convert(parser
								.getName().replace("-", ""));
						endElement(res.tag, res.number);
					} else {
						endElement(ConvertedTag(parser.getName().replace("-",
								"")));
					}
					inElement = false;
					break;
				case XmlPullParser.TEXT:
					if (inElement) {
						setTextValue(parser.getText());
					}
					break;

				default:
					LogUtil.d("? eventType " + eventType);
					break;
				}
			}

			LogUtil.d("End document "+ mStack.size());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Set only during mergeInformation; createCapabilities reuses existing objects while it is
	 * true.
	 */
	private boolean mIsMergeMode = false;
	/**
	 * Count of DeviceZoneCapabilities blocks seen in the current merge, used to pick the zone to
	 * update.
	 */
	private int mProcessZoneNo = 0;

	public boolean mergeInformation(InputStream in, String encoding) {
		mIsMergeMode = true;
		mProcessZoneNo = 0;
		boolean result = makeInformation(in, encoding);
		// Drops zones beyond the new DeviceZones count, from the end; with 4 zones and a count of
		// 2, indices 3 and 2 are removed.
		if(mZoneList.size() > getZoneCountRaw()){
			for(int index = mZoneList.size()-1; (getZoneCountRaw()-1) < index ; index--){
				mZoneList.remove(index);
			}
		}
		mProcessZoneNo = 0;
		mIsMergeMode = false;
		return result;
	}

	private DeviceCapability mDeviceCapability;

	// ==========================================
	// accessor
	// ==========================================

	public String getModelName() {
		String name = mElementMap.get(ElementTag.ModelName);
		LogUtil.d("model=" + name);
		return name;
	}

	public String getDefaultFriendlyName() {
		String name = mElementMap.get(ElementTag.DefaultFriendlyName);
		LogUtil.d("name=" + name);
		return name;
	}

	/**
	 * A missing or non-numeric DeliveryCode throws NumberFormatException here, unlike
	 * getZoneCount.
	 */
	public int getInducing() {
		String name = mElementMap.get(ElementTag.DeliveryCode);
		LogUtil.d("仕向け =" + name);
		return Integer.parseInt(name);
	}

	public DeviceCapability getDeviceCapability() {
		return mDeviceCapability;
	}

	public int getZoneCount() {
		// A missing DeviceZones value makes parseInt throw NumberFormatException, which is caught
		// and gives 0.
		int zoneCount = 0;
		String countStr = mElementMap.get(ElementTag.DeviceZones);
		try {
			zoneCount = Integer.parseInt(countStr);
		} catch (NumberFormatException e) {
			LogUtil.e("DeviceZones NumberFormat error =" + countStr);
			zoneCount = 0;
		}
		// The mismatch is only logged; the count from the XML is still returned.
		if (zoneCount != mZoneList.size()) {
			LogUtil.w("zoneCount is not mismatch. (DeviceZones=" + zoneCount
					+ ", DeviceZoneCapabilities=" + mZoneList.size());
		}
		return zoneCount;
	}

	public int getZoneCountRaw() {
		int zoneCount = 0;
		String countStr = mElementMap.get(ElementTag.DeviceZones);
		try {
			zoneCount = Integer.parseInt(countStr);
		} catch (NumberFormatException e) {
			LogUtil.e("DeviceZones NumberFormat error =" + countStr);
			zoneCount = 0;
		}
		return zoneCount;
	}

	public boolean getReloadDeviceInfo(){
		boolean ret = false;
		String element = mElementMap.get(ElementTag.ReloadDeviceInfo);

		if ((element != null) && element.equals("1")) {
			ret = true;
		}
		return ret;
	}

	public DeviceZoneCapability getDeviceZoneCapability(int index) {
		// The range check only logs; an index outside mZoneList returns null because the exception
		// is swallowed.
		if (index >= getZoneCount()) {
			LogUtil.w(" index is over than ZoneSize.   (index =" + index
					+ " , ZoneSize = " + getZoneCount());
		}
		DeviceZoneCapability cap = null;
		try {
			cap = mZoneList.get(index);
		} catch (Exception e) {
		}

		return cap;
	}


	public boolean isSupportShortcutControl(){
		// Shortcut support and the surround name below are read from the zone at index 0 only.
		return getDeviceZoneCapability(0).isSupportShortcutControl();
	}

	public String getSurroundName(){
		return getDeviceZoneCapability(0).getSurroundModeName();
	}

	public boolean hasAllZoneStereo() {
		return getDeviceCapability().hasAllZoneStereo();
	}

	public boolean hasAllZoneSleepTimer(){
		return getDeviceCapability().hasAllZoneSleepTimer();
	}


	// 日付時刻変更の可否判定
	public boolean isAvailableClockAdjust() {
		return getDeviceCapability().isAvailableClockAdjust();
	}

	// sleep timer判定
	public boolean hasSleepTimer() {
		return getDeviceCapability().hasSleepTimer();
	}

	// アラーム
	public List<DeviceCapability.SourceInfo> getAlarmSourceList() {
		return getDeviceCapability().getAlarmSourceList();
	}

	public int getAlarmType() {
		return getDeviceCapability().getAlarmType();
	}

	public int getProductCategory() {
		return Integer.parseInt(mElementMap.get(ElementTag.ProductCategory));
	}
	// Hi-Fiモデル/その他機種判別
	public int getProductSubCategory() {
		// Returns -1 unless ProductSubCategory is present or the model name appears in one of the
		// two RendererInfo maps: 0 for the system map, 1 for the Hi-Fi map.
		int ret = -1;
		String categoryStr = mElementMap.get(ElementTag.ProductSubCategory);
		if(categoryStr != null && !categoryStr.equals("")) {
			ret = Integer.parseInt(categoryStr);
		} else {
			String modelName = getModelName();
			if(modelName != null && !modelName.equals("")) {
				if (RendererInfo.sHasNoProductSubCategorySystemModelMap.containsKey(modelName)) {
					ret = 0;
				} else if (RendererInfo.sHasNoProductSubCategoryHiFiModelMap.containsKey(modelName)) {
					// Hi-Fi
					ret = 1;
				}
			}
		}
		LogUtil.e("ProductSubCategory : " + ret);
		return ret;
	}

	public int getBrandCode() {
		return Integer.valueOf(mElementMap.get(ElementTag.BrandCode));
	}

	public String getUpgradeVersion() {
		return mElementMap.get(ElementTag.UpgradeVersion);
	}

	// ==========================================
	// private method
	// ==========================================

	private ElementTag ConvertedTag(String tagName) {
		// An unknown name maps to UndefinedTagName, which startElement covers with an
		// UndefinedTagElement.
		ElementTag tag = ElementTag.UndefinedTagName;
		try {
			tag = ElementTag.valueOf(tagName);
		} catch (IllegalArgumentException e) {
			LogUtil.w(tagName + " is not defined  for enum ElementTag.  "
					+ "this tag is skiped all .");

		}
		return tag;
	}


	// StartElement の特別扱い分
	private AbstractElement createCapabilities(ElementTag tag){
		AbstractElement child = null;

		switch (tag) {
			case DeviceCapabilities:
				// A normal parse builds a fresh DeviceCapability, replacing any earlier one; a
				// merge reuses the existing one and puts it in merge mode until its end tag pops
				// it.
				if(mIsMergeMode == false){
					child = mDeviceCapability = new DeviceCapability();
				}else{
					child = mDeviceCapability;
					mDeviceCapability.setMergeMode(true);
				}
				LogUtil.d("  << "+child.name());
				mStack.push(child);
				break;
			case DeviceZoneCapabilities:
				// A normal parse appends a new zone per block; a merge updates the zone whose
				// getZoneNo equals the block's position, so the first block updates zone 0, the
				// second zone 1.
				if(mIsMergeMode == false){
					DeviceZoneCapability zone = new DeviceZoneCapability();
					mZoneList.add(zone);
					child = zone;
				}else{
					for(DeviceZoneCapability cap : mZoneList){
						if(cap.getZoneNo() == mProcessZoneNo){
							child = cap;
							break;
						}
					}
					if(child != null){
						child.setMergeMode(true);
					}else{
						LogUtil.d("not found.  ( zone No = "+mProcessZoneNo +" )");
						child = new DeviceZoneCapability();
					}
					mProcessZoneNo++;
				}
				LogUtil.d("  << "+child.name());
				mStack.push(child);
				break;
		}
		return child;
	}

	private AbstractElement getCurrentElement() {
		return mStack.peek();
	}

	private boolean isEmpty() {
		return mStack.empty();
	}

	private void startElement(ElementTag tag, int number) {
		// Numbered tags are ignored unless an element is open; a false reply makes the top element
		// build a child, which becomes the new top.
		if ( ! isEmpty()) {
			boolean handled = getCurrentElement().startElement(tag, number);
			if (handled == false) {
				AbstractElement child = getCurrentElement().createSubElement(
						tag, number);
				if (child != null) {
					mStack.push(child);
				} else {
					LogUtil.w(getCurrentElement().name()
							+ " can`t make element for " + tag);
				}
			}
		}
	}

	private void startElement(ElementTag tag) {

		switch (tag) {
			case DeviceCapabilities:
			case DeviceZoneCapabilities:
				createCapabilities(tag);
				break;
		case UndefinedTagName:
			UndefinedTagElement undef = new UndefinedTagElement();
			mStack.push(undef);
			break;

		case Device_Info:
			break;
			default:
				// Resets the pending top-level value so setTextValue can fill it; the same tag
				// also goes to the open element, if there is one.
				currentTag = tag;
				currentValue = "";
				if ( ! isEmpty()) {
					boolean handled = getCurrentElement().startElement(tag);
					if (handled == false) {
						AbstractElement child = getCurrentElement().createSubElement(tag);
						if (child != null) {
							mStack.push(child);
						} else {
							LogUtil.w(getCurrentElement().name()
									+ " can`t make element for " + tag);
						}
					}
				}
				break;
		}
	}

	private void endElement(ElementTag tag, int number) {
		if ( ! isEmpty()) {
			boolean handled = getCurrentElement().endElement(tag, number);
			if (handled) {
				AbstractElement element = mStack.pop();
				if (element.isMergeMode() == true) {
					element.setMergeMode(false);
				}
			}
		}
	}

	private void endElement(ElementTag tag) {
		// The closing root tag only logs; a closing tag with an empty stack stores currentValue
		// under currentTag, e.g. <ModelName>X</ModelName> gives ModelName = X.
		if (tag == ElementTag.Device_Info) {
			LogUtil.d("The End !");
		} else if (mStack.size() == 0) {
			mElementMap.put(currentTag, currentValue);
		} else if (getCurrentElement().endElement(tag)) {
			// Merge mode is cleared on pop, so an element updated by a merge acts normally in
			// later parses.
			AbstractElement element = mStack.pop();
			if (element.isMergeMode() == true) {
				element.setMergeMode(false);
			}
		}
	}

	private void setTextValue(String text) {
		// Text goes to the innermost open element; with none open it becomes the pending top-level
		// value.
		if ( ! isEmpty()) {
			getCurrentElement().setText(text);
		} else {
			currentValue = text;
		}
	}

	// ======================================
	// inner class
	// ======================================

	public static class UndefinedTagElement extends AbstractElement {
		UndefinedTagElement() {
			super(ElementTag.UndefinedTagName);
		}

		/**
		 * Answers true for every nested tag and logs it, so nothing under an unknown tag gets an
		 * element of its own.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			LogUtil.w(tag.name() + " is skiped ..");
			return true;
		}
	};

	// ======================================
	// Debug
	// ======================================

	public void displayInformation() {

		LogUtil.d("<<   displayInformation   >>");

		for (Map.Entry<ElementTag, String> set : mElementMap.entrySet()) {
			String s = mElementMap.get(set.getKey());
			// Values containing a line break are logged as empty.
			if ((s != null) && s.contains("\n")) {
				s = "";
			}
			LogUtil.d("  " + set.getKey() + " = " + s);
		}

		if (mDeviceCapability != null) {
			mDeviceCapability.displayMap("<DeviceCapability>");
		}
		for (int i = 0; i < getZoneCount(); i++) {
			DeviceZoneCapability cap = getDeviceZoneCapability(i);
			cap.displayMap("<DeviceZoneCapability> (" + i + ")");
		}
	}
}
