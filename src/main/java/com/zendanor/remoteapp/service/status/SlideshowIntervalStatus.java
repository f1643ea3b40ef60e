/*
 * Keeps a slide-show interval as both text and number. Each setter derives the other form, so the
 * pair stays consistent, and 0 and "OFF" stand for the same setting.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

public class SlideshowIntervalStatus {

	private static final String VALUE_OFF = "OFF";

	private String mValue;
	private int mIntValue;

	public SlideshowIntervalStatus(String value) {
		setValue(value);
	}

	public SlideshowIntervalStatus(int intValue) {
		setIntValue(intValue);
	}

	public String getValue() {
		return mValue;
	}

	public int getIntValue() {
		return mIntValue;
	}

	public void setValue(String value) {
		mValue = value;
		mIntValue = changeValueToInt(value);
	}

	public void setIntValue(int intValue){
		mIntValue = intValue;
		mValue = changeValueToString(intValue);
	}

	// 0 is shown as "OFF"
	private String changeValueToString(int intValue) {
		String string_value;
		if (intValue == 0) {
			string_value = VALUE_OFF;
		} else {
			string_value = String.valueOf(intValue);
		}

		return string_value;
	}

	// "OFF" maps to 0, empty text to -1
	private int changeValueToInt(String value) {
		int int_value;

		// A null value throws NullPointerException here. Text other than "OFF", empty or an
		// integer throws NumberFormatException from Integer.valueOf. Example: "5" gives 5.
		if (value.equals(VALUE_OFF)) {
			int_value = 0;
		} else if (!value.equals("")) {
			int_value = Integer.valueOf(value);
		} else {
			LogUtil.d("ParamStatus Value is empty");
			int_value = -1;
		}

		return int_value;
	}


}
