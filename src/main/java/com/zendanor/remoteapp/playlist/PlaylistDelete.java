/*
 * Screen view for choosing and removing entries from one stored playlist. init records the
 * playlist id and name. refresh shows the name as subtitle, builds a fresh delete adapter and
 * fills it from the playlist map read through SettingControl. init must run before refresh, and
 * refresh before refreshList or a delete. Item clicks toggle check marks, with row 0 acting as
 * select-all, and the right title-bar action collects the checked playlist keys and deletes them
 * on a background task before returning to the previous view.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class PlaylistDelete extends PlaylistViewBase implements
		PlaylistDeleteAdapter.PlayLlistDeleteListener {

	/**
	 * Static, so the id and name are shared by every instance and kept until the next init.
	 */
	private static int mPlaylistId;
	private static String mPlaylistName;
	private DeleteTask mDeleteTask;

	private ListView mContentListView = null;
	private PlaylistDeleteAdapter mPlaylistDeleteAdapter = null;
	private LinkedHashMap<Integer, ContentInfo> mPlaylistDelete = null;

	public PlaylistDelete(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlaylistDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistDelete(Context context) {
		super(context);
	}

	List<Boolean> mDeleteSelect = new ArrayList<Boolean>();

	@Override
	public void init(int id, String name) {
		LogUtil.d("playlistId=" + id + " playlistName=" + name);
		mPlaylistId = id;
		mPlaylistName = name;
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		mContentListView = (ListView) findViewById(R.id.contentlist);

		mContentListView.setOnItemClickListener(new LocalItemClickListener());

		
	}

	private void refreshContentList() {
		// LinkedHashMap keeps the playlist's iteration order, and deleteComplete relies on it to
		// line keys up with the adapter's selection flags.
		mPlaylistDelete = SettingControl.getInstance().getPlaylist(isLocalMusic(),
				mPlaylistId);

		Collection<ContentInfo> lists = mPlaylistDelete.values();

		mPlaylistDeleteAdapter.setPlaylistlistItems(lists);

	}

	@Override
	public void refresh(DlnaManagerCommon dmc) {

		DlnaStatusHolder.getDlnaControl().refreshSubTitle(mPlaylistName.toString());

		mPlaylistDeleteAdapter = new PlaylistDeleteAdapter(getContext(), this);

		mPlaylistDeleteAdapter.setPersistThumbnailHandler(this);

		mContentListView.setAdapter(mPlaylistDeleteAdapter);

		refreshContentList();
	}

	@Override
	public void onClick(PlaylistDeleteAdapter.PlayLlistDeleteListener.Kind kind, View v) {
		SoundEffect.start(1);
	}

	private void deleteComplete() {
		List<Integer> list = new ArrayList<Integer>();

		// Key i is paired with flag i of getDelSelectList; for example keys [7, 3, 9] with flags
		// [true, false, true] give data {7, 9}. The flag list needs at least as many entries as
		// there are keys.
		Set<Integer> set = mPlaylistDelete.keySet();
		Integer[] keys = new Integer[set.size()];
		set.toArray(keys);

		List<Boolean> checked = mPlaylistDeleteAdapter.getDelSelectList();

		for (int i = 0; i < keys.length; i++) {
			if (checked.get(i)) {
				list.add(keys[i]);
			}
		}

		int[] data = new int[list.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = list.get(i);
		}

		// A previous task that is not yet cancelled is cancelled with interruption before a new
		// one starts. Tasks run on the shared thread pool rather than the serial executor.
		if (mDeleteTask != null) {
			if (!mDeleteTask.isCancelled()) {
				mDeleteTask.cancel(true);
				mDeleteTask = null;
			}
		}
		mDeleteTask = new DeleteTask();
		mDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new int[][] { data });

	}

	private class DeleteTask extends AsyncTask<int[], Void, Void> {

		@Override
		protected void onPreExecute() {
			showProgress(getContext());
		}

		@Override
		protected Void doInBackground(int[]... params) {
			// Runs off the main thread. Progress is shown before and dismissed after, and then the
			// previous view is shown.
			SettingControl.getInstance().deleteContent(isLocalMusic(), params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			dismissProgress(true);

			showPreviousView();
		}

	}

	@Override
	void uninit() {
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		SoundEffect.start(1);
		deleteComplete();
		return true;
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);

			// Position 0 toggles every item at once
			if (position == 0) {
				boolean checked = !mPlaylistDeleteAdapter
						.isItemChecked(position);
				mPlaylistDeleteAdapter.setAllItemChecked(checked);
			} else {
				boolean checked = !mPlaylistDeleteAdapter
						.isItemChecked(position);

				mPlaylistDeleteAdapter.setCheckedPosition(position, checked);

				// After a single toggle, row 0 is kept in step with whether every item is now
				// selected.
				boolean allChecked = mPlaylistDeleteAdapter.isAllSelected();
				if (mPlaylistDeleteAdapter.isItemChecked(0) != allChecked) {
					mPlaylistDeleteAdapter.setCheckedPosition(0, allChecked);
				}

			}

		}
	}

	@Override
	public void refreshList() {
		refreshContentList();
	}
}
