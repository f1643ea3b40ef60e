/*
 * Shows search results from a content provider as a list split into one section per search kind.
 * resetSearch must run first: it sets the kind order and section names that the query path reads.
 * refreshAsync starts a background query filtered by root object id and sorted by type, so each
 * kind forms one contiguous run of rows. The handler receives the cursor and counts rows per kind
 * into mSectionSizes. It then wraps the cursor with extras naming the non-empty sections and their
 * counts, which updateIndexer turns into the indexer that bindSectionHeader uses to place headers.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;

public class SearchListCursorAdapter extends BaseContentListCursorAdapter {
    /**
     * Static, so it is shared by every instance; true from the moment a query is started until its
     * result reaches the handler.
     */
    private static boolean tokenQuery = false;
    private AsyncContentListQueryHandler mAsyncContentListQueryHandler;
    private int mLayoutId;
    private Context mContext;
    private OnRefreshFinishListener mOnRefreshFinishListener;
    private LayoutInflater mInflater;
    private String mRootObjectId = "";

    /**
     * Section names in search-kind order, parallel to mSectionSizes: slot i holds the name and row
     * count for the kind at mSearchKindOrder index i.
     */
    private String[] mSections;
    private int[] mSectionSizes;
    /**
     * Maps a row's type value to its section slot through indexOf.
     */
    private ArrayList<Integer> mSearchKindOrder;
    private ListView mListView;
    /**
     * Scratch lists reused by buildCursor and cleared on each build; they collect only the
     * sections that have rows.
     */
    private ArrayList<String> mTmpSections = new ArrayList<>();
    private ArrayList<Integer> mTmpSectionSizes = new ArrayList<>();

    /**
     * Projection for the cursor
     */
    private static final String[] QUERY_ID_PROJECTION = {
            "_id",
            "type",
    };

    /**
     * Created with the no-argument constructor, so results are delivered on the looper of the
     * thread that built the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE) {
                // Cleared before anything else so the next refreshAsync neither cancels nor skips
                // because of a query that has already finished.
                SearchListCursorAdapter.tokenQuery  = false;
                final Cursor cs = (Cursor) msg.obj;
                if (cs != null) {
                    // Counting must come before buildCursor, which reads mSectionSizes to build
                    // the section extras.
                    resetCurrentSectionRows(cs);
                    changeCursor(buildCursor(cs));
                }

                // The listener is notified even when the query produced no cursor.
                if (mOnRefreshFinishListener != null) {
                    mOnRefreshFinishListener.onRefreshFinish();
                }
            }
        }
    };

    /**
     * Besides caching row views, it carries the object id and artwork URI that the asynchronous
     * thumbnail loader reads through the interface.
     */
    static class ViewHolder implements AsyncThumbnailSettableViewHolder {
        String objectId;
        String artworkUri;
        boolean hasArtwork;

        ListThumbnailImageView thumbnail;
        TextView index;
        TextView title;
        TextView album;
        View add;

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

    /**
     * @param context The context
     * @param c A cursor
     */
    public SearchListCursorAdapter(Context context, Cursor c, int layoutId) {
        super(context, c, true /* auto-requery */);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public Uri getUri() {
        return SEARCH_CONTENT_INFO_URI;
    }

    /**
     * Resolves the full ContentInfo for the row at this position; returns null when the superclass
     * yields no cursor.
     */
    @Override
    public ContentInfo getItem(int position) {
        ContentInfo info = null;
        Cursor listCursor = (Cursor)super.getItem(position);
        if (listCursor != null) {
            info = DlnaServerContentProviderHelper.getContentInfoByCursorId(
                    mContext, getUri(), listCursor);
        }

        return info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept so getList can return the list that last requested a row.
        mListView = (ListView) parent;

        // getRealPosition is the identity here, so adapter positions map directly onto cursor
        // rows.
        int curPos = getRealPosition(position);
        View v;
        Cursor cursor = getCursor();
        if (curPos < 0) {
            throw new IllegalStateException("Invalid position "
                    + position);
        }
        if (!cursor.moveToPosition(curPos)) {
            throw new IllegalStateException("couldn't move cursor to position "
                    + curPos);
        }
        // A recycled view already holds a ViewHolder tag from newView, so only a missing view
        // needs inflating.
        if (convertView == null) {
            v = newView(mContext, cursor, parent);
        } else {
            v = convertView;
        }
        bindView(v, mContext, cursor);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        ContentInfo info = DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext, getUri(), cursor);
        // Returns without touching the view when the row has no resolvable ContentInfo.
        if (info == null) return;

        String artworkUri = info.getArtworkUri();

        holder.objectId = info.getObjectId();
        holder.artworkUri = artworkUri;
        // Reset on every bind because recycled holders keep values from their previous row.
        holder.hasArtwork = false;
        boolean isSetArtwork = false;
        if (!TextUtils.isEmpty(artworkUri)) {
            // A cached bitmap is used directly. On a miss, a background load is started for this
            // holder and the placeholder below is shown until updateThumbnail delivers the image.
            Bitmap bitmap = getContentInfoThumbnailByObjectId(info.getObjectId());

            if (bitmap != null) {
                holder.thumbnail.setImageBitmap(bitmap);
                isSetArtwork = true;
                holder.hasArtwork = true;
            } else {
                getContentInfoThumbnailAsync(holder);
            }
        }

        if (!isSetArtwork) {
            // Placeholder chosen by row kind: containers get the folder icon, items the default
            // artwork.
            int res = info.isContainer() ?
                    R.drawable.browse_icon_msfolder :
                    R.drawable.default_artwork_thumb;

            holder.thumbnail.setImageResource(res);
        }

        if (info.isContainer()) {
            holder.title.setText(info.getTitle());
            holder.album.setVisibility(View.GONE);
        } else {
            holder.title.setText(info.getTitle());

            // Builds the second line as album, then " - ", then artist, for example "Blue - Trio".
            StringBuffer text = new StringBuffer();
            text.append(info.getAlbumName())
                .append(" - ")
                .append(info.getArtistName());
            holder.album.setText(text.toString());
            holder.album.setVisibility(View.VISIBLE);
        }

        boolean isEnable = info.isEnable();
        holder.title.setEnabled(isEnable);
        holder.album.setEnabled(isEnable);

        // The add control is always hidden in search results.
        holder.add.setVisibility(View.GONE);

        // Cursor position equals list position here because positions are not offset.
        int position = cursor.getPosition();
        bindSectionHeader(holder, position);
    }

    /**
     *
     * Makes a new view to hold the data pointed to by cursor.
     *
     * @param context Interface to application's global information
     * @param cursor The cursor from which to get the data. The cursor is already
     *               moved to the correct position.
     * @param parent The parent to which the new view is attached to
     * @return the newly created view.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // The parent is passed for layout parameters, but the view is not attached; the list
        // attaches it.
        View v = mInflater.inflate(mLayoutId, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.index = (TextView)v.findViewById(R.id.index);
        holder.thumbnail = (ListThumbnailImageView)v.findViewById(R.id.thumbnail);
        // The thumbnail is optional in the layout, so the click listener is set only when it
        // exists.
        if (holder.thumbnail != null) {
            holder.thumbnail.setOnClickListener(new LocalViewClickListener());
        }
        holder.title = (TextView)v.findViewById(R.id.title);
        holder.album = (TextView)v.findViewById(R.id.album_artist);
        holder.add = v.findViewById(R.id.add);

        v.setTag(holder);

        return v;
    }

    /**
     * Looks the object up in the server content table rather than the search table; refreshAsync
     * uses it to learn the root container's type.
     */
    private ContentInfo getContentInfoByObjectIdWithContentTable(String objectId) {
        String selection = "object_id=?";
        String [] selectionArgs = {objectId};

        return DlnaServerContentProviderHelper.getContentInfo(
                mContext, SERVER_CONTENT_INFO_URI, selection, selectionArgs);
    }

    /**
     * Deletes every search row, then re-queries with cancel, so pending thumbnail loads and
     * queries are dropped.
     */
    public void removeAllContentInfo() {
        LogUtil.IN();
        mContext.getContentResolver().delete(SEARCH_CONTENT_INFO_URI, null, null);
        refreshAsync(true);
    }

    public void refreshAsync(String rootObjectId, boolean cancel) {
        // Stored so later refreshes query the same root.
        mRootObjectId = rootObjectId;

        refreshAsync(cancel);
    }

    /**
     * With cancel, thumbnail loads and any pending query are cancelled before the new query
     * starts. Without cancel, a pending query makes this return without starting another.
     */
    private synchronized void refreshAsync(boolean cancel) {
        if  (cancel) {
            cancelGetContentInfoThumbnailAsync();
        }

        if (mAsyncContentListQueryHandler == null) {
            mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(
                    mContext.getContentResolver());
        } else {
            if (tokenQuery) {
                if (cancel) {
                    mAsyncContentListQueryHandler.cancelOperation(
                            AsyncContentListQueryHandler.TOKEN_QUERY);
                } else {
                    return;
                }
            }
        }

        ContentInfo contentInfo = getContentInfoByObjectIdWithContentTable(mRootObjectId);
        // Secondary order depends on the root: album containers sort by track_number, playlists by
        // _id, anything else or an unknown root by sort_title.
        String orderBy = "sort_title";
        if (contentInfo != null) {
            if (contentInfo.getType() == ContentInfo.TYPE_ALBUM_CONTAINER) {
                orderBy = "track_number";
            } else if (contentInfo.getType() == ContentInfo.TYPE_PLAYLIST_CONTAINER) {
                orderBy = "_id";
            }
        }

        final String[] selectionParams = new String[] { mRootObjectId };
        final String ROOT_OBJECT_ID_SELECTION = "root_object_id=?";

        Uri uri = SEARCH_CONTENT_INFO_URI.buildUpon().appendQueryParameter(
                "index_extras", "true").build();
        // Rows are first ordered by type ascending, which keeps each kind contiguous;
        // resetCurrentSectionRows relies on that when it counts runs.
        mAsyncContentListQueryHandler.startQuery(AsyncContentListQueryHandler.TOKEN_QUERY,
                mHandler, uri, QUERY_ID_PROJECTION, ROOT_OBJECT_ID_SELECTION,
                selectionParams, "type ASC," + orderBy);
        // Set only after the query is handed off; the handler clears it on completion.
        tokenQuery = true;
    }

    public void setOnRefreshFinishListener(OnRefreshFinishListener listener) {
        mOnRefreshFinishListener = listener;
    }

    public interface OnRefreshFinishListener {
        public void onRefreshFinish();
    }

    public void resetSearch(ArrayList<Integer> searchKindOrder) {
        // Both arrays get one slot per kind; the loop and the assignment after it together name
        // every slot. For example, order [3, 1] gives the songs and artists names.
        int size = searchKindOrder.size();
        int i;
        mSections = new String[size];
        mSectionSizes = new int[size];
        mSearchKindOrder = searchKindOrder;
        for (i = 0; i < size - 1; i++) {
            int kind = searchKindOrder.get(i);
            mSections[i] = getSearchKindString(kind);
        }
        mSections[i] = getSearchKindString(searchKindOrder.get(i));

        // Drops the old cursor so stale results vanish until the next query completes.
        changeCursor(null);
    }

    private String getSearchKindString(int kind) {
        // Kind 1 maps to artists, 2 to albums, 3 to songs and 4 to photo; any other value falls
        // back to videos.
        int titleId = R.string.wd_videos;
        if (kind == 1) {
            titleId = R.string.wd_artists;
        } else if (kind == 2) {
            titleId = R.string.wd_albums;
        } else if (kind == 3) {
            titleId = R.string.wd_songs;
        } else if (kind == 4) {
            titleId = R.string.photo;
        }
        return mContext.getString(titleId);
    }

    private void resetCurrentSectionRows(Cursor c) {
        Bundle extras = c.getExtras();
        // A cursor that already carries section extras was built earlier and is not recounted.
        if (extras != null && extras.containsKey("extra_section_name")) {
            return;
        }

        // Nothing can be counted before resetSearch has created the arrays.
        if (mSectionSizes == null) {
            return;
        }

        int typeColIndex = c.getColumnIndex("type");

        int searchKind = -1;
        int index = 0;
        while (c.moveToNext()) {
            int currentKind = c.getInt(typeColIndex);
            // A change of type starts a new run, so that section's count is zeroed and counted
            // afresh. For example, types 3, 3, 1 with order [1, 3] give sizes[1] = 2 and sizes[0]
            // = 1.
            if (searchKind != currentKind) {
                index = mSearchKindOrder.indexOf(currentKind);
                mSectionSizes[index] = 0;
            }
            mSectionSizes[index]++;
            searchKind = currentKind;
        }
        // Rewinds the cursor to before the first row so later readers start from the beginning.
        c.moveToPosition(-1);
    }

    private Cursor buildCursor(Cursor cursor) {
        LogUtil.IN();
        Bundle extras = cursor.getExtras();
        // Already-wrapped cursors are returned as they are, so extras are never wrapped twice.
        if (extras != null && extras.containsKey("extra_section_name")) {
            return cursor;
        }

        for(int i = 0; i < mSections.length; i++) {
            LogUtil.d("  # of rows in section " + mSections[i] + ": " + mSectionSizes[i]);
        }

        final Bundle mExtras = new Bundle();

        mTmpSections.clear();
        mTmpSectionSizes.clear();
        // Empty sections are dropped. For example, names [Artists, Songs] with sizes [0, 2] yield
        // names [Songs] and counts [2].
        for (int i = 0; i < mSections.length; i++) {
            if (mSectionSizes[i] != 0) {
                mTmpSections.add(mSections[i]);
                mTmpSectionSizes.add(mSectionSizes[i]);
            }
        }

        int[] arrayListToArray = new int[mTmpSectionSizes.size()];
        for (int i = 0; i < mTmpSectionSizes.size(); i++) {
            arrayListToArray[i] = mTmpSectionSizes.get(i);
        }
        mExtras.putIntArray("extra_index_count", arrayListToArray);
        mExtras.putStringArray("extra_section_name", mTmpSections.toArray(new String[0]));

        // The wrapper only replaces getExtras; rows and columns still come from the query cursor.
        return new CursorWrapper(cursor) {
            @Override
            public Bundle getExtras() {
                return mExtras;
            }
        };
    }

    @Override
    protected SectionIndexer updateIndexer(Cursor cursor) {
        // With no cursor, or no section extras, there is no indexer and no headers.
        if (cursor == null) {
            return null;
        }
        Bundle extras = cursor.getExtras();
        if (extras.containsKey("extra_section_name")) {
            String[] sections= extras.getStringArray("extra_section_name");
            int[] indexCount = extras.getIntArray("extra_index_count");
            SectionIndexer indexer = new ContentListSectionIndexer(sections, indexCount);

            return indexer;
        }

        return null;
    }

    private void bindSectionHeader(ViewHolder holder, int pos) {
        if (isDisplaySectionHeader()) {
            final int section = getSectionForPosition(pos);

            // The header is shown only on the first row of its section. With counts [2, 1],
            // positions 0 and 2 show headers and position 1 hides its header.
            if (getPositionForSection(section) == pos) {
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText(getSections()[section]);
            } else {
                holder.index.setVisibility(View.GONE);
            }
        } else {
            holder.index.setVisibility(View.GONE);
        }
    }

    @Override
    public void configureItemHeaderVisibility(View v, boolean showHeader) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Headers that bindSectionHeader hid stay GONE. Visible ones toggle to INVISIBLE, which
        // keeps the row height stable.
        if (holder != null && holder.index.getVisibility() != View.GONE) {
            holder.index.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected ListView getList() {
        return mListView;
    }

    @Override
    protected boolean useSearchUri() {
        return true;
    }

    public void finishSection() {
    }

    /**
     * The identity mapping means no rows are inserted ahead of the cursor's rows.
     */
    @Override
    protected int getRealPosition(int position) {
        return position;
    }

    @Override
    protected int getUserPosition(int position) {
        return position;
    }
}
