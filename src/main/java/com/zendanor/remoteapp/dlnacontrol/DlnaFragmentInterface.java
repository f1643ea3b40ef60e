/*
 * Lets a host pass key presses to a fragment and learn if they were consumed.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.view.KeyEvent;

public interface DlnaFragmentInterface {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
