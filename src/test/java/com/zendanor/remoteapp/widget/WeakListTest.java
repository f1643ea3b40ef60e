/*
 * Checks that WeakList drops an item once it is garbage collected, keeps the live items in the
 * order they were added, and lets an item be removed while the list is being walked.
 */
package com.zendanor.remoteapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakListTest {

	@Test
	public void collectedItemsDropOutAndLiveOnesKeepTheirOrder() {
		WeakList<Object> list = new WeakList<Object>();
		Object first = new Object();
		Object dropped = new Object();
		Object last = new Object();
		list.add(first);
		list.add(dropped);
		list.add(last);
		WeakReference<Object> droppedRef = new WeakReference<Object>(dropped);
		// Clears the last strong reference, so only weak references still point to the object.
		dropped = null;
		// System.gc is only a request, so it is repeated up to 50 times until the referent is
		// gone.
		for (int i = 0; i < 50 && droppedRef.get() != null; i++) {
			System.gc();
		}
		// Fails here if collection never happened, so the later checks can't pass without a
		// dropped item.
		assertNull(droppedRef.get());

		List<Object> seen = new ArrayList<Object>();
		for (Object item : list) {
			seen.add(item);
			// An item may leave the list while it is walked.
			list.remove(item);
		}
		assertEquals(2, seen.size());
		assertEquals(first, seen.get(0));
		assertEquals(last, seen.get(1));
		assertFalse(list.contains(first));
	}
}
