/*
 * Collects the Value children of one list element and turns them into two lists, one of display
 * names and one of command numbers. createSubElement builds each Value and appends it to
 * mValueList, and doStartElement answers false for that same Value tag. Both getters then walk
 * mValueList in creation order, so index i in one list matches index i in the other.
 */
package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;

import java.util.ArrayList;
import java.util.List;

public class EachSpeakerList extends AbstractElement {

    /**
     * Grows only through createSubElement; an element with no Value children yields two empty
     * lists.
     */
    List<Value> mValueList = new ArrayList<Value>();

    protected EachSpeakerList(ElementTag tag) {
        super(tag);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case Value:
            return false;

        default:
            return true;
        }
    }

    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case Value:
            Value mValue = new Value(tag);
            mValueList.add(mValue);
            return mValue;

        default:
            break;
        }
        return null;
    }

    public List<String> getDispNameList() {
        List<String> ret = new ArrayList<String>();
        for (Value valueInfo : mValueList) {
            ret.add(valueInfo.getDispName());
        }
        return ret;
    }

    public List<Integer> getCmdNoList() {
        List<Integer> ret = new ArrayList<Integer>();
        for (Value valueInfo : mValueList) {
            ret.add(valueInfo.getCmdNo());
        }
        return ret;
    }

    /**
     * Private, so callers see its data only through the two list getters.
     */
    private class Value extends AbstractElement {

        protected Value(ElementTag tag) {
            super(tag);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public Integer getCmdNo() {
            return getIntValue(ElementTag.CmdNo, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }
}
