/*
 * Collects a zone's network and USB sources. createSubElement creates one source per known source
 * tag and adds it to a list, and when the NetUsb element closes doEndElement indexes that list by
 * function name and by element tag name. Queries look sources up in these maps, and the playback
 * checks fall back to a tag lookup for USB and iPod names. In merge mode no sources are created
 * and existing ones are reused by tag, so a repeated parse updates the same objects.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceZoneNetUsbInfo extends AbstractElement {

	protected DeviceZoneNetUsbInfo() {
		super(ElementTag.NetUsb);
	}

	/**
	 * function name でNetUsbを取得
	 *
	 * @param funcName
	 *            対象functionの名前
	 * @return NetUsbクラスのオブジェクト
	 */
	public AbstractNetUsb getNetUsb(String funcName) {

		return mNetUsb.get(funcName);
	}

	/**
	 * 要素タグ名でNetUsbを取得
	 *
	 * @param tag
	 *            対象functionのタグ名
	 * @return NetUsbクラスのオブジェクト
	 */
	public AbstractNetUsb getNetUsbByTag(String tag) {
		return mNetUsbTag.get(tag);
	}

	/**
	 * コントロール可否の取得
	 *
	 * @return true/false
	 */
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * USBポート変更可否を取得
	 *
	 * @return true/false
	 */
	public boolean isAvailableChangeUsbPort() {
		// Only the source whose function name is exactly "iPod/USB" is consulted. If it is absent,
		// or its ChangeUsbPort value is not 1, the answer is false.
		AbstractNetUsb netUsb = mNetUsb
				.get("iPod/USB");
		return netUsb != null
				&& netUsb.getIntValue(ElementTag.ChangeUsbPort, 0) == 1;
	}

	/*
	 * function名に応じてUSB/iPodのタグ順で関連したfunctionを取得する
	 */
	private NetUsb findUsbNetUsb(String functionName) {
		List<String> tagList = new ArrayList<String>();

		// Chooses which element tag to try first: a USB name tries the USB tag and then iPod, and
		// any other name tries iPod and then USB. The first source found wins, and none found
		// gives null.
		if (functionName.equals("USB")
				|| functionName.equals("USB")) {
			tagList.add(ElementTag.USB.toString());
			tagList.add(ElementTag.iPod.toString());
		} else {
			tagList.add(ElementTag.iPod.toString());
			tagList.add(ElementTag.USB.toString());
		}

		NetUsb netUsb = null;
		for (int i = 0; i < tagList.size(); i++) {
			netUsb = (NetUsb) getNetUsbByTag(tagList.get(i));
			if (netUsb != null) {
				break;
			}
		}
		return netUsb;
	}

	public boolean isAvailableGetDeletedNetworkSource() {
		// True as soon as any NetUsb source, favorites excluded, reports delete support; an empty
		// list gives false.
		for (AbstractNetUsb netUsb : mNetUsbList) {
			if (netUsb instanceof NetUsb) {
				if (((NetUsb) netUsb).isAvailableDeleteSource()) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 早送り可否フラグ提供用メソッド
	 */
	public boolean isAvailablePbFuncFwd(String functiondisplayname) {
		// Looks up by function name first, and only when that misses for a USB or iPod name falls
		// back to the tag lookup. For example, "iPod" with no matching function name tries the
		// iPod tag, then USB. A null name ends as false.
		NetUsb netUsb = (NetUsb) mNetUsb.get(functiondisplayname);

		if (netUsb == null && functiondisplayname != null) {
			if (functiondisplayname
					.equals("USB")
					|| functiondisplayname
							.equals("iPod")
					|| functiondisplayname
							.equals("USB")) {
				netUsb = findUsbNetUsb(functiondisplayname);
			}
		}
		if (netUsb != null) {
			return netUsb.isAvailablePbFuncFwd();
		} else {
			// NULLポインタの時はサポートなしでよい
			return false;
		}
	}

	/*
	 * 巻き戻し可否フラグ提供用メソッド
	 */
	public boolean isAvailablePbFuncRwd(String functiondisplayname) {
		// Same lookup as isAvailablePbFuncFwd, but asks for rewind support instead.
		NetUsb netUsb = (NetUsb) mNetUsb.get(functiondisplayname);

		if (netUsb == null && functiondisplayname != null) {
			if (functiondisplayname
					.equals("USB")
					|| functiondisplayname
							.equals("iPod")
					|| functiondisplayname
							.equals("USB")) {
				netUsb = findUsbNetUsb(functiondisplayname);
			}
		}
		if (netUsb != null) {
			return netUsb.isAvailablePbFuncRwd();
		} else {
			// NULLポインタの時はサポートなしでよい
			return false;
		}
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Favorites:
		case SiriusXM:
		case InternetRadio:
		case MediaServer:
		case Rhapsody:
		case Pandora:
		case Lastfm:
		case Flickr:
		case USB:
		case Usb:
		case iPod:
		case USB2:
		case Usb2:
		case Spotify:
		case SpotifyConnect:
		case Napster:
		case QPlay:
			return false;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void doEndElement(ElementTag tag) {
		switch (tag) {
		case NetUsb:
			/* 更新結果をMAPに登録 */
			for (AbstractNetUsb netusb : mNetUsbList) {
				// Both maps are filled only here, so lookups return null until the NetUsb element
				// closes. A later source with the same function or tag name replaces the earlier
				// entry.
				mNetUsb.put(netusb.getFunctionName(), netusb);
				mNetUsbTag.put(netusb.getElementTagName(), netusb);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setMergeMode(boolean mergeMode) {
		// Only sources already indexed by function name get the flag. The element's own flag is
		// set too, since createSubElement reads isMergeMode.
		super.setMergeMode(mergeMode);
		for (AbstractNetUsb netUsb : mNetUsb.values()) {
			netUsb.setMergeMode(mergeMode);
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		AbstractNetUsb res = null;

		// Outside merge mode each known tag creates a new source, Favorites with its own type, and
		// appends it to the list; unknown tags give null.
		if (!isMergeMode()) {
			switch (tag) {
			case Favorites:
				res = new NetUsbFavorites();
				break;
			case MediaServer:
			case SiriusXM:
			case InternetRadio:
			case Rhapsody:
			case Napster:
			case Spotify:
			case Pandora:
			case Lastfm:
			case Flickr:
			case Usb:
			case USB:
			case iPod:
			case Usb2:
			case USB2:
			case SpotifyConnect:
			case QPlay:
				res = new NetUsb(tag);
				break;
			default:
				break;
			}
			if (res != null) {
				mNetUsbList.add(res);
			}
		} else {
			/* 古いリストに既にある場合は、対外用のオブジェクトと置き替える */
			for (AbstractNetUsb net : mNetUsbList) {
				// In merge mode no source is created. The existing one with the same tag is
				// reused, taking the last match if there are several, or null if there is none.
				if (net.getElementTag() == tag) {
					res = net;
				}
			}
		}

		return res;
	}

	/**
	 * Sources in the order they were created; the two maps below index these same objects.
	 */
	private List<AbstractNetUsb> mNetUsbList = new ArrayList<AbstractNetUsb>();
	// functionnameをキーとするmap
	private Map<String, AbstractNetUsb> mNetUsb = new LinkedHashMap<String, AbstractNetUsb>();

	// elementtagをキーとするmap
	private Map<String, AbstractNetUsb> mNetUsbTag = new LinkedHashMap<String, AbstractNetUsb>();

}
