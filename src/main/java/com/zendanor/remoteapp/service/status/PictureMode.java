package com.zendanor.remoteapp.service.status;

/**
 * Enable state and zero-based index of the current picture mode.
 */
public class PictureMode {

	public static final int STATUS_UNKNOWN = -1;
	public static final int STATUS_DISABLE = 0;
	public static final int STATUS_ENABLE = 1;

	public static final int VALUE_UNKNOWN = -1;

	/**
	 * Status : 0=Disable , 1=Enable.
	 */
	private int mStatus = STATUS_UNKNOWN; 

	/**
	 * Current mode : Index of mode which on the First is 0.
	 */
	private int mValue = VALUE_UNKNOWN;

	/**
	 * Constructor
	 * 
	 * @param status
	 * @param value
	 */
	public PictureMode(int status, int value) {
		// Values are stored as given, with no range check.
		this.mStatus = status;
		this.mValue = value;
	}

	/**
	 * Get status
	 * 
	 * @return
	 */
	public int getStatus() {
		return mStatus;
	}

	/**
	 * Get current index
	 * 
	 * @return
	 */
	public int getValue() {
		return mValue;
	}

    @Override
	public String toString() {
    	// Includes the identity hash so that separate instances are told apart in logs.
    	String cls_hash = this.getClass().getSimpleName() + "@" + this.hashCode();
    	StringBuilder builder = new StringBuilder();
    	builder.append("{" + cls_hash);

    	StringBuilder str_buffer = new StringBuilder();
    	str_buffer.append("{");
    	str_buffer.append("status:" + this.mStatus);
    	str_buffer.append(", value:" + this.mValue);
    	str_buffer.append("}");

    	builder.append(" : " + str_buffer.toString());
    	builder.append("}");

        return builder.toString();
    }
}
