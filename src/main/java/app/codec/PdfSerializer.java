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

    /** Writes the font file (TrueType or OpenType). */
    public abstract void writeFontFile(DataStream stream) throws Exception;

    /** Writes the font as WOFF. */
    public abstract void writeWoff(DataStream stream) throws Exception;

    protected abstract int mapCode(int input);

    public abstract boolean isWholeFont();

    /** Writes the font program for PostScript output. */
    public abstract void writePostScript(DataStream stream) throws Exception;

    /** Writes the font file: {@link #writeFontFile}. */
    public final void save(DataStream stream) throws Exception {
        writeFontFile(stream);
    }

    /** Writes the font file: {@link #writeFontFile}. */
    public final void process(DataStream stream) throws Exception {
        writeFontFile(stream);
    }

    /** True for a writer of the whole font rather than a subset: {@link #isWholeFont}. */
    public final boolean isComplete() {
        return isWholeFont();
    }

    /** Writes the font file: {@link #writeFontFile}. */
    public final void serialize(DataStream stream) throws Exception {
        writeFontFile(stream);
    }

    /** Writes the font file: {@link #writeFontFile}. */
    public final void serializeTo(DataStream stream) throws Exception {
        writeFontFile(stream);
    }

    /** Writes the font as WOFF: {@link #writeWoff}. */
    public final void saveTo(DataStream stream) throws Exception {
        writeWoff(stream);
    }

    /** Writes the PostScript font program: {@link #writePostScript}. */
    public final void setOutputStream(DataStream stream) throws Exception {
        writePostScript(stream);
    }

    /** The characters used so far and their codes: {@link #getCache}. */
    public final ImageContext getCharacterMap() {
        return cache;
    }

    public abstract IntObjectMap createDictionary(Reporter ctx) throws Exception;
}
