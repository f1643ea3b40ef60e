package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

/**
 * One named device parameter with a control state and a raw text value.
 */
public class ParamStatus {

	public static final int CONTROL_UNKNOWN = -1;
	public static final int CONTROL_DISABLE = 0;
	public static final int CONTROL_GRAYOUT = 1;
	public static final int CONTROL_ENABLE = 2;
	public static final int CONTROL_SUPPLEMENTAL_FEATURE_ENABLE = 3;

	public static final int RESULT_ERROR = -1;
	public static final int VALUE_UNKNOWN = -1;


	/**
	 * Parameter name
	 */
	private String mParamName = "";
	/**
	 * Control parameter
	 */
	private int mControl = CONTROL_UNKNOWN;
	/**
	 * Value
	 */
	private String mValue = null;

	/**
	 * Constructor (No parameter name)
	 * 
	 * @param control
	 * @param value
	 */
	public ParamStatus(int control, String value) {
		// no parameter name
		this.mControl = control;
		// This constructor leaves the name as "".
		this.mValue = value;
	}


	/**
	 * Constructor (Include parameter)
	 * 
	 * @param param_name
	 * @param control
	 * @param value
	 */
	public ParamStatus(String param_name, int control, String value) {
		this.mParamName = param_name;
		this.mControl = control;
		this.mValue = value;
	}

	/**
	 * Constructor (No control)
	 * 
	 * @param param_name
	 * @param value
	 */
	public ParamStatus(String param_name, String value) {
		this.mParamName = param_name;
		this.mControl = CONTROL_UNKNOWN;
		this.mValue = value;
	}


	/**
	 * Get parameter name
	 * 
	 * @return
	 */
	public String getParamName() {
		return mParamName;
	}


	/**
	 * Get control status
	 * 
	 * @return
	 */
	public int getControl() {
		return mControl;
	}

	/**
	 * Get value by Text format
	 * 
	 * @return
	 */
	public String getValue() {
		// Null is replaced by "" and stored, so later reads return "" too.
		if (mValue == null) {
			LogUtil.d("ParamStatus Value is null");
			mValue = "";
		}

		return mValue;
	}

	/**
	 * Get value by Integer format
	 * 
	 * @return
	 */
	public int getValueInt() {
		// Parses as float and rounds, so "2.5" gives 3, and a non-number gives -1 from
		// VALUE_UNKNOWN.
		float value = getValueFloat();

		return Math.round(value);
	}


	/**
	 * Get value by Float format
	 * 
	 * @return
	 */	
	public float getValueFloat() {
		float value = VALUE_UNKNOWN;

		try {
			// A null or non-numeric value throws here and falls back to -1. Note that -1 is also a
			// valid parsed value.
			value = Float.parseFloat(mValue);
		} catch (RuntimeException e) {
			LogUtil.d("ParamStatus Value is not float");
			e.printStackTrace();
		}

		return value;
	}
}
