/*
 * Stores int keys and values boxed in a HashMap, with Integer.MIN_VALUE as get's miss marker so
 * callers need no null checks. A value of Integer.MIN_VALUE stored under a key therefore reads
 * back the same as a missing key, and isMissing cannot tell the two apart.
 */
package app.codec;

import java.util.HashMap;

/**
 * Map from int keys to int values; {@link #get} answers {@link Integer#MIN_VALUE} for a key it does
 * not hold, which {@link #isMissing} recognises.
 */
public final class IntToIntMap {
    private final HashMap<Integer, Integer> values = new HashMap<>();

    /**
     * Stores the value under the key, replacing an earlier value of that key.
     */
    public final void add(int key, int value) {
        // put overwrites, so adding a key twice keeps the later value.
        values.put(key, value);
    }

    /**
     * Returns the value stored under the key, or {@link Integer#MIN_VALUE} when there is none.
     */
    public final int get(int key) {
        Integer value = values.get(key);
        return value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Returns whether a value returned by {@link #get} stands for a missing key.
     */
    public static boolean isMissing(int value) {
        return value == Integer.MIN_VALUE;
    }
}
