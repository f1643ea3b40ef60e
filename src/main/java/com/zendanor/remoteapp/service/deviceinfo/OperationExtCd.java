/*
 * Reads the capabilities of one external CD operation from a parsed device-info element tree. As
 * tags open, doStartElement and createSubElement turn an InputSource child into an
 * OperationCdInputSource held in mInputSource. As tags close, doEndElement copies the control
 * flag, display name and OpeFuncSet into fields once the closing ExtCdOperation tag arrives. The
 * getters then expose those fields, the input-source lists and the tag name with the instance
 * number appended.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.List;

public class OperationExtCd extends AbstractOperation {
    private static final String FUNCTION_NAME = ElementTag.CdOperation.name();
    String mFunctionName;
    boolean mControl;
    String mDispName;
    int mOpeFuncSet;
    List<String> mInputSourceDispNameList;
    List<Integer> mInputSourceCmdNoList;
    OperationCdInputSource mInputSource;
    int mNumber;

    /**
     * The number is used only as a suffix in getElementTagString, and values of 0 or below add no
     * suffix.
     */
    public OperationExtCd(int number) {
        super(ElementTag.ExtCdOperation);
        mNumber = number;
    }
    @Override
    public boolean doStartElement(ElementTag tag) {
        LogUtil.IN();
        // InputSource is the only tag that returns false here, and it is the same tag that
        // createSubElement turns into a child element.
        switch (tag) {
        case InputSource:
            return false;
        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        LogUtil.d("<K.Sato> tag = " + tag);
        switch (tag) {
        case InputSource:
            // A later InputSource tag replaces the earlier child, so only the last one is kept.
            mInputSource = new OperationCdInputSource(tag);
            return mInputSource;
        default:
            break;
        }
        return null;
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        LogUtil.d("<K.Sato> tag = " + tag);
        // The fields keep their Java defaults (null, false, 0) until the closing ExtCdOperation
        // tag. Control counts as true only when it reads exactly 1, with 0 passed as the default.
        if (tag == ElementTag.ExtCdOperation) {
            mFunctionName = FUNCTION_NAME;
            mControl = getIntValue(ElementTag.Control, 0) == 1;
            mDispName = getValue(ElementTag.DispName);
            mOpeFuncSet = getIntValue(ElementTag.OpeFuncSet, 0);
        }
    }

    @Override
    protected void doEndElement(ElementTag tag, int number) {
        LogUtil.d("<K.Sato> tag = " + tag);
        // The number argument is ignored, so the numbered form is handled the same way as the
        // unnumbered one.
        doEndElement(tag);
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public ElementTag getElementTag() {
        LogUtil.d("<K.Sato>");
        return ElementTag.ExtCdOperation;
    }

    @Override
    public String getElementTagString() {
        LogUtil.d("<K.Sato>");
        final StringBuilder tag = new StringBuilder(
            ElementTag.ExtCdOperation.name());
        final int number = mNumber;
        // For number 2 the result is "ExtCdOperation2", and for 0 it is plain "ExtCdOperation".
        if (number > 0) {
            tag.append(number);
        }
        LogUtil.d("<K.Sato> tag.toString() = " + tag.toString());
        return tag.toString();
    }

    @Override
    public boolean isControl() {
        LogUtil.d("<K.Sato> mControl = " + mControl);
        return mControl;
    }

    public String getDispName() {
        return mDispName;
    }

    public int getOpeFuncSet() {
        return mOpeFuncSet;
    }

    public List<String> getInputSourceDispNameList() {
        // Returns null, not an empty list, when no InputSource child was parsed.
        if( mInputSource != null ) {
            return mInputSource.getValueDispNameList();
        } else {
            return null;
        }
    }

    public List<Integer> getInputSourceCmdNoList() {
        if( mInputSource != null ) {
            return mInputSource.getValueCmdNoList();
        } else {
            return null;
        }
    }

    public int getNumber() {
        LogUtil.d("<K.Sato> mNumber = " + mNumber);
        return mNumber;
    }

    @Override
    public boolean doStartElement(ElementTag tag, int number) {
        return true;
    }
}
