/*
 * Adapter for the playlist name list. Row 0 is a fixed "add playlist" row, and rows 1 onward show
 * the names in the order setPlaylistlistItems received them.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlaylistListAdapter extends BaseAdapter {

	private static final String TAG = "RemoteApp_PlaylistListAdapter";

	/** ListViewへの設定用コンテキストを保持 */
	private Context mContext;
	/** LayoutInflater */
	private LayoutInflater mInflater;
	/** ListData */
	private List<String> mPlaylistList;
	
	public PlaylistListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mPlaylistList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// One extra row for the add entry, so two names give 3 rows and an empty list gives 1.
		return mPlaylistList.size() + 1;
	}

	@Override
	public String getItem(int position) {
		// Row 0 has no name; row n maps to list index n - 1.
		if(position == 0) {
			return null;
		}
		return mPlaylistList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Every row uses the same layout, so any recycled view can be reused as it is.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playlist_list_item, parent,
					false);

			// Initialize ViewHolder
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.playlist_title);
			holder.mAdd = (ImageView) convertView.findViewById(R.id.add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches hide the add icon, so only the title text differs between row 0 and the
		// others.
		if(position == 0) {
			holder.mTitle.setText(mContext.getString(R.string.wd_add_playlist));
			holder.mAdd.setVisibility(View.GONE);
		} else {
			String title = getItem(position);
			holder.mTitle.setText(title);
			holder.mAdd.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * ViewHolder
	 */
	private static class ViewHolder {
		/** Title */
		TextView mTitle;
		/** Add Button */
		ImageView mAdd;
	}
	
	/**
	 * プレイリスト名リストを内部リストへセットする。
	 * 
	 * @param contentInfoList
	 *            プレイリスト名リスト
	 */
	public void setPlaylistlistItems(Collection<String> contentInfoList) {
		if (mPlaylistList.size() != 0) {
			mPlaylistList.clear();
		}
		// Replaces the whole list and redraws; contentInfoList must not be null.
		mPlaylistList.addAll(contentInfoList);
		notifyDataSetChanged();
	}

}
