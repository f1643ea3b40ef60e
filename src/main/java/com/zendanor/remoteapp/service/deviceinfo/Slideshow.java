/*
 * Describes a slideshow capability. The element reports its control flag and names, and a
 * Functions child, parsed from a Functions tag, tells whether getting the slideshow and setting it
 * are available.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class Slideshow extends AbstractElement {
	/**
	 * Created up front so the availability checks read the 0 default before any Functions tag
	 * arrives; createSubElement replaces it when one does.
	 */
	Functions mFunctions = new Functions();
	protected Slideshow(ElementTag tag) {
		super(tag);
	}
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0)==1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	public boolean isAvailableGetSlideshow() {
		return mFunctions.isAvailableGetSlideshow();
	}

	/**
	 * Reads the SetSlideshow flag from Functions and is true only when that value is exactly 1.
	 */
	public boolean isAvailableSetSlideshowInterval() {
		return mFunctions.isAvailableSetSlideshow();
	}

	public class Functions extends AbstractElement {
		protected Functions() {
			super(ElementTag.Functions);
		}
		public boolean isAvailableGetSlideshow() {
			return getIntValue(ElementTag.GetSlideshow, 0) == 1;
		}
		public boolean isAvailableSetSlideshow() {
			return getIntValue(ElementTag.SetSlideshow, 0) == 1;
		}
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Functions:
			return false;
		default:
			break;
		}
		return true;
	}
	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		AbstractElement ret =null;
		switch (tag) {
		case Functions:
			mFunctions = new Functions();
			ret =mFunctions;
			break;
		default:
			break;
		}
		return ret;
	}
	
}
