/*
 * Holds one favorite entry for a list: an index, name, function name and icon id set at
 * construction, plus a position and a checked flag that change later through setters.
 */
package com.zendanor.remoteapp.views;

public class FavoriteListItem {
    private String mIndex;
    private String mFavoriteName;
    private String mFuncName;
    private int mIconId;
    /**
     * Null and false until the setters run; neither constructor sets them.
     */
    private String position;
    private boolean ischecked;

    /**
     * @param index    Favorite index
     * @param favoriteName  Favorite name
     */
    public FavoriteListItem(String index, String favoriteName) {
        mIndex = index;
        mFavoriteName = favoriteName;
        // This form stores no function name, so getFuncName returns null and getIconId returns 0.
        mFuncName = null;
    }

    /**
     * @param index    Favorite index
     * @param favoriteName  Favorite name
     * @param funcName  Function name
     * @param iconId  Icon id
     */
    public FavoriteListItem(String index, String favoriteName, String funcName, int iconId) {
        mIndex = index;
        mFavoriteName = favoriteName;
        mFuncName = funcName;
        mIconId = iconId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getIndex() {
        return mIndex;
    }

    public String getFavoriteName() {
        return mFavoriteName;
    }

    public String getFuncName() {
        return mFuncName;
    }

    public int getIconId() {
        return mIconId;
    }
}
