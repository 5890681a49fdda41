/*
 * Turns the Integer.MIN_VALUE marker that IntToIntMap.get returns for a missing key into a default
 * the caller chooses. For example, orDefault(map.get(7), 0) gives 0 when key 7 is absent.
 */
package app.codec;

/**
 * Replaces the not-found marker {@link Integer#MIN_VALUE} of int lookups with a default.
 */
public final class IntDefaults {
    private IntDefaults() {
    }

    /**
     * Returns the value, or the default when the value is {@link Integer#MIN_VALUE}.
     */
    public static int orDefault(int value, int defaultValue) {
        // A value that really is Integer.MIN_VALUE is replaced as well.
        return value == Integer.MIN_VALUE ? defaultValue : value;
    }
}
