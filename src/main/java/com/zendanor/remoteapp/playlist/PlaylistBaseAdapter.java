/*
 * Base list adapter that owns one asynchronous thumbnail loader for its subclasses, sized from the
 * thumbnail width and height dimensions. Subclasses queue holders through
 * getContentInfoThumbnailAsync and cancel all queued work at once. Each thumbnail the loader
 * persists goes first to the persistContentInfoThumbnail hook and then to an optional extra
 * handler. A click helper forwards view clicks to the list returned by getList.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.AsyncThumbnailLoader;

public abstract class PlaylistBaseAdapter extends BaseAdapter {

	public interface AsyncThumbnailSettableViewHolder extends
			AsyncThumbnailLoader.AsyncThumbnailSetter {
	}

	protected class LocalViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			ListView listView = getList();
			if (listView != null) {
				// The click is forwarded as an item click with position -1 and no row id; nothing
				// happens while getList returns null.
				listView.performItemClick(v, -1, AdapterView.INVALID_ROW_ID);
			}
		}
	}

	public interface OnListener {
		public void onPreDisplayView(int position);
	}

	private AsyncThumbnailLoader.OnPersistThumbnailHandler mSubPersistHandler;
	private AsyncThumbnailLoader mThumbnailLoader;
	protected OnListener mOnListener;

	public PlaylistBaseAdapter(Context context) {
		init(context);
	}

	private void init(Context context) {
		mThumbnailLoader = new AsyncThumbnailLoader(context.getResources()
				.getDimension(R.dimen.thumbnail_width), context.getResources()
				.getDimension(R.dimen.thumbnail_height), mPersistThumbnail);
	}

	public void setListener(final OnListener onListener) {
		mOnListener = onListener;
	}

	public void setPersistThumbnailHandler(
			AsyncThumbnailLoader.OnPersistThumbnailHandler l) {
		mSubPersistHandler = l;
	}

	protected void getContentInfoThumbnailAsync(
			final AsyncThumbnailSettableViewHolder holder) {
		mThumbnailLoader.getAsync(holder);
	}

	protected void cancelGetContentInfoThumbnailAsync() {
		mThumbnailLoader.cancelAll();
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when init
	 * passes it to the loader.
	 */
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail = new AsyncThumbnailLoader.OnPersistThumbnailHandler() {

		@Override
		public void persistThumbnail(String objectId, byte[] data) {
			persistContentInfoThumbnail(objectId, data);
			if (mSubPersistHandler != null) {
				mSubPersistHandler.persistThumbnail(objectId, data);
			}
		}
	};
	protected abstract ListView getList();

	/**
	 * Empty by default; subclasses override it to store thumbnail bytes.
	 */
	protected void persistContentInfoThumbnail(String objectId,
			byte[] thumbnailData) {
	}

}
