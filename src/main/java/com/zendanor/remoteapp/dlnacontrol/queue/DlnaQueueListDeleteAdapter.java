/*
 * Adapter for the queue screen where songs are marked for deletion. It keeps a list of checked
 * queue item ids next to the rows the base adapter builds. Rows use a delete-list layout with a
 * check box, and bindView sets each box from that list, or, for the select-all row, from whether
 * every item is checked. setCheck and setAllCheck change the list and then refresh through
 * updateQueueList(false). updateListData drops ids that have left the queue, so the checked list
 * stays a subset of it. Callers read the result through getCheckedIdList.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class DlnaQueueListDeleteAdapter extends DlnaQueueBaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "DlnaQueueListDeleteAdapter";

	/**
	 * Ids of checked items, each at most once, since setCheck only adds an id that is not yet
	 * checked. updateListData and setAllCheck(true) replace the list object rather than editing
	 * it, so a list returned earlier by getCheckedIdList stops following later changes after such
	 * a replacement.
	 */
	private ArrayList<Integer> mCheckedList = new ArrayList<Integer>();

	/**
	 * Adds the delete check box to the base row holder; setCheck does nothing when the layout has
	 * no such box.
	 */
	static class ViewHolder extends DlnaQueueBaseAdapter.ViewHolder{
		public CheckBox mCheckBox;
		public void setCheck(boolean isChecked) {
			if(mCheckBox != null) {
				mCheckBox.setChecked(isChecked);
			}
		}

	}

	public DlnaQueueListDeleteAdapter(Context context, ContentPlayerControl contentPlayerControl) {
		super(context, contentPlayerControl);
		createConstantItems();
	}

	@Override
	public View newView(int position, ViewGroup parent) {
        // Fills the same holder fields as the edit adapter, plus the total time and the delete
        // check box.
        View v = mInflater.inflate(R.layout.dlna_queue_deletelist_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.mTitle = (TextView)v.findViewById(R.id.title);
        holder.mAlbumArtistName = (TextView)v.findViewById(R.id.album_artist);
        holder.mThumbnail = ((ListThumbnailImageView)v.findViewById(R.id.thumbnail));
        holder.mPlayingIcon = ((ImageView)v.findViewById(R.id.playing_icon));
        holder.mTotalTime = ((TextView)v.findViewById(R.id.total_time));
        holder.mCheckBox = ((CheckBox)v.findViewById(R.id.del_check));
        v.setTag(holder);
		return v;
	}

	@Override
	public DlnaQueueListItem getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DlnaQueueListItem obj) {
		ViewHolder holder;
		View result = convertView;
		// A null item is treated as a content row (type 0). Content rows get the base binding and
		// then their check state by id. The select-all row reuses the given view, shows a fixed
		// title, hides the artist, thumbnail and playing icon, and is checked only when every item
		// is.
		int type = ((obj != null) ? obj.getItemType() : 0);
        if (type != DlnaQueueListItem.ItemType.TYPE_SELECT_ALL) {
        	result = super.bindView(position, convertView, parent, obj);
        	holder = (ViewHolder)result.getTag();
        	holder.setCheck(isChecked((int)getItemId(position)));
        } else {
        	holder = (ViewHolder)convertView.getTag();
        	holder.mTitle.setText(R.string.select_all_songs);
        	holder.mAlbumArtistName.setVisibility(View.GONE);
        	holder.mThumbnail.setVisibility(View.INVISIBLE);
        	holder.mPlayingIcon.setVisibility(View.INVISIBLE);
        	holder.setCheck(isAllChecked());
        }
		return result;
	}

	@Override
	protected void updateListData() {
		// Prunes the checked list after the base data is rebuilt, keeping only ids for which
		// isContains is still true, in their old order. For example, checked [3, 7] with 7 gone
		// from the queue leaves [3].
		super.updateListData();
		ArrayList<Integer> newCheckedList = new ArrayList<Integer>();
		for (int i=0;i<mCheckedList.size();i++) {
			int checkId = mCheckedList.get(i);
			boolean isContains = isContains(checkId);
			if (isContains) {
				newCheckedList.add(checkId);
			}
		}
		mCheckedList = newCheckedList;
	}

	public void setCheck(int id, boolean isChecked) {
		// Returns early when the state would not change or the id is not in the queue, so a no-op
		// call triggers no refresh.
		if (isChecked == isChecked(id)) {
			return;
		}
		boolean isContains = isContains(id);
		if (!isContains) {
			return;
		}
		if (isChecked) {
			mCheckedList.add(id);
		} else {
			// Casts to Integer so that remove drops the element with this value rather than the
			// element at this index.
			mCheckedList.remove((Integer)id);
		}
		// Refreshes the rows through the base class so the bound check boxes show the change.
		updateQueueList(false);
	}

	public void setCheckToggle(int id) {
		setCheck(id, !isChecked(id));
	}

	public void setAllCheck(boolean isChecked) {
		if (isAllChecked() == isChecked) {
			return;
		}
		if (isChecked) {
			// Copies the queue's id list, so later edits to the checked list leave the queue's own
			// list untouched.
			mCheckedList = new ArrayList<Integer>(getQueueIdList());
		} else {
			mCheckedList.clear();
		}
		updateQueueList(false);
	}
	public void setAllCheckToggle() {
		setAllCheck(!isAllChecked());
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<Integer> getCheckedIdList() {
		return mCheckedList;
	}

	private boolean isChecked(int id) {
		return mCheckedList.contains((Integer)id);
	}

	private boolean isAllChecked() {
		// Compares counts only, so an empty queue counts as all checked, and setAllCheck(true)
		// then returns early.
		return mCheckedList.size() == getQueueCount();
	}

	private void createConstantItems() {

	}
}
