/*
 * Holds a renderer's system favorites as an array of number, function name and item name entries,
 * and turns them into list items for display. getFavoriteItemList looks up each favorite's
 * shortcut on the given renderer by function name and passes on its icon, using 0 when that icon
 * is the not-selected one.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.ArrayList;
import java.util.List;

public class SystemFavoriteList {

    /**
     * int: Result OK:0
     */
    public static final int SYSTEM_FAVORITE_RESULT_OK = 0;

    /**
     * int: Result NG:1
     */
    public static final int SYSTEM_FAVORITE_RESULT_NG = 1;

    /**
     * int: Result Error:-1
     */
    public static final int SYSTEM_FAVORITE_RESULT_ERROR = -1;




    /**
     * Kept as the array passed in; getFavoriteList returns this same array.
     */
    private Favorite[] mSystemFavoriteList;

    public SystemFavoriteList(Favorite[] systemFavoriteList){
        mSystemFavoriteList = systemFavoriteList;
    }

	public Favorite[] getFavoriteList() {
		return mSystemFavoriteList;
	}
    public List<FavoriteListItem> getFavoriteItemList(RendererInfo rendererInfo) {
        List<FavoriteListItem> list = new ArrayList<FavoriteListItem>();
        for(Favorite favorite : mSystemFavoriteList){
            // Each favorite needs a shortcut match here, as info is used without a null check.
            ShortcutInfo info = rendererInfo.getShortcutByFunctionName(1, 4, favorite.getFuncName());
            int iconID;
            if(R.drawable.select_icon_notselect == info.getNormalImageId()){
                iconID = 0;
            } else {
                iconID = info.getNormalImageId();
            }
            list.add(new FavoriteListItem(favorite.getNo(), favorite.getItemName(), favorite.getFuncName(), iconID));
        }
        return list;
    }
    public Favorite getFavorite(int number){
        // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
        return mSystemFavoriteList[number];
    }
    public int getFavoriteListSize(){
        int size;
        // A null array counts as size 0 here, though getFavoriteItemList does not accept one.
        if(mSystemFavoriteList != null){
            size = mSystemFavoriteList.length;
        }
        else {
            size = 0;
        }
        return size;
    }
    public static class Favorite {
        private String mNo;
        private String mFuncName;
        private String mItemName;

        public Favorite(String no, String funcName, String itemName){
            mNo = no;
            mFuncName = funcName;
            mItemName = itemName;
        }
        public String getNo() {
            return mNo;
        }
        public String getFuncName() {
            return mFuncName;
        }
        public String getItemName() {
            return mItemName;
        }
    }
}
