package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Device information common I/F class to NetUSB or USB
 */
public abstract class AbstractNetUsb extends AbstractElement {

    /**
     * configure function
     * @param tag
     */
    protected AbstractNetUsb(ElementTag tag) {
        // Passes the tag up; a closing tag equal to this one ends the element.
        super(tag);
    }

    /**
     * TAG name
     *
     * @return TAG name
     */
    public abstract String getElementTagName();

    /**
     * TAG 
     *
     * @return ElementTag
     */
    public abstract ElementTag getElementTag();

    /**
     * Function name of the TAG
     *
     * @return function name
     */
    public abstract String getFunctionName();
}
