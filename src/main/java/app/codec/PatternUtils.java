/*
 * Compiles the pattern anew on every call.
 */
package app.codec;

import java.util.regex.Pattern;

/**
 * Regular-expression replacement.
 */
public final class PatternUtils {
    private PatternUtils() {
    }

    /** Replaces every match of regex in text with replacement (which may refer to groups as $n). */
    public static String replaceAll(String text, String regex, String replacement) {
        // Here $ and backslash in replacement are special: $1 inserts the first group.
        return Pattern.compile(regex).matcher(text).replaceAll(replacement);
    }
}
