/*
 * Stores each ListValues child created for the Value tag, the only tag for which doStartElement
 * answers false, and keeps them in creation order. Callers can take that list directly or ask for
 * new lists of its display names and command numbers, which share index positions.
 */
package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;

import java.util.ArrayList;
import java.util.List;

public class EnableEachChList extends AbstractElement {

    List<ListValues> mValueList = new ArrayList<ListValues>();

    protected EnableEachChList(ElementTag tag) {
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

    /**
     * Returns mValueList itself rather than a copy, so a caller's edits change what
     * getDispNameList and getCmdNoList see.
     */
    public List<ListValues> getValueList() {
        return mValueList;
    }

    public List<String> getDispNameList() {
        List<String> ret = new ArrayList<String>();
        for (ListValues valueInfo : mValueList) {
            ret.add(valueInfo.getDispName());
        }
        return ret;
    }

    /**
     * Built anew on each call; an element with no Value children gives an empty list.
     */
    public List<Integer> getCmdNoList() {
        List<Integer> ret = new ArrayList<Integer>();
        for (ListValues valueInfo : mValueList) {
            ret.add(valueInfo.getCmdNo());
        }
        return ret;
    }
}
