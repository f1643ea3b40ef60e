/*
 * List adapter for choosing how added content joins the queue. It holds a fixed list of five modes
 * and a current mode, and each row is checked and shown in bold when its mode equals the current
 * one. The dialog calls setCurrentMode, which redraws the rows only when the mode actually
 * changes.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;

import java.util.ArrayList;
import java.util.List;

public class DlnaQueueModeSelectAdapter extends BaseAdapter {

	private static class ViewHolder {
		TextView mTextView;
		ImageView mIconView;
		Checkable mCheckView;
	}

	private LayoutInflater mLayoutInflater;
	/**
	 * Display order of the choices; getItemId returns the position within this list.
	 */
	private List<QueueModeInfo> mQueueModeItemList = new ArrayList<QueueModeInfo>();
	private ContentPlayerQueueManager.QueueMode mCurrentMode;

	public DlnaQueueModeSelectAdapter(Context context) {
		super();
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mQueueModeItemList.add(QueueModeInfo.ALWAYS_ASK_ME);
		mQueueModeItemList.add(QueueModeInfo.PLAY_NOW);
		mQueueModeItemList.add(QueueModeInfo.PLAY_NEXT);
		mQueueModeItemList.add(QueueModeInfo.RELPACE);
		mQueueModeItemList.add(QueueModeInfo.ADD_TO_END);
	}

	@Override
	public int getCount() {
		return mQueueModeItemList.size();
	}

	@Override
	public QueueModeInfo getItem(int index) {
		return mQueueModeItemList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;

		if (null != convertView) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = mLayoutInflater.inflate(R.layout.dlna_queue_modeselect_list_item, parent, false);
			holder = new ViewHolder();
			holder.mTextView = (TextView) view.findViewById(R.id.mode_name);
			holder.mIconView = (ImageView) view.findViewById(R.id.icon);
			// The inflated row root must itself implement Checkable, since the holder casts it
			// directly.
			holder.mCheckView = (Checkable) view;
			view.setTag(holder);
		}

		QueueModeInfo item = getItem(position);
		if (item != null) {
			holder.mCheckView.setChecked(item.getQueueMode() == mCurrentMode);
			holder.mTextView.setText(item.getTextId());
			holder.mIconView.setImageResource(item.getSelectionIconId());
			// Reads the check state back after setting it, so the bold text matches the check
			// mark.
			holder.mTextView.setTypeface(null, holder.mCheckView.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
		}
		
		return view;
	}

	/**
	 * Skips notifyDataSetChanged when the mode is unchanged, so the list is not redrawn
	 * needlessly.
	 */
	public void setCurrentMode(ContentPlayerQueueManager.QueueMode mode) {
		if (mode != mCurrentMode) {
			mCurrentMode = mode;
			notifyDataSetChanged();
		}
	}

}
