/*
 * Walks a string one code point at a time, joining a high surrogate followed by a low surrogate
 * into one value and returning any other char, including an unpaired surrogate, as its own value.
 * Each call to hasNext both advances and reports whether a code point was read. next and
 * currentCodePoint only return the value last read, so each step needs a hasNext call first. The
 * object is its own Iterable, so a for-each loop over it uses up this one shared position.
 */
package app.codec;

import java.util.Iterator;

public final class CodePointIterator implements Iterable<Integer>, Iterator<Integer> {
    private int codePoint;
    private String text;
    /**
     * index is the position just after the last code point read, so 0 means nothing has been read
     * yet; startIndex is where that code point began.
     */
    private int index;
    private int startIndex;

    public CodePointIterator(String text) {
        reset(text);
    }

    public final int currentCodePoint() {
        if (index == 0) {
            throw new IllegalStateException("Enumerator has not been started.");
        }
        return codePoint;
    }

    public final int previousIndex() {
        return startIndex;
    }

    /**
     * Counts by calling hasNext until it fails, so a letter followed by one surrogate pair gives
     * 2.
     */
    public final static int countCodePoints(String text) {
        CodePointIterator enumerator = new CodePointIterator(text);
        int count = 0;
        while (enumerator.hasNext()) {
            count++;
        }
        return count;
    }

    public final void reset(String text) {
        this.text = ((text != null) ? text : "");
        index = startIndex = 0;
    }

    // Advances by one code point, joining a surrogate pair into a single value.
    @Override
    public final boolean hasNext() {
        if (index >= text.length()) {
            return false;
        }
        char ch1 = text.charAt(index);
        startIndex = index;
        index = startIndex + 1;
        if (CodePoints.isHighSurrogate(ch1)
                && index < text.length()
                && CodePoints.isLowSurrogate(text.charAt(index))) {
            codePoint = CodePoints.toCodePoint(ch1, text.charAt(index));
            index++;
        } else {
            codePoint = (int) ch1;
        }
        return true;
    }

    @Override
    public final Integer next() {
        if (index == 0) {
            throw new IllegalStateException("Enumerator has not been started.");
        }
        return codePoint;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator<Integer> iterator() {
        return this;
    }
}
