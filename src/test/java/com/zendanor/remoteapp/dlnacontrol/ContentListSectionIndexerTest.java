package com.zendanor.remoteapp.dlnacontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContentListSectionIndexerTest {

	@Test
	public void rowsMapToTheirSectionsAndEmptySectionsAreSkipped() {
		String[] sections = { "A", "B", "C", "D" };
		// "B" has no rows: rows 0-1 are "A", rows 2-4 are "C", row 5 is "D".
		ContentListSectionIndexer indexer = new ContentListSectionIndexer(sections, new int[] { 2, 0, 3, 1 });

		assertArrayEquals(sections, (String[]) indexer.getSections());
		assertEquals(0, indexer.getSectionForPosition(1));
		assertEquals(2, indexer.getSectionForPosition(2));
		assertEquals(2, indexer.getSectionForPosition(4));
		assertEquals(3, indexer.getSectionForPosition(5));
		// Section 1 ("B") has no rows, so its position is where the next section starts: row 2.
		assertEquals(2, indexer.getPositionForSection(1));
		// "D" starts after 2 + 0 + 3 = 5 rows.
		assertEquals(5, indexer.getPositionForSection(3));
	}

	@Test
	public void outsideTheListThereIsNoSectionOrPosition() {
		ContentListSectionIndexer indexer = new ContentListSectionIndexer(new String[] { "A", "B" }, new int[] { 2, 3 });

		// The pinned header reads -1 after the last section as "no next section".
		assertEquals(-1, indexer.getPositionForSection(2));
		assertEquals(-1, indexer.getPositionForSection(-1));
		// Two sections of 2 and 3 rows make 5 rows, so position 5 lies past the end.
		assertEquals(-1, indexer.getSectionForPosition(5));
		assertEquals(-1, indexer.getSectionForPosition(-1));
	}
}
