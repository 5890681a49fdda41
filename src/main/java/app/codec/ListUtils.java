package app.codec;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * List helpers: adding with the new index, and copying into an array of the element type.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * Appends the item and returns its index.
     */
    public static <T> int addAndGetIndex(List<T> list, T item) {
        list.add(item);
        return list.size() - 1;
    }

    public static <T> void addItem(List<T> list, T item) {
        list.add(item);
    }

    /**
     * Appends the items in order.
     */
    public static <T> void appendStrings(Collection<T> list, T[] items) {
        for (T item : items) {
            list.add(item);
        }
    }

    /**
     * The elements in order, in a new array of the given component type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toTypedArray(Collection<? extends T> items, Class<T> type) {
        return items.toArray((T[]) Array.newInstance(type, items.size()));
    }

    public static <T> T[] toArray(Collection<? extends T> items, Class<T> type) {
        return toTypedArray(items, type);
    }
}
