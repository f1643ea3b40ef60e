package com.zendanor.remoteapp.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a {@link QuickAction} pop-up: a title, an optional icon, the listener called when
 * it is tapped, and whether it is shown as the current choice.
 */
public class ActionItem {
	/**
	 * Until they are set, the title, icon and listener are null, and the item is not selected.
	 */
	private String mTitle;
	private Drawable mIcon;
	private View.OnClickListener mListener;
	private boolean mSelected;

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public View.OnClickListener getOnClickListener() {
		return mListener;
	}

	/**
	 * Only a flag for the pop-up to show this entry as the current choice; it does not call the
	 * listener.
	 */
	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public boolean isSelected() {
		return mSelected;
	}
}
