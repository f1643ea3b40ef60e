/*
 * Reads the speaker A/B element: a Control flag, display and function names, a SpList child and a
 * Functions child. The SpList holds one Sp entry per speaker choice, each with its display name
 * and command number. Unlike the other elements, createSubElement hands back pre-built children
 * rather than new ones. The Control flags of this node and of SpList are captured in doEndElement
 * when their own closing tags are seen. Get/set availability comes from the Functions inside
 * SpList, while the SetStatus value comes from the outer Functions child.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeakerAB extends AbstractElement {

    private static final String DISPNAME_SPEAKER_SETTING = "Speaker Setting";
    private static final String DISPNAME_FRONT_SPEAKER = "Front Speaker";
    private static final String DISPNAME_SPEAKER_A_SLASH_B = "Speaker A/B";
    private static final String DISPNAME_SPEAKER_A = "Speaker A";
    private static final String DISPNAME_SPEAKER_B = "Speaker B";
    private static final String DISPNAME_SPEAKER_SELECT = "Speaker Select";
    private static final String DISPNAME_SPEAKER_A_PLUS_B = "Speaker A+B";
    /**
     * Kept apart from the mixed-case A/B key because HashMap lookups in sDispNameLocalizeMap are
     * case-sensitive.
     */
    private static final String DISPNAME_SPEAKER_A_SLASH_B_CAPS = "SPEAKER A/B";

    /**
     * Stays false until doEndElement sees the closing SpeakerAB tag.
     */
    private boolean mSpeakerABControl;
    /**
     * Created once and returned by createSubElement for every SpList tag, so a repeated SpList
     * adds its entries to the same object.
     */
    private SpList mSpList = new SpList();
    /**
     * This is the outer Functions child. Its type is private, so callers see only the int returned
     * by isAvailableSetStatus.
     */
    private FunctionsSys mFunctionsSys = new FunctionsSys();

    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_SETTING,           R.string.wd_spsetting);
        sDispNameLocalizeMap.put(DISPNAME_FRONT_SPEAKER,             R.string.wd_front_speaker);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_SELECT,            R.string.wd_speaker_select);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_A,                 R.string.wd_speaker_a);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_B,                 R.string.wd_speaker_b);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_A_PLUS_B,          R.string.wd_speaker_a_plus_b);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_A_SLASH_B,         R.string.wd_speaker_a_slash_b);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_A_SLASH_B_CAPS,    R.string.wd_speaker_a_slash_b_caps);
    }

    SpeakerAB () {
        super (ElementTag.SpeakerAB);
    }

    public boolean getSpeakerABControl () {
        return mSpeakerABControl;
    }

    public String getDispName () {
        return (getValue (ElementTag.DispName));
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public SpList getSpList () {
        return mSpList;
    }

    public boolean isAvailableGetSpABStatus() {
        return mSpList.isAvailableGetSpABStatus ();
    }

    public boolean isAvailableSetSpABStatus() {
        return mSpList.isAvailableSetSpABStatus ();
    }

    /**
     * Returns the raw SetStatus number (0 when missing) rather than a boolean, so callers compare
     * it themselves.
     */
    public int isAvailableSetStatus(){
        return mFunctionsSys.SetStatus();
    }

    @Override
    public boolean doStartElement (ElementTag tag) {
        switch (tag) {
        case SpList:
        case Functions:
            return false;
        default:
            return true;
        }
    }

    @Override
    protected void doEndElement (ElementTag currentTag) {
        // Only this element's own closing tag triggers the read; closing tags of other elements
        // passed here are ignored.
        if (currentTag == ElementTag.SpeakerAB) {
            mSpeakerABControl = getIntValue (ElementTag.Control,0) == 1 ? true : false;
        }
    }

    @Override
    public AbstractElement createSubElement (ElementTag tag) {
        // Reuses the pre-built children instead of replacing them, so a SpList reference taken
        // from getSpList before parsing still sees the parsed data.
        switch (tag) {
        case SpList:
            return (mSpList);
        case Functions:
            return (mFunctionsSys);
        default:
            return null;
        }
    }

    public class SpList extends AbstractElement {

        /**
         * Set from Control in doEndElement when the SpList closes, and false before that.
         */
        boolean mControl;
        private List<Sp> mSpList = new ArrayList<Sp> ();
        Functions mFunctions = new Functions();

        SpList () {
            super (ElementTag.SpList);
        }

        public boolean isControl () {
            return mControl;
        }

        public List<Sp> getSpList () {
            return mSpList;
        }

        public Functions getFunctions () {
            return mFunctions;
        }

        private boolean isAvailableGetSpABStatus() {
            return mFunctions.isAvailableGetSpABStatus ();
        }

        private boolean isAvailableSetSpABStatus() {
            return mFunctions.isAvailableSetSpABStatus ();
        }

        public String getDispName(){
            return getValue(ElementTag.DispName);
        }

        @Override
        public boolean doStartElement( ElementTag tag ) {
            switch (tag) {
            case SpList:
            case Sp:
            case Functions:
                return false;
            default:
                return true;
            }
        }

        @Override
        protected void doEndElement(ElementTag currentTag) {
            if( currentTag == ElementTag.SpList ){
                mControl = getIntValue(ElementTag.Control,0) == 1 ? true : false;
            }
        }

        @Override
        protected AbstractElement createSubElement (ElementTag tag) {
            switch (tag) {
            case Sp:
            {
                // A new Sp is made per tag and appended, so getSpList keeps tag order and keeps
                // duplicates.
                Sp sp = new Sp ();
                mSpList.add (sp);
                return sp;
            }
            case Functions:
                // The same inner Functions object is returned for every Functions tag inside
                // SpList.
                return (mFunctions);
            default:
                return null;
            }
        }
    }

    /**
     * The Functions node inside SpList. It holds the GetSpABStatus and SetSpABStatus flags that
     * the outer isAvailable methods read through SpList.
     */
    public class Functions extends AbstractElement {

        Functions () {
            super (ElementTag.Functions);
        }

        public int GetStatus(){
            return getIntValue(ElementTag.GetStatus, 0);
        }

        private boolean isAvailableGetSpABStatus() {
            // True only for the exact value 1; a missing flag falls back to 0 and reads false.
            return (getIntValue (ElementTag.GetSpABStatus, 0) != 1 ? false : true);
        }

        private boolean isAvailableSetSpABStatus() {
            return (getIntValue (ElementTag.SetSpABStatus, 0) != 1 ? false : true);
        }

        @Override
        public boolean doStartElement (ElementTag stag) {
            return true;
        }
    }

    public class Sp extends AbstractElement {
        Sp () {
            super (ElementTag.Sp);
        }

        public String getDispName () {
            return getValue (ElementTag.DispName);
        }

        public int getCmdNo() {
            // The command number for this speaker choice, or 0 when the CmdNo child is missing.
            return (getIntValue (ElementTag.CmdNo, 0));
        }

        @Override
        public boolean doStartElement (ElementTag tag) {
            return true;
        }
    }

    /**
     * The outer Functions node of SpeakerAB, kept separate from the Functions type used inside
     * SpList. Its private SetStatus is reachable from the enclosing class, since Java lets an
     * outer class use its nested class's private members.
     */
    private static class FunctionsSys extends AbstractElement {
        FunctionsSys(){
            super(ElementTag.Functions);
        }

        public int GetStatus() {
            return getIntValue(ElementTag.GetStatus, 0);
        }

        private int SetStatus(){
            return getIntValue(ElementTag.SetStatus, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag){
            return true;
        }
    }
}
