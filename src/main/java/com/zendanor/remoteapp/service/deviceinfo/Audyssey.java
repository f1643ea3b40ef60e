/*
 * Models the Audyssey settings block of device information and maps its English display names to
 * localized string resources. Top-level text such as Control, DispName and FuncName lands in the
 * inherited map. Each sub-block tag (DynamicEq, DynamicVolume, MultEq, RefLevOffset, AudysseyLfc,
 * Commands, ContainmentAmount) makes doStartElement return false, and createSubElement then
 * creates and stores a new child element that receives that block's tags. AudysseySubFunc children
 * read a nested List into their value list. Getters expose the children, and the isAvailable
 * methods read the flags held by Commands.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.content.Context;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 
 *<pre>
 * Audyssey setting-related information
 * "Audyssey"
 * "Control"
 * "DispName" "Audyssey"
 * "FuncName" "Audyssey"
 * "DynamicEQ"
 * "DynamicVolume"
 * "MultEQ"
 * "Reference Level Offset"
 * "Audyssey LFC"
 * "Commands"
 * "ContainmentAmount"
 *</pre>
 */
public class Audyssey extends AbstractElement {

    private static final String DISPNAME_AUDYSSEY = "Audyssey";
    private static final String DISPNAME_MULTEQ = "MultEQ";
    private static final String DISPNAME_MULTEQ_XT = "MultEQ XT";
    private static final String DISPNAME_MULTEQ_XT32 = "MultEQ XT32";
    private static final String DISPNAME_DYNAMICEQ = "Dynamic EQ";
    private static final String DISPNAME_DYNAMICVOLUME = "Dynamic Volume";
    private static final String DISPNAME_REFERENCE = "Reference";
    private static final String DISPNAME_LR_BYPASS = "L/R Bypass";
    private static final String DISPNAME_FLAT = "Flat";
    private static final String DISPNAME_OFF = "Off";
    private static final String DISPNAME_ON = "On";
    private static final String DISPNAME_LIGHT = "Light";
    private static final String DISPNAME_MEDIUM = "Medium";
    private static final String DISPNAME_HEAVY = "Heavy";
    /**
     * Keyed by the exact display-name text and filled by the static block at class load; that
     * block must come after this initializer, because static initializers run in textual order.
     */
    public  static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();

    /**
     * get localized string
     */
    public static String getLocalizedString(Context context, String str) {
        // Text with no entry, including null, is returned as given; a match is replaced by the
        // resource string for the context's current configuration.
        if (sDispNameLocalizeMap.containsKey(str)) {
            int id = sDispNameLocalizeMap.get(str);
            str = context.getResources().getString(id);
        }
        return str;
    }

    /**
     *
     * <pre>
     * Corresponding tag name "Commands"
     * </pre>
     */
    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        /**
         *
         * <pre>
         * "Commands"
         * "GetAudyssey" / / The Audyssey feature
         *      1: valid
         *      0: invalid
         * </pre>
         * @return Availability Audyssey functionality
         */
        boolean isAvailableGetAudyssey() {
            // Only text whose integer part is 1 counts as available, so "1" and "1.0" both give
            // true, and a missing tag gives false.
            return 1 == getIntValue(ElementTag.GetAudyssey, 0);
        }

        /**
         * 
         * @return
         * Availability feature to sets the Audyssey.
         */
        boolean isAvailableSetAudyssey() {
            return 1 == getIntValue(ElementTag.SetAudyssey, 0);
        }

        /**
         * Same rule as the other flags, applied to GetAudysseyEQCurveType.
         */
        boolean isAvailableGetAudysseyEQCurveType() {
            return 1 == getIntValue(ElementTag.GetAudysseyEQCurveType, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            // Every tag inside Commands is a plain flag, so none opens a sub element.
            return true;
        }
    }

    /**
     * Adds no members to AudysseySubFunc; it reads and reports exactly as its parent does.
     */
    public class AudysseyReferenceLevelOffset extends AudysseySubFunc {

        AudysseyReferenceLevelOffset(ElementTag tag) {
            super(tag);
        }
    }

    public class AudysseyAudysseyLfc extends AudysseySubFunc {

        AudysseyAudysseyLfc(ElementTag tag) {
            super(tag);
        }
    }

    /**
     * Unlike AudysseySubFunc, this child has no value list; it reports a numeric range read from
     * MinValue, MaxValue, Step and DefaultValue.
     */
    public class AudysseyContainmentAmount extends AbstractElement {

        AudysseyContainmentAmount(ElementTag tag) {
            super(tag);
        }

        public boolean isControl() {
            return 1 == getIntValue(ElementTag.Control, 0);
        }

        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * min value
         *
         * @return minimum value
         */
        public int getMinValue() {
            // Missing or non-numeric text gives 0, and a decimal such as "-2.5" is cut to -2, so a
            // range of all zeros can also come from absent tags.
            return getIntValue(ElementTag.MinValue, 0);
        }

        /**
         * max value
         *
         * @return maximum value
         */
        public int getMaxValue() {
            return getIntValue(ElementTag.MaxValue, 0);
        }

        /**
         * step value
         *
         * @return step value
         */
        public int getStepValue() {
            return getIntValue(ElementTag.Step, 0);
        }

        /**
         * default value
         *
         * @return default value
         */
        public int getDefaultValue() {
            return getIntValue(ElementTag.DefaultValue, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return false;
        }
    }

    public class AudysseySubFunc extends AbstractElement {

        AudysseySubFunc(ElementTag tag) {
            super(tag);
        }

        /**
         * whether the operation availability
         *
         * @return operation availability
         */
        public boolean isControl() {
            // Same integer-part rule as Audyssey.isControl; both subclasses above inherit it.
            return 1 == getIntValue(ElementTag.Control, 0);
        }

        /**
         * unit function name
         *
         * @return unit function name
         */
        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        /**
         * unit name
         *
         * @return unit name
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * value list
         *
         * @return value list
         */
        public List<ListValues> getValueList() {
            // The field is copied to a local and checked for null, so a missing List block yields
            // a new empty list rather than null.
            ListValuesList list = mListValuesList;
            if (list == null) {
                return new ArrayList<ListValues>();
            }
            return list.getValueList();
        }

        /**
         * unit name by value list
         *
         * @return unit name by value list
         */
        public List<String> getValueDispNameList() {
            List<String> result = new ArrayList<String>();
            // Builds a new list on each call, holding one display name per entry of getValueList
            // in its order.
            for (ListValues values : getValueList()) {
                result.add(values.getDispName());
            }
            return result;
        }

        /**
         * control point ID by value list
         *
         * @return control point ID by value list
         */
        public List<Integer> getValueCmdNoList() {
            List<Integer> result = new ArrayList<Integer>();
            for (ListValues values : getValueList()) {
                // Each entry adds its getCmdNo result in the order of getValueList; a new list is
                // built on every call.
                result.add(values.getCmdNo());
            }
            return result;
        }

        /**
         * Null until a List tag is met, then replaced by a new instance for each List tag, so only
         * the last list is kept.
         */
        ListValuesList mListValuesList;

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case List:
                return false;
            default:
                return true;
            }
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            AbstractElement result;
            switch (tag) {
            case List:
                mListValuesList = new ListValuesList();
                result = mListValuesList;
                break;
            default:
                result = null;
                break;
            }
            return result;
        }
    }

    /**
     * Created up front, unlike the other children, so the isAvailable methods answer false instead
     * of throwing when no Commands block was read; a Commands block that is read replaces it.
     */
    Commands mCommands = new Commands();
    /**
     * The remaining children stay null until their tag is met, so their getters return null for
     * blocks absent from the input.
     */
    private AudysseyDynamicEq mDynamicEq;
    private AudysseyDynamicVolume mDynamicVolume;
    private AudysseyMultEq mMultEq;
    private AudysseyReferenceLevelOffset mReferenceLevelOffset;
    private AudysseyAudysseyLfc mAudysseyLfc;
    private AudysseyContainmentAmount mContainmentAmount;

    protected Audyssey(ElementTag tag) {
        super(tag);
    }

    /**
     * 
     * @return
     * It is the method of the special function of Audyssey operations. Determine whether the operation of this feature is available.
     */
    public boolean isControl() {
        // Only a Control value whose integer part is 1 counts as operable; absent text gives
        // false.
        return 1 == getIntValue(ElementTag.Control, 0);
    }

    /**
     * Get Audyssey display name.
     *
     * @return display name
     */
    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    /**
     * Get Audyssey function name.
     *
     * @return function name
     */
    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public AudysseyDynamicEq getDynamicEq() {
        return mDynamicEq;
    }

    public AudysseyDynamicVolume getDynamicVolume() {
        return mDynamicVolume;
    }

    public AudysseyMultEq getMultEq() {
        return mMultEq;
    }

    public AudysseyAudysseyLfc getAudysseyLfc() {
        return mAudysseyLfc;
    }

    public AudysseyReferenceLevelOffset getReferenceLevelOffset() {
        return mReferenceLevelOffset;
    }

    public AudysseyContainmentAmount getContainmentAmount() {
        return mContainmentAmount;
    }

    public boolean isAvailableGetAudyssey() {
        return mCommands.isAvailableGetAudyssey();
    }

    public boolean isAvailableGetAudysseyEQCurveType() {
        return mCommands.isAvailableGetAudysseyEQCurveType();
    }

    public boolean isAvailableSetAudyssey() {
        return mCommands.isAvailableSetAudyssey();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // Returning false for these seven tags marks them as sub-element openers; every other tag
        // is stored as text in this element's map.
        switch (tag) {
        case DynamicEq:
        case DynamicVolume:
        case MultEq:
        case RefLevOffset:
        case AudysseyLfc:
        case Commands:
        case ContainmentAmount:
            return false;
        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        AbstractElement result;
        // Each case builds a fresh child and stores it before returning it, so a repeated tag
        // discards the earlier child. For every case but Commands, the tag passed in becomes the
        // child's own tag, which its endElement compares against to report completion.
        switch (tag) {
        case DynamicEq:
            mDynamicEq = new AudysseyDynamicEq(tag);
            result = mDynamicEq;
            break;
        case DynamicVolume:
            mDynamicVolume = new AudysseyDynamicVolume(tag);
            result = mDynamicVolume;
            break;
        case MultEq:
            mMultEq = new AudysseyMultEq(tag);
            result = mMultEq;
            break;
        case RefLevOffset:
            mReferenceLevelOffset = new AudysseyReferenceLevelOffset(tag);
            result = mReferenceLevelOffset;
            break;
        case AudysseyLfc:
            mAudysseyLfc = new AudysseyAudysseyLfc(tag);
            result = mAudysseyLfc;
            break;
        case Commands:
            mCommands = new Commands();
            result = mCommands;
            break;
        case ContainmentAmount:
            mContainmentAmount = new AudysseyContainmentAmount(tag);
            result = mContainmentAmount;
            break;
        default:
            result = null;
            break;
        }
        return result;
    }

    /**
     * Display name to string resource mapping
     */
    static {
        // Lookups need the display name to match these keys exactly, including case and spacing;
        // any other spelling is returned untranslated.
        sDispNameLocalizeMap.put(DISPNAME_AUDYSSEY,            R.string.wd_audyssey);
        sDispNameLocalizeMap.put(DISPNAME_MULTEQ,              R.string.wd_mult_eq);
        sDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT,           R.string.wd_mult_eq_xt);
        sDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT32,         R.string.wd_mult_eq_xt32);
        sDispNameLocalizeMap.put(DISPNAME_DYNAMICEQ,           R.string.wd_dynamic_eq);
        sDispNameLocalizeMap.put(DISPNAME_DYNAMICVOLUME,       R.string.wd_dynamic_volume);
        sDispNameLocalizeMap.put(DISPNAME_REFERENCE,           R.string.wd_reference);
        sDispNameLocalizeMap.put(DISPNAME_LR_BYPASS,           R.string.wd_l_slash_r_bypass);
        sDispNameLocalizeMap.put(DISPNAME_FLAT,                R.string.wd_flat);
        sDispNameLocalizeMap.put(DISPNAME_OFF,                 R.string.wd_off);
        sDispNameLocalizeMap.put(DISPNAME_ON,                  R.string.wd_on);
        sDispNameLocalizeMap.put(DISPNAME_LIGHT,               R.string.wd_audyssey_setup_light);
        sDispNameLocalizeMap.put(DISPNAME_MEDIUM,              R.string.wd_audyssey_setup_medium);
        sDispNameLocalizeMap.put(DISPNAME_HEAVY,               R.string.wd_audyssey_setup_heavy);
        // These three keys are written as literals and are matched the same way as the constants
        // above.
        sDispNameLocalizeMap.put("Reference Level Offset",     R.string.wd_reference_level_offset);
        sDispNameLocalizeMap.put("Audyssey LFC",               R.string.wd_audyssey_lfc);
        sDispNameLocalizeMap.put("Containment Amount",         R.string.wd_containment_amount);

    }
}
