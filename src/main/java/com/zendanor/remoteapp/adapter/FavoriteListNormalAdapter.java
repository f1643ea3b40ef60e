package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.List;

/**
 * List adapter for the system favorites: each row shows the favorite's number, the icon of its
 * source when one is known (icon id 0 means none), and its name. The check box stays hidden;
 * FavoriteListEditAdapter shows it for choosing entries to delete.
 */
public class FavoriteListNormalAdapter extends BaseAdapter {

	private static final int LAYOUT_ID = R.layout.favorite_list_item;
	private static final int NUMBER_VIEW_ID = R.id.number;
	private static final int ICON_VIEW_ID = R.id.icon;
	private static final int NAME_VIEW_ID = R.id.name;
	private static final int CHECK_BOX_ID = R.id.del_check;

	private LayoutInflater mInflater;
	private List<FavoriteListItem> mItems;

	/**
	 * Kept in each row's tag; item click listeners read the check box through it.
	 */
	public static class ViewHolder {
		TextView mNumberView;
		ImageView mIconView;
		TextView mNameView;
		CheckBox mCheckBox;

		public CheckBox getCheckBox() {
			return mCheckBox;
		}
	}

	/**
	 * The list is kept as given and must not be null, since getCount reads its size.
	 */
	public FavoriteListNormalAdapter(Context context, List<FavoriteListItem> items) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = items;
	}

	/**
	 * Replaces the items; the caller redraws the list.
	 */
	public void setItem(List<FavoriteListItem> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public FavoriteListItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Every row made below gets its holder as tag before it is returned, so a recycled row
		// always has one.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(LAYOUT_ID, parent, false);
			holder = new ViewHolder();
			holder.mNumberView = (TextView) convertView.findViewById(NUMBER_VIEW_ID);
			holder.mIconView = (ImageView) convertView.findViewById(ICON_VIEW_ID);
			holder.mNameView = (TextView) convertView.findViewById(NAME_VIEW_ID);
			holder.mCheckBox = (CheckBox) convertView.findViewById(CHECK_BOX_ID);
			// The row, not the check box, takes the taps, so the list's item click listener
			// decides what a tap does.
			holder.mCheckBox.setFocusable(false);
			holder.mCheckBox.setClickable(false);
			convertView.setTag(holder);
		}

		FavoriteListItem item = getItem(position);
		holder.mNumberView.setText(item.getIndex());
		holder.mNameView.setText(item.getFavoriteName());
		// INVISIBLE rather than GONE keeps the names in one column with or without an icon.
		if (item.getIconId() != 0) {
			// Image and visibility are both set on every bind, so a recycled row never shows
			// another favorite's icon.
			holder.mIconView.setImageResource(item.getIconId());
			holder.mIconView.setVisibility(View.VISIBLE);
		} else {
			// The old drawable is dropped as well, so a hidden icon view holds no other favorite's
			// image.
			holder.mIconView.setImageDrawable(null);
			holder.mIconView.setVisibility(View.INVISIBLE);
		}
		// Bound last, through an overridable method, so FavoriteListEditAdapter can show the box
		// in edit mode once the rest of the row is set.
		bindCheckBox(holder.mCheckBox, item);
		return convertView;
	}

	/**
	 * Sets the row's check box for the item; here it is always hidden.
	 */
	protected void bindCheckBox(CheckBox checkBox, FavoriteListItem item) {
		// The listener goes first; otherwise setChecked(false) on a recycled box would still call
		// a listener left by an edit mode binding and change that item.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(false);
		checkBox.setVisibility(View.GONE);
	}
}
