/*
 * Models the variable-output capability of a device as a small tree. The top element owns one
 * AudioOut, one VariableOutRange and one Commands child, all created with the object and handed
 * out by createSubElement whenever the matching tag opens. AudioOut and VariableOutRange each turn
 * every List tag into a new Value and append it, so their lists follow document order, and each
 * Value reads its display name and command number when asked. On the closing VariableOut tag the
 * top element records its control flag and function name, and the getters expose the three
 * children.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OperationValiableOut extends AbstractOperation {
    private static final String FUNCTION_NAME = ElementTag.VariableOut.name();
    String mFunctionName;
    boolean mControl;
    String mDispName;
    AudioOut mAudioOut = new AudioOut();
    VariableOutRange mVariableOutRange = new VariableOutRange();
    Commands mCommands = new Commands();
    /**
     * These are single-bit values, 0x01 and 0x02.
     */
    public static final int AUDIOOUT_FIXED = 0x01;
    public static final int AUDIOOUT_VARIABLE = 0x02;
    public static final String FUNCNAME_AUDIOOUT = "AudioOut";
    int mNumber;

    /**
     * This constructor leaves mNumber at 0.
     */
    protected OperationValiableOut() {
        super(ElementTag.VariableOut);
    }

    public OperationValiableOut(final int number) {
        super(ElementTag.VariableOut);
        mNumber = number;
    }

    /**
     * Holds the choice list for the variable-output range, one Value per List tag, along with its
     * own Control flag.
     */
    public static class VariableOutRange extends AbstractElement {
        boolean mControl;
        List<Value> mValueList = new ArrayList<Value>();

        VariableOutRange() {
            super(ElementTag.VariableOutRange);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            // List is the only tag that returns false here, and it is the tag that
            // createSubElement turns into a Value.
            switch (tag) {
            case List:
                return false;
            default:
                return true;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            if (tag == ElementTag.VariableOutRange) {
                mControl = getIntValue(ElementTag.Control, 0) == 1;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case List:
                // The Value is added to the list before it is returned, so it is already in the
                // list while its own tags are still being parsed.
                final Value value = new Value();
                mValueList.add(value);
                return value;
            default:
                break;
            }
            return null;
        }

        public boolean getControl() {
            return mControl;
        }

        public List<Value> getValueList() {
            return mValueList;
        }

        /**
         * Maps each Value to its DispName in list order. An empty range gives an empty list, never
         * null.
         */
        public List<String> getValueStringList() {
            ArrayList<String> outputList = new ArrayList<String>();

            for(Value value : mValueList) {
                outputList.add( value.getDispName() );
            }
            return outputList;
        }

        /**
         * Maps each Value to its CmdNo in list order. A Value whose CmdNo can't be read
         * contributes -1, the default passed in getCmdNo.
         */
        public List<Integer> getCmdNoIntegerList() {
            ArrayList<Integer> outputList = new ArrayList<Integer>();

            for(Value value : mValueList) {
                outputList.add( value.getCmdNo() );
            }
            return outputList;
        }

    }

    /**
     * Has the same structure as VariableOutRange, but holds the audio-output choices.
     */
    public static class AudioOut extends AbstractElement {
        boolean mControl;
        List<Value> mValueList = new ArrayList<Value>();

        AudioOut() {
            super(ElementTag.AudioOut);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            // Functions also returns false here, but createSubElement builds a child only for List
            // and returns null for Functions.
            switch (tag) {
            case List:
            case Functions:
                return false;
            default:
                return true;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            if (tag == ElementTag.AudioOut) {
                mControl = getIntValue(ElementTag.Control, 0) == 1;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case List:
                final Value value = new Value();
                mValueList.add(value);
                return value;
            default:
                break;
            }
            return null;
        }

        public boolean getControl() {
            return mControl;
        }

        public List<Value> getValueList() {
            return mValueList;
        }

        public List<String> getValueStringList() {
            ArrayList<String> outputList = new ArrayList<String>();

            for(Value value : mValueList) {
                outputList.add( value.getDispName() );
            }
            return outputList;
        }

        public List<Integer> getCmdNoIntegerList() {
            ArrayList<Integer> outputList = new ArrayList<Integer>();

            for(Value value : mValueList) {
                outputList.add( value.getCmdNo() );
            }
            return outputList;
        }

    }

    /**
     * The getters read from the parsed content each time they are called rather than caching the
     * values.
     */
    public static class Value extends AbstractElement {

        Value() {
            super(ElementTag.Value);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

        /**
        * ”\—Í–¼‚ğæ“¾‚·‚é
        * @return ”\—Í‚Ì–¼‘O
        */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
        * ƒRƒ}ƒ“ƒh”Ô†‚ğæ“¾‚·‚é
        * @return ƒRƒ}ƒ“ƒh”Ô†A‰ğÍ‚É¸”s‚µ‚½ê‡‚Í-1
        */
        public int getCmdNo() {
            return getIntValue(ElementTag.CmdNo, -1);
        }
    }

    public static class Commands extends AbstractElement {
        Commands() {
            super(ElementTag.Commands);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

        /**
         * True only when GetAudioOut is exactly 1, with 0 passed as the default.
         */
        public boolean isAvailableGetAudioOut() {
            return getIntValue(ElementTag.GetAudioOut, 0) == 1;
        }
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case AudioOut:
        case VariableOutRange:
        case Commands:
            return false;
        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        LogUtil.d("<K.Sato> tag = " + tag);
        AbstractElement element = null;
        switch (tag) {
        // The same pre-built child is returned every time, so a repeated AudioOut tag adds its
        // List values to the existing list instead of starting a new one.
        case AudioOut:
            element = mAudioOut;
            break;
        case VariableOutRange:
            element = mVariableOutRange;
            break;
        case Commands:
            element = mCommands;
            break;
        default:
            element = null;
            break;
        }
        return element;
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        // mControl and the function name stay unset until the closing VariableOut tag.
        if (tag == ElementTag.VariableOut) {
            mFunctionName = FUNCTION_NAME;
            mControl = getIntValue(ElementTag.Control, 0) == 1;
        }
    }

    @Override
    protected void doEndElement(ElementTag tag, int number) {
        doEndElement(tag);
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public ElementTag getElementTag() {
        return ElementTag.VariableOut;
    }

    @Override
    public String getElementTagString() {
        // mNumber is not appended, so the result is always "VariableOut", whatever number was
        // given.
        final StringBuilder tag = new StringBuilder(ElementTag.VariableOut.name());
        return tag.toString();
    }

    @Override
    public boolean isControl() {
        return mControl;
    }

    public int getNumber() {
        return mNumber;
    }

    public AudioOut getAudioOut() {
        return mAudioOut;
    }

    public VariableOutRange getVariableOutRange() {
        return mVariableOutRange;
    }
    public boolean isAvailableGetAudioOut() {
        if( mCommands == null ) {
            return false;
        }
        // Delegates to the Commands child, which reads GetAudioOut from its own parsed values.
        return mCommands.isAvailableGetAudioOut();
    }

    @Override
    public boolean doStartElement(ElementTag tag, int number) {
        return true;
    }

}
