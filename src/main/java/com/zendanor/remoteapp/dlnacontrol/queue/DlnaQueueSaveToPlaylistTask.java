/*
 * Saves the current queue into a stored playlist on a background thread, either into an existing
 * playlist id or into a new playlist created from a name. Only entries of type 3 are kept. The
 * listener's onPreExecute and onPostExecute run on the main thread, and a cancelled task also
 * reports onPostExecute, so the caller sees an end in both cases. The listener must be set before
 * execute() for its onPreExecute to be called.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.os.AsyncTask;

import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.List;

public class DlnaQueueSaveToPlaylistTask extends AsyncTask<Void, Void, Void> {
	public interface OnListener {
		public void onPreExecute();
		public void onPostExecute();
	}

	private OnListener mListener;
	private String mName = null;
	/**
	 * -1 means no target playlist, and the name constructor leaves it there until doInBackground
	 * creates one.
	 */
	private int mPlaylistId = -1;
	private List<ContentInfo> mContentList = null;
	private boolean mIsLocalMusic = false;

	DlnaQueueSaveToPlaylistTask(int playlistId, List<ContentInfo> contentList, boolean isLocalMusic)
	{
		mPlaylistId = playlistId;
		mContentList = contentList;
		mIsLocalMusic = isLocalMusic;
	}

	public DlnaQueueSaveToPlaylistTask(String name, List<ContentInfo> contentList, boolean isLocalMusic)
	{
		mName = name;
		mContentList = contentList;
		mIsLocalMusic = isLocalMusic;
	}

	public void setListener(OnListener listener)
	{
		mListener = listener;
	}

	@Override
	protected void onPreExecute()
	{
		// ここはメインスレッド
		super.onPreExecute();

		if (mListener != null) {
			mListener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// If no SettingControl instance is available, nothing is saved, but onPostExecute still
		// reaches the listener.
		SettingControl setting = SettingControl.getInstance();
		if (setting != null) {
			// 名前指定時は新規プレイリストを作成
			if (mName != null) {
				// If addPlaylist returns a negative id, the save step below is skipped.
				mPlaylistId = setting.addPlaylist(mIsLocalMusic, mName);
			}

			// 保存
			if ((mPlaylistId >= 0) && (mContentList != null)) {
				// 種別3のコンテンツのみプレイリストに保存する
				List<ContentInfo> contentList = new ArrayList<ContentInfo>();
				for (int i = 0; i < mContentList.size(); i++) {
					ContentInfo contentInfo = mContentList.get(i);
					if ((contentInfo != null) && (contentInfo.getType() == 3)) {
						contentList.add(contentInfo);
					}
				}

				// Clearing first makes this a replace: a queue of 5 items with 2 of type 3 leaves
				// the playlist holding exactly those 2, and a queue with no type 3 items leaves it
				// empty.
				setting.clearPlaylist(mIsLocalMusic, mPlaylistId);
				if (contentList.size() > 0) {
					ContentInfo[] contentInfoArray = (ContentInfo[])contentList.toArray(new ContentInfo[0]);
					setting.addContent(mIsLocalMusic, mPlaylistId, contentInfoArray);
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// ここはメインスレッド
		super.onPostExecute(result);

		if (mListener != null) {
			mListener.onPostExecute();
		}
	}

	@Override
	protected void onCancelled()
	{
		// ここはメインスレッド
		super.onCancelled();

		// Cancellation is reported as onPostExecute, so listener cleanup runs either way.
		if (mListener != null) {
			mListener.onPostExecute();
		}
	}
}
