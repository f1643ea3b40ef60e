/*
 * Mutable holder pairing a function name with its display name and a boolean status flag.
 */
package com.zendanor.remoteapp.setup;

public class SetupFuncItem {

	String mFuncName;
	String mDispName;
	boolean mGetStatus;

	/**
	 * The Boolean argument is unboxed on assignment, so null throws a NullPointerException.
	 */
	public SetupFuncItem(String funcName, String dispName, Boolean getStatus) {
		mFuncName = funcName;
		mDispName = dispName;
		mGetStatus = getStatus;
	}

	public String getFuncName() {
		return mFuncName;
	}

	public String getDispName() {
		return mDispName;
	}

	public boolean isGetStatus() {
      return mGetStatus;
  }

	public void setFuncName(String funcName) {
		mFuncName = funcName;
	}

	public void setDispName(String dispName) {
	  mDispName = dispName;
	}

	public void setIsGetStatus(boolean getStatus) {
		mGetStatus = getStatus;
	}
}
