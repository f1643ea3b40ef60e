/*
 * Describes one band element that has its own control flag and names plus a single List child.
 * createSubElement turns that List tag into a private EqBandList, which in turn collects one
 * ListValues per Value child; at each level doStartElement answers false for the tag that the
 * matching createSubElement builds. The three list getters of EqBand forward to that inner list,
 * so they need the List child to have been created first.
 */
package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;

import java.util.ArrayList;
import java.util.List;

public class EqBand extends AbstractElement {

    /**
     * Stays null until a List child arrives; the list getters read through it, so they rely on
     * that child having been seen.
     */
    EqBandList mEqBandList = null;

    protected EqBand(ElementTag tag) {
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

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case List:
            return false;

        default:
            return true;
        }
    }

    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case List:
            // A later List child replaces this reference, so only the last List's values are
            // reachable.
            mEqBandList = new EqBandList(tag);
            return mEqBandList;

        default:
            break;
        }
        return null;
    }

    public List<ListValues> getValueList() {
        return mEqBandList.getValueList();
    }

    public List<String> getDispNameList() {
        return mEqBandList.getValueDispNameList();
    }

    public List<Integer> getCmdNoList() {
        return mEqBandList.getValueCmdNoList();
    }

    /**
     * Private, so its values reach callers only through EqBand's three getters.
     */
    private class EqBandList extends AbstractElement {

        List<ListValues> mValueList = new ArrayList<ListValues>();

        protected EqBandList(ElementTag tag) {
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
                ListValues mValue = new ListValues(tag);
                mValueList.add(mValue);
                return mValue;

            default:
                break;
            }
            return null;
        }

        public List<ListValues> getValueList() {
            return mValueList;
        }

        /**
         * Built fresh on each call, in the order the Value children were created.
         */
        public List<String> getValueDispNameList() {
            List<String> ret = new ArrayList<String>();
            for (ListValues valueInfo : mValueList) {
                ret.add(valueInfo.getDispName());
            }
            return ret;
        }

        public List<Integer> getValueCmdNoList() {
            List<Integer> ret = new ArrayList<Integer>();
            for (ListValues valueInfo : mValueList) {
                ret.add(valueInfo.getCmdNo());
            }
            return ret;
        }

    }
}
