/*
 * Static helpers for case-insensitive string matching, plus a Comparator that defers to a
 * Collator.
 */
package app.codec;

import java.text.Collator;
import java.util.Comparator;

/**
 * Case-insensitive string comparisons, and ordering by a collator.
 */
public final class StringComparer {

    private StringComparer() {
    }

    /**
     * Orders strings as the collator does.
     */
    public static final class CollatorComparator implements Comparator<Object> {
        private final Collator collator;

        public CollatorComparator(Collator collator) {
            this.collator = collator;
        }

        @Override
        public int compare(Object left, Object right) {
            // Collator.compare on Objects casts both arguments to String, so other types throw
            // ClassCastException.
            return collator.compare(left, right);
        }
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Index of value in text ignoring case, or -1.
     */
    public static int indexOfIgnoreCase(String text, String value) {
        // Tries every start where value still fits: an empty value matches at 0, and a value
        // longer than text never matches. Example: text Hello and value LL give 2.
        for (int i = 0; i + value.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, value, 0, value.length())) {
                return i;
            }
        }
        return -1;
    }
}
