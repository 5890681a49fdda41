/*
 * Trims and collapses white space in a char range in one pass. Every char at or below space,
 * controls included, counts as white space and is written as a single space. Returning null when
 * nothing changed lets callers keep their own text.
 */
package app.codec;

/**
 * Normalizes attribute values that are not CDATA: leading and trailing spaces go, and runs of
 * spaces inside become one.
 */
public final class ValueNormalizer {
    private ValueNormalizer() {
    }

    /** The normalized text of chars[start..end), or null when it is already normalized. */
    public static String normalize(char[] chars, int start, int end) {
        int from = start;
        int to = end;
        while (from < to && chars[from] <= ' ') {
            from++;
        }
        while (to > from && chars[to - 1] <= ' ') {
            to--;
        }
        StringBuilder sb = new StringBuilder(to - from);
        // A change also includes trimming. An all-blank range trims to nothing and returns an
        // empty string, while an empty range returns null.
        boolean changed = from != start || to != end;
        for (int i = from; i < to; i++) {
            char c = chars[i];
            if (c <= ' ') {
                // from and to now sit on non-blank chars, so a blank here always has a predecessor
                // in range. A change is any blank other than a plain space, or a blank after
                // another blank, so both "a  b" and "a\tb" become "a b".
                if (c != ' ' || chars[i - 1] <= ' ') {
                    changed = true;
                }
                if (chars[i - 1] <= ' ') {
                    continue;
                }
                c = ' ';
            }
            sb.append(c);
        }
        return changed ? sb.toString() : null;
    }
}
