/*
 * A title strip that stores one title entry per hierarchy level and shows either only the newest
 * entry or the chain from the first level up to a selected one. addViewItem appends entries,
 * removeView trims them to a level and updateView replaces one. showTitleView rebuilds the visible
 * children from the stored list on each call.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HierarchyTitleLayout extends LinearLayout {
	private HierarchyViewPager.TitleStyle mTitleShowStyle = null;
	/**
	 * Entries by level; in HISTORY style each entry after the first is a paired view built by
	 * createTitleView.
	 */
	private List<View> mViewList = new ArrayList<View>();

	public HierarchyTitleLayout(Context context) {
		super(context);
	}

	public HierarchyTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleStype(HierarchyViewPager.TitleStyle type) {
		mTitleShowStyle = type;
	}

	public void addViewItem(View mainView, View subView) {
		// The first entry, or any entry when the style is not HISTORY, is mainView alone. Later
		// HISTORY entries need both views and are skipped if either one is null.
		if (mViewList.size() > 0 && mTitleShowStyle == HierarchyViewPager.TitleStyle.HISTORY) {
			if (mainView != null && subView != null) {
				View newView = createTitleView(mainView, subView);
				if (newView != null) {
					mViewList.add(newView);
				}
			}
		} else {
			if (mainView != null) {
				mViewList.add(mainView);
			}
		}
	}

	public void showTitleView(int selectedPos, HierarchyViewPager.TitleStyle style) {
		LogUtil.d("position = " + selectedPos);
		if (style == HierarchyViewPager.TitleStyle.CURRENT) {
			LogUtil.d("TitleStyle.CURRENT");
			setGravity(Gravity.CENTER);
			removeAllViews();
			// Shows the last stored entry, so the list must not be empty.
			addView(mViewList.get(mViewList.size() - 1));
		} else if (style == HierarchyViewPager.TitleStyle.HISTORY) {

			LogUtil.d("TitleStyle.HISTORY");
			setGravity(Gravity.LEFT);
			removeAllViews();
			// selectedPos must be below the list size; entries 0 through selectedPos are added in
			// order, so selectedPos 2 shows three entries.
			for (int i = 0; i <= selectedPos; i++) {
				addView(mViewList.get(i));
			}
		}
	}

	public void removeAllView() {
		mViewList = new ArrayList<View>();
		removeAllViews();
	}

	public void removeView(int selectPos) {
		List<View> oldViews = mViewList;
		mViewList = new ArrayList<View>();
		// Keeps entries 0 through selectPos, so selectPos 1 keeps two. Only the list changes; the
		// visible children stay until showTitleView runs again.
		for (int i = 0; i <= selectPos; i++) {
			mViewList.add(oldViews.get(i));
		}
	}

	public void updateView(int selectedPos, View mainView, View subView) {
		if (mainView != null && subView != null) {
			View newView = createTitleView(mainView, subView);
			// Out-of-range positions are ignored rather than appended.
			if (newView != null && mViewList.size() > selectedPos) {
				mViewList.set(selectedPos, newView);
			}
		}
	}

	private View createTitleView(View mainView, View subView) {
		LinearLayout pair = new LinearLayout(getContext());
		pair.setOrientation(LinearLayout.HORIZONTAL);
		pair.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// subView is placed before mainView. Neither view may already have a parent,
		// or addView throws.
		pair.addView(subView);
		pair.addView(mainView);
		pair.setGravity(Gravity.CENTER);

		return pair;
	}
}
