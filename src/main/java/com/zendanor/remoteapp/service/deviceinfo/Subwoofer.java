/*
 * Describes an element with a control flag, names, and range bounds and a step returned as
 * strings, plus get and set availability taken from a Functions child. doStartElement answers
 * false only for Functions, which createSubElement builds and stores in mFunctions, replacing the
 * empty one set at construction.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class Subwoofer extends AbstractElement {

    /**
     * Never null, so isAvailableGetSubwoofer and isAvailableSetSubwoofer can be called before any
     * Functions child appears.
     */
    Functions mFunctions = new Functions();

    protected Subwoofer(ElementTag tag) {
        super(tag);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 0x01;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    /**
     * These three come back as the strings getValue returns, without parsing, unlike the float
     * range read in EQAdjustDB.
     */
    public String getMinRange() {
        return getValue(ElementTag.MinRange);
    }

    public String getMaxRange() {
        return getValue(ElementTag.MaxRange);
    }

    public String getStep() {
        return getValue(ElementTag.Step);
    }

    public boolean isAvailableGetSubwoofer() {
        return mFunctions.isAvailableGetSubwoofer();
    }

    public boolean isAvailableSetSubwoofer() {
        return mFunctions.isAvailableSetSubwoofer();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case Functions:
            return false;

        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case Functions:
            mFunctions = new Functions();
            return mFunctions;

        default:
            break;
        }
        return null;
    }

    public class Functions extends AbstractElement {

        protected Functions() {
            super(ElementTag.Functions);
        }

        public boolean isAvailableGetSubwoofer() {
            // True only when the value reads as exactly 1.
            return getIntValue(ElementTag.GetSubwoofer, 0) == 0x01;
        }

        public boolean isAvailableSetSubwoofer() {
            return getIntValue(ElementTag.SetSubwoofer, 0) == 0x01;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
