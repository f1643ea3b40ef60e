/*
 * Base ArrayAdapter of ContentInfo for lists with pinned section headers and lazily loaded
 * thumbnails. Every notifyDataSetChanged asks the subclass for a fresh SectionIndexer, and the
 * header and section methods then consult it. Subclasses translate between list positions and
 * indexer positions through getRealPosition and getUserPosition. Thumbnails persisted by the
 * loader go first to persistContentInfoThumbnail and then to any handler set with
 * setPersistThumbnailHandler.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

public abstract class BaseContentListArrayAdapter extends ArrayAdapter<ContentInfo> implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	public interface AsyncThumbnailSettableViewHolder extends AsyncThumbnailLoader.AsyncThumbnailSetter {}
	
	private boolean mDisplaySectionHeaders;
	private SectionIndexer mIndexer;
	private AsyncThumbnailLoader mThumbnailLoader;
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mSubPersistThumbnail;
	/**
	 * Initialized as a field, so it exists before the constructor body calls initThumbnailLoader
	 * and hands it to the loader; it is invoked on the loader's background thread.
	 */
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail = new AsyncThumbnailLoader.OnPersistThumbnailHandler() {
		@Override
		public void persistThumbnail(String objectId, byte[] image) {
			BaseContentListArrayAdapter.this.persistContentInfoThumbnail(objectId, image);
			if (mSubPersistThumbnail != null) {
				mSubPersistThumbnail.persistThumbnail(objectId, image);
			}
		}};
		
	public BaseContentListArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		initThumbnailLoader(context);
	}

	public void setDisplaySectionHeader(boolean visible) {
		mDisplaySectionHeaders = visible;
	}

	public boolean isDisplaySectionHeader() {
		return mDisplaySectionHeaders;
	}

	/**
	 * Converts a section index to the first indexer position of that section, then to a list
	 * position. With no indexer, -1 is passed to getUserPosition.
	 */
	public int getSectionIndexHeadPosition(int index) {
		int position = getPositionForSection(index);

		return getUserPosition(position);
	}

	@Override
	public void notifyDataSetChanged() {
		// If the subclass throws, the previous indexer stays in place and the list still
		// refreshes.
		try {
			mIndexer = updateIndexer();
		} catch (Exception e) {

		}
		super.notifyDataSetChanged();
	}

	public String[] getSections() {

		if(mIndexer == null) {
			// Without an indexer, a one-entry array is returned instead of null.
			return new String[]{ " " };
		}
		else {
			return (String[]) mIndexer.getSections();
		}
	}

	@Override
	public void configureItemHeaderVisibility(View view, boolean isHeaderVisible) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	protected int getSectionForPosition(int position) {
		if(mIndexer == null) {
			return -1;
		}
		else {
			return mIndexer.getSectionForPosition(position);
		}
	}

	protected int getPositionForSection(int section){
		if(mIndexer == null) {
			return -1;
		}
		else {
			return mIndexer.getPositionForSection(section);
		}
	}

	protected abstract SectionIndexer updateIndexer();
	protected abstract int getRealPosition(int position);
	protected abstract int getUserPosition(int position);
	
	private void initThumbnailLoader(Context context) {
		mThumbnailLoader = new AsyncThumbnailLoader(
				context.getResources().getDimension(R.dimen.thumbnail_width),
				context.getResources().getDimension(R.dimen.thumbnail_height),
				mPersistThumbnail);
	}

	public void setPersistThumbnailHandler(AsyncThumbnailLoader.OnPersistThumbnailHandler handler) {
		this.mSubPersistThumbnail = handler;
	}

	protected void getContentInfoThumbnailAsync(AsyncThumbnailSettableViewHolder holder) {
		mThumbnailLoader.getAsync(holder);
	}

	protected void cancelGetContentInfoThumbnailAsync() {
		mThumbnailLoader.cancelAll();
	}
	
	protected void persistContentInfoThumbnail(String objectId, byte[] image) {}

	// Header states: 0 = gone, 1 = visible, 2 = pushed up by the next section
	@Override
	public int getPinnedHeaderState(int position) {

		int state = 0;

		// The first row never shows a pinned header.
		if (mIndexer == null || position == 0) {
			return 0;
		}

		position = getRealPosition(position);

		if(position < 0) {
			return state;
		}

		int section = getSectionForPosition(position);
		// Example: if the next section starts at real position 10, position 9 is the last row
		// before it, so the header is pushed up (state 2); any other row gets state 1.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1
				&& position == nextSectionPosition - 1) {
			state = 2;
		} else {
			state = 1;
		}

		return state;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int index) {
		TextView section = (TextView) header;

		// The position is mapped to indexer space before the section title is looked up, the same
		// mapping getPinnedHeaderState uses.
		position = getRealPosition(position);
		int sectionNum = getSectionForPosition(position);

		section.setText((String) mIndexer.getSections()[sectionNum]);
	}

}
