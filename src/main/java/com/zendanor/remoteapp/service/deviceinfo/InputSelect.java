/*
 * Models an input-select element parsed as a tree. The outer element builds an InputMode child and
 * a Commands child through createSubElement. InputMode in turn builds a List wrapper whose Value
 * children become ListValues. Names and control flags are read from stored values on each call,
 * and an integer of exactly 1 counts as true. The capability checks ask whichever Commands
 * instance was created last, and sDispNameLocalizeMap lets callers swap English display names for
 * string resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputSelect extends AbstractElement {

    /**
     * Starts as an empty Commands so the capability checks have an object to ask before any
     * Commands child is parsed; createSubElement replaces it when one arrives.
     */
    public Commands mCommands = new Commands();

    public static final int INPUT_MODE_CMDNO_7_1CH_IN = 5;

    private static final String DISPNAME_AUTO           = "Auto";
    private static final String DISPNAME_DIGITAL        = "Digital";
    private static final String DISPNAME_ANALOG         = "Analog";
    private static final String DISPNAME_INPUT_SELECT   = "Input Select";
    private static final String DISPNAME_NO_INPUT       = "No Input";

    /**
     * Keys are the exact English DispName strings above, each mapped to a string resource ID;
     * looking up any other name gets null from HashMap.get.
     */
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_INPUT_SELECT, R.string.wd_input_select);
        sDispNameLocalizeMap.put(DISPNAME_NO_INPUT, R.string.wd_no_input);
        sDispNameLocalizeMap.put(DISPNAME_AUTO, R.string.wd_auto_proper);
        sDispNameLocalizeMap.put(DISPNAME_DIGITAL, R.string.wd_digital);
        sDispNameLocalizeMap.put(DISPNAME_ANALOG, R.string.wd_analog);
    }

    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        /**
         * Commands builds no children, so every tag gets true.
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

        /**
         * Only an integer 1 under GetInputSelect counts as available; 0 (the value passed as
         * fallback) or any other number gives false.
         */
        boolean isAvailableGetInputSelect() {
            return (getIntValue(ElementTag.GetInputSelect, 0) == 1);
        }

        boolean isAvailableSetInputSelect() {
            return (getIntValue(ElementTag.SetInputSelect, 0) == 1);
        }
    }

    /**
     * Holds one input mode: its flags and names come from its own values, and its choices come
     * from the List child it builds. mInputModeValue starts empty, so getValueList returns an
     * empty list until a List child is created.
     */
    public class InputMode extends AbstractElement {

        InputModeValue mInputModeValue = new InputModeValue();

        protected InputMode(ElementTag tag) {
            super(tag);
        }

        public boolean isControl() {
            return (getIntValue(ElementTag.Control, 0) == 1);
        }

        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public List<ListValues> getValueList() {
            return mInputModeValue.getValueList();
        }

        /**
         * Turns each Value child into a ListValues and appends it in arrival order, duplicates
         * included.
         */
        class InputModeValue extends AbstractElement{
           List<ListValues> mValueList = new ArrayList<ListValues>();

            InputModeValue() {
                super(ElementTag.List);
            }

            /**
             * False only for Value, the one tag createSubElement builds a child for here.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch(tag){
                case Value:
                    return false;
                default:
                    return true;
                }
            }

            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                AbstractElement element = null ;
                switch(tag){
                case Value:
                    element = new ListValues(tag);
                    mValueList.add((ListValues)element);
                    break;
                default:
                    element = null;
                    break;
                }
                return element;
            }

            /**
             * Returns the live list, so a caller that changes it changes the parsed choices.
             */
            public List<ListValues> getValueList() {
                return mValueList;
            }

        }

        /**
         * Each List tag replaces mInputModeValue, so only the values of the last List are visible
         * through getValueList.
         */
        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            AbstractElement element = null ;
            switch(tag){
            case List:
                element = mInputModeValue = new InputModeValue();
                break;
            default:
                element = null;
                break;
            }
            return element;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch(tag){
            case List:
                return false;
            default:
                return true;
            }
        }
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    /**
     * Null until an InputMode child is created, so getInputMode can return null.
     */
    private InputMode mInputMode;

    protected InputSelect(ElementTag tag) {
        super(tag);
    }

    public InputMode getInputMode() {
        return mInputMode;
    }

    public boolean isAvailableGetInputSelect() {
        return mCommands.isAvailableGetInputSelect();
    }

    public boolean isAvailableSetInputSelect() {
        return mCommands.isAvailableSetInputSelect();
    }

    /**
     * False for InputMode and Commands, the same two tags createSubElement builds children for;
     * keep both switches matching.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case InputMode:
        case Commands:
            return false;
        default:
            return true;
        }
    }

    /**
     * A repeated InputMode or Commands tag replaces the earlier object, so the getters reflect the
     * last one seen; any other tag gets null.
     */
    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        AbstractElement element;
        switch (tag) {
        case InputMode:
            element = mInputMode = new InputMode(tag);
            break;
        case Commands:
            element = mCommands = new Commands();
            break;
        default:
            element = null;
            break;
        }
        return element;
    }
}
