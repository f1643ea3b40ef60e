/*
 * ImageButton showing the icon of the selected browse mode; it starts on Servers, and
 * setBrowseMode swaps the icon while ignoring null.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;

// 画面のアイコン
public class BrowseModeIconView extends ImageButton {
	private BrowseModeDialog.Mode mCurrentMode = BrowseModeDialog.Mode.Servers;
	
	public BrowseModeIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public BrowseModeIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BrowseModeIconView(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		refresh();
	}

	public void setBrowseMode(BrowseModeDialog.Mode mode) {
		LogUtil.d("setBrowseMode mode:" + mode);
		if (mode != null) {
			mCurrentMode = mode;
			refresh();
		}
	}
	
	public void refresh() {
		// The field starts non-null and setBrowseMode never stores null, so this guard only
		// protects against later changes.
		if (mCurrentMode == null) return;
		setImageResource(mCurrentMode.getIconId());
	}
}
