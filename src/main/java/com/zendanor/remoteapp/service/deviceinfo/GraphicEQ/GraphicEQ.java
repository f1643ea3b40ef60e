/*
 * Gathers a graphic equalizer's description into one object: its own control flag and names, a
 * list of EQ choices, a speaker-selection list and three channel-enable lists, one band element,
 * one adjustment element and a set of command flags. For each child tag, createSubElement builds
 * the matching element and stores it in a field, and doStartElement answers false for exactly
 * those eight tags. The public getters forward to the stored children, so they need the matching
 * child to have been created; until then every child field except mCommands is null.
 */
package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;

import java.util.ArrayList;
import java.util.List;

public class GraphicEQ extends AbstractElement {

    /**
     * This field and the next six child fields start as null and are filled only by
     * createSubElement when the matching tag is seen. A repeated tag replaces the earlier child,
     * and every getter that reads one of these fields needs it to be set first.
     */
    EqList mEqList = null;

    SpeakerSelection mSpeakerSelection;

    EnableAllChList mEnableAllChList;

    EnableLRChList mEnableLRChList;

    EnableEachChList mEnableEachChList;

    EqBand mEqBand;

    EQAdjustDB mEqAdjustDb;

    /**
     * Unlike the other children, this starts as an empty Commands, so the availability and version
     * queries have an object to call even when no Commands child appears; a Commands child
     * replaces it.
     */
    Commands mCommands = new Commands();

    public GraphicEQ(ElementTag tag) {
        super(tag);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 0x01;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    /**
     * Returns the stored list of the List child itself, not a copy.
     */
    public List<ListValues> getEqList() {
        return mEqList.getValueList();
    }

    public List<ListValues> getSpeakerSelectionList() {
        return mSpeakerSelection.getValueList();
    }

    public List<ListValues> getEnableAllChList() {
        return mEnableAllChList.getValueList();
    }

    public List<ListValues> getEnableLRChList() {
        return mEnableLRChList.getValueList();
    }

    public List<ListValues> getEnableEachChList() {
        return mEnableEachChList.getValueList();
    }

    /**
     * This getter and the three after it read the one EqBand child, whose list comes from that
     * band's own List child.
     */
    public boolean isEqBandControl() {
        return mEqBand.isControl();
    }

    public String getEqBandDispName() {
        return mEqBand.getDispName();

    }

    public String getEqBandFuncName() {
        return mEqBand.getFuncName();
    }

    public List<ListValues> getEqBandList() {
        return mEqBand.getValueList();
    }

    /**
     * These six getters forward to the EQAdjustDB child, whose range values are floats read with 0
     * as the second argument.
     */
    public boolean isEqAdjustDbControl() {
        return mEqAdjustDb.isControl();
    }

    public String getEqAdjustDbDispName() {
        return mEqAdjustDb.getDispName();

    }

    public String getEqAdjustDbFuncName() {
        return mEqAdjustDb.getFuncName();
    }

    public float getEqAdjustDbMinValue() {
        return mEqAdjustDb.getMinValue();
    }

    public float getEqAdjustDbMaxValue() {
        return mEqAdjustDb.getMaxValue();
    }

    public float getEqAdjustDbStepValue() {
        return mEqAdjustDb.getStepValue();
    }

    /**
     * Each availability check and version query from here down forwards to mCommands, using
     * whichever Commands object is current at call time.
     */
    public boolean isAvailableGetEQSetting() {
        return mCommands.isAvailableGetEQSetting();
    }

    public int isVersionGetEQSetting() {
        return mCommands.isVersionGetEQSetting();
    }

    public boolean isAvailableGetEQAdjustChList() {
        return mCommands.isAvailableGetEQAdjustChList();
    }

    public int isVersionGetEQAdjustChList() {
        return mCommands.isVersionGetEQAdjustChList();
    }

    public boolean isAvailableGetEQParameter() {
        return mCommands.isAvailableGetEQParameter();
    }

    public int isVersionGetEQParameter() {
        return mCommands.isVersionGetEQParameter();
    }

    public boolean isAvailableGetEQOtherFunc() {
        return mCommands.isAvailableGetEQOtherFunc();
    }

    public int isVersionGetEQOtherFunc() {
        return mCommands.isVersionGetEQOtherFunc();
    }

    public boolean isAvailableSetEQSetting() {
        return mCommands.isAvailableSetEQSetting();
    }

    public int isVersionSetEQSetting() {
        return mCommands.isVersionSetEQSetting();
    }

    public boolean isAvailableSetEQParameter() {
        return mCommands.isAvailableSetEQParameter();
    }

    public int isVersionSetEQParameter() {
        return mCommands.isVersionSetEQParameter();
    }

    public boolean isAvailableSetEQOtherFunc() {
        return mCommands.isAvailableSetEQOtherFunc();
    }

    public int isVersionSetEQOtherFunc() {
        return mCommands.isVersionSetEQOtherFunc();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // Answers false for exactly the eight tags that createSubElement builds a child for, and
        // true for every other tag.
        switch (tag) {
        case List:
        case SpeakerSelection:
        case EnableAllChList:
        case EnableLRChList:
        case EnableEachChList:
        case EQBand:
        case EQAdjustDB:
        case Commands:
            return false;

        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        // Each case stores the new child in its field before returning it, which is how the
        // getters above reach it; any tag without a case yields null.
        switch (tag) {
        case List:
            mEqList = new EqList(tag);
            return mEqList;

        case SpeakerSelection:
            mSpeakerSelection = new SpeakerSelection(tag);
            return mSpeakerSelection;

        case EnableAllChList:
            mEnableAllChList = new EnableAllChList(tag);
            return mEnableAllChList;

        case EnableLRChList:
            mEnableLRChList = new EnableLRChList(tag);
            return mEnableLRChList;

        case EnableEachChList:
            mEnableEachChList = new EnableEachChList(tag);
            return mEnableEachChList;

        case EQBand:
            mEqBand = new EqBand(tag);
            return mEqBand;

        case EQAdjustDB:
            mEqAdjustDb = new EQAdjustDB(tag);
            return mEqAdjustDb;

        case Commands:
            // Built with the no-argument constructor, which always passes ElementTag.Commands to
            // the base class whatever tag arrived.
            mCommands = new Commands();
            return mCommands;

        default:
            break;
        }
        return null;
    }

    /**
     * Private holder for the Value children of the List tag; getEqList is its only outside reader.
     */
    private class EqList extends AbstractElement {

        List<ListValues> mValueList = new ArrayList<ListValues>();

        protected EqList(ElementTag tag) {
            super(tag);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Value:
                return false;

            default:
                return true;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Value:
                ListValues mValue = new ListValues(tag);
                mValueList.add(mValue);
                return mValue;

            default:
                break;
            }
            return null;
        }

        public List<ListValues> getValueList() {
            return mValueList;
        }

    }

    /**
     * Reads seven command flags, each true only when its value reads as exactly 1, and turns each
     * flag into a version number.
     */
    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        public boolean isAvailableGetEQSetting() {
            return getIntValue(ElementTag.GetEQSetting, 0) == 0x01;
        }

        /**
         * Gives 1 when the flag is available and -1 otherwise; for example, a stored value of 0 or
         * of 2 makes isAvailableGetEQSetting false, so the result is -1. The other version queries
         * below follow the same rule.
         */
        public int isVersionGetEQSetting() {
            if (isAvailableGetEQSetting()) {
                return 0x01;
            }
            return -1;
        }

        public boolean isAvailableGetEQAdjustChList() {
            return getIntValue(ElementTag.GetEQAdjustChList, 0) == 0x01;
        }

        public int isVersionGetEQAdjustChList() {
            if (isAvailableGetEQAdjustChList()) {
                return 0x01;
            }
            return -1;
        }

        public boolean isAvailableGetEQParameter() {
            return getIntValue(ElementTag.GetEQParameter, 0) == 0x01;
        }

        public int isVersionGetEQParameter() {
            if (isAvailableGetEQParameter()) {
                return 0x01;
            }
            return -1;
        }

        public boolean isAvailableGetEQOtherFunc() {
            return getIntValue(ElementTag.GetEQOtherFunc, 0) == 0x01;
        }

        public int isVersionGetEQOtherFunc() {
            if (isAvailableGetEQOtherFunc()) {
                return 0x01;
            }
            return -1;
        }

        public boolean isAvailableSetEQSetting() {
            return getIntValue(ElementTag.SetEQSetting, 0) == 0x01;
        }

        public int isVersionSetEQSetting() {
            if (isAvailableSetEQSetting()) {
                return 0x01;
            }
            return -1;
        }

        public boolean isAvailableSetEQParameter() {
            return getIntValue(ElementTag.SetEQParameter, 0) == 0x01;
        }

        public int isVersionSetEQParameter() {
            if (isAvailableSetEQParameter()) {
                return 0x01;
            }
            return -1;
        }

        public boolean isAvailableSetEQOtherFunc() {
            return getIntValue(ElementTag.SetEQOtherFunc, 0) == 0x01;
        }

        public int isVersionSetEQOtherFunc() {
            if (isAvailableSetEQOtherFunc()) {
                return 0x01;
            }
            return -1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

}
