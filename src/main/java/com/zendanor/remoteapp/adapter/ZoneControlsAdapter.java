/*
 * Backs a list of zones, each row showing a zone name and a switch for whether that zone is
 * controllable. addItem appends to two parallel lists, zone numbers and ZoneInfoItem records, so
 * index i in one always matches index i in the other. getView binds a row from the record at its
 * position, and toggling a switch updates that record and forwards the new state to the
 * ZoneControls passed at construction.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.setup.ZoneControls;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.List;

public class ZoneControlsAdapter extends BaseAdapter {
	/**
	 * Zone numbers in insertion order; getItem returns these, and updateZoneName searches them to
	 * find the matching index into mZoneInfoItems.
	 */
	private List<Integer> mZoneKeyItems = null;
	private ZoneControls mZoneControls = null;
	private List<ZoneInfoItem> mZoneInfoItems = null;
	private LayoutInflater mInflater = null;

	public ZoneControlsAdapter(Context context, ZoneControls zonecontrols) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mZoneKeyItems = new ArrayList<Integer>();
		mZoneInfoItems = new ArrayList<ZoneInfoItem>();
		mZoneControls = zonecontrols;
	}

	/**
	 * Duplicate zone numbers are accepted and produce separate rows.
	 */
	public void addItem(int zone, String zoneName, boolean isControllable) {
		mZoneKeyItems.add(zone);
		ZoneInfoItem item = new ZoneInfoItem(zone, zoneName, isControllable);
		mZoneInfoItems.add(item);
		notifyDataSetChanged();
	}

	public void updateZoneName(int zone, String zoneName) {
		// Unknown zones are ignored. With duplicates, indexOf finds only the first row for that
		// zone, so later rows keep their old name.
		if (mZoneKeyItems.contains(zone)) {
			int index = mZoneKeyItems.indexOf(zone);
			ZoneInfoItem item = mZoneInfoItems.get(index);
			if (item.getZone() == zone) {
				item.setZoneName(zoneName);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return mZoneKeyItems.size();
	}

	@Override
	public Integer getItem(int position) {
		return mZoneKeyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		LogUtil.d("position: " + position);

		// A null convertView means no recycled row is available, so the layout is inflated and one
		// listener is attached per inflated switch; recycled rows get both back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.setup_item_text_switch, parent, false);
			holder = new ViewHolder();
			holder.mNameTextView = (TextView)convertView.findViewById(R.id.name);
			holder.mSwitch = (SilentSwitch)convertView.findViewById(R.id.adjust);
			holder.mSwitch.setOnCheckedChangeListener(new switchOnCheckedChangeListener());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		ZoneInfoItem item = mZoneInfoItems.get(position);
		String title = item.getZoneName();
		boolean isControllable = item.isControllable();

		if (holder.mNameTextView != null) {
			holder.mNameTextView.setText(title);
		}

		if (holder.mSwitch != null) {
			// The position is stored on the switch on every bind because a recycled switch may now
			// stand for a different row; the listener reads it back to find the record.
			holder.mSwitch.setTag(position);
			holder.mSwitch.setCheckedSilent(isControllable);
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView mNameTextView;
		SilentSwitch mSwitch;
	}

	private class switchOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SoundEffect.start(1);

			// The tag is the position set in getView, so the record updated is the one currently
			// bound to this row.
			int position = (Integer)buttonView.getTag();
			int zone = mZoneInfoItems.get(position).getZone();

			mZoneInfoItems.get(position).setIsControllable(isChecked);
			mZoneControls.changeZoneControl(zone, isChecked);
		}
	}

	private class ZoneInfoItem {
		private int mZone = -1;
		private String mZoneName = null;
		private boolean controllable = false;

		ZoneInfoItem (int zone, String zoneName, boolean isControllable)
		{
			mZone = zone;
			mZoneName = zoneName;
			controllable = isControllable;
		}

		public int getZone() {
			return mZone;
		}

		public String getZoneName() {
			return mZoneName;
		}

		boolean isControllable() {
			return controllable;
		}

		public void setZoneName(String zoneName) {
			mZoneName = zoneName;
		}

		void setIsControllable(boolean isControllable) {
			controllable = isControllable;
		}
	}
}
