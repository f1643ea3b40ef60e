/*
 * Holds one NetUsb list entry: trimmed display text, icon type, shortcut, and a channel-flag
 * string whose letters answer the playable and empty checks.
 */
package com.zendanor.remoteapp.views;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

public class NetUsbItem {
    ShortcutInfo mShortcut;
    String mText;
    IconType mType;
    String mChFlag;

    public enum IconType {
        FUNCTION, CONTAINER, PHOTO, MUSIC, OTHER, PLAYABLE, INTERNET_RADIO, NONE
    }

    public NetUsbItem(String text, IconType type, ShortcutInfo info, String chFlag) {
        // The text is trimmed, so a null text throws NullPointerException.
        mText = text.trim();
        mType = type;
        mChFlag = chFlag;
        mShortcut = info;
    }

    public ShortcutInfo getShortcutInfo() {
        return mShortcut;
    }

    public IconType getIconType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public String getChFlag() {
        return mChFlag;
    }

    public boolean isPlayable() {
        // Substring test on the flag: "cpP" counts as playable. A null flag throws
        // NullPointerException here and in isEmpty.
        boolean playable = mChFlag.contains("p");
        LogUtil.d("playable :"+playable);
        return playable;
    }

    public boolean isEmpty() {
        boolean empty = mChFlag.contains("e");
        LogUtil.d("empty :"+empty);
        return empty;
    }

}
