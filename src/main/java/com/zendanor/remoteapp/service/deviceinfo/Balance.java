/*
 * Parses the balance capability element: a control flag, names, range and step, plus get and set
 * availability from a Functions child. Range and step come back as raw strings, not numbers, so
 * callers convert them. createSubElement replaces the default Functions when a Functions tag
 * appears; until then the availability checks read the object created with the field.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class Balance extends AbstractElement {

    Functions mFunctions = new Functions();

    protected Balance(ElementTag ele) {
        super(ele);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public String getMinRange() {
        // Returned as text; no numeric parsing or range check happens here or in getMaxRange and
        // getStep.
        return getValue(ElementTag.MinRange);
    }

    public String getMaxRange() {
        return getValue(ElementTag.MaxRange);
    }

    public String getStep() {
        return getValue(ElementTag.Step);
    }

    public boolean isAvailableGetBalance() {
        return mFunctions.isAvailableGetBalance();
    }

    public boolean isAvailableSetBalance() {
        return mFunctions.isAvailableSetBalance();
    }

    @Override
    public AbstractElement createSubElement(ElementTag ele) {
        AbstractElement parser = null;

        switch (ele) {
        case Functions:
            parser = mFunctions = new Functions();
            break;
        default:
            break;
        }

        return parser;
    }

    @Override
    public boolean doStartElement(ElementTag ele) {
        boolean ret = false;

        // Returns false for Functions, the only tag handed to a child, and true for all others.
        switch (ele) {
        case Functions:
            break;
        default:
            ret = true;
            break;
        }

        return ret;
    }

    public class Functions extends AbstractElement {

        protected Functions() {
            super(ElementTag.Functions);
        }

        public boolean isAvailableGetBalance() {
            // True only for a parsed value of exactly 1.
            return getIntValue(ElementTag.GetBalance, 0) == 1;
        }

        public boolean isAvailableSetBalance() {
            return getIntValue(ElementTag.SetBalance, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            return true;
        }

    }

}
