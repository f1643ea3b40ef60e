/*
 * Holds one DRC setup entry parsed from device XML. Control, FuncName and DispName are read from
 * the element's own stored values. A Functions child reports whether DRC can be read and written,
 * and a List child collects the Value entries. mFunction starts as an empty Function so the
 * availability checks have an object even when no Functions element was parsed. mDRCValue stays
 * null until a List element arrives.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class DRCSetup extends AbstractElement
{
	public class Function extends AbstractElement
	{
		protected Function()
		{
			super(ElementTag.Functions);
		}

		/**
		 * Only the value 1 counts as enabled; 0 is the fallback passed to getIntValue, so anything
		 * else reads as false.
		 */
		public boolean isGetDRCEnabled()
		{
			return getIntValue(ElementTag.GetDRC, 0) == 1;
		}

		public boolean isSetDRCEnabled()
		{
			return getIntValue(ElementTag.SetDRC, 0) == 1;
		}
		/**
		 * Answers true for every nested tag, so GetDRC and SetDRC stay plain values of this
		 * element.
		 */
		@Override
		public boolean doStartElement(ElementTag tag)
		{
			return true;
		}
	}

	public class DRCValue extends AbstractElement {
		List<ListValues> mValueList = new ArrayList<ListValues>();
		
		protected DRCValue()
		{
			super(ElementTag.List);
		}
		
		/**
		 * Each Value child becomes a new ListValues appended in document order; any other tag
		 * yields null, which DeviceInformation logs as an element it can't make.
		 */
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag)
			{
			case Value:
				ListValues value = new ListValues(tag);
				mValueList.add(value);
				return value;
			}
			return null;
		}

		
		public List<ListValues> getValueList()
		{
			return mValueList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return false;
		}
	}
	
	public boolean isControl()
	{
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getFuncName()
	{
		return getValue(ElementTag.FuncName);
	}

	public String getDispName()
	{
		return getValue(ElementTag.DispName);
	}

	
	public List<ListValues> getDRCValueList()
	{
		// mDRCValue stays null until a List child is parsed, so an entry without one gets an
		// empty list.
		if (mDRCValue == null)
		{
			return new ArrayList<ListValues>();
		}
		return mDRCValue.getValueList();
	}

	protected DRCSetup(ElementTag tag)
	{
		super(tag);
	}

	public boolean isGetDRCAvailable()
	{
		return mFunction.isGetDRCEnabled();
	}

	public boolean isSetDRCAvailable()
	{
		return mFunction.isSetDRCEnabled();
	}

	public Function mFunction = new Function();
	public DRCValue mDRCValue;

	/**
	 * Functions and List are the two tags answered false, the same two that createSubElement
	 * builds children for.
	 */
	@Override
	public boolean doStartElement(ElementTag tag)
	{
		switch (tag)
		{
		case Functions:
		case List:
			return false;

		default:
			break;
		}
		return true;
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag)
	{
		AbstractElement element = null;
		switch (tag)
		{
		case Functions:
			// A later Functions element replaces the earlier Function object rather than adding to
			// it.
			element = mFunction = new Function();
			break;
		case List:
			element = mDRCValue = new DRCValue();
			break;
		default:
			break;
		}
		return element;
	}
}
