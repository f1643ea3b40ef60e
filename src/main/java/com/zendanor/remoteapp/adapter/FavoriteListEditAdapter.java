package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * System favorites list that can be put into edit mode. In edit mode every row shows its check
 * box; checking a row puts the favorite's index into the delete list, unchecking takes it out.
 * The checked state is kept in the item, so a recycled row shows its own item's state.
 */
public class FavoriteListEditAdapter extends FavoriteListNormalAdapter {

	/**
	 * Off at first, so rows look as in FavoriteListNormalAdapter until setEnableEdit(true).
	 */
	private boolean mIsEnableEdit = false;
	/**
	 * Indexes of the favorites checked for deletion, in the order they were checked.
	 */
	private List<String> mDeleteList = new ArrayList<String>();

	public FavoriteListEditAdapter(Context context, List<FavoriteListItem> items) {
		super(context, items);
	}

	/**
	 * Shows (true) or hides (false) the check boxes and redraws the list.
	 */
	public void setEnableEdit(boolean enable) {
		mIsEnableEdit = enable;
		notifyDataSetChanged();
	}

	/**
	 * The live delete list; callers may add and remove indexes themselves.
	 */
	public List<String> getDeleteList() {
		return mDeleteList;
	}

	@Override
	protected void bindCheckBox(CheckBox checkBox, final FavoriteListItem item) {
		if (!mIsEnableEdit) {
			// Leaving edit mode hides the boxes but keeps the delete list and each item's checked
			// state.
			super.bindCheckBox(checkBox, item);
			return;
		}
		// The listener is removed first, so binding a recycled row does not change another
		// item's state.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(item.ischecked());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The item's state is set first, so the box shows it again when the row is
				// recycled and bound anew.
				item.setIschecked(isChecked);
				String index = item.getIndex();
				if (isChecked) {
					// The contains check keeps each index in the list once.
					if (!mDeleteList.contains(index)) {
						mDeleteList.add(index);
					}
				} else {
					// remove(Object) takes out the equal string; an index not in the list is
					// ignored.
					mDeleteList.remove(index);
				}
			}
		});
	}
}
