/*
 * Turns an existing net/USB shortcut into a fixed Local Music entry by copying it, then overriding
 * its icon, names and number.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import android.content.Context;

public class LocalMusicShortcutInfo extends NetUsbInfo {
    public LocalMusicShortcutInfo(NetUsbInfo ni, Context context) {
        super(ni);
        setIconId(ICON_ID_214_2_LOCAL_MUSIC);
        setFunctionName("Local Music");
        setShortcutDispName("Local Music");
        setDefaultName("Local Music");
        // The number is fixed at 1, whatever number the copied shortcut had.
        setNo( 1 );
    }
}
