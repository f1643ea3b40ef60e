/*
 * Adapter for the reorder screen, extending the base queue adapter with a row layout that has no
 * check box and with a tracked drag position. The drag listener calls onStartDrag, then
 * onDuringDrag for each move. It then reads getLastDraggingPosition before onStopDrag clears it.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.Map;

public class DlnaQueueListEditAdapter extends DlnaQueueBaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "DlnaQueueListEditAdapter";

	/**
	 * Adapter position of the row being dragged, or -1 when no drag is active. bindView makes that
	 * row invisible, so a gap shows where the item will land.
	 */
	private int mDraggingPosition = -1;

	public DlnaQueueListEditAdapter(Context context, ContentPlayerControl contentPlayerControl) {
		super(context, contentPlayerControl);
	}

	@Override
	public View newView(int position, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.dlna_queue_editlist_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.mTitle = (TextView)v.findViewById(R.id.title);
        holder.mAlbumArtistName = (TextView)v.findViewById(R.id.album_artist);
        holder.mThumbnail = ((ListThumbnailImageView)v.findViewById(R.id.thumbnail));
        holder.mPlayingIcon = ((ImageView)v.findViewById(R.id.playing_icon));
        v.setTag(holder);
		return v;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DlnaQueueListItem objects) {
		View result = super.bindView(position, convertView, parent, objects);
    	result.setVisibility((position == mDraggingPosition) ? View.INVISIBLE : View.VISIBLE);
		return result;
	}

	public void onStartDrag(int position) {
		mDraggingPosition = position;
	}

	public void onDuringDrag(int from, int to) {
		// Maps adapter positions to queue indices and clamps negative results to 0.
		int from2 = Math.max(getQueuePosition(from), 0);
		int to2 = Math.max(getQueuePosition(to), 0);

		if (from2 == to2) {
			return;
		}

		int size = this.getQueueCount();
		if (from2 < size && to2 < size) {
			// Moves one entry. For a queue [A,B,C,D] with from2 = 0 and to2 = 2, it removes A and
			// inserts it at 2, giving [B,C,A,D]. updateListData then rebuilds the rows, and the
			// hidden row follows to the new position.
			Map.Entry<Integer,ContentInfo> tmp = mQueueList.get(from2);
			mQueueList.remove(from2);
			mQueueList.add(to2, tmp);
		    updateListData();

			mDraggingPosition = to;
		} else {
			// overflow
			LogUtil.e("overflow : from=" + from2 + " to=" + to2 + " size=" + size);
		}
	}

	public int getLastDraggingPosition() {
		return mDraggingPosition;
	}
	
	public void onStopDrag() {
		mDraggingPosition = -1;
	}
}
