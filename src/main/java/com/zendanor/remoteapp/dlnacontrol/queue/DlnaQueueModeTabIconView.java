/*
 * Toolbar button whose icon shows the current queue mode. Each constructor sets the icon for the
 * default mode, PLAY_NOW. setQueueMode ignores null, keeping the last icon; otherwise it stores
 * the mode and swaps in that mode's toolbar icon from QueueModeInfo.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;

public class DlnaQueueModeTabIconView extends ImageButton {
	
	private ContentPlayerQueueManager.QueueMode mCurrentMode = ContentPlayerQueueManager.QueueMode.PLAY_NOW;

	public DlnaQueueModeTabIconView(Context context) {
		super(context);
		initialize();
	}
	public DlnaQueueModeTabIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	public DlnaQueueModeTabIconView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	private void initialize() {
		refresh();
	}
	
	public void setQueueMode(ContentPlayerQueueManager.QueueMode mode) {
		LogUtil.d("setQueueMode mode:" + mode);
		if (mode == null) {
			return;
		}
		mCurrentMode = mode;
		refresh();
	}
	
	public void refresh() {
		if (mCurrentMode == null) {
			return;
		}
		// valueOf maps the player's queue mode to the display info that supplies its toolbar icon.
		QueueModeInfo modeInfo = QueueModeInfo.valueOf(mCurrentMode);
		setImageResource(modeInfo.getToolbarIconId());
	}

}
