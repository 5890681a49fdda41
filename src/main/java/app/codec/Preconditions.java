/*
 * Static guards that throw IllegalArgumentException with a message naming the parameter; a range
 * failure also reports the bounds and the actual value. Each method returns normally when its
 * check passes.
 */
package app.codec;

/**
 * Argument checks that throw IllegalArgumentException naming the offending parameter.
 */
public final class Preconditions {

    /**
     * Only static methods are offered, so no instance can be made.
     */
    private Preconditions() {
    }

    /**
     * Rejects a negative value, such as a capacity, count or start index.
     */
    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException("Non-negative number required. Parameter name: " + name);
        }
    }

    /**
     * Rejects a value outside min..max, both inclusive; an empty range (max &lt; min) rejects all.
     */
    public static void checkRange(int value, int min, int max, String name) {
        // Both bounds are inclusive: with min 0 and max 9, 9 passes and 10 fails.
        if (value < min || value > max) {
            throw new IllegalArgumentException("Index was out of range. Must be in " + min + ".." + max
                    + ". Parameter name: " + name + ", actual value: " + value);
        }
    }

    /**
     * Rejects null.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: " + name);
        }
    }

    /**
     * Rejects null and the empty string.
     */
    public static void checkNotEmpty(String value, String name) {
        // A string of spaces only is not empty and passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Value cannot be null or empty. Parameter name: " + name);
        }
    }
}
