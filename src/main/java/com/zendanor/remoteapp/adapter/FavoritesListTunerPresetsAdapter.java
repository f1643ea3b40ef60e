/*
 * Binds FavoritesListTunerPresetsItem entries to rows of the tuner preset list layout, so
 * favorites are drawn like preset stations. getCount, getItem and getView all read the list given
 * to the constructor, which is kept by reference rather than copied, so changes to it appear once
 * the list view redraws. The four row views are looked up once at inflation and held in a
 * ViewHolder in the row's tag.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.FavoritesListTunerPresetsItem;

import java.util.List;

/**
 * List adapter for the tuner's favorites screen: the system favorites whose source is the tuner,
 * drawn in the preset list's rows with the favorite's number in the table column and its name.
 * The band column stays empty and the play icon hidden, since a favorite carries neither.
 */
public class FavoritesListTunerPresetsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FavoritesListTunerPresetsItem> mItems;

	/**
	 * The row layout and view ids are the preset list's own, so a favorite row has the same
	 * columns as a preset row.
	 */
	private static final int LAYOUT_ID = R.layout.tuner_control_popup_presetlist;
	private static final int TABLE_VIEW_ID = R.id.preset_stations_table;
	private static final int BAND_VIEW_ID = R.id.preset_stations_band;
	private static final int PRESET_STATIONS_NAME_VIEW_ID = R.id.preset_stations_name;
	private static final int PLAY_ICON_IMAGE_VIEW_ID = R.id.preset_stations_playicon;

	public FavoritesListTunerPresetsAdapter(Context context, List<FavoritesListTunerPresetsItem> items) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public FavoritesListTunerPresetsItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(LAYOUT_ID, parent, false);
			holder = new ViewHolder();
			holder.mTableView = (TextView) convertView.findViewById(TABLE_VIEW_ID);
			holder.mBandView = (TextView) convertView.findViewById(BAND_VIEW_ID);
			holder.mPresetStationsNameView = (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
			holder.mPlayIcon = (ImageView) convertView.findViewById(PLAY_ICON_IMAGE_VIEW_ID);
			convertView.setTag(holder);
		}

		FavoritesListTunerPresetsItem item = getItem(position);
		holder.mTableView.setText(item.getNumber());
		// The band and play icon are reset on every bind, not just at inflation, so a recycled row
		// always ends up with an empty band and a hidden icon.
		holder.mBandView.setText("");
		holder.mPresetStationsNameView.setText(item.getFavoriteName());
		// INVISIBLE rather than GONE keeps the icon's space, so the name column stays in the same
		// place.
		holder.mPlayIcon.setVisibility(View.INVISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		TextView mTableView;
		TextView mBandView;
		TextView mPresetStationsNameView;
		ImageView mPlayIcon;
	}
}
