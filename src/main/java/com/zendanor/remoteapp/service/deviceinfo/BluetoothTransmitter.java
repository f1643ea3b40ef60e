/*
 * Parses the Bluetooth transmitter capability element: a control flag, names, get and set
 * availability from a Commands child, and three sub-functions, Transmitter, OutputMode and
 * Connection, that share one BluetoothSubFunc type. Each sub-function owns a List child that
 * creates one ListValues per Value tag. From those entries, lists of display names and of command
 * numbers that match by index are built on each call. The static map ties the English display
 * names of the function, two of its sub-functions and the two output-mode options to Android
 * string resources for localization.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothTransmitter extends AbstractElement {

    public static final String FUNCNAME_TRANSMITTER = "Transmitter";
    public static final String DISPNAME_TRANSMITTER = "Transmitter";

    public static final String FUNCNAME_OUTPUTMODE = "OutputMode";
    public static final String DISPNAME_OUTPUTMODE = "Output Mode";

    public static final String FUNCNAME_BLUETOOTH = "BTTX";
    public static final String DISPNAME_BLUETOOTH = "Bluetooth Transmitter";
    public static final String DISPNAME_BLUETOOTH_ONLY = "Bluetooth Only";
    public static final String DISPNAME_BLUETOOTH_AND_SPEAKER = "Bluetooth + Speakers";

    /**
     * Keyed by English display strings; it holds five entries and none for the Connection
     * sub-function.
     */
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_BLUETOOTH, R.string.wd_bluetooth_transmitter);
        sDispNameLocalizeMap.put(DISPNAME_TRANSMITTER, R.string.wd_bt_transmitter);
        sDispNameLocalizeMap.put(DISPNAME_OUTPUTMODE, R.string.wd_output_mode);
        sDispNameLocalizeMap.put(DISPNAME_BLUETOOTH_ONLY, R.string.wd_blutooth_only);
        sDispNameLocalizeMap.put(DISPNAME_BLUETOOTH_AND_SPEAKER, R.string.wd_blutooth_plus_speakers);
    }

    /**
     * The three sub-function fields stay null until their tags are parsed, so their getters return
     * null for an element that lacks them.
     */
    private BluetoothSubFunc mTransmitter;
    private BluetoothSubFunc mOutputMode;
    private BluetoothSubFunc mConnection;
    Commands mCommands;

    public BluetoothTransmitter(ElementTag ele) {
        super(ele);

        // Created up front so isAvailableSetBTTX and isAvailableGetBTTX have an object before any
        // Commands tag; it is replaced when one arrives.
        mCommands = new Commands();
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public boolean isAvailableSetBTTX() {
        return mCommands.isAvailableSetBTTX();
    }

    public boolean isAvailableGetBTTX() {
        return mCommands.isAvailableGetBTTX();
    }

    public BluetoothSubFunc getTransmitter() {
        return mTransmitter;
    }

    public BluetoothSubFunc getOutputMode() {
        return mOutputMode;
    }

    public BluetoothSubFunc getConnection() {
        return mConnection;
    }

    @Override
    public boolean doStartElement(ElementTag ele) {
        boolean ret = false;

        // Returns false for the four tags handed to child objects and true for every other tag.
        switch (ele) {
        case Transmitter:
            break;
        case OutputMode:
            break;
        case Connection:
            break;
        case Commands:
            break;
        default:
            ret = true;
            break;
        }
        return ret;
    }

    @Override
    public AbstractElement createSubElement(ElementTag ele) {
        AbstractElement parser = null;

        // A repeated tag replaces the earlier child, so only the last Transmitter, OutputMode,
        // Connection or Commands is kept.
        switch (ele) {
        case Transmitter:
            parser = mTransmitter = new BluetoothSubFunc(ele);
            break;
        case OutputMode:
            parser = mOutputMode = new BluetoothSubFunc(ele);
            break;
        case Connection:
            parser = mConnection = new BluetoothSubFunc(ele);
            break;
        case Commands:
            parser = mCommands = new Commands();
            break;
        default:
            break;
        }

        return parser;
    }

    public class BluetoothSubFunc extends AbstractElement {

        /**
         * Starts empty, so getValueList and the two derived lists return empty lists when no List
         * tag was parsed.
         */
        private BluetoothValue mBluetoothValue = new BluetoothValue();

        protected BluetoothSubFunc(ElementTag ele) {
            super(ele);
        }

        public boolean isControl() {
            return getIntValue(ElementTag.Control, 0) == 1;
        }

        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public List<ListValues> getValueList() {
            // Returns BluetoothValue's own list, not a copy, so changes to it show up in later
            // calls.
            return mBluetoothValue.getValueList();
        }

        public List<String> getListDispNameList() {
            // Built fresh on each call; index i here matches index i of getListCmdNoList. With
            // three values, for example, the element at 2 in both lists comes from the third Value
            // tag.
            List<String> valueNameList = new ArrayList<String>();
            for (ListValues listValue : getValueList()) {
                valueNameList.add(listValue.getDispName());
            }
            return valueNameList;
        }

        public List<Integer> getListCmdNoList() {
            List<Integer> valueNameList = new ArrayList<Integer>();
            for (ListValues value : getValueList()) {
                valueNameList.add(value.getCmdNo());
            }
            return valueNameList;
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            boolean ret = false;

            // False for List, the tag handed to a BluetoothValue, true for every other tag.
            switch (ele) {
            case List:
                break;
            default:
                ret = true;
                break;
            }

            return ret;
        }

        @Override
        public AbstractElement createSubElement(ElementTag ele) {
            AbstractElement ae = null;

            switch (ele) {
            case List:
                // A second List tag replaces the first, dropping its values.
                ae = mBluetoothValue = new BluetoothValue();
                break;
            default:
                break;
            }

            return ae;
        }

        private class BluetoothValue extends AbstractElement {

            List<ListValues> mValueList = new ArrayList<ListValues>();

            BluetoothValue() {
                super(ElementTag.List);
            }

            @Override
            public boolean doStartElement(ElementTag ele) {
                boolean ret = false;

                switch (ele) {
                case Value:
                    break;
                default:
                    ret = true;
                    break;
                }

                return ret;
            }

            @Override
            protected AbstractElement createSubElement(ElementTag ele) {
                AbstractElement parser = null;

                switch (ele) {
                case Value:
                    // Every Value tag adds a new entry at the end, so order follows the document
                    // and duplicates stay.
                    ListValues v = new ListValues(ele);
                    mValueList.add(v);
                    parser = v;
                    break;
                default:
                    break;
                }

                return parser;
            }

            public List<ListValues> getValueList() {
                return mValueList;
            }
        }
    }

    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        public boolean isAvailableGetBTTX() {
            // True only for a parsed value of exactly 1; 0 and any other number give false.
            return getIntValue(ElementTag.GetBTTX, 0) == 1;
        }

        public boolean isAvailableSetBTTX() {
            return getIntValue(ElementTag.SetBTTX, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            return true;
        }
    }

}
