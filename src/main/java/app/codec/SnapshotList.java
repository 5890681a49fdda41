/*
 * Copies the given items once and hands out a fresh copy on every load or iteration, so callers
 * never change the stored list.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SnapshotList<T> implements Loader<T>, Iterable {

    private Collection<T> items;

    public SnapshotList(Collection<T> items) {
        this.items = new ArrayList<T>(items);
    }

    @Override
    public final Collection<T> loadAll() {
        return new ArrayList<>(items);
    }

    @Override
    public Iterator<T> iterator() {
        return loadAll().iterator();
    }

}
