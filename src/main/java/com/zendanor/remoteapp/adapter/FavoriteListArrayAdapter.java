/*
 * Binds each FavoriteListItem of the adapter's list to a favorite_list_item row, writing the
 * item's index into the number view and its name into the name view. Each row is inflated once and
 * then recycled through a ViewHolder kept in the row's tag, so the two text views are found only
 * at inflation.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.List;

/**
 * ArrayAdapter for the favorite list of receivers without system favorites: each row shows the
 * favorite's number and name only; the icon and check box of the row layout stay hidden.
 */
public class FavoriteListArrayAdapter extends ArrayAdapter<FavoriteListItem> {

	private LayoutInflater mInflater;

	private static class ViewHolder {
		TextView mNumberView;
		TextView mNameView;
	}

	public FavoriteListArrayAdapter(Context context, List<FavoriteListItem> items) {
		// Resource id 0 is passed because getView is overridden and inflates the row layout
		// itself; ArrayAdapter keeps the given list for getItem and getCount.
		super(context, 0, items);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.favorite_list_item, parent, false);
			holder = new ViewHolder();
			holder.mNumberView = (TextView) convertView.findViewById(R.id.number);
			holder.mNameView = (TextView) convertView.findViewById(R.id.name);
			// Hidden only at inflation; this is enough because a recycled row was hidden when it
			// was made and nothing in this adapter shows these views again.
			convertView.findViewById(R.id.icon).setVisibility(View.GONE);
			convertView.findViewById(R.id.del_check).setVisibility(View.GONE);
			convertView.setTag(holder);
		}

		FavoriteListItem item = getItem(position);
		holder.mNumberView.setText(item.getIndex());
		holder.mNameView.setText(item.getFavoriteName());
		return convertView;
	}
}
