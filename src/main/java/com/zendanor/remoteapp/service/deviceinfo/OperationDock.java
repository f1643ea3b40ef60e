/*
 * Reads a dock operation's Control, DispName, OpeFuncSet and ShortcutControl when the
 * DockOperation element ends. Unlike the numbered BD operation, its tag string never has a suffix
 * and isControl reports the parsed Control flag.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class OperationDock extends AbstractOperation {
	private static final String FUNCTION_NAME = ElementTag.DockOperation
			.name();

	String mFunctionName;
	boolean mControl;
	String mDispName;
	int mOpeFuncSet;
	boolean mShortcutControl;

	protected OperationDock() {
		super(ElementTag.DockOperation);
	}

	@Override
	protected void doEndElement(final ElementTag elementTag) {
		// Until this end tag arrives the function and display names are null and the flags false.
		if (elementTag == ElementTag.DockOperation) {
			mFunctionName = FUNCTION_NAME;
			mControl = getIntValue(ElementTag.Control, 0) == 1;
			mDispName = getValue(ElementTag.DispName);
			mOpeFuncSet = getIntValue(ElementTag.OpeFuncSet, 0);
			// Only exactly 1 makes it true; any other value or a missing one gives false.
			mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0) == 1;
		}
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.DockOperation;
	}

	@Override
	public String getElementTagString() {
		final StringBuilder builder = new StringBuilder(
				ElementTag.DockOperation.name());
		return builder.toString();
	}

	@Override
	public boolean isControl() {
		return mControl;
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

	@Override
	public boolean doStartElement(final ElementTag elementTag) {

		return true;
	}

}
