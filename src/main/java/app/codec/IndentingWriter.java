package app.codec;

/**
 * XML writer subclass that handles indenting and line-feed writing.
 */
public final class IndentingWriter extends ChildNode {
    // element nesting depth
    private int depth = 0;
    // per-level flags:
    // bit 0 -> set once an item has been written at this level
    // bit 1 -> set once text content has been written at this level;
    // no indentation is written at a level that has text content
    private int[] levelFlags = {0, 0, 0, 0};
    private String indentUnit = "\t";
    private String newline = "\r\n";
    // Cached newline characters followed by repeated indentation units.
    private char[] buffer = null;
    /**
     * Off by default: writeIndent writes nothing until setEnabled(true).
     */
    private boolean enabled;
    private boolean inOpenElement;

    /**
     * Constructor for XML writing sink with default indenting setup. The
     * default indent unit is the tab character.
     */
    public IndentingWriter() {
    }

    /**
     * Prepare to write an element. This calls beginItem(), grows the flag
     * array if needed and clears the flags of the next level.
     */
    private void prepareOpenElement() {
        beginItem();
        // grow the flag array if needed
        if (levelFlags.length <= depth + 1) {
            int[] larger = new int[levelFlags.length * 2];
            System.arraycopy(levelFlags, 0, larger, 0, levelFlags.length);
            levelFlags = larger;
        }
        levelFlags[depth + 1] = 0;
    }

    /**
     * Called after writing the beginning of a new element. This marks the
     * item as written and increases the nesting depth.
     */
    private void enterLevel() {
        markItemWritten();
        depth++;
    }

    /**
     * If the nesting depth is >0 and the current element has child items but
     * no text content, write the indentation for the closing tag.
     */
    private void writeIndentIfNeeded() {
        // The flags must equal exactly 1, meaning child items and no text. Any text sets bit 1 and
        // suppresses the indent before the closing tag.
        if (depth > 0 && levelFlags[depth] == 1) {
            try {
                // Indentation errors are dropped here so the end tag is still written.
                writeIndent(depth - 1);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called after writing the end tag for a xml element.
     */
    private void leaveLevel() {
        if (depth > 0) {
            depth--;
        }
    }

    /**
     * Update the level flags when a block of content is about to be written
     * to the stream.
     *
     * @param s the content written.
     */
    private void markContent(String s) {
        // Bit 1 is set even for an empty string, which blocks later indentation at this level.
        levelFlags[depth] |= 2; // there is content
        // non-empty content means the element is no longer empty
        if (!StringUtils4.isNullOrEmpty(s)) {
            inOpenElement = false;
        }
    }

    /**
     * Write a newline followed by indentation characters for the given
     * nesting level.
     *
     * @param nestLevel the nesting level for the indentation to write.
     * @throws ParseException2 if the characters can't be written to the underlying stream.
     */
    private void writeIndent(int nestLevel) throws ParseException2 {
        if (!enabled) return;
        int newlen = newline.length();
        int len = newlen + indentUnit.length() * nestLevel;
        if (len > 0) {
            if (buffer == null) {
                buffer = (newline + indentUnit).toCharArray();
            }
            while (len > buffer.length) {
                // For example, "\r\n" plus "\t" gives a 3-char buffer; level 3 needs 5, so it
                // grows to 4, then 6. Only the indent part doubles, so the buffer stays a newline
                // followed by whole units.
                char[] larger = new char[(buffer.length - newlen) * 2 + newlen];
                System.arraycopy(buffer, 0, larger, 0, buffer.length);
                // The newline chars are in the first (lowest) part of our buffer;
                // we now have to copy the indentation unit contained in the old
                // part to the newly added last (highest) part.
                System.arraycopy(buffer, newlen, larger, buffer.length, buffer.length - newlen);
                buffer = larger;
            }
            parent.writeChars(buffer, 0, len);
        }
    }

    /**
     * Write a newline and indentation for the current nesting level, unless
     * the current level has text content or nothing has been written yet at
     * the top level.
     */
    private void beginItem() {
        // At depth 0 nothing is indented before the first item, so output does not start with a
        // newline.
        if ((levelFlags[depth] & 2) == 0 &&
                (depth > 0 || levelFlags[depth] != 0)) {
            try {
                writeIndent(depth);
                // Marking the item makes the closing tag indented as well. With an empty unit the
                // flag stays clear.
                if (depth > 0 && indentUnit.length() > 0) {
                    markItemWritten();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Marks that an item has been written at the current level.
     */
    private void markItemWritten() {
        levelFlags[depth] |= 1;
    }

    @Override
    public final void writeRaw(final String s) throws ParseException2 {
        parent.writeRaw(s);
        markContent(s);
    }

    @Override
    public final void writeCdata(final String s) throws ParseException2 {
        parent.writeCdata(s);
        markContent(s);
    }

    @Override
    public final void endTag(final String s) throws ParseException2 {
        writeIndentIfNeeded();
        parent.endTag(s);
        leaveLevel();
        inOpenElement = false;
    }

    @Override
    public final void writeText(final String s) throws ParseException2 {
        parent.writeText(s);
        markContent(s);
    }

    @Override
    public final void endDocument() throws ParseException2 {
        try {
            while (depth > 0) {
                // Each endElement lowers depth. An exception stops the loop and is dropped, and
                // then the flags of the depth reached are cleared.
                endElement();
            }
        } catch (Exception ignored) {
        }
        levelFlags[depth] = 0;
        parent.endDocument();
    }

    @Override
    public final void writeComment(final String s) throws ParseException2 {
        beginItem();
        parent.writeComment(s);
        markItemWritten();
    }

    @Override
    public final void startTag(final String s) throws ParseException2 {
        // An element start raises the depth.
        prepareOpenElement();
        parent.startTag(s);
        enterLevel();
        inOpenElement = true;
    }

    @Override
    public final void writeEntity(final String s) throws ParseException2 {
        beginItem();
        parent.writeEntity(s);
        markItemWritten();
    }

    @Override
    public final void writePrefix(final String s, final String s1) throws ParseException2 {
        beginItem();
        parent.writePrefix(s, s1);
        markItemWritten();
    }

    @Override
    public final void writeChars(final char[] chars, final int i, final int i1) throws ParseException2 {
        parent.writeChars(chars, i, i1);
        // markContent only tests for emptiness, so " " marks any non-empty run.
        markContent(i1 > 0 ? " " : "");
    }

    @Override
    public final void writeIgnorableWhitespace(final String s) throws ParseException2 {
        beginItem();
        parent.writeIgnorableWhitespace(s);
        markItemWritten();
    }

    public final void setIndentUnit(final String value) {
        if (!value.equals(indentUnit)) {
            indentUnit = value;
            // The buffer holds the old unit and is rebuilt on the next indent. A null value throws
            // on equals.
            buffer = null;
        }
    }

    @Override
    public final void writeQualifiedAttribute(final String s, final String s1, final String s2, final String s3)
            throws ParseException2 {
        beginItem();
        parent.writeQualifiedAttribute(s, s1, s2, s3);
        markItemWritten();
    }

    @Override
    public final void startElementNs(final String s, final String s1, final String s2) throws ParseException2 {
        prepareOpenElement();
        parent.startElementNs(s, s1, s2);
        enterLevel();
        inOpenElement = true;
    }

    @Override
    public final void endElementNs() throws ParseException2 {
        if (inOpenElement) {
            // An element with no non-empty content since its start gets its closing indent
            // whatever the flags say. Unlike the other paths, write errors pass through here.
            writeIndent(depth - 1);
        } else {
            writeIndentIfNeeded();
        }
        parent.endElementNs();
        leaveLevel();
        inOpenElement = false;
    }

    @Override
    public final void endElement() throws ParseException2 {
        writeIndentIfNeeded();
        parent.endElement();
        leaveLevel();
        inOpenElement = false;
    }

    public final void writeRawBlock(String block) throws ParseException2 {
        beginItem();
        parent.writeRaw(block);
        markItemWritten();
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
