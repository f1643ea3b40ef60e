/*
 * Backs the search-result list with its own ContentInfo list and builds each row for a container
 * or a song. Rows use a ViewHolder that the base class can reach to set a thumbnail loaded in the
 * background. persistContentInfoThumbnail stores loaded artwork back into the list, so later
 * getView calls decode those bytes directly. Section headers come from setSectionCounts through
 * updateIndexer, and bindSectionHeader shows a label only on the first row of each section.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListArrayAdapter;
import com.zendanor.remoteapp.dlnacontrol.ContentListSectionIndexer;
import com.zendanor.remoteapp.service.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSearchResultAdapter extends BaseContentListArrayAdapter
{
    /**
     * The only data source for getCount, getItem and getView; the base adapter's own storage is
     * not used for rows.
     */
    private List<ContentInfo> mPlaylistList;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private String[] mSections;
    private int[] mRecordsInSection;

    /**
     * Holds a row's views plus the id and artwork URI that the async thumbnail loader reads back
     * through the interface getters.
     */
    static class ViewHolder implements BaseContentListArrayAdapter.AsyncThumbnailSettableViewHolder {
        TextView index;
        TextView title;
        TextView album_artist;
        ImageView thumbnail;
        String artworkUri;
        String objectId;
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
        public void updateThumbnail(Bitmap decodedByteArray) {
            thumbnail.setImageBitmap(decodedByteArray);
        }
    }

    /**
     * Constructor.<br>
     */
    public PlaylistSearchResultAdapter(Context context, int layoutId)
    {
        super(context, layoutId);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mPlaylistList = new ArrayList<ContentInfo>();
    }

    /**
     * Will return the number of resources<br>
     */
    @Override
    public int getCount()
    {
        LogUtil.d("PlaylistList=" + mPlaylistList.size());
        return mPlaylistList.size();
    }

    /**
     * Get the contents information.<br>
     */
    @Override
    public ContentInfo getItem(int position)
    {
        LogUtil.d("position=" + position);
        return mPlaylistList.get(position);
    }

    /**
     * Will return the position.<br>
     */
    @Override
    public long getItemId(int position)
    {
        LogUtil.d("position=" + position);
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LogUtil.d("position=" + position);

        // An empty list or a null item returns no view.
        if (mPlaylistList.size() == 0) {
            return null;
        }

        ContentInfo content = getItem(position);
        if (content == null) {
            return null;
        }
        ViewHolder holder;
        // A recycled view is reused only if it has the item root id; any other view is inflated
        // again, so getTag() is always this holder.
        if (view == null || view.getId() != R.id.contentlist_item) {
            view = mInflater.inflate(mLayoutId, parent, false);
            holder = new ViewHolder();
            holder.index = (TextView) view.findViewById(R.id.index);
            holder.thumbnail = ((ImageView)view.findViewById(R.id.thumbnail));
            holder.album_artist = (TextView) view.findViewById(R.id.album_artist);

            holder.title = ((TextView)view.findViewById(R.id.title));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Containers always show the folder icon and are marked as having artwork, and no
        // background load is started for them.
        if (content.isContainer()) {
            holder.title.setText(content.getTitle());
            holder.album_artist.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(R.drawable.browse_icon_msfolder);
            holder.objectId = content.getObjectId();
            holder.artworkUri = content.getArtworkUri();
            holder.hasArtwork = true;
        } else {
            holder.title.setText(content.getTitle());
            // Songs show "album - artist"; a null name shows as the text "null".
            String jan = content.getAlbumName() + " - " + content.getArtistName();
            holder.album_artist.setText(jan);
            holder.album_artist.setVisibility(View.VISIBLE);

            byte[] thumbnail = content.getThumbnail();
            holder.objectId = content.getObjectId();
            holder.artworkUri = content.getArtworkUri();
            // hasArtwork is true only when bytes are already cached on the item.
            holder.hasArtwork = (thumbnail != null);

            // With no cached bytes the default image shows at once, and a background load starts
            // only when an artwork URI is present.
            if (thumbnail == null) {
                if (!TextUtils.isEmpty(holder.artworkUri)) {
                   getContentInfoThumbnailAsync(holder);
                }
                holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
            } else {
                Bitmap decodedByteArray = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
                BitmapDrawable drawable = new BitmapDrawable(decodedByteArray);
                holder.thumbnail.setImageDrawable(drawable);
            }
        }
        // Runs on every row, recycled or not, so a reused view never keeps an old header.
        bindSectionHeader(holder, position);

        return view;
    }

    /**
     * Remove the resource.<br>
     */
    public void removeAllContentInfo()
    {
        // Pending thumbnail loads are cancelled before the list is cleared, so loads started for
        // the old rows are stopped.
        cancelGetContentInfoThumbnailAsync();
        LogUtil.IN();
        if (mPlaylistList.size() != 0)
        {
            mPlaylistList.clear();
        }
    }

    /**
     * Adds a resource.<br>
     */
    public void addPlaylistlistItem(ContentInfo info)
    {
        LogUtil.d("content=" + info);
        mPlaylistList.add(info);
    }

    private void bindSectionHeader(ViewHolder holder, int position) {
        if (isDisplaySectionHeader()) {
            final int section = getSectionForPosition(position);
            // Only the section's first row shows the label; for example, if the section of row 3
            // starts at row 2, row 3 hides it.
            if (getPositionForSection(section) == position) {
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText(getSections()[section]);
            } else {
                holder.index.setVisibility(View.GONE);
            }
        }  else  {
            holder.index.setVisibility(View.GONE);
        }
    }

    @Override
    protected SectionIndexer updateIndexer() {
        // With no sections there is no indexer, so album and artist searches, which never call
        // setSectionCounts, have no headers.
        return (mSections != null && mSections.length > 0) ? new ContentListSectionIndexer(
                mSections, mRecordsInSection)
                : null;
    }

    /**
     * The arrays are stored but no indexer is built here; the sections and counts are expected to
     * have the same length.
     */
    void setSectionCounts(String[] sections, int[] counts) {
        this.mSections = sections;
        this.mRecordsInSection = counts;
    }

    @Override
    protected void persistContentInfoThumbnail(String objectId, byte[] artworkBinary) {
        // Every song with the matching id gets the bytes, so duplicate entries share the artwork;
        // containers are skipped.
        for (ContentInfo contentinfo : mPlaylistList) {
            if (!contentinfo.isContainer() && contentinfo.getObjectId().equals(objectId)) {
                contentinfo.setThumbnail(artworkBinary);
            }
        }
    }

    @Override
    protected int getRealPosition(int position) {
        // Both mappings are identity, so list and adapter positions are the same here.
        return position;
    }

    @Override
    protected int getUserPosition(int position) {
        return position;
    }
}
