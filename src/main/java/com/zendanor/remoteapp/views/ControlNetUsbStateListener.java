/*
 * Forwards actions from a content info dialog to its ControlNetUsb. Add favorite takes an Integer
 * index, hands it either to a scroll position check task or to a cursor move, then closes the
 * dialog.
 */
package com.zendanor.remoteapp.views;

import com.zendanor.remoteapp.LogUtil;

/**
 * {@link ContentInfoDialogBase.OnStateListner} class as used by {@link ControlNetUsb}
 */
class ControlNetUsbStateListener implements ContentInfoDialogBase.OnStateListner {

	final ControlNetUsb controlNetUsb;

	ControlNetUsbStateListener(ControlNetUsb controlNetUsb) {
		this.controlNetUsb = controlNetUsb;
	}

	@Override
	public void onAddPlayList(Object data) {
	}

	@Override
	public void onAddFavorite(Object data) {
		LogUtil.d("onAddFavorite info:" + data);
		// Anything other than an Integer, null included, is ignored and the dialog stays open.
		if (!(data instanceof Integer)) {
			return;
		}
		int selectedIndex = (Integer) data;
		LogUtil.d("mIsEnableBrowseScroll:" + controlNetUsb.mIsEnableBrowseScroll);
		// The check task gets the index as is, while the cursor move gets index plus one, so index
		// 0 becomes 1.
		if (controlNetUsb.mIsEnableBrowseScroll) {
			controlNetUsb.startScrollPositionCheckTask(selectedIndex, ControlNetUsb.ScrollPositionCheckTask.ActionType.ADD_FAVORITE);
		} else {
			controlNetUsb.moveCursorForAddFavorite(selectedIndex + 1);
		}
		
		// hide dialog
		controlNetUsb.dismissContentInfoDialog();
	}
}
