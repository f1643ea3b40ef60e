/*
 * Feeds the server list view from an in-memory list of ServerInfo instead of a cursor, with one
 * extra refresh row at position 0. getCount adds that row and getItem shifts positions back by
 * LIST_VIEW_ORIGIN. getView labels row 0 with the refresh string and each other row with a
 * server's friendly name. The owning view empties and refills the list through removeAllServerInfo
 * and addServerInfoItem.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListCursorAdapter;
import com.zendanor.remoteapp.service.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistServerSelectAdapter extends BaseContentListCursorAdapter {

	/**
	 * Offset between list positions and indices in mServerInfoList, equal to the single refresh
	 * row.
	 */
	private static final int LIST_VIEW_ORIGIN = 1;

	private int mLayoutId;
	private LayoutInflater mInflater;
	private List<ServerInfo> mServerInfoList;

	interface PlaylistServerListener {
		enum Kind { COMPLETE };
		void onClick(Kind kind, View v);
	}

	public PlaylistServerSelectAdapter(
			Context context, Cursor c, int layoutId, PlaylistServerListener listener) {
		super(context, c, true);
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(context);
		mServerInfoList = new ArrayList<ServerInfo>();
	}

	@Override
	public int getCount() {
		int listsize = mServerInfoList.size();
		LogUtil.d("ServerInfoList=" + listsize);
		// 先頭行は「更新」項目
		return listsize + 1;
	}

	@Override
	protected Uri getUri() {
		return null;
	}

	@Override
	protected ListView getList() {
		return null;
	}

	/* !Adapter
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public ServerInfo getItem(int position) {
		LogUtil.d("position=" + position);
		return mServerInfoList.get(position - LIST_VIEW_ORIGIN);
	}

	@Override
	protected int getRealPosition(int position) {
		return 0;
	}

	@Override
	protected int getUserPosition(int position) {
		return 0;
	}

	/* Adapter
	 * @see android.widget.CursorAdapter#bindView(android.view.View, android.content.Context, android.database.Cursor)
	 */
	@Override
	public void bindView(View v, Context context, Cursor cursor) {

	}

	/* Adapter
	 * @see android.widget.CursorAdapter#newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	/* BaseContentListCursorAdapter
	 * @see com.zendanor.remoteapp.dlnacontrol.BaseContentListCursorAdapter#updateIndexer(android.database.Cursor)
	 */
	@Override
	protected SectionIndexer updateIndexer(Cursor cursor) {
		return	null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
			if (convertView == null || convertView.getId() != R.layout.serverlist_item) {
				view = mInflater.inflate(mLayoutId, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.servername = (TextView)view.findViewById(R.id.servername);

				view.setTag(holder);
			} else {
				view = convertView;
			}

			ViewHolder holder = (ViewHolder)view.getTag();
			// Row 0 never goes through getItem, so it needs no server entry.
			if (position == 0) {
				holder.servername.setText(R.string.wd_refresh);
			} else {
				ServerInfo info = getItem(position);
				holder.servername.setText(info.getFriendlyName());
			}
		return view;
	}

	static class ViewHolder {
		TextView servername;
	}

	public void removeAllServerInfo() {
		LogUtil.IN();
		if (mServerInfoList.size() != 0) {
			mServerInfoList.clear();
		}
	}

	public void addServerInfoItem(ServerInfo[] info) {
		LogUtil.IN();
		for (int i = 0; i < info.length; i++) {
			mServerInfoList.add(info[i]);
		}
	}
}
