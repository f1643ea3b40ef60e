/*
 * Reads a clock operation's Control and ShortcutControl when the Clock element ends and exposes
 * them with a fixed function name and tag string.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class OperationClock extends AbstractOperation {
	private static final String FUNCTION_NAME = ElementTag.Clock.name();

	String mFunctionName;
	boolean mControl;
	/**
	 * Kept as the raw integer, default 0, rather than turned into a flag as the BD and dock
	 * operations do.
	 */
	int mShortcutControl;

	protected OperationClock() {
		super(ElementTag.Clock);
	}

	@Override
	protected void doEndElement(final ElementTag elementTag) {
		if (elementTag == ElementTag.Clock) {
			mFunctionName = FUNCTION_NAME;
			// Only a Control of exactly 1 makes isControl true.
			mControl = getIntValue(ElementTag.Control, 0) == 1;
			mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0);
		}
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.Clock;
	}

	@Override
	public String getElementTagString() {
		final StringBuilder builder = new StringBuilder(ElementTag.Clock.name());
		return builder.toString();
	}

	@Override
	public boolean isControl() {
		return mControl;
	}

	public int getShortcutControl() {
		return mShortcutControl;
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag) {
		return true;
	}

}
