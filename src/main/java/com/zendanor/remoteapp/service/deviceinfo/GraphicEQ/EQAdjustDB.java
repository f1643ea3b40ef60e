/*
 * Exposes one adjustment element's settings: a control flag, display and function names, and a
 * numeric range of minimum, maximum and step read as floats, with 0 passed as the second argument
 * of each read; it creates no sub-elements.
 */
package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;

public class EQAdjustDB extends AbstractElement {

    protected EQAdjustDB(ElementTag tag) {
        super(tag);
    }

    public boolean isControl() {
        // Only a Control value that reads as exactly 1 gives true.
        return getIntValue(ElementTag.Control, 0) == 0x01;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public float getMinValue() {
        return getFloatValue(ElementTag.MinValue, 0);
    }

    public float getMaxValue() {
        return getFloatValue(ElementTag.MaxValue, 0);
    }

    public float getStepValue() {
        return getFloatValue(ElementTag.StepValue, 0);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        return true;
    }

}
