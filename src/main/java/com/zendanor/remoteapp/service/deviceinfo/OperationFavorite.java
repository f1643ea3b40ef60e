/*
 * Collects the favorites capability of a device. When the closing Favorites tag is handled,
 * doEndElement reads the function name, the favorites limit and several 0/1 flags from the parsed
 * values into fields, and the getters return those fields.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class OperationFavorite extends AbstractOperation {
    String mFunctionName;
    boolean mControl;
    int mMaxFavorites;
    boolean mFavoriteCall;
    int mShortcutControl;
    boolean mAddToSystemFavorite;
    boolean mDeleteSystemFavorite;

    /**
     * The constructor is protected, so only classes in this package or subclasses can create one.
     */
    protected OperationFavorite() {
        super(ElementTag.Favorites);
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        if (tag == ElementTag.Favorites) {
            // The function name comes from the parsed FuncName value rather than from a fixed
            // constant.
            mFunctionName = getValue(ElementTag.FuncName);
            // Each boolean is true only when its value is exactly 1. MaxFavorites and
            // ShortcutControl keep the raw integer, and 0 is passed as the default for every
            // value.
            mControl = getIntValue(ElementTag.Control, 0) == 1;
            mMaxFavorites = getIntValue(ElementTag.MaxFavorites, 0);
            mFavoriteCall = getIntValue(ElementTag.FavoriteCall, 0) == 1;
            mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0);
            mAddToSystemFavorite = getIntValue(ElementTag.AddToSystemFavorite, 0) == 1;
            mDeleteSystemFavorite = getIntValue(ElementTag.DeleteSystemFavorite, 0) == 1;
        }
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public ElementTag getElementTag() {
        return ElementTag.Favorites;
    }

    @Override
    public String getElementTagString() {
        return ElementTag.Favorites.name();
    }

    @Override
    public boolean isControl() {
        return mControl;
    }

    public int getMaxFavorites() {
        return mMaxFavorites;
    }

    public boolean getFavoriteCall() {
        return mFavoriteCall;
    }

    public int getShortcutControl() {
        return mShortcutControl;
    }

    public boolean getAddToSystemFavorite() {
        return mAddToSystemFavorite;
    }

    public boolean getDeleteSystemFavorite() {
        return mDeleteSystemFavorite;
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        return true;
    }
}
