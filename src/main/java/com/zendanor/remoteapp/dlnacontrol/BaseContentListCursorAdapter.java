/*
 * Base PinnedHeaderCursorAdapter for content lists read from the server content provider.
 * Thumbnails fetched through an AsyncThumbnailLoader are written back to the thumbnail column of
 * the provider row with a matching object_id, and getContentInfoThumbnailByObjectId later reads
 * and decodes that column. useSearchUri picks the search or the server uri for both the write and
 * the read. getSortType chooses the order column for a container, and LocalViewClickListener turns
 * clicks on child views into item clicks on the list from getList.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.widget.PinnedHeaderCursorAdapter;

public abstract class BaseContentListCursorAdapter extends PinnedHeaderCursorAdapter
{
	public interface AsyncThumbnailSettableViewHolder extends AsyncThumbnailLoader.AsyncThumbnailSetter {};
	
	private static final String TAG = BaseContentListCursorAdapter.class.getSimpleName();

	protected static final Uri SERVER_CONTENT_INFO_URI = ServerContentProvider.CONTENT_URI;
	protected static final Uri SEARCH_CONTENT_INFO_URI = ServerContentProvider.SEARCH_CONTENT_URI;
	private static final String[] PROJECTION_GET_CONTENT_THUMBNAIL = new String[] {
		"_id", 
		"thumbnail", };
	
	private ContentResolver mContentResolver;
	private Context mContext;
	private AsyncThumbnailLoader mThumbnailLoader;
	
	public BaseContentListCursorAdapter(Context context, Cursor c) {
		super(context, c);
		init(context);
	}

	public BaseContentListCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();
		
		mThumbnailLoader = new AsyncThumbnailLoader(
				context.getResources().getDimension(R.dimen.thumbnail_width),
				context.getResources().getDimension(R.dimen.thumbnail_height),
				mPersistThumbnail);
	}
	
	/**
	 * Assigned by field initialization, which runs before the constructor body calls init, so the
	 * loader receives a non-null handler. It runs on the loader's background thread; update
	 * failures are logged and otherwise ignored, and the row is then left without a stored
	 * thumbnail.
	 */
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail = new AsyncThumbnailLoader.OnPersistThumbnailHandler() {
		@Override
		public void persistThumbnail(String objectId, byte[] image) {
			ContentValues values = new ContentValues();
			values.put("thumbnail", image);
			
			try {
				String[] selectionArgs = new String[] { objectId };
				mContentResolver.update(useSearchUri() ? SEARCH_CONTENT_INFO_URI : SERVER_CONTENT_INFO_URI, 
										values, 
										"object_id=?", 
										selectionArgs);
			} catch (Throwable e) {
				LogUtil.w(TAG, e);
			}
		}};

	/**
	 * Only the first matching row is used. Returns null when no row matches, the blob is null or
	 * decoding fails, and the cursor is closed in every case.
	 */
	protected Bitmap getContentInfoThumbnailByObjectId(String objId) {
		LogUtil.d("0411 objId = " + objId);
		Cursor cursor = null;
		Bitmap thumbnail = null;
		try {
			String[] selectionArgs = new String[] { objId };
			cursor = mContext.getContentResolver().query(
					useSearchUri() ? SEARCH_CONTENT_INFO_URI : SERVER_CONTENT_INFO_URI,
					PROJECTION_GET_CONTENT_THUMBNAIL,
					"object_id=?",
					selectionArgs, null);

			if (cursor != null && cursor.moveToFirst()) {
				int colIdx = cursor.getColumnIndex("thumbnail");
				try {
					byte[] bytearray = cursor.getBlob(colIdx);
					if (bytearray != null) {
						thumbnail = BitmapFactory.decodeByteArray(bytearray, 0, bytearray.length);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return thumbnail;
	}

	/**
	 * Defaults to sort_title; album containers sort by track_number and playlist containers by
	 * _id.
	 */
	public static String getSortType(Context context, Uri uri, int type, String objectId) {
		LogUtil.d("mantis 4385: " + type);
		String sortType = "sort_title";
		if(type == ContentInfo.TYPE_ALBUM_CONTAINER) {
			sortType = "track_number";
		}
		else if (type == ContentInfo.TYPE_PLAYLIST_CONTAINER) {
			sortType = "_id";
		}
		else if (type == ContentInfo.TYPE_STORAGE_FOLDER) {
			// For a storage folder, any child of type 9 keeps sort_title; otherwise the first two
			// type 3 children, ordered by track number, decide.
			int videoCount = 0;
			Cursor videoCursor = context.getContentResolver().query(uri,
					new String[] { "type" },
					"root_object_id=?"
					+ " AND " + "type" + "=" + 9,
					new String[] { objectId },
					"type" + " limit 1");

			if (videoCursor != null) {
				videoCount = videoCursor.getCount();
				videoCursor.close();
			}

			if (videoCount == 0) {
				Cursor trackCursor = context.getContentResolver().query(uri,
						new String[] { "track_number" },
						"root_object_id=?"
						+ " AND " + "type" + "=" + 3,
						new String[] { objectId },
						"track_number" + " limit 2");
	
				try {
					// Fewer than two rows keeps sort_title. Example: lowest track numbers 1 and 2
					// differ, so track_number is used; 0 and 0 do not, so sort_title remains.
					if (trackCursor != null
							&& trackCursor.getCount() > 1) {
						trackCursor.moveToFirst();
						int trackColIdx = trackCursor.getColumnIndexOrThrow("track_number");
						int firstTrackId = trackCursor.getInt(trackColIdx);
	
						if (trackCursor.moveToNext()) {
							if (firstTrackId != trackCursor.getInt(trackColIdx)) {
								sortType = "track_number";
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (trackCursor != null) {
						trackCursor.close();
					}
				}
			}
		}

		return sortType;
	}

	protected void getContentInfoThumbnailAsync(AsyncThumbnailSettableViewHolder holder) {
		mThumbnailLoader.getAsync(holder);
	}

	protected void cancelGetContentInfoThumbnailAsync() {
		mThumbnailLoader.cancelAll();
	}
	
	protected abstract Uri getUri();
	
	/**
	 * Subclasses that show search results override this so that thumbnail reads and writes go to
	 * SEARCH_CONTENT_INFO_URI.
	 */
	protected boolean useSearchUri() {
		return false;
	}

	protected abstract ListView getList();
	
	protected class LocalViewClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

			SoundEffect.start(1);

			ListView listView = getList();
			if (listView != null) {
				// A position of -1 and INVALID_ROW_ID are passed, so the list's item click
				// listener has to identify the row from the view itself.
				listView.performItemClick(v, -1, ListView.INVALID_ROW_ID);
			}
		}
	}
}
