/*
 * Collects the display names and command numbers of CD input sources from the List and Value
 * children of an input source element. doStartElement returns false for List, createSubElement
 * then builds an InputSourceValue, and that object gathers one Value per Value tag; the two list
 * getters walk those values in document order so their indexes correspond.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class OperationCdInputSource extends AbstractElement {

	InputSourceValue mInputSourceValue;

	protected OperationCdInputSource(final ElementTag elementTag) {
		super(elementTag);

		// Starts with an empty holder so the getters return empty lists before any List tag is
		// seen.
		mInputSourceValue = new InputSourceValue();
	}

	public List<String> getValueDispNameList() {

		return mInputSourceValue.getValueDispNameList();
	}

	public List<Integer> getValueCmdNoList() {

		return mInputSourceValue.getValueCmdNoList();
	}

	@Override
	public boolean doStartElement(final ElementTag elementTag) {
		boolean ret = true;
		switch (elementTag) {
		case List:
			ret = false;
			break;

		default:
			ret = true;
			break;
		}
		return ret;
	}

	@Override
	public AbstractElement createSubElement(final ElementTag elementTag) {
		AbstractElement elem = null;
		switch (elementTag) {
		case List:
			// Each List tag replaces the holder, so values from an earlier List are dropped and
			// only the last one is reported.
			mInputSourceValue = new InputSourceValue();
			elem = mInputSourceValue;
			break;
		default:
			break;
		}
		return elem;
	}

	public class InputSourceValue extends AbstractElement {

		List<Value> mValueList = new ArrayList<Value>();

		protected InputSourceValue() {
			super(ElementTag.List);
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			boolean ret = true;
			switch (elementTag) {
			case Value:
				ret = false;
				break;

			default:
				ret = true;
				break;
			}
			return ret;
		}

		@Override
		protected AbstractElement createSubElement(final ElementTag elementTag) {
			AbstractElement elem = null;
			switch (elementTag) {
			case Value:
				elem = new Value(elementTag);
				// Appended in document order, which keeps names and numbers aligned by index.
				mValueList.add((Value) elem);

				break;
			default:
				break;
			}
			return elem;

		}

		public List<String> getValueDispNameList() {
			List<String> tmpList = new ArrayList<String>();

			for (Value value : mValueList) {
				tmpList.add(value.getDispName());
			}

			return tmpList;
		}

		public List<Integer> getValueCmdNoList() {
			List<Integer> tmpList = new ArrayList<Integer>();

			for (Value value : mValueList) {
				tmpList.add(value.getCmdNo());
			}

			return tmpList;
		}
	}

	public class Value extends AbstractElement {
		protected Value(final ElementTag elementTag) {
			super(elementTag);
		}

		// InputSourceDispName
		public String getDispName() {
			return getValue(ElementTag.DispName);

		}

		// InputSourceCmdNo
		public Integer getCmdNo() {
			// 0 is passed as the default here, unlike the amplifier's entries, which use -1, so a
			// missing CmdNo reads the same as 0.
			return getIntValue(ElementTag.CmdNo, 0);
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {

			return true;
		}
	}
}
