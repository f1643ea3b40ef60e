/*
 * Holds one ControlScreenTab per ScreenType and passes tab operations to the tab for the given
 * screen. addTabScreen inflates a tab for a screen, records it in a map and adds it as a child.
 * Every wrapper looks the screen up first and does nothing, or returns false, when no tab was
 * added for it. setCurrentSceen shows the chosen screen's tab and makes the others INVISIBLE, so
 * they keep their place in the layout.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.ControlScreenTab.ScreenType;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.HashMap;
import java.util.Iterator;

public class ControlScreenTabs extends RelativeLayoutEx {

	/**
	 * One tab per screen, since addTabScreen skips screens already present; entries are never
	 * removed.
	 */
	private HashMap<ScreenType, ControlScreenTab> mTabMap = new HashMap<ScreenType, ControlScreenTab>();

	public ControlScreenTabs(Context context) {
		super(context);
	}

	public ControlScreenTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		super.onPaused();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
	}

	public void setTabListener(ScreenType screen, ControlScreenTab.OnListener listener) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			tab.setListener(listener);
		}
	}

	/**
	 * Calling this again for a screen that already has a tab does nothing.
	 */
	public void addTabScreen(ScreenType screen) {

		if (mTabMap.containsKey(screen)) {
			return;
		}

		ControlScreenTab fragmentTab = createTab(screen);
		mTabMap.put(screen, fragmentTab);
		addView(fragmentTab);
	}

	/**
	 * An unregistered screen returns here before any visibility changes, so the current state
	 * stays. Example: with Control and Overlay added, passing Overlay makes Overlay VISIBLE and
	 * Control INVISIBLE.
	 */
	public void setCurrentSceen(ScreenType screen) {

		ControlScreenTab tab = getTab(screen);
		if (tab == null) {
			return;
		}

		Iterator<ScreenType> keys = mTabMap.keySet().iterator();

		while (keys.hasNext()) {
			ScreenType _screen = keys.next();

			tab = mTabMap.get(_screen);

			if (tab == null) {
				continue;
			}

			// 対象となる画面だけ表示する。
			tab.setVisibility((_screen == screen) ? View.VISIBLE : View.INVISIBLE);

		}
	}

	/**
	 * Returns null for a screen without a tab; every public wrapper depends on that to skip the
	 * call.
	 */
	private ControlScreenTab getTab(ScreenType screen) {
		if (!mTabMap.containsKey(screen)) {
			return null;
		}

		return mTabMap.get(screen);
	}

	public void setSelectedTabButton(ScreenType screen, TabType tabType, boolean isSelected) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			tab.setSelectedTabButton(tabType, isSelected);
		}
	}

	public boolean getTabButtonStatus(ScreenType screen, TabType tabType) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			return tab.getTabButtonStatus(tabType);
		}
		return false;
	}

	public void setSelectedAllTabButton(ScreenType screen, boolean flag) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			tab.setSelectedAllTabButton(flag);
		}
	}

	public void clearAllTab(ScreenType screen) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			tab.clearAllTab();
		}
	}

	public void addTab(ScreenType screen, TabType tabType) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			tab.addTab(tabType);
		}
	}

	public void setVisibilityTabButton(ScreenType screen, TabType tabType, int visible) {
		ControlScreenTab tab = getTab(screen);
		if (tab != null) {
			tab.setVisibilityTabButton(tabType, visible);
		}
	}

	/**
	 * Inflated without attaching; addTabScreen adds it after putting it in the map.
	 */
	private ControlScreenTab createTab(ScreenType screen) {
		ControlScreenTab tab = (ControlScreenTab) LayoutInflater.from(getContext()).inflate(R.layout.control_screen_tab, this,
				false);
		tab.setScreenType(screen);
		return tab;
	}
}
