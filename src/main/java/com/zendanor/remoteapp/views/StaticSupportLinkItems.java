/*
 * Adapts an array of country names to a list, one text row per name. getView inflates the row
 * layout only when no recycled view is passed in, and caches the row's TextView in a ViewHolder
 * stored as the view tag, so reused rows skip findViewById.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.Arrays;
import java.util.List;

public class StaticSupportLinkItems extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	/** Country name */
	private final List<String> mCountryList;

	/** Layout ID of Country Item */
	private final int LAYOUT_ID = R.layout.static_supportlink_item;

	/**
	 *	ViewHolder for list elements
	 *
	 */
	private static class ViewHolder {

		/** Country name */
		TextView mTextView;
	}

	/**
	 * Constructor
	 * @param context
	 */
	public StaticSupportLinkItems(Context context, String[] countryList) {

		mLayoutInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Arrays.asList returns a fixed-size list backed by the caller's array, so later writes to
		// that array show up in the list.
		mCountryList = Arrays.asList(countryList);

	}

	@Override
	public int getCount() {
		return mCountryList.size();
	}


	@Override
	public Object getItem(int position) {
		return mCountryList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (null != convertView) {
			// A recycled row must be one that this adapter inflated, because its tag is cast to
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		else {
	        convertView = mLayoutInflater.inflate(LAYOUT_ID, parent, false);
	        holder = new ViewHolder();
	        holder.mTextView = (TextView) convertView.findViewById(R.id.country_name);
	        convertView.setTag(holder);
	    }
	    holder.mTextView.setText(mCountryList.get(position));
        return convertView;
	}

	public void setPosition(int position) {

		// Only redraws the list; the position argument is not stored.
		notifyDataSetChanged();
	}
}
