/*
 * Parses an element whose only exposed reading is its control flag, which is true only when the
 * Control value is exactly 1. A Functions tag is handed to a fresh Functions object that replaces
 * the default one and accepts every nested tag.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class AutoSetupMenuOff extends AbstractElement {

    Functions mFunctions = new Functions();

    protected AutoSetupMenuOff(ElementTag ele) {
        super(ele);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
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

        // Returns false for Functions, the tag given to a child object, and true for all others.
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

        @Override
        public boolean doStartElement(ElementTag ele) {
            return true;
        }

    }

}
