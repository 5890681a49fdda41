/*
 * Parses an InputStream or Reader into a NamedNode2 by opening the source against a buffer drawn
 * from the pool with a snapshot of the current interner config, then handing the resulting reader
 * to StreamReader together with this instance. The interner config and a symbol-table cache are
 * the shared state. updateConfig, getCached and putCached are synchronized on the instance, and
 * the cache exists only after the first putCached.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public final class CachingParser extends AbstractParser implements ParserCache {

    /**
     * Shared default interner. updateConfig switches back to it when a snapshot grows too large,
     * and swaps in a new private interner before copying, so copyFrom never writes into this
     * shared instance.
     */
    static final StringInterner DEFAULT_CONFIG;

    static {
        DEFAULT_CONFIG = new StringInterner('\0');
        DEFAULT_CONFIG.enableInterning();
    }

    protected TableHook parserSettings;
    protected LruCache<CacheKey, SymbolTable> cache;
    protected final BufferPool bufferPool;

    private StringInterner config;

    public CachingParser() {
        parserSettings = null;
        cache = null;
        config = DEFAULT_CONFIG;
        bufferPool = BufferPool.create();
    }

    private NamedNode2 parseWith(BufferPool buf, ParseSource source) throws ParseException2 {
        boolean enableInterning = buf.isShared();
        Reader reader;

        try {
            reader = source.openReader(buf, true, 0);

            if (source.isResettable()) {
                buf.reset();
            }
        } catch (IOException e) {
            throw new TextIOException(e);
        }

        return StreamReader.create(ReaderFactory4.createReader(buf, source, null, reader, enableInterning), this, buf, source);
    }

    private BufferPool newBuffer() {
        return bufferPool.obtain(config.snapshot());
    }

    @Override
    public final synchronized void updateConfig(StringInterner parserSnapshot) {
        // Snapshots that are not the next version of the current config are ignored. A size above
        // 12000 or a version above 500 resets to the default, so a snapshot of size 12001 drops
        // all copied state.
        if (parserSnapshot.isNextVersionOf(config)) {
            if (parserSnapshot.size() > 12000 || parserSnapshot.getVersion() > 500) {
                config = DEFAULT_CONFIG;
            } else {
                if (config == DEFAULT_CONFIG) {
                    config = new StringInterner('\0');
                }
                config.copyFrom(parserSnapshot);
            }
        }
    }

    @Override
    public final synchronized SymbolTable getCached(CacheKey key) {
        LruCache<CacheKey, SymbolTable> cache = this.cache;
        return cache == null ? null : cache.get(key);
    }

    @Override
    public final synchronized void putCached(CacheKey key, SymbolTable symbolTable) {
        if (cache == null) {
            // The capacity is taken from the pool at the first insertion; until then getCached
            // returns null for every key.
            cache = new LruCache<>(bufferPool.getCapacity());
        }

        cache.put(key, symbolTable);
    }

    @Override
    public final NamedNode2 parse(InputStream inputStream) throws ParseException2 {
        if (inputStream == null) {
            throw new IllegalArgumentException("Null InputStream is not a valid argument");
        }

        return parseWith(newBuffer(), ParseSource.fromStream(null, null, inputStream));
    }

    public final NamedNode2 parseReader(Reader reader) throws ParseException2 {
        return parseWith(newBuffer(), ParseSource.fromReader(null, null, reader));
    }

    public final BufferPool getBufferPool() {
        return bufferPool;
    }

    public final void clearPool() {
        bufferPool.clear();
    }

}
