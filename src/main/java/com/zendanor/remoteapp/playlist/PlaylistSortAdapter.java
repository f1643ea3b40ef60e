/*
 * Adapter for a sortable playlist list. Position 0 is a header row with add and delete buttons,
 * and positions 1..n map to mPlaylistSort entries one index lower. Drag callbacks move entries
 * inside mPlaylistSort and hide the row being dragged, and getContentIdList reports the resulting
 * order. Rows without thumbnail bytes ask the base class for an asynchronous load, and
 * persistContentInfoThumbnail writes the loaded bytes back into every matching item.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoItem;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaylistSortAdapter extends PlaylistBaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;

    /**
     * Held weakly so the adapter does not keep the listener alive; onClick drops the event once it
     * has been collected.
     */
    private WeakReference<PlayLlistSortListener> mListener;

    private List<ContentInfoItem> mPlaylistSort;
    /**
     * Adapter position of the dragged row, counting the header, or -1 when no drag is active;
     * getView hides the row at this position.
     */
    private int mDraggingPosition = -1;

    /**
     * Reassigned each time the header row is inflated, so they always point at the newest header
     * view.
     */
    private ImageButton mButtonEdit;
    private ImageButton mButtonDelete;

    /**
     * The objectId, artworkUri and hasArtwork fields are the values the asynchronous thumbnail
     * loader reads through the interface; updateThumbnail applies its bitmap to this row's image.
     */
    static class ViewHolder implements AsyncThumbnailSettableViewHolder {
        ListThumbnailImageView thumbnail;
        TextView title;
        TextView artist;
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
        public void updateThumbnail(Bitmap bmp) {
            thumbnail.setImageBitmap(bmp, false);
        }
    }

    public PlaylistSortAdapter(Context context, PlayLlistSortListener listener) {
        super(context);
        mInflater = LayoutInflater.from(context);

        mPlaylistSort = new ArrayList<ContentInfoItem>();
        mListener = new WeakReference<>(listener);
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty playlist still reports a count of 1.
        return mPlaylistSort.size() + 1;
    }

    @Override
    public ContentInfo getItem(int position) {
        // The header has no content and returns null; other positions shift down by one, so
        // position 3 reads mPlaylistSort index 2.
        if (position == 0) {
            return null;
        } else {
            position--;
        }
        return mPlaylistSort.get(position).getContentInfo();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when it is dragged to another row.
        return position;
    }

    @Override
    protected ListView getList() {
        // There is no list view.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {
            // The header is inflated fresh on every call and convertView is ignored, so its button
            // listeners are bound again each time.
            convertView = mInflater.inflate(R.layout.playlist_item_sort_title, null);
            mButtonEdit = (ImageButton) convertView.findViewById(R.id.add);
            mButtonDelete = (ImageButton) convertView.findViewById(R.id.delete);
            mButtonEdit.setOnClickListener(this);
            mButtonDelete.setOnClickListener(this);

        } else {
            ViewHolder holder;
            // A recycled view is reused only when its id marks it as an item row, so a recycled
            // header view is never reused as an item.
            if (convertView == null || convertView.getId() != R.id.playlist_item_edit) {
                convertView = mInflater.inflate(R.layout.playlist_item_edit, parent, false);
                holder = new ViewHolder();
                holder.thumbnail = (ListThumbnailImageView)
                        convertView.findViewById(R.id.thumbnail);
                holder.artist = (TextView) convertView.findViewById(R.id.album_artist);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContentInfo contentInfo = getItem(position);

            byte[] thumbnail = contentInfo.getThumbnail();

            // thumbnail
            holder.objectId = contentInfo.getObjectId();
            holder.artworkUri = contentInfo.getArtworkUri();
            // hasArtwork is false when no bytes are cached; the default artwork is shown while the
            // asynchronous load runs.
            holder.hasArtwork = (thumbnail != null);
            if (thumbnail == null) {
                getContentInfoThumbnailAsync(holder);
                holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
            } else {
                holder.thumbnail.setImageDrawable(
                        new BitmapDrawable(BitmapFactory.decodeByteArray(
                                        thumbnail, 0, thumbnail.length)));
            }

            String albumInfo;

            // title
            holder.title.setText(contentInfo.getTitle());

            // album - artist
            albumInfo = contentInfo.getAlbumName() + " - " + contentInfo.getArtistName();

            holder.artist.setText(albumInfo);
            holder.artist.setVisibility(View.VISIBLE);

            // Only the row whose position equals mDraggingPosition is hidden; every other bound
            // row is made visible again.
            convertView.setVisibility(position == mDraggingPosition ? View.INVISIBLE : View.VISIBLE);
        }

        return convertView;
    }

    void setPlaylistlistItems(Set<Map.Entry<Integer, ContentInfo>> set) {
        // cancel pending thumbnail requests
        cancelGetContentInfoThumbnailAsync();

        if (mPlaylistSort.size() != 0) {
            mPlaylistSort.clear();
        }

        // Rows follow the set's iteration order, and each entry's key becomes the id returned
        // later by getContentIdList.
        for (Map.Entry<Integer, ContentInfo> entry : set) {
            ContentInfoItem item = new ContentInfoItem(entry.getKey(), entry.getValue());
            mPlaylistSort.add(item);
        }

        notifyDataSetChanged();
    }

    void onStartDrag(int position) {
        mDraggingPosition = position;
    }

    void onDuringDrag(int from, int to) {
        // Adapter positions become list indices, and the header position 0 clamps to index 0. For
        // example, from=3 and to=1 give indices 2 and 0, so the third item moves to the front and
        // mDraggingPosition becomes 1.
        from = Math.max(from - 1, 0);
        int toIndex = Math.max(to - 1, 0);

        if (from == toIndex) {
            return;
        }
        int size = mPlaylistSort.size();
        // Out-of-range indices only log an error, leaving both the list and mDraggingPosition
        // unchanged.
        if ((size > from) && (size > toIndex)) {
            ContentInfoItem item = mPlaylistSort.get(from);
            mPlaylistSort.remove(from);
            mPlaylistSort.add(toIndex, item);

            // Stores the adapter position, not the list index, so getView hides the row at the
            // drop target.
            mDraggingPosition = to;
        } else {
            String err = "overflow : from=" + from + " to=" + toIndex + " size=" + size;
            LogUtil.e(err);
        }
    }

    public int getLastDraggingPosition() {
        return mDraggingPosition;
    }

    void onStopDrag() {
        mDraggingPosition = -1;
    }

    /**
     * Ids come out in the current list order, which includes any moves made by onDuringDrag.
     */
    public List<Integer> getContentIdList() {
        List<Integer> contentIdList = new ArrayList<Integer>();
        for (ContentInfoItem item : mPlaylistSort) {
            contentIdList.add(item.getId());
        }
        return contentIdList;
    }

    interface PlayLlistSortListener {
        enum Kind {
            ADD,
            DELETE,
            TOP
        }

        void onClick(Kind kind, View v);
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, even one that is ignored below.
        SoundEffect.start(1);

        PlayLlistSortListener.Kind kind;

        // Only the add and delete buttons map to a Kind; TOP is never produced here.
        if (v.getId() == R.id.add) {
            kind = PlayLlistSortListener.Kind.ADD;
        } else if (v.getId() == R.id.delete) {
            kind = PlayLlistSortListener.Kind.DELETE;
        } else {
            return;
        }

        PlayLlistSortListener l = mListener.get();
        if (null != l) {
            l.onClick(kind, v);
        }
    }

    @Override
    protected void persistContentInfoThumbnail(String objectId, byte[] bytes) {
        // update adapter's ContentInfo.
        for (ContentInfoItem item : mPlaylistSort) {
            // Every item with a matching objectId is updated, so duplicate entries all receive the
            // bytes.
            if (item.getContentInfo().getObjectId().equals(objectId)) {
                item.getContentInfo().setThumbnail(bytes);
            }
        }
    }
}
