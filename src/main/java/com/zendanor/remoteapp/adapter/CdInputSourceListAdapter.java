package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the CD input sources (COAX, OPT, USB-DAC, iPod/USB, Disc Mode): each row shows
 * the source icon and name, and the row at the set position is checked and bold.
 */
public class CdInputSourceListAdapter extends BaseAdapter {

	public static final int INVALID_POSITION = -1;

	private LayoutInflater mLayoutInflater;
	private List<String> mNames = new ArrayList<String>();
	private List<Drawable> mIcons = new ArrayList<Drawable>();
	/**
	 * No row is checked at first; positions start at 0, so -1 never matches a row.
	 */
	private int mPosition = INVALID_POSITION;

	private static class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
		Checkable mCheck;
	}

	public CdInputSourceListAdapter(Context context) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Adds a row; the name and the icon share its index.
	 */
	public void addItem(String name, Drawable icon) {
		// Names and icons only grow here and together, so both lists keep the same length and
		// getCount may count the names alone.
		mNames.add(name);
		mIcons.add(icon);
		notifyDataSetChanged();
	}

	/**
	 * Checks the row at position; INVALID_POSITION checks none. The caller redraws the list.
	 */
	public void setPosition(int position) {
		// A position at or past getCount() also checks no row, since no row has it.
		mPosition = position;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public String getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			// Every view this adapter inflates gets its holder before it is returned, so a
			// recycled view always has one.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(R.layout.home_popup_functionlist, parent, false);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.source_icon);
			holder.mTextView = (TextView) convertView.findViewById(R.id.source_name);
			// The inflated root itself must implement Checkable, as in ShortcutListAdapter.
			holder.mCheck = (Checkable) convertView;
			convertView.setTag(holder);
		}

		holder.mImageView.setImageDrawable(mIcons.get(position));
		holder.mTextView.setText(getItem(position));

		// Every row is set, so a recycled view never keeps an old check.
		boolean isChecked = (position == mPosition);
		holder.mCheck.setChecked(isChecked);
		// The typeface is set for every row, not only the checked one, so a recycled bold row
		// turns normal again.
		holder.mTextView.setTypeface(null, isChecked ? Typeface.BOLD : Typeface.NORMAL);
		return convertView;
	}
}
