/*
 * Orders strings by length first through IntUtils.compare, then compares equal-length strings
 * character by character after PdfUtils.foldChar, returning the difference of the first differing
 * folded characters, or 0.
 */
package app.codec;

import java.util.Comparator;

final class StringLengthComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        String first = (String) o1;
        String second = (String) o2;

        int diff = IntUtils.compare(first.length(), second.length());
        if (diff == 0) {
            diff = compareFolded(first, second);
        }

        return diff;
    }

    private static int compareFolded(String s1, String s2) {
        int left = s1.length();
        int right = s2.length();
        int limit = Math.min(left, right);

        int i = 0;
        while (limit-- != 0) {
            char first = s1.charAt(i);
            char second = s2.charAt(i);

            first = PdfUtils.foldChar(first);
            second = PdfUtils.foldChar(second);

            if (first != second) {
                return first - second;
            }

            i++;
        }

        // compare calls this only with equal lengths, so this value is 0 there.
        return left - right;
    }
}
