/*
 * Pairs the current input-mode parameter with the list of selectable input source numbers, and
 * compares two such snapshots by value.
 */
package com.zendanor.remoteapp.service.status;

import java.util.ArrayList;
import java.util.List;

public class InputSelectStatus {

	private ParamStatus mInputMode;
	
	private List<Integer> mAvailableInputSources;
	
	public InputSelectStatus(ParamStatus inputmode, int[] available) {
		mInputMode = inputmode;
		
		// Copies each int into a fresh list, boxing it on the way, so later changes to the
		// caller's array do not reach this object. A null array throws NullPointerException here.
		mAvailableInputSources = new ArrayList<Integer>();
		for (int i = 0; i < available.length; i++) {
			mAvailableInputSources.add(available[i]);
		}
	}
	
	public int getControlStatus() {
		return mInputMode.getControl();
	}
	
	public int getCurrentInputSelect() {
		return mInputMode.getValueInt();
	}
	
	public List<Integer> getAvailableInputSources() {
		return mAvailableInputSources;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false. Otherwise the control,
		// parameter name, value text and source list, order included, must all match.
		if (false == (o instanceof InputSelectStatus)) {
			return false;
		}
		InputSelectStatus status = (InputSelectStatus)o;
		if (status.mInputMode.getControl() != this.mInputMode.getControl()) {
			return false;
		}
		if (false == status.mInputMode.getParamName().contentEquals(this.mInputMode.getParamName())) {
			return false;
		}
		if (false == status.mInputMode.getValue().contentEquals(this.mInputMode.getValue())) {
			return false;
		}
		if (false == status.mAvailableInputSources.equals(this.mAvailableInputSources)) {
			return false;
		}
		
		return true;
	}
	

}
