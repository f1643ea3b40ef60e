/*
 * Builds a row of tab buttons at runtime. For each TabType, addTab creates an image button when
 * the type has a drawable id and a text button otherwise, and registers this view as the button's
 * click listener. onClick plays a sound and passes the button's TabType to the registered
 * listener. onPaused sets a flag that only refresh clears, and clicks during that time are not
 * passed on. Selection and visibility calls find their button by scanning the current children in
 * order.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

public class ControlScreenTab extends LinearLayoutEx implements View.OnClickListener {
	
	public enum ScreenType {
		Control,
		Overlay,
	}
	
	/**
	 * Each constant holds a drawable id and a string id, with -1 in whichever one is unused; the
	 * image id alone decides which button kind a tab gets.
	 */
	public enum TabType {
		Dummy(-1, -1),
		Browse(R.drawable.control_tab_icon_browse, -1),
		Cursor(R.drawable.control_tab_icon_cursor, -1),
		Play(R.drawable.control_tab_icon_play, -1),
		List(R.drawable.control_tab_icon_list, -1),
		Queue(R.drawable.control_tab_icon_queue, -1),
		Folder(R.drawable.control_tab_icon_folder, -1),
		DiscInput(R.drawable.control_tab_icon_discinput, -1),
		Tenkey(R.drawable.control_tab_icon_tenkey, -1),
		Tune(R.drawable.control_tab_icon_tune, -1),
		Favorites(R.drawable.control_tab_icon_browse, -1),
		Close(R.drawable.control_tab_icon_close, -1),
		Bd_Tablet_Buttons(-1, R.string.wd_buttons),
		Bd_Tablet_Tenkey(-1, R.string.wd_10_key),
		Tuner_Tablet_Preset(-1, R.string.wd_presets),
		Tuner_Tablet_Tune(-1, R.string.wd_tune),
		Tuner_Tablet_Favorites(-1, R.string.wd_favorites),
		;

		private int mImageId;
		private int mStringId;
		
		private TabType(int imageId, int stringId) {
			mImageId = imageId;
			mStringId = stringId;
		}

		public int getImageId() {
			return mImageId;
		}

		public int getStringId() {
			return mStringId;
		}
	}
	
	public interface OnListener {
		public void onClick(TabType tab);
	}
	
	/**
	 * Matches the -1 placeholder in TabType, so comparing a type's image id with it picks the
	 * text-button path (equal) or the image-button path (different).
	 */
	private static final int DUMMY_ID = -1;

	private OnListener mOnListener = null;
	/**
	 * Set by onPaused and cleared only in refresh; while true, clicks are not passed to the
	 * listener.
	 */
	private boolean mIsPaused = false;
	/**
	 * Stored only for callers; ControlScreenTabs sets it when it inflates the tab.
	 */
	private ScreenType mScreenType;

	public ControlScreenTab(Context context) {
		super(context);
	}

	public ControlScreenTab(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
	
	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.d("onClick v:" + v);
		// Playe SE.
		SoundEffect.start(1);
		// The sound above is played before this check, so a paused tab still sounds on click.
		if (mIsPaused){
			return;
		}
		// ControlScreenTabButton is an ImageView and ControlScreenTabTextButton is a Button, so at
		// most one of the two branches matches a view.
		if (v instanceof ControlScreenTabButton){
			ControlScreenTabButton control = (ControlScreenTabButton)v;
			TabType tab = control.getTabType();
			LogUtil.d("onClick tab:" + tab);
			if (mOnListener != null) {
				mOnListener.onClick(tab);
			}
		}
		if (v instanceof ControlScreenTabTextButton){
			ControlScreenTabTextButton control = (ControlScreenTabTextButton)v;
			TabType tab = control.getTabType();
			LogUtil.d("onClick tab:" + tab);
			if (mOnListener != null) {
				mOnListener.onClick(tab);
			}
		}
	}

	public void setScreenType(ScreenType type) {
		mScreenType = type;
	}
	
	public ScreenType getScreenType() {
		return mScreenType;
	}
	
	public void setListener(OnListener listener) {
		mOnListener = listener;
	}
	
	/**
	 * Example: Bd_Tablet_Tenkey has image id -1, so only text buttons are searched; Play has a
	 * drawable, so only image buttons are searched. A type with no button here is ignored.
	 */
	public void setSelectedTabButton(TabType tabType, boolean isSelected) {
		
		if( tabType.getImageId() != DUMMY_ID ) {
			ControlScreenTabButton btn = getButton(tabType);
			if (btn != null) {
				btn.setSelected(isSelected);
			}
		} else {
			ControlScreenTabTextButton btn = getTextButton(tabType);
			if (btn != null) {
				btn.setSelected(isSelected);
			}
		}
	}
	
	/**
	 * Returns false both when the button is unselected and when no button for the type exists.
	 */
	public boolean getTabButtonStatus(TabType tabType) {
		if (tabType.getImageId() != DUMMY_ID) {
			ControlScreenTabButton btn = getButton(tabType);
			if (btn != null) {
				return btn.isSelected();
			}
		} else {
			ControlScreenTabTextButton btn = getTextButton(tabType);
			if (btn != null) {
				return btn.isSelected();
			}
		}
		return false;
	}
	
	public void setSelectedAllTabButton(boolean flag) {
		View v;
		for (int loop=0; loop<getChildCount(); loop++){
			v = getChildAt(loop);
			if (v instanceof ControlScreenTabButton) {
				((ControlScreenTabButton)v).setSelected(flag);				
			}
			if (v instanceof ControlScreenTabTextButton) {
				((ControlScreenTabTextButton)v).setSelected(flag);				
			}
		}
	}
	
	/**
	 * Only the buttons are removed; the listener, screen type and pause flag are kept.
	 */
	public void clearAllTab() {
		removeAllViews();
	}
	
	/**
	 * Adding the same TabType twice creates two buttons, but the lookups below only ever reach the
	 * first one.
	 */
	public void addTab(TabType tabType) {
		if( tabType.getImageId() == DUMMY_ID ) {
			ControlScreenTabTextButton btn = createTextButton(tabType);
			addView(btn);
		} else {
			ControlScreenTabButton btn = createButton(tabType);
			addView(btn);
		}
	}
	
	private ControlScreenTabButton createButton(TabType tabType) {
		// Inflated with this as parent so the layout params fit the row, but not attached; addTab
		// adds it.
		ControlScreenTabButton tab = (ControlScreenTabButton)LayoutInflater.from(getContext()).inflate(R.layout.control_screen_tab_button, this, false);
		tab.setTabType(tabType);
		tab.setOnClickListener(this);
		return tab;
	}
	
	private ControlScreenTabTextButton createTextButton(TabType tabType) {
		ControlScreenTabTextButton tab = (ControlScreenTabTextButton)LayoutInflater.from(getContext()).inflate(R.layout.control_screen_tab_text_button, this, false);
		tab.setTabType(tabType);
		tab.setOnClickListener(this);
		return tab;
	}
	
	public void setVisibilityTabButton(TabType tabType, int visible) {
		if( tabType.getImageId() == DUMMY_ID ) {
			ControlScreenTabTextButton btn = getTextButton(tabType);
			if (btn != null) {
				btn.setVisibility(visible);
			}
		} else {
			ControlScreenTabButton btn = getButton(tabType);
			if (btn != null) {
				btn.setVisibility(visible);
			}
		}
	}
	
	/**
	 * Linear scan in child order; returns the first image button with this exact TabType, or null.
	 */
	private ControlScreenTabButton getButton(TabType tabType){
		View v;
		ControlScreenTabButton c;
		for (int loop=0; loop<getChildCount(); loop++){
			v = getChildAt(loop);
			if (v instanceof ControlScreenTabButton) {
				c = (ControlScreenTabButton)v;
				if (c.getTabType() == tabType) {
					return c;
				}
			}
		}
		return null;
	}
	
	private ControlScreenTabTextButton getTextButton(TabType tabType){
		View v;
		ControlScreenTabTextButton c;
		for (int loop=0; loop<getChildCount(); loop++){
			v = getChildAt(loop);
			if (v instanceof ControlScreenTabTextButton) {
				c = (ControlScreenTabTextButton)v;
				if (c.getTabType() == tabType) {
					return c;
				}
			}
		}
		return null;
	}
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		// Clears the pause flag, so tab clicks reach the listener again.
		mIsPaused = false;
	}
}
