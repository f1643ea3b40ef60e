/*
 * Abstract list adapter that shows a player queue after a fixed set of constant rows.
 * updateQueueList fetches the queue map from a weakly held ContentPlayerControl and rebuilds the
 * entry list and its parallel id and info lists on the main thread. It then refreshes the cached
 * play state, which combines the player status with the DMC playing flag. Every list position is
 * converted to a queue index by subtracting the constant-row count, and only the row whose queue
 * content id matches the playing id shows a play or pause marker. Subclasses supply newView, which
 * must tag each view with a ViewHolder.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaThumbnailBaseAdapter;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DlnaQueueBaseAdapter extends DlnaThumbnailBaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "DlnaQueueBaseAdapter";

	/**
	 * Compared directly with ContentPlayerStatus.getPlayStatus() values, so these codes must match
	 * the player's.
	 */
	private static final int PLAYING_STATUS_PLAY = 0;
	private static final int PLAYING_STATUS_PAUSE = 1;
	private static final int PLAYING_STATUS_STOP = 2;

	/**
	 * Holds the queue map's entries in map order; each key is a queue content id.
	 */
	protected List<Map.Entry<Integer, ContentInfo>> mQueueList = new ArrayList<Map.Entry<Integer, ContentInfo>>();
	/**
	 * Parallel to mQueueContentInfoList: index i in both comes from entry i of mQueueList, and
	 * both are rebuilt only by updateListData.
	 */
	private List<Integer> mQueueContentIdList = new ArrayList<Integer>();
	private List<ContentInfo> mQueueContentInfoList = new ArrayList<ContentInfo>();
	private ContentPlayerStatus mStatus = null;
	private int mPlayingStatus = PLAYING_STATUS_STOP;
	private boolean mDMCPlaying = false;
	/**
	 * Starts at -1 until the first status update; row ids are compared with it to find the playing
	 * row.
	 */
	private int mPlayingQueueContentId = -1;

	protected ArrayList<DlnaQueueListItem> mConstantItem = new ArrayList<DlnaQueueListItem>();

	protected LayoutInflater mInflater;

	/**
	 * Held weakly, so the adapter does not keep the control alive; every use checks get() for
	 * null.
	 */
	private WeakReference<ContentPlayerControl> mContentPlayerControl;
	private Handler mHandler;


	// ===== ListAdapter
	public DlnaQueueBaseAdapter(Context context, ContentPlayerControl contentPlayerControl) {
		super(context);
		mInflater = LayoutInflater.from(context);
		mContentPlayerControl = new WeakReference<ContentPlayerControl>(contentPlayerControl);
		// Posts list rebuilds and notifications to the main thread when they are requested from
		// another thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setContentPlayerControl(ContentPlayerControl contentPlayerControl) {
		mContentPlayerControl = new WeakReference<ContentPlayerControl>(contentPlayerControl);
	}

	/**
	 * With refreshListFlag false, nothing is fetched and the list is only redrawn with the current
	 * data.
	 */
	public void updateQueueList(boolean refreshListFlag) {
		LogUtil.d("updateQueueList refresh:" + refreshListFlag);
		if (refreshListFlag) {
			ContentPlayerControl contentPlayerControl = mContentPlayerControl.get();
			if (contentPlayerControl != null) {
				final LinkedHashMap<Integer, ContentInfo> list = contentPlayerControl.getQueueList(DlnaStatusHolder.isLocalMusic());

				if (list != null) {
					Runnable update = new Runnable() {
						@Override
						public void run() {
							mQueueList = new ArrayList<Map.Entry<Integer, ContentInfo>>(list.entrySet());
							updateListData();
						}
					};
					// The lists are read by the ListView on the main thread, so they are only
					// rebuilt there.
					if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
						update.run();
					} else {
						mHandler.post(update);
					}
				}
				// Play status is refreshed on the calling thread, so it can be updated before a
				// posted list rebuild has run.
				updatePlayStatus();
			}
		}
		LogUtil.d("Status:" + mStatus);
		LogUtil.d("DMCPlaying:" + mDMCPlaying);
		LogUtil.d("PlayingQueueContentId:" + mPlayingQueueContentId);
		doNotifyDataSetChanged();
	}

	/**
	 * 再生状態のみ更新し、変化があれば再描画する
	 */
	public void updateQueueListPlayStatus() {
		// Redraws only when the play status or the playing id has changed.
		if (updatePlayStatus()) {
			doNotifyDataSetChanged();
		}
	}

	private void doNotifyDataSetChanged() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		};
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			// Main Thread
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}

	/**
	 * Play中のインデックスが更新している場合は、更新する。
	 * @return 再描画要求時はtrueを返す。
	 */
	private boolean updatePlayStatus() {
		boolean ret = false;

		ContentPlayerControl contentPlayerControl = mContentPlayerControl.get();
		if (contentPlayerControl != null) {
			mStatus = contentPlayerControl.getContentPlayerStatus(false);
			mDMCPlaying = contentPlayerControl.isDMCPlaying(DlnaStatusHolder.isLocalMusic(), true);
			int playingStatus = decidePlayingStatus();

			int contentId = contentPlayerControl.getPlayingQueueContentId();

			// A change in either value asks for a redraw: moving from playing id 5 to playing id 6
			// returns true even though the status stays PLAY.
			if ((playingStatus != mPlayingStatus) || (contentId != mPlayingQueueContentId)) {
				mPlayingStatus = playingStatus;
				mPlayingQueueContentId = contentId;
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Queueデータ更新
	 */
	protected void updateListData() {
		mQueueContentIdList.clear();
		mQueueContentInfoList.clear();
		for (Map.Entry<Integer, ContentInfo> entry: mQueueList) {
			mQueueContentIdList.add(entry.getKey());
			mQueueContentInfoList.add(entry.getValue());
		}
		LogUtil.d("QueueList id:" + mQueueContentIdList);
	}

	/**
	 * Constant rows come first, so positions 0 to constantCount-1 are constant items and the rest
	 * are queue entries.
	 */
	public int getCount() {
		return getQueueCount() + getConstantItemCount();
	}

	public DlnaQueueListItem getItem(int position) {
		// With 2 constant rows, position 2 maps to queue index 0, while position 1 gives -1 and
		// falls back to the constant item.
		int queuePosition = getQueuePosition(position);
		if (queuePosition >= 0) {
			// Each call builds a new item of type 0 for a queue row; position must be below
			// getCount().
			return new DlnaQueueListItem(0, mQueueContentIdList.get(queuePosition), mQueueContentInfoList.get(queuePosition));
		}
		else {
			return getConstantItem(position);
		}
	}

	public long getItemId(int position) {
		int queuePosition = getQueuePosition(position);
		long ret = -1;
		// Returns -1 for constant rows and for positions past the queue.
		if ((queuePosition >= 0) && (queuePosition < mQueueContentIdList.size())) {
			ret = mQueueContentIdList.get(queuePosition);
		}
		return ret;
	}

	/**
	 * Returns the live list, not a copy, so its contents change on the next updateListData.
	 */
	public List<Integer> getQueueIdList() {
		return mQueueContentIdList;
	}

	protected boolean isContains(int id) {
		return mQueueContentIdList.contains(id);
	}

	public List<ContentInfo> getQueueContentInfoList() {
		return mQueueContentInfoList;
	}

	// ===== others
	/**
	 * Queue内のCount
	 */
	protected int getQueueCount() {
		return mQueueList.size();
	}

	/**
	 * List上のposition
	 */
	protected int getUserPosition(int queuePosition) {
		return getConstantItemCount() + queuePosition;
	}

	/**
	 * Queue内のposition
	 */
	public int getQueuePosition(int userPosition) {
		return userPosition - getConstantItemCount();
	}

	/**
	 * List上のposition
	 */
	protected int getUserPositionWithId(int id) {
		return getUserPosition(getQueuePositionWithId(id));
	}

	protected int getQueuePositionWithId(int id) {
		if (mQueueContentIdList.contains(id)) {
			return mQueueContentIdList.indexOf(id);
		} else {
			return -1;
		}
	}

	/**
	 * 常設項目を取得
	 */
	protected DlnaQueueListItem getConstantItem(int position) {
		// Returns null for any position outside the constant rows.
		if ((position >= 0) && (position < mConstantItem.size())) {
			return mConstantItem.get(position);
		} else {
			return null;
		}
	}
	/**
	 * 常設項目の数を取得
	 */
	protected int getConstantItemCount() {
		return mConstantItem.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is remembered so that LocalViewClickListener can forward clicks to it.
		mList = (ListView) parent;
		// Recycled views are only rebound; newView runs only for fresh rows and must set the
		// ViewHolder tag.
		if (convertView == null) {
			// inflate Layout
			convertView = newView(position, parent);
		}
		// set Values
		DlnaQueueListItem item = getItem(position);
		convertView = bindView(position, convertView, parent, item);

		return convertView;
	}

	public abstract View newView(int position, ViewGroup parent);

	public View bindView(int position, View convertView, ViewGroup parent, DlnaQueueListItem item) {

		// The tag comes from newView; initialize clears the text, thumbnail and ids left over from
		// a recycled row before the new values are bound.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// set Values
		holder.initialize();

		ContentInfo contentInfo = null;
		if (item != null) {
			contentInfo = item.getContentInfo();
		}
		byte[] thumb = null;
		if (contentInfo != null) {
			holder.mTitle.setText(contentInfo.getTitle());

			String albumName = contentInfo.getAlbumName();
			String artistName = contentInfo.getArtistName();
			// Album and artist are shown as one "Album - Artist" line.
			String artist = albumName + " - " + artistName;
			holder.mAlbumArtistName.setText(artist);

			holder.mObjectId = contentInfo.getObjectId();
			holder.mArtworkUri = contentInfo.getArtworkUri();
			thumb = contentInfo.getThumbnail();
		}

		// A stored thumbnail is decoded directly; otherwise an async load starts and the default
		// artwork is shown until updateThumbnail replaces it.
		if (thumb != null) {
			holder.mHasArtwork = true;
			holder.mThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(thumb, 0,
					thumb.length));
		} else {
			getContentInfoThumbnailAsync(holder);
			holder.mThumbnail.setImageResource(R.drawable.default_artwork_thumb);
		}

		// Playing Position
		Typeface typeFace = Typeface.DEFAULT;
		int drawableId = R.drawable.list_icon_pause_selector;
		int visibility = View.VISIBLE;
		// Only the playing row shows the icon: PLAY uses the play icon in bold, PAUSE keeps the
		// pause icon in bold, and every other row hides the icon and uses the normal typeface.
		switch (getPlayStatus(position)) {
		case PLAYING_STATUS_PLAY:
			drawableId = R.drawable.list_icon_play_selector;
			typeFace = Typeface.DEFAULT_BOLD;
			break;
		case PLAYING_STATUS_PAUSE:
			typeFace = Typeface.DEFAULT_BOLD;
			break;
		case PLAYING_STATUS_STOP:
		default:
			visibility = View.INVISIBLE;
			break;
		}
		holder.mPlayingIcon.setVisibility(visibility);
		holder.mPlayingIcon.setImageResource(drawableId);
		if (holder.mTitle != null) {
			holder.mTitle.setTypeface(typeFace);
		}
		// Stored for ViewHolder.equals, which compares only this id; constant rows get -1.
		holder.mId = (int) getItemId(position);

		return convertView;
	}

	private int getPlayStatus(int position) {
		int ret = PLAYING_STATUS_STOP;
		int queueId = (int) 	getItemId(position);
		ret = getPlayStatusContentId(queueId);
		return ret;
	}

	/**
	 * Any id other than the playing one is STOP; the playing id returns the cached status.
	 */
	public int getPlayStatusContentId(int contentId) {
		int ret;
		if (contentId == mPlayingQueueContentId) {
			ret = getPlayingStatus();
		} else {
			ret = PLAYING_STATUS_STOP;
		}
		return ret;
	}

	/**
	 * Returns -1 when stopped; otherwise returns the playing id's list position, which includes
	 * the constant-row offset.
	 */
	public int getPlayingPosition() {
		if (getPlayingStatus() != PLAYING_STATUS_STOP) {
			return getUserPositionWithId(mPlayingQueueContentId);
		} else {
			return -1;
		}
	}

	private int decidePlayingStatus() {
		int ret = PLAYING_STATUS_STOP;
		// Player codes other than play and pause count as STOP.
		if (mStatus != null) {
			int playStatus = mStatus.getPlayStatus();
			switch (playStatus) {
				case PLAYING_STATUS_PLAY:
				case PLAYING_STATUS_PAUSE:
					ret = playStatus;
					break;
				default:
					ret = PLAYING_STATUS_STOP;
					break;
			}
		}

		if ((ret != PLAYING_STATUS_STOP)
				&& (mDMCPlaying == false)) {
			// DMCからのFlagを確認して存在しない場合はストップ
			ret = PLAYING_STATUS_STOP;
		}

		return ret;
	}

	private int getPlayingStatus() {
		return mPlayingStatus;
	}

	/**
	 * The thumbnail loader reads the object id and artwork URI from this holder and pushes the
	 * loaded bitmap back through updateThumbnail.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {
		int mId;
		String mObjectId;
		String mArtworkUri;
		boolean mHasArtwork = false;
		ListThumbnailImageView mThumbnail;
		TextView mTitle;
		TextView mAlbumArtistName;
		TextView mTotalTime;
		ImageView mPlayingIcon;
		@Override
		public String getObjectId() {
			return mObjectId;
		}
		@Override
		public String getArtworkUri() {
			return mArtworkUri;
		}
		@Override
		public boolean hasArtwork() {
			return mHasArtwork;
		}
		@Override
		public void updateThumbnail(Bitmap thumbnail) {
			if (mThumbnail != null) {
				mThumbnail.setImageBitmap(thumbnail, false);
			}
		}

		public void initialize() {
			mId = -1;
			mObjectId = "";
			mArtworkUri = null;
			mHasArtwork = false;
			mTitle.setText("");
			mTitle.setVisibility(View.VISIBLE);
			mThumbnail.setImageBitmap(null);
			mThumbnail.setVisibility(View.VISIBLE);
			mAlbumArtistName.setText("");
			mAlbumArtistName.setVisibility(View.VISIBLE);
			mPlayingIcon.setVisibility(View.VISIBLE);
			if (mTotalTime != null) {
				mTotalTime.setVisibility(View.GONE);
			}
		}

		/**
		 * Hidden time uses INVISIBLE so the row keeps its space, whereas initialize uses GONE.
		 */
		public void setTotalTime(String time, boolean isVisible) {
			if (mTotalTime != null) {
				mTotalTime.setText(time);
				if (isVisible) {
					mTotalTime.setVisibility(View.VISIBLE);
				} else {
					mTotalTime.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Two holders are equal when their mId values match, whatever views they hold.
		 */
		@Override
		public boolean equals(Object o) {
			boolean ret = false;
			if (o instanceof ViewHolder) {
				ViewHolder ret2 = (ViewHolder)o;
				int id2 = ret2.mId;
				if (id2 == mId) {
					ret = true;
				}
			}
			return ret;
		}
	}

	@Override
	protected void persistContentInfoThumbnail(String objectId, byte[] thumbnail) {
		ContentPlayerControl contentPlayerControl = mContentPlayerControl.get();
		if (contentPlayerControl != null) {
			contentPlayerControl.updateQueueThumbnail(DlnaStatusHolder.isLocalMusic(),
					objectId, thumbnail);

			List<ContentInfo> list = mQueueContentInfoList;
			for(ContentInfo info: list) {
				if ((info != null) && DMUtil.isEqualString(info.getObjectId(), objectId)) {
					info.setThumbnail(thumbnail);
				}
			}
		}
	}

	private ListView mList;
	protected ListView getList() {
		return mList;
	}
	/**
	 * Plays a sound through SoundEffect.start, then forwards a child view's click to the
	 * remembered list as an item click with an invalid position and row id.
	 */
	protected class LocalViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			ListView list = getList();
			if (list != null) {
				list.performItemClick(v,
										AdapterView.INVALID_POSITION,
										AdapterView.INVALID_ROW_ID);
			}
		}
	}
}
