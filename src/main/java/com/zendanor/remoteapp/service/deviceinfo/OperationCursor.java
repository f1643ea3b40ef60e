package com.zendanor.remoteapp.service.deviceinfo;

/*******************************************************************************
 * Defines the getter method for Cursor Operation class.
 *
 ******************************************************************************/
public class OperationCursor extends AbstractOperation {
	private static final String FUNCTION_NAME = ElementTag.Cursor.name();

	String mFunctionName;
	boolean mControl;
	int mCursorType;
	int mShortcutControl;

	/**
	 * Constructs the cursor of  operation class.
	 */
	OperationCursor() {
		super(ElementTag.Cursor);
	}

	@Override
	protected void doEndElement(final ElementTag elementTag) {
		if (elementTag == ElementTag.Cursor) {
			mFunctionName = FUNCTION_NAME;
			mControl = getIntValue(ElementTag.Control, 0) == 1;
			// Both the cursor type and ShortcutControl are raw integers and default to 0 when
			// missing.
			mCursorType = getIntValue(ElementTag.CursorType, 0);
			mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0);
		}
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.Cursor;
	}

	@Override
	public String getElementTagString() {
		// There is no number suffix, so the tag string is always the bare "Cursor".
		final StringBuilder builder = new StringBuilder(ElementTag.Cursor.name());
		return builder.toString();
	}

	@Override
	public boolean isControl() {
		return mControl;
	}

	/**
	 * Gets the type of cursor.
	 * @return the type of cursor
	 */
	public int getCursorType() {
		return mCursorType;
	}

	/**
	 * Gets the ShortcutControl value of the cursor operation.
	 * @return the ShortcutControl value
	 */
	public int getShortcutControl() {
		return mShortcutControl;
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag) {
		return true;
	}

}
