/*
 * A static equality test that treats two nulls as equal.
 */
package app.codec;

/**
 * Null-safe string comparison.
 */
public final class StringCompare {
    private StringCompare() {
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equalsNullSafe(String left, String right) {
        // A null left equals only a null right; otherwise String.equals decides, and it is false
        // for a null right.
        return left == null ? right == null : left.equals(right);
    }
}
