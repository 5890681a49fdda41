/*
 * Declares the parser abstraction: parsing a stream into a node, a SymbolTable cache keyed by
 * CacheKey, and a way to carry interned symbols forward.
 */
package app.codec;

import java.io.InputStream;

/**
 * Factory of pull readers over documents.
 */
public abstract class AbstractParser {
    public abstract NamedNode2 parse(InputStream inputStream) throws ParseException2;

    public abstract SymbolTable getCached(CacheKey key);

    public abstract void putCached(CacheKey key, SymbolTable symbolTable);

    /** Takes over the symbols a finished parse added, for the parses after it. */
    public abstract void updateConfig(StringInterner parserSnapshot);
}
