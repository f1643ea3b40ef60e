/*
 * Holds one parsed capability element with a control flag, function and display names, and a list
 * of selectable values, each with a display name and a command number. createSubElement gives a
 * List tag to a new DynamicVolumeValue. That object creates one Value per Value tag and appends it
 * in document order. The two list getters rebuild their results on every call from that same list,
 * so the name list and the command-number list line up by position.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudysseyDynamicVolume extends AbstractElement {

    /**
     * Initialised empty, so the list getters yield empty lists if no List tag was seen. A later
     * List tag replaces it, and only the last List's values are kept.
     */
    DynamicVolumeValue mDynamicVolumeValue = new DynamicVolumeValue();

    protected AudysseyDynamicVolume(ElementTag ele) {
        super(ele);
    }

    public boolean isControl() {
        // Only a parsed value of exactly 1 makes this true; 0 and any other number give false.
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public List<String> getValueDispNameList() {
        return mDynamicVolumeValue.getValueDispNameList();
    }

    public List<Integer> getValueCmdNoList() {
        // Parallel to getValueDispNameList: with three values, position 2 in both lists comes from
        // the third Value tag.
        return mDynamicVolumeValue.getValueCmdNoList();
    }

    @Override
    public AbstractElement createSubElement(ElementTag ele) {
        AbstractElement parser = null;

        // Any tag other than List returns null, so no child object is made for it.
        switch (ele) {
        case List:
            parser = mDynamicVolumeValue = new DynamicVolumeValue();
            break;
        default:
            break;
        }
        return parser;
    }

    @Override
    public boolean doStartElement(ElementTag ele) {
        boolean ret = false;

        // False for List, the tag handed to a child, true for every other tag.
        switch (ele) {
        case List:
            break;
        default:
            ret = true;
            break;
        }

        return ret;
    }

    public class DynamicVolumeValue extends AbstractElement {

        List<Value> mValueList = new ArrayList<AudysseyDynamicVolume.Value>();

        protected DynamicVolumeValue() {
            super(ElementTag.List);
        }

        @Override
        protected AbstractElement createSubElement(ElementTag ele) {
            AbstractElement parser = null;

            switch (ele) {
            case Value:
                // Every Value tag adds a fresh entry at the end; repeated values are not merged.
                Value v = new Value(ele);
                mValueList.add(v);
                parser = v;
                break;
            default:
                break;
            }
            return parser;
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
