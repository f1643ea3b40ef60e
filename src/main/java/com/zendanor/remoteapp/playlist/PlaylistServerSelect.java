/*
 * Lists media servers so items can be added to a playlist, and saves the chosen items into that
 * playlist. init stores the target playlist, then refresh sets the subtitle, installs a fresh
 * adapter and starts ServerListTask, which fetches servers on a pool thread and fills the adapter
 * on the UI thread. Tapping row 0 fetches the list again, and tapping a server makes it current
 * and opens PLAYLIST_FIRST_ADD. The right titlebar button runs addComplete, and onPaused cancels a
 * running fetch and ignores clicks until the next refresh.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;

import java.util.ArrayList;
import java.util.Stack;

public class PlaylistServerSelect extends PlaylistViewBase implements PlaylistServerSelectAdapter.PlaylistServerListener {

	private ListView mServerListView = null;
	private TextView mSubTitlebar = null;
	private PlaylistServerSelectAdapter mServerListAdapter = null;
	private int mPlaylistId = -1;
	private String mPlaylistName = null;
	private boolean mIsPaused = false;
	/**
	 * Only one save runs at a time: addComplete cancels an unfinished task before starting
	 * another.
	 */
	private PersistTask mPersistTask;
	/**
	 * True while a server fetch is queued or running, so refreshServerList starts no second one;
	 * it is cleared in onPostExecute, onCancelled and onPaused.
	 */
	private volatile boolean mFlagAsync = false;
	private AsyncTask<ContentPlayerControl, Void, ServerInfo[]> mServerListTask = null;
	private ArrayList<ContentInfo> mSelectContents = null;
    /**
     * addComplete and PersistTask reset this to hold only the root object id before going back.
     */
    private Stack<String> mPathIdHistory = new Stack<String>();

	/**
	 * コンストラクタ
	 */
	public PlaylistServerSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlaylistServerSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistServerSelect(Context context) {
		super(context);
	}


	/**
	 * PlaylistServerSelect初期化メソッド
	 */
	@Override
	public void init(int playlistId, String playlistName) {
		LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);

		mPlaylistId   = playlistId;
		mPlaylistName = playlistName;
	}

	/**
	 * 休止時処理メソッド
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		mIsPaused = true;
		// A pending or running fetch is cancelled and dropped, and the flag is cleared here too,
		// so a refresh after resuming can start a new fetch without waiting for onCancelled.
		if (mServerListTask != null &&
		    mServerListTask.getStatus() != AsyncTask.Status.FINISHED) {
			mServerListTask.cancel(true);
			mServerListTask = null;
			mFlagAsync = false;
		}
		dismissProgress(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.IN();

		mSubTitlebar = (TextView)findViewById(R.id.playlist_subtitlebar);
		mServerListView = (ListView)findViewById(R.id.serverlist);
		mServerListView.setOnItemClickListener(new LocalItemClickListener());
	}

	@Override
	void uninit() {
		LogUtil.IN();
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			SoundEffect.start(1);

			LogUtil.d("position=" + position);
			// Clicks between onPaused and the next refresh are ignored, because only refresh
			// clears mIsPaused.
			if (mIsPaused) {
				return;
			}

			// Row 0 is the refresh row that the adapter puts ahead of the servers, so position 1
			// maps to the first server.
			if (position == 0) {
				LogUtil.d("ServerList refresh. (No Operation)");
				refreshServerList();
			} else {
				final ContentPlayerControl cont = DlnaStatusHolder.getContentPlayerControl();
				ServerInfo info = (ServerInfo)parent.getItemAtPosition(position);
				if (info != null) {
                    // Records the root object id as the last object id, then makes the tapped
                    // server current before switching screens.
                    DlnaStatusHolder.setLastObjectId(getRootObjectId());
					cont.setServer(info);
					changeScreen(PlaylistScreenMode.PLAYLIST_FIRST_ADD, true);
				}
			}
		}
	}

	@Override
	public void onClick(Kind kind, View view) {
		SoundEffect.start(1);
		switch (kind) {
		default:
			LogUtil.d("default");
			break;
		}
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		SoundEffect.start(1);
		addComplete();
		return true;
	}

	/**
	 * Stops any content listing still running and reads the selection. With nothing selected it
	 * resets the history to the root and goes back; otherwise it saves the items on a pool thread.
	 */
	private void addComplete() {
		final ContentPlayerControl cont = DlnaStatusHolder.getContentPlayerControl();
		if (cont != null) {
			cont.stopGetContentList();
		}

		mSelectContents = loadSelectList();
		if (mSelectContents.size() <= 0) {
            mPathIdHistory.clear();
            mPathIdHistory.push(getRootObjectId());
            showPreviousView();
		} else {
			if (mPersistTask != null && !mPersistTask.isCancelled()) {
				mPersistTask.cancel(true);
				mPersistTask = null;
			}
			mPersistTask = (PersistTask) new PersistTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, mSelectContents.toArray(new ContentInfo[0]));
		}
	}

	private class PersistTask extends AsyncTask<ContentInfo[], Void, Integer> {

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			showProgress(getContext());
		}

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Integer doInBackground(ContentInfo[]... array) {
			// Runs off the UI thread. SettingControl.addContent stores the items into playlist
			// mPlaylistId, and its int result decides what onPostExecute does.
			ContentInfo[] addList = array[0];
			SettingControl set = SettingControl.getInstance();
			return set.addContent(isLocalMusic(), mPlaylistId, addList);
		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissProgress(true);

			// A result of zero or more counts as success. A negative result, such as -1, only
			// dismisses the progress and leaves this screen showing.
			if (-1 < result) {
				setPlaylistName(mPlaylistName);
				setPlaylistId(mPlaylistId);
				// Coming from PLAYLIST_SERVER mode, the editor opens for this playlist; from any
				// other mode the history is reset to the root and the previous view is shown.
				if (getPlaylistScreenMode() == PlaylistScreenMode.PLAYLIST_SERVER) {
					changeScreen(PlaylistScreenMode.PLAYLIST_EDIT, true);
				} else {
					mPathIdHistory.clear();
					mPathIdHistory.push(getRootObjectId());
					showPreviousView();

				}
			}
		}
	}

	private void refreshServerList() {
		LogUtil.IN();
		final ControlMediaServer host = DlnaStatusHolder.getDlnaControl();
		final ContentPlayerControl cont = DlnaStatusHolder.getContentPlayerControl();
		// Both titlebar buttons are set to NONE whenever a fetch is requested, even when one is
		// already running.
		host.setTitlebarButtonType(LeftRightButtons.ButtonType.NONE,LeftRightButtons.ButtonType.NONE);
		if (!mFlagAsync) {
			mFlagAsync = true;
			mServerListTask = (ServerListTask) new ServerListTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, cont);
		}
	}

	private class ServerListTask
	extends AsyncTask<ContentPlayerControl, Void, ServerInfo[]> {

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			showProgress(getContext());

			// Clears the previous servers so only the refresh row shows while fetching. refresh
			// installs mServerListAdapter on the list view before calling refreshServerList.
			if (mServerListView.getAdapter() != null) {
				mServerListAdapter.removeAllServerInfo();
				mServerListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected ServerInfo[] doInBackground(ContentPlayerControl... cont) {
			LogUtil.IN();
			return cont[0].getServerList();
		}

		@Override
		protected void onPostExecute(ServerInfo[] info) {
			LogUtil.IN();

			// An empty array leaves only the refresh row. In either case the flag is cleared and
			// the progress dismissed, so another fetch can start.
			if (info.length != 0) {
				mServerListAdapter.addServerInfoItem(info);
				mServerListAdapter.notifyDataSetChanged();
			}
			mFlagAsync = false;
			dismissProgress(true);
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			mFlagAsync = false;
			dismissProgress(true);
		}
	}


	@Override
	public void refresh(DlnaManagerCommon base) {
		LogUtil.IN();
		mIsPaused = false;

		Resources r = getResources();

		ControlMediaServer dms = DlnaStatusHolder.getDlnaControl();
		dms.refreshSubTitle(r.getString(R.string.wd_servers));
		// Word order depends on the locale language: ja puts the quoted name before the phrase, de
		// wraps it between two strings, and other languages put the phrase first.
		String language = r.getConfiguration().locale.getLanguage();

        if(language.equals("ja")) {
            mSubTitlebar.setText("\"" + mPlaylistName.toString() + "\" " + r.getString(R.string.wd_add_item_to));
        } else if(language.equals("de")) {
            mSubTitlebar.setText(r.getString(R.string.wd_add_item_to1) + " \"" + mPlaylistName.toString() + "\" " + r.getString(R.string.wd_add_item_to2));
        } else {
			mSubTitlebar.setText(r.getString(R.string.wd_add_item_to) + " \"" + mPlaylistName.toString() + "\" ");
        }

		// A new adapter is built on each refresh, with a null cursor, because the servers are kept
		// in the adapter's own list.
		mServerListAdapter = new PlaylistServerSelectAdapter(getContext(), null, R.layout.serverlist_item, this);
		mServerListView.setAdapter(mServerListAdapter);

		refreshServerList();
	}
}
