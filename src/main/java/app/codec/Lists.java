/*
 * Static helpers that build, copy, reorder and slice ArrayLists and move elements between lists
 * and arrays.
 */
package app.codec;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class Lists {
    /**
     * Swaps elements inward from both ends of the range; for example fromIndex 1 and length 3 on
     * [a,b,c,d] gives [a,d,c,b].
     */
    public static void reverseRange(ArrayList list, int fromIndex, int length) {
        Objects.requireNonNull(list, "list");
        if (fromIndex < 0 || length < 0) {
            throw new IndexOutOfBoundsException(fromIndex < 0 ? "index" : "length");
        }
        // Written as a subtraction so that a large fromIndex plus length cannot overflow an int.
        if (list.size() - fromIndex < length) {
            throw new IndexOutOfBoundsException("length");
        }
        int l = fromIndex;
        int r = l + length - 1;
        while(l < r) {
            Object prev = list.get(l);
            list.set(l, list.get(r));
            list.set(r, prev);
            l++;
            r--;
        }
    }

    public static ArrayList fromIntArray(int[] elements) {
        ArrayList<Object> list = new ArrayList<>(elements.length);
        for(int i = 0; i < elements.length; i++) {
            list.add(elements[i]);
        }
        return list;
    }

    public static void appendArray(ArrayList list, Object[] elements) {
        list.addAll(Arrays.asList(elements));
    }

    public static <T> ArrayList<T> fromArray(T[] iterable) {
        return new ArrayList<>(Arrays.asList(iterable));
    }

    public static void removeRepeated(ArrayList list, int index, int count) {
        if(count < 0) {
            throw new IllegalArgumentException("negative count");
        }
        for(int i = 0; i < count; i++) {
            // Each removal shifts later elements left, so count calls at the same index remove
            // count consecutive elements.
            list.remove(index);
        }
    }

    public static <T> ArrayList<T> copyOf(Collection<T> elements) {
        return new ArrayList<>(elements);
    }

    public static ArrayList sliceCopy(ArrayList list, int start, int count) {
        return new ArrayList<>(list.subList(start, start + count));
    }

    public static <T> void appendStrings(Collection<T> list, T[] elements) {
        list.addAll(Arrays.asList(elements));
    }

    /**
     * Always writes from array index 0; elements are read starting at list position index.
     */
    public static <T> void copyToArray(ArrayList<T> list, int index, T[] array, int count) {
        if(count < 0) {
            throw new IllegalArgumentException("negative count");
        }
        for(int i = 0; i < count; i++) {
            array[i + 0] = list.get(index + i);
        }
    }

    public static <T> int addAndGetIndex(List<T> list, T element) {
        list.add(element);
        // The new element is last, so its index is size minus one.
        return list.size() - 1;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toTypedArray(Collection<? extends T> list, Class<T> type) {
        // The array is sized exactly to the collection, so toArray fills it and returns it rather
        // than allocating another.
        return list.toArray((T[]) Array.newInstance(type, list.size()));
    }

    public static <T> T[] toArray(Collection<? extends T> list, Class<T> type) {
        return toTypedArray(list, type);
    }

    public static <T> void addItem(List<T> list, T item) {
        list.add(item);
    }

    public static <T> void appendAll(ArrayList<T> a, T[] b) {
        // Copies every element of a into b starting at index 0; b must hold at least a.size()
        // slots.
        copyToArray(a, 0, b, a.size());
    }

    public static void addTenInts(ArrayList list, int[] ints) {
        // Reads exactly ten ints; a shorter array throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 10; i++) {
            list.add(ints[i]);
        }
    }
}
