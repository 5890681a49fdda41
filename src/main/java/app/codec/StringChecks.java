/*
 * Holds a static test for whether a string has visible content.
 */
package app.codec;

/**
 * String tests.
 */
public final class StringChecks {
    private StringChecks() {
    }

    /** True when the string holds a character other than white space. */
    public static boolean hasText(String value) {
        // trim strips every char up to U+0020, so a string of only tabs or control chars counts as
        // empty; null gives false.
        return value != null && !value.trim().isEmpty();
    }
}
