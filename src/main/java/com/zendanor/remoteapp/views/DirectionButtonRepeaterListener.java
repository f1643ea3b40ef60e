/*
 * Callbacks for each direction and for enter, each carrying a long-press flag, plus a separate
 * release callback.
 */
package com.zendanor.remoteapp.views;

public interface DirectionButtonRepeaterListener {

    public void onTapUp(boolean longPress);

    public void onTapDown(boolean longPress);

    public void onTapLeft(boolean longPress);

    public void onTapRight(boolean longPress);

    public void onTapEnter(boolean longPress);

    public void onTapRelease();

}
