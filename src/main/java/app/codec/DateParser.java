/*
 * Holds the state of one scan through a date string: the text, its length, and a cursor with the
 * character under it. setPosition moves the cursor relative to where it is, and indexOf tests for
 * a word at the cursor without moving it.
 */
package app.codec;

/**
 * Reading position in a date string: text from position up to end, and the character at the
 * position.
 */
final class DateParser {

    final String text;
    final int end;
    int position;
    char current;

    DateParser(String text) {
        this.text = text;
        this.end = text.length();
        // Advancing by 0 loads the first character, or NUL for an empty string.
        setPosition(0);
    }

    /**
     * Advances by count characters and updates the current character (NUL past the end).
     */
    final void setPosition(int count) {
        position += count;
        current = position < end ? text.charAt(position) : '\0';
    }

    /**
     * Looks for value at the current position, ignoring case when asked, and also as a prefix of
     * the word there; returns the length of the match, or -1.
     */
    final int indexOf(String value, boolean ignoreCase) {
        int length = value.length();
        if (position + length <= end && text.regionMatches(ignoreCase, position, value, 0, length)) {
            return length;
        }
        return -1;
    }

    /**
     * What a symbol lookup found: the kind of symbol (flags) and its value.
     */
    static final class ParseResult {
        int kind;
        int detail;
    }
}
