package com.zendanor.remoteapp.views;

/**
 * A system favorite of the tuner, shown in the tuner's favorites list by its number and name.
 */
public class FavoritesListTunerPresetsItem extends FavoriteListItem {

    /**
     * @param number  Favorite number
     * @param name    Favorite name
     */
    public FavoritesListTunerPresetsItem(String number, String name) {
        super(number, name);
    }

    public String getNumber() {
        // The number is kept as the base item's index, so getNumber() and getIndex() return the
        // same string.
        return getIndex();
    }
}
