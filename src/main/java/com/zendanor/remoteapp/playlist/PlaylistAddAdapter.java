/*
 * Supplies list rows backed by a cursor, with one fixed header row in front: row 0 shows the
 * add-all-songs label and every later row shows the content item at the cursor row one position
 * earlier. refreshAsync queries the children of a path id in the background. mHandler receives the
 * result, swaps in the new cursor and tells the refresh listener. The static tokenQuery flag
 * records whether a query is still in flight. Each bound row shows a title, an album/artist line,
 * an add icon and a thumbnail taken from cache or loaded asynchronously through its ViewHolder,
 * and selected list positions mark their titles as selected.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.AsyncContentListQueryHandler;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListCursorAdapter;
import com.zendanor.remoteapp.dlnacontrol.ContentListSectionIndexer;
import com.zendanor.remoteapp.dlnacontrol.DlnaServerContentProviderHelper;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAddAdapter extends BaseContentListCursorAdapter {
	private static final boolean DEBUG = false;
	/**
	 * Number of header rows placed before the cursor rows; getUserPosition adds it and
	 * getRealPosition subtracts it, so list position 0 is the header and list position 4 reads
	 * cursor row 3.
	 */
	private static final int LIST_VIEW_ORIGIN = 1;

	private Context mContext;
	private int mLayoutId;
	private LayoutInflater mInflater;
	private AsyncContentListQueryHandler mAsyncContentListQueryHandler;
	/**
	 * Lives in each row view's tag from newView onward; bindView refills objectId, artworkUri and
	 * hasArtwork for the current item, the getters report them, and updateThumbnail pushes a
	 * bitmap into the row's thumbnail view.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {
		String objectId;
		ListThumbnailImageView thumbnail;
		TextView title;
		TextView album_artist;
		ImageView imageadd;
		String artworkUri;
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
		public void updateThumbnail(Bitmap thumbnail) {
			this.thumbnail.setImageBitmap(thumbnail, false);
		}

	}

	public PlaylistAddAdapter(Context context, Cursor c, int layoutId,
			PlayLlistAddListener PlayLlistAddListener) {
		super(context, c, true);
		mContext = context;
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(mContext);
		mContentInfoList = new ArrayList<ContentInfo>();

	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// Adds the header row, so a cursor of 5 rows gives a count of 6.
		count = getUserPosition(count);
		return count;
	}

	@Override
	protected Uri getUri() {
		return SERVER_CONTENT_INFO_URI;
	}

	@Override
	public ContentInfo getItem(int position) {
		int cursorPos = getRealPosition(position);
		// The header row maps to cursor position -1 and has no ContentInfo, so null is returned
		// for it.
		if (cursorPos < 0) {
			return null;
		}
		Cursor cursor = (Cursor) super.getItem(cursorPos);
		if (cursor == null) {
			return null;
		}
		// super.getItem has moved the cursor to cursorPos, so the ContentInfo is looked up from
		// that row.
		return DlnaServerContentProviderHelper.getContentInfoByCursorId(
				mContext, getUri(), cursor);
	}

	@Override
	public long getItemId(int position) {
		int cursorPos = getRealPosition(position);
		// The header row reports id 0 instead of asking the cursor for row -1.
		if (cursorPos < 0) {
			return 0;
		}

		return super.getItemId(cursorPos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		{
			final Cursor cursor = getCursor();

			// A view is reused only if it carries the content-list item id; anything else is
			// replaced by a freshly inflated row, because the cast below needs a ViewHolder tag.
			if ((convertView != null)
					&& (convertView.getId() == R.id.contentlist_item)) {
			} else {
				convertView = newView(mContext, cursor, parent);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			int cursorPos = getRealPosition(position);

			// A recycled row may still be disabled or selected from an earlier item, so both
			// states are reset before binding.
			holder.title.setEnabled(true);
			holder.album_artist.setEnabled(true);
			holder.title.setSelected(false);

			boolean reset = true;

			// The first row is the "add all songs" entry
			if (position == 0) {
				reset = false;
				holder.thumbnail.setImageDrawable(null);
				holder.title.setText(R.string.wd_add_all_songs);
				holder.album_artist.setVisibility(View.GONE);
				holder.imageadd.setVisibility(View.VISIBLE);

			}

			if (reset) {
				// cursorPos is position minus one, so the cursor must hold at least position rows;
				// a failed move throws rather than showing stale data.
				if (!cursor.moveToPosition(cursorPos)) {
					throw new IllegalStateException("couldn't move cursor to "
							+ "position " + position);
				} else {
					bindView(convertView, mContext, cursor, position);	
				}

			}
		}

		
		return convertView;
	}


	/**
	 * Left empty on purpose: rows are bound through the four-argument overload, which needs the
	 * list position to check selection.
	 */
	@Override
	public void bindView(View itemView, Context context, Cursor cursor) {
	}

	public void bindView(View itemView, Context context, Cursor cursor,
			int position) {
		ViewHolder holder = (ViewHolder) itemView.getTag();

		// If no ContentInfo is found, the row keeps what it showed before, apart from the state
		// reset in getView.
		ContentInfo contentInfo = DlnaServerContentProviderHelper.getContentInfoByCursorId(
				mContext, getUri(), cursor);

		if (contentInfo == null) {
			LogUtil.w("contentInfo=null");
			return;
		}

		String artUri = contentInfo.getArtworkUri();
		holder.objectId = contentInfo.getObjectId();
		holder.artworkUri = artUri;
		// hasArtwork stays false until a bitmap is actually shown, so it is still false while an
		// asynchronous load is pending.
		holder.hasArtwork = false;

		boolean hasThumbnail = false;

		// With an artwork URI, a cached bitmap is used at once; otherwise the holder is queued for
		// an asynchronous load and the default icon below is shown meanwhile. Without a URI no
		// load is started.
		if (!TextUtils.isEmpty(artUri)) {
			Bitmap thumbnail = getContentInfoThumbnailByObjectId(contentInfo.getObjectId());
			if (thumbnail != null) {
				holder.thumbnail.setImageBitmap(thumbnail);
				holder.hasArtwork = true;
				hasThumbnail = true;
			} else {
				getContentInfoThumbnailAsync(holder);
			}
		}

		if (!hasThumbnail) {
			if (contentInfo.isContainer()) {
				holder.thumbnail.setImageResource(R.drawable.browse_icon_msfolder);
			} else {
				holder.thumbnail
						.setImageResource(R.drawable.default_artwork_thumb);
			}
		}

		if (true == contentInfo.isContainer()) {

			holder.title.setText(contentInfo.getTitle());
			holder.album_artist.setVisibility(View.GONE);
			holder.imageadd.setVisibility(View.GONE);
			

		} else {
			holder.title.setText(contentInfo.getTitle());
			
			// selectedPositionList holds list positions, header included, so it is compared with
			// position and not with the cursor row; the first match marks the title selected.
			if( selectedPositionList != null && !selectedPositionList.isEmpty())
			{
				
				for (Integer newitem : selectedPositionList) {
					if(newitem == position)
					{
						holder.title.setSelected(true);
						break;
					}
				}
			}
			
			final String value = contentInfo.getAlbumName() + " - " +contentInfo.getArtistName();
			holder.album_artist.setText(value);
			holder.album_artist.setVisibility(View.VISIBLE);
			holder.imageadd.setVisibility(View.VISIBLE);	
		}
		

		// The item's own enabled state overrides the true set earlier in getView.
		boolean isEnable = contentInfo.isEnable();
		holder.title.setEnabled(isEnable);
		holder.album_artist.setEnabled(isEnable);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without attaching, so the list attaches it; the child views are found once here
		// and reached through the tag afterwards.
		View view = mInflater.inflate(mLayoutId, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.thumbnail = (ListThumbnailImageView) view
				.findViewById(R.id.thumbnail);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.album_artist = (TextView) view.findViewById(R.id.album_artist);
		holder.imageadd = (ImageView) view.findViewById(R.id.add);
		
		view.setTag(holder);

		return view;
	}

	/**
	 * List positions marked selected; duplicates are allowed. bindView reads them only when a row
	 * is next bound.
	 */
	private List<Integer> selectedPositionList = new ArrayList<Integer>();
	
	public void addSelectedPositionList(int position) {
		selectedPositionList.add(position);
	}
	
	
	public void clearSelectedPositionList() {
		selectedPositionList.clear();
	}
	
	
	public void removeAllContentInfo() {
		Uri uri = ServerContentProvider.CONTENT_URI;

		// Deletes every row under the provider URI, since both selection and arguments are null.
		// It then requeries, cancelling pending thumbnail loads and any outstanding query.
		mContext.getContentResolver().delete(uri, null, null);
		refreshAsync(true);

	}

	public void addContentInfoItem(ContentInfo[] contentInfo) {

		// Appends in array order; a null array throws NullPointerException when its length is
		// read.
		int nLength = contentInfo.length;
		for (int index = 0; index < nLength; index++) {
			mContentInfoList.add(contentInfo[index]);
		}

	}
	private String mPathId = null;

	public void refreshAsync(String pathId, boolean cancelPending) {
		// mPathId is kept so later refreshes, such as the one in removeAllContentInfo, query the
		// same path.
		mPathId = pathId;
		refreshAsync(cancelPending);
	}

	private synchronized void refreshAsync(boolean cancelPending) {
		// cancelPending first drops every queued thumbnail load.
		if (cancelPending) {
			cancelGetContentInfoThumbnailAsync();
		}

		// tokenQuery is static, so it is shared by every instance. While a query is outstanding, a
		// refresh without cancelPending is dropped; with cancelPending the running query is
		// cancelled and a new one is started.
		if (mAsyncContentListQueryHandler == null) {
			mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(
					mContext.getContentResolver());
		} else if (tokenQuery == true) {
			if (cancelPending) {
				mAsyncContentListQueryHandler
						.cancelOperation(AsyncContentListQueryHandler.TOKEN_QUERY);
			} else {
				return;
			}
		}

		// Without a path the handler exists but no query is issued.
		if (mPathId == null) {
			return;
		}

		Uri uri = ServerContentProvider.CONTENT_URI;
		String sort = "sort_title";

		// The URI and sort order depend on the type of the path's own item. Type 2 sorts by
		// track_number and 6 by _id, both on the content-info URI; 9 takes its order from
		// getSortType on the provider URI. Other types, or a path with no item, keep the provider
		// URI sorted by sort_title.
		ContentInfo contentInfo = DlnaServerContentProviderHelper.getContentInfoByObjectId(
				mContext, getUri(), mPathId);
		if (contentInfo != null) {
			int type = contentInfo.getType();
			switch (type) {
			case 2:
				uri = SERVER_CONTENT_INFO_URI;
				sort = "track_number";
				break;
			case 6:
				uri = SERVER_CONTENT_INFO_URI;
				sort = "_id";
				break;
			case 9:
				sort = getSortType(mContext, uri, type, mPathId);
				break;
			default:
				break;
			}
		}
		if (uri == null) {
			uri = SERVER_CONTENT_INFO_URI.buildUpon()
					.appendQueryParameter("index_extras", "true").build();

		}
		// Matches every child of mPathId whose is_container is 0 or 1. Only _id is projected; full
		// items are read per row later through getContentInfoByCursorId.
		StringBuilder selection = new StringBuilder();
		selection.append("root_object_id");
		selection.append("=?");

		selection.append(" and (is_container == 1 or is_container == 0)");


		final String[] params = new String[] { mPathId };

		mAsyncContentListQueryHandler
				.startQuery(
						AsyncContentListQueryHandler.TOKEN_QUERY,
						mHandler,
						uri,
						new String[] { "_id",
						},
						selection.toString(), params, sort);
		// Set after the query is queued and cleared by mHandler when the result arrives.
		tokenQuery = true;
	}

	private OnRefreshFinishListener mOnRefreshFinishListener;

	public void setOnRefreshFinishListener(
			OnRefreshFinishListener refreshFinishListener) {
		mOnRefreshFinishListener = refreshFinishListener;
	}

	public interface OnRefreshFinishListener {
		public void onRefreshFinish();
	}

	private static boolean tokenQuery = false;
	private List<ContentInfo> mContentInfoList;

	/**
	 * Created without a looper argument, so it runs on the thread that built the adapter. A null
	 * result cursor is not swapped in, but tokenQuery is still cleared and the listener is still
	 * notified.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE) {
				tokenQuery = false;
				Cursor newCursor = (Cursor) msg.obj;
				if (newCursor != null) {
					changeCursor(newCursor);
				}

				if (mOnRefreshFinishListener != null) {
					mOnRefreshFinishListener.onRefreshFinish();
				}

			}
		}
	};

	interface PlayLlistAddListener {

		public enum Kind {
			COMPLETE
		}

		void onClick(Kind kind, View view);

	}

	@Override
	protected ListView getList() {
		return null;
	}

	/**
	 * Exposes the header offset so callers can convert list positions themselves.
	 */
	public int getListOrigin() {
		return LIST_VIEW_ORIGIN;
	}

    @Override
    protected SectionIndexer updateIndexer(Cursor newCursor)
    {
        if (newCursor == null) {
            return null;
        }
        Bundle extras = newCursor.getExtras();
        // A section indexer is built only when the cursor extras carry section names; the
        // per-section counts are read from the matching extra.
        if (extras.containsKey("extra_section_name"))
        {
            String[] sections = extras.getStringArray("extra_section_name");
            int[] counts = extras.getIntArray("extra_index_count");
            return new ContentListSectionIndexer(sections, counts);
        }
        return null;
    }




	@Override
	protected int getUserPosition(int position) {
		return position + LIST_VIEW_ORIGIN;
	}

	@Override
	protected int getRealPosition(int position) {
		return position - LIST_VIEW_ORIGIN;
	}
}
