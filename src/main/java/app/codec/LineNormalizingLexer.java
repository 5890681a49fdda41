/*
 * Sits between a ReaderInput and a TextBuffer. begin opens a segment at a buffer index, and each
 * read or ensureAvailable first copies the pending span into the destination. finishRange copies
 * the tail and closes the segment. With EOL conversion on, CR and CRLF become LF, and eolPending
 * carries a CR that ended one flushed span into the next.
 */
package app.codec;

import java.io.IOException;
import java.io.Reader;

/**
 * An input that copies consumed text segments into a text buffer,
 * optionally converting \r\n and \r to \n.
 */
public final class LineNormalizingLexer extends ReaderInput {

    /**
     * A null destination means no segment is open. All flush paths check it first.
     */
    TextBuffer destination = null;
    /**
     * This is the buffer index where the not-yet-copied part of the segment begins.
     */
    int segmentStart = 0;
    boolean convertEols = false;
    /**
     * Set when a flushed span ended on CR, so an LF at the start of the next span is dropped.
     */
    boolean eolPending = false;

    public LineNormalizingLexer(BufferPool position, PartUri location, Reader reader, boolean convertEols) {
        // The superclass gets convertEols, but this class's own field stays false until begin sets
        // it.
        super(position, null, null, null, location, reader, convertEols);
    }

    /**
     * Processes a segment of the input buffer, either copying it directly
     * or converting line endings to \n.
     */
    private void flushRange(final int startIndex, final int endIndex) {
        if (convertEols) {
            int readIndex = startIndex;
            char[] source = this.buffer;
            char[] destinationArray = destination.getChars();
            int writeIndex = destination.getLength();

            // Handle case where a \r\n was split across buffers
            if (eolPending && source[readIndex] == '\n') {
                ++readIndex;
            }
            eolPending = false;

            while (readIndex < endIndex) {
                char c = source[readIndex++];
                if (c == '\r') {
                    if (readIndex < endIndex) {
                        if (source[readIndex] == '\n') {
                            ++readIndex; // Skip \n if present
                        }
                    } else {
                        eolPending = true;
                    }
                    c = '\n';
                }

                destinationArray[writeIndex++] = c;
                // The destination is grown as soon as it is full, so the next write always has
                // room.
                if (writeIndex >= destinationArray.length) {
                    destinationArray = destination.grow();
                }
            }
            destination.setLength(writeIndex);
        } else {
            destination.append(this.buffer, startIndex, endIndex - startIndex);
        }
    }

    public final void finishRange(final int untilIndex) {
        if (destination != null) {
            if (untilIndex > this.segmentStart) {
                flushRange(this.segmentStart, untilIndex);
            }
            // Clearing destination ends the segment. Later reads copy nothing until begin is
            // called again.
            this.destination = null;
        }
    }

    @Override
    public final int read(final TokenRules locationMark) throws IOException, ParseException2 {
        if (destination != null) {
            if (this.offset > this.segmentStart) {
                flushRange(this.segmentStart, this.offset);
            }

            // After this flush, the segment continues from index 0 of the buffer for later
            // flushes.
            this.segmentStart = 0;
        }

        return super.read(locationMark);
    }

    public final void begin(TextBuffer destination, int startIndex, boolean convertEols) {
        this.destination = destination;
        this.segmentStart = startIndex;
        this.convertEols = convertEols;
        this.eolPending = false;
    }

    @Override
    public final boolean ensureAvailable(final TokenRules locationMark, final int numChars) throws IOException, ParseException2 {
        // The text before the mark's index is copied out before super.ensureAvailable runs.
        if (destination != null && this.offset - locationMark.index > 0) {
            if (locationMark.index > this.segmentStart) {
                flushRange(this.segmentStart, locationMark.index);
            }

            this.segmentStart = 0;
        }
        return super.ensureAvailable(locationMark, numChars);
    }
}
