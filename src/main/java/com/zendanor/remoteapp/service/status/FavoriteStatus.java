package com.zendanor.remoteapp.service.status;

import java.util.LinkedHashMap;

/**
 * FavoriteStatus.
 */
public class FavoriteStatus {

    /** Favorite resultex parameter : SET */
    public static final int FAVORITE_RESULT_EX_SET = 1;

    /** Favorite resultex parameter : ALREADY_SET */
    public static final int FAVORITE_RESULT_EX_ALREADY = 2;

    /** Favorite resultex parameter : full */
    public static final int FAVORITE_RESULT_EX_FULL = 3;

    /** Favorite list parameter */
    private LinkedHashMap<Integer, String> mFavoriteList =
            new LinkedHashMap<Integer, String>();

    /**
     * Constructor
     * @param idArray favorite IDs
     * @param nameArray favorite names, same length as idArray
     */
    public FavoriteStatus(int idArray[], String nameArray[]) {
        // Arrays of unequal length leave the map empty without any error; a null array throws.
        if (idArray.length == nameArray.length) {
            for (int i = 0; i < idArray.length; i++) {
                // A duplicate ID overwrites the earlier name but keeps its first position in the
                // insertion order.
                mFavoriteList.put(idArray[i], nameArray[i]);
            }
        }
    }

    /**
     * Get the favorite list parameter.
     * @return The favorite list parameter
     */
    public LinkedHashMap<Integer, String> getFavoriteList() {
        return mFavoriteList;
    }

    /**
     * Get the Favorite.
     * @param id Favorite ID
     * @return Favorite
     */
    public String getFavorite(final int id) {
        // Returns null for an unknown ID.
        return mFavoriteList.get(id);
    }

}
