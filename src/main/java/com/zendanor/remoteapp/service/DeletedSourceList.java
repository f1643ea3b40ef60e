/*
 * Holds, for one zone, an array of sources, each with a name, a function name and a use flag, and
 * answers whether a function is marked unusable. A null array acts as empty: the size is zero,
 * every lookup returns null and no function counts as deleted.
 */
package com.zendanor.remoteapp.service;

public class DeletedSourceList {
	int mZone;
	DeletedSource[] mDeletedSourceList;

	public static final int DELETEDSOURCE_USE_ERROR = -1;
	public static final int DELETEDSOURCE_USE_NG = 0;
	public static final int DELETEDSOURCE_USE_OK = 1;

	static public class DeletedSource {

		String mName;
		String mFuncName;
		// 0:Deleted   1:Valid   other:error
		int mUse;

		DeletedSource(String name, String funcname, int use) {
			mName = name;
			mFuncName = funcname;
			mUse = use;
		}

		public String getName() {
			return mName;
		}

		public String getFuncName() {
			return mFuncName;
		}

		public int getUse() {
			return mUse;
		}
	}

	DeletedSourceList(int zone, DeletedSource[] list) {
		mZone = zone;
		mDeletedSourceList = list;
	}

	public int getZone() {
		return mZone;
	}

	public int getSize() {
		return mDeletedSourceList != null ? mDeletedSourceList.length : 0;
	}

	public DeletedSource getDeletedSource(int index) {
		// An index out of range gives null instead of throwing; with three entries, index 3 or -1
		// returns null.
		return (index >= 0 && index < getSize()) ? mDeletedSourceList[index] : null;
	}

	public DeletedSource[] getDeletedSourceList() {
		return mDeletedSourceList;
	}

	/**
	 * The match ignores case and returns true on the first matching entry whose use is not 1, so
	 * both 0 and error values count as deleted.
	 */
	public boolean isDeletedFunc(String funcname) {
		boolean ok = false;
		if (mDeletedSourceList == null) {
			return ok;
		}

		for (DeletedSource deletedSource : mDeletedSourceList) {
			if (deletedSource.getFuncName().equalsIgnoreCase(funcname)) {
				if (deletedSource.getUse() != DELETEDSOURCE_USE_OK) {
					ok = true;
					break;
				}
			}
		}

		return ok;
	}
}
