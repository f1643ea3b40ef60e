package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up list of {@link ActionItem}s shown below the view it is anchored to. The rows are built
 * when it is shown, so titles, icons and selection set up to then are all displayed. A tap on a
 * row calls the item's listener; the listener decides whether to dismiss.
 */
public class QuickAction {
	private final View mAnchor;
	private final List<ActionItem> mItems = new ArrayList<ActionItem>();
	private PopupWindow mWindow;

	public QuickAction(View anchor) {
		mAnchor = anchor;
	}

	public void addActionItem(ActionItem item) {
		mItems.add(item);
	}

	public void show() {
		// Any earlier pop-up is closed first, so repeated calls never stack windows.
		dismiss();

		final Context context = mAnchor.getContext();
		final LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// 8 dp in pixels. At density 2.0 this is 16 px, giving rows 16 px top and bottom and 32 px
		// left and right padding.
		final int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (ActionItem item : mItems) {
			final TextView row = new TextView(context);
			row.setText(item.getTitle());
			row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
			row.setCompoundDrawablePadding(padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding * 2, padding, padding * 2, padding);
			// The selected state lets the icon's state list mark the current choice.
			row.setSelected(item.isSelected());
			// The listener receives the row TextView as its view, not the anchor.
			row.setOnClickListener(item.getOnClickListener());
			list.addView(row, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// The true makes the window focusable, so the back key closes it.
		mWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is needed for a touch outside the pop-up to close it.
		mWindow.setBackgroundDrawable(context.getDrawable(android.R.drawable.dialog_holo_light_frame));
		mWindow.setOutsideTouchable(true);
		mWindow.showAsDropDown(mAnchor);
	}

	public void dismiss() {
		if (mWindow != null) {
			if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
			// The reference is cleared even when the window was already hidden, so the next show
			// starts fresh.
			mWindow = null;
		}
	}
}
