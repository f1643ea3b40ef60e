/*
 * Contract for views that join the status tree: besides the inherited listener callbacks, each
 * implementer builds its child list, refreshes itself, passes updates down, and accepts children
 * added or removed by hand.
 */
package com.zendanor.remoteapp.widget;

import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeListener;

public interface LayoutBaseInterface extends HomeListener, CommonListener, OrientationChangeInterface {
    public void onFinishInflateEx();
    public void refresh(DlnaManagerCommon service);
    public void updateStatus(DlnaManagerCommon service);
    public void addChildLayoutBaseInterface(LayoutBaseInterface l);
    public void removeChildLayoutBaseInterface(LayoutBaseInterface l);
    public void onPaused();
}
