package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Common Operation unit
 */
public abstract class AbstractOperation extends AbstractElement {

    /**
     * configure
     *
     * @param tag tag
     */
    protected AbstractOperation(ElementTag tag) {
        // Passes the tag up; a closing tag equal to this one ends the element.
        super(tag);
    }

    /**
     *
     * @return ElementTag string
     */
    public abstract String getElementTagString();

    /**
     *
     * @return AbstractElement ElementTag
     */
    public abstract ElementTag getElementTag();

    /**
     *
     * @return Operation function name
     */
	public abstract String getFunctionName();

    /**
     *
     * @return Operation control or not
     */
	public abstract boolean isControl();
}
