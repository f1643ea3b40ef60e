/*
 * Holds one parsed capability element with a control flag, a function name, a display name and a
 * list of selectable values, each value pairing a display name with a command number. During
 * parsing, createSubElement hands a List tag to a fresh DynamicEqValue. That object creates one
 * Value per Value tag and appends it, so the values keep document order. The two list getters walk
 * that list afresh on each call and return lists that line up by index.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudysseyDynamicEq extends AbstractElement {

    /**
     * Starts as an empty holder, so the list getters return empty lists when no List tag was
     * parsed. Each List tag replaces it, so only the last List's values remain.
     */
    DynamicEqValue mDynamicEqValue = new DynamicEqValue();

    protected AudysseyDynamicEq(ElementTag ele) {
        super(ele);
    }

    public boolean isControl() {
        // Any result other than 1, including the 0 passed as the second argument, reads as not
        // controllable.
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public List<String> getValueDispNameList() {
        // Index i here and index i in getValueCmdNoList refer to the same Value, since both walk
        // the same list in the same order. With two values, for example, element 1 of each list
        // belongs to the second Value tag.
        return mDynamicEqValue.getValueDispNameList();
    }

    public List<Integer> getValueCmdNoList() {
        return mDynamicEqValue.getValueCmdNoList();
    }

    @Override
    public AbstractElement createSubElement(ElementTag ele) {
        AbstractElement parser = null;

        // Only a List tag gets a child object; every other tag yields null.
        switch (ele) {
        case List:
            parser = mDynamicEqValue = new DynamicEqValue();
            break;
        default:
            break;
        }

        return parser;
    }

    @Override
    public boolean doStartElement(ElementTag ele) {
        boolean ret = false;

        // Returns false for List, the tag handed to a child object, and true for all other tags.
        switch (ele) {
        case List:
            break;
        default:
            ret = true;
            break;
        }

        return ret;
    }

    public class DynamicEqValue extends AbstractElement {

        List<Value> mValueList = new ArrayList<AudysseyDynamicEq.Value>();

        protected DynamicEqValue() {
            super(ElementTag.List);
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            boolean ret = false;

            switch (ele) {
            case Value:
                break;
            default:
                ret = true;
                break;
            }

            return ret;
        }

        @Override
        protected AbstractElement createSubElement(ElementTag ele) {
            AbstractElement parser = null;

            switch (ele) {
            case Value:
                // Each Value tag becomes a new entry appended at the end, so duplicates are kept
                // and order follows the document.
                Value v = new Value(ele);
                mValueList.add(v);
                parser = v;
                break;
            default:
                break;
            }

            return parser;
        }

        public List<String> getValueDispNameList() {
            List<String> valueDispNameList = new ArrayList<String>();
            for (Value value : mValueList) {
                valueDispNameList.add(value.getDispName());
            }
            return valueDispNameList;
        }

        public List<Integer> getValueCmdNoList() {
            List<Integer> valueCmdNoList = new ArrayList<Integer>();
            for (Value value : mValueList) {
                valueCmdNoList.add(value.getCmdNo());
            }
            return valueCmdNoList;
        }
    }

    public class Value extends AbstractElement {

        protected Value(ElementTag ele) {
            super(ele);
        }

        public Integer getCmdNo() {
            return getIntValue(ElementTag.CmdNo, 0);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            return true;
        }
    }

}
