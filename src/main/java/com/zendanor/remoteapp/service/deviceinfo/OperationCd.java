package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.List;

/*******************************************************************************
 * Defines getter method for CD Operation class.
 *
 ******************************************************************************/
public class OperationCd extends AbstractOperation {

	/*
	 * Values that indicate the function set.
	 */
	/** FY10,FY11 Model */
	public static final int FUNC_SET_FY10_FY11_AVR = 0;
	/** FY10,FY11 System Model */
	public static final int FUNC_SET_FY10_FY11_SYSTEM = 1;
	/** FY13, AVR Model(NA11S1) */
	public static final int FUNC_SET_FY13_AVR_NA11S1 = 2;

	private static final String FUNCTION_NAME = ElementTag.CdOperation.name();

	String mFunctionName;
    boolean mControl;
    String mDispName;
    int mOpeFuncSet;
    boolean mShortcutControl;
    int mNumber;
    List<String> mInputSourceDispNameList;
    List<Integer> mInputSourceCmdNoList;

    OperationCdInputSource mInputSource;

    /**
     * Defines constructor for CD Operation class.
     * @param number the number of the CD operation
     */
	public OperationCd(final int number) {
		super(ElementTag.CdOperation);
		mNumber = number;
	}

	@Override
	public AbstractElement createSubElement(final ElementTag elementTag) {
		LogUtil.IN();

		AbstractElement elem = null;

		switch (elementTag) {
		case InputSource:
			// Each InputSource tag creates a new object that replaces the one before, so only the
			// last one is used.
			elem = new OperationCdInputSource(elementTag);
			mInputSource = (OperationCdInputSource)elem;
			break;

		default:
			break;
		}
		return elem;
	}

	@Override
	protected void doEndElement(final ElementTag elementTag) {
		if (elementTag == ElementTag.CdOperation) {
			// Fields are set only when the CdOperation end tag arrives; until then the getters
			// return null, 0 or false.
			mFunctionName = FUNCTION_NAME;
			mControl = getIntValue(ElementTag.Control, 0) == 1;
			mDispName = getValue(ElementTag.DispName);
			mOpeFuncSet = getIntValue(ElementTag.OpeFuncSet, 0);
			mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0) == 1;
		}
	}

	@Override
	protected void doEndElement(final ElementTag elementTag, final int i) {
		doEndElement(elementTag);
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.CdOperation;
	}

	@Override
	public String getElementTagString() {
		final StringBuilder builder = new StringBuilder(
										ElementTag.CdOperation.name());
		// As in OperationBd, zero or a negative number gives the bare tag name, and 3 gives
		// "CdOperation3".
		if (mNumber > 0) {
			builder.append(mNumber);
		}

		return builder.toString();
	}

	@Override
	public boolean isControl() {
		// Always true, whatever Control held.
		return true;
	}

	/**
	 * Gets DispName of CD Operation.
	 * @return DispName
	 */
	public String getDispName() {
		return mDispName;
	}

	/**
	 * Gets OpeFuncSet of CD Operation.
	 * @return Integer value
	 * FUNC_SET_FY10_FY11_AVR(0x00)
	 * FUNC_SET_FY10_FY11_SYSTEM(0x01)
	 * FUNC_SET_FY13_AVR_NA11S1(0x02)
	 */
	public int getOpeFuncSet() {
		return mOpeFuncSet;
	}

	/**
	 * Gets ShortcutControl of CD Operation.
	 * @return ShortcutControl
	 */
	public boolean isShortcutControl() {
		return mShortcutControl;
	}

	/**
	 * Gets Number of CD Operations.
	 * @return NUmber of CD Operations
	 */
	public int getNumber() {
		return mNumber;
	}

	/**
	 * Gets values of InputSource DispName.
	 * @return InputSourceDispNameList, or null if there is no InputSource
	 */
	public List<String> getInputSourceDispNameList() {
		// Each call returns a new list built from the parsed values, so changing it does not
		// change the parsed data.
		return (mInputSource != null)? mInputSource.getValueDispNameList() : null;
	}

	/**
	 * Gets values of InputSource CmdNo.
	 * @return InputSourceCmdNoList, or null if there is no InputSource
	 */
	public List<Integer> getInputSourceCmdNoList() {
		return (mInputSource != null)? mInputSource.getValueCmdNoList() : null;
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag) {
		LogUtil.IN();
		boolean ret = true;
		switch (elementTag) {
		case InputSource:
			// False hands InputSource to createSubElement; these two methods must stay in step.
			ret = false;
			break;

		default:
			ret = true;
			break;
		}
		return ret;
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag, final int id) {
		return true;
	}



}
