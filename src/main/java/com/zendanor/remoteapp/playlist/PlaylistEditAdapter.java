/*
 * Supplies the rows of a playlist editing list, with the fixed rows in mConstantContentInfos
 * placed first and the playlist's ContentInfo entries after them. getRealPosition and
 * getUserPosition convert between list positions and playlist indices by the number of fixed rows.
 * setPlaylistlistItems replaces the entries, rebuilds the fixed rows and refreshes. getView then
 * binds each row and, when an entry has no thumbnail bytes, requests one through the base class.
 * persistContentInfoThumbnail stores the bytes that come back on the matching entry and posts a
 * refresh to the main thread, where getView decodes them.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlaylistEditAdapter extends PlaylistBaseAdapter {

	/** Inflater */
	private LayoutInflater mInflater;
	/** ListView */
	private ListView mList;
	/** ContentInfo(Playlist) List */
	private List<ContentInfo> mPlaylistList;
	/** Handler bound to the main looper */
	private Handler mHandler;
	/** Constant ContentInfo List */
	private ArrayList<ContentInfo> mConstantContentInfos = new ArrayList<ContentInfo>();



	/**
	 * mHandler uses the main looper, so refreshes posted from persistContentInfoThumbnail run on
	 * the UI thread whatever thread delivers the thumbnail.
	 */
	public PlaylistEditAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);

		mPlaylistList = new ArrayList<ContentInfo>();
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * return a count of ContentInfo.
	 */
	@Override
	public int getCount() {
		// Fixed rows are counted in, so three entries and one fixed row give 4; before the first
		// setPlaylistlistItems there are no fixed rows.
		return mPlaylistList.size() + getConstantRowCount();
	}

	/**
	 * return a ContentInfo.
	 */
	@Override
	public ContentInfo getItem(int position) {
		// With one fixed row, position 0 returns that row and position 3 maps to playlist index 2;
		// any position past the end gives null.
		int realPosition = getRealPosition(position);
		if (position < getConstantRowCount()) {
			return mConstantContentInfos.get(position);
		} else {
			if (realPosition >= 0 && realPosition < mPlaylistList.size()) {
				return mPlaylistList.get(realPosition);
			}
			return null;
		}
	}

	/**
	 * return a position of ContentInfo.
	 * 
	 * @param position
	 * @return
	 */
	protected int getUserPosition(int position) {
		// Inverse of getRealPosition: with one fixed row, playlist index 2 becomes list position
		// 3.
		return position + getConstantRowCount();
	}

	/**
	 * return a real position of ContentInfo.
	 * 
	 * @param position
	 * @return
	 */
	protected int getRealPosition(int position) {
		return position - getConstantRowCount();
	}

	/**
	 * return a item id..
	 */
	@Override
	public long getItemId(int position) {
		// The id is only the list position, so ids move whenever rows are added or removed.
		return position;
	}

	/**
	 * create view of ContentInfo.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is kept so getList can return it, which assumes the adapter is attached to a
		// ListView.
		mList = (ListView) parent;
		ViewHolder holder;

		if (mOnListener != null) {
			mOnListener.onPreDisplayView(position);
		}

		// A recycled view is reused only if its id is the song row's id; any other view gets a
		// fresh layout.
		if (convertView == null || convertView.getId() != R.id.playlist_item_song) {
			convertView = mInflater.inflate(R.layout.playlist_item_song, parent, false);

			// Initialize ViewHolder
			holder = new ViewHolder();
			holder.thumbnail = (ListThumbnailImageView) convertView.findViewById(R.id.thumbnail);
			if (holder.thumbnail != null) {
				holder.thumbnail.setOnClickListener(new LocalViewClickListener());
			}
			holder.artist = (TextView) convertView.findViewById(R.id.album_artist);
			holder.title = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContentInfo contentInfo = getItem(position);

		byte[] thumbnail = contentInfo.getThumbnail();
		// Object id, artwork uri and the artwork flag are stored on the holder so the asynchronous
		// thumbnail request can identify this row.
		holder.objectId = contentInfo.getObjectId();
		holder.artworkUri = contentInfo.getArtworkUri();
		holder.hasArtwork = (thumbnail != null);

		// Create thumbnail image
		if (thumbnail != null) {
			// The stored bytes are decoded again on every bind.
			holder.thumbnail.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(thumbnail, 0,
					thumbnail.length)));
		} else {
			// The request is made before the default image is set, so the placeholder shows until
			// updateThumbnail supplies a bitmap.
			getContentInfoThumbnailAsync(holder);
			holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
		}

		// Rows with a string id show only that text. Visibility is set again in both branches
		// because recycled views may come from the other kind of row.
		if (contentInfo.isSettedStringId()) {
			holder.thumbnail.setVisibility(View.GONE);
			holder.title.setText(contentInfo.getStringId());
			holder.artist.setVisibility(View.GONE);
		} else {
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.title.setText(contentInfo.getTitle());
			// Builds the second line as "Album - Artist".
			String albumArtist = contentInfo.getAlbumName() + " - "
					+ contentInfo.getArtistName();
			holder.artist.setText(albumArtist);
			holder.artist.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * set a ContentInfo List to Inner ContentInfo List.
	 * 
	 * @param contentInfoList
	 *            ContentInfo List
	 */
	public void setPlaylistlistItems(Collection<ContentInfo> contentInfoList) {
		// Runs before the entries are replaced; contentInfoList must not be null or addAll throws.
		cancelGetContentInfoThumbnailAsync();

		if (mPlaylistList.size() != 0) {
			mPlaylistList.clear();
		}
		mPlaylistList.addAll(contentInfoList);
		// Fixed rows are rebuilt on every call, so the fixed rows are always in place after the
		// first call.
		decideConstantContentInfo();
		notifyDataSetChanged();
	}

	@Override
	protected void persistContentInfoThumbnail(String objectId, final byte[] thumbnail) {
		// Set thumbnail to ContentInfo
		for (ContentInfo info : mPlaylistList) {
			// Every entry with this object id is updated, and one refresh is posted per match; an
			// entry with a null object id would throw here.
			if (info.getObjectId().equals(objectId)) {
				info.setThumbnail(thumbnail);
				// Update thumbnail
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * @return 定型数
	 */
	public int getConstantRowCount() {
		// 0 until decideConstantContentInfo first runs, then 1.
		return mConstantContentInfos.size();
	}

	/**
	 * 定型位置のContentInfoを作成する
	 */
	private void decideConstantContentInfo() {
		// Clearing first keeps exactly one fixed row however often this is called.
		mConstantContentInfos.clear();
		mConstantContentInfos.add(ContentInfo.createAddAllContentInfo());
	}

	/**
	 * ViewHolder
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {
		/** Artwork Thumbnail */
		ListThumbnailImageView thumbnail;
		/** Artist */
		TextView artist;
		/** Title */
		TextView title;
		/** Object id */
		String objectId;
		/** Artwork uri */
		String artworkUri;
		/** Set to true if the track have artwork */
		boolean hasArtwork;

		@Override
		public String getObjectId() {
			return objectId;
		}

		@Override
		public String getArtworkUri() {
			return artworkUri;
		}

		@Override
		public boolean hasArtwork() {
			return hasArtwork;
		}

		@Override
		public void updateThumbnail(Bitmap thumb) {
			thumbnail.setImageBitmap(thumb, false);
		}
	}

	/**
	 * return List View
	 */
	@Override
	protected ListView getList() {
		// Null until getView has run at least once.
		return mList;
	}
}
