/*
 * Declares callbacks through which Audyssey setup dialogs reach the DLNA manager and pass chosen
 * values: each value as a number with its display string, or, for containment amount, a progress
 * point and the controlled component.
 */
package com.zendanor.remoteapp.setup;

import com.zendanor.remoteapp.service.DlnaManagerCommon;

public interface AudysseyDialogCallback {

	public DlnaManagerCommon getDlnaManagerCommon();
    public void setAdysseyDynamicEq(int num, String strValue);
    public void setAdysseyDynamicVolume(int num, String strValue);
    public void setAudysseyMultEq(int num, String strValue);
    public void setAudysseyReferenceLevelOffset(int num, String strValue);
    public void setAudysseyAudysseyLfc(int num, String strValue);
    public void setAudysseyContainmentAmount(float progressPoint, SetupFuncSeekBar.EnControlledComponent controlledComponent);


}
