/*
 * Describes the favorites source. Like NetUsb, it caches its settings into fields when its tag
 * closes, but here the tag is fixed to Favorites. A FilteringSource child is parsed into a
 * FavoriteFuncValue, whose Value children each carry a FuncName. getFuncList turns those into a
 * list of strings.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class NetUsbFavorites extends AbstractNetUsb {

    private List<String> mFilteredFuncList = new ArrayList<String>();

    int mIconId;
    String mSourcePath;
    boolean mControl;
    String mFunctionName;
    int mControlMethod;
    int mMaxFavorites;
    boolean mShortcutControl;
    boolean mIsEnableBrowseScroll;
    boolean mIsEnableGoToPlayView;
    boolean mDisableFiltering;
    /**
     * Starts empty, so getFuncList returns an empty list when no FilteringSource child was seen;
     * createSubElement replaces it on each FilteringSource, so only the last one counts.
     */
    private FavoriteFuncValue mFavoriteFuncValue = new FavoriteFuncValue();

    protected NetUsbFavorites() {
        super(ElementTag.Favorites);
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public String getElementTagName() {
        return ElementTag.Favorites.name();
    }

    @Override
    public ElementTag getElementTag() {
        return ElementTag.Favorites;
    }

    /**
     * False only for FilteringSource, the one tag createSubElement builds a child for.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {

        case FilteringSource:
            return false;
        default:
            return true;
        }
    }

    /**
     * Acts only when the Favorites tag closes; before that the fields keep Java defaults, such as
     * 0 for mMaxFavorites and null for mFunctionName.
     */
    @Override
    protected void doEndElement(ElementTag tag) {
        if (tag == ElementTag.Favorites) {
            mControl = (getIntValue(ElementTag.Control, 0) == 1);
            mFunctionName = getValue(ElementTag.FuncName);
            mIconId = getIntValue(ElementTag.IconId, 0);
            mSourcePath = getValue(ElementTag.SourcePath);
            mControlMethod = getIntValue(ElementTag.ControlMethod, 0);
            // Kept as a raw integer with 0 passed as fallback, unlike the flags beside it, which
            // compare with 1.
            mMaxFavorites = getIntValue(ElementTag.MaxFavorites, 0);
            mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0) == 1;
            mIsEnableBrowseScroll = (getIntValue(ElementTag.BrowseScroll, 0) == 1);
            mIsEnableGoToPlayView = (getIntValue(ElementTag.GoToPV, 0) == 1);
            mDisableFiltering = (getIntValue(ElementTag.DisableFiltering, 0) == 1);
        }
    }

    /**
     * One entry of the filtering list. Its no-argument getValue returns the entry's FuncName
     * value.
     */
    public class Value extends AbstractElement {

        protected Value(ElementTag tag) {
            super(tag);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

        public String getValue() {
           // This resolves to the inherited getValue(ElementTag) of this Value, not of the
           // enclosing NetUsbFavorites, because Value itself declares members named getValue.
           return getValue(ElementTag.FuncName);
        }
    }

    /**
     * Collects Value children in arrival order, duplicates included.
     */
    public class FavoriteFuncValue extends AbstractElement {

        List<Value> mValueList = new ArrayList<Value>();;

        protected FavoriteFuncValue() {
            super(ElementTag.List);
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
            AbstractElement element = null;
            switch (tag) {
            case Value:
                element = new Value(tag);
                mValueList.add((Value) element);
                break;
            default:
                element = null;
                break;
            }
            return element;
        }

        /**
         * Builds a new list on each call, so callers may change it without touching parse state;
         * entries with FuncName A, B, A give [A, B, A].
         */
        public List<String> getValueListFunc() {
            List<String> filteredFuncList = new ArrayList<String>();
            for(Value value : mValueList){
                filteredFuncList.add(value.getValue());
            }
            return filteredFuncList;
        }
    }

    public int getIconId() {
        return mIconId;
    }

    public String getSourcePath() {
        return mSourcePath;
    }

    public boolean isControl() {
        return mControl;
    }

    public int getControlMethod() {
        return mControlMethod;
    }

    public int getMaxFavorites() {
        return mMaxFavorites;
    }

    public boolean isEnableBrowseScroll() {
        return mIsEnableBrowseScroll;
    }

    public boolean isShortcutControl() {
        return mShortcutControl;
    }

    public boolean isEnableGoToPlayView() {
        return mIsEnableGoToPlayView;
    }

    public boolean isDisableFiltering() {
        return mDisableFiltering;
    }

    /**
     * Reads through the current mFavoriteFuncValue, so the result reflects only the last
     * FilteringSource child.
     */
    public List<String> getFuncList(){
        return mFavoriteFuncValue.getValueListFunc();
    }

    /**
     * Any tag other than FilteringSource yields null.
     */
    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        AbstractElement element = null;
        switch (tag) {
        case FilteringSource:
            element = mFavoriteFuncValue = new FavoriteFuncValue();
            break;
        default:
            element = null;
            break;
        }
        return element;
    }

}
