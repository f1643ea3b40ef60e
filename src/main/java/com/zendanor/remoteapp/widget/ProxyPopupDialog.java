package com.zendanor.remoteapp.widget;

import android.content.Context;

/**
 * Pop-up of the vTuner screen for its proxy use. The screen keeps a field of this type; proxy use
 * is switched off there (ControlvTuner.IS_NEED_PROXY), so nothing opens it.
 */
public class ProxyPopupDialog extends CommonDialog {
	/**
	 * This adds nothing to the CommonDialog set-up.
	 */
	public ProxyPopupDialog(Context context) {
		super(context);
	}
}
