/*
 * Builds the row views for the queue list on top of the shared queue adapter. newView inflates one
 * row and caches its title, album-artist, thumbnail, playing-icon and total-time views in a
 * ViewHolder stored as the row's tag. It also gives the thumbnail its own click listener.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

public class DlnaQueueListAdapter extends DlnaQueueBaseAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = "DlnaQueueListAdapter";

    public DlnaQueueListAdapter(Context context, ContentPlayerControl contentPlayerControl) {
        super(context, contentPlayerControl);
    }

    @Override
    public View newView(int position, ViewGroup viewGroup) {

        View queueItemView = mInflater.inflate(R.layout.dlna_queue_list_item,
                viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.mTitle = (TextView)queueItemView.findViewById(R.id.title);
        holder.mAlbumArtistName = (TextView)queueItemView.findViewById(R.id.album_artist);
        holder.mThumbnail = (ListThumbnailImageView)queueItemView.findViewById(R.id.thumbnail);
        // The thumbnail may be absent from the layout, so the listener is attached only when the
        // view exists.
        if (holder.mThumbnail != null) {
            holder.mThumbnail.setOnClickListener(new LocalViewClickListener());
        }
        holder.mPlayingIcon = (ImageView)queueItemView.findViewById(R.id.playing_icon);
        holder.mTotalTime = (TextView)queueItemView.findViewById(R.id.total_time);

        // The tag keeps the holder with the row, so its child views can be reached later without
        // another findViewById.
        queueItemView.setTag(holder);
        return queueItemView;
    }
}
