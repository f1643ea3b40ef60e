/*
 * Collects numbered Favorite entries under a FavoriteStation element and indexes them by function
 * name. While parsing, each numbered child goes through createSubElement into an ordered list.
 * When the FavoriteStation tag ends, doEndElement copies the list into a LinkedHashMap keyed by
 * each entry's function name, which getFavoriteStationInfo reads. Each FavoriteStationInfo caches
 * its Name, FuncName and ShortcutControl when its own Favorite tag ends.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FavoriteStation extends AbstractElement
{
	private List<FavoriteStationInfo> mFavoriteStationList = new ArrayList<FavoriteStationInfo>();
	private Map<String, FavoriteStationInfo> mFavoriteStation = new LinkedHashMap<String, FavoriteStationInfo>();

	/**
	 * FavoriteStation
	 */
	FavoriteStation() {
		super(ElementTag.FavoriteStation);
	}

	/**
	 * Favoriteの登録値を取得する
	 *
	 * @param functionName
	 * @return 登録値
	 */
	public FavoriteStationInfo getFavoriteStationInfo(String functionName) {
		// Returns null for unknown names, and for every name until the FavoriteStation end tag has
		// filled the map.
		return mFavoriteStation.get(functionName);
	}

	/**
	 * FavoriteStationコマンドの有効無効を取得
	 *
	 * @return コマンド有効ならtrue、無効ならfalse
	 */
	public boolean getControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * Favoriteに登録可能な最大数を取得する
	 *
	 * @return 最大数
	 */
	public int getMaxFavoriteCount() {
		return getIntValue(ElementTag.MaxFavorites, 0);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	protected boolean doStartElement(ElementTag tag, int no) {
		// Numbered children return false, matching the numbered createSubElement below.
		return false;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag, int no) {
		// マージの場合
		if (isMergeMode()) {
			FavoriteStationInfo favo = null;
			// Reuses the entry with the same number, so a re-parse in merge mode updates it in
			// place instead of adding a second one.
			for (FavoriteStationInfo info : mFavoriteStationList) {
				if (info.getNo() == no) {
					favo = info;
					break;
				}
			}
			if (favo == null) {
				favo = new FavoriteStationInfo(no);
				mFavoriteStationList.add(favo);
			}
			return favo;
		}

		// すべて置き換えの場合
		FavoriteStationInfo favo = new FavoriteStationInfo(no);
		// Outside merge mode each numbered child is appended, even when its number repeats.
		mFavoriteStationList.add(favo);
		return favo;
	}

	@Override
	protected void doEndElement(ElementTag tag) {
		if (tag == ElementTag.FavoriteStation) {

			for (FavoriteStationInfo favoInfo : mFavoriteStationList) {
				// If two entries share a function name, the later one wins, though the key keeps
				// its first position in iteration order.
				mFavoriteStation.put(favoInfo.getFunctionName(), favoInfo);
			}
		}
	}

	/**
	 * Favorite
	 */
	public static class FavoriteStationInfo extends AbstractElement {
		FavoriteStationInfo(int no) {
			super(ElementTag.Favorite);
			mNo = no;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

		@Override
		public boolean doStartElement(ElementTag tag, int no) {
			return true;
		}

		@Override
		protected void doEndElement(ElementTag tag) {
			if (tag == ElementTag.Favorite) {
				// Values are read once, when the Favorite tag ends; before that getName and
				// getFunctionName return null and getShortcutControl returns false.
				mName = getValue(ElementTag.Name);
				mFuncName = getValue(ElementTag.FuncName);
				mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0) == 1;
			}
		}

		@Override
		protected void doEndElement(ElementTag tag, int no) {
			doEndElement(tag);
		}

		/**
		 * 表示名を取得する
		 *
		 * @return 表示名
		 */
		public String getName() {
			return mName;
		}

		/**
		 * コマンド名を取得する
		 *
		 * @return コマンド名
		 */
		public String getFunctionName() {
			return mFuncName;
		}

		/**
		 * コントロール情報を取得する
		 *
		 * @return コントロール情報
		 */
		public boolean getShortcutControl() {
			return mShortcutControl;
		}

		/**
		 * 番号を取得する
		 *
		 * @return 番号
		 */
		public int getNo() {
			return mNo;
		}

		private String mName;
		private String mFuncName;
		private boolean mShortcutControl;
		private int mNo;
	}
}
