package app.codec;

/**
 * Splits text into segments. Each code point that the rule for it matches forms a segment of one.
 * Each run of unmatched code points forms one segment.
 */
public abstract class TextBoundaryIterator {
    private int length;
    private boolean isMatch;
    private FontDescriptor currentRule;
    private int offset;
    private boolean matchFlag;
    private CodePointIterator codePoints = new CodePointIterator("");
    private String text;

    protected TextBoundaryIterator(String string) {
        PdfUtils.hasText(string);
        text = string;
        reset();
    }

    /**
     * Reset state
     */
    private void reset() {
        offset = 0;
        length = 0;
        currentRule = null;
        isMatch = false;
        matchFlag = false;
    }

    protected abstract FontDescriptor ruleFor(int utf32Char) throws Exception;

    public final String getText() {
        // Empty before the first moveNext, because length starts at 0.
        return text.substring(offset, offset + length);
    }

    public final boolean moveNext() throws Exception {
        // Advance past the previous segment; stop at the end of the text
        offset = offset + length;
        if (offset >= text.length())
            return false;
        int position = offset;
        // position tracks the char index in text, while codePoints walks only the remaining
        // substring.
        String str = text.substring(offset);
        for (codePoints.reset(str); codePoints.hasNext(); ) {
            int ch = codePoints.currentCodePoint();
            if (!CodePoints.isValidCodePoint(ch))
                throw new IllegalArgumentException("Parameter name: utf32Char");
            // Supplementary code points take two chars
            int size = CodePoints.isSupplementary(ch) ? 2 : 1;
            // currentRule is reassigned for every scanned code point. A segment that ends before a
            // match therefore reports that match's rule.
            if (UnicodeMatcher.matchesCodePoint(ch, (currentRule = ruleFor(ch)))) {

                // A matching code point at the segment start is a segment of its own;
                // otherwise the segment ends just before it
                if (position == this.offset) {

                    length = size;
                    isMatch = true;

                    matchFlag = currentRule.hasGlyph(ch);
                } else {

                    length = position - this.offset;

                    isMatch = false;
                }
                return true;
            }

            position = position + size;
        }
        // With no match in the rest of the text, the whole remainder is one unmatched segment. For
        // "ab" with only b matching, the calls yield "a" (isMatch false), then "b" (isMatch true),
        // then false.
        length = text.length() - offset;
        isMatch = false;
        matchFlag = false;
        return true;
    }

    /**
     * Returns glyph availability
     */
    public final boolean getMatchFlag() {
        return matchFlag;
    }

    /**
     * Returns {@code true} if code point matched rule
     */
    public final boolean isMatchOf() {
        return isMatch;
    }

    /**
     * Returns current rule
     */
    public final FontDescriptor getCurrentRule() {
        return currentRule;
    }

    /**
     * Set input
     */
    protected final void setText(String value) {
        text = value;
        reset();
    }

}
