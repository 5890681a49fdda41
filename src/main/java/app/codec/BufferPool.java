/*
 * Holds one parser configuration plus at most one spare char buffer and one spare byte buffer for
 * reuse. create makes a template with no symbol table; obtain derives a per-parse pool that copies
 * only namespace awareness, so its URL and spare buffers start empty. The alloc methods hand out
 * the spare when it is large enough and then drop it, so one buffer is never given to two callers;
 * the free and release methods put one back. Limits such as the attribute count are fixed values.
 */
package app.codec;

import java.net.URL;

/**
 * Settings and recycled buffers of one parse: the symbol table, the namespace-awareness flag,
 * the size of the input buffers and of the DTD cache, and the byte buffer a source read ahead.
 */
public final class BufferPool {
    private static final int DEFAULT_BUFFER_LENGTH = 4000;
    private static final int DEFAULT_CACHE_CAPACITY = 12;

    private final StringInterner symbols;
    private boolean namespaceAware = true;
    private char[] freeCharBuffer;
    private byte[] freeByteBuffer;
    private URL url;

    private BufferPool(StringInterner symbols) {
        this.symbols = symbols;
    }

    public static BufferPool create() {
        return new BufferPool(null);
    }

    /** A pool for one parse, with the parser's settings and the given symbol table. */
    public BufferPool obtain(StringInterner table) {
        BufferPool pool = new BufferPool(table);
        pool.namespaceAware = namespaceAware;
        return pool;
    }

    /** Whether names are interned through a shared symbol table. */
    public boolean isShared() {
        // False when no symbol table was given, as for pools made by create.
        return symbols != null && symbols.isShared();
    }

    public StringInterner getSymbols() {
        return symbols;
    }

    public boolean isNamespaceAware() {
        return namespaceAware;
    }

    public void setNamespaceAware(boolean namespaceAware) {
        this.namespaceAware = namespaceAware;
    }

    /** Whether xml:id attributes are tracked as IDs. */
    public boolean isXmlIdEnabled() {
        return true;
    }

    /** Attributes (namespace declarations included) one element may have. */
    public int getMaxAttributes() {
        return 1000;
    }

    /** Characters all attribute values of one element may have. */
    public int getAttributeLimit() {
        return 512 * 1024;
    }

    /** Entries the parser's cache of DTD subsets holds. */
    public int getCapacity() {
        return DEFAULT_CACHE_CAPACITY;
    }

    /** The base URL of the document, when known. */
    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public int getBufferLength() {
        return DEFAULT_BUFFER_LENGTH;
    }

    public char[] allocBuffer(int minLength) {
        char[] buffer = freeCharBuffer;
        if (buffer != null && buffer.length >= minLength) {
            // Clearing the slot stops the same array from being handed out twice.
            freeCharBuffer = null;
            return buffer;
        }
        // When the spare is absent or too small, this returns a new array of exactly minLength and
        // keeps the spare for a later call.
        return new char[minLength];
    }

    public void freeBuffer(char[] buffer) {
        // Keeps the larger of the two: while 4000 chars are held, a freed 2000-char buffer is
        // dropped.
        if (freeCharBuffer == null || buffer.length > freeCharBuffer.length) {
            freeCharBuffer = buffer;
        }
    }

    /** Takes back a byte buffer once its bytes were read. */
    public void release(byte[] buffer) {
        // Unlike freeBuffer, this always replaces the spare, whatever its size.
        freeByteBuffer = buffer;
    }

    public byte[] allocBytes(int minLength) {
        byte[] buffer = freeByteBuffer;
        if (buffer != null && buffer.length >= minLength) {
            freeByteBuffer = null;
            return buffer;
        }
        return new byte[minLength];
    }

    /** Drops the byte buffer a source read ahead, once the reader owns the input. */
    public void reset() {
        freeByteBuffer = null;
    }

    /** Drops every recycled buffer. */
    public void clear() {
        freeCharBuffer = null;
        freeByteBuffer = null;
    }
}
