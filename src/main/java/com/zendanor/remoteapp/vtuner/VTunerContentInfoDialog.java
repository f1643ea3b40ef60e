/*
 * Shows content info for a single browse item in the base dialog, taking its text from whichever
 * name field the item's concrete type has. Setting the item and creating the dialog both call
 * refresh, so an item set before onCreate still shows.
 */
package com.zendanor.remoteapp.vtuner;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.views.ContentInfoDialogBase;
import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.DisplayItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;
import com.zendanor.remoteapp.vtuner.data.ShowItem;
import com.zendanor.remoteapp.vtuner.data.ShowOnDemandItem;

public class VTunerContentInfoDialog extends ContentInfoDialogBase {

    private ItemBase mItemBase = null;

    public VTunerContentInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refresh();
    }

    public void setItemBase(ItemBase itemBase) {
        mItemBase = itemBase;
        refresh();
    }

    /**
     * The first matching type in this order wins; a null item or any other type yields null.
     */
    @Override
    protected String getContentText() {
        String itemName = null;
        if (mItemBase instanceof DirectoryItem) {
            itemName = ((DirectoryItem) mItemBase).getTitle();
        }
        else if(mItemBase instanceof RadioStationItem) {
            itemName = ((RadioStationItem) mItemBase).getName() ;
        }
        else if(mItemBase instanceof ShowOnDemandItem) {
            itemName = ((ShowOnDemandItem) mItemBase).getName() ;
        }
        else if(mItemBase instanceof DisplayItem) {
            itemName = ((DisplayItem) mItemBase).getText() ;
        }
        else if(mItemBase instanceof ShowItem) {
            itemName =  ((ShowItem) mItemBase).getShowName();
        }

        return itemName;
    }

    /**
     * Adding to favorites is always off for these items.
     */
    @Override
    protected boolean isEnableAddFavorite() {
        boolean ret = false;
        LogUtil.d("isEnableAddFavorite ret:" + ret);
        return ret;
    }

    /**
     * Returns the stored item itself, or null if none was set.
     */
    @Override
    protected Object getContentInfo() {
        return mItemBase;
    }
}
