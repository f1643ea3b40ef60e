/*
 * Checks DeletedSourceList's lookup by function name across its three use flags.
 */
package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeletedSourceListTest {

	@Test
	public void deletedFuncMatchesIgnoringCaseAndCountsErrorsAsDeleted() {
		DeletedSourceList list = new DeletedSourceList(1, new DeletedSourceList.DeletedSource[] {
				new DeletedSourceList.DeletedSource("CD", "CD", DeletedSourceList.DELETEDSOURCE_USE_NG),
				new DeletedSourceList.DeletedSource("Tuner", "TUNER", DeletedSourceList.DELETEDSOURCE_USE_OK),
				new DeletedSourceList.DeletedSource("Phono", "PHONO", DeletedSourceList.DELETEDSOURCE_USE_ERROR) });
		// Lower-case "cd" still matches the CD entry, whose NG flag marks it deleted.
		assertTrue(list.isDeletedFunc("cd"));
		assertFalse(list.isDeletedFunc("tuner"));
		// An ERROR flag counts as deleted, just as NG does.
		assertTrue(list.isDeletedFunc("PHONO"));
		assertFalse(list.isDeletedFunc("NET"));
		// Index 3 lies past the three entries, and the lookup gives null.
		assertNull(list.getDeletedSource(3));
	}
}
