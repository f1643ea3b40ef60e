/*
 * Info dialog for one NetUsb list item. It shows the item's text, offers add-to-favorite only for
 * certain channel flags, and reports the stored list position as its content info.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;

public class NetUsbContentInfoDialog extends ContentInfoDialogBase {
    private NetUsbItem mNetUsbItem = null;
    /**
     * Stays -1 until setPosition is called; getContentInfo returns it boxed as an Integer.
     */
    private int mPosition = -1;
    /**
     * Both lists are filled once in the static block. isEnableAddFavorite reads the channel-flag
     * list only: an item whose whole flag is one of its entries can be added.
     */
    private static ArrayList<String> mEnableAddtoFavoriteFunction = new ArrayList<String>();
    private static ArrayList<String> mEnableAddtoFavoriteChFlag;
    static {
            mEnableAddtoFavoriteFunction.add("SiriusXM");
            mEnableAddtoFavoriteFunction.add("Pandora");

        mEnableAddtoFavoriteChFlag = new ArrayList<String>();
            mEnableAddtoFavoriteChFlag.add("cpP");
            mEnableAddtoFavoriteChFlag.add("cpsP");
            mEnableAddtoFavoriteChFlag.add("p{");
            mEnableAddtoFavoriteChFlag.add("ps{");
    }

    public NetUsbContentInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refresh runs both here and in setNetUsbItem, so an item set before creation is still
        // shown.
        refresh();
    }

    public void setNetUsbItem(NetUsbItem item) {
        mNetUsbItem = item;
        refresh();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    protected String getContentText() {
        // Without an item, the text is the empty string.
        String retText = "";
        if(mNetUsbItem != null)
            retText = retText + mNetUsbItem.getText();
        return retText;
    }

    @Override
    protected boolean isEnableAddFavorite() {
        // The whole flag must match an entry exactly: "cpP" qualifies, "cpPe" does not. A null
        // item or null flag gives false.
        boolean ret = mNetUsbItem != null && mEnableAddtoFavoriteChFlag.contains(mNetUsbItem.getChFlag());
        LogUtil.d("isEnableAddFavorite ret:"+ret);
        return ret;
    }

    @Override
    protected Object getContentInfo() {
        return mPosition;
    }

}
