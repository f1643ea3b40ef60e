/*
 * Collects the Value children of a List element as ListValues objects, in the order they are
 * created.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class ListValuesList extends AbstractElement {

    List<ListValues> mValueList = new ArrayList<ListValues>();;

    protected ListValuesList() {
        super(ElementTag.List);
    }

    /**
     * Every Value tag adds a new entry, duplicates included; any other tag yields null.
     */
    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        AbstractElement element = null ;
        switch(tag){
        case Value:
            element = new ListValues(tag);
            mValueList.add((ListValues)element);
            break;
        default:
            element = null;
            break;
        }
        return element;
    }

    /**
     * Returns the live list, so changes by a caller show in later calls.
     */
    public List<ListValues> getValueList() {
        return mValueList;
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch(tag){
        case Value:
            return false;
        default:
            return true;
        }
    }

}
