/*
 * Lists browsing items of several kinds, showing each one's text and an icon chosen by its
 * concrete type. getView remembers the ListView it is drawn into. When a row's image is tapped it
 * plays a sound and forwards a click to that list with position -1 and id Long.MIN_VALUE, so the
 * list's item click listener can tell an icon tap from a row tap.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.DisplayItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;
import com.zendanor.remoteapp.vtuner.data.ShowItem;
import com.zendanor.remoteapp.vtuner.data.ShowOnDemandItem;

import java.util.List;

public class VTunerArrayAdapter
	extends BaseAdapter
{
	/**
	 * Sentinel for res_id meaning the row shows no image; getView hides the ImageView instead of
	 * setting a resource.
	 */
	private static final int no_icon_res_id = -1;
	private List<ItemBase> mItems;
	private LayoutInflater mInflater;
	private ListView mList;

	protected class LocalViewClickListener
			implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			// Until getView has run with a ListView parent, mList is null and the tap only plays
			// the sound.
			if(mList != null) {
				mList.performItemClick(v, -1, Long.MIN_VALUE);
			}
		}
	}

	public VTunerArrayAdapter(Context context, List<ItemBase> items) {
		mItems = items;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ItemBase getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;

		// Captured here because the constructor gets no list; the last ListView parent seen is the
		// one icon taps go to.
		if (parent instanceof ListView) {
			mList = (ListView) parent;
		}

		if(view != null) {
			holder = (ViewHolder)view.getTag();
		}
		else {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.netusb_item, parent, false);
			holder.mText = (TextView) view.findViewById(R.id.netusb_item_text);
			holder.mImage = (ImageView) view.findViewById(R.id.netusb_item_image);
			if (holder.mImage != null) {
				holder.mImage.setOnClickListener(new LocalViewClickListener());
			}
			view.setTag(holder);
		}

		// Default icon, kept for ShowOnDemandItem and ShowItem, which set only the text.
		int res_id = R.drawable.browse_icon_folder;

		// Type checks run in this order, so an item matching more than one class takes the first
		// branch.
		if (getItem(position) instanceof DirectoryItem) {
			DirectoryItem item = (DirectoryItem)getItem(position);
			holder.mText.setText(item.getTitle());
			res_id = R.drawable.browse_icon_folder;
		}
		else if (getItem(position) instanceof RadioStationItem) {
			RadioStationItem item = (RadioStationItem)getItem(position);
			holder.mText.setText(item.getName());
			res_id = R.drawable.browse_icon_radio_station;
		}
		else if (getItem(position) instanceof ShowOnDemandItem) {
			ShowOnDemandItem item = (ShowOnDemandItem)getItem(position);
			holder.mText.setText(item.getName());
		}
		else if (getItem(position) instanceof DisplayItem) {
			DisplayItem item = (DisplayItem)getItem(position);
			holder.mText.setText(item.getText());
			res_id = no_icon_res_id;
		}
		else if (getItem(position) instanceof ShowItem) {
			ShowItem item = (ShowItem)getItem(position);
			holder.mText.setText(item.getShowName());
		}
		else {
			// Items of any other type get the cover art icon, and their text is not set in this
			// pass.
			res_id = R.drawable.coverart_list;
		}

		if (res_id != no_icon_res_id) {
			holder.mImage.setVisibility(View.VISIBLE);
			holder.mImage.setImageResource(res_id);
		}
		else {
			// GONE rather than INVISIBLE, so text-only rows leave no space for the image.
			holder.mImage.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder
	{
		TextView mText;
		ImageView mImage;
	}
}
