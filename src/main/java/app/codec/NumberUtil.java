/*
 * Wraps an int as an Integer through Integer.valueOf, which may return a cached instance for small
 * values.
 */
package app.codec;

/**
 * Boxing for message arguments.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    public static Integer box(int value) {
        return Integer.valueOf(value);
    }
}
