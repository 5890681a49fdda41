package app.codec;

import java.util.Iterator;

/**
 * Maps characters to output codes through the font's glyph codes and mapCode, memoizing each
 * result in cache.
 */
public abstract class PdfSerializer {
    /**
     * The reporter is optional, and null skips reporting.
     */
    protected static void reportIfPresent(Reporter reporter, String message) {
        if(reporter != null)
            reporter.report(0, 12, message);
    }

    private String name;
    private int id;
    private ImageContext cache;
    private FontDescriptor context;

    protected PdfSerializer(FontDescriptor context) {
        this.cache = new ImageContext();
        this.context = context;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setId(int value) {
        this.id = value;
    }

    public final int getId() {
        return this.id;
    }

    protected final void writeTo() {
        // Ensures the character set's index has a cached mapping.
        resolve(context.getMetrics().getCharacterSet().getIndex());
    }

    public final void addAll(String text) {
        // Resolves each item the iterator yields only to fill the cache. The results are
        // discarded.
        Iterator iterator = new CodePointIterator(text).iterator();
        while (iterator.hasNext()) {
            resolve((Integer) iterator.next());
        }
    }

    public final FontDescriptor getContext() {
        return context;
    }

    public final ImageContext getCache() {
        return cache;
    }

    public final int resolve(int character) {
        // The first lookup computes and caches the code, and later lookups return the cached
        // value. cache() can preset a mapping beforehand.
        if (cache.containsKey(character)) {
            return (int)cache.get(character);
        }
        int result = mapCode(context.getMetrics().getGlyph(character).getCode());
        cache.set(character, result);
        return result;
    }

    public final void cache(int character, int value) {
        cache.set(character, value);
    }

    public abstract void parse(DataStream stream) throws Exception;

    public abstract void encode(DataStream stream) throws Exception;

    protected abstract int mapCode(int input);

    public abstract boolean isDirty();

    public abstract void emit(DataStream stream) throws Exception;

    public abstract DictProvider createDictionary(Reporter ctx) throws Exception;
}
