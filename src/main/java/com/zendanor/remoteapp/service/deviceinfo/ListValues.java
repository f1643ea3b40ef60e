/*
 * Wraps one choice from a value list, reading its display name and command number from its own
 * values.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class ListValues extends AbstractElement {

    public ListValues(ElementTag tag) {
        super(tag);
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public Integer getCmdNo() {
        return getIntValue(ElementTag.CmdNo,0);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        return true;
    }

}
