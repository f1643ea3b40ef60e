package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <pre>
 * Audio filter related information.
 * "AudioFilter"
 *   "FilterControl"
 *     "List"
            :
            :
   "NoiseShaper"
   "DCFilter"
 * </pre>
 *
 */

public class AudioFilter extends AbstractElement {

    /**
     *
     *<pre>
     * List of function processing unit units.
     * "FilterControl"
     *   "List"
     *     "Filter" (* 1..n)
     *     "Functions"
     * </pre>
     *
     */
    public static class FilterControl extends AbstractElement {

        private List<Filter> mFilterList = new ArrayList<Filter>();
        Functions mFunctions = new Functions();
        boolean mControl;

        FilterControl() {
            super(ElementTag.FilterControl);
        }

        /**
         * Get List of functions.
         *
         * @return List of functions
         */
        public List<Filter> getFilterList() {
            return mFilterList;
        }

        /**
         * Get a collection of user functions.
         *
         * @return Collection of user functions
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        public boolean isControl() {
            return mControl;
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case FilterList:
            case Filter:
            case Functions:
                return false;
            default:
                return true;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
            case FilterControl:
                mControl = 1 == getIntValue(ElementTag.Control, 0);
                break;
            default:
                break;
            }
        }

        /**
         * Each Filter tag adds a new entry, so the list keeps the order of the document and keeps
         * duplicates.
         */
        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Filter:
                Filter filter = new Filter();
                mFilterList.add(filter);
                return filter;
            case Functions:
                return mFunctions;
            default:
                return null;
            }
        }
    }

    /**
     *
     * <pre>
     * Function processing unit.
     *
     * "Filter" * 1..n
     *   "DispName"
     *   "No"
     *   </pre>
     *
     */
    public static class Filter extends AbstractElement {

        Filter() {
            super(ElementTag.Filter);
        }

        /**
         * Get the function name.
         *
         * @return Function name
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * Obtain the feature identifier.
         *
         * @return Feature identifier
         */
        public int getNo() {
            // Returns -1 when No is absent or not a number.
            return getIntValue(ElementTag.No, -1);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * Noise Shaper.
     *
     * <pre>
     * "NoiseShaper"
     *   "DispName"
     *   "Functions"
     * </pre>
     *
     */
    public static class NoiseShaper extends AbstractElement {

        Functions mFunctions = new Functions();
        boolean mControl;

        NoiseShaper() {
            super(ElementTag.NoiseShaper);
        }

        /**
         * Get the function name.
         *
         * @return Function name
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         *
         * It is the characteristic method. Ascertain whether your operation is available or not.
         *
         * @return Whether your operation is available or not
         */
        public boolean isControl() {
            return mControl;
        }

        /**
         *  Get a collection of user functions.
         *
         * @return Collection of user functions.
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return false;
            default:
                return true;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
            case NoiseShaper:
                mControl = 1 == getIntValue(ElementTag.Control, 0);
                break;
            default:
                break;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return mFunctions;
            default:
                return null;
            }
        }
    }

    /**
     *
     * <pre>
     * "DCFilter"
     * "Control"
     *   "DispName"
     *   "Functions"
     * </pre>
     */
    public static class DCFilter extends AbstractElement {

        Functions mFunctions = new Functions();
        boolean mControl;

        DCFilter() {
            super(ElementTag.DCFilter);
        }

        /**
         * Get the function name.
         *
         * @return Function name
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * It is the characteristic method. Ascertain whether your operation is available or not.
         *
         * @return Whether your operation is available or not
         */
        public boolean isControl() {
            return mControl;
        }

        /**
         * Get a collection of user functions.
         *
         * @return Collection of user functions
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return mFunctions;
            default:
                return null;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
            case DCFilter:
                mControl = 1 == getIntValue(ElementTag.Control, 0);
                break;
            default:
                break;
            }
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return false;
            default:
                return true;
            }
        }
    }

    /**
     * <pre>
     * "Functions"
     *   "GetStatus"
     * </pre>
     */
    public static class Functions extends AbstractElement {

        Functions() {
            super(ElementTag.Functions);
        }

        /**
         * Get status.
         *
         * @return status
         */
        public int GetStatus() {
            // Returns 0 when GetStatus is absent or not numeric, and the integer part only for
            // decimals.
            return getIntValue(ElementTag.GetStatus, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * Unlike Audyssey, sub elements are made once and reused, so values from repeated tags merge
     * into the same objects.
     */
    FilterControl mFilterControl = new FilterControl();
    NoiseShaper mNoiseShaper = new NoiseShaper();
    DCFilter mDCFilter = new DCFilter();
    boolean mControl;

    AudioFilter() {
        super(ElementTag.AudioFilter);
    }

    public FilterControl getFilterControl() {
        return mFilterControl;
    }

    public NoiseShaper getNoiseShaper() {
        return mNoiseShaper;
    }

    public DCFilter getDCFilter() {
        return mDCFilter;
    }

    /**
     * Function name of the audio filter.
     *
     * @return Function name of the audio filter
     */
    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case FilterControl:
        case NoiseShaper:
        case DCFilter:
            return false;
        default:
            return true;
        }
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        switch (tag) {
        case AudioFilter:
            mControl = 1 == getIntValue(ElementTag.Control, 0);
            break;
        default:
            break;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        // Returns the existing instances, so the getters never return null.
        case FilterControl:
            return mFilterControl;
        case NoiseShaper:
            return mNoiseShaper;
        case DCFilter:
            return mDCFilter;
        default:
            return null;
        }
    }

    /**
     * Whether the audio filter can be operated.
     *
     * @return true if operation is available, otherwise false
     */
    public boolean isControl() {
        return mControl;
    }

    /**
     * Get the function name.
     *
     * @return Function name
     */
    public String getDispName() {
        return getValue(ElementTag.DispName);
    }
}
