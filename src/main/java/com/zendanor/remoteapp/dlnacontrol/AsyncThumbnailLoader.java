/*
 * Loads thumbnails for list view holders in the background, with at most MAX_CONNECTION_SIZE
 * downloads running at a time. getAsync queues a wrapper that remembers the holder's object id,
 * and startPendingTask starts downloads from the head of the queue, skipping holders that were
 * rebound to another object or already have artwork. Each download scales the image and passes
 * compressed bytes to the persist handler on the background thread. On the main thread it updates
 * the holder only if the holder still shows the same object, then starts the next queued task.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zendanor.remoteapp.views.HttpClient;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AsyncThumbnailLoader {
	private static final int MAX_CONNECTION_SIZE = 1;

	public interface AsyncThumbnailSetter {
		String getObjectId();
		String getArtworkUri();
		boolean hasArtwork();
		void updateThumbnail(Bitmap thumbnail);
	}

	private static final class AsyncThumbnailSetterWrapper implements AsyncThumbnailSetter {
		private AsyncThumbnailSetter mHolder;
		private String mCacheObjectId;
		
		public AsyncThumbnailSetterWrapper(AsyncThumbnailSetter holder) {
			mHolder = holder;
			mCacheObjectId = holder.getObjectId();
		}

		/**
		 * True when the holder has been reused for a different object or already has artwork, so a
		 * fetched image would not be wanted.
		 */
		public boolean isSetterChanged() {
			return !mCacheObjectId.equals(mHolder.getObjectId()) || mHolder.hasArtwork();
		}

		public String getCachedObjectId() {
			return mCacheObjectId;
		}

		@Override
		public String getObjectId() {
			return mHolder.getObjectId();
		}

		@Override
		public String getArtworkUri() {
			return mHolder.getArtworkUri();
		}

		@Override
		public boolean hasArtwork() {
			return mHolder.hasArtwork();
		}

		@Override
		public void updateThumbnail(Bitmap thumbnail) {
			mHolder.updateThumbnail(thumbnail);
		}

		/**
		 * Equality uses only the object id captured at wrap time, so getAsync can find and replace
		 * an earlier request for the same object.
		 */
		@Override
		public boolean equals(Object o) {
			return (o instanceof AsyncThumbnailSetterWrapper &&
					getCachedObjectId().equals(((AsyncThumbnailSetterWrapper)o).getCachedObjectId()));
		}
	}
	
	public interface OnPersistThumbnailHandler {
		void persistThumbnail(String objectId, byte[] image);
	}

	private float mThumbnailWidth = -1f;
	private float mThumbnailHeight = -1f;
	private final LinkedList<AsyncThumbnailSetterWrapper> mTaskQueue = new LinkedList<AsyncThumbnailSetterWrapper>();
	private final List<DownloadTask> mRunningTasks = new ArrayList<DownloadTask>();
	private OnPersistThumbnailHandler mPersistHandler = null;
	private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
	private int mQuality = 100;
	
	public AsyncThumbnailLoader(float width, float height, OnPersistThumbnailHandler handler) {
		mThumbnailWidth = width;
		mThumbnailHeight = height;
		mPersistHandler = handler;
	}

	public void setCompressFormat(Bitmap.CompressFormat format, int quality) {
		mFormat = format;
		mQuality = quality;
	}

	public void getAsync(AsyncThumbnailSetter holder) {
		AsyncThumbnailSetterWrapper wrapper = new AsyncThumbnailSetterWrapper(holder);
		// An existing request for the same object is moved to the tail rather than duplicated.
		if (mTaskQueue.contains(wrapper)) {
			mTaskQueue.remove(wrapper);
		}
		mTaskQueue.add(wrapper);
		startPendingTask();
	}

	public void cancelAll() {
		mTaskQueue.clear();
		// Cancelled tasks do not reach onPostExecute, so the running list is cleared here directly
		// rather than through removeTask.
		for (DownloadTask task : mRunningTasks) {
			if (!task.isCancelled()) {
				task.cancel(true);
			}
		}
		mRunningTasks.clear();
	}
	
	private void startPendingTask() {
		while (mRunningTasks.size() < MAX_CONNECTION_SIZE && !mTaskQueue.isEmpty()) {
			AsyncThumbnailSetterWrapper holder = mTaskQueue.remove();
			
			if (holder.isSetterChanged() || holder.hasArtwork()) {
				continue;
			}

			DownloadTask task = new DownloadTask(holder);
			// The artwork uri becomes imageURLs[0] in doInBackground.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder.getArtworkUri());
			mRunningTasks.add(task);
		}
	}

	private void removeTask(DownloadTask task) {
		mRunningTasks.remove(task);
	}
	
	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		private AsyncThumbnailSetterWrapper mHolder;
		
		public DownloadTask(AsyncThumbnailSetterWrapper holder) {
			mHolder = holder;
		}

		@Override
		protected Bitmap doInBackground(String... imageURLs) {
			if (mHolder.isSetterChanged()) {
				return null;
			}

			Bitmap image = null;
			String imageURL = imageURLs[0];
			// A null or empty uri yields a null image, which onPostExecute treats as nothing to
			// show.
			if (imageURL != null && !imageURL.equalsIgnoreCase("")) {
				image = HttpClient.getThumbnailImage(imageURL, mThumbnailWidth, mThumbnailHeight);
				if (image != null && mPersistHandler != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Persisting happens on the background thread, before the holder check in
					// onPostExecute, so the image is stored even if the row has since moved on.
					if (image.compress(mFormat, mQuality, stream)) {
						byte[] imageToCache = stream.toByteArray();
						mPersistHandler.persistThumbnail(mHolder.getCachedObjectId(), imageToCache);
					}
				}
			}
			return image;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			if (image != null && !mHolder.isSetterChanged()) {
				mHolder.updateThumbnail(image);
			}
			removeTask(this);
			startPendingTask();
		}
	}}
