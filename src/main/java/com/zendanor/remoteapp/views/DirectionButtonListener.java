/*
 * Tap callbacks for each direction-pad zone, plus closeView, which is sent when the pad is
 * detached.
 */
package com.zendanor.remoteapp.views;

public  interface DirectionButtonListener {

    public void onTapUp();

    public void onTapDown();

    public void onTapLeft();

    public void onTapRight();

    public void onTapEnter();

    public void closeView();
}
