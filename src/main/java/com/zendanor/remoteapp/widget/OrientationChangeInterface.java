/*
 * Callbacks for rearranging views around an orientation change, with saved state passed in.
 */
package com.zendanor.remoteapp.widget;

import com.zendanor.remoteapp.settings.SaveStates;

public interface OrientationChangeInterface {
    public void onPreViewRearrange(SaveStates saveStates);
    public void onPostViewRearrange(SaveStates saveStates);
    public void doChangeOrientataion();
}
