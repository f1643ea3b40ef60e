/*
 * Holds a numbered BD operation whose settings are read from Control, DispName, OpeFuncSet and
 * ShortcutControl when the BdOperation element ends. The number given to the constructor only
 * affects the tag string, which carries it as a suffix when it is positive.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class OperationBd extends AbstractOperation {
	private static final String FUNCTION_NAME = ElementTag.BdOperation.name();

	String mFunctionName;
	boolean mControl;
	String mDispName;
	int mOpeFuncSet;
	boolean mShortcutControl;

	/**
	 * Fixed at construction and read by getElementTagString.
	 */
	int mNumber;

	protected OperationBd(final int number) {
		super(ElementTag.BdOperation);
		mNumber = number;
	}

	@Override
	protected void doEndElement(final ElementTag elementTag) {
		// Fields stay null, false or 0 until this element's own end tag; other tags are ignored.
		if (elementTag == ElementTag.BdOperation) {
			mFunctionName = FUNCTION_NAME;
			mControl = getIntValue(ElementTag.Control, 0) == 1;
			mDispName = getValue(ElementTag.DispName);
			// 0 is passed as the default for a missing OpeFuncSet.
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
		return ElementTag.BdOperation;
	}

	@Override
	public String getElementTagString() {
		final StringBuilder builder = new StringBuilder(
				ElementTag.BdOperation.name());

		// Number 2 gives "BdOperation2"; 0 or a negative number gives plain "BdOperation".
		if (mNumber > 0) {
			builder.append(mNumber);
		}

		return builder.toString();
	}

	/**
	 * Returns true regardless of the Control value read into mControl.
	 */
	@Override
	public boolean isControl() {
		return true;
	}

	public String getDispName() {
		return mDispName;
	}

	public int getOpeFuncSet() {
		return mOpeFuncSet;
	}

	public boolean isShortcutControl() {
		return mShortcutControl;
	}

	public int getNumber() {
		return mNumber;
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag) {
		return true;
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag, final int i) {
		return true;
	}

}
