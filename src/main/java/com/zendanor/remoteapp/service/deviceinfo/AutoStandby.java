/*
 * Parses the auto-standby capability element: a control flag, a function name, get and set
 * availability flags from a Functions child, and per-zone lists of option strings from a List
 * child. createSubElement routes List to a ListValues, which creates one ZoneValue per Value tag.
 * Each ZoneValue collects the text of the Value tags nested inside its own List. The display name
 * is a fixed English string, and sDispNameLocalizeMap maps it to an Android string resource for
 * translation.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStandby extends AbstractElement {

    public static final String FUNCNAME_AUTO_STANDBY = "AutoStandby";
    private static final String DISPNAME_AUTO_STANDBY = "Auto Standby";

    /**
     * Keyed by the English text that getDispName returns, so looking up getDispName() yields the
     * string resource id.
     */
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_AUTO_STANDBY, R.string.autostandby_tag_key);
    }

    /**
     * Created up front so the two availability checks have an object before any Functions tag; a
     * Functions tag replaces it.
     */
    private Functions mFunctions = new Functions();
    private ListValues mListValues;

    protected AutoStandby(ElementTag ele) {
        super(ele);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public List<ZoneValue> getZoneValueList() {
        // Hands back ListValues' own list, not a copy, in the order the Value tags were parsed.
        return mListValues.getZoneValueList();
    }

    public boolean isAvailableGetAutoStandby() {
        return mFunctions.isAvailableGetAutoStandby();
    }

    public boolean isAvailableSetAutoStandby() {
        return mFunctions.isAvailableSetAutoStandby();
    }

    @Override
    protected AbstractElement createSubElement(ElementTag ele) {
        AbstractElement parser = null;

        switch (ele) {
        case List:
            parser = mListValues = new ListValues(ele);
            break;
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

        // Returns false for List and Functions, the two tags handed to child objects, and true for
        // every other tag.
        switch (ele) {
        case List:
        case Functions:
            break;
        default:
            ret = true;
            break;
        }

        return ret;
    }

    public String getDispName() {
        // Unlike getFuncName, this returns the constant rather than a parsed DispName value.
        return DISPNAME_AUTO_STANDBY;
    }

    public class ListValues extends AbstractElement {

        private List<ZoneValue> mZoneValueList = new ArrayList<ZoneValue>();

        public ListValues(ElementTag ele) {
            super(ele);
        }

        public List<ZoneValue> getZoneValueList() {
            return mZoneValueList;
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
                // Each Value tag under the List becomes a new ZoneValue appended at the end, one
                // per zone entry.
                ZoneValue v = new ZoneValue();
                mZoneValueList.add(v);
                parser = v;
                break;
            default:
                break;
            }

            return parser;
        }

    }

    public class ZoneValue extends AbstractElement {

        private List<String> mValueList = new ArrayList<String>();
        /**
         * True between the start and the end of a List tag, so only Value tags inside that List
         * are collected.
         */
        private boolean mIsEnableList = false;

        public ZoneValue() {
            super(ElementTag.Value);
        }

        public String getZone() {
            return getValue(ElementTag.Zone);
        }

        public List<String> getValueList() {
            return mValueList;
        }

        /**
         * Appends the text of each Value tag that closes while the flag is set. A List holding two
         * Value entries therefore yields a two-item list in document order. A Value tag that
         * closes after the List has ended is ignored because the flag is false by then.
         */
        @Override
        protected void doEndElement(ElementTag ele) {
            switch (ele) {
            case List:
                mIsEnableList = false;
                break;
            case Value:
                if (mIsEnableList) {
                    mValueList.add(getValue(ele));
                }
                break;
            default:
                break;
            }
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            // Only List sets the flag; returns false for List and true for all other tags.
            boolean ret = false;

            switch (ele) {
            case List:
                mIsEnableList = true;
                break;
            default:
                ret = true;
                break;
            }

            return ret;
        }

    }

    private class Functions extends AbstractElement {

        protected Functions() {
            super(ElementTag.Functions);
        }

        boolean isAvailableGetAutoStandby() {
            // Each flag is true only when the parsed value is exactly 1; any other number, or the
            // 0 passed as second argument, gives false.
            return getIntValue(ElementTag.GetAutoStandby, 0) == 1;
        }

        boolean isAvailableSetAutoStandby() {
            return getIntValue(ElementTag.SetAutoStandby, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            return true;
        }

    }
}
