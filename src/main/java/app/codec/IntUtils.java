/*
 * A single static comparison that delegates to Integer.compare, which cannot overflow the way
 * subtracting the two ints could.
 */
package app.codec;

/**
 * Integer helpers.
 */
final class IntUtils {
    private IntUtils() {
    }

    /** Negative, zero or positive as a is less than, equal to or greater than b. */
    static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
