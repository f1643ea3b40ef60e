/*
 * Base adapter that loads thumbnails in the background through one AsyncThumbnailLoader, sized
 * from the thumbnail_width and thumbnail_height dimensions. Each loaded thumbnail goes first to
 * persistContentInfoThumbnail, empty here so subclasses can override it, and then to an optional
 * extra handler set by callers.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zendanor.remoteapp.R;

public abstract class DlnaThumbnailBaseAdapter extends BaseAdapter {

    private AsyncThumbnailLoader.OnPersistThumbnailHandler mSubPersistHandler;

    private AsyncThumbnailLoader mThumbnailLoader;

    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * passes it to the loader.
     */
    private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail = new AsyncThumbnailLoader.OnPersistThumbnailHandler() {

        @Override
        public void persistThumbnail(String uri, byte[] data) {
            persistContentInfoThumbnail(uri, data);

            // The extra handler is optional, can be replaced at any time, and runs after the
            // subclass hook.
            if (mSubPersistHandler != null) {
                mSubPersistHandler.persistThumbnail(uri, data);
            }
        }
    };

    public interface AsyncThumbnailSettableViewHolder
            extends AsyncThumbnailLoader.AsyncThumbnailSetter {
    }

    public DlnaThumbnailBaseAdapter(Context context) {
        init(context);
    }

    private void init(Context context) {
        mThumbnailLoader = new AsyncThumbnailLoader(
                context.getResources().getDimension(R.dimen.thumbnail_width),
                context.getResources().getDimension(R.dimen.thumbnail_height),
                mPersistThumbnail);
    }

    public void setPersistThumbnailHandler(
            AsyncThumbnailLoader.OnPersistThumbnailHandler handler) {
        mSubPersistHandler = handler;
    }

    protected void getContentInfoThumbnailAsync(AsyncThumbnailSettableViewHolder holder) {
        mThumbnailLoader.getAsync(holder);
    }

    /**
     * Delegates to cancelAll on the single loader shared by every holder of this adapter.
     */
    protected void cancelGetContentInfoThumbnailAsync() {
        mThumbnailLoader.cancelAll();
    }

    protected void persistContentInfoThumbnail(String uri, byte[] data) {
    }
}
