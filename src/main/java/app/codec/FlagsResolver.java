/*
 * Each static helper turns name lists or a locale id into one flag value, 0 when its case does not
 * apply, and leaves combining them to the caller. resolveCustomPatterns feeds six patterns of a
 * DateTimeFormatInfo to collectWords, which walks each pattern once and hands candidate words to
 * addWord for filtering and deduplication in first-seen order.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the format flags and extra date words of a locale's date format data from its names
 * and patterns.
 */
final class FlagsResolver {

    /** Month names differ between the format and the standalone forms. */
    static final int GENITIVE_MONTHS = 1;
    /** Month names contain spaces. */
    static final int SPACES_IN_MONTHS = 4;
    /** Hebrew year rules and leap month. */
    static final int HEBREW_RULES = 10;
    /** Day names contain spaces. */
    static final int SPACES_IN_DAYS = 32;

    /**
     * GENITIVE_MONTHS when either pair of month name lists differs.
     */
    static int resolveTimeFlags(String[] abbrevFormat, String[] abbrev, String[] format, String[] names) {
        // Format month names that differ from the standalone names in any entry give
        // GENITIVE_MONTHS even when both abbreviation lists match.
        return differs(abbrevFormat, abbrev) || differs(format, names) ? GENITIVE_MONTHS : 0;
    }

    /**
     * SPACES_IN_MONTHS when any month name holds a space.
     */
    static int resolveEraFlags(String[] abbrevFormat, String[] abbrev, String[] format, String[] names) {
        return hasSpace(abbrevFormat) || hasSpace(abbrev) || hasSpace(format) || hasSpace(names) ? SPACES_IN_MONTHS : 0;
    }

    /**
     * SPACES_IN_DAYS when any day name holds a space.
     */
    static int resolveNameFlags(String[] narrowDays, String[] days) {
        return hasSpace(narrowDays) || hasSpace(days) ? SPACES_IN_DAYS : 0;
    }

    /**
     * HEBREW_RULES for Hebrew locales.
     */
    static int resolveAltFlags(String localeId) {
        // Matches "he" and ids with a "he-" prefix such as "he-IL"; "hebrew" and null give 0.
        return localeId != null && (localeId.equals("he") || localeId.startsWith("he-")) ? HEBREW_RULES : 0;
    }

    /**
     * The words a locale's date patterns hold besides the fields, such as "de" in "d' de 'MMMM":
     * quoted literals and unquoted letter runs that are not format letters. A word right after a
     * month field is marked with U+E000 (a suffix of month names).
     */
    final String[] resolveCustomPatterns(DateTimeFormatInfo info) {
        List<String> words = new ArrayList<>();
        // Patterns are scanned in this order and null ones are skipped, so each word's place in
        // the result follows its first appearance here.
        String[] patterns = { info.getLongDatePattern(), info.getShortDatePattern(), info.getMonthDayPattern(), info.getYearMonthPattern(),
                info.getLongTimePattern(), info.getShortTimePattern() };
        for (String pattern : patterns) {
            if (pattern != null) {
                collectWords(pattern, words);
            }
        }
        return words.toArray(new String[0]);
    }

    private static void collectWords(String pattern, List<String> words) {
        // afterMonth is set by an M and cleared by any other non-space character outside quotes
        // and words; a quoted literal or a letter word does not clear it. In "MMMM 'de' yyyy" the
        // word is stored as U+E000 followed by de.
        boolean afterMonth = false;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c == '\'' || c == '"') {
                // Either quote character opens a literal that only the same character closes; an
                // unclosed literal takes the rest of the pattern, and the closing quote is stepped
                // over.
                int close = pattern.indexOf(c, i + 1);
                if (close < 0) {
                    close = pattern.length();
                }
                addWord(pattern.substring(i + 1, close).trim(), afterMonth, words);
                i = close + 1;
                continue;
            }
            // A backslash escapes the next character, and both are skipped.
            if (c == '\\' && i + 1 < pattern.length()) {
                i += 2;
                continue;
            }
            // A run that starts at a non-format letter takes all following letters, format letters
            // included, so "ad" is one word.
            if (Character.isLetter(c) && "dMyHhmsftgzK".indexOf(c) < 0) {
                int start = i;
                while (i < pattern.length() && Character.isLetter(pattern.charAt(i))) {
                    i++;
                }
                addWord(pattern.substring(start, i), afterMonth, words);
                continue;
            }
            if (c == 'M') {
                afterMonth = true;
            } else if (!Character.isWhitespace(c)) {
                afterMonth = false;
            }
            i++;
        }
    }

    private static void addWord(String word, boolean afterMonth, List<String> words) {
        // Drops empty text, such as an empty quoted literal, and text that does not start with a
        // letter.
        if (word.isEmpty() || !Character.isLetter(word.charAt(0))) {
            return;
        }
        String entry = afterMonth ? '\ue000' + word : word;
        // The marked and unmarked forms of one word are separate entries, and contains scans the
        // whole list on every insert.
        if (!words.contains(entry)) {
            words.add(entry);
        }
    }

    private static boolean differs(String[] a, String[] b) {
        // The same array, including both null, is no difference; exactly one null or unequal
        // lengths is a difference.
        if (a == b) {
            return false;
        }
        if (a == null || b == null || a.length != b.length) {
            return true;
        }
        for (int i = 0; i < a.length; i++) {
            if (!ObjectUtil.equal(a[i], b[i])) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSpace(String[] names) {
        if (names != null) {
            for (String name : names) {
                // Only the ASCII space counts; tabs and other whitespace do not.
                if (name != null && name.indexOf(' ') >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
