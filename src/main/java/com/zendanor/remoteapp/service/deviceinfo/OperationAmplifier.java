/*
 * Models an amplifier operation read from an element tree, with nested input source, volume, mute,
 * power and command elements. When a child tag opens, doStartElement returns false for the tags
 * that createSubElement handles, and createSubElement returns the object that will hold that
 * subtree. Input source, volume, mute and power each collect repeated Source or Value children
 * into a list in document order and keep the last Functions child. Scalar fields are set only in
 * doEndElement when each element's own closing tag arrives, so the getters give defaults or null
 * before then.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class OperationAmplifier extends AbstractOperation {
	static final int PARSE_ERROR = -1;

	public static final int TYPE_TOGGLE = 0;
	public static final int TYPE_SEPERATE = 1;

	public static final int TYPE_UP_DOWN = 0;
	public static final int TYPE_SLIDER = 1;
	public static final int TYPE_UP_DOWN_SLIDER = 2;
	public static final int SUPPORT_LONG_TAB = 1;
	public static final int UNSUPPORT_LONG_TAB = 0;

	public static final int WITHOUT_VALUE = 0;
	public static final int WITH_VALUE = 1;

	/**
	 * Set from FuncName, Control and DispName only when the AmplifierOperation element ends; null
	 * or false until then.
	 */
	String mFunctionName;
	boolean mControl;
	String mDispName;

	/**
	 * These five children are created with the operation and handed back again by
	 * createSubElement, so a repeated tag of the same kind reuses the same object instead of
	 * adding a new one, and their getters never return null.
	 */
	InputSource mInputSource = new InputSource();
	Volume mVolume = new Volume();
	Mute mMute = new Mute();
	Power mPower = new Power();
	AmplifierCommands mCommands = new AmplifierCommands();

	protected OperationAmplifier() {
		super(ElementTag.AmplifierOperation);
	}

	/**
	 * Returns false for exactly the five tags that createSubElement maps to a child, and true for
	 * every other tag; the two switches must list the same tags.
	 */
	@Override
	public boolean doStartElement(final ElementTag elementTag) {
		switch (elementTag) {
		case Volume:
			return false;
		case Mute:
			return false;
		case Power:
			return false;
		case InputSource:
			return false;
		case Commands:
			return false;
		default:
			return true;
		}
	}

	/**
	 * The indexed form returns true for every tag, so no child object is asked for through it.
	 */
	@Override
	public boolean doStartElement(final ElementTag elementTag, final int i) {
		return true;
	}

	/**
	 * Returns the preallocated child for InputSource, Volume, Mute, Power or Commands, and null
	 * for any other tag.
	 */
	@Override
	protected AbstractElement createSubElement(final ElementTag elementTag) {
		AbstractElement abstractElement = null;
		switch (elementTag) {
		case InputSource:
			abstractElement = mInputSource;
			break;
		case Volume:
			abstractElement = mVolume;
			break;
		case Mute:
			abstractElement = mMute;
			break;
		case Power:
			abstractElement = mPower;
			break;
		case Commands:
			abstractElement = mCommands;
			break;
		default:
			break;
		}
		return abstractElement;
	}

	@Override
	protected void doEndElement(final ElementTag elementTag) {
		// Ends of other tags are ignored, so these fields change only at this element's own end.
		if (elementTag == ElementTag.AmplifierOperation) {
			mFunctionName = getValue(ElementTag.FuncName);
			// Control values 1 and 2 both count as controllable; 0, a missing Control (0 is passed
			// as the default) or any other number gives false.
			mControl = (getIntValue(ElementTag.Control, 0) == 1) || (getIntValue(ElementTag.Control, 0) == 2);
			mDispName = getValue(ElementTag.DispName);
		}
	}

	/**
	 * Drops the index and handles the tag as the single-argument form does.
	 */
	@Override
	protected void doEndElement(final ElementTag elementTag, final int i) {
		doEndElement(elementTag);
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.AmplifierOperation;
	}

	/**
	 * No number suffix is appended, so the result is always the plain tag name
	 * "AmplifierOperation".
	 */
	@Override
	public String getElementTagString() {
		final StringBuilder builder = new StringBuilder(
				ElementTag.AmplifierOperation.name());

		return builder.toString();
	}

	@Override
	public boolean isControl() {
		return mControl;
	}

	public String getDispName() {
		return mDispName;
	}

	public InputSource getInputSource() {
		return mInputSource;
	}

	public Volume getVolume() {
		return mVolume;
	}

	public Mute getMute() {
		return mMute;
	}

	public Power getPower() {
		return mPower;
	}

	public AmplifierCommands getCommands() {
		return mCommands;
	}

	public static class InputSource extends AbstractElement {
		boolean mControl;
		Functions mFunctions;
		/**
		 * Filled by createSubElement with one new Source per Source tag, in the order the tags
		 * appear.
		 */
		List<Source> mSourceList = new ArrayList<OperationAmplifier.Source>();

		InputSource() {
			super(ElementTag.InputSource);
		}

		public boolean getControl() {
			return mControl;
		}

		public List<Source> getSourceList() {
			return mSourceList;
		}

		/**
		 * A new list is built on each call; it lines up index for index with getCmdNoIntegerList
		 * because both walk mSourceList in the same order.
		 */
		public List<String> getSourceStringList() {
			List<String> tmpList = new ArrayList<String>();

			for (Source source : mSourceList) {
				tmpList.add(source.getDispName());
			}

			return tmpList;
		}

		public List<Integer> getCmdNoIntegerList() {
			List<Integer> tmpList = new ArrayList<Integer>();

			for (Source source : mSourceList) {
				tmpList.add(source.getCmdNo());
			}

			return tmpList;
		}

		public Functions getFunctions() {
			return mFunctions;
		}

		/**
		 * Returns false only for Source and Functions, the two tags createSubElement turns into
		 * children.
		 */
		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			switch (elementTag) {
			case Source:
				return false;
			case Functions:
				return false;
			default:
				return true;
			}
		}

		@Override
		protected void doEndElement(final ElementTag elementTag) {
			if (elementTag == ElementTag.InputSource) {
				// Only a Control of exactly 1 counts here, whereas Volume, Mute and the operation
				// itself also accept 2; for example Control 2 gives true for Volume but false for
				// InputSource.
				mControl = getIntValue(ElementTag.Control, 0) == 1;
			}
		}

		@Override
		protected AbstractElement createSubElement(final ElementTag elementTag) {
			AbstractElement abstractElement = null;

			switch (elementTag) {
			case Source:
				// Each Source tag adds a new entry; a later Functions tag replaces an earlier one,
				// and mFunctions stays null if none appears.
				abstractElement = new Source();
				mSourceList.add((Source) abstractElement);
				break;
			case Functions:
				abstractElement = new Functions();
				mFunctions = (Functions) abstractElement;
				break;
			default:
				break;
			}
			return abstractElement;
		}

	}

	public static class Source extends AbstractElement {

		Source() {
			super(ElementTag.Source);
		}

		public String getIconId() {
			return getValue(ElementTag.IconId);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		public int getCmdNo() {
			// -1 is passed as the default for a missing CmdNo, so an absent number can be told
			// apart from a real 0.
			return getIntValue(ElementTag.CmdNo, -1);
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			return true;
		}

	}

	public static class Volume extends AbstractElement {
		boolean mControl;
		Functions mFunctions;

		List<Value> mValueList = new ArrayList<OperationAmplifier.Value>();

		/**
		 * Holds three single-digit settings packed into one string: the first digit fills
		 * mVolumeDesign, the second mVolumeLongTap and the third mVolumeValue.
		 */
		String mType = null;
		int mVolumeDesign;
		int mVolumeLongTap;
		int mVolumeValue;

		Volume() {
			super(ElementTag.Volume);
		}

		public boolean getControl() {
			return mControl;
		}

		public String getType() {
			return mType;
		}

		public int getVolumeDesign() {
			return mVolumeDesign;
		}

		public int getVolumeLongTap() {
			return mVolumeLongTap;
		}

		public int getVolumeValue() {
			return mVolumeValue;
		}

		public Functions getFunctions() {
			return mFunctions;
		}

		public List<Value> getValueList() {
			return mValueList;
		}

		public List<String> getDispNameStringList() {
			List<String> tmpList = new ArrayList<String>();

			for (Value value : mValueList) {
				tmpList.add(value.getDispName());
			}

			return tmpList;
		}

		/**
		 * Indexes match getDispNameStringList because both iterate mValueList in order.
		 */
		public List<Integer> getCmdNoIntegerList() {
			List<Integer> tmpList = new ArrayList<Integer>();

			for (Value value : mValueList) {
				tmpList.add(value.getCmdNo());
			}

			return tmpList;
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			switch (elementTag) {
			case Value:
				return false;
			case Functions:
				return false;
			default:
				return true;
			}
		}

		@Override
		protected void doEndElement(final ElementTag elementTag) {
			if (elementTag == ElementTag.Volume) {
				// Accepts Control 1 or 2 as true, as the operation itself does.
				mControl = (getIntValue(ElementTag.Control, 0) == 1) || (getIntValue(ElementTag.Control, 0) == 2);
				mType = getValue(ElementTag.Type);
				// With Type "210", design becomes 2, long tap 1 and value 0; a string shorter than
				// three characters leaves all three at their earlier values, 0 on a new object,
				// and characters after the third are ignored. A non-digit in the first three
				// places makes Integer.parseInt throw NumberFormatException.
				if (mType.length() >= 3) {
					mVolumeDesign = Integer.parseInt(mType.substring(0, 1));
					mVolumeLongTap = Integer.parseInt(mType.substring(1, 2));
					mVolumeValue = Integer.parseInt(mType.substring(2, 3));
				}
			}
		}

		@Override
		protected AbstractElement createSubElement(final ElementTag elementTag) {
			AbstractElement abstractElement = null;

			switch (elementTag) {
			case Value:
				// Each Value tag appends a new Value, so display names and command numbers keep
				// document order.
				abstractElement = new Value();
				mValueList.add((Value) abstractElement);
				break;
			case Functions:
				abstractElement = new Functions();
				mFunctions = (Functions) abstractElement;
				break;
			default:
				break;
			}
			return abstractElement;

		}

	}

	/**
	 * Same structure as Volume without the Type string: Value children in a list, an optional
	 * Functions child and a Control flag.
	 */
	public static class Mute extends AbstractElement {
		boolean mControl;
		Functions mFunctions;

		List<Value> mValueList = new ArrayList<OperationAmplifier.Value>();

		Mute() {
			super(ElementTag.Mute);
		}

		public Functions getFunctions() {
			return mFunctions;
		}

		public boolean getControl() {
			return mControl;
		}

		public List<Value> getValueList() {
			return mValueList;
		}

		public List<String> getDispNameStringList() {
			List<String> tmpList = new ArrayList<String>();

			for (Value value : mValueList) {
				tmpList.add(value.getDispName());
			}

			return tmpList;
		}

		public List<Integer> getCmdNoIntegerList() {
			List<Integer> tmpList = new ArrayList<Integer>();

			for (Value value : mValueList) {
				tmpList.add(value.getCmdNo());
			}

			return tmpList;
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			switch (elementTag) {
			case Value:
				return false;
			case Functions:
				return false;
			default:
				return true;
			}
		}

		@Override
		protected void doEndElement(final ElementTag elementTag) {
			if (elementTag == ElementTag.Mute) {
				// 1 or 2 gives true, any other value false.
				mControl = (getIntValue(ElementTag.Control, 0) == 1) || (getIntValue(ElementTag.Control, 0) == 2);
			}
		}

		@Override
		protected AbstractElement createSubElement(final ElementTag elementTag) {
			AbstractElement abstractElement = null;

			switch (elementTag) {
			case Value:
				abstractElement = new Value();
				mValueList.add((Value) abstractElement);
				break;
			case Functions:
				abstractElement = new Functions();
				mFunctions = (Functions) abstractElement;
				break;
			default:
				break;
			}
			return abstractElement;
		}

	}

	public static class Power extends AbstractElement {
		boolean mControl;
		/**
		 * Read from Type as an integer, with 0 as the default, when a Type element ends rather
		 * than when Power ends.
		 */
		int mType;

		Functions mFunctions;

		List<Value> mValueList = new ArrayList<OperationAmplifier.Value>();

		Power() {
			super(ElementTag.Power);
		}

		public Functions getFunctions() {
			return mFunctions;
		}

		public boolean getControl() {
			return mControl;
		}

		public int getType() {
			return mType;
		}

		public List<Value> getValueList() {
			return mValueList;
		}

		public List<String> getDispNameStringList() {
			List<String> tmpList = new ArrayList<String>();

			for (Value value : mValueList) {
				tmpList.add(value.getDispName());
			}

			return tmpList;
		}

		public List<Integer> getCmdNoIntegerList() {
			List<Integer> tmpList = new ArrayList<Integer>();

			for (Value value : mValueList) {
				tmpList.add(value.getCmdNo());
			}

			return tmpList;
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			switch (elementTag) {
			case Value:
				return false;
			case Functions:
				return false;
			default:
				return true;
			}
		}

		@Override
		protected void doEndElement(final ElementTag elementTag) {
			// Control is read at the end of Power and the type at the end of a Type tag, so the
			// two fields are set at different points.
			if (elementTag == ElementTag.Power) {
				// Only exactly 1 counts as controllable here.
				mControl = getIntValue(ElementTag.Control, 0) == 1;
			} else if (elementTag == ElementTag.Type) {
				mType = getIntValue(ElementTag.Type, 0);
			}
		}

		@Override
		protected AbstractElement createSubElement(final ElementTag elementTag) {
			AbstractElement abstractElement = null;

			switch (elementTag) {
			case Value:
				abstractElement = new Value();
				mValueList.add((Value) abstractElement);
				break;
			case Functions:
				abstractElement = new Functions();
				mFunctions = (Functions) abstractElement;
				break;
			default:
				break;
			}
			return abstractElement;
		}

	}

	/**
	 * Leaf element whose getters turn GetStatus, HideSource and MaxVolume into flags; only a value
	 * of exactly 1 reads as true, and a missing value, with 0 as default, reads as false.
	 */
	public static class Functions extends AbstractElement {

		Functions() {
			super(ElementTag.Functions);
		}

		public boolean getStatus() {
			return getIntValue(ElementTag.GetStatus, 0) == 1;
		}

		public boolean getHideSource() {
			return getIntValue(ElementTag.HideSource, 0) == 1;
		}

		public boolean getMaxVolume() {
			return getIntValue(ElementTag.MaxVolume, 0) == 1;
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			return true;
		}

	}

	/**
	 * Leaf entry shared by Volume, Mute and Power; getCmdNo returns -1 when CmdNo is missing.
	 */
	public static class Value extends AbstractElement {

		Value() {
			super(ElementTag.Value);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		public int getCmdNo() {
			return getIntValue(ElementTag.CmdNo, -1);
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			return true;
		}

	}

	/**
	 * Reached through mCommands; each flag is true only when its value is exactly 1.
	 */
	public static class AmplifierCommands extends AbstractElement {

		AmplifierCommands() {
			super(ElementTag.Commands);
		}

		public boolean getSetAMPControl() {
			return getIntValue(ElementTag.SetAMPControl, 0) == 1;
		}

		public boolean getGetAMPControl() {
			return getIntValue(ElementTag.GetAMPControl, 0) == 1;
		}

		@Override
		public boolean doStartElement(final ElementTag elementTag) {
			return true;
		}

	}
}
