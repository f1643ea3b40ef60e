package com.zendanor.remoteapp.dlnacontrol;

import android.widget.SectionIndexer;

/**
 * Section indexer over a list sorted into sections, built from the section names and the number
 * of rows in each section, in list order (the "extra_section_name" and "extra_index_count" cursor
 * extras). For example, sections {"A", "B"} with counts {2, 3} put rows 0-1 in "A" and rows 2-4
 * in "B".
 */
public class ContentListSectionIndexer implements SectionIndexer {

	private final String[] mSections;
	/**
	 * First row of each section; a section with no rows starts where the next one does.
	 */
	private final int[] mPositions;
	private final int mCount;

	public ContentListSectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		// counts needs at least one entry per section; entries beyond the last section are not
		// read.
		mPositions = new int[sections.length];
		int position = 0;
		for (int i = 0; i < sections.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		// The sum of all counts: {2, 3} gives 5, so rows 0 to 4 are in the list.
		mCount = position;
	}

	/**
	 * The section names as given, so callers may cast the result to String[].
	 */
	@Override
	public Object[] getSections() {
		return mSections;
	}

	/**
	 * Returns -1 for a section outside the list, so the section after the last one has no
	 * position.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}
		return mPositions[section];
	}

	/**
	 * Returns the last section that starts at or before the row, which skips sections with no
	 * rows; -1 for a row outside the list.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// With no sections the sum is 0, so every row returns here before the search.
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// Binary search for the last start at or before the row. Counts {2, 0, 3} give starts {0,
		// 2, 2}, and row 2 gives section 2, not the empty section 1.
		int low = 0;
		int high = mPositions.length - 1;
		while (low < high) {
			// mid rounds up so that low = mid always moves: with low 0 and high 1, mid is 1;
			// rounding down would give 0 and loop forever.
			int mid = (low + high + 1) / 2;
			if (mPositions[mid] <= position) {
				low = mid;
			} else {
				high = mid - 1;
			}
		}
		return low;
	}
}
