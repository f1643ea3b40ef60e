package com.zendanor.remoteapp.dlnacontrol;

/**
 * Receives the ID of a tapped tab button, one of the TAB_BUTTON constants in DlnaTabBase.
 */
public interface DlnaTabListener {

    /**
     * @param tabButton 押されたボタン。
     * @return true:処理した／false:何もしていない
     */
    boolean onTapTabButton( int tabButton );
}
