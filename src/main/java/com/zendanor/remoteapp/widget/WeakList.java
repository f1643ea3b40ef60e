package com.zendanor.remoteapp.widget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of weakly held items (listeners, child views), kept in the order they were added. An
 * item the garbage collector has taken drops out of the list by itself. Iteration runs over a
 * copy of the live items, so an item may add or remove items while the list is walked.
 */
public class WeakList<T> implements Iterable<T> {

    private final List<WeakReference<T>> mItems = new ArrayList<WeakReference<T>>();

    public void add(T item) {
        // Dead entries are dropped on every add, so a list that is only ever added to does not
        // keep growing with collected items.
        purge();
        mItems.add(new WeakReference<T>(item));
    }

    /**
     * Removes the first entry of the item (compared with equals).
     *
     * @return whether the item was in the list
     */
    public boolean remove(Object item) {
        // Purging first keeps the walk below short. Collected entries are skipped either way,
        // because their get() returns null.
        purge();
        for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext();) {
            T held = it.next().get();
            // A collected item never matches, so remove(null) finds nothing and returns false.
            if (held != null && held.equals(item)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public boolean contains(Object item) {
        // Unlike add and remove, contains leaves dead entries in place; the null check skips them.
        for (WeakReference<T> reference : mItems) {
            T held = reference.get();
            if (held != null && held.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public Iterator<T> iterator() {
        // The copy holds strong references, so no item is collected while a caller walks it. Items
        // added or removed during the walk show up only in the next iterator.
        List<T> live = new ArrayList<T>(mItems.size());
        for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext();) {
            T held = it.next().get();
            if (held == null) {
                // Dead entries are pruned while the copy is built.
                it.remove();
            } else {
                live.add(held);
            }
        }
        return live.iterator();
    }

    /** Drops the entries whose items were collected. */
    private void purge() {
        for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext();) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
