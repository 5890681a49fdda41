/*
 * Static helpers for growing arrays, boxing numbers from shared instances, and testing whether two
 * collections overlap. The class holds a table of boxed integers 0 to 99 and one boxed
 * Long.MAX_VALUE, both filled once in the static initializer. The grow methods each allocate a
 * larger array and copy the old contents to the front.
 */
package app.codec;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ArrayUtils3 {
    static final char[] EMPTY_CHARS;

    /**
     * Filled in the static block with boxed values 0 to 99 at their own index; boxInt reads it.
     */
    static final Integer[] INT_CACHE;

    static final Long LONG_MAX;

    static {
        EMPTY_CHARS = new char[0];
        // The cache size of 100 sets the range boxInt can serve from the table.
        INT_CACHE = new Integer[100];

        for (int i = 0; i < INT_CACHE.length; i++) {
            INT_CACHE[i] = new Integer(i);
        }

        LONG_MAX = new Long(Long.MAX_VALUE);
    }


    public static char[] getEmptyChars() {
        return EMPTY_CHARS;
    }


    /**
     * A null array yields an empty array of length padding. Otherwise the old strings keep their
     * indexes and the new tail slots are null.
     */
    public static String[] growStringArray(String[] array, int padding) {
        if (array == null) {
            return new String[padding];
        } else {
            int oldLen = array.length;
            String[] nue = new String[oldLen + padding];
            System.arraycopy(array, 0, nue, 0, oldLen);
            return nue;
        }
    }


    public static Long boxLong(long l) {
        if (l == Long.MAX_VALUE) {
            return LONG_MAX;
        } else {
            return new Long(l);
        }
    }


    public static Object growArray(Object array) {
        if (array == null) {
            throw new IllegalArgumentException("Illegal to pass null; can not determine component type");
        } else {
            int len = Array.getLength(array);
            // Grows by half the current length, so a length of 10 becomes 15. Lengths 0 and 1 give
            // a padding of 0, so the copy has the same length.
            int padding = len >> 1;
            // The component type is read from the array itself, which is why null is rejected
            // above.
            Class type = array.getClass().getComponentType();
            Object nue = Array.newInstance(type, len + padding);
            System.arraycopy(array, 0, nue, 0, len);
            return nue;
        }
    }


    public static <T> boolean containsAny(Collection<T> c1, Collection<T> c2) {
        // Iterate over the smaller collection.
        if (c1.size() > c2.size()) {
            Collection<T> tmp = c1;
            c1 = c2;
            c2 = tmp;
        }

        Iterator<T> it = c1.iterator();

        Object o;
        // Returns true at the first element of the smaller collection that the larger one
        // contains, and false when that collection runs out; two empty collections give false.
        do {
            if (!it.hasNext()) {
                return false;
            }

            o = it.next();
        } while (!c2.contains(o));

        return true;
    }


    public static Integer boxInt(int i) {
        // Values 0 to 99 come from the shared cache, so boxInt(5) twice returns the same object.
        // Anything else gets a new Integer.
        if (i >= 0 && i < INT_CACHE.length) {
            return INT_CACHE[i];
        } else {
            return new Integer(i);
        }
    }


    public static int[] growIntArray(int[] array) {
        if (array == null) {
            // A null array starts at 8 slots, and each call adds 8 more zeroed slots after the
            // copied values.
            return new int[8];
        } else {
            int oldLen = array.length;
            int[] nue = new int[oldLen + 8];
            System.arraycopy(array, 0, nue, 0, oldLen);
            return nue;
        }
    }
}
