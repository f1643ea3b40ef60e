/*
 * Shows a playlist's songs as check-box rows for choosing which ones to delete. Adapter position 0
 * is a "select all songs" row, and each later position maps to one ContentInfo. mDeleteSelect
 * keeps the check state of each song, and allChecked keeps the state of row 0.
 * setPlaylistlistItems replaces the songs and clears every selection. Rows without thumbnail bytes
 * fetch them asynchronously through the base class, and persistContentInfoThumbnail stores the
 * fetched bytes back on the matching ContentInfo so later binds can decode them.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * {@link PlaylistDeleteAdapter} class
 */
class PlaylistDeleteAdapter extends PlaylistBaseAdapter {

    /**
     * Adapter position of the first song; getItem subtracts it, so position 3 maps to
     * mPlaylistList index 2.
     */
    private static final int LIST_ORIGIN = 1;

    private List<ContentInfo> mPlaylistList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index i holds the check state of adapter position i + 1; setPlaylistlistItems keeps it the
     * same size as mPlaylistList.
     */
    private List<Boolean> mDeleteSelect = new ArrayList<Boolean>();
    private boolean allChecked = false;

    /**
     * {@link PlaylistDeleteAdapter} constructor
     *
     * @param context
     *            context
     */
    PlaylistDeleteAdapter(Context context,
            PlayLlistDeleteListener listener) {
        super(context);
        LogUtil.d("Listener: " + listener);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPlaylistList = new ArrayList<ContentInfo>();
    }

    @Override
    public int getCount() {
        // An empty playlist still yields a count of 1, just the select-all row.
        return mPlaylistList.size() + 1 /*add first check-box item*/;
    }

    @Override
    public ContentInfo getItem(int position) {
        // Position 0 is the select-all row and returns null, so callers must handle a null item.
        if (LIST_ORIGIN > position) {
            return null;
        }
        return mPlaylistList.get(position - LIST_ORIGIN);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view whose id is not the delete row's id is not reused; a fresh row is
        // inflated and its ViewHolder is attached as the tag.
        if (convertView == null || convertView.getId() != R.id.playlist_item_delete) {
            convertView = mInflater.inflate(R.layout.playlist_item_delete, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ListThumbnailImageView) convertView.findViewById(R.id.thumbnail);
            holder.artist = (TextView) convertView.findViewById(R.id.album_artist);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.del_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 hides artist and thumbnail, and the else branch makes them visible again, because
        // recycled views may come from either kind of row.
        if (position == 0) {
            holder.title.setText(R.string.select_all_songs);
            holder.artist.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.check_box.setChecked(allChecked);
        } else {
            ContentInfo info = getItem(position);
            byte[] thumbnail = info.getThumbnail();

            // The async thumbnail request receives the holder, which exposes these values through
            // AsyncThumbnailSettableViewHolder, so they must be set before the request starts.
            holder.objectId = info.getObjectId();
            holder.artworkUri = info.getArtworkUri();
            holder.hasArtwork = thumbnail != null;

            if (thumbnail == null) {
                // Starts the fetch and shows the default artwork until updateThumbnail replaces
                // it.
                getContentInfoThumbnailAsync(holder);
                holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
            } else {
                holder.thumbnail.setImageDrawable(new BitmapDrawable(mContext.getResources(),
                        BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length)));
            }

            holder.thumbnail.setVisibility(View.VISIBLE);

            holder.title.setText(info.getTitle());
            String album = info.getAlbumName();
            String artist = info.getArtistName();
            String albumArtist = album + " - " + artist;
            holder.artist.setText(albumArtist);
            holder.artist.setVisibility(View.VISIBLE);
            // Song rows read the flag at position - 1; with two songs, position 2 reads
            // mDeleteSelect index 1.
            holder.check_box.setChecked(mDeleteSelect.get(position - 1));
        }

        return convertView;
    }

    static class ViewHolder implements AsyncThumbnailSettableViewHolder {
        TextView title;
        TextView artist;
        CheckBox check_box;
        ListThumbnailImageView thumbnail;
        String objectId;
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
    interface PlayLlistDeleteListener {
        void onClick(final Kind kind, final View view);
        enum Kind {
            TOP,
        }
    }

    void setPlaylistlistItems(final Collection<ContentInfo> items) {

        // Pending thumbnail fetches for the previous rows are cancelled before the rows are
        // replaced.
        cancelGetContentInfoThumbnailAsync();

        if (mPlaylistList.size() != 0) {
            mPlaylistList.clear();
        }

        if (mDeleteSelect.size() != 0) {
            mDeleteSelect.clear();
        }

        // Both lists are rebuilt to the new size, with every flag false; three items give [false,
        // false, false] and a count of 4.
        int size = items.size();
        mPlaylistList = new ArrayList<ContentInfo>(size);
        mPlaylistList.addAll(items);
        mDeleteSelect = new ArrayList<Boolean>(size);
        for (int i = 0; i < size; i++) {
            mDeleteSelect.add(false);
        }
        allChecked = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller's changes alter the check states; index i is
     * song i.
     */
    List<Boolean> getDelSelectList() {

        return mDeleteSelect;
    }

    /**
     * Position 0 changes only allChecked and leaves the song flags as they are; setAllItemChecked
     * sets both. The method always returns true.
     */
    boolean setCheckedPosition(int position, final boolean select) {
        if (position == 0) {
            // Select all songs item was toggled.
            allChecked = select;
        } else {
            mDeleteSelect.set(position - 1,select);
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * Sets row 0 and every song flag to the same value, then redraws.
     */
    void setAllItemChecked (boolean select) {
        allChecked = select;
        int size = mDeleteSelect.size();

        for (int i = 0; i < size; i++) {
            mDeleteSelect.set(i, select);
        }

        notifyDataSetChanged();
    }

    boolean isItemChecked (final int position) {
        if (position == 0) {
            // Select all songs item.
            return allChecked;
        } else {
            // Normal song item.
            return mDeleteSelect.get(position - 1).booleanValue();
        }
    }

    /**
     * True when no song is unchecked, including for an empty list; allChecked is not consulted.
     */
    boolean isAllSelected () {
        return !mDeleteSelect.contains(false);
    }

    @Override
    protected ListView getList() {
        return null;
    }

    /**
     * Every ContentInfo with the matching objectId receives the bytes, so the next getView decodes
     * them instead of fetching again.
     */
    @Override
    protected void persistContentInfoThumbnail(final String objectId,
            final byte[] thumbnail) {

        for (ContentInfo info : mPlaylistList) {
            if (info.getObjectId().equals(objectId)) {
                info.setThumbnail(thumbnail);
            }
        }
    }
}
