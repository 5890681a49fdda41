/*
 * Feeds characters from a Reader into a pooled buffer that is shared with a TokenRules scanner.
 * read refills the whole buffer. ensureAvailable moves the unread tail to the front and reads
 * until enough characters are present. It also shifts the scanner's position fields by the number
 * of characters consumed. closeSource returns the buffer to the pool, and a null buffer then makes
 * every read method report end of input.
 */
package app.codec;

import java.io.IOException;
import java.io.Reader;

public class ReaderInput extends AbstractUriPart {
    protected Reader reader;
    /**
     * The buffer comes from this pool and goes back to it in closeSource.
     */
    final BufferPool bufferPool;
    /**
     * When false, closeSource releases a BaseStreamReader but leaves the Reader open.
     */
    final boolean closeReader;
    /**
     * The position, line and column handed to the scanner by onPosition; they are set through
     * restoreState.
     */
    int position = 0;
    int line = 1;
    int column2 = 0;

    public ReaderInput(BufferPool bufferPool, InputSource input, String sysId, String publicId, PartUri caller, Reader r, boolean closeReader) {
        super(input, sysId, publicId, caller);
        this.bufferPool = bufferPool;
        this.reader = r;

        this.closeReader = closeReader;

        // Allocated at the pool's standard length; the read methods rely on it being non-empty.
        this.buffer = bufferPool.allocBuffer(bufferPool.getBufferLength());
    }


    @Override
    public final void closeSource() throws IOException {
        // The buffer doubles as the open flag, so a second call does nothing.
        if (this.buffer != null) {
            boolean toClose = this.closeReader;
            if (this.buffer != null) {
                char[] bufTmp = this.buffer;
                this.buffer = null;
                this.bufferPool.freeBuffer(bufTmp);
            }

            if (this.reader != null) {
                if (this.reader instanceof BaseStreamReader) {
                    ((BaseStreamReader) this.reader).releaseStream();
                }

                // The field is nulled before close, so a close that throws still leaves this
                // source marked as closed.
                if (toClose) {
                    Reader tmp = this.reader;
                    this.reader = null;
                    tmp.close();
                }
            }

        }
    }


    @Override
    public int read(TokenRules handler) throws IOException, ParseException2 {
        // Once closed, the source reports end of input.
        if (this.buffer == null) {
            return -1;
        } else {
            int count = this.reader.read(this.buffer, 0, this.buffer.length);
            if (count > 0) {
                handler.chars = this.buffer;
                handler.index = 0;
                // offset and mark both become the count of valid characters, so with a 4000-char
                // buffer and 1200 chars read, the scanner may read index 0 to 1199.
                this.offset = handler.mark = count;
            } else {
                this.offset = 0;
                handler.index = handler.mark = 0;
                // A reader that returns 0 for a non-empty request is treated as an error rather
                // than as end of input.
                if (count == 0) {
                    throw new PdfException("Reader (of type " + this.reader.getClass().getName() + ") returned 0 characters, even when asked to read up to " + this.buffer.length, this.createMarker());
                }

                // Any negative count is reported as -1.
                count = -1;
            }

            return count;
        }
    }


    @Override
    protected final void onPosition(TokenRules scanner) {
        // The scanner's bits, bitCount and offset fields receive the position, line and column.
        scanner.bits = this.position;
        scanner.bitCount = this.line;
        scanner.offset = this.column2;
    }


    @Override
    public final boolean isEof() {
        // Always false; end of input is signalled by read returning -1 or ensureAvailable
        // returning false.
        return false;
    }


    public final void restoreState(int pos, int line, int col) {
        this.position = pos;
        this.line = line;
        this.column2 = col;
    }


    @Override
    public boolean ensureAvailable(TokenRules handler, int needed) throws IOException, ParseException2 {
        if (this.buffer == null) {
            return false;
        } else {
            // ptr is how many buffer characters the scanner has consumed.
            int ptr = handler.index;
            int avail = this.offset - ptr;
            TokenRules scanner = handler;
            // The scanner's position moves forward, and its offset back, by the consumed count,
            // because those characters are about to be discarded.
            scanner.bits += (long) ptr;
            scanner.offset -= ptr;
            // Move the unread chars to the start of the buffer before reading more.
            if (avail > 0) {
                // Example: offset 100, index 80, needed 30 moves 20 chars to the front, so only 10
                // more must be read.
                System.arraycopy(this.buffer, ptr, this.buffer, 0, avail);
                needed -= avail;
            }

            handler.chars = this.buffer;
            handler.index = 0;
            this.offset = avail;

            // When the kept characters already cover the request, needed is at most 0 and no read
            // happens.
            while (needed > 0) {
                int max = this.buffer.length - avail;
                int count = this.reader.read(this.buffer, avail, max);
                if (count <= 0) {
                    if (count == 0) {
                        throw new PdfException("Reader (of type " + this.reader.getClass().getName() + ") returned 0 characters, even when asked to read up to " + max, this.createMarker());
                    }

                    // At end of input, the characters gathered so far stay usable, but the caller
                    // is told the request could not be met.
                    this.offset = handler.mark = avail;
                    return false;
                }

                avail += count;
                needed -= count;
            }

            this.offset = handler.mark = avail;
            return true;
        }
    }
}
