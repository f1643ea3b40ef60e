/*
 * Cursor adapter base that supplies section data to a list with a pinned header. Each new cursor
 * rebuilds a SectionIndexer through the subclass's updateIndexer. While no indexer exists, the
 * section queries fall back to -1 or a placeholder. On scroll it asks a PinnedHeaderListView to
 * reposition its header, and that list calls back into getPinnedHeaderState and
 * configurePinnedHeader. Subclasses map between list positions and cursor rows through
 * getRealPosition and getUserPosition.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;

public abstract class PinnedHeaderCursorAdapter extends CursorAdapter implements
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

    private boolean mDisplaySectionHeaders;
    private SectionIndexer mIndexer;

    public PinnedHeaderCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public PinnedHeaderCursorAdapter(Context context, Cursor c, boolean flag) {
        super(context, c, flag);
    }

    public void setDisplaySectionHeader(boolean flag) {
        mDisplaySectionHeaders = flag;
    }

    public boolean isDisplaySectionHeader() {
        return mDisplaySectionHeaders;
    }

    /**
     * Converts a section's first cursor row into a list position via the subclass; with no
     * indexer, the -1 fallback is passed on to getUserPosition.
     */
    public int getSectionIndexHeadPosition(int section) {
        int position = getPositionForSection(section);
        return getUserPosition(position);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // Rebuilt after super swaps the cursor so that section lookups match the new rows; a null
        // result turns every section query into its fallback.
        mIndexer = updateIndexer(cursor);
    }

    public String[] getSections() {
        if (mIndexer == null) {
            // A single-space placeholder means callers never get null or an empty array before an
            // indexer exists.
            return new String[] {
                    " "
            };
        } else {
            // The cast requires the indexer to return an actual String[] at runtime, not merely an
            // Object[].
            return (String[]) mIndexer.getSections();
        }
    }

    protected int getPositionForSection(int sectionIndex) {
        if (mIndexer == null) {
            return -1;
        }
        return mIndexer.getPositionForSection(sectionIndex);
    }

    protected int getSectionForPosition(int position) {
        if (mIndexer == null) {
            return -1;
        }
        return mIndexer.getSectionForPosition(position);
    }

    public void onScroll(android.widget.AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a header to move; scroll events from other lists are
        // ignored here.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public void onScrollStateChanged(AbsListView absListview, int i) {
    }

    public int getPinnedHeaderState(int position) {
        if (mIndexer == null || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }

        if (!isDisplaySectionHeader()) {
            return PINNED_HEADER_GONE;
        }

        // The header should get pushed up if the top item shown
        // is the last item in a section for a particular letter.
        int realPosition = getRealPosition(position);
        // A negative mapped position hides the header.
        if (realPosition < 0) {
            return PINNED_HEADER_GONE;
        }

        int section = getSectionForPosition(realPosition);
        int seriesPosition = getPositionForSection(section + 1);

        // With sections starting at cursor rows 0, 5 and 9, row 4 is in section 0, the next
        // section starts at 5, and 4 == 5 - 1, so the header is pushed up; row 3 stays VISIBLE.
        if ((seriesPosition != -1) && ((realPosition) == seriesPosition - 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }

        return PINNED_HEADER_VISIBLE;
    }

    public void configurePinnedHeader(View view, int position, int alpha) {
        TextView textView = (TextView) view;
        try {
            int realPosition = getRealPosition(position);
            int section = getSectionForPosition(realPosition);
            // An out-of-range section index, as after the list shrinks, is caught and only logged,
            // leaving the previous header text.
            textView.setText((String) mIndexer.getSections()[section]);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.w("List shrinked, current position is out of display range");
        }
    }

    public void configureItemHeaderVisibility(View itemView, boolean visible) {
        // Does nothing here, so item views keep their header state unless a subclass overrides
        // this.
        return;
    }

    /**
     * Called from changeCursor; returning null hides the pinned header.
     */
    abstract protected SectionIndexer updateIndexer(Cursor cursor);

    /**
     * Maps a list position to a cursor row; a negative result makes getPinnedHeaderState return
     * GONE.
     */
    abstract protected int getRealPosition(int cursorPosition);

    /**
     * Maps in the opposite direction to getRealPosition; used by getSectionIndexHeadPosition.
     */
    abstract protected int getUserPosition(int cursorPosition);
}
