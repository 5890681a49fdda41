/*
 * Base for a chain of character sources, each holding its parent, its name and a current line and
 * column. Subclasses provide reading, buffering, location markers and resetting through the
 * abstract methods, and this class keeps the shared position fields and the parent links.
 * setPosition stores a new position and then calls the onPosition hook so the subclass can sync
 * its own state.
 */
package app.codec;

import java.io.IOException;
import java.net.URL;

/**
 * Source of input data for the reader.
 */
public abstract class InputSource {
    /** Parent scope of this input source; may be 'null' for the root scope. */
    protected final InputSource parent;

    /**
     * Name of this source.
     */

    protected final String sourceName;

    /**
     * Current line number.
     */
    protected int lineNumber = 0;

    /**
     * Current column number.
     */
    protected int column;

    // // // Life-cycle

    protected InputSource(InputSource parent, String sourceName)
    {
        this.parent = parent;
        this.sourceName = sourceName;
    }

    // // // Public API

    public abstract String getSystemId();

    public abstract int read(TokenRules reader)
            throws IOException, ParseException2;

    public abstract void skipTo(TokenRules reader);

    public abstract URL getUrl() throws IOException;

    public abstract XmlSourceLocation createLocation(long totalChars, int row, int col);

    public abstract boolean isEof();

    public abstract boolean ensureAvailable(TokenRules reader, int minAvailableChars)
            throws IOException, ParseException2;

    public abstract void closeSource() throws IOException;

    public abstract void resetSource(TokenRules reader);
    /**
     * Called after the position has been set.
     */
    protected abstract void onPosition(TokenRules reader);
    protected abstract XmlSourceLocation createMarker();

    // // // Accessors

    public final int getLineNumber()  { return lineNumber; }
    public final int getColumnNumber()  { return column; }
    /**
     * Walks from this source up through each parent until the chain ends.
     */
    public final boolean hasAncestor(String sourcePath)
    {
        // A null path never matches and returns false without walking the chain.
        if (sourcePath != null) {
            for (InputSource input = this; input != null; input = input.parent) {
                // Names are matched by reference, not by content, so an equal String held in
                // another object does not match.
                if (sourcePath == input.sourceName)
                    return true;
            }
        }
        return false;
    }
    public final String getName3()  { return sourceName; }
    public final InputSource getParent() { return parent; }

    public final void setPosition(TokenRules reader, int lineNumber, int colNumber) {
        this.lineNumber = lineNumber;
        this.column = colNumber;
        // The hook runs after both fields are set, so a subclass reads the new position.
        onPosition(reader);
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(80);
        sb.append("<WstxInputSource [class ");
        sb.append(getClass().toString());
        sb.append("]; systemId: ");
        sb.append(getSystemId());
        sb.append(", source: ");
        // An IOException from getUrl is written into the text, so toString itself never throws it.
        try {
            sb.append(getUrl().toString());
        } catch (java.io.IOException ie) {
            sb.append("[ERROR: ").append(ie.getMessage()).append("]");
        }
        sb.append('>');
        return sb.toString();
    }
}
