/*
 * Adapts an AbstractTextWriter to java.io.Writer so code written against Writer can feed text into
 * it. wrap returns a forwarding subclass that sends char-array and String writes straight to the
 * target. Flush passes through to the target, and close calls the target's finish.
 */
package app.codec;

import java.io.IOException;
import java.io.Writer;

public abstract class DelegatingWriter extends Writer {
    protected final AbstractTextWriter target;
    /**
     * A one-char array created on first use and reused by every write(int) on this instance. It
     * routes single chars through the char-array overload.
     */
    private char[] buffer = null;
    
    protected DelegatingWriter(AbstractTextWriter target) {
        this.target = target;
    }
    
    @Override
	public final void write(int c) throws IOException {
        if (this.buffer == null) {
            this.buffer = new char[1];
        }
        this.buffer[0] = (char) c;
        this.write(this.buffer, 0, 1);
    }
    
    @Override
	public final void write(char[] cbuf) throws IOException {
        this.write(cbuf, 0, cbuf.length);
    }
    
    /**
     * Closing calls finish on the target instead of closing it, so the end-of-output work happens
     * here.
     */
    @Override
	public final void close() throws IOException {
        this.target.finish();
    }
    
    @Override
	public final void flush() throws IOException {
        this.target.flush();
    }
    
    public static DelegatingWriter wrap(AbstractTextWriter target) {
        return new ForwardingWriter(target);
    }
    
    @Override
	public abstract void write(char[] cbuf, int off, int len) throws IOException;
    
    /**
     * The String overloads go straight to writeString. This avoids Writer's default path, which
     * copies strings into char arrays before writing.
     */
    private static final class ForwardingWriter extends DelegatingWriter {
        protected ForwardingWriter(AbstractTextWriter target) {
            super(target);
        }
        
        @Override
		public final void write(char[] cbuf, int off, int len) throws IOException {
            this.target.writeCharacters(cbuf, off, len);
        }
        
        @Override
		public final void write(String str, int off, int len) throws IOException {
            this.target.writeString(str, off, len);
        }
        
        @Override
		public final void write(String str) throws IOException {
            this.target.writeString(str, 0, str.length());
        }
    }
}
