/*
 * Shows a read-only list of preset stations, each row giving the item's table, frequency and name;
 * getView reuses recycled rows through a tagged ViewHolder.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.PresetStationsItem;

import java.util.List;

public class TunerPresetXMStationsArrayAdapter
extends BaseAdapter
{
	private List<PresetStationsItem> mItems;

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Keeps the caller's list as is and reads it on every getCount and getView, so changes to it
	 * show once the caller triggers a redraw.
	 */
	public TunerPresetXMStationsArrayAdapter(Context                   context,
			                                  List<PresetStationsItem> items)
	{
		mContext = context;

		mItems = items;

		mInflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public PresetStationsItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		// A recycled row already carries its ViewHolder, so the three view lookups run only once
		// per inflated row.
		if (v != null) {
			holder = (ViewHolder)v.getTag();
		}
		else {
			v = mInflater.inflate(R.layout.tuner_control_popup_presetlist,
			                      parent,
			                      false);

			holder = new ViewHolder();
			holder.mTableView = (TextView)v.findViewById(R.id.preset_stations_table);
			holder.mFrequencyView = (TextView)v.findViewById(R.id.preset_stations_frequency);
			holder.mPresetStationsNameView = (TextView)v.findViewById(R.id.preset_stations_name);

			v.setTag(holder);
		}

		PresetStationsItem item = getItem(position);

		holder.mTableView.setText(item.getTable());
		holder.mFrequencyView.setText(item.getFrequency());
		holder.mPresetStationsNameView.setText(item.getPresetStationsName());

		return v;
	}

    private static class ViewHolder {
		TextView mTableView;
		TextView mFrequencyView;
		TextView mPresetStationsNameView;
	}
}
